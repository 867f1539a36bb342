/*
 * Lets the user move their account to a new mobile number. The form is prefilled from the cached
 * user, and the new number is checked against the server once it looks like a valid mobile. The
 * user then requests a verification code, and the number and code are submitted together. On
 * success the cached user is cleared, LoginActivity is opened with the new number under
 * "loginPhone", and every other activity is finished. The countdownTimer field links the code
 * request, which starts it, with onDestroy, which cancels it.
 */
package com.fenlatro.ymcourier.activity.mine;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelix.common.thirdlib.network.ErrorResponse;
import com.quarelix.common.thirdlib.network.TResponseListener;
import com.quarelix.common.util.ActivityUtils;
import com.quarelix.common.util.RegexUtils;
import com.quarelix.common.util.StringUtils;
import com.quarelix.common.util.ToastUtils;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.activity.LoginActivity;
import com.fenlatro.ymcourier.bean.BaseResponseBean;
import com.fenlatro.ymcourier.customui.EditTextDel;
import com.fenlatro.ymcourier.customui.LoadingDialog;
import com.fenlatro.ymcourier.http.HttpBusiness;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;
import com.fenlatro.ymcourier.utils.AppCacheUtils;

/**
 * 根据身份证信息修改手机号
 */

public class UpdatePhoneActivity extends BaseActivity implements View.OnClickListener{

    /**
     * 当前手机号(不可编辑)
     */
    private TextView mTvNowPhone;
    /**
     * 姓名
     */
    private EditTextDel mEtName;
    /**
     * 身份证号
     */
    private EditTextDel mEtIdNumber;
    /**
     * 验证新手机号
     */
    private EditTextDel mEtPhone;
    /**
     * 短信验证码
     */
    private EditTextDel mEtSms;
    /**
     * 获取验证码
     */
    private TextView mTvGetCode;
    private LinearLayout mLlPhoneLogin;
    /**
     * 确认修改
     */
    private TextView mTvConfim;
    /**
     * Holds the running resend countdown so onDestroy can cancel it; it stays null until a code
     * request first returns status 200.
     */
    private CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_phone);
        initView();
    }

    private void initView(){
        setTitleBarVisible(true);
        mUiActionBar.setTitleText("修改手机号");
        mUiActionBar.setLeftDoFinish(mContext);
        mTvNowPhone = findViewById(R.id.et_now_phone);
        mEtPhone = findViewById(R.id.et_phone);
        mEtSms = findViewById(R.id.et_sms);
        mTvGetCode = findViewById(R.id.tv_get_code);
        mLlPhoneLogin = findViewById(R.id.ll_phone_login);
        mTvConfim = findViewById(R.id.tv_confim);
        mEtName = findViewById(R.id.et_name);
        mEtIdNumber = findViewById(R.id.et_id_number);

        // The read-only current number and the name and ID fields all come from the cached user,
        // so the form opens already filled.
        mTvNowPhone.setText(AppCacheUtils.getUser().getXXPhoneNumber());
        mEtName.setText(AppCacheUtils.getUser().getXXReal_name());
        mEtIdNumber.setText(AppCacheUtils.getUser().getXXIdCardNumber());

        mTvGetCode.setOnClickListener(this);
        mTvConfim.setOnClickListener(this);

        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs on every edit. Once the trimmed text passes RegexUtils.isMobileSimple,
                // each further change that still matches sends another validation request.
                // Clearing the field after a rejection comes back here with an empty string, which
                // the isEmpty check skips, so the clear does not cause another request.
                String targetPhone = mEtPhone.getText().toString().trim();
                if(!StringUtils.isEmpty(targetPhone)){
                    if(RegexUtils.isMobileSimple(targetPhone)){
                        validPhone();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both inputs are read up front for either button, and the switch then applies only the
        // checks that button needs.
        String targetPhone = mEtPhone.getText().toString().trim();
        String smsCode = mEtSms.getText().toString().trim();
        switch (v.getId()){
            case R.id.tv_get_code:
                // 获取验证码
                if(StringUtils.isEmpty(targetPhone)){
                    ToastUtils.showShortSafe("请输入新手机号");
                    return;
                }
                if(!RegexUtils.isMobileSimple(targetPhone)){
                    ToastUtils.showShortSafe("请输入正确的手机号");
                    return;
                }

                // Only the number's format is checked before asking for a code; the typed number
                // itself is not passed to sendSmsCode.
                sendSmsCode();
                break;

            case R.id.tv_confim:
                // 确认修改
                if(StringUtils.isEmpty(targetPhone)){
                    ToastUtils.showShortSafe("请输入新手机号");
                    return;
                }
                if(!RegexUtils.isMobileSimple(targetPhone)){
                    ToastUtils.showShortSafe("请输入正确的手机号");
                    return;
                }
                if(StringUtils.isEmpty(smsCode)){
                    ToastUtils.showShortSafe("请输入验证码");
                    return;
                }
                // Codes shorter than six characters, such as "12345", are rejected here, while
                // longer ones go to the server unchanged.
                if(smsCode.length() < 6){
                    ToastUtils.showShortSafe("请输入正确的验证码");
                    return;
                }

                confimUpdatePhone(targetPhone, smsCode);

                break;
            default:
                break;
        }
    }

    /**
     * 提交修改手机号
     * @param targetPhone
     * @param smsCode
     */
    private void confimUpdatePhone(final String targetPhone, String smsCode) {
        // targetPhone is final because the success callback reads it after this method has
        // returned.
        LoadingDialog.showDialog(mContext);
        HttpBusiness.updatePhone(targetPhone, smsCode, new TResponseListener<BaseResponseBean<String>>() {
            @Override
            public void onSuccess(BaseResponseBean<String> response) {
                LoadingDialog.dismissDialog(mContext);
                // Two conditions must both hold: status 200 and data exactly "true". A 200 with
                // any other data only closes the dialog and shows nothing.
                if (response.getStatus() == 200) {
                    if (TextUtils.equals("true", response.getData())) {
                        ToastUtils.showShortSafe("修改手机号成功，即将重新登录...");
                        // The cached user is set to null before login opens.
                        // finishAllWithOutTarget then closes every activity other than
                        // LoginActivity, this one included.
                        AppCacheUtils.saveUser(null);
                        Bundle bundle = new Bundle();
                        bundle.putString("loginPhone", targetPhone);
                        ActivityUtils.startActivity(mContext, LoginActivity.class, bundle);
                        ActivityUtils.finishAllWithOutTarget(LoginActivity.class);
                    }
                } else {
                    ToastUtils.showShortSafe(response.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShortSafe("修改手机号失败，请检查网络或稍后重试");
            }
        });
    }

    /**
     * 获取验证码
     */
    private void sendSmsCode() {
        LoadingDialog.showDialog(mContext);
        HttpBusiness.sendSmsForUpdateUserInfo(0, new TResponseListener<BaseResponseBean<String>>() {
            @Override
            public void onSuccess(BaseResponseBean<String> response) {
                LoadingDialog.dismissDialog(mContext);
                // The countdown starts only on status 200, so a failed request leaves the button
                // as it was for an immediate retry.
                if(response.getStatus() == 200){
                    ToastUtils.showShortSafe("验证码已发送到你原来的手机，请注意查收");
                    // The timer runs for 90000 ms in 1000 ms steps. Each tick shows the remaining
                    // seconds by integer division, so 45500 ms shows "45s后重新获取". After about 90
                    // seconds onFinish restores the button.
                    countDownTimer = new MyCountDownTimer(90000, 1000).start();
                } else {
                    ToastUtils.showShortSafe(response.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShortSafe("获取验证码失败，请稍后再试");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            // Cancelling stops any later onTick or onFinish call from touching mTvGetCode after
            // the activity is gone.
            countDownTimer.cancel();
        }
    }

    /**
     * Keeps the code button disabled while it shows the seconds left, then re-enables it with its
     * first label when time runs out.
     */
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
            mTvGetCode.setEnabled(false);
            mTvGetCode.setText((millisUntilFinished / 1000) + "s后重新获取");
        }
    }

    /**
     * 根据身份证和姓名验证当前被验证的手机号
     */
    private void validPhone(){
        // The field is read again here rather than passed in, so the check uses whatever the box
        // holds at call time. The name and ID number sent come from the cached user, not from the
        // editable fields.
        String targetPhone = mEtPhone.getText().toString().trim();
        LoadingDialog.showDialog(mContext);
        HttpBusiness.validPhone(targetPhone, AppCacheUtils.getUser().getName(), AppCacheUtils.getUser().getIdCardNumber(), new TResponseListener<BaseResponseBean<String>>() {
            @Override
            public void onSuccess(BaseResponseBean<String> response) {
                LoadingDialog.dismissDialog(mContext);
                if(response.getStatus() == 200){
                    // 可用

                } else {
                    // 不可用
                    ToastUtils.showShortSafe(response.getMsg());
                    // A rejected number is wiped from the box, while a 200 leaves it as typed;
                    // onTextChanged explains why this clear does not start another check.
                    mEtPhone.setText("");
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShortSafe("服务器连接失败，请检查网络或稍后再试");
            }
        });
    }
}
