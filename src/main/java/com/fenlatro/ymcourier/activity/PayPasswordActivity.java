/*
 * Entry screen for a six-digit pay password. A puppet EditText takes the typing, and each change
 * spreads its first six characters across six display boxes. The submitted password is rebuilt
 * from those boxes. The "mode" extra picks the flow. In mode 1, reaching six characters sends the
 * password together with the SMS code from the intent. In mode 2, the confirm button verifies the
 * current password. Success, or the forget link after a failure, opens the SMS dialog, which
 * replaces this screen with a mode-1 instance carrying the code.
 */
package com.fenlatro.ymcourier.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelix.common.thirdlib.network.ErrorResponse;
import com.quarelix.common.thirdlib.network.TResponseListener;
import com.quarelix.common.util.StringUtils;
import com.quarelix.common.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.bean.BaseResponseBean;
import com.fenlatro.ymcourier.customui.LoadingDialog;
import com.fenlatro.ymcourier.customui.dialog.CenterSendSmsDialogView;
import com.fenlatro.ymcourier.http.HttpBusiness;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;
import com.fenlatro.ymcourier.utils.AppCacheUtils;

public class PayPasswordActivity extends BaseActivity {
    private String code;
    /**
     * Stays 0 when the intent has no "mode" extra.
     */
    private int mode = 0;//0默认模式，1设置密码，2验证密码，
    private TextView mEtCode1, mEtCode2, mEtCode3, mEtCode4, mEtCode5, mEtCode6;
    private LinearLayout mInputLayout;
    private EditText mPuppetEt;
    private TextView mConfirm;
    private TextView mTvForgetPwd;
    private TextView mTvHint, mTvSetHint1, mTvSetHint2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_password);
        // Null when no "code" extra was passed, which is the case for mode 2 launches from this
        // screen.
        code = getIntent().getStringExtra("code");
        mode = getIntent().getIntExtra("mode", 0);
        // initView must run first because updateUi uses the views it finds.
        initView();
        updateUi();
    }

    /**
     * Only modes 1 and 2 change the layout; any other value keeps the layout's defaults.
     */
    private void updateUi() {
        if (mode == 1) {
            mTvHint.setVisibility(View.INVISIBLE);
            mTvSetHint1.setVisibility(View.VISIBLE);
            mTvSetHint2.setVisibility(View.VISIBLE);
            mTvForgetPwd.setVisibility(View.GONE);
            mConfirm.setVisibility(View.GONE);
            mUiActionBar.setTitleText("设置支付密码");
            // In set mode there is no button: submission happens automatically from
            // refreshBtnEnable once six characters are typed.
            mConfirm.setOnClickListener(null);
        }

        if (mode == 2) {
            mTvHint.setText("验证原6位数字支付密码");
            mTvHint.setVisibility(View.VISIBLE);
            mTvSetHint1.setVisibility(View.GONE);
            mTvSetHint2.setVisibility(View.GONE);
            mTvForgetPwd.setVisibility(View.GONE);
            mConfirm.setVisibility(View.VISIBLE);
            mUiActionBar.setTitleText("验证支付密码");
            // In verify mode nothing is sent automatically; only this button submits.
            mConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    validPassword();
                }
            });
        }
    }

    private void initView() {
        setTitleBarVisible(true);
        mUiActionBar.setTitleText("支付密码");
        mUiActionBar.setLeftDoFinish(mContext);
        mTvHint = findViewById(R.id.tv_hint);
        mEtCode1 = findViewById(R.id.et_code1);
        mEtCode2 = findViewById(R.id.et_code2);
        mEtCode3 = findViewById(R.id.et_code3);
        mEtCode4 = findViewById(R.id.et_code4);
        mEtCode5 = findViewById(R.id.et_code5);
        mEtCode6 = findViewById(R.id.et_code6);
        mTvSetHint1 = findViewById(R.id.tv_set_hint1);
        mTvSetHint2 = findViewById(R.id.tv_set_hint2);
        mInputLayout = findViewById(R.id.input_layout);
        mPuppetEt = findViewById(R.id.puppet_et);
        mConfirm = findViewById(R.id.confirm);
        mTvForgetPwd = findViewById(R.id.tv_forget_pwd);

        mPuppetEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // All boxes are cleared before refilling so that deleting leaves trailing boxes
                // empty. For example, text "123" fills boxes one to three and empties four to six.
                // Characters past the sixth have no case and are not shown.
                mEtCode1.setText("");
                mEtCode2.setText("");
                mEtCode3.setText("");
                mEtCode4.setText("");
                mEtCode5.setText("");
                mEtCode6.setText("");
                for (int i = 0; i < s.toString().length(); i++) {
                    switch (i) {
                        case 0:
                            mEtCode1.setText("" + s.charAt(i));
                            break;
                        case 1:
                            mEtCode2.setText("" + s.charAt(i));
                            break;
                        case 2:
                            mEtCode3.setText("" + s.charAt(i));
                            break;
                        case 3:
                            mEtCode4.setText("" + s.charAt(i));
                            break;
                        case 4:
                            mEtCode5.setText("" + s.charAt(i));
                            break;
                        case 5:
                            mEtCode6.setText("" + s.charAt(i));
                            break;
                    }
                }
                // Called after the boxes are updated, because setPassword reads the password back
                // from the boxes.
                refreshBtnEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    private void refreshBtnEnable() {
        String code = mPuppetEt.getText().toString().trim();
        // The button is enabled by any non-blank input, not only a full six characters.
        mConfirm.setEnabled(!TextUtils.isEmpty(code));
        // Fires on every edit that leaves exactly six characters, so deleting and retyping the
        // last digit in mode 1 submits again.
        if (!StringUtils.isEmpty(code) && code.length() == 6) {
            onInputDone();
        }
    }

    private void onInputDone() {
        if (mode == 1) {//设置密码
            setPassword();
        }
    }

    private void setPassword() {
        // Concatenates the boxes, which mirror the first six characters of the puppet field.
        String password = mEtCode1.getText().toString().trim() +
                mEtCode2.getText().toString().trim() +
                mEtCode3.getText().toString().trim() +
                mEtCode4.getText().toString().trim() +
                mEtCode5.getText().toString().trim() +
                mEtCode6.getText().toString().trim();

        LoadingDialog.showDialog(mContext);
        HttpBusiness.setPayPassword(code, password, new TResponseListener<BaseResponseBean<String>>() {
            @Override
            public void onSuccess(BaseResponseBean<String> bean) {

                LoadingDialog.dismissDialog(mContext);
                if (bean.getStatus() == 200) {
                    // The cached flag is updated and saved so OutManActivity's pay-password check
                    // passes next time.
                    AppCacheUtils.getUserStatus().setIsSettingPayPassword(true);
                    AppCacheUtils.saveUserStatus(AppCacheUtils.getUserStatus());
                    ToastUtils.showShortSafe("设置支付密码成功");
                    finish();

                } else {
                    // On failure the screen stays and the digits remain; only a later edit back to
                    // six characters retries.
                    ToastUtils.showShortSafe(bean.getMsg());
                }

            }

            @Override
            public void onError(ErrorResponse response) {
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShortSafe("设置失败，请检查网络或稍后再试");
            }
        });


    }


    /**
     * Sends only the password, no SMS code; used in mode 2.
     */
    private void validPassword() {
        String password = mEtCode1.getText().toString().trim() +
                mEtCode2.getText().toString().trim() +
                mEtCode3.getText().toString().trim() +
                mEtCode4.getText().toString().trim() +
                mEtCode5.getText().toString().trim() +
                mEtCode6.getText().toString().trim();
        LoadingDialog.showDialog(mContext);
        HttpBusiness.validPayPassword(password, new TResponseListener<BaseResponseBean<String>>() {
            @Override
            public void onSuccess(BaseResponseBean<String> bean) {
                LoadingDialog.dismissDialog(mContext);
                if (bean.getStatus() == 200) {//成功
                    // A correct password leads to the same SMS reset dialog that the forget link
                    // opens.
                    sendSmsToReset();
                } else {
                    ToastUtils.showShortSafe(bean.getMsg());
                    // After any failed check the forget link appears, and it skips verification
                    // and goes straight to the SMS dialog.
                    showForgetPwd();
                }
            }

            @Override
            public void onError(ErrorResponse response) {
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShortSafe("校验失败，请检查网络或稍后再试");
            }
        });
    }

    private void showForgetPwd() {
        mTvForgetPwd.setVisibility(View.VISIBLE);
        mTvForgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSmsToReset();
            }
        });

    }

    private void sendSmsToReset() {
        new XPopup
                .Builder(mContext)
                .asCustom(new CenterSendSmsDialogView(mContext, new OnInputConfirmListener() {
                    @Override
                    public void onConfirm(String text) {
                        // The new instance reads the code and mode 1 in onCreate. CLEAR_TOP plus
                        // finish() closes this mode-2 instance instead of stacking a second one
                        // above it.
                        Intent intent = new Intent(mContext, PayPasswordActivity.class);
                        intent.putExtra("code", text);
                        intent.putExtra("mode", 1);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }))
                .show();
    }
}
