/*
 * Pages a fixed list of ready-made views: each page's view is added to the pager when
 * instantiated, serves as its own key, and is removed when destroyed.
 */
package com.quarelix.common.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPageAdapter extends PagerAdapter {

    private List<View> viewList;

    public ViewPageAdapter(List<View> viewList) {
        // Keeps the caller's list, so later changes to it show through getCount and getViewList.
        this.viewList = viewList;
    }

    public ViewPageAdapter(View... views) {
        this.viewList = new ArrayList<View>();
        for (int i = 0; i < views.length; i++) {
            this.viewList.add(views[i]);
        }
    }

    @Override
    public int getCount() {
        return this.viewList == null ? 0 : this.viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup parent, int position, Object object) {
        parent.removeView(this.viewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup parent, int position) {
        parent.addView(this.viewList.get(position));
        return this.viewList.get(position);
    }

    public List<View> getViewList() {
        return viewList;
    }
}
