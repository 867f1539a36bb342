/*
 * Backs a pinned-section list of cities. Each CityBean's type picks one of two view types: type 1
 * rows are pinned as section headers and shaded grey. A row whose initial is "-2" hosts the shared
 * hotView given at construction, which is detached from its previous parent and added to that
 * row's container; every other row empties its container. getPositionForSection finds the first
 * entry whose initial starts with a given section character, letting a caller jump to an index
 * letter.
 */
package com.fenlatro.ymcourier.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.bean.business.CityBean;
import com.fenlatro.ymcourier.customui.PinnedSectionListView;

import java.util.List;

public class CityAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

	private List<CityBean> list = null;
	private LayoutInflater inflater = null;
	/**
	 * Parent the shared hotView was last found in; it is read and used only inside getView.
	 */
	private ViewParent hotParent;
	private View hotView;

	public CityAdapter(Context context, List<CityBean> list, View hotView) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.hotView = hotView;
	}

	public void updateListView(List<CityBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public CityBean getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// CityBean.getType must return 0 or 1, because BaseAdapter expects each item view type to
		// be below this count.
		return 2;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 1;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).getType();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		final CityBean city = list.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.cell_city_item, null);
			viewHolder.tvTitle = convertView
					.findViewById(R.id.title);
			viewHolder.layout = convertView
					.findViewById(R.id.hot_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A view can have only one parent, so hotView's current LinearLayout is emptied before it
		// is added here. The cast assumes that parent is a LinearLayout.
		if ("-2".equals(city.getCityInitial())) {
			viewHolder.tvTitle.setVisibility(View.GONE);
			hotParent = hotView.getParent();
			if (hotParent != null) {
				((LinearLayout) hotParent).removeAllViews();
			}
			viewHolder.layout.addView(hotView);
		} else {
			// A recycled row may still hold hotView from an earlier "-2" binding, so it is emptied
			// before reuse as an ordinary row.
			viewHolder.layout.removeAllViews();
			viewHolder.tvTitle.setVisibility(View.VISIBLE);
		}
		if (city.getType() == 1) {
			viewHolder.tvTitle.setBackgroundColor(Color.parseColor("#E8E8EB"));
		} else {
			viewHolder.tvTitle
					.setBackgroundResource(R.drawable.effect_cityitem_btn);
		}
		viewHolder.tvTitle.setText(this.list.get(position).getCityName());
		viewHolder.tvTitle.setTag(city);

		return convertView;
	}

	/**
	 * Compares the initial's first uppercased char with the int section, so section 66 matches an
	 * initial starting with "B" or "b". It returns -1 if nothing matches, and an empty initial
	 * makes charAt throw.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getCityInitial();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Stored as the row's tag so a recycled convertView skips the findViewById lookups.
	 */
	class ViewHolder {
		TextView tvTitle;
		LinearLayout layout;
	}

}
