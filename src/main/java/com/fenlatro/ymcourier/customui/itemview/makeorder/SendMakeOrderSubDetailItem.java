/*
 * Renders one pickup item of a delivery voucher as a row, and lets the courier record how that
 * item was handled. The constructor stores the item bean, the whole voucher and the ordering
 * flags, then inflates the layout and fills it once from the bean, choosing the status text,
 * colour, icon and click action from its billType. For pending items, tapping the icon passes
 * through ordering checks and opens a handling dialog. Each choice then either opens the upload
 * activity after the waybill number is checked, or sends handleSendExpress with a numeric status.
 * On success the bean is updated and EventBus events are posted, while the static
 * SendMakeOrderDetailActivity.handleBillFirstExpress flag is read and then cleared.
 */
package com.fenlatro.ymcourier.customui.itemview.makeorder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelix.common.thirdlib.eventbus.EventBusUtils;
import com.quarelix.common.thirdlib.eventbus.EventParam;
import com.quarelix.common.thirdlib.network.ErrorResponse;
import com.quarelix.common.thirdlib.network.RequestParams;
import com.quarelix.common.thirdlib.network.TResponseListener;
import com.quarelix.common.util.ActivityUtils;
import com.quarelix.common.util.StringUtils;
import com.quarelix.common.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.fenlatro.ymcourier.AppConfig;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.activity.UploadForSendedExpressActivity;
import com.fenlatro.ymcourier.activity.makeorder.SendMakeOrderDetailActivity;
import com.fenlatro.ymcourier.bean.BaseResponseBean;
import com.fenlatro.ymcourier.bean.SendVoucherSubDetail;
import com.fenlatro.ymcourier.customui.LoadingDialog;
import com.fenlatro.ymcourier.customui.dialog.CenterSendExpressHandleDialogView;
import com.fenlatro.ymcourier.customui.dialog.SeeSendedImageDialog;
import com.fenlatro.ymcourier.customui.dialog.WayBillSelectDialog;
import com.fenlatro.ymcourier.http.HttpBusiness;
import com.fenlatro.ymcourier.utils.AppCacheUtils;
import com.fenlatro.ymcourier.utils.CommonUtils;
import com.fenlatro.ymcourier.utils.QrManager;

/**
 * setData runs only from the constructor, so when a request succeeds and the bean's billType
 * changes, no code in this class redraws the row; the posted events are the only outward signal of
 * the change.
 */
@Deprecated
public class SendMakeOrderSubDetailItem extends LinearLayout {

    /**
     * Kept alongside getContext() and cast to Activity in several click handlers, so the row must
     * be built with an Activity context or those casts throw.
     */
    private Context context;

    /**
     * Checked second in handlerExpress; false blocks handling with a toast asking to finish the
     * previous order first.
     */
    private boolean isBeforeUserFinish;


    /**
     * Checked first in handlerExpress; any non-empty value blocks handling, and the value is shown
     * inside the toast text.
     */
    private String isBeforeFinishPlotName;

    //当前物件的下标
    private int currentPostion;

    /**
     * These views are bound in init() from item_send_make_order_sub_detail and stay null until it
     * runs, which is why setData must come after init.
     */
    public TextView mTvDesc1;

    public TextView mTvDesc2;

    public TextView mTvDesc3;

    public TextView mTvDesc4;

    /**
     * Shares the status slot with mTvDesc4; for billType 0 or 1 it is the only visible part of the
     * slot and acts as the handle button.
     */
    public ImageView mIvDesc4;

    /**
     * Shown only when expressPrice is above zero; no branch sets it back to GONE, so otherwise its
     * visibility is whatever the layout declares.
     */
    public TextView mTvDk;

    public TextView mTvYf;

    /**
     * Made visible only when tallyLose equals 1; any other value leaves the layout's default.
     */
    public TextView mTvGetBack;


    /**
     * The item this row shows. The request callbacks mutate it in place (billType, handled,
     * expressBackHandleStatus), so other holders of the same bean see the new state.
     */
    private SendVoucherSubDetail.PickupMessagesBean data;

    /**
     * Whole voucher this item belongs to. Its pickupMessages list drives the previous-item check
     * and the lost-back status choice, and the whole object is posted with CODE_SENDED_ALL.
     */
    private SendVoucherSubDetail sendVoucherSubDetail;

    /**
     * Passed on as collectionSellerNo to the upload activity, and to the collection request only
     * when it is non-empty and not "0".
     */
    private String collectionNo;

    /**
     * Fields must be assigned before init and setData run, because setData reads data and
     * sendVoucherSubDetail through the views that init binds.
     */
    public SendMakeOrderSubDetailItem(Context context, String collectionNo, String isBeforeFinishPlotName, boolean isBeforeUserFinish, int currentPostion, SendVoucherSubDetail sendVoucherSubDetail, SendVoucherSubDetail.PickupMessagesBean data) {
        super(context);
        this.context = context;
        this.collectionNo = collectionNo;
        this.data = data;

        this.isBeforeUserFinish = isBeforeUserFinish;
        this.currentPostion = currentPostion;
        this.sendVoucherSubDetail = sendVoucherSubDetail;
        this.isBeforeFinishPlotName = isBeforeFinishPlotName;
        init();
        setData();
    }

    /**
     * 设置数据
     */
    private void setData() {
        // expressFlag 0 gives the in-box label; any other value, not just 1, gives the out-of-box
        // label.
        mTvDesc1.setText(data.getExpressFlag() == 0 ? "箱内件" : "箱外件");
        mTvDesc2.setText(data.getPickupCode());
        mTvDesc3.setText(data.getXXCourierNumber());

        // Each amount label appears only for a strictly positive value; for example expressPrice
        // 12.5 shows the loan label with the amount formatted by keep2Decimal, while 0 or a
        // negative value leaves the view untouched.
        if (data.getExpressPrice() > 0) {
            mTvDk.setVisibility(VISIBLE);
            mTvDk.setText("贷款 " + StringUtils.keep2Decimal(data.getExpressPrice()) + " 元");
        }
        if (data.getExpressPostPrice() > 0) {
            mTvYf.setVisibility(VISIBLE);
            mTvYf.setText("运费 " + StringUtils.keep2Decimal(data.getExpressPostPrice()) + " 元");
        }

        // Only the value 1 reveals the get-back label; nothing here attaches a click action to it.
        if (data.getTallyLose() == 1) {
            mTvGetBack.setVisibility(VISIBLE);
        }

        // Resets the status slot to a known baseline: no image, image hidden, no listeners, empty
        // text in gold, text visible. Each switch case then changes only what it needs, and
        // unknown types keep this baseline.
        mIvDesc4.setImageDrawable(null);
        mIvDesc4.setVisibility(GONE);
        mIvDesc4.setOnClickListener(null);
        mTvDesc4.setText("");
        mTvDesc4.setTextColor(ContextCompat.getColor(getContext(), R.color.color_e0b450));
        mTvDesc4.setOnClickListener(null);
        mTvDesc4.setVisibility(VISIBLE);

        // Cases 0 and 1 share one branch. Every other case keeps mTvDesc4 visible and sets its own
        // text and colour.
        switch (data.getBillType()) {
            // Only pending items get an action that leads to handlerExpress. The text is hidden
            // and the finger icon becomes the clickable target.
            case 0://未派送
            case 1:
                mTvDesc4.setVisibility(GONE);
                mIvDesc4.setImageResource(R.drawable.icon_logo_finger);
                mIvDesc4.setVisibility(VISIBLE);
                mIvDesc4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handlerExpress();
                    }
                });
                break;
            case 2://等待代收
                mTvDesc4.setText("等待代收");
                mTvDesc4.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
                break;
            // The photo icon is shown, but the click listener sits on the text, not on the icon.
            // Confirming the image dialog opens the upload activity with orderNum, id and the
            // current list of sign-file URLs.
            case 3://已送达
                mIvDesc4.setImageResource(R.drawable.icon_logo_photo);
                mIvDesc4.setVisibility(VISIBLE);
                mTvDesc4.setText("已送达");
                mTvDesc4.setTextColor(ContextCompat.getColor(getContext(), R.color.color_7df570));
                // The image list is read when the click happens, not when the row is built, so
                // later changes to the bean's list show up in the dialog.
                mTvDesc4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SeeSendedImageDialog dialog = new SeeSendedImageDialog(context, data.getExpressSignFilsArr());
                        dialog.setOnConfirmListener(new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                Bundle bundle = new Bundle();
                                bundle.putString("orderNum", sendVoucherSubDetail.getOrderNo());
                                bundle.putString("id", data.getId());
                                bundle.putStringArrayList("imageUrlList", data.getExpressSignFilsArr());
                                ActivityUtils.startActivity((Activity) context, UploadForSendedExpressActivity.class, bundle);
                            }
                        });
                        dialog.show();
                    }
                });
                break;
            // For cases 4 to 6, expressBackHandleStatus 0 picks the "returned" wording and any
            // other value the "stored" wording; for example billType 4 with status 1 shows the
            // refused-and-stored label in gold.
            case 4://拒收退回
                if (data.getExpressBackHandleStatus() == 0) {
                    mTvDesc4.setText("拒收退回");
                } else {
                    mTvDesc4.setText("拒收入库");
                }
                mTvDesc4.setTextColor(ContextCompat.getColor(getContext(), R.color.color_e0b450));
                break;
            case 5://无人退回
                if (data.getExpressBackHandleStatus() == 0) {
                    mTvDesc4.setText("无人退回");
                } else {
                    mTvDesc4.setText("无人入库");
                }
                mTvDesc4.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff3b30));
                break;
            case 6://变更退回
                if (data.getExpressBackHandleStatus() == 0) {
                    mTvDesc4.setText("变更退回");
                } else {
                    mTvDesc4.setText("变更入库");
                }
                mTvDesc4.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff3b30));
                break;
            // The label stays in the baseline gold colour but becomes clickable to start
            // recovering the lost item.
            case 7://派件丢失
                mTvDesc4.setText("派件丢失");
                mTvDesc4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Recovery is refused only when the voucher state is exactly 1; any other
                        // state starts the waybill check in getLostExpressBack.
                        if (sendVoucherSubDetail.getState() != 1) {
                            getLostExpressBack();
                        } else {
                            ToastUtils.showShortSafe("当前已不能对该快件找回");
                        }
                    }
                });
                break;
            // Label only, with no click action and the baseline colour.
            case 8://理货丢失
                mTvDesc4.setText("理货丢失");

                break;
            // collectionSellerHandleExpressStatus 0 means delivery-complete. Any other value means
            // collection-complete, except 5, which first gets the collection-complete text and is
            // then overwritten with the lost wording in red.
            case 9:
                if (data.getCollectionSellerHandleExpressStatus() == 0) {
                    // With an empty sign-file list the delivery-complete label shows no photo icon
                    // and has no click action; with files it behaves like case 3.
                    if (StringUtils.isEmpty(data.getExpressSignFilsArr())) {
                        mTvDesc4.setText("派送完成");
                        mTvDesc4.setTextColor(ContextCompat.getColor(getContext(), R.color.color_7df570));
                    } else {
                        mIvDesc4.setImageResource(R.drawable.icon_logo_photo);
                        mIvDesc4.setVisibility(VISIBLE);
                        mTvDesc4.setText("派送完成");
                        mTvDesc4.setTextColor(ContextCompat.getColor(getContext(), R.color.color_7df570));
                        mTvDesc4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SeeSendedImageDialog dialog = new SeeSendedImageDialog(context, data.getExpressSignFilsArr());
                                dialog.setOnConfirmListener(new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("orderNum", sendVoucherSubDetail.getOrderNo());
                                        bundle.putString("id", data.getId());
                                        bundle.putStringArrayList("imageUrlList", data.getExpressSignFilsArr());
                                        ActivityUtils.startActivity((Activity) context, UploadForSendedExpressActivity.class, bundle);
                                    }
                                });
                                dialog.show();
                            }
                        });
                    }
                } else {
                    // Reached for every non-zero collection status; the check below only overrides
                    // it when the value is 5.
                    mTvDesc4.setText("代收完成");
                    mTvDesc4.setTextColor(ContextCompat.getColor(getContext(), R.color.color_e0b450));
                    if (data.getCollectionSellerHandleExpressStatus() == 5) {
                        mTvDesc4.setText("代收丢失");
                        mTvDesc4.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff3b30));
                    }
                }
                break;
            // Unknown billTypes keep the baseline from above: a visible, empty gold text and no
            // icon.
            default:
                break;
        }
    }

    /**
     * 丢失快件回退处理
     */
    private void getLostExpressBack() {
        // The dialog offers two ways to identify the item. Type 0 scans a code and type 1 takes
        // manual input. Either result must equal data.getCourierNumber() exactly before
        // getlostBack runs; a mismatch only shows a toast.
        new WayBillSelectDialog(getContext(), new WayBillSelectDialog.OnWayBillSelectListener() {
            @Override
            public void onClickItem(int type) {
                // The scanned value is compared with getCourierNumber, not with the
                // getXXCourierNumber value shown in mTvDesc3.
                if (type == 0) {
                    CommonUtils.toScan((Activity) getContext(), new QrManager.OnScanResultCallback() {
                        @Override
                        public void onScanSuccess(String result) {
                            if (TextUtils.equals(result, data.getCourierNumber())) {
                                getlostBack();
                            } else {
                                ToastUtils.showShortSafe("请输入取件码对应的快件");
                            }
                        }
                    });
                } else if (type == 1) {
                    String text = null;
                    // When mCurrentEnv is anything but 2, the input box is prefilled with the
                    // expected number, so confirming without typing passes the check; in
                    // environment 2 it starts empty.
                    if (AppConfig.mCurrentEnv != 2) {
                        text = data.getCourierNumber();
                    }
                    new XPopup.Builder(getContext())
                            .autoOpenSoftInput(true)
                            .asInputConfirm("手动输入运单号", null, text, "输入运单号", new OnInputConfirmListener() {
                                @Override
                                public void onConfirm(String text) {
                                    if (TextUtils.equals(text, data.getCourierNumber())) {
                                        getlostBack();
                                    } else {
                                        ToastUtils.showShortSafe("请输入取件码对应的快件");
                                    }
                                }
                            })
                            .show();
                }
            }
        }).show();
    }

    /**
     * 发起丢失快件跳转拍照界面处理
     */
    private void getlostBack() {
        // The status depends on the whole voucher, not on this item. It starts at 3 and becomes 5
        // if any item in pickupMessages has billType 5. For example, types [3, 7, 5] stop the loop
        // at index 2 with status 5.
        int status = 3;
        // getPickupMessages() is called again on each pass and must not be null, or this throws.
        for (int i = 0; i < sendVoucherSubDetail.getPickupMessages().size(); i++) {
            if (sendVoucherSubDetail.getPickupMessages().get(i).getBillType() == 5) {
                status = 5;
                break;
            }
        }
        // With status 3 nothing is sent and the bean is not changed here; the upload activity
        // receives the order, waybill, id, pickup code, seller, the bill employee under the key
        // tallyEmployeeNo, the bill and the user.
        if (status == 3) {
            Bundle bundle = new Bundle();
            bundle.putString("orderNum", sendVoucherSubDetail.getOrderNo());
            bundle.putString("wayBillNum", data.getCourierNumber());
            bundle.putString("id", data.getId());
            bundle.putString("pickupCode", data.getPickupCode());
            bundle.putString("sellerNo", data.getSellerNo());
            bundle.putString("tallyEmployeeNo", sendVoucherSubDetail.getBillEmployeeNo());
            bundle.putString("billNo", sendVoucherSubDetail.getBillNo());
            bundle.putString("userNo", sendVoucherSubDetail.getUserNo());
            ActivityUtils.startActivity((Activity) getContext(), UploadForSendedExpressActivity.class, bundle);
        } else {
            // The loading dialog is shown before the request and dismissed in both callbacks, so
            // every path through the response closes it.
            LoadingDialog.showDialog((Activity) getContext());
            RequestParams params = new RequestParams();
            params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
            params.add("token", AppCacheUtils.getUser().getToken());
            params.add("id", data.getId());
            params.add("orderNo", sendVoucherSubDetail.getOrderNo());
            params.add("pickupCodes", data.getPickupCode());
            params.add("sellerNo", data.getSellerNo());
            params.add("status", status);
            params.add("type", 0);
            params.add("userNo", sendVoucherSubDetail.getUserNo());
            params.add("businessNo", AppCacheUtils.getUser().getBusinessAreaBigNo());
            params.add("billNo", sendVoucherSubDetail.getBillNo());
            // The extra flag is added only while the static value is exactly "0"; null or any
            // other value omits it.
            if (TextUtils.equals("0", SendMakeOrderDetailActivity.handleBillFirstExpress)) {
                params.add("handleBillFirstExpress", "1");
            }
            HttpBusiness.handleSendExpress(params, new TResponseListener<BaseResponseBean<String>>() {
                @Override
                public void onSuccess(BaseResponseBean<String> result) {
                    LoadingDialog.dismissDialog((Activity) getContext());
                    if (result.getStatus() == 200) {
                        // Cleared on any 200 reply, even when data is not "true", so later
                        // requests in this bill no longer carry handleBillFirstExpress.
                        SendMakeOrderDetailActivity.handleBillFirstExpress = null;
                        // Success needs both HTTP-level status 200 and the data string "true";
                        // otherwise the server message is shown and the bean stays as it was.
                        if (TextUtils.equals("true", result.getData())) {
                            data.setBillType(5);
                            data.setHandled(true);
                            allHandle(sendVoucherSubDetail);
                            EventBusUtils.postEvent(new EventParam(EventParam.CODE_LOST_BACK));
                        } else {
                            ToastUtils.showShortSafe(result.getMsg());
                        }
                    } else {
                        ToastUtils.showShortSafe(result.getMsg());
                    }
                }

                @Override
                public void onError(ErrorResponse error) {
                    LoadingDialog.dismissDialog((Activity) getContext());
                    ToastUtils.showShortSafe("获取数据失败，请检查网络或稍后再试");
                }
            });
        }
    }

    /**
     * The three gates run in this order and each returns early: a blocking plot name, an
     * unfinished previous order, then an unhandled previous item in this voucher. After them, the
     * handling dialog opens.
     */
    private void handlerExpress() {
        if (!StringUtils.isEmpty(isBeforeFinishPlotName)) {
            ToastUtils.showShort("请先将 " + isBeforeFinishPlotName + " 的快件派送完毕");
            return;
        }
        //判断前面的快件是否已经处理，如果已处理则允许操作
        if (!isBeforeUserFinish) {
            ToastUtils.showShort("请先将上一个订单派送完成后再操作");
            return;
        }

        if (!isBeforeExpressFinish(currentPostion)) {
            ToastUtils.showShort("请先将上一个快件派送完成后再操作");
            return;
        }

        // The collection choice is offered only when the voucher is a collection plot and its
        // distributionType is not 1; for example, a collection plot with distributionType 1 hides
        // it.
        boolean showCollection = sendVoucherSubDetail.isCollectionPlot() && sendVoucherSubDetail.getDistributionType() != 1;
        new XPopup.Builder(getContext()).asCustom(new CenterSendExpressHandleDialogView(getContext(), showCollection, new CenterSendExpressHandleDialogView.ExpressHandleSelectListener() {
            @Override
            public void onExPressHandleSelect(int handleType) {
                //1已派送 2变更退回 3派件丢失 4拒收退回 5代收
                if (handleType == 1) {
                    // Choices 2, 3 and 4 send their request straight away without a waybill check;
                    // only choices 1 and 5 require the number to match first.
                    handleExpressSended();
                }
                if (handleType == 2) {
                    handleExpressChangeBack();
                }
                if (handleType == 3) {
                    handleExpressLost();
                }
                if (handleType == 4) {
                    handleExpressRefusedBack();
                }
                if (handleType == 5) {
                    // Same scan-or-type check as getLostExpressBack, including the
                    // environment-dependent prefill, before the collection request is sent.
                    new WayBillSelectDialog(getContext(), new WayBillSelectDialog.OnWayBillSelectListener() {
                        @Override
                        public void onClickItem(int type) {
                            if (type == 0) {
                                CommonUtils.toScan((Activity) getContext(), new QrManager.OnScanResultCallback() {
                                    @Override
                                    public void onScanSuccess(String result) {
                                        if (TextUtils.equals(result, data.getCourierNumber())) {
                                            handleCollection();
                                        } else {
                                            ToastUtils.showShortSafe("请输入取件码对应的快件");
                                        }
                                    }
                                });
                            } else if (type == 1) {
                                String text = null;
                                if (AppConfig.mCurrentEnv != 2) {
                                    text = data.getCourierNumber();
                                }
                                new XPopup.Builder(getContext())
                                        .autoOpenSoftInput(true)
                                        .asInputConfirm("手动输入运单号", null, text, "输入运单号", new OnInputConfirmListener() {
                                            @Override
                                            public void onConfirm(String text) {
                                                if (TextUtils.equals(text, data.getCourierNumber())) {
                                                    handleCollection();
                                                } else {
                                                    ToastUtils.showShortSafe("请输入取件码对应的快件");
                                                }
                                            }
                                        })
                                        .show();
                            }
                        }
                    }).show();
                }
            }
        }))
                .show();
    }

    /**
     * A delivered item is not reported here. After the waybill matches, the upload activity opens,
     * and any status change is left to that screen; this bean is not modified.
     */
    private void handleExpressSended() {
        new WayBillSelectDialog(getContext(), new WayBillSelectDialog.OnWayBillSelectListener() {
            @Override
            public void onClickItem(int type) {
                if (type == 0) {
                    CommonUtils.toScan((Activity) getContext(), new QrManager.OnScanResultCallback() {
                        @Override
                        public void onScanSuccess(String result) {
                            if (TextUtils.equals(result, data.getCourierNumber())) {
                                // Nine extras are passed: the eight used by getlostBack plus
                                // collectionSellerNo, which may be null or "0" as received.
                                Bundle bundle = new Bundle();
                                bundle.putString("orderNum", sendVoucherSubDetail.getOrderNo());
                                bundle.putString("wayBillNum", data.getCourierNumber());
                                bundle.putString("id", data.getId());
                                bundle.putString("pickupCode", data.getPickupCode());
                                bundle.putString("sellerNo", data.getSellerNo());
                                bundle.putString("tallyEmployeeNo", sendVoucherSubDetail.getBillEmployeeNo());
                                bundle.putString("billNo", sendVoucherSubDetail.getBillNo());
                                bundle.putString("userNo", sendVoucherSubDetail.getUserNo());
                                bundle.putString("collectionSellerNo", collectionNo);
                                ActivityUtils.startActivity((Activity) getContext(), UploadForSendedExpressActivity.class, bundle);
                            } else {
                                ToastUtils.showShortSafe("请输入取件码对应的快件");
                            }
                        }
                    });
                } else if (type == 1) {
                    String text = null;
                    if (AppConfig.mCurrentEnv != 2) {
                        text = data.getCourierNumber();
                    }
                    new XPopup.Builder(getContext())
                            .autoOpenSoftInput(true)
                            .asInputConfirm("手动输入运单号", null, text, "输入运单号", new OnInputConfirmListener() {
                                @Override
                                public void onConfirm(String text) {
                                    if (TextUtils.equals(text, data.getCourierNumber())) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("orderNum", sendVoucherSubDetail.getOrderNo());
                                        bundle.putString("wayBillNum", data.getCourierNumber());
                                        bundle.putString("id", data.getId());
                                        bundle.putString("pickupCode", data.getPickupCode());
                                        bundle.putString("sellerNo", data.getSellerNo());
                                        bundle.putString("tallyEmployeeNo", sendVoucherSubDetail.getBillEmployeeNo());
                                        bundle.putString("billNo", sendVoucherSubDetail.getBillNo());
                                        bundle.putString("userNo", sendVoucherSubDetail.getUserNo());
                                        bundle.putString("collectionSellerNo", collectionNo);
                                        ActivityUtils.startActivity((Activity) getContext(), UploadForSendedExpressActivity.class, bundle);
                                    } else {
                                        ToastUtils.showShortSafe("请输入取件码对应的快件");
                                    }
                                }
                            })
                            .show();
                }
            }
        }).show();
    }

    /**
     * Sends status 2 with type 0. The status sent mirrors the billType written back on success, as
     * in the other request methods: 2, 4, 6, 7 and 5 in getlostBack.
     */
    private void handleCollection() {
        LoadingDialog.showDialog((Activity) getContext());
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("id", data.getId());
        params.add("orderNo", sendVoucherSubDetail.getOrderNo());
        params.add("pickupCodes", data.getPickupCode());
        params.add("sellerNo", data.getSellerNo());
        // Same parameter set as the refused, change-back and lost requests, apart from this status
        // value and the optional collectionSellerNo below.
        params.add("status", 2);
        params.add("type", 0);
        params.add("userNo", sendVoucherSubDetail.getUserNo());
        params.add("businessNo", AppCacheUtils.getUser().getBusinessAreaBigNo());
        params.add("billNo", sendVoucherSubDetail.getBillNo());
        if (TextUtils.equals("0", SendMakeOrderDetailActivity.handleBillFirstExpress)) {
            params.add("handleBillFirstExpress", "1");
        }
        // Omitted when collectionNo is null, empty or "0", so the server only gets a real seller
        // number here.
        if (!TextUtils.isEmpty(collectionNo) && !TextUtils.equals("0", collectionNo)) {
            params.add("collectionSellerNo", collectionNo);
        }
        HttpBusiness.handleSendExpress(params, new TResponseListener<BaseResponseBean<String>>() {
            @Override
            public void onSuccess(BaseResponseBean<String> result) {
                LoadingDialog.dismissDialog((Activity) getContext());
                if (result.getStatus() == 200) {
                    SendMakeOrderDetailActivity.handleBillFirstExpress = null;
                    if (TextUtils.equals("true", result.getData())) {
                        // billType 2 puts the row into the waiting-for-collection state; handled
                        // is set so the next item passes isBeforeExpressFinish.
                        data.setBillType(2);
                        data.setHandled(true);
                        allHandle(sendVoucherSubDetail);
                        EventBusUtils.postEvent(new EventParam(EventParam.CODE_SAVE_COLLECTION));
                    } else {
                        ToastUtils.showShortSafe(result.getMsg());
                    }
                } else {
                    ToastUtils.showShortSafe(result.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                LoadingDialog.dismissDialog((Activity) getContext());
                ToastUtils.showShortSafe("获取数据失败，请检查网络或稍后再试");
            }
        });
    }

    /**
     * Sends status 4 at once, with no confirmation or waybill check once the option is chosen.
     */
    private void handleExpressRefusedBack() {
        LoadingDialog.showDialog((Activity) getContext());
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("id", data.getId());
        params.add("orderNo", sendVoucherSubDetail.getOrderNo());
        params.add("pickupCodes", data.getPickupCode());
        params.add("sellerNo", data.getSellerNo());
        params.add("status", 4);
        params.add("type", 0);
        params.add("userNo", sendVoucherSubDetail.getUserNo());
        params.add("businessNo", AppCacheUtils.getUser().getBusinessAreaBigNo());
        params.add("billNo", sendVoucherSubDetail.getBillNo());
        if (TextUtils.equals("0", SendMakeOrderDetailActivity.handleBillFirstExpress)) {
            params.add("handleBillFirstExpress", "1");
        }
        HttpBusiness.handleSendExpress(params, new TResponseListener<BaseResponseBean<String>>() {
            @Override
            public void onSuccess(BaseResponseBean<String> result) {
                LoadingDialog.dismissDialog((Activity) getContext());
                if (result.getStatus() == 200) {
                    SendMakeOrderDetailActivity.handleBillFirstExpress = null;
                    if (TextUtils.equals("true", result.getData())) {
                        // expressBackHandleStatus is reset to 0 so the bean reads as returned
                        // rather than stored. The event posted is CODE_CHANGE_BACK, the same one
                        // used by handleExpressChangeBack.
                        data.setBillType(4);
                        data.setExpressBackHandleStatus(0);
                        data.setHandled(true);
                        allHandle(sendVoucherSubDetail);
                        EventBusUtils.postEvent(new EventParam(EventParam.CODE_CHANGE_BACK));
                    } else {
                        ToastUtils.showShortSafe(result.getMsg());
                    }
                } else {
                    ToastUtils.showShortSafe(result.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                LoadingDialog.dismissDialog((Activity) getContext());
                ToastUtils.showShortSafe("获取数据失败，请检查网络或稍后再试");
            }
        });
    }

    /**
     * Sends status 6 at once, with no waybill check.
     */
    private void handleExpressChangeBack() {
        LoadingDialog.showDialog((Activity) getContext());
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("id", data.getId());
        params.add("orderNo", sendVoucherSubDetail.getOrderNo());
        params.add("pickupCodes", data.getPickupCode());
        params.add("sellerNo", data.getSellerNo());
        params.add("status", 6);
        params.add("type", 0);
        params.add("userNo", sendVoucherSubDetail.getUserNo());
        params.add("businessNo", AppCacheUtils.getUser().getBusinessAreaBigNo());
        params.add("billNo", sendVoucherSubDetail.getBillNo());
        if (TextUtils.equals("0", SendMakeOrderDetailActivity.handleBillFirstExpress)) {
            params.add("handleBillFirstExpress", "1");
        }
        HttpBusiness.handleSendExpress(params, new TResponseListener<BaseResponseBean<String>>() {
            @Override
            public void onSuccess(BaseResponseBean<String> result) {
                LoadingDialog.dismissDialog((Activity) getContext());
                if (result.getStatus() == 200) {
                    SendMakeOrderDetailActivity.handleBillFirstExpress = null;
                    if (TextUtils.equals("true", result.getData())) {
                        // Mirrors the refused case: billType 6 with back-handle status 0, then the
                        // same CODE_CHANGE_BACK event.
                        data.setBillType(6);
                        data.setExpressBackHandleStatus(0);
                        data.setHandled(true);
                        allHandle(sendVoucherSubDetail);
                        EventBusUtils.postEvent(new EventParam(EventParam.CODE_CHANGE_BACK));
                    } else {
                        ToastUtils.showShortSafe(result.getMsg());
                    }
                } else {
                    ToastUtils.showShortSafe(result.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                LoadingDialog.dismissDialog((Activity) getContext());
                ToastUtils.showShortSafe("获取数据失败，请检查网络或稍后再试");
            }
        });
    }

    /**
     * Marks the item lost with status 7; the lost-back path in getLostExpressBack later works on
     * items in this state.
     */
    private void handleExpressLost() {
        LoadingDialog.showDialog((Activity) getContext());
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("id", data.getId());
        params.add("orderNo", sendVoucherSubDetail.getOrderNo());
        params.add("pickupCodes", data.getPickupCode());
        params.add("sellerNo", data.getSellerNo());
        params.add("status", 7);
        params.add("type", 0);
        params.add("userNo", sendVoucherSubDetail.getUserNo());
        params.add("businessNo", AppCacheUtils.getUser().getBusinessAreaBigNo());
        params.add("billNo", sendVoucherSubDetail.getBillNo());
        if (TextUtils.equals("0", SendMakeOrderDetailActivity.handleBillFirstExpress)) {
            params.add("handleBillFirstExpress", "1");
        }
        HttpBusiness.handleSendExpress(params, new TResponseListener<BaseResponseBean<String>>() {
            @Override
            public void onSuccess(BaseResponseBean<String> result) {
                LoadingDialog.dismissDialog((Activity) getContext());
                if (result.getStatus() == 200) {
                    SendMakeOrderDetailActivity.handleBillFirstExpress = null;
                    if (TextUtils.equals("true", result.getData())) {
                        // billType 7 is the case whose label lets the courier start recovery, once
                        // a redraw picks up the new type.
                        data.setBillType(7);
                        data.setHandled(true);
                        allHandle(sendVoucherSubDetail);
                        EventBusUtils.postEvent(new EventParam(EventParam.CODE_LOSTED));
                    } else {
                        ToastUtils.showShortSafe(result.getMsg());
                    }
                } else {
                    ToastUtils.showShortSafe(result.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                LoadingDialog.dismissDialog((Activity) getContext());
                ToastUtils.showShortSafe("获取数据失败，请检查网络或稍后再试");
            }
        });
    }

    /**
     * Returns whether the item just before currentPostion is handled. Any exception counts as
     * finished, so position 0 (index -1), a null list or an out-of-range index all return true.
     */
    private boolean isBeforeExpressFinish(int currentPostion) {
        //判断当前角标的上一个角标的快件是否已经处理
        try {
            // For example, position 2 reads index 1; if that item's handled flag is false,
            // handlerExpress stops with a toast.
            SendVoucherSubDetail.PickupMessagesBean messagesBean = sendVoucherSubDetail.getPickupMessages().get(currentPostion - 1);
            return messagesBean.isHandled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, which makes the check permissive whenever the previous
        // item cannot be read.
        return true;
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this LinearLayout
     * and findViewById finds them on this view.
     */
    private void init() {
        // Must run before any view field is used; setData relies on every one of these lookups
        // returning a view.
        LayoutInflater.from(getContext()).inflate(R.layout.item_send_make_order_sub_detail, this, true);
        mTvDesc1 = findViewById(R.id.tv_desc1);
        mTvDesc2 = findViewById(R.id.tv_desc2);
        mTvDesc3 = findViewById(R.id.tv_desc3);
        mTvDesc4 = findViewById(R.id.tv_desc4);
        mIvDesc4 = findViewById(R.id.iv_desc4);
        mTvDk = findViewById(R.id.tv_dk);
        mTvYf = findViewById(R.id.tv_yf);
        mTvGetBack = findViewById(R.id.tv_get_back);
    }

    /**
     * Called after every successful request, whatever state the other items are in; it does not
     * check that all items are handled, and sends the whole voucher serialized under the key "ssd"
     * with CODE_SENDED_ALL.
     */
    private void allHandle(SendVoucherSubDetail sendVoucherSubDetail) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ssd", sendVoucherSubDetail);
        EventBusUtils.postEvent(new EventParam(EventParam.CODE_SENDED_ALL, bundle));
    }
}
