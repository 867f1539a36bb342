package com.fenlatro.ymcourier.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quarelix.common.util.StringUtils;
import com.quarelix.common.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.customui.dialog.CenterInputPayPwdDialogView;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;

/**
 * 提现: shows the balance passed as the double extra "money" and withdraws the entered amount
 * through the pay-password dialog, which then asks for the SMS code and sends the request.
 */
public class BringOutMoneyActivity extends BaseActivity {

    private TextView mTvBalance;
    private EditText mEtMoney;
    private TextView mTvConfim;
    private double money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bring_out_money);
        money = getIntent().getDoubleExtra("money", 0);
        initView();
    }

    private void initView() {
        setTitleBarVisible(true);
        mUiActionBar.setTitleText("提现");
        mUiActionBar.setLeftDoFinish(mContext);

        mTvBalance = findViewById(R.id.tv_balance);
        mEtMoney = findViewById(R.id.et_money);
        mTvConfim = findViewById(R.id.tv_confim);

        mTvBalance.setText("可提现余额：￥ " + StringUtils.keep2Decimal(money));
        // The whole balance is offered by default.
        mEtMoney.setText(StringUtils.keep2Decimal(money));
        mEtMoney.setSelection(mEtMoney.getText().length());
        mTvConfim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bringOutMoney();
            }
        });
    }

    private void bringOutMoney() {
        // Empty or non-numeric text counts as 0.
        double amount = StringUtils.string2Double(mEtMoney.getText().toString().trim());
        if (amount <= 0) {
            ToastUtils.showShortSafe("请输入提现金额");
            return;
        }
        if (amount > money) {
            ToastUtils.showShortSafe("提现金额不能大于余额");
            return;
        }
        new XPopup.Builder(mContext).asCustom(new CenterInputPayPwdDialogView(mContext, amount)).show();
    }
}
