/*
 * Shows a list of image URLs in a ViewPager that appears endless. With two or more URLs the
 * adapter reports 400 copies' worth of pages, starts in the middle and maps each page to a URL by
 * modulo. A row of indicator dots follows the selected URL. A handler runnable advances one page
 * every 5000 ms and reposts itself; a touch pauses it and a hidden window stops it. Content is set
 * by notifyUpdate, while scale type, click listener and indicator images are read when pages and
 * dots are next built or switched.
 */
package com.quarelix.common.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarelix.common.R;
import com.quarelix.common.thirdlib.imageload.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图组件
 */
public class BannerView extends FrameLayout {

	private static final int AUTO_SCROLL_TIME = 5000;
	/**
	 * Number of list copies on each side of the starting page; the adapter count is twice this
	 * times the list size.
	 */
	private static final int LEFT_AND_RIGHT_PAGE = 200;
	private LinearLayout mPointLayout;
	private ViewPager mBannerPager;
	private OnBannerItemClickListener onBannerItemClickListener;
	private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
	private int defaultIndicatorResource = R.drawable.bergen;
	private int selectedIndicatorResource = R.drawable.bergen_selected;
	private boolean isAutoScrollPage = true;
	private ArrayList<String> bannerUrlList = new ArrayList<>();
	private BannerAdapter bannerAdapter;
	private ImageView[] indicatorViewArr;
	private Handler mHandler = new Handler();
	private boolean mIsUserTouched = false;
	/**
	 * Stops itself when fewer than two URLs remain or auto scroll is off, and while a touch is in
	 * progress it skips the advance but still reschedules. At the last page it jumps back to the
	 * start: with 3 URLs the count is 1200, so page 1199 + 1 reaches 1200 and the pager goes to
	 * 600, which maps to URL 0.
	 */
	private Runnable autoScrollRunnable = new Runnable() {
		@Override
		public void run() {
			if (bannerUrlList.size() > 1 && isAutoScrollPage) {
				if (!mIsUserTouched) {
					int currPosition = mBannerPager.getCurrentItem() + 1;
					mBannerPager.setCurrentItem(currPosition >= bannerAdapter.getCount() ? bannerUrlList.size() * LEFT_AND_RIGHT_PAGE : currPosition);
				}
				startAutoScroll();
			} else {
				stopAutoScroll();
			}
		}
	};

	public BannerView(Context context) {
		this(context, null);
	}

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		LayoutInflater.from(context).inflate(R.layout.custom_banner_view, this, true);
		mBannerPager = findViewById(R.id.banner_pager);
		mPointLayout = findViewById(R.id.point_layout);


		mBannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Converts the virtual page to a list index; for example, page 601 with 3 URLs is
				// index 1.
				int index = position % bannerUrlList.size();
				switchIndicator(index);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		mBannerPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
//       左右滑动就不会播放下一张图片
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						// DOWN and MOVE pause advancing and UP or CANCEL resumes it. Returning
						// false lets the pager still handle the touch.
						mIsUserTouched = true;
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						mIsUserTouched = false;
						break;
				}
				return false;
			}
		});
	}


	/**
	 * Copies the given URLs into the internal list, treating null as empty, then rebuilds the
	 * adapter and dots. The start page size*200 is a multiple of the size, so it maps to index 0
	 * and matches the dot selected below; for an empty list it is 0. Auto scroll restarts with a
	 * fresh 5000 ms delay.
	 */
	public void notifyUpdate(List<String> bannerUrlList) {

		this.bannerUrlList.clear();
		if (bannerUrlList != null) {
			this.bannerUrlList.addAll(bannerUrlList);
		}

		//每次更新都重新创建ViewPager的adapter
		bannerAdapter = new BannerAdapter();
		mBannerPager.setAdapter(bannerAdapter);
		mBannerPager.setCurrentItem(this.bannerUrlList.size() * LEFT_AND_RIGHT_PAGE);
		addIndicator();
		switchIndicator(0);

		startAutoScroll();
	}

	/**
	 * 图片的适配器
	 */
	private class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Zero or one URL gives a plain count with no looping; otherwise, for example, 3 URLs
			// give 3*200*2 = 1200 pages.
			return bannerUrlList.size() <= 1 ? bannerUrlList.size() : bannerUrlList.size() * LEFT_AND_RIGHT_PAGE * 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
//			防止左右跳转数组索引越界
			final int realPosition = position % bannerUrlList.size();
			View view = LayoutInflater.from(getContext()).inflate(R.layout.cell_banner, container, false);
			ImageView bannerImage = view.findViewById(R.id.banner_image);
			bannerImage.setScaleType(scaleType);
			GlideUtils.getInstance().display(getContext(), bannerUrlList.get(realPosition), bannerImage);
			if (onBannerItemClickListener != null) {
				bannerImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						// The listener receives the list index, not the virtual page position.
						onBannerItemClickListener.onBannerItemClick(realPosition);
					}
				});
			}
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * 添加指示点
	 */
	private void addIndicator() {
		// Old dots are removed on every update so the row matches the current list length.
		mPointLayout.removeAllViews();

		if (bannerUrlList.size() <= 1) {
			mPointLayout.setVisibility(GONE);
			return;
		}

		mPointLayout.setVisibility(VISIBLE);
		indicatorViewArr = new ImageView[bannerUrlList.size()];
		for (int i = 0; i < indicatorViewArr.length; i++) {
			ImageView imageView = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.cell_banner_indicator, mPointLayout, false);
			imageView.setImageResource(defaultIndicatorResource);
			indicatorViewArr[i] = imageView;
			mPointLayout.addView(imageView);
		}
	}


	/**
	 * 转换指示灯
	 */
	private void switchIndicator(int position) {
		// The position is a list index: the matching dot gets the selected image and every other
		// dot the default one.
		if (indicatorViewArr != null) {
			for (int i = 0; i < indicatorViewArr.length; i++) {
				if (i == position) {
					indicatorViewArr[i].setImageResource(selectedIndicatorResource);
				} else {
					indicatorViewArr[i].setImageResource(defaultIndicatorResource);
				}
			}
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Scrolling runs only while the window is visible, so no pages advance in the background.
		if (visibility == VISIBLE) {
			startAutoScroll();
		} else {
			stopAutoScroll();
		}
	}

	/**
	 * 开始自动轮播播放
	 */
	private void startAutoScroll() {
		// Removing first keeps at most one pending runnable, so repeated calls do not stack up
		// into faster advancing.
		stopAutoScroll();
		mHandler.postDelayed(autoScrollRunnable, AUTO_SCROLL_TIME);
	}

	/**
	 * 停止自动轮播播放
	 */
	private void stopAutoScroll() {
		mHandler.removeCallbacks(autoScrollRunnable);
	}

	/**
	 * 设置指示灯是否显示
	 *
	 * @param show 是否显示
	 */
	public void setShowIndicator(boolean show) {
		// addIndicator sets this visibility again on the next notifyUpdate.
		mPointLayout.setVisibility(show ? VISIBLE : GONE);
	}

	/**
	 * 设置指示灯的位置
	 *
	 * @param gravity
	 */
	public void setIndicatorGravity(int gravity) {
		mPointLayout.setGravity(gravity);
	}

	/**
	 * 设置图片item点击事件监听
	 *
	 * @param onBannerItemClickListener 图片item点击事件监听
	 */
	public void setOnBannerItemClickListener(OnBannerItemClickListener onBannerItemClickListener) {
		this.onBannerItemClickListener = onBannerItemClickListener;
	}

	/**
	 * 设置ImageView缩放效果
	 *
	 * @param scaleType
	 */
	public void setScaleType(ImageView.ScaleType scaleType) {
		this.scaleType = scaleType;
	}

	/**
	 * 设置默认的指示灯图片
	 *
	 * @param defaultIndicatorResource 非选中状态的指示灯图片
	 */
	public void setDefaultIndicatorResource(int defaultIndicatorResource) {
		this.defaultIndicatorResource = defaultIndicatorResource;
	}

	/**
	 * 设置选中后的指示灯图片
	 *
	 * @param selectedIndicatorResource 选中状态的指示灯图片
	 */
	public void setSelectedIndicatorResource(int selectedIndicatorResource) {
		this.selectedIndicatorResource = selectedIndicatorResource;
	}

	/**
	 * 设置轮播图片是否自动轮播
	 *
	 * @param autoScrollPage true：自动轮播，false：停止自动轮播
	 */
	public void setAutoScrollPage(boolean autoScrollPage) {
		// Turning it off makes the runnable stop itself on its next run. Turning it back on takes
		// effect only after startAutoScroll runs again, from notifyUpdate or from the window
		// becoming visible.
		isAutoScrollPage = autoScrollPage;
	}

	//  图片点击事件监听
	public interface OnBannerItemClickListener {
		void onBannerItemClick(int position);
	}
}
