/*
 * Login screen offering SMS-code or password sign-in on the same phone field, chosen by a radio
 * tab. A login tap first asks for phone-state and storage permissions, then validates the input
 * and calls the matching login request. A 200 response caches the user and fetches the courier
 * status. A user whose status is "1" goes to OutManActivity, and one with auth 0 must pass
 * RealNameActivity (request 99) or log out from a popup that cannot be dismissed. Everyone else
 * gets a push alias bound, the phone remembered and MainActivity opened, with loginResponse
 * carrying the login result across the real-name round trip.
 */
package com.fenlatro.ymcourier.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.quarelix.common.thirdlib.network.ErrorResponse;
import com.quarelix.common.thirdlib.network.TResponseListener;
import com.quarelix.common.util.ActivityUtils;
import com.quarelix.common.util.RegexUtils;
import com.quarelix.common.util.SPUtils;
import com.quarelix.common.util.StringUtils;
import com.quarelix.common.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.activity.mine.RealNameActivity;
import com.fenlatro.ymcourier.bean.BaseResponseBean;
import com.fenlatro.ymcourier.bean.CourierStatus;
import com.fenlatro.ymcourier.bean.User;
import com.fenlatro.ymcourier.customui.EditTextDel;
import com.fenlatro.ymcourier.customui.LoadingDialog;
import com.fenlatro.ymcourier.customui.dialog.CenterHintUserRealNameDialogView;
import com.fenlatro.ymcourier.http.HttpBusiness;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;
import com.fenlatro.ymcourier.utils.AppCacheUtils;
import com.fenlatro.ymcourier.utils.PermissionCheckUtils;

import java.util.Random;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {
    /**
     * Set to 401 when MineApplication forces a logout. Any other value shows no notice.
     */
    private int              statusCode = 0;
    private RadioButton      mRbPhoneLogin;
    private RadioButton      mRbPwdLogin;
    private RadioGroup       mRgTab;
    private EditTextDel      mEtPhone;
    private EditTextDel      mEtSms;
    private TextView         mTvGetCode;
    private LinearLayout     mLlPhoneLogin;
    private EditTextDel      mEtPwd;
    private LinearLayout     mLlPwd;
    private TextView         mTvLogin;
    private ImageView        mIvTop;
    /**
     * Login result kept between getCourierStatus and a later updateLoginUi call from
     * onActivityResult. It stays null until a courier-status request succeeds for a user whose
     * status is not "1".
     */
    private BaseResponseBean<User> loginResponse;
    /**
     * Current real-name popup, kept so that a newer popup can dismiss it first instead of stacking
     * on top of it.
     */
    private BasePopupView confirmPopupView;
    /**
     * SMS resend countdown, kept so that onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Read before initView, which uses it to decide whether to show the expired-login toast.
        statusCode = getIntent().getIntExtra("code", 0);
        initView();
    }

    private void initView() {
        if (statusCode == 401) {
            // With code 401, the toast shows the intent's "message" extra, or the default text
            // when that extra is absent.
            ToastUtils.showShort(getIntent().getStringExtra("message") == null ? "登录失效" : getIntent().getStringExtra("message"));
        }
        mRbPhoneLogin = findViewById(R.id.rb_phone_login);
        mRbPwdLogin = findViewById(R.id.rb_pwd_login);
        mRgTab = findViewById(R.id.rg_tab);
        mEtPhone = findViewById(R.id.et_phone);
        mEtSms = findViewById(R.id.et_sms);
        mTvGetCode = findViewById(R.id.tv_get_code);
        mLlPhoneLogin = findViewById(R.id.ll_phone_login);
        mEtPwd = findViewById(R.id.et_pwd);
        mLlPwd = findViewById(R.id.ll_pwd);

        String phone = getIntent().getStringExtra("loginPhone");
        // The intent's phone is written here, but the saved phone set at the end of initView
        // replaces it.
        mEtPhone.setText(phone);
        mTvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same checks as login(), so no SMS request is sent for an empty or malformed
                // number.
                String phone = mEtPhone.getText().toString().trim();
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.showShortSafe("请输入手机号");
                    return;
                }
                if (!RegexUtils.isMobileSimple(phone)) {
                    ToastUtils.showShortSafe("请输入正确的手机号");
                    return;
                }
                sendSmsCode(phone);
            }
        });
        mRgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching tabs hides the other form and clears its field, so a stale code or
                // password is not left behind.
                switch (checkedId) {
                    case R.id.rb_phone_login:
                        mLlPhoneLogin.setVisibility(View.VISIBLE);
                        mLlPwd.setVisibility(View.GONE);
                        mEtPwd.setText("");
                        break;
                    case R.id.rb_pwd_login:
                        mLlPhoneLogin.setVisibility(View.GONE);
                        mLlPwd.setVisibility(View.VISIBLE);
                        mEtSms.setText("");
                        break;
                    default:
                        break;
                }
            }
        });
        mTvLogin = findViewById(R.id.tv_login);
        mTvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // login() runs only from the permission-granted callback. The denied callback only
                // shows a toast for that permission and sends nothing.
                PermissionCheckUtils.checkAndRequestPermission(new PermissionCheckUtils.PermissionReqListener() {
                    @Override
                    public void onPermissionOk(String permission) {
                        login();
                    }

                    @Override
                    public void onPermissionDenied(String permission, boolean shouldRationale) {
                        PermissionCheckUtils.showPermissionDeniedToast(permission);
                    }
                }, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        });
        mIvTop = findViewById(R.id.iv_top);
        Glide.with(this).load(R.drawable.icon).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).into(new SimpleTarget<Drawable>() {

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                mIvTop.setImageDrawable(resource);
            }
        });
        // This runs last in initView, so the phone stored by the last successful login overrides
        // the intent's loginPhone.
        String savedPhone = SPUtils.getString("login_phone", "");
        mEtPhone.setText(savedPhone);
    }

    /**
     * Validates the phone, then uses the checked tab to pick SMS or password login. Each path
     * shows the loading dialog; a 200 response hands the result to getCourierStatus, and anything
     * else only toasts.
     */
    private void login() {

        String phone = mEtPhone.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showShortSafe("请输入手机号码");
            return;
        }
        if (!RegexUtils.isMobileSimple(phone)) {
            ToastUtils.showShortSafe("手机号格式不正确");
            return;
        }
        // Any tab other than SMS takes the password path, including the case where no button is
        // checked (-1).
        if (mRgTab.getCheckedRadioButtonId() == R.id.rb_phone_login) {
            // 验证码登录
            String smsCode = mEtSms.getText().toString().trim();
            if (StringUtils.isEmpty(smsCode)) {
                ToastUtils.showShortSafe("请输入验证码");
                return;
            }
            // The trimmed code must be exactly 6 characters; for example "12345" is rejected here
            // before any request is made.
            if (smsCode.length() != 6) {
                ToastUtils.showShortSafe("请输入6位验证码");
                return;
            }
            LoadingDialog.showDialog(mContext);
            HttpBusiness.loginBySms(phone, smsCode, new TResponseListener<BaseResponseBean<User>>() {
                @Override
                public void onSuccess(BaseResponseBean<User> result) {
                    LoadingDialog.dismissDialog(mContext);
                    if (result.getStatus() == 200) {
                        getCourierStatus(result);
                    } else {
                        ToastUtils.showShortSafe(result.getMsg());
                    }
                }

                @Override
                public void onError(ErrorResponse error) {
                    LoadingDialog.dismissDialog(mContext);
                    ToastUtils.showShortSafe("连接服务器失败，请检查网络或稍后重试");
                }
            });
        } else {
            // 密码登录
            String pwd = mEtPwd.getText().toString().trim();
            if (StringUtils.isEmpty(pwd)) {
                ToastUtils.showShortSafe("请输入密码");
                return;
            }
            LoadingDialog.showDialog(mContext);
            HttpBusiness.loginByPwd(phone, pwd, new TResponseListener<BaseResponseBean<User>>() {
                @Override
                public void onSuccess(BaseResponseBean<User> result) {
                    LoadingDialog.dismissDialog(mContext);
                    if (result.getStatus() == 200) {
                        getCourierStatus(result);
                    } else {
                        ToastUtils.showShortSafe(result.getMsg());
                    }
                }

                @Override
                public void onError(ErrorResponse error) {
                    LoadingDialog.dismissDialog(mContext);
                    ToastUtils.showShortSafe("连接服务器失败，请检查网络或稍后重试");
                }
            });
        }
    }

    /**
     * Finishes a login once the courier status is cached. It stops at the real-name popup when
     * auth is 0; otherwise it binds the push alias, caches the user and opens MainActivity.
     */
    private void updateLoginUi() {
        if (judgeRealName()) return;

        if (loginResponse.getStatus() == 200 && loginResponse.getData() != null) {
            // 极光推送绑定别名
            JPushInterface.deleteAlias(mContext, SPUtils.getInt("jpush_seq", 0));
            int seq = new Random().nextInt(100);
            SPUtils.putInt("jpush_seq", seq);
            JPushInterface.setAlias(mContext, seq, loginResponse.getData().getCourierNo());

            AppCacheUtils.saveUser(loginResponse.getData());

            ToastUtils.showShortSafe("登录成功");
            // Reads the phone back from the user just cached, so that initView can prefill it on
            // the next visit.
            SPUtils.putString("login_phone", AppCacheUtils.getUser().getPhoneNumber());
            ActivityUtils.startActivity(mContext, MainActivity.class);
            finish();
        } else {
            ToastUtils.showShortSafe(loginResponse.getMsg());
        }
    }

    /**
     * Returns true when the cached status has auth 0 and the popup was shown, which tells
     * updateLoginUi to stop. Back presses and outside taps are disabled, so the user must choose
     * real-name verification or logout.
     */
    private boolean judgeRealName() {
        int auth = AppCacheUtils.getUserStatus().getAuth();
        if (auth == 0) {
            if (confirmPopupView != null) confirmPopupView.dismiss();
            confirmPopupView = new XPopup.Builder(mContext)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(new CenterHintUserRealNameDialogView(mContext,
                            new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    Intent intent = new Intent(mContext, RealNameActivity.class);
                                    startActivityForResult(intent, 99);
                                }
                            }, new OnCancelListener() {
                        @Override
                        public void onCancel() {
                            loginOut();
                        }
                    }));
            confirmPopupView.show();
            return true;
        }
        return false;
    }

    /**
     * On a 200 response, clears the cached user, starts a fresh LoginActivity and finishes every
     * other activity as well as this one. A failure only shows a toast.
     */
    private void loginOut() {
        LoadingDialog.showDialog(mContext);
        HttpBusiness.loginOut(new TResponseListener<BaseResponseBean<String>>() {
            @Override
            public void onSuccess(BaseResponseBean<String> result) {
                LoadingDialog.dismissDialog(mContext);
                if (result.getStatus() == 200) {
                    AppCacheUtils.saveUser(null);
                    ActivityUtils.startActivity(mContext, LoginActivity.class);
                    ActivityUtils.finishAllWithOutTarget(LoginActivity.class);
                    finish();
                } else {
                    ToastUtils.showShortSafe(result.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShortSafe("注销失败，请检查网络或稍后再试");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from RealNameActivity reruns updateLoginUi, which reads auth
        // from the cached status again; any other result leaves the user on this screen.
        if (requestCode == 99 && resultCode == RealNameActivity.RESULT_OK) {
            updateLoginUi();
        }
    }

    /**
     * The user is cached before the status request is sent, and stays cached even if that request
     * fails or returns a non-200 status.
     */
    private void getCourierStatus(BaseResponseBean<User> userBean) {
        AppCacheUtils.saveUser(userBean.getData());

        // 获取快递员状态（含实名认证状态）
        HttpBusiness.getCourierStatus(new TResponseListener<BaseResponseBean<CourierStatus>>() {
            @Override
            public void onSuccess(BaseResponseBean<CourierStatus> result) {
                LoadingDialog.dismissDialog(mContext);
                if (result.getStatus() == 200) {
                    AppCacheUtils.saveUserStatus(result.getData());
                    // A courier whose status is 1 (left the job) goes to OutManActivity instead,
                    // with the user and his status saved for its requests, and every other
                    // activity is finished.
                    if ("1".equals(userBean.getData().getStatus())) {
                        ActivityUtils.startActivity(ActivityUtils.getTopActivity(), OutManActivity.class);
                        ActivityUtils.finishAllWithOutTarget(OutManActivity.class);
                        return;
                    }
                    // Stored only on this path, because onActivityResult may need to resume from
                    // it after real-name verification.
                    loginResponse = userBean;
                    updateLoginUi();
                } else ToastUtils.showShortSafe(result.getMsg());
            }

            @Override
            public void onError(ErrorResponse error) {
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShortSafe("获取快递员信息失败，请检查网络或稍后重试");
            }
        });
    }

    /**
     * Requests a login SMS. On a 200 response it starts a 90-second countdown with 1-second ticks
     * that keeps the get-code button disabled until it finishes.
     */
    private void sendSmsCode(String phone) {
        LoadingDialog.showDialog(mContext);
        HttpBusiness.sendSmsForLogin(phone, new TResponseListener<BaseResponseBean<String>>() {
            @Override
            public void onSuccess(BaseResponseBean<String> result) {
                LoadingDialog.dismissDialog(mContext);
                if (result.getStatus() == 200) {
                    ToastUtils.showShortSafe("验证码已发送到你的手机，请注意查收");
                    // Each tick disables the button, which blocks another send while the timer
                    // runs. The field holds the newest timer.
                    countDownTimer = new MyCountDownTimer(90 * 1000, 1000).start();
                } else
                    ToastUtils.showShortSafe(result.getMsg());
            }

            @Override
            public void onError(ErrorResponse error) {
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShortSafe("获取验证码失败，请稍后再试");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further onTick and onFinish calls on this activity's views. The field is null when
        // no code was ever sent.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Inner (non-static) class, so its callbacks can update this activity's mTvGetCode.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables the button and restores its label once the full time has passed.
            mTvGetCode.setEnabled(true);
            mTvGetCode.setText("获取验证码");

        }

        @Override
        public void onTick(long millisUntilFinished) {
            mTvGetCode.setEnabled(false);
            // Shows whole seconds left by integer division; for example, 45,300 ms remaining gives
            // "45s后重新获取".
            mTvGetCode.setText(millisUntilFinished / 1000 + "s后重新获取");
        }
    }
}
