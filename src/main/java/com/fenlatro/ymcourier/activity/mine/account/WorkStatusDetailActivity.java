/*
 * Fetches one week's work-status record by the id extra and shows it as a column of label and
 * value rows. onCreate reads the id, initView titles the screen from the title extra, and
 * getWorkStatusDetail requests the record behind a loading dialog. Status 200 passes the data to
 * refreshUi; any other status, or a network error, only shows a toast. refreshUi clears the
 * container and appends one inflated row per figure through addRow, joining counts and money with
 * numAndAmount.
 */
package com.fenlatro.ymcourier.activity.mine.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelix.common.thirdlib.network.ErrorResponse;
import com.quarelix.common.thirdlib.network.TResponseListener;
import com.quarelix.common.util.StringUtils;
import com.quarelix.common.util.ToastUtils;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.bean.BaseResponseBean;
import com.fenlatro.ymcourier.bean.WorkStatusDetail;
import com.fenlatro.ymcourier.customui.LoadingDialog;
import com.fenlatro.ymcourier.http.HttpBusiness;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;

/**
 * 工作状态: one week's work figures, fetched by the week's id (extra "id") and shown as
 * label/value rows under the title of the extra "title".
 */
public class WorkStatusDetailActivity extends BaseActivity {

    /**
     * This holds the rows; their order on screen is the order of the addRow calls in refreshUi.
     */
    private LinearLayout mLlContent;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_status_detail);
        // The caller stores the id as a String through putSerializable.
        id = getIntent().getStringExtra("id");
        // initView runs before the request, because refreshUi writes into mLlContent.
        initView();
        getWorkStatusDetail();
    }

    private void initView() {
        setTitleBarVisible(true);
        mUiActionBar.setTitleText(getIntent().getStringExtra("title"));
        mUiActionBar.setLeftDoFinish(mContext);

        mLlContent = findViewById(R.id.ll_content);
    }

    private void getWorkStatusDetail() {
        // The dialog is dismissed on both the success and the error path.
        LoadingDialog.showDialog(mContext);
        HttpBusiness.getWorkStatusDetail(id, new TResponseListener<BaseResponseBean<WorkStatusDetail>>() {
            @Override
            public void onSuccess(BaseResponseBean<WorkStatusDetail> response) {
                LoadingDialog.dismissDialog(mContext);
                if (response.getStatus() == 200) {
                    refreshUi(response.getData());
                } else {
                    ToastUtils.showShortSafe(response.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShortSafe("获取数据失败，请检查网络或稍后再试");
            }
        });
    }

    private void refreshUi(WorkStatusDetail detail) {
        // The String amounts whose getters return the stored text unformatted go through
        // keep2Decimal here.
        mLlContent.removeAllViews();
        // The start and end dates are joined with " ~ " as the server sends them.
        addRow("日期", detail.getStartDate() + " ~ " + detail.getEndDate());
        addRow("区域", detail.getBusinessName());
        addRow("区域承包人数", detail.getBusinessCourierNum() + " 人");
        addRow("出勤天数", detail.getWorkingDates() + " 天");
        addRow("调休天数", detail.getChangedRestDateNum() + " 天");
        addRow("固定休息天数", detail.getFixedRestDateNum() + " 天");
        addRow("缺勤", detail.getAbsenteeismNums() + " 次 / 扣款 " + detail.getAbsenteeismAmounts() + " 元");
        addRow("迟到", detail.getLateNums() + " 次 / 罚款 " + detail.getLateAmounts() + " 元");
        addRow("早退", detail.getEarlyNums() + " 次 / 罚款 " + detail.getEarlyAmounts() + " 元");
        addRow("网点标准完成率", StringUtils.keep2Decimal(detail.getCourierStandardFinishedRate()));
        addRow("完成率", StringUtils.keep2Decimal(detail.getFinishedRate()));
        // 1 达标, 2 不达标; anything else has no verdict.
        addRow("达成网点标准", detail.getNotReachingStandardStatus() == 1 ? "达标"
                : (detail.getNotReachingStandardStatus() == 2 ? "不达标" : "无"));
        addRow("未达标罚款", StringUtils.keep2Decimal(detail.getNotReachingStandardAmounts()) + " 元");
        addRow("上门派件", numAndAmount(detail.getPickupExpressFinishedNum(), StringUtils.keep2Decimal(detail.getPickupExpressFinishedAmounts())));
        addRow("货款", numAndAmount(detail.getPickupExpressCollectionExpenditureNum(), StringUtils.keep2Decimal(detail.getPickupExpressCollectionExpenditureAmounts())));
        addRow("外快", numAndAmount(detail.getPickupExpressCODExpenditureNum(), StringUtils.keep2Decimal(detail.getPickupExpressCODExpenditureAmounts())));
        addRow("拒收", detail.getPickupExpressRefuseBackNum() + " 件");
        addRow("查无此人", detail.getPickupExpressNoUserBackNum() + " 件");
        addRow("转寄件", detail.getPickupExpressChangedBackNum() + " 件");
        // These three amounts go into the row as returned, with no keep2Decimal applied.
        addRow("寄件未入仓", numAndAmount(detail.getPickupBillFirstExpressNotArrivedNum(), detail.getPickupBillFirstExpressNotArrivedAmounts()));
        addRow("上门揽件退件", numAndAmount(detail.getPickupAcceptHandleBackOrderNum(), detail.getPickupAcceptHandleBackOrderAmounts()));
        addRow("退包", numAndAmount(detail.getPickupCancelHandleBackOrderNum(), detail.getPickupCancelHandleBackOrderAmounts()));
        // The 寄件 row takes its money from getAmounts, not from a pickup-named amount.
        addRow("寄件", numAndAmount(detail.getPickupExpressBillNum(), StringUtils.keep2Decimal(detail.getAmounts())));
        addRow("上门揽件盈亏", StringUtils.keep2Decimal(detail.getPickupMailingExpressAmounts()) + " 元");
        addRow("上门揽件毁损/丢失", numAndAmount(detail.getPickupExpressLoseNum(), detail.getPickupExpressLoseAmounts()));
        addRow("邮件揽件数", detail.getMailingExpressStorageNum() + " 件");
        addRow("邮件派件", numAndAmount(detail.getMailingExpressFinishedNum(), StringUtils.keep2Decimal(detail.getMailingExpressFinishedAmounts())));
        addRow("邮件转寄件数", detail.getMailingExpressBillNum() + " 件");
        addRow("寄件盈亏", StringUtils.keep2Decimal(detail.getMailingExpressPackingAmounts()) + " 元");
        addRow("邮件转寄回件", numAndAmount(detail.getMailingExpressBackNum(), detail.getMailingExpressBackAmounts()));
        addRow("邮件设错上门揽件", numAndAmount(detail.getMailingAcceptHandleBackBillNum(), detail.getMailingAcceptHandleBackBillAmounts()));
        addRow("邮件退包", numAndAmount(detail.getMailingCancelHandleBackBillNum(), detail.getMailingCancelHandleBackBillAmounts()));
        addRow("邮件毁损/丢失", numAndAmount(detail.getMailingExpressLoseNum(), detail.getMailingExpressLoseAmounts()));
        // The total is added as returned, without keep2Decimal.
        addRow("当期桶总额", detail.getTotalRewardAmounts() + " 元");
    }

    /**
     * For example, num 3 with amount "12.00" gives "3 件 / 12.00 元". The amount text is inserted as
     * given, so any formatting has to happen before the call.
     */
    private String numAndAmount(int num, String amount) {
        return num + " 件 / " + amount + " 元";
    }

    /**
     * The row is inflated against mLlContent so it takes the container's layout params. Because
     * attachToRoot is false, it has to be added explicitly afterwards.
     */
    private void addRow(String label, String value) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cell_work_status_detail, mLlContent, false);
        ((TextView) view.findViewById(R.id.tv_label)).setText(label);
        ((TextView) view.findViewById(R.id.tv_value)).setText(value);
        mLlContent.addView(view);
    }
}
