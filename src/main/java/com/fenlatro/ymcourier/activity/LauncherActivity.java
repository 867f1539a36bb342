/*
 * Startup screen that shows the rounded app icon and then decides where the user goes. A logged-in
 * user triggers a courier-status request; when it succeeds, the status is cached and MainActivity
 * opens. A logged-out user who already has the "sp_is_agree_protoct" flag is sent to LoginActivity
 * after 1.5 seconds. Anyone else goes through up to three protocol dialogs. Agreeing in dialog 1
 * or 2 stores the flag, so later launches skip the dialogs, and each path that starts another
 * screen also finishes this one.
 */
package com.fenlatro.ymcourier.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.quarelix.common.thirdlib.network.ErrorResponse;
import com.quarelix.common.thirdlib.network.TResponseListener;
import com.quarelix.common.util.ActivityUtils;
import com.quarelix.common.util.SPUtils;
import com.quarelix.common.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.bean.BaseResponseBean;
import com.fenlatro.ymcourier.bean.CourierStatus;
import com.fenlatro.ymcourier.customui.LoadingDialog;
import com.fenlatro.ymcourier.customui.dialog.CenterHintProtectDialogView;
import com.fenlatro.ymcourier.http.HttpBusiness;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;
import com.fenlatro.ymcourier.utils.AppCacheUtils;


/**
 * 启动页
 */
public class LauncherActivity extends BaseActivity {

    private ImageView mIvIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        initView();
        // The login check comes first, so a logged-in user never sees the protocol dialogs, even
        // if the agree flag was never stored.
        if (AppCacheUtils.isLogin()) getCourierStatus();
        else if (SPUtils.getBoolean("sp_is_agree_protoct", false)) {
            // This Handler is created on the main thread, so the delayed Runnable runs there after
            // 1500 ms and keeps the launcher visible before switching to login.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityUtils.startActivity(mContext, LoginActivity.class);
                    finish();
                }
            }, 1500);
        } else showHintDialog1();
    }

    /**
     * First protocol dialog (type 1). Confirming stores the agree flag and opens login. Cancelling
     * moves on to dialog 2.
     */
    private void showHintDialog1() {
        new XPopup.Builder(mContext).asCustom(new CenterHintProtectDialogView(mContext, 1,
                new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        SPUtils.putBoolean("sp_is_agree_protoct", true);
                        ActivityUtils.startActivity(mContext, LoginActivity.class);
                        finish();
                    }
                }, new OnCancelListener() {
            @Override
            public void onCancel() {
                showHintDialog2();
            }
        })).show();
    }

    /**
     * Second dialog (type 2). It behaves like the first, except that cancelling leads to dialog 3.
     */
    private void showHintDialog2() {
        new XPopup.Builder(mContext).asCustom(new CenterHintProtectDialogView(mContext, 2,
                new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        SPUtils.putBoolean("sp_is_agree_protoct", true);
                        ActivityUtils.startActivity(mContext, LoginActivity.class);
                        finish();
                    }
                }, new OnCancelListener() {
            @Override
            public void onCancel() {
                showHintDialog3();
            }
        })).show();
    }

    /**
     * Last dialog (type 3). Its confirm stores nothing and loops back to dialog 1, so agreement is
     * only recorded in dialog 1 or 2. Its cancel finishes the activity without agreement.
     */
    private void showHintDialog3() {
        new XPopup.Builder(mContext).asCustom(new CenterHintProtectDialogView(mContext,3,
                new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        showHintDialog1();
                    }
                }, new OnCancelListener() {
            @Override
            public void onCancel() {
                finish();
            }
        })).show();
    }

    /**
     * Only reached with a cached login. On a non-200 status or a network error, the launcher stays
     * open with just a toast and nothing moves the user onward.
     */
    private void getCourierStatus() {
        // 获取快递员状态（含实名认证状态）
        HttpBusiness.getCourierStatus(new TResponseListener<BaseResponseBean<CourierStatus>>() {
            @Override
            public void onSuccess(BaseResponseBean<CourierStatus> result) {
                LoadingDialog.dismissDialog(mContext);
                if (result.getStatus() == 200) {
                    AppCacheUtils.saveUserStatus(result.getData());
                    ActivityUtils.startActivity(mContext, MainActivity.class);
                    finish();
                } else ToastUtils.showShortSafe(result.getMsg());
            }

            @Override
            public void onError(ErrorResponse error) {
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShortSafe("获取快递员信息失败，请检查网络或稍后重试");
            }
        });
    }

    private void initView() {
        mIvIcon = findViewById(R.id.iv_icon);

        // Loads the icon with corners rounded by 10 px and sets the resulting drawable by hand
        // through a SimpleTarget.
        Glide.with(this).load(R.drawable.icon).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).into(new SimpleTarget<Drawable>() {

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                mIvIcon.setImageDrawable(resource);
            }
        });
    }
}
