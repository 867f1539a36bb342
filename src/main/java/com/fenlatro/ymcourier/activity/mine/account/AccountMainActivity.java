/*
 * Shows the courier's account summary: wallet balance, this week's pickup and mailing counts, and
 * the total, credited and pending amounts. Opening the screen starts a pull-to-refresh, and its
 * listener fetches the summary through HttpBusiness.accountMain. A 200 status hands the data to
 * updateUi; any other status shows the server message. updateUi also rebinds the week-detail and
 * withdraw click handlers, and withdrawing first checks the cached user status in a fixed order: a
 * bound collection account, then a payment password, then a positive balance.
 */
package com.fenlatro.ymcourier.activity.mine.account;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelix.common.thirdlib.network.ErrorResponse;
import com.quarelix.common.thirdlib.network.TResponseListener;
import com.quarelix.common.util.ActivityUtils;
import com.quarelix.common.util.StringUtils;
import com.quarelix.common.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.activity.BalanceDetailsActivity;
import com.fenlatro.ymcourier.activity.BringOutMoneyActivity;
import com.fenlatro.ymcourier.activity.PayPasswordActivity;
import com.fenlatro.ymcourier.activity.mine.BindCollectionMoneyActivity;
import com.fenlatro.ymcourier.bean.AccountMain;
import com.fenlatro.ymcourier.bean.BaseResponseBean;
import com.fenlatro.ymcourier.customui.dialog.CenterSendSmsDialogView;
import com.fenlatro.ymcourier.http.HttpBusiness;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;
import com.fenlatro.ymcourier.utils.AppCacheUtils;

/**
 * @description: 账户首页
 *
 */
public class AccountMainActivity extends BaseActivity {

    private TextView mTvBalance;
    private TextView mTvTakeMoneyOut;
    private TextView mTvNowSend;
    private TextView mTvNowTake;
    private TextView mTvBtnDetail;
    private TextView mTvTotalGet;
    private TextView mTvTotalGeted;
    private TextView mTvTotalGetting;
    /**
     * Pull-to-refresh container with load-more turned off; its refresh listener is the only caller
     * of getAccountMain, so every reload of the summary goes through it.
     */
    private SmartRefreshLayout mSrl;
    private LinearLayout mLlNowWeek;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_main);
        // initView must run before autoRefresh below, because it assigns mSrl and attaches the
        // refresh listener; reversing the order would call autoRefresh on a null field.
        initView();
        //主动调用刷新，代表首次进入页面主动获取接口数据
        mSrl.autoRefresh();

    }

    private void initView() {
        setTitleBarVisible(true);
        mUiActionBar.setTitleText("账户");
        mUiActionBar.setLeftDoFinish(mContext);
        mUiActionBar.setRightText("余额明细");
        mUiActionBar.getRightTV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(mContext, BalanceDetailsActivity.class);

            }
        });
        mTvBalance = findViewById(R.id.tv_balance);
        mTvTakeMoneyOut = findViewById(R.id.tv_take_money_out);
        mTvNowSend = findViewById(R.id.tv_now_send);
        mTvNowTake = findViewById(R.id.tv_now_take);
        mTvBtnDetail = findViewById(R.id.tv_btn_detail);//年周明细按钮
        mTvTotalGet = findViewById(R.id.tv_total_get);
        mTvTotalGeted = findViewById(R.id.tv_total_geted);
        mTvTotalGetting = findViewById(R.id.tv_total_getting);
        mLlNowWeek = findViewById(R.id.ll_now_week);//本周明细
        mSrl = findViewById(R.id.srl);
        mSrl.setEnableLoadMore(false);
        mSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getAccountMain();
            }
        });

        mTvBtnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(mContext, YearsWeekDetailActivity.class);
            }
        });

    }


    /**
     * 刷新UI
     */
    private void updateUi(final AccountMain accountMain) {
        // The balance is formatted with keep2Decimal after a currency sign. The two week counts
        // that follow are wrapped in red font markup and parsed with Html.fromHtml, so only the
        // number is colored and the unit stays plain.
        mTvBalance.setText("￥ " + StringUtils.keep2Decimal(accountMain.getWallet()));
        mTvNowSend.setText(Html.fromHtml("<font color='#ff3b30'>" + accountMain.getWeekFinancial().getPickupExpressFinishedNum() + "</font> 件"));
        mTvNowTake.setText(Html.fromHtml("<font color='#ff3b30'>" + accountMain.getWeekFinancial().getMailingExpressFinishedNum() + "</font> 件"));

        // Totals are concatenated exactly as the getters return them, without keep2Decimal, so
        // their decimal places depend on the response values.
        mTvTotalGet.setText(accountMain.getTotalFinancial().getTotalAccountFinancial() + " 元");
        mTvTotalGeted.setText(accountMain.getTotalFinancial().getInAccountFinancial() + " 元");
        mTvTotalGetting.setText(accountMain.getTotalFinancial().getOutAccountFinancial() + " 元");

        // These listeners are replaced on each successful refresh, so a click always uses the
        // latest AccountMain. Before the first success these views have no handler. The week row
        // sends the whole object as a Serializable under "data", which NowWeekDetailActivity reads
        // back.
        mLlNowWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", accountMain);
                ActivityUtils.startActivity(mContext, NowWeekDetailActivity.class, bundle);
            }
        });
        //提现
        mTvTakeMoneyOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bringOutMoney(accountMain);
            }
        });
    }

    /**
     * 提现
     * @param accountMain
     */
    private void bringOutMoney(final AccountMain accountMain) {
        // The branches are ordered: a user with neither a bound account nor a payment password is
        // sent to bind the account first, and the password prompt appears only on a later attempt.
        if(!AppCacheUtils.getUserStatus().getIsBindingAccount()){
            new XPopup.Builder(mContext).asConfirm("提示", "你需要绑定收款账户才能提现",
                    "取消", "确定",
                    new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            ActivityUtils.startActivity(mContext, BindCollectionMoneyActivity.class);
                        }
                    }, null, false).show();
        }else if (!AppCacheUtils.getUserStatus().getIsSettingPayPassword()){
            new XPopup.Builder(mContext).asConfirm("提示", "你需要设置支付密码才能提现",
                    "取消", "确定",
                    new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Setting a payment password starts with the SMS verification dialog
                            // rather than opening the password screen directly.
                            showSendPwdDialog();
                        }
                    }, null, false).show();
        }else{
            // A zero or negative balance only shows a toast. Otherwise the current balance is
            // passed to the withdraw screen under "money".
            if( accountMain.getWallet() <= 0){
                ToastUtils.showShortSafe("当前不能提现");
            }else{
                Bundle bundle = new Bundle();
                bundle.putDouble("money", accountMain.getWallet());
                ActivityUtils.startActivity(mContext, BringOutMoneyActivity.class, bundle);
            }
        }
    }

    /**
     * 显示验证码弹窗
     */
    private void showSendPwdDialog() {
        // The code entered in the dialog is forwarded to PayPasswordActivity as "code", together
        // with mode 1.
        new XPopup.Builder(mContext).asCustom(new CenterSendSmsDialogView(mContext, new OnInputConfirmListener() {
            @Override
            public void onConfirm(String code) {
                Bundle bundle = new Bundle();
                bundle.putString("code", code);
                bundle.putInt("mode", 1);
                ActivityUtils.startActivity(mContext, PayPasswordActivity.class, bundle);
            }
        })).show();
    }


    private void getAccountMain() {
        HttpBusiness.accountMain(new TResponseListener<BaseResponseBean<AccountMain>>() {
            @Override
            public void onSuccess(BaseResponseBean<AccountMain> response) {
                // The refresh is finished in both callbacks so the spinner always stops. A non-200
                // status or a network error leaves the previously shown values unchanged.
                mSrl.finishRefreshWithNoMoreData();
                if (response.getStatus() == 200) {
                    updateUi(response.getData());
                } else {
                    ToastUtils.showShortSafe(response.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                mSrl.finishRefreshWithNoMoreData();
                ToastUtils.showShortSafe("获取数据失败，请检查网络或稍后再试");
            }
        });
    }


}
