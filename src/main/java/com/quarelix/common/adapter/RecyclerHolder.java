/*
 * Wraps one RecyclerView item and caches its child views by id in a SparseArray, so findViewById
 * runs once per id for each holder. Most setters return this so calls can be chained. The child
 * listeners report the holder's layout position at the moment of the event.
 */
package com.quarelix.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class RecyclerHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews;

    /**
     * Instances are made only through getInstance.
     */
    private RecyclerHolder(View itemView) {
        super(itemView);
        mViews = new SparseArray<View>();
    }

    public static RecyclerHolder getInstance(View itemView) {
        return new RecyclerHolder(itemView);
    }

    public static RecyclerHolder getInstance(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot false lets RecyclerView add the item itself while parent still supplies the
        // layout params.
        View convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return getInstance(convertView);
    }

    /**
     * The cast is unchecked, so a view whose class does not match the caller's type fails with
     * ClassCastException at the assignment. A missing id is stored as null, and because get
     * returns null it is looked up again on every call.
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public RecyclerHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public void showView(int viewId) {
        View view = getView(viewId);
        view.setVisibility(View.VISIBLE);
    }

    public void hideView(int viewId) {
        View view = getView(viewId);
        // GONE also removes the view from the layout, unlike INVISIBLE.
        view.setVisibility(View.GONE);
    }

    public void setViewVisible(int viewId, boolean visible) {
        if (visible) {
            showView(viewId);
        } else {
            hideView(viewId);
        }
    }

    public RecyclerHolder setImageResource(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    /**
     * This sets the background, not the image content, so it works on any View.
     */
    public RecyclerHolder setImageBackground(int viewId, int resId) {
        View iv = getView(viewId);
        iv.setBackgroundResource(resId);
        return this;
    }

    public RecyclerHolder setCheckBox(int viewId, boolean checked) {
        CheckBox checkBox = getView(viewId);
        checkBox.setChecked(checked);
        return this;
    }

    public RecyclerHolder setChildClickListener(int viewId, final OnChildClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, so it is current even if the item
                // moved after the listener was set.
                listener.onClick(v, getLayoutPosition());
            }
        });
        return this;
    }

    public RecyclerHolder setChildLongClickListener(int viewId, final OnChildLongClickListener listener) {
        View view = getView(viewId);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no click follows it.
                return listener.onChildLongClick(v, getLayoutPosition());
            }
        });
        return this;
    }

    public static interface OnChildLongClickListener {
        boolean onChildLongClick(View v, int position);
    }

    public static interface OnChildClickListener {
        void onClick(View v, int position);
    }

}
