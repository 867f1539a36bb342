/*
 * Shows the payment settings, where one row leads to PayPasswordActivity. The cached
 * isSettingPayPassword flag sets the row label in onResume and picks the path on each click. If a
 * password is set, the screen opens in mode 2 straight away. If not, a CenterSendSmsDialogView
 * collects a code first, and confirming it opens the screen in mode 1 with the code attached.
 */
package com.fenlatro.ymcourier.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelix.common.util.ActivityUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.activity.PayPasswordActivity;
import com.fenlatro.ymcourier.customui.dialog.CenterSendSmsDialogView;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;
import com.fenlatro.ymcourier.utils.AppCacheUtils;

/**
 * 支付设置
 */
public class PaySettingActivity extends BaseActivity {
    /**
     * 标题1
     */
    private TextView mTvHeadTitle;
    /**
     * 标题描述
     */
    private TextView mTvHeadDesc;
    /**
     * 设置，修改
     */
    private TextView mTvIntro;
    /**
     * 设置支付密码
     */
    private RelativeLayout mLlSettingPayPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_setting);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //更新支付密码设置
        mTvIntro.setText(AppCacheUtils.getUserStatus().getIsSettingPayPassword() ? "修改" : "设置");
    }

    private void initView() {
        setTitleBarVisible(true);
        mUiActionBar.setTitleText("支付设置");
        mUiActionBar.setLeftDoFinish(mContext);

        mTvHeadTitle = findViewById(R.id.tv_head_title);
        mTvHeadDesc = findViewById(R.id.tv_head_desc);
        mTvIntro = findViewById(R.id.tv_intro);
        mLlSettingPayPwd = findViewById(R.id.ll_setting_pay_pwd);
        mLlSettingPayPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read at click time, so the branch follows the current cached status.
                if (AppCacheUtils.getUserStatus().getIsSettingPayPassword()) {
                    //去修改支付密码
                    Bundle bundle = new Bundle();
                    bundle.putInt("mode", 2);
                    ActivityUtils.startActivity(mContext, PayPasswordActivity.class, bundle);
                } else {
                    //输入验证码
                    showSendPwdDialog();
                }
            }
        });
    }

    /**
     * 验证码输入框
     */
    private void showSendPwdDialog() {
        // The confirmed text is passed on unchanged under "code"; this screen does not check it.
        new XPopup.Builder(mContext).asCustom(new CenterSendSmsDialogView(mContext, new OnInputConfirmListener() {
            @Override
            public void onConfirm(String text) {
                //去设置支付密码
                Bundle bundle = new Bundle();
                bundle.putString("code", text);
                bundle.putInt("mode", 1);
                ActivityUtils.startActivity(mContext, PayPasswordActivity.class, bundle);
            }
        }))
                .show();

    }

}
