/*
 * Shows rows in several layouts. layouts maps each view type to a layout id, and the subclass's
 * getItemType picks the type for each position. getView finds the layout for that type and passes
 * both the layout and the type to ViewHolder, then fills the row through updateView as in
 * CommonAdapter.
 */
package com.quarelix.common.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class MultiCommonAdapter<T> extends CommonAdapter<T> {
    protected SparseIntArray layouts;

    public MultiCommonAdapter(Context context, SparseIntArray layouts) {
        // -1 stands in for the single layout, which is never read because getView is overridden.
        super(context, -1);
        this.layouts = layouts;
    }

    public MultiCommonAdapter(Context context, SparseIntArray layouts, List<T> datas) {
        super(context, -1, datas);
        this.layouts = layouts;
    }

    public abstract int getItemType(int pos);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (layouts == null) return null;
        // The keys are scanned in order. A type with no entry makes getView return null. ListView
        // requires types from 0 to getViewTypeCount() - 1, so the keys should be exactly those
        // numbers.
        for (int i = 0; i < layouts.size(); i++) {
            int viewType = layouts.keyAt(i);
            if (getItemViewType(position) == viewType) {
                ViewHolder holder = ViewHolder.getInstance(mContext, convertView, parent, layouts.get(viewType), viewType);
                updateView(holder, mDatas.get(position), position);
                return holder.getContentView();
            }
        }
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return layouts == null ? 0 : layouts.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

}
