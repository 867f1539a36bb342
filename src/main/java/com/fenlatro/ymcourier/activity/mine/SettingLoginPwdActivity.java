/*
 * Lets the user set or change the login password, confirmed by an SMS code. sendSmsCode and confim
 * run the same checks on the new password and its confirmation, and confim also requires the code
 * before updateLoginPwd sends it. A successful code request starts a 90-second countdown that
 * disables the code button. On success the cached user status is marked as having a password, and
 * this screen and InputOldLoginPwdToUpdateActivity are both finished. onDestroy cancels any
 * running countdown.
 */
package com.fenlatro.ymcourier.activity.mine;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelix.common.thirdlib.network.ErrorResponse;
import com.quarelix.common.thirdlib.network.TResponseListener;
import com.quarelix.common.util.ActivityUtils;
import com.quarelix.common.util.StringUtils;
import com.quarelix.common.util.ToastUtils;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.bean.BaseResponseBean;
import com.fenlatro.ymcourier.customui.EditTextDel;
import com.fenlatro.ymcourier.customui.LoadingDialog;
import com.fenlatro.ymcourier.http.HttpBusiness;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;
import com.fenlatro.ymcourier.utils.AppCacheUtils;
import com.fenlatro.ymcourier.utils.CommonUtils;

/**
 * @function: 设置登录密码/修改登录密码
 */
public class SettingLoginPwdActivity extends BaseActivity {
    private EditTextDel   mEtPwd;
    private EditTextDel   mEtConfimPwd;
    private EditTextDel   mEtSms;
    private TextView      mTvGetCode;
    private LinearLayout  mLlPhoneLogin;
    private TextView      mTvConfim;
    /**
     * Holds the most recently started countdown so onDestroy can cancel it; it stays null until a
     * code request succeeds.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_login_pwd);
        initView();
    }

    private void confim() {
        // Values are trimmed, so leading and trailing spaces do not count toward the password and
        // do not cause a mismatch.
        String pwd = mEtPwd.getText()
                .toString()
                .trim();
        String confimPwd = mEtConfimPwd.getText()
                .toString()
                .trim();
        String sms = mEtSms.getText()
                .toString()
                .trim();
        // Checks run in a fixed order and stop at the first failure: empty new password, empty
        // confirmation, empty code, mismatch, then the format check in CommonUtils.isPassword. For
        // example, "abc123" and "abc124" with a code filled in get only the mismatch message.
        if (StringUtils.isEmpty(pwd)) {
            ToastUtils.showShortSafe("请输入新密码");
            return;
        }
        if (StringUtils.isEmpty(confimPwd)) {
            ToastUtils.showShortSafe("请输入确认新密码");
            return;
        }

        if (StringUtils.isEmpty(sms)) {
            ToastUtils.showShortSafe("请输入验证码");
            return;
        }
        if(!TextUtils.equals(pwd,confimPwd)){
            ToastUtils.showShortSafe("两次密码输入不一致");
            return;
        }
        if(!CommonUtils.isPassword(pwd)){
            ToastUtils.showShortSafe("请输入6-20位数字与字母组合");
            return;
        }

        //检测通过，修改登录密码
        updateLoginPwd(pwd,sms);
    }

    private void updateLoginPwd(String pwd,String sms) {
        LoadingDialog.showDialog(mContext);
        // The new password and the SMS code go in one request; no old password is sent from this
        // screen.
        HttpBusiness.updateLoginPwd(pwd,sms, new TResponseListener<BaseResponseBean<String>>() {
            @Override
            public void onSuccess(BaseResponseBean<String> response) {
                LoadingDialog.dismissDialog(mContext);

                // On status 200 the cached user status records that a password is set and is
                // saved; the old-password screen is then finished along with this one, so going
                // back does not return to it.
                if (response.getStatus() == 200) {//设置成功
                    AppCacheUtils.getUserStatus().setIsSettingPassword(true);
                    AppCacheUtils.saveUserStatus(AppCacheUtils.getUserStatus());
                    ToastUtils.showShortSafe("修改密码成功");
                    //直接关闭原密码页面
                    ActivityUtils.finishTarget(InputOldLoginPwdToUpdateActivity.class);
                    finish();
                } else {
                    ToastUtils.showShortSafe(response.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse response) {
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShortSafe("修改密码失败，请检查网络或稍后再试");
            }
        });
    }

    private void initView() {
        setTitleBarVisible(true);
        // An optional "title" extra lets callers reuse this screen for changing the password;
        // without it the default set-password title is shown.
        String title = getIntent().getStringExtra("title");
        mUiActionBar.setTitleText(StringUtils.isEmpty(title)?"设置登录密码":title);
        mUiActionBar.setLeftDoFinish(mContext);

        mEtPwd = findViewById(R.id.et_pwd);
        mEtConfimPwd = findViewById(R.id.et_confim_pwd);
        mEtSms = findViewById(R.id.et_sms);
        mTvGetCode = findViewById(R.id.tv_get_code);
        mLlPhoneLogin = findViewById(R.id.ll_phone_login);
        mTvConfim = findViewById(R.id.tv_confim);
        mTvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSmsCode();
            }
        });
        mTvConfim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confim();
            }
        });
    }

    //发送验证码
    private void sendSmsCode() {
        String pwd = mEtPwd.getText()
                .toString()
                .trim();
        String confimPwd = mEtConfimPwd.getText()
                .toString()
                .trim();
        // The same password checks as in confim run before a code is requested, but the code field
        // itself is not required here.
        if (StringUtils.isEmpty(pwd)) {
            ToastUtils.showShortSafe("请输入新密码");
            return;
        }
        if (StringUtils.isEmpty(confimPwd)) {
            ToastUtils.showShortSafe("请输入确认新密码");
            return;
        }

        if(!TextUtils.equals(pwd,confimPwd)){
            ToastUtils.showShortSafe("两次密码输入不一致");
            return;
        }
        if(!CommonUtils.isPassword(pwd)){
            ToastUtils.showShortSafe("请输入6-20位数字与字母组合");
            return;
        }
        LoadingDialog.showDialog(mContext);
        //发送验证码
        HttpBusiness.sendSmsForUpdateUserInfo(1, new TResponseListener<BaseResponseBean<String>>() {
            @Override
            public void onSuccess(BaseResponseBean<String> response) {
                LoadingDialog.dismissDialog(mContext);
                // Only status 200 starts the 90-second countdown (90000 ms with 1000 ms ticks); a
                // server rejection or a network error only shows a toast and starts no countdown.
                if (response.getStatus() == 200) {//发送成功
                    ToastUtils.showShortSafe("验证码已发送，请注意查收");
                    //验证码倒计时
                    countDownTimer = new MyCountDownTimer(90000L, 1000L).start();
                } else {
                    ToastUtils.showShortSafe(response.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse response) {
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShortSafe("获取验证码失败，请稍后再试");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further tick and finish callbacks from updating mTvGetCode
        // after the screen is destroyed.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 获取验证码倒计时
     */
    private class MyCountDownTimer extends CountDownTimer {
        /**
         * An inner class, so its callbacks can reach mTvGetCode of the enclosing activity
         * directly.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick keeps the button disabled and shows the whole seconds left using integer
            // division; for example, 89500 ms remaining shows "89s后重新获取".
            mTvGetCode.setEnabled(false);
            mTvGetCode.setText(millisUntilFinished / 1000 + "s后重新获取");
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button is re-enabled with its original label so a new
            // code can be requested.
            mTvGetCode.setEnabled(true);
            mTvGetCode.setText("获取验证码");
        }
    }

}
