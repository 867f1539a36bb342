/*
 * Serves a RecyclerView with several item layouts. getItemType chooses the type for each position,
 * RecyclerView passes that type to onCreateViewHolder, and that method inflates getLayoutId(type)
 * and wires item clicks the same way the base class does.
 */
package com.quarelix.common.adapter;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

public abstract class MultiRecyclerAdapter<T> extends RecyclerAdapter<T> {

    public MultiRecyclerAdapter(Context context) {
        // -1 is never inflated because onCreateViewHolder is overridden.
        super(context, -1);
    }

    public MultiRecyclerAdapter(Context context, List<T> datas) {
        super(context, -1, datas);
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = getLayoutId(viewType);
        RecyclerHolder holder = RecyclerHolder.getInstance(context, parent, layoutId);
        bindItemClick(holder);
        return holder;
    }

    public abstract int getItemType(int position);

    public abstract int getLayoutId(int itemType);

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }
}
