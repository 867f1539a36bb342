/*
 * Backs an expandable list whose group headers live in mHeadDatas and whose children live in
 * mContentDatas, paired by index: the children of group i are mContentDatas.get(i). Group and
 * child views come from ViewHolder with mHeadLayoutId or mContentLayoutId and are filled by the
 * subclass through updateHeader and updateContent. addNewData and clean change both lists and then
 * notify the list to redraw.
 */
package com.quarelix.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ExpandableCommonAdapter<M, N> extends BaseExpandableListAdapter {

    public List<M> mHeadDatas = new ArrayList<M>();
    /**
     * Must stay index-aligned with mHeadDatas; nothing here forces the two lists to have the same
     * length.
     */
    public List<List<N>> mContentDatas = new ArrayList<List<N>>();

    protected Context mContext;
    protected int mHeadLayoutId;
    protected int mContentLayoutId;

    public ExpandableCommonAdapter(Context context, int headLayoutId, int contentLayoutId) {
        this.mContext = context;
        this.mHeadLayoutId = headLayoutId;
        this.mContentLayoutId = contentLayoutId;
    }

    public ExpandableCommonAdapter(Context context, int headLayoutId, int contentLayoutId, List<M> headDatas, List<List<N>> contentDatas) {
        this.mContext = context;
        this.mHeadLayoutId = headLayoutId;
        this.mContentLayoutId = contentLayoutId;
        if (headDatas != null) {
            this.mHeadDatas.addAll(headDatas);
        }
        if (contentDatas != null) {
            this.mContentDatas.addAll(contentDatas);
        }
    }

    @Override
    public int getGroupCount() {
        return mHeadDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A missing or null child list counts as zero children, so a header still shows. For
        // example, with 3 headers and 2 child lists, group 2 reports 0 children.
        if (mContentDatas != null && mContentDatas.size() > groupPosition && mContentDatas.get(groupPosition) != null) {
            return mContentDatas.get(groupPosition).size();
        }
        return 0;
    }

    @Override
    public M getGroup(int groupPosition) {
        return mHeadDatas.get(groupPosition);
    }

    @Override
    public N getChild(int groupPosition, int childPosition) {
        if (mContentDatas != null && mContentDatas.size() > groupPosition && mContentDatas.get(groupPosition) != null) {
            // A group without a child list yields null, but a childPosition past the end of an
            // existing list still throws.
            return mContentDatas.get(groupPosition).get(childPosition);
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child position is used, so children in different groups share ids; hasStableIds
        // returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.getInstance(mContext, convertView, parent, mHeadLayoutId);
        updateHeader(holder, mHeadDatas.get(groupPosition), groupPosition, isExpanded);
        return holder.getContentView();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.getInstance(mContext, convertView, parent, mContentLayoutId);
        // Unlike getChild this does not check the child list; it relies on the list asking only
        // for children that getChildrenCount reported.
        updateContent(holder, mHeadDatas.get(groupPosition), mContentDatas.get(groupPosition).get(childPosition), groupPosition, childPosition, isLastChild);
        return holder.getContentView();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void addNewData(M headData, List<N> contentDatas) {
        // Each argument is added on its own. Passing null for one adds only the other, and the
        // indices of later headers and child lists then no longer line up.
        if (null != headData) {
            this.mHeadDatas.add(headData);
        }
        if (null != contentDatas) {
            this.mContentDatas.add(contentDatas);
        }
        notifyDataSetChanged();
    }

    public void addNewData(List<M> headDatas, List<List<N>> contentDatas) {
        addNewData(headDatas, contentDatas, false);
    }

    public void addNewData(List<M> headDatas, List<List<N>> contentDatas, boolean reset) {
        // With reset true both lists are cleared together, which keeps them paired. The notify
        // runs even when both arguments are null.
        if (reset) {
            mHeadDatas.clear();
            mContentDatas.clear();
        }
        if (mHeadDatas != null && headDatas != null) {
            this.mHeadDatas.addAll(headDatas);
        }
        if (mContentDatas != null && contentDatas != null) {
            this.mContentDatas.addAll(contentDatas);
        }
        notifyDataSetChanged();
    }

    /**
     * This has the same effect as addNewData(null, null, true).
     */
    public void clean() {
        mHeadDatas.clear();
        mContentDatas.clear();
        notifyDataSetChanged();
    }


    /**
     * isExpanded lets the header show an open or closed state.
     */
    public abstract void updateHeader(ViewHolder holder, M item, int groupPosition, boolean isExpanded);

    public abstract void updateContent(ViewHolder holder, M headItem, N contentItem, int groupPosition, int childPosition, boolean isLastChild);

}
