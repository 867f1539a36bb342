/*
 * Checks the old login password before a change. confim rejects an empty entry, sends the password
 * to validLoginPwd, and on a 200 status opens SettingLoginPwdActivity with a change title. The
 * forget-password link opens the same activity straight away with a reset title, so the "title"
 * extra is the only difference between the two paths here. On failure a toast is shown and this
 * screen stays open.
 */
package com.fenlatro.ymcourier.activity.mine;

import android.os.Bundle;
import android.view.View;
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

/**
 * 输入旧登录密码进行校验
 */
public class InputOldLoginPwdToUpdateActivity extends BaseActivity {
    /**
     * 输入旧密码
     */
    private EditTextDel mEtPwd;
    /**
     * 忘记密码
     */
    private TextView mTvForgetPwd;
    /**
     * 确认
     */
    private TextView mTvConfim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_login_pwd_to_update);
        initView();
    }

    private void initView() {
        setTitleBarVisible(true);
        mUiActionBar.setTitleText("修改登录密码");
        mUiActionBar.setLeftDoFinish(mContext);

        mEtPwd = findViewById(R.id.et_pwd);
        mTvForgetPwd = findViewById(R.id.tv_forget_pwd);
        mTvConfim = findViewById(R.id.tv_confim);

        // Opens the password screen with no server check at all, passing only the reset title.
        mTvForgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "重置登录密码");
                ActivityUtils.startActivity(mContext, SettingLoginPwdActivity.class, bundle);
            }
        });
        mTvConfim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confim();
            }
        });
    }

    /**
     * 确认
     */
    private void confim() {
        // The input is trimmed, so a password made only of spaces counts as empty and is never
        // sent.
        String oldPwd = mEtPwd.getText().toString().trim();
        if (StringUtils.isEmpty(oldPwd)) {
            ToastUtils.showShortSafe("请输入旧登录密码");
            return;
        }
        // Shown before the request and dismissed in whichever callback runs.
        LoadingDialog.showDialog(mContext);
        HttpBusiness.validLoginPwd(oldPwd, new TResponseListener<BaseResponseBean<String>>() {
            @Override
            public void onSuccess(BaseResponseBean<String> result) {
                LoadingDialog.dismissDialog(mContext);
                // Only status 200 lets the user go on; any other status shows the server message
                // and stays here.
                if (result.getStatus() == 200) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "修改登录密码");
                    // This activity is not finished, so going back from the password screen
                    // returns here.
                    ActivityUtils.startActivity(mContext, SettingLoginPwdActivity.class, bundle);
                } else {
                    ToastUtils.showShortSafe(result.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShortSafe("校验密码失败，请检查网络或稍后再试");
            }
        });


    }

}
