/*
 * Settings screen that sends taps on account rows to other screens and handles logout. initView
 * registers this activity as the click listener for every row and for the logout text. onResume
 * calls refreshUi, so the status labels show the cached user status each time the screen comes
 * back to the foreground. onClick picks a destination, sometimes by reading cached status flags.
 * Logout goes through a confirmation popup and then a server request; on success it clears the
 * cached user and keeps only the login screen.
 */
package com.fenlatro.ymcourier.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelix.common.thirdlib.network.ErrorResponse;
import com.quarelix.common.thirdlib.network.TResponseListener;
import com.quarelix.common.util.ActivityUtils;
import com.quarelix.common.util.IntentUtils;
import com.quarelix.common.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.activity.mine.AboutUsActivity;
import com.fenlatro.ymcourier.activity.mine.BindCollectionMoneyActivity;
import com.fenlatro.ymcourier.activity.mine.InputOldLoginPwdToUpdateActivity;
import com.fenlatro.ymcourier.activity.mine.PaySettingActivity;
import com.fenlatro.ymcourier.activity.mine.RealNameActivity;
import com.fenlatro.ymcourier.activity.mine.SettingLoginPwdActivity;
import com.fenlatro.ymcourier.activity.mine.UpdatePhoneActivity;
import com.fenlatro.ymcourier.bean.BaseResponseBean;
import com.fenlatro.ymcourier.customui.LoadingDialog;
import com.fenlatro.ymcourier.http.HttpBusiness;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;
import com.fenlatro.ymcourier.utils.AppCacheUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvLoginOut;
    private LinearLayout mLlUpdatePhone;
    private LinearLayout mLlRealName;
    private LinearLayout mLlBindCollection;
    private LinearLayout mLlPaySetting;
    private LinearLayout mLlLoginPwd;
    private LinearLayout mLlServicePhone;
    private LinearLayout mLlAboutUs;
    private TextView mTvSub1;
    private TextView mTvSub2;
    private TextView mTvSub3;
    private TextView mTvSub4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreate updates the labels after returning from screens
        // that change verification, account binding or password state.
        refreshUi();
    }

    /**
     * Status and user objects from AppCacheUtils are dereferenced directly, so both must be
     * non-null whenever the screen resumes.
     */
    private void refreshUi() {
        //0未认证
        mTvSub2.setText(AppCacheUtils.getUserStatus().getAuth() == 0 ? "去认证" : AppCacheUtils.getUser().getName());

        // Shows "修改" (modify) when an account is already bound, otherwise "绑定" (bind); the
        // password label below follows the same pattern with "设置" (set).
        mTvSub3.setText(AppCacheUtils.getUserStatus().getIsBindingAccount() ? "修改" : "绑定");

        mTvSub4.setText(AppCacheUtils.getUserStatus().getIsSettingPassword() ? "修改" : "设置");
    }

    private void initView() {
        setTitleBarVisible(true);
        mUiActionBar.setTitleText("设置");
        mUiActionBar.setLeftDoFinish(mContext);

        // Each view registered with this listener needs a matching case in onClick's switch, or
        // its taps fall into the default branch and do nothing.
        mTvLoginOut = findViewById(R.id.tv_login_out);
        mTvLoginOut.setOnClickListener(this);
        mLlUpdatePhone = findViewById(R.id.ll_update_phone);
        mLlUpdatePhone.setOnClickListener(this);
        mLlRealName = findViewById(R.id.ll_real_name);
        mLlRealName.setOnClickListener(this);
        mLlBindCollection = findViewById(R.id.ll_bind_collection);
        mLlBindCollection.setOnClickListener(this);
        mLlPaySetting = findViewById(R.id.ll_pay_setting);
        mLlPaySetting.setOnClickListener(this);
        mLlLoginPwd = findViewById(R.id.ll_login_pwd);
        mLlLoginPwd.setOnClickListener(this);
        mLlServicePhone = findViewById(R.id.ll_service_phone);
        mLlServicePhone.setOnClickListener(this);
        mLlAboutUs = findViewById(R.id.ll_about_us);
        mLlAboutUs.setOnClickListener(this);
        mTvSub1 = findViewById(R.id.tv_sub1);
        mTvSub2 = findViewById(R.id.tv_sub2);
        mTvSub3 = findViewById(R.id.tv_sub3);
        mTvSub4 = findViewById(R.id.tv_sub4);


    }

    private void loginOut() {
        // The loading dialog is dismissed in both callbacks, so it closes whether the request
        // succeeds or fails.
        LoadingDialog.showDialog(mContext);

        HttpBusiness.loginOut(new TResponseListener<BaseResponseBean<String>>() {
            @Override
            public void onSuccess(BaseResponseBean<String> stringBaseResponseBean) {
                LoadingDialog.dismissDialog(mContext);
                // Only status 200 counts as a successful logout; any other status keeps the
                // session and shows the server's message.
                if (stringBaseResponseBean.getStatus() == 200) {
                    // The cached user is cleared before the login screen opens. All other
                    // activities are then finished, so Back cannot return to this screen.
                    AppCacheUtils.saveUser(null);
                    ActivityUtils.startActivity(mContext, LoginActivity.class);
                    ActivityUtils.finishAllWithOutTarget(LoginActivity.class);
                } else {
                    ToastUtils.showShortSafe(stringBaseResponseBean.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                LoadingDialog.dismissDialog(mContext);
                // A transport failure gets a fixed message, "Logout failed, check the network or
                // try again later", rather than a server message.
                ToastUtils.showShortSafe("注销失败，请检查网络或稍后再试");
            }
        });

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_about_us:
                ActivityUtils.startActivity(mContext, AboutUsActivity.class);
                break;
            case R.id.ll_bind_collection:
                ActivityUtils.startActivity(mContext, BindCollectionMoneyActivity.class);
                break;
            case R.id.ll_login_pwd:
                // With a password already set, the user must enter the old one before updating it;
                // otherwise the screen for setting a new password opens.
                if (AppCacheUtils.getUserStatus().getIsSettingPassword()) {
                    ActivityUtils.startActivity(mContext, InputOldLoginPwdToUpdateActivity.class);
                } else {
                    ActivityUtils.startActivity(mContext, SettingLoginPwdActivity.class);
                }

                break;
            case R.id.ll_pay_setting:
                ActivityUtils.startActivity(mContext, PaySettingActivity.class);
                break;
            case R.id.ll_real_name:
                //0未认证
                if (AppCacheUtils.getUserStatus().getAuth() == 0) {
                    ActivityUtils.startActivity(mContext, RealNameActivity.class);
                } else {
                    ActivityUtils.startActivity(mContext, AlreadyRealNameActivity.class);
                }
                break;
            case R.id.ll_service_phone:

                // The number is dialed only after the user presses the confirm button. The null
                // cancel listener means the cancel button just closes the popup.
                new XPopup.Builder(mContext)
                        .asConfirm("", "(000)00000000", "取消", "呼叫",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        IntentUtils.dial("000-00000000");
                                    }
                                }, null, false)
                        .show();

                break;
            case R.id.ll_update_phone:
                ActivityUtils.startActivity(mContext, UpdatePhoneActivity.class);
                break;
            case R.id.tv_login_out:

                // Logout always needs confirmation; loginOut, and with it the network request,
                // runs only from onConfirm.
                new XPopup.Builder(mContext)
                        .asConfirm("", "确定退出当前账号？", "取消", "退出",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        loginOut();
                                    }
                                }, null, false)
                        .show();
                break;
            default:
                break;
        }
    }
}
