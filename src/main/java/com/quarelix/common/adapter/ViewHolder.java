/*
 * Caches an inflated list item layout and its child views so adapters can reuse both across rows.
 * getInstance inflates a new layout only when no recycled view is given; otherwise it takes the
 * holder back from the recycled view's tag. getView memoizes findViewById results, and the setters
 * build on getView and return the holder so calls can be chained.
 */
package com.quarelix.common.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    private final SparseArray<View> mViews;
    private View mContentView;
    private int itemViewType = -1;

    /**
     * Inflates against parent without attaching to it, so the parent's layout params apply while
     * the adapter stays in charge of adding the view; the tag lets getInstance find this holder on
     * reuse.
     */
    private ViewHolder(Context context, ViewGroup parent, int layoutId, int itemViewType) {
        this.mViews = new SparseArray();
        this.itemViewType = itemViewType;
        this.mContentView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        this.mContentView.setTag(this);
    }

    public static ViewHolder getInstance(Context context, View convertView, ViewGroup parent, int layoutId) {
        return getInstance(context, convertView, parent, layoutId, -1);
    }

    public static ViewHolder getInstance(Context context, View convertView, ViewGroup parent, int layoutId, int itemViewType) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, itemViewType);
        } else {
            // A recycled view must have been created by this class, or the cast fails; the
            // layoutId and itemViewType arguments are not applied on this path.
            return (ViewHolder) convertView.getTag();
        }
    }

    public <T extends View> T getView(int viewId) {
        View view = this.mViews.get(viewId);
        if (view == null) {
            view = this.mContentView.findViewById(viewId);
            // A missing id stores null, so the lookup runs again on the next call.
            this.mViews.put(viewId, view);
        }

        return (T) view;
    }

    public void showView(int resId) {
        this.getView(resId).setVisibility(View.VISIBLE);
    }

    public void hideView(int resId) {
        this.getView(resId).setVisibility(View.GONE);
    }

    public void setViewVisible(int resId, boolean visible) {
        if (visible) {
            showView(resId);
        } else {
            hideView(resId);
        }
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = this.getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = this.getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setImageBackground(int viewId, int resId) {
        View view = this.getView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    public ViewHolder setCheckBox(int viewId, boolean checked) {
        CheckBox cb = this.getView(viewId);
        cb.setChecked(checked);
        return this;
    }

    public View getContentView() {
        return this.mContentView;
    }

    public int getItemViewType() {
        return this.itemViewType;
    }

}
