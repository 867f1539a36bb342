/*
 * Screen that offers withdrawing the wallet balance and logging out. Withdrawing first fetches the
 * account summary from the server. It then checks the cached user status: a collection account
 * must be bound, and a pay password must be set. If both are in place, it opens the withdrawal
 * screen with the balance. If either is missing, a confirm dialog leads to binding, or to an
 * SMS-code dialog that opens PayPasswordActivity in set-password mode. Logging out calls the
 * server, clears the cached user, opens login and finishes every other activity. Each request
 * shows the loading dialog and both callbacks dismiss it.
 */
package com.fenlatro.ymcourier.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarelix.common.thirdlib.network.ErrorResponse;
import com.quarelix.common.thirdlib.network.TResponseListener;
import com.quarelix.common.util.ActivityUtils;
import com.quarelix.common.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.activity.mine.BindCollectionMoneyActivity;
import com.fenlatro.ymcourier.bean.AccountMain;
import com.fenlatro.ymcourier.bean.BaseResponseBean;
import com.fenlatro.ymcourier.customui.LoadingDialog;
import com.fenlatro.ymcourier.customui.dialog.CenterSendSmsDialogView;
import com.fenlatro.ymcourier.http.HttpBusiness;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;
import com.fenlatro.ymcourier.utils.AppCacheUtils;

public class OutManActivity extends BaseActivity {

    private ImageView mIvIcon;
    private TextView mTvBringOut;
    private TextView mTvLoginOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_man);
        initView();
    }

    private void initView() {
        mIvIcon = findViewById(R.id.iv_icon);
        mTvBringOut = findViewById(R.id.tv_bring_out);
        mTvLoginOut = findViewById(R.id.tv_login_out);
        mTvBringOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAccountMain();
            }
        });
        mTvLoginOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginOut();
            }
        });
        // Loads the app icon with corners rounded by 10 pixels, into a target that only hands the
        // finished drawable to mIvIcon.
        Glide.with(this)
                .load(R.drawable.icon)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

                        mIvIcon.setImageDrawable(resource);

                    }
                });
    }

    private void getAccountMain() {
        LoadingDialog.showDialog(mContext);
        HttpBusiness.accountMain(new TResponseListener<BaseResponseBean<AccountMain>>() {
            @Override
            public void onSuccess(BaseResponseBean<AccountMain> bean) {
                // Dismissed before branching, so the dialog closes whatever status comes back.
                LoadingDialog.dismissDialog(mContext);
                // Only status 200 moves on to the withdrawal checks; any other status just shows
                // the server's message.
                if (bean.getStatus() == 200) {//成功
                    bringOutMoney(bean.getData());
                } else {
                    ToastUtils.showShortSafe(bean.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse response) {
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShortSafe("获取数据失败，请检查网络或稍后再试");
            }
        });


    }

    /**
     * The SMS dialog's text is passed as "code" with mode 1, which PayPasswordActivity reads as
     * set-password mode and sends along with the new password.
     */
    private void showSendPwdDialog() {
        new XPopup
                .Builder(mContext)
                .asCustom(new CenterSendSmsDialogView(mContext, new OnInputConfirmListener() {
                    @Override
                    public void onConfirm(String text) {
                        Bundle bundle = new Bundle();
                        bundle.putString("code", text);
                        bundle.putInt("mode", 1);
                        ActivityUtils.startActivity(mContext, PayPasswordActivity.class, bundle);
                    }
                }))
                .show();
    }

    private void bringOutMoney(AccountMain main) {
        // The checks run in a fixed order: binding, then pay password, then balance. A user
        // missing both setups only sees the binding prompt. Both flags come from the cache, not
        // from the fetched AccountMain.
        if (!AppCacheUtils.getUserStatus().getIsBindingAccount()) {
            new XPopup.Builder(mContext)
                    .asConfirm("提示", "你需要绑定收款账户才能提现", "取消",
                            "确定", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    ActivityUtils.startActivity(mContext, BindCollectionMoneyActivity.class);
                                }
                            }, null, false)
                    .show();

        } else if (!AppCacheUtils.getUserStatus().getIsSettingPayPassword()) {
            new XPopup.Builder(mContext)
                    .asConfirm("提示", "你需要设置支付密码才能提现", "取消",
                            "确定", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    showSendPwdDialog();
                                }
                            }, null, false)
                    .show();
        } else {
            // A balance of zero or below, for example 0.0, only shows a toast.
            if (main.getWallet() <= 0) {
                ToastUtils.showShortSafe("当前不能提现");
            } else {
                Bundle bundle = new Bundle();
                // The balance travels as a double under "money".
                bundle.putDouble("money", main.getWallet());
                ActivityUtils.startActivity(mContext, BringOutMoneyActivity.class, bundle);
            }
        }


    }

    private void loginOut() {
        LoadingDialog.showDialog(mContext);
        HttpBusiness.loginOut(new TResponseListener<BaseResponseBean<String>>() {
            @Override
            public void onSuccess(BaseResponseBean<String> bean) {
                LoadingDialog.dismissDialog(mContext);
                if (bean.getStatus() == 200) {
                    // The cached user is cleared before the login screen opens.
                    AppCacheUtils.saveUser(null);
                    ActivityUtils.startActivity(mContext, LoginActivity.class);
                    // Starting LoginActivity first means it exists when every other activity is
                    // finished, so it is left as the only screen.
                    ActivityUtils.finishAllWithOutTarget(LoginActivity.class);
                } else {
                    ToastUtils.showShortSafe(bean.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse response) {
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShortSafe("注销失败，请检查网络或稍后再试");
            }
        });
    }

}
