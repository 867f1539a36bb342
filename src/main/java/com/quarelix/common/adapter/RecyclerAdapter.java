/*
 * Keeps RecyclerView items in a list of its own. onCreateViewHolder inflates mLayoutId into a
 * RecyclerHolder and attaches the item listeners, and onBindViewHolder hands each item to the
 * subclass through updateView. The addNewData overloads change the list and call
 * notifyDataSetChanged.
 */
package com.quarelix.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerHolder> {

    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    protected Context context;
    protected int mLayoutId;
    protected List<T> mDatas = new ArrayList<T>();

    public RecyclerAdapter(Context context, int layoutId) {
        this.context = context;
        this.mLayoutId = layoutId;
    }

    /**
     * The items are copied, so later edits to the caller's list are not seen; null gives an empty
     * adapter.
     */
    public RecyclerAdapter(Context context, int layoutId, List<T> datas) {
        this.context = context;
        this.mLayoutId = layoutId;
        if (datas != null) {
            mDatas.addAll(datas);
        }
    }

    public abstract void updateView(RecyclerHolder holder, T t, int position);

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerHolder viewHolder = RecyclerHolder.getInstance(context, parent, mLayoutId);
        bindItemClick(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        updateView(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Listeners are attached only if set when the holder is created, so set them before the
     * RecyclerView creates holders. The listener is read again through its getter on each click,
     * so replacing it with another listener takes effect for holders that are already bound.
     */
    protected void bindItemClick(final RecyclerHolder holder) {
        if (holder == null) return;
        View view = holder.itemView;
        if (view == null) return;
        if (getOnItemClickListener() != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at click time, so the position reflects moves made
                    // since binding; the listener gets a position, not the item.
                    getOnItemClickListener().onItemClick(RecyclerAdapter.this, v, holder.getLayoutPosition());
                }
            });
        }

        if (getOnItemLongClickListener() != null) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, and the click listener is then not
                    // called.
                    return getOnItemLongClickListener().onItemLongClick(RecyclerAdapter.this, v, holder.getLayoutPosition());
                }
            });
        }
    }

    public void addNewData(T t) {
        // A null item is ignored and no redraw is requested.
        if (null != t) {
            this.mDatas.add(t);
            notifyDataSetChanged();
        }
    }

    public void addNewData(List<T> datas) {
        addNewData(datas, false);
    }

    public void addNewData(List<T> datas, boolean reset) {
        // The notify below rebinds every visible row, even when datas is null; with reset true
        // that call empties the list.
        if (reset) {
            mDatas.clear();
        }
        if (datas != null) {
            this.mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static interface OnItemClickListener {
        void onItemClick(RecyclerAdapter adapter, View itemView, int position);
    }

    public static interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerAdapter adapter, View itemView, int position);
    }
}
