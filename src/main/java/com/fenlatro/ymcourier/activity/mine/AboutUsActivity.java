package com.fenlatro.ymcourier.activity.mine;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelix.common.util.ActivityUtils;
import com.quarelix.common.util.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.activity.H5Activity;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;

import java.util.Calendar;

public class AboutUsActivity extends BaseActivity {
    /**
     * 版本名称
     */
    private TextView mTvVersion;
    /**
     * 特殊说明
     */
    private LinearLayout mLlSpecialIntro;
    /**
     * 权限说明
     */
    private LinearLayout mLlPermissionIntro;
    /**
     * 底部时间范围
     */
    private TextView mTvBottom;
    /**
     * Assigned before the Glide request starts, because the asynchronous target callback writes
     * the loaded drawable into this view.
     */
    private ImageView mIvIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initView();
    }

    private void initView() {
        setTitleBarVisible(true);
        mUiActionBar.setTitleText("关于我们");
        mUiActionBar.setLeftDoFinish(mContext);

        mTvVersion = findViewById(R.id.tv_version);
        mLlSpecialIntro = findViewById(R.id.ll_special_intro);
        mLlPermissionIntro = findViewById(R.id.ll_permission_intro);
        mIvIcon = findViewById(R.id.iv_icon);
        // RoundedCorners(10) clips the bitmap with a 10-pixel corner radius. A SimpleTarget gets
        // the result and sets it into mIvIcon, so no ImageView is passed to into().
        Glide.with(AboutUsActivity.this)
                .load(R.drawable.icon)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        mIvIcon.setImageDrawable(resource);
                    }
                });
        mTvBottom = findViewById(R.id.tv_bottom);

        mLlPermissionIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The web screen gets its page title and address under the "title" and "url" keys
                // of this bundle.
                Bundle bundle = new Bundle();
                bundle.putString("title", "服务协议与隐私政策");
                bundle.putString("url", "http://www.app.example/agreement-yszc.html");

                ActivityUtils.startActivity(AboutUsActivity.this.mContext, H5Activity.class,
                        bundle);
            }
        });
        int year = Calendar.getInstance().get(Calendar.YEAR);
        if (year <= 2019) {
            mTvBottom.setText("Copyright © 2019\nExample Co., Ltd.");
        } else {
            mTvBottom.setText("Copyright © 2019-" + year +
                    "\nExample Co., Ltd.");
        }
        // The version line joins the app name and the version name with " v" between them.
        mTvVersion.setText(AppUtils.getAppName() + " v" + AppUtils.getAppVersionName());
    }
}
