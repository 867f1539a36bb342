/*
 * Shows a list of image URLs full screen, one per swipeable page, starting at a chosen index, with
 * a " current/total" title in the action bar. onCreate sets the layout and then calls init, which
 * finds the views, wires the buttons and attaches the inner adapter. The adapter builds one
 * zoomable image view per page and fills it when GlideUtils delivers the bitmap. The back button
 * or a tap on any image closes the dialog. A separate button, shown only when there are fewer than
 * five images, closes it and notifies the OnConfirmListener set by the caller.
 */
package com.fenlatro.ymcourier.customui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.quarelix.common.thirdlib.imageload.GlideUtils;
import com.quarelix.common.thirdlib.imageload.IImageLoadListener;
import com.quarelix.common.view.UIActionBar;
import com.quarelix.common.view.zoomimage.TouchImageView;
import com.quarelix.common.view.zoomimage.ZoomViewPager;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.fenlatro.ymcourier.R;

import java.util.ArrayList;
import java.util.List;

public class SeeSendedImageDialog extends Dialog {

    /**
     * Holds a copy of the caller's URLs. A null argument leaves it empty rather than null, so
     * getCount and the title still work with zero pages.
     */
    private ArrayList<String> imageUrlList = new ArrayList<>();
    /**
     * Zero-based index of the first page shown. The title adds one, so select 2 with four URLs
     * reads " 3/4".
     */
    private int mDefaultSelectPosition = 0;
    private UIActionBar mUiActionbar;
    private ZoomViewPager mViewPage;
    private TextView tvBc;
    private Context context;
    public SeeSendedImageDialog(Context context, List<String> imageUrlList, int select) {
        super(context, R.style.DialogBase);
        if (imageUrlList != null) {
            this.imageUrlList.addAll(imageUrlList);
        }
        this.mDefaultSelectPosition = select;
    }

    public SeeSendedImageDialog(Context context, List<String> imageUrlList) {
        this(context, imageUrlList, 0);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_see_sended_image);

        // Stretches the dialog window to the full screen width and height after the layout is set.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);

        init();
    }


    private void init() {
        mUiActionbar = findViewById(R.id.ui_actionbar);
        mViewPage = findViewById(R.id.view_page);
        tvBc = findViewById(R.id.tv_bc);
        mUiActionbar.setLeftResource(R.drawable.icon_default_back);
        mUiActionbar.getLeftTV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mUiActionbar.getRightTV().setVisibility(View.GONE);
        mUiActionbar.setClickable(true);

        // The tv_bc button is hidden once there are five or more images. With four it stays
        // visible and becomes the confirm action.
        if (imageUrlList.size() >= 5){
            tvBc.setVisibility(View.GONE);
        }else {
            tvBc.setVisibility(View.VISIBLE);
            tvBc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap does nothing at all, not even dismiss.
                    if (onConfirmListener != null){
                        SeeSendedImageDialog.this.dismiss();
                        onConfirmListener.onConfirm();
                    }
                }
            });
        }
        mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the title in step with swipes. The starting page's title is written
                // separately after the adapter is set, because selecting page 0 on a fresh pager
                // is not a change.
                mUiActionbar.setTitleText(" " + (position + 1) + "/" + imageUrlList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPage.setAdapter(new TouchImageAdapter());
        mViewPage.setCurrentItem(mDefaultSelectPosition);

        mUiActionbar.setTitleText(" " + (mDefaultSelectPosition + 1) + "/" + imageUrlList.size());
    }

    private OnConfirmListener onConfirmListener;

    public OnConfirmListener getOnConfirmListener() {
        return onConfirmListener;
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    private class TouchImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrlList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Builds a new view for every page. The bitmap is applied only if it arrives non-null
            // and not recycled, and a failed load leaves the page blank.
            final TouchImageView img = new TouchImageView(getContext());
            GlideUtils.getInstance().loadImage(getContext(), imageUrlList.get(position), new IImageLoadListener() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        img.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onFail() {

                }
            });
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            container.addView(img);
            return img;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added and returned. isViewFromObject relies on
            // that page object being the view itself.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }
}
