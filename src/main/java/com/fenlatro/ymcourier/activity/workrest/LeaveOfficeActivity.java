/*
 * Shows a courier's resignation screen, picking one of two layouts from the server's answer.
 * onCreate binds two ViewStubs, then getCourierStatus asks for the courier's status. Status 2
 * leads to getCourierInfo and the application form; any other value leads to getLeaveOfficeInfo
 * and the progress view of an existing application. The chosen branch inflates its stub, binds its
 * views and fills them. Its submit or revoke button then sends one more request, and the activity
 * finishes once the server confirms. Every request shows the shared LoadingDialog and dismisses it
 * first thing in both callbacks.
 */
package com.fenlatro.ymcourier.activity.workrest;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelix.common.thirdlib.imageload.GlideUtils;
import com.quarelix.common.thirdlib.network.ErrorResponse;
import com.quarelix.common.thirdlib.network.TResponseListener;
import com.quarelix.common.util.StringUtils;
import com.quarelix.common.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.bean.BaseResponseBean;
import com.fenlatro.ymcourier.bean.CourierInfo;
import com.fenlatro.ymcourier.bean.CourierStatus;
import com.fenlatro.ymcourier.bean.LeaveOfficeInfo;
import com.fenlatro.ymcourier.customui.LoadingDialog;
import com.fenlatro.ymcourier.customui.RoundImageView;
import com.fenlatro.ymcourier.http.HttpBusiness;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;
import com.fenlatro.ymcourier.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds views for two alternative layouts, and only one of them is inflated. Fields for the branch
 * that is not shown stay null. The tv_desc1 to tv_desc5 ids exist in both layouts, so mTvDesc1 to
 * mTvDesc5 are reused by whichever branch runs.
 */
public class LeaveOfficeActivity extends BaseActivity {
    /**
     * Stub for the application form, inflated by updateNotLeaveOfficeUi.
     */
    private ViewStub mVsLeaveOffice;
    /**
     * Stub for the progress view of an existing application, inflated by updateLeaveOfficeingUi.
     */
    private ViewStub mVsLeaveOfficeApplying;

    private TextView mTvDesc1;
    private TextView mTvDesc2;
    private TextView mTvDesc3;
    private TextView mTvDesc4;
    private TextView mTvDesc5;
    private TextView mTvDesc6;
    private EditText mEtReson;
    private ImageView mIvArrowRight;
    private TextView mTvSpUser;
    private RoundImageView mRivUser1;
    private TextView mTvUser1Name;
    private LinearLayout mLlSpUser1;
    private RoundImageView mRivUser2;
    private TextView mTvUser2Name;
    private TextView mTvApply;
    private RoundImageView mRivHead;
    private TextView mTvNickName;
    private TextView mTvAllProcess;
    private RoundImageView mRivHead1;
    private TextView mTvLine1;
    private RoundImageView mRivHead2;
    private TextView mTvLine2;
    private RoundImageView mRivHead3;
    private TextView mTvProcessUserName1;
    private TextView mTvProcessProgress1;
    private TextView mTvProcessTime1;
    private LinearLayout mLlProcess1;
    private TextView mTvProcessUserName2;
    private TextView mTvProcessProgress2;
    private TextView mTvProcessTime2;
    private LinearLayout mLlProcess2;
    private TextView mTvProcessUserName3;
    private TextView mTvProcessProgress3;
    private TextView mTvProcessTime3;
    private LinearLayout mLlProcess3;

    private TextView mTvReLeaveOffice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_office);

        // initView must run before the network call, because the response callbacks inflate the
        // stub fields it assigns.
        initView();
        getCourierStatus();
    }

    /**
     * Fills the application form from the courier profile and prepares the request body that the
     * apply button will submit. ViewStub.inflate works only once per stub, so this should run once
     * per activity instance.
     */
    private void updateNotLeaveOfficeUi(CourierInfo courierInfo) {
        mVsLeaveOffice.inflate();
        // The views live inside the stub, so they can only be found after inflate; binding them
        // earlier would give nulls.
        initNotLeaveOfficeUi();
        mTvDesc1.setText(CommonUtils.getTargetCity(courierInfo.getProvincesId(), courierInfo.getCitiesId(), courierInfo.getAreasId()));
        mTvDesc2.setText(courierInfo.getBusinessName());
        mTvDesc3.setText(courierInfo.getName());
        // A courier type of 2 selects the first label and every other value selects the second.
        // The chosen text is later read back into the request as "duty".
        mTvDesc4.setText(courierInfo.getCourierType() == 2 ? "千秒商家快送员" : "快递站点快送员");
        mTvDesc5.setText(CommonUtils.timeFormat(courierInfo.getAddtime()));
        GlideUtils.getInstance().display(mContext, courierInfo.getBusinessHead(), mRivUser1, R.drawable.icon_default_head);
        GlideUtils.getInstance().display(mContext, courierInfo.getPlatformAdminHead(), mRivUser2, R.drawable.icon_default_head);
        mTvUser1Name.setText(courierInfo.getAdminName());
        mTvUser2Name.setText(courierInfo.getPlatformAdminName());

        // The body is built from the text just put into the views, so the server gets exactly what
        // the user saw. The trim calls drop surrounding spaces from those strings. The numeric
        // identifiers come straight from courierInfo.
        JSONObject object = new JSONObject();
        try {
            object.put("duty", mTvDesc4.getText().toString().trim());
            object.put("dutyArea", mTvDesc1.getText().toString().trim());
            object.put("applicantName", mTvDesc3.getText().toString().trim());
            object.put("dutyBusiness", mTvDesc2.getText().toString().trim());
            object.put("firstExamineNo", courierInfo.getAdminNo());
            object.put("secondExamineNo", courierInfo.getPlatformAdminNo());
            object.put("applicantNo", courierInfo.getCourierNo());
            object.put("entryDate", courierInfo.getAddtime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener captures the same JSONObject on every tap, so the reason added in
        // applyForLeaveOffice is overwritten by each new attempt rather than duplicated.
        mTvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyForLeaveOffice(object);
            }
        });
    }

    /**
     * Adds the typed reason to the prepared body and posts it. A reason that is empty after
     * trimming shows a toast and sends nothing. A body status of 200 counts as success and closes
     * the screen. Any other status shows the server's message, and a transport error shows a fixed
     * message; in both cases the form stays open for another try.
     */
    private void applyForLeaveOffice(JSONObject object) {
        String reasonStr = mEtReson.getText().toString().trim();
        if (StringUtils.isEmpty(reasonStr)) {
            ToastUtils.showShortSafe("请输入离职原因");
            return;
        }
        try {
            // put replaces any earlier leavingReasons value, so retrying after a failure sends
            // only the latest reason.
            object.put("leavingReasons", reasonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LoadingDialog.showDialog(mContext);
        HttpBusiness.applyLeaveOffice(object.toString(), new TResponseListener<BaseResponseBean<String>>() {
            @Override
            public void onSuccess(BaseResponseBean<String> baseResponseBean) {
                LoadingDialog.dismissDialog(mContext);
                if (baseResponseBean.getStatus() == 200) {
                    ToastUtils.showShortSafe("您的离职申请提交成功");
                    finish();
                } else {
                    ToastUtils.showShortSafe(baseResponseBean.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShortSafe("数据获取失败，请稍后再试");
            }
        });
    }

    /**
     * Asks the server to revoke the application with the given id. It also sends the status the
     * application had when the screen was loaded, as a string (status 1 becomes "1"). It closes
     * the screen on a 200 body status and otherwise shows a toast.
     */
    private void cancelApplyForLeaveOffice(String id, String statusStr){
        LoadingDialog.showDialog(mContext);
        HttpBusiness.cancelApplyLeaveOffice(id,statusStr, new TResponseListener<BaseResponseBean<String>>() {
            @Override
            public void onSuccess(BaseResponseBean<String> baseResponseBean) {
                LoadingDialog.dismissDialog(mContext);
                if (baseResponseBean.getStatus() == 200) {
                    ToastUtils.showShortSafe("撤销离职申请成功");
                    finish();
                } else {
                    ToastUtils.showShortSafe(baseResponseBean.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShortSafe("数据获取失败，请稍后再试");
            }
        });
    }

    /**
     * Shows the stored application and its three-step approval chain. Step one is always the
     * applicant with a fixed label and the creation time. Steps two and three are the business
     * reviewer and the platform reviewer, and their labels depend on the status. Like the other
     * update method, it inflates a stub and must run only once.
     */
    private void updateLeaveOfficeingUi(LeaveOfficeInfo leaveOfficeInfo) {
        mVsLeaveOfficeApplying.inflate();
        initApplyingUi();
        mTvDesc1.setText(leaveOfficeInfo.getDutyArea());
        mTvDesc2.setText(leaveOfficeInfo.getDutyBusiness());
        mTvDesc3.setText(leaveOfficeInfo.getApplicantName());
        mTvDesc4.setText(leaveOfficeInfo.getDuty());
        mTvDesc5.setText(CommonUtils.timeFormat(leaveOfficeInfo.getEntryDate()));
        mTvDesc6.setText(leaveOfficeInfo.getLeavingReasons());
        GlideUtils.getInstance().display(mContext, leaveOfficeInfo.getHead(), mRivHead, R.drawable.icon_default_head);
        mTvNickName.setText(leaveOfficeInfo.getApplicantName());

        // Each case sets the overall line plus the step labels that apply. Statuses 0 and 3 never
        // reach the platform step, so they leave step three's label as the layout default. Values
        // outside 0 to 5 match no case and change none of these labels.
        int status = leaveOfficeInfo.getStatus();
        switch (status) {
            case 0://未审核
                mTvAllProcess.setText("等待" + leaveOfficeInfo.getBusinessAdminName() + "审核");
                mTvProcessProgress2.setText("等待审核");
                break;
            case 1://等待平台走审核
                mTvAllProcess.setText("等待" + leaveOfficeInfo.getPlatformAdminName() + "审核");
                mTvProcessProgress2.setText("审核通过");
                mTvProcessProgress3.setText("等待审核");
                break;
            case 2://审核完成
                mTvAllProcess.setText("审核完成");
                mTvProcessProgress2.setText("审核通过");
                mTvProcessProgress3.setText("审核通过");
                break;
            case 3://审核已拒绝
                // Status 3 names the business reviewer as the one who refused. Status 4 below
                // names the platform reviewer and marks step two as passed.
                mTvAllProcess.setText(leaveOfficeInfo.getBusinessAdminName() + "已拒绝离职");
                mTvProcessProgress2.setText("已拒绝");
                break;
            case 4://审核已拒绝
                mTvAllProcess.setText(leaveOfficeInfo.getPlatformAdminName() + "已拒绝离职");
                mTvProcessProgress2.setText("审核通过");
                mTvProcessProgress3.setText("已拒绝");
                break;
            case 5://撤销离职
                mTvAllProcess.setText("离职已撤销");
                // Status 5 clears both reviewer labels, so neither step shows an outcome.
                mTvProcessProgress2.setText("");
                mTvProcessProgress3.setText("");
                break;


        }
        GlideUtils.getInstance().display(mContext, leaveOfficeInfo.getHead(), mRivHead1, R.drawable.icon_default_head);
        GlideUtils.getInstance().display(mContext, leaveOfficeInfo.getBusinessAdminHead(), mRivHead2, R.drawable.icon_default_head);
        GlideUtils.getInstance().display(mContext, leaveOfficeInfo.getPlatformAdminHead(), mRivHead3, R.drawable.icon_default_head);
        mTvProcessUserName1.setText(leaveOfficeInfo.getApplicantName());
        mTvProcessUserName2.setText(leaveOfficeInfo.getBusinessAdminName());
        mTvProcessUserName3.setText(leaveOfficeInfo.getPlatformAdminName());
        mTvProcessProgress1.setText("发起申请");
        mTvProcessTime1.setText(CommonUtils.timeFormat(leaveOfficeInfo.getCreated()));

        // The revoke button is wired for every status. A confirmation popup stands between the tap
        // and the request, and only its confirm button calls cancelApplyForLeaveOffice, with the
        // id and status from the loaded info.
        mTvReLeaveOffice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(mContext)
                        .asConfirm("是否确定撤销离职申请", "", "取消", "确定",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        cancelApplyForLeaveOffice(leaveOfficeInfo.getId(),leaveOfficeInfo.getStatus()+"");
                                    }
                                }
                                , null, false)
                        .show();
            }
        });
    }

    /**
     * First request of the screen, and it decides which branch runs. Only a 200 body status leads
     * on to the second request. The loading dialog is dismissed before the follow-up shows its own
     * dialog, so the two dialogs do not overlap.
     */
    private void getCourierStatus() {
        LoadingDialog.showDialog(mContext);
        HttpBusiness.getCourierStatus(new TResponseListener<BaseResponseBean<CourierStatus>>() {
            @Override
            public void onSuccess(BaseResponseBean<CourierStatus> baseResponseBean) {
                LoadingDialog.dismissDialog(mContext);
                if (baseResponseBean.getStatus() == 200) {
                    // Only status 2 opens the application form. Every other value, including ones
                    // the app does not otherwise handle, loads the existing application instead.
                    if (baseResponseBean.getData().getStatus() == 2) {//在职
                        getCourierInfo();
                    } else {
                        getLeaveOfficeInfo();
                    }
                } else {
                    ToastUtils.showShortSafe(baseResponseBean.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShortSafe("获取数据失败，请检查网络或稍后重试");
            }
        });
    }

    /**
     * Loads the courier profile and hands it to updateNotLeaveOfficeUi when the body status is
     * 200. On any other outcome it shows only a toast, and neither layout is inflated.
     */
    private void getCourierInfo() {
        LoadingDialog.showDialog(mContext);
        HttpBusiness.getCourierInfo(new TResponseListener<BaseResponseBean<CourierInfo>>() {
            @Override
            public void onSuccess(BaseResponseBean<CourierInfo> baseResponseBean) {
                LoadingDialog.dismissDialog(mContext);
                if (baseResponseBean.getStatus() == 200) {
                    updateNotLeaveOfficeUi(baseResponseBean.getData());
                } else {
                    ToastUtils.showShortSafe(baseResponseBean.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShortSafe("获取数据失败，请检查网络或稍后重试");
            }
        });
    }

    /**
     * Loads the current resignation application for updateLeaveOfficeingUi. As with the profile
     * request, a failed answer leaves the screen with just the title bar.
     */
    private void getLeaveOfficeInfo() {
        LoadingDialog.showDialog(mContext);
        HttpBusiness.getLeaveOfficeInfo(new TResponseListener<BaseResponseBean<LeaveOfficeInfo>>() {
            @Override
            public void onSuccess(BaseResponseBean<LeaveOfficeInfo> baseResponseBean) {
                LoadingDialog.dismissDialog(mContext);
                if (baseResponseBean.getStatus() == 200) {
                    updateLeaveOfficeingUi(baseResponseBean.getData());
                } else {
                    ToastUtils.showShortSafe(baseResponseBean.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShortSafe("获取数据失败，请检查网络或稍后重试");
            }
        });
    }


    /**
     * Sets up the title bar with a back action that finishes the activity. It only looks up the
     * stubs here; nothing is inflated until a response arrives.
     */
    private void initView() {
        setTitleBarVisible(true);
        mUiActionBar.setTitleText("申请离职");
        mUiActionBar.setLeftDoFinish(mContext);
        mVsLeaveOffice = findViewById(R.id.vs_leave_office);
        mVsLeaveOfficeApplying = findViewById(R.id.vs_leave_office_applying);

    }

    /**
     * Binds the progress layout's views and must be called right after mVsLeaveOfficeApplying is
     * inflated. Some of these fields are bound but never written by the shown code.
     */
    private void initApplyingUi() {
        mTvDesc1 = findViewById(R.id.tv_desc1);
        mTvDesc2 = findViewById(R.id.tv_desc2);
        mTvDesc3 = findViewById(R.id.tv_desc3);
        mTvDesc4 = findViewById(R.id.tv_desc4);
        mTvDesc5 = findViewById(R.id.tv_desc5);
        mRivHead = findViewById(R.id.riv_head);
        mTvNickName = findViewById(R.id.tv_nick_name);
        mTvAllProcess = findViewById(R.id.tv_all_process);
        mTvDesc6 = findViewById(R.id.tv_desc6);
        mRivHead1 = findViewById(R.id.riv_head1);
        mTvLine1 = findViewById(R.id.tv_line1);
        mRivHead2 = findViewById(R.id.riv_head2);
        mTvLine2 = findViewById(R.id.tv_line2);
        mRivHead3 = findViewById(R.id.riv_head3);
        mTvProcessUserName1 = findViewById(R.id.tv_process_user_name1);
        mTvProcessProgress1 = findViewById(R.id.tv_process_progress1);
        mTvProcessTime1 = findViewById(R.id.tv_process_time1);
        mLlProcess1 = findViewById(R.id.ll_process1);
        mTvProcessUserName2 = findViewById(R.id.tv_process_user_name2);
        mTvProcessProgress2 = findViewById(R.id.tv_process_progress2);
        mTvProcessTime2 = findViewById(R.id.tv_process_time2);
        mLlProcess2 = findViewById(R.id.ll_process2);
        mTvProcessUserName3 = findViewById(R.id.tv_process_user_name3);
        mTvProcessProgress3 = findViewById(R.id.tv_process_progress3);
        mTvProcessTime3 = findViewById(R.id.tv_process_time3);
        mLlProcess3 = findViewById(R.id.ll_process3);

        mTvReLeaveOffice = findViewById(R.id.tv_re_leave_office);
    }

    /**
     * Binds the application form's views and must be called right after mVsLeaveOffice is
     * inflated. The reason field and apply button found here are the ones applyForLeaveOffice and
     * its click listener use.
     */
    private void initNotLeaveOfficeUi() {
        mTvDesc1 = findViewById(R.id.tv_desc1);
        mTvDesc2 = findViewById(R.id.tv_desc2);
        mTvDesc3 = findViewById(R.id.tv_desc3);
        mTvDesc4 = findViewById(R.id.tv_desc4);
        mTvDesc5 = findViewById(R.id.tv_desc5);
        mEtReson = findViewById(R.id.et_reson);
        mTvSpUser = findViewById(R.id.tv_sp_user);
        mRivUser1 = findViewById(R.id.riv_user1);
        mTvUser1Name = findViewById(R.id.tv_user1_name);
        mLlSpUser1 = findViewById(R.id.ll_sp_user1);
        mIvArrowRight = findViewById(R.id.iv_arrow_right);
        mRivUser2 = findViewById(R.id.riv_user2);
        mTvUser2Name = findViewById(R.id.tv_user2_name);
        mTvApply = findViewById(R.id.tv_apply);
    }


}
