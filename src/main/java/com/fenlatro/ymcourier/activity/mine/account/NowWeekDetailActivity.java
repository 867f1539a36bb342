/*
 * Shows this week's breakdown from the AccountMain passed serialized under "data": the date range
 * plus eight figures styled with SpanUtils. Positive pickup and mailing finished values are blue,
 * positive collection and COD expenditures are red, and zero or negative values are dark gray.
 * Each figure becomes clickable only when it is nonzero, opening a detail screen with either
 * weekFinancial or the start and end dates. onCreate reads the extra, then runs initView to bind
 * the views, then refreshUi to fill them.
 */
package com.fenlatro.ymcourier.activity.mine.account;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quarelix.common.util.ActivityUtils;
import com.quarelix.common.util.SpanUtils;
import com.quarelix.common.util.StringUtils;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.bean.AccountMain;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;
import com.fenlatro.ymcourier.utils.CommonUtils;

/**
 * @description: 本周明细
 */
public class NowWeekDetailActivity extends BaseActivity {

    private TextView mTvWeek;
    private TextView mTv1;
    private TextView mTv2;
    private TextView mTv3;
    private TextView mTv4;
    private TextView mTv5;
    private TextView mTv6;
    private TextView mTv7;
    private TextView mTv8;
    /**
     * Set once from the "data" extra and never reloaded, so the screen reflects the snapshot taken
     * at the account page's last successful refresh.
     */
    private AccountMain accountMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_now_week_detail);
        accountMain = (AccountMain) getIntent().getSerializableExtra("data");
        initView();
        refreshUi();

    }

    /**
     * Red only for strictly positive values. For example, 3 gives #ff3b30, while 0 or -1 gives
     * #333333.
     */
    private int getColoRedByNumber(double number){
        if(number > 0){
            return Color.parseColor("#ff3b30");
        }else{
            return Color.parseColor("#333333");
        }
    }

    /**
     * Same rule as the red variant, but with blue for positive values; expenditure figures use red
     * and finished figures use blue.
     */
    private int getColoBlueByNumber(double number){
        if(number > 0){
            return Color.parseColor("#1478ff");
        }else{
            return Color.parseColor("#333333");
        }
    }

    private void refreshUi(){
        // Both dates are converted from yyyy-MM-dd to MM-dd, so the year is dropped and the range
        // reads as month-day~month-day.
        String mDateStart = CommonUtils.timeFormat("yyyy-MM-dd", "MM-dd",accountMain.getStartDate());
        String mDateEnd = CommonUtils.timeFormat("yyyy-MM-dd", "MM-dd",accountMain.getEndDate());
        mTvWeek.setText(mDateStart+"~"+mDateEnd);

        // Each line appends the value and a full-width space, colors that span, then appends the
        // unit uncolored. Amounts go through keep2Decimal; counts are shown as they are.
        SpanUtils.with(mTv1).append(accountMain.getWeekFinancial().getPickupExpressFinishedNum()+"　").setForegroundColor(getColoBlueByNumber(accountMain.getWeekFinancial().getPickupExpressFinishedNum())).append("件").create();
        SpanUtils.with(mTv2).append(StringUtils.keep2Decimal(accountMain.getWeekFinancial().getPickupExpressFinishedAmounts())+"　").setForegroundColor(getColoBlueByNumber(accountMain.getWeekFinancial().getPickupExpressFinishedAmounts())).append("元").create();
        SpanUtils.with(mTv3).append(accountMain.getWeekFinancial().getPickupExpressCollectionExpenditureNum()+"　").setForegroundColor(getColoRedByNumber(accountMain.getWeekFinancial().getPickupExpressCollectionExpenditureNum())).append("件").create();
        SpanUtils.with(mTv4).append(StringUtils.keep2Decimal(accountMain.getWeekFinancial().getPickupExpressCollectionExpenditureAmounts())+"　").setForegroundColor(getColoRedByNumber(accountMain.getWeekFinancial().getPickupExpressCollectionExpenditureAmounts())).append("元").create();
        SpanUtils.with(mTv5).append(accountMain.getWeekFinancial().getPickupExpressCODExpenditureNum()+"　").setForegroundColor(getColoRedByNumber(accountMain.getWeekFinancial().getPickupExpressCODExpenditureNum())).append("件").create();
        SpanUtils.with(mTv6).append(StringUtils.keep2Decimal(accountMain.getWeekFinancial().getPickupExpressCODExpenditureAmounts())+"　").setForegroundColor(getColoRedByNumber(accountMain.getWeekFinancial().getPickupExpressCODExpenditureAmounts())).append("元").create();
        SpanUtils.with(mTv7).append(accountMain.getWeekFinancial().getMailingExpressFinishedNum()+"　").setForegroundColor(getColoBlueByNumber(accountMain.getWeekFinancial().getMailingExpressFinishedNum())).append("件").create();
        SpanUtils.with(mTv8).append(StringUtils.keep2Decimal(accountMain.getWeekFinancial().getMailingExpressFinishedAmounts())+"　").setForegroundColor(getColoBlueByNumber(accountMain.getWeekFinancial().getMailingExpressFinishedAmounts())).append("元").create();

        //仅值不为0才有响应事件
        if(accountMain.getWeekFinancial().getPickupExpressFinishedNum() != 0){
            //寄件数点击事件
            mTv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", accountMain.getWeekFinancial());
                    ActivityUtils.startActivity(mContext, NowWeekSendNumberDescActivity.class, bundle);
                }
            });
        }
        // Amounts are compared with exact != 0.0, so any nonzero amount, including a negative one,
        // enables the click. Each view is gated by its own value, so the count can be clickable
        // while the amount is not.
        if(accountMain.getWeekFinancial().getPickupExpressFinishedAmounts()!= 0.0){
            mTv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", accountMain.getWeekFinancial());
                    bundle.putSerializable("startDate", accountMain.getStartDate());
                    bundle.putSerializable("endDate", accountMain.getEndDate());
                    ActivityUtils.startActivity(mContext, NowWeekSendEarnDescActivity.class, bundle);
                }
            });
        }

        //代收点收款点击事件
        View.OnClickListener collectingClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("startDate", accountMain.getStartDate());
                bundle.putSerializable("endDate", accountMain.getEndDate());
                bundle.putString("title","本周 代收点明细");
                ActivityUtils.startActivity(NowWeekDetailActivity.this, NowWeekCollectingDescActivity.class, bundle);

            }
        };
        // Both views become clickable when either the count or the amount is nonzero, because they
        // share the same destination.
        if(accountMain.getWeekFinancial().getPickupExpressCollectionExpenditureNum() != 0 ||
                accountMain.getWeekFinancial().getPickupExpressCollectionExpenditureAmounts()!= 0.0){
            mTv3.setOnClickListener(collectingClickListener);
            mTv4.setOnClickListener(collectingClickListener);
        }
        //运费支出点击事件
        View.OnClickListener freightClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("startDate", accountMain.getStartDate());
                bundle.putSerializable("endDate", accountMain.getEndDate());
                ActivityUtils.startActivity(NowWeekDetailActivity.this, NowWeekFreightPayDetailActivity.class, bundle);
            }
        };
        if(accountMain.getWeekFinancial().getPickupExpressCODExpenditureNum() != 0 ||
                accountMain.getWeekFinancial().getPickupExpressCODExpenditureAmounts()!= 0.0){
            mTv5.setOnClickListener(freightClickListener);
            mTv6.setOnClickListener(freightClickListener);
        }
        //仅值不为0才有响应事件
        if(accountMain.getWeekFinancial().getMailingExpressFinishedNum() != 0){
            //揽件数点击事件
            mTv7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", accountMain.getWeekFinancial());
                    ActivityUtils.startActivity(mContext, NowWeekTakeNumberDescActivity.class, bundle);
                }
            });
        }
        // The mailing amount is gated independently of the mailing count above and passes
        // weekFinancial rather than the dates.
        if(accountMain.getWeekFinancial().getMailingExpressFinishedAmounts()!= 0.0){
            //揽件收益点击事件
            mTv8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", accountMain.getWeekFinancial());
                    ActivityUtils.startActivity(mContext, NowWeekTakeEarnDescActivity.class, bundle);
                }
            });
        }


    }

    /**
     * Must run before refreshUi, which writes to every one of these views.
     */
    private void initView() {
        setTitleBarVisible(true);
        mUiActionBar.setTitleText("本周明细");
        mUiActionBar.setLeftDoFinish(mContext);

        mTvWeek = findViewById(R.id.tv_week);
        mTv1 = findViewById(R.id.tv1);
        mTv2 = findViewById(R.id.tv2);
        mTv3 = findViewById(R.id.tv3);
        mTv4 = findViewById(R.id.tv4);
        mTv5 = findViewById(R.id.tv5);
        mTv6 = findViewById(R.id.tv6);
        mTv7 = findViewById(R.id.tv7);
        mTv8 = findViewById(R.id.tv8);


    }
}
