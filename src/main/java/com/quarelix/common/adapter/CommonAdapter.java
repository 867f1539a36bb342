/*
 * Keeps the items in a list of its own and leaves subclasses only the filling of a row. getView
 * asks ViewHolder for a holder built from mItemLayoutId, passes it with the item to updateView,
 * and returns the holder's content view. The addNewData overloads append or replace items and then
 * call notifyDataSetChanged so the list redraws.
 */
package com.quarelix.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {

    /**
     * The list is public and can be changed directly, but such changes do not notify the list;
     * call notifyDataSetChanged afterwards.
     */
    public List<T> mDatas = new ArrayList<T>();
    protected Context mContext;
    protected int mItemLayoutId;

    public CommonAdapter(Context context, int itemLayoutId) {
        this.mContext = context;
        this.mItemLayoutId = itemLayoutId;
    }

    /**
     * The items of datas are copied in, so later edits to the caller's list are not seen; null
     * gives an empty adapter.
     */
    public CommonAdapter(Context context, int itemLayoutId, List<T> datas) {
        this.mContext = context;
        this.mItemLayoutId = itemLayoutId;
        if (datas != null) {
            this.mDatas.addAll(datas);
        }
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }


    public abstract void updateView(ViewHolder holder, T item, int position);

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.getInstance(mContext, convertView, parent, mItemLayoutId);
        updateView(holder, mDatas.get(position), position);
        return holder.getContentView();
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
        // With reset true the old items are dropped first; the notify below runs even when datas
        // is null, so addNewData(null, true) empties the list.
        if (reset) {
            mDatas.clear();
        }
        if (datas != null) {
            this.mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

}
