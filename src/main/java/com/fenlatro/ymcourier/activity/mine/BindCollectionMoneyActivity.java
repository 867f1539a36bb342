/*
 * Lets the user bind a collection account. initView prefills the name, account and phone from the
 * AppCacheUtils caches. A button asks for an SMS code and starts a countdown, and submit checks
 * the form before bindAliPay sends it. The cached account is shown with a "(点击修改)" suffix, which
 * both the focus listener and submit remove, so the suffix never reaches the request. On a 200
 * status the cached user and user status are updated and saved, then the screen closes; onDestroy
 * cancels any running countdown.
 */
package com.fenlatro.ymcourier.activity.mine;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelix.common.thirdlib.network.ErrorResponse;
import com.quarelix.common.thirdlib.network.TResponseListener;
import com.quarelix.common.util.RegexUtils;
import com.quarelix.common.util.StringUtils;
import com.quarelix.common.util.ToastUtils;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.bean.BaseResponseBean;
import com.fenlatro.ymcourier.customui.EditTextDel;
import com.fenlatro.ymcourier.customui.LoadingDialog;
import com.fenlatro.ymcourier.http.HttpBusiness;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;
import com.fenlatro.ymcourier.utils.AppCacheUtils;

/**
 * 绑定支付宝账户信息
 */
public class BindCollectionMoneyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 用户姓名
     */
    private EditTextDel mEtName;
    /**
     * 支付宝账号
     */
    private EditTextDel mEtAccountNumber;
    /**
     * 手机号
     */
    private EditTextDel mEtPhone;
    /**
     * 获取验证码
     */
    private TextView mTvGetCode;
    /**
     * 获取验证码的父容器
     */
    private LinearLayout mLlPhoneLogin;
    /**
     * 验证码
     */
    private EditTextDel mEtCode;
    /**
     * 确认
     */
    private TextView mTvConfim;
    /**
     * Kept so onDestroy can cancel it; it stays null until an SMS code request succeeds.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_collection_account);
        initView();
    }

    private void initView() {
        setTitleBarVisible(true);
        mUiActionBar.setTitleText("绑定收款账户");
        mUiActionBar.setLeftDoFinish(mContext);

        mEtName = findViewById(R.id.et_name);
        mEtAccountNumber = findViewById(R.id.et_account_number);
        mEtPhone = findViewById(R.id.et_phone);
        mTvGetCode = findViewById(R.id.tv_get_code);
        mLlPhoneLogin = findViewById(R.id.ll_phone_login);
        mEtCode = findViewById(R.id.et_code);
        mTvConfim = findViewById(R.id.tv_confim);


        mTvGetCode.setOnClickListener(this);
        mTvConfim.setOnClickListener(this);

        // Uses the cached account name, or the user's name when that is empty.
        mEtName.setText(StringUtils.isEmpty(AppCacheUtils.getUser().getAccountName()) ?
                AppCacheUtils.getUser().getName() : AppCacheUtils.getUser().getAccountName());
        // Puts the cursor at the end of the prefilled name. The trimmed length is never more than
        // the text length, so the index stays in range.
        mEtName.setSelection(mEtName.getText().toString().trim().length());
        if (!StringUtils.isEmpty(AppCacheUtils.getUserStatus().getAccount())) {
            // The suffix only marks the field as editable; it is removed when the field gains
            // focus or when the form is submitted.
            mEtAccountNumber.setText(AppCacheUtils.getUserStatus().getAccount() + "(点击修改)");
        }
        mEtPhone.setText(AppCacheUtils.getUser().getPhoneNumber());
        mEtAccountNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //获得焦点
                    String account = mEtAccountNumber.getText().toString().trim();
                    // Removing the suffix on focus lets the user edit the bare account. The check
                    // skips setText when there is no suffix.
                    if (account.contains("(点击修改)")) {
                        mEtAccountNumber.setText(account.replace("(点击修改)", ""));
                    }

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                sendSmsCode();
                break;
            case R.id.tv_confim:
                submit();
                break;
        }
    }

    /**
     * 提交
     */
    private void submit() {
        String name = mEtName.getText().toString().trim();
        String account = mEtAccountNumber.getText().toString().trim();
        // Repeated here because the field may be submitted without ever getting focus, and then
        // the suffix is still in the text.
        if (account.contains("(点击修改)")) {
            account = account.replace("(点击修改)", "");
        }
        String phone = mEtPhone.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        // The checks run in field order and stop at the first failure, so each tap shows at most
        // one toast.
        if (StringUtils.isEmpty(name)) {
            ToastUtils.showShortSafe("请输入用户姓名");
            return;
        }
        if (StringUtils.isEmpty(account)) {
            ToastUtils.showShortSafe("请输入收款账号");
            return;
        }
        // The account must pass the same simple mobile-number check as the phone, so an account in
        // any other format is rejected here.
        if (!RegexUtils.isMobileSimple(account)) {
            ToastUtils.showShortSafe("请输入正确收款账号");
            return;
        }
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showShortSafe("请输入验证手机号");
            return;
        }
        if (!RegexUtils.isMobileSimple(phone)) {
            ToastUtils.showShortSafe("请输入正确的验证手机号");
            return;
        }
        if (StringUtils.isEmpty(code)) {
            ToastUtils.showShortSafe("请输入验证码");
            return;
        }
        bindAliPay(account, name, code);

    }

    /**
     * 绑定支付宝
     *
     * @param account 支付宝账号
     * @param name    用户名称
     * @param code    验证码
     */
    private void bindAliPay(String account, String name, String code) {
        // Both callbacks dismiss the loading dialog, so it closes whether the request succeeds, is
        // rejected or fails.
        LoadingDialog.showDialog(mContext);
        HttpBusiness.bindAliPay(account, name, code, new TResponseListener<BaseResponseBean<String>>() {
            @Override
            public void onSuccess(BaseResponseBean<String> result) {
                LoadingDialog.dismissDialog(mContext);
                // Any status other than 200 counts as a rejection and shows the server message;
                // the caches are left unchanged.
                if (result.getStatus() == 200) {
                    ToastUtils.showShortSafe("绑定成功");
                    // The account and name go into both the cached user and the cached user
                    // status, and each is saved, so screens that read either one see the binding.
                    AppCacheUtils.getUser().setPayable(account);
                    AppCacheUtils.getUser().setPayableName(name);
                    AppCacheUtils.saveUser(AppCacheUtils.getUser());
                    //更新用户状态
                    AppCacheUtils.getUserStatus().setIsBindingAccount(true);
                    AppCacheUtils.getUserStatus().setAccount(account);
                    AppCacheUtils.getUserStatus().setAccountName(name);
                    AppCacheUtils.saveUserStatus(AppCacheUtils.getUserStatus());
                    // The screen finishes only after both caches are saved.
                    finish();
                } else {
                    ToastUtils.showShortSafe(result.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShortSafe("绑定失败，请检查网络或稍后再试");
            }
        });
    }


    private void sendSmsCode() {
        final String phone = mEtPhone.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showShortSafe("请输入手机号");
            return;
        }
        if (!RegexUtils.isMobileSimple(phone)) {
            ToastUtils.showShortSafe("请输入正确的手机号");
            return;
        }
        LoadingDialog.showDialog(mContext);
        // The phone number entered on screen is only checked locally; the request itself gets 0
        // and the listener.
        HttpBusiness.sendSmsForUpdateUserInfo(0, new TResponseListener<BaseResponseBean<String>>() {
            @Override
            public void onSuccess(BaseResponseBean<String> result) {
                LoadingDialog.dismissDialog(mContext);
                if (result.getStatus() == 200) {
                    ToastUtils.showShortSafe("验证码已发送，请注意查收");
                    // Runs for about 90 seconds and ticks every second. The label shows whole
                    // seconds by integer division: for example, 45500 ms left reads as 45s.
                    countDownTimer = new MyCountDownTimer(90000, 1000).start();
                } else {
                    ToastUtils.showShortSafe(result.getMsg());
                }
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
        // Cancelling stops further ticks from writing to the views of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mTvGetCode.setEnabled(true);
            mTvGetCode.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick disables the button and only onFinish enables it again, so no new code can
            // be requested during the countdown.
            mTvGetCode.setEnabled(false);
            mTvGetCode.setText(millisUntilFinished / 1000 + "s后重新获取");

        }
    }
}
