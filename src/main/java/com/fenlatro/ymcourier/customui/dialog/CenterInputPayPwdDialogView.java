/*
 * Runs a withdrawal: it shows the amount, collects a six-digit payment password, checks it with
 * the server and then opens an SMS-code popup whose confirmation sends the withdrawal request.
 * Typing goes into the single edit field mPuppetEt, whose watcher redraws six text cells as dots.
 * The confirm button calls valid, which checks the length and then calls
 * HttpBusiness.validPayPassword. On status 200, sendSms opens CenterSendSmsDialogView and that
 * popup's confirm calls HttpBusiness.bringOutMoney. Each request shows LoadingDialog first, and
 * both its success and error callbacks dismiss it.
 */
package com.fenlatro.ymcourier.customui.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelix.common.thirdlib.network.ErrorResponse;
import com.quarelix.common.thirdlib.network.TResponseListener;
import com.quarelix.common.util.StringUtils;
import com.quarelix.common.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.bean.BaseResponseBean;
import com.fenlatro.ymcourier.customui.LoadingDialog;
import com.fenlatro.ymcourier.http.HttpBusiness;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;

/**
 * 功能描述：输入支付密码弹框
 */
public class CenterInputPayPwdDialogView extends CenterPopupView {
    public LinearLayout mInputLayout;
    public EditText mPuppetEt;
    /**
     * The six cells only draw dots; the password itself is kept only in mPuppetEt.
     */
    public TextView mEtCode1, mEtCode2, mEtCode3, mEtCode4, mEtCode5, mEtCode6,mTvConfim,mTvMoney;
    /**
     * A BaseActivity rather than a plain Context, because it hosts LoadingDialog and the XPopup
     * builder for the follow-up SMS popup.
     */
    private BaseActivity mContext;
    public ImageView mIvClose;
    /**
     * Amount to withdraw; it is shown in mTvMoney and passed unchanged to bringOutMoney.
     */
    private double bringMoney=0d;

    public CenterInputPayPwdDialogView(BaseActivity context, double bringMoney) {
        super(context);
        mContext = context;
        this.bringMoney = bringMoney;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_input_pay_pwd;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    private void initView() {
        mTvMoney = findViewById(R.id.tv_money);
        mEtCode1 = findViewById(R.id.et_code1);
        mEtCode2 = findViewById(R.id.et_code2);
        mEtCode3 = findViewById(R.id.et_code3);
        mEtCode4 = findViewById(R.id.et_code4);
        mEtCode5 = findViewById(R.id.et_code5);
        mEtCode6 = findViewById(R.id.et_code6);
        mInputLayout = findViewById(R.id.input_layout);
        mPuppetEt = findViewById(R.id.puppet_et);
        mTvConfim = findViewById(R.id.tv_confim);
        mIvClose = findViewById(R.id.iv_close);
        // The amount is shown behind a currency sign after formatting by StringUtils.keep2Decimal.
        mTvMoney.setText("¥ "+ StringUtils.keep2Decimal(bringMoney));

        mPuppetEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // All six cells are cleared and then refilled from the current length, so deleting
                // shrinks the dots too: going from four characters to three clears cell 4 and
                // redraws cells 1 to 3. A seventh character or more matches no case and draws
                // nothing.
                mEtCode1.setText("");
                mEtCode2.setText("");
                mEtCode3.setText("");
                mEtCode4.setText("");
                mEtCode5.setText("");
                mEtCode6.setText("");
                for (int i = 0; i < s.toString().length(); i++) {
                    switch (i) {
                        case 0:
                            mEtCode1.setText("●");
                            break;
                        case 1:
                            mEtCode2.setText("●");
                            break;
                        case 2:
                            mEtCode3.setText("●");
                            break;
                        case 3:
                            mEtCode4.setText("●");
                            break;
                        case 4:
                            mEtCode5.setText("●");
                            break;
                        case 5:
                            mEtCode6.setText("●");
                            break;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTvConfim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                valid();
            }
        });
    }

    private void valid(){
        // The password is taken from mPuppetEt and trimmed before it is checked.
        String passWord=mPuppetEt.getText().toString().trim();
        if(StringUtils.isEmpty(passWord)){
            ToastUtils.showShortSafe("请输入支付密码");
            return;
        }
        // Anything shorter than six characters, such as five digits, gets the same prompt as an
        // empty field, and no request is sent.
        if(passWord.length()<6){
            ToastUtils.showShortSafe("请输入支付密码");
            return;
        }
        // The loading dialog shown here is dismissed in both onSuccess and onError.
        LoadingDialog.showDialog(mContext);
        HttpBusiness.validPayPassword(passWord, new TResponseListener<BaseResponseBean<String>>() {
            @Override
            public void onSuccess(BaseResponseBean<String> response) {
                LoadingDialog.dismissDialog(mContext);
                // Status 200 means the password matched, so the SMS popup is opened before this
                // one closes. Any other status shows the server message and closes this popup, so
                // a retry needs a new popup. A network error leaves the popup open with the
                // password still typed in.
                if(response.getStatus()==200){
                    //密码正确，弹出短信验证码输入框
                    sendSms();
                    dismiss();
                }else{
                    ToastUtils.showShortSafe(response.getMsg());
                    dismiss();
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShortSafe("校验失败，请检查网络或稍后再试");
            }
        });
    }

    //输入短信验证码后提现
    private void sendSms() {
        // The SMS popup is built on the activity and not on this view, which is dismissed right
        // after sendSms returns. Its confirm hands back the entered code, which is sent together
        // with bringMoney.
        new XPopup.Builder(mContext).asCustom(new CenterSendSmsDialogView(mContext, new OnInputConfirmListener() {
            @Override
            public void onConfirm(String text) {
                LoadingDialog.showDialog(mContext);
                HttpBusiness.bringOutMoney(bringMoney, text,
                        new TResponseListener<BaseResponseBean<String>>() {
                            @Override
                            public void onSuccess(BaseResponseBean<String> response) {
                                LoadingDialog.dismissDialog(mContext);
                                // Success only shows a toast; any other status shows the server
                                // message, and nothing is retried or refreshed here.
                                if (response.getStatus() == 200) {
                                    ToastUtils.showShortSafe("提现成功");
                                }else{
                                    ToastUtils.showShortSafe(response.getMsg());
                                }
                            }

                            @Override
                            public void onError(ErrorResponse errorResponse) {
                                LoadingDialog.dismissDialog(mContext);
                                ToastUtils.showShortSafe("提现失败，请检查网络或稍后再试");
                            }
                        });
            }
        })).show();
    }
}
