/*
 * Asks for an SMS verification code and passes the typed code to an OnInputConfirmListener.
 * onCreate builds the views and then requests a code at once, so opening the popup sends one SMS
 * request; the get-code button repeats that request. A response with status 200 starts a 90-second
 * MyCountDownTimer, which keeps that button disabled and shows the seconds left;
 * onDetachedFromWindow cancels the timer. Confirm checks that the trimmed input is not empty
 * before it closes the popup and passes the code on.
 */
package com.fenlatro.ymcourier.customui.dialog;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.quarelix.common.thirdlib.network.ErrorResponse;
import com.quarelix.common.thirdlib.network.TResponseListener;
import com.quarelix.common.util.StringUtils;
import com.quarelix.common.util.ToastUtils;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.bean.BaseResponseBean;
import com.fenlatro.ymcourier.customui.EditTextDel;
import com.fenlatro.ymcourier.customui.LoadingDialog;
import com.fenlatro.ymcourier.http.HttpBusiness;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;
import com.fenlatro.ymcourier.utils.AppCacheUtils;

public class CenterSendSmsDialogView extends CenterPopupView {


    public EditTextDel mEtSms;
    public TextView mTvGetCode;
    public TextView mTvCancel;
    public TextView mTvConfim;
    private TextView mTvTopHint;

    /**
     * Typed as BaseActivity because LoadingDialog is shown and dismissed against it around each
     * request.
     */
    private BaseActivity mContext;
    private OnInputConfirmListener onInputConfirmListener;
    /**
     * Null until the first successful send; each later success stores its new timer here, and only
     * the timer stored here is cancelled on detach.
     */
    private CountDownTimer countDownTimer;

    public CenterSendSmsDialogView(BaseActivity context, OnInputConfirmListener onInputConfirmListener) {
        super(context);
        mContext = context;
        this.onInputConfirmListener = onInputConfirmListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        sendSmsCode();
    }

    private void initView() {
        mEtSms = findViewById(R.id.et_sms);
        mTvGetCode = findViewById(R.id.tv_get_code);
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvConfim = findViewById(R.id.tv_confim);
        mTvTopHint = findViewById(R.id.tv_top_hint);
        // Reads the cached user while the view is built, so a user must already be stored in
        // AppCacheUtils.
        mTvTopHint.setText("输入手机尾" + AppCacheUtils.getUser().getLast4PhoneNumber() + "接收到的短信验证码");

        mTvGetCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                sendSmsCode();
            }
        });
        mTvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mTvConfim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input is trimmed first, so input made only of whitespace is checked as empty
                // and keeps the popup open with a toast.
                String code = mEtSms.getText().toString().trim();
                if (StringUtils.isEmpty(code)) {
                    ToastUtils.showShortSafe("请输入验证码");
                    return;
                }
                dismiss();
                onInputConfirmListener.onConfirm(code);
            }
        });
    }

    private void sendSmsCode() {
        LoadingDialog.showDialog(mContext);
        // Both callbacks dismiss the loading dialog first. Only status 200 starts the countdown;
        // any other status shows the server message.
        HttpBusiness.sendSmsForUpdateUserInfo(1, new TResponseListener<BaseResponseBean<String>>() {
            @Override
            public void onSuccess(BaseResponseBean<String> bean) {
                LoadingDialog.dismissDialog(mContext);
                if (bean.getStatus() == 200) {
                    ToastUtils.showShortSafe("验证码已发送，请注意查收");
                    //发送成功 倒计时
                    countDownTimer = new MyCountDownTimer(90 * 1000, 1000).start();
                } else {
                    ToastUtils.showShortSafe(bean.getMsg());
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
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Each caller shows a new dialog, so a dismissed one never needs its countdown again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_send_sms;
    }

    // 计时器
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Disables the button again on every tick and shows whole seconds by integer division; for
         * example, 45600 ms left shows 45.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            mTvGetCode.setEnabled(false);
            mTvGetCode.setText( millisUntilFinished / 1000 + "s后重新获取");
        }

        @Override
        public void onFinish() {
            mTvGetCode.setEnabled(true);
            mTvGetCode.setText("获取验证码");
        }
    }
}
