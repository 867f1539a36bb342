/*
 * Shows a list of image URLs full screen in a pager. Each page is a zoomable TouchImageView loaded
 * through GlideUtils, and a tap on any page closes the dialog. The constructor copies the URLs,
 * and onCreate builds the pager, starting at the given index.
 */
package com.quarelix.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.quarelix.common.R;
import com.quarelix.common.thirdlib.imageload.GlideUtils;
import com.quarelix.common.view.zoomimage.TouchImageView;
import com.quarelix.common.view.zoomimage.ZoomViewPager;

import java.util.ArrayList;

/**
 * 全屏查看图片：左右翻页，可缩放，单击关闭
 */
public class ZoomImageDialog extends Dialog {

    /**
     * A copy of the caller's list, so later changes to that list do not change the pages. A null
     * list gives an empty pager.
     */
    private ArrayList<String> mImageUrls = new ArrayList<>();
    private int mStartIndex;
    private ZoomViewPager mViewPager;

    public ZoomImageDialog(Context context, ArrayList<String> imageUrls) {
        this(context, imageUrls, 0);
    }

    /**
     * @param startIndex 打开时显示的图片下标
     */
    public ZoomImageDialog(Context context, ArrayList<String> imageUrls, int startIndex) {
        // The framework's full-screen theme without a title bar, so the pager covers the whole
        // screen.
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        if (imageUrls != null) {
            mImageUrls.addAll(imageUrls);
        }
        mStartIndex = startIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_zoom_image);
        mViewPager = findViewById(R.id.zoom_view_pager);
        mViewPager.setAdapter(new ZoomImageAdapter());
        // ViewPager clamps an index past the end to the last page.
        mViewPager.setCurrentItem(mStartIndex);
    }

    private class ZoomImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TouchImageView imageView = new TouchImageView(getContext());
            // ViewPager creates pages only when it needs them, so an image starts loading when its
            // page comes near.
            GlideUtils.getInstance().display(getContext(), mImageUrls.get(position), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view the pager hands back balances instantiateItem. isViewFromObject
            // works because the page view is also its own key object.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
