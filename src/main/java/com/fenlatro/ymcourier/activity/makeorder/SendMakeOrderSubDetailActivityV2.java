/*
 * Lists the express items of one collection point inside a delivery voucher and lets the courier
 * deliver, report lost, recover or return them. onCreate copies the intent extras into fields, and
 * initView builds the title bar, list and adapter from those fields. Each onResume calls
 * autoRefresh, whose listener runs addInfo; a successful reply flows through updateUi into the
 * adapter and then into updateBottom, which wires the typed and scanned waybill actions.
 * handleExpress, handleExpressLost and getlostBack post single-item changes and patch the adapter
 * in place. The three scan flags chain repeated scans after the courier accepts the
 * continuous-scan prompt.
 */
package com.fenlatro.ymcourier.activity.makeorder;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quarelix.common.adapter.CommonAdapter;
import com.quarelix.common.adapter.ViewHolder;
import com.quarelix.common.thirdlib.network.ErrorResponse;
import com.quarelix.common.thirdlib.network.RequestParams;
import com.quarelix.common.thirdlib.network.TResponseListener;
import com.quarelix.common.util.StringUtils;
import com.quarelix.common.util.ToastUtils;
import com.quarelix.common.view.dialog.ZoomImageDialog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.bean.BaseResponseBean;
import com.fenlatro.ymcourier.bean.SendVoucherSubDetailV2;
import com.fenlatro.ymcourier.customui.EmptyDataView;
import com.fenlatro.ymcourier.customui.LoadingDialog;
import com.fenlatro.ymcourier.customui.dialog.WayBillSelectDialog;
import com.fenlatro.ymcourier.http.HttpBusiness;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;
import com.fenlatro.ymcourier.utils.AppCacheUtils;
import com.fenlatro.ymcourier.utils.CommonUtils;
import com.fenlatro.ymcourier.utils.PermissionCheckUtils;
import com.fenlatro.ymcourier.utils.QrManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 派件凭证子详情
 */

public class SendMakeOrderSubDetailActivityV2 extends BaseActivity {

    private SmartRefreshLayout mSrlContent;         //刷新布局
    private ListView mLvContent;                    //列表
    /**
     * Holds the rows shown in the list; its mDatas is searched by isTargetCourierNumberExists, and
     * handleExpress appends single rows to it without a full reload.
     */
    private CommonAdapter<SendVoucherSubDetailV2> mAdapter;

    private EmptyDataView mEmptyDataView;       //空数据布局

    private TextView mTvBottom1;                //底部布局1
    private TextView mTvBottom2;                //底部布局2
    private TextView mTvBottom3;                //底部布局3
    private LinearLayout mLlBottom;             //底部布局

    /**
     * A non-empty villageId hides the bottom action bar and suppresses the return-all button, so
     * in that case the screen is view-only apart from per-row actions.
     */
    private String title, billNo, collectionSellerNo, billType, villageId;
    private String stockStatus,
    businessNo;
    /**
     * All values come from intent extras; state == 1 blocks waybill entry, the return-all button,
     * lost-item recovery and the "all delivered" toast, so it acts as a read-only switch for this
     * screen.
     */
    private int sellerOpeningStatus,
            status,
            collectionSellerExpressNum,
            state=0,
            collectionNotArrivedExpressNum,
            collectionSellerSignedExpressNum,
            handleBillFirstExpress,
            sellerOpeningStatusEq0Count;

    /**
     * Once true, each successful single submission in handleExpress immediately reopens the
     * scanner by clicking the scan button.
     */
    private boolean isContinuousModeOpened = false; //连续扫描功能是否已开启
    /**
     * Set when the courier cancels the continuous-scan prompt; it stops showContinuousDialog from
     * asking again for the life of this activity.
     */
    private boolean isRefusedToContinuous = false; //用户是否已经点取消
    /**
     * Lets the first successful submission pass without a prompt, so the continuous-scan question
     * first appears on the second success.
     */
    private boolean isFirstTimeScan = true; //是否是首次扫描

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_make_order_sub_detail_v2);
        // Every extra is read before initView runs, because initView decides the title-bar button,
        // the forced-return dialog and the row layouts from these fields.
        title = getIntent().getStringExtra("title");
        billNo = getIntent().getStringExtra("billNo");
        collectionSellerNo = getIntent().getStringExtra("collectionSellerNo");
        billType = getIntent().getStringExtra("billType");
        villageId = getIntent().getStringExtra("villageId");
        status = getIntent().getIntExtra("status", 0);
        sellerOpeningStatus = getIntent().getIntExtra("sellerOpeningStatus", 0);
        collectionSellerExpressNum = getIntent().getIntExtra("collectionSellerExpressNum", 0);
        state = getIntent().getIntExtra("state",0);
        collectionNotArrivedExpressNum = getIntent().getIntExtra("collectionNotArrivedExpressNum", 0);
        collectionSellerSignedExpressNum = getIntent().getIntExtra("collectionSellerSignedExpressNum", 0);
        sellerOpeningStatusEq0Count = getIntent().getIntExtra("sellerOpeningStatusEq0Count", 0);
        // Defaults to -1 rather than 0, so a missing extra makes the request builders send "0";
        // only an explicit 0 sends "1".
        handleBillFirstExpress = getIntent().getIntExtra("handleBillFirstExpress", -1);
        stockStatus = getIntent().getStringExtra("stockStatus");
        businessNo = getIntent().getStringExtra("businessNo");

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list on every resume, including the return from the scanner screen. This
        // works because initView has already attached the refresh listener in onCreate, and
        // onCreate runs before onResume.
        mSrlContent.autoRefresh();
    }

    private void initView() {

        //设置TitleBar，满足条件时显示右边的代收退回按钮
        setTitleBarVisible(true);
        mUiActionBar.setTitleText(title);
        mUiActionBar.setLeftDoFinish(mContext);
        // Titles longer than 10 characters are shrunk to text size 13; for example, a 12-character
        // collection point name gets the smaller font.
        if(mUiActionBar.getTitleTV().getText().toString().length() > 10) mUiActionBar.getTitleTV().setTextSize(13);

        //未提交代收退回
        if (StringUtils.isEmpty(villageId) && collectionSellerSignedExpressNum == 0 &&
                sellerOpeningStatus == 0 && state != 1) {
            // Shown only when there is no villageId, no signed items, sellerOpeningStatus is 0 and
            // state is not 1; confirming calls handleExpress(null), which submits a return of
            // every item and closes the screen on success.
            mUiActionBar.setRightText("代收退回");
            mUiActionBar.getRightTV().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new XPopup.Builder(mContext)
                            .asConfirm("提示", "是否确定将该代收点快件全部退回", "取消", "确定",
                                    new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            handleExpress(null);
                                        }
                                    }, null, false)
                            .show();
                }
            });
        }

        mLvContent = findViewById(R.id.lv_content);
        mSrlContent = findViewById(R.id.srl_content);

        mTvBottom1 = findViewById(R.id.tv_bottom1);
        mTvBottom2 = findViewById(R.id.tv_bottom2);
        mTvBottom3 = findViewById(R.id.tv_bottom3);
        mLlBottom = findViewById(R.id.ll_bottom);

        // Load-more is off because addInfo fetches the whole sub-list in a single request.
        mSrlContent.setEnableLoadMore(false);
        mSrlContent.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                addInfo();
            }
        });

        mEmptyDataView = new EmptyDataView(mContext);
        mEmptyDataView.setErrorText("暂无数据");
        // The empty view is a list header, so it stays in the ListView permanently and is only
        // shown or hidden; updateUi toggles it together with the white or transparent background.
        mLvContent.addHeaderView(mEmptyDataView);
        mEmptyDataView.show();
        mLvContent.setBackgroundColor(Color.WHITE);

        //代收点已暂停时弹出强制退回弹窗
        if (sellerOpeningStatus == 1 && collectionNotArrivedExpressNum == 0) {
            // This must run after the bottom TextViews are looked up above, because
            // showMustBackDialog hides two of them. A paused collection point with no unarrived
            // items gets the non-dismissable return dialog as soon as the screen opens.
            showMustBackDialog(null);
        }

        mAdapter = new CommonAdapter<SendVoucherSubDetailV2>(mContext, R.layout.cell_send_make_order_sub_detail_v2) {
            @Override
            public void updateView(ViewHolder holder, final SendVoucherSubDetailV2 data, int position) {
                TextView mTv4 = holder.getView(R.id.tv4);
                TextView mTv1 = holder.getView(R.id.tv1);
                ImageView mIv4 = holder.getView(R.id.iv4);

                // Row views are recycled, so listeners, status text and the photo icon are cleared
                // first; otherwise a reused row could keep another item's click action or icon.
                mTv1.setOnClickListener(null);
                mTv4.setOnClickListener(null);
                mTv4.setText("");
                mIv4.setImageDrawable(null);
                mIv4.setVisibility(View.GONE);

                // expressFlag 0 marks an in-box item in blue; any other value is treated as
                // out-of-box and drawn in orange.
                if (data.getExpressFlag() == 0) {
                    mTv1.setText("箱内件");
                    mTv1.setTextColor(Color.parseColor("#2197D8"));

                } else {
                    mTv1.setText("箱外件");
                    mTv1.setTextColor(Color.parseColor("#FA9600"));
                }
                holder.setText(R.id.tv2, data.getPickupCode());
                holder.setText(R.id.tv3, data.getXXCourierNumber());

                //设置运费和贷款
                if(data.getExpressPrice() > 0) {
                    // Goods amount and freight are shown only when greater than zero; zero or
                    // negative values hide their labels, so a row with price 0 and post price 12.5
                    // shows only the freight line.
                    holder.setText(R.id.tv_dk, "贷款 " + StringUtils.keep2Decimal(data.getExpressPrice()) + " 元");
                    holder.getView(R.id.tv_dk).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.tv_dk).setVisibility(View.GONE);
                }

                if (data.getExpressPostPrice() > 0) {
                    holder.setText(R.id.tv_yf, "运费 " + StringUtils.keep2Decimal(data.getExpressPostPrice()) + " 元");
                    holder.getView(R.id.tv_yf).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.tv_yf).setVisibility(View.GONE);
                }

                //丢失件显示找回提示
                holder.setViewVisible(R.id.tv_hint_find_back, data.getTallyLose() == 1);


                // billType 1 rows are still open and get the handle layout with the lost button.
                // All other types show a status label coloured from the data, plus a photo icon
                // when a sign file exists. The status label's click action is then chosen by
                // billType.
                if(data.getBillType() == 1) {
                    //显示处理按钮
                    holder.setViewVisible(R.id.ll_handle_layout, true);
                    holder.setViewVisible(R.id.ll_status_layout, false);
                    holder.getView(R.id.tv_handle3).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new XPopup.Builder(mContext)
                                    .asConfirm("提示", "是否确定该快件已丢失,确定丢失后在当天23点前可以找回快件", "取消", "确定",
                                            new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    handleExpressLost(data);
                                                }
                                            }, null, false)
                                    .show();
                        }
                    });
                } else {
                    holder.setViewVisible(R.id.ll_handle_layout, false);
                    holder.setViewVisible(R.id.ll_status_layout, true);
                    holder.getView(R.id.tv_handle3).setOnClickListener(null);
                    mTv4.setText(data.getBillTypeStr());
                    mTv4.setTextColor(Color.parseColor(data.getBillTypeColor()));
                    if (!StringUtils.isEmpty(data.getExpressSignFile())) {
                        mIv4.setImageResource(R.drawable.icon_logo_photo);
                        mIv4.setVisibility(View.VISIBLE);
                    }
                    mTv4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Type 7 with a sign file shows its photos; without one it offers
                            // recovery unless state is 1. Type 3 always tries to show photos. Type
                            // 9 shows them for handle status 0 or 2, or for 5 or 6 once the back
                            // status is 2. Type 8 shows them when the back status is 2. Other
                            // types do nothing on tap.
                            switch (data.getBillType()) {
                                case 7:
                                    if (!StringUtils.isEmpty(data.getExpressSignFile())) {
                                        showZoomImageDialog(data.getExpressSignFilsArr());
                                    } else {
                                        if(state == 1) {
                                            ToastUtils.showShort("当前已不能对该快件找回");
                                        } else {
                                            lostFindBack(data);
                                        }
                                    }
                                    break;
                                case 3:
                                    showZoomImageDialog(data.getExpressSignFilsArr());
                                    break;
                                case 9:
                                    int code = data.getCollectionSellerHandleExpressStatus();
                                    if((code == 0) || (code == 2)) {
                                        showZoomImageDialog(data.getExpressSignFilsArr());
                                    } else if (((code == 5) || (code == 6))
                                            && data.getExpressBackHandleStatus() == 2) {
                                        showZoomImageDialog(data.getExpressSignFilsArr());
                                    }
                                    break;
                                case 8:
                                    if(data.getExpressBackHandleStatus() == 2) {
                                        showZoomImageDialog(data.getExpressSignFilsArr());
                                    }
                                    break;
                            }
                        }
                    });
                }
            }
        };

        mLvContent.setAdapter(mAdapter);
    }

    private void updateUi(List<SendVoucherSubDetailV2> list) {
        // The empty state is decided from the adapter count after loading rather than from the
        // list argument. updateBottom then receives the same list and uses its size as the
        // delivered count.
        mAdapter.addNewData(list, true);
        if (mAdapter.getCount() == 0) {
            mEmptyDataView.show();
            mLvContent.setBackgroundColor(Color.WHITE);
        } else {
            mEmptyDataView.hide();
            mLvContent.setBackgroundColor(Color.TRANSPARENT);
        }

        updateBottom(list);  //刷新列表数据后，刷新底部
    }

    private void updateBottom(List<SendVoucherSubDetailV2> list) {
        // A null list counts as 0 delivered. For example, with 10 expected and 7 returned, the
        // text reads total 10, delivered 7, and both entry buttons are active; with 10 and 10, the
        // buttons are cleared.
        int sendSize = (list == null ? 0 : list.size());

        if (!TextUtils.isEmpty(villageId)) {
            mLlBottom.setVisibility(View.GONE);
        } else {
            mLlBottom.setVisibility(View.VISIBLE);
            mTvBottom1.setText("总计 " + collectionSellerExpressNum + " 件" + "\n" + "送达 " + sendSize + " 件");

            // Entry stays open only while delivered differs from the expected total and state is
            // not 1. Each refresh reattaches the listeners, replacing those set by the previous
            // call.
            if (collectionSellerExpressNum != sendSize && state != 1) {
                mTvBottom2.setText("输入运单号");
                mTvBottom3.setText("扫描运单号");
                mTvBottom2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new XPopup.Builder(mContext)
                                .autoOpenSoftInput(true)
                                .asInputConfirm("手动输入运单号", null, "输入运单号", new OnInputConfirmListener() {
                                    @Override
                                    public void onConfirm(String courierNum) {
                                        // Input shorter than 9 characters is rejected, for example
                                        // an 8-digit number. A number already present in the list
                                        // is rejected before any request is sent, so the server
                                        // sees only new numbers.
                                        if (StringUtils.isEmpty(courierNum) || (courierNum.length() < 9)) {
                                            ToastUtils.showShortSafe("请输入正确的运单号");
                                        } else {
                                            if(isTargetCourierNumberExists(courierNum)) {
                                                ToastUtils.showShortSafe("该运单号已理货装箱");
                                            } else {
                                                handleExpress(courierNum);
                                            }
                                        }
                                    }
                                })
                                .show();
                    }
                });

                mTvBottom3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The camera permission is checked before the scanner opens; a denial only
                        // shows a toast, and the scan is not retried.
                        PermissionCheckUtils.checkAndRequestPermission(android.Manifest.permission.CAMERA, new PermissionCheckUtils.PermissionReqListener() {
                            @Override
                            public void onPermissionOk(String permission) {
                                CommonUtils.toScan(mContext, new QrManager.OnScanResultCallback() {
                                    @Override
                                    public void onScanSuccess(String result) {
                                        if (StringUtils.isEmpty(result) || (result.length() < 9)) {
                                            ToastUtils.showShortSafe("请输入正确的运单号");
                                        } else {
                                            if(isTargetCourierNumberExists(result)) {
                                                ToastUtils.showShortSafe("该运单号已理货装箱");
                                            } else {
                                                handleExpress(result);
                                            }
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onPermissionDenied(String permission, boolean shouldRationale) {
                                PermissionCheckUtils.showPermissionDeniedToast(permission);
                            }
                        });
                    }
                });

            } else {
                // The buttons are blanked and unhooked but keep their visibility, so the bottom
                // bar still shows the totals text.
                mTvBottom2.setText("");
                mTvBottom3.setText("");
                mTvBottom2.setOnClickListener(null);
                mTvBottom3.setOnClickListener(null);
                if(state != 1) {
                    ToastUtils.showShort("该代收点快件已全部送达");
                }
            }
        }
    }

    /**
     * 强制提醒退回该代收点的所有快件，弹窗不可取消
     * @param msg 提示语
     */
    private void showMustBackDialog(String msg) {
        // Nothing in this class makes these two buttons visible again, so after a forced-return
        // prompt, typed and scanned delivery stay unavailable on this screen.
        mTvBottom2.setVisibility(View.GONE);
        mTvBottom3.setVisibility(View.GONE);

        // The dialog ignores back presses and outside touches, and its cancel text is null. The
        // trailing true hides XPopup's cancel button, which leaves the return as the only way out.
        new XPopup.Builder(mContext)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asConfirm("强制提醒",
                        StringUtils.isEmpty(msg)?"当前代收点已暂停，请退回该代收点的所有快件":msg,
                        null, "代收退回",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                handleExpress(null);
                            }
                        }, null, true)
                .show();
    }

    /**
     * 目前列表中是否存在该运单号，存在不能扫描/输入，需要提示
     * @param targetCouriorNumber 被扫描/输入的运单号
     */
    private boolean isTargetCourierNumberExists(String targetCouriorNumber) {
        // The match is against getCourierNumber, which is exact and case-sensitive; an empty
        // adapter means no duplicates, so the method returns false.
        if(StringUtils.isEmpty(mAdapter.mDatas)) return false;

        for(int i = 0; i < mAdapter.mDatas.size(); i ++) {
            if(TextUtils.equals(targetCouriorNumber, mAdapter.mDatas.get(i).getCourierNumber())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 选择扫描运单号或输入运单号找回
     * @param data 进行找回的那个快件
     */
    private void lostFindBack(final SendVoucherSubDetailV2 data) {
        // Item type 0 scans and type 1 types the number. Either way, the entered value must equal
        // this row's courier number exactly before getlostBack sends the recovery request.
        new WayBillSelectDialog(mContext, new WayBillSelectDialog.OnWayBillSelectListener() {
            @Override
            public void onClickItem(int type) {
                if(type == 0) { //扫描运单号
                    PermissionCheckUtils.checkAndRequestPermission(android.Manifest.permission.CAMERA, new PermissionCheckUtils.PermissionReqListener() {
                        @Override
                        public void onPermissionOk(String permission) {
                            CommonUtils.toScan(mContext, new QrManager.OnScanResultCallback() {
                                @Override
                                public void onScanSuccess(String result) {
                                    if (!TextUtils.equals(result, data.getCourierNumber())) {
                                        ToastUtils.showShortSafe("请输入正确的运单号");
                                    } else {
                                        getlostBack(data);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onPermissionDenied(String permission, boolean shouldRationale) {
                            PermissionCheckUtils.showPermissionDeniedToast(permission);
                        }
                    });
                } else if(type == 1){ //输入运单号
                    new XPopup.Builder(mContext)
                            .autoOpenSoftInput(true)
                            .asInputConfirm("手动输入运单号", null, "输入运单号", new OnInputConfirmListener() {
                                @Override
                                public void onConfirm(String courierNum) {
                                    if (!TextUtils.equals(courierNum, data.getCourierNumber())) {
                                        ToastUtils.showShortSafe("请输入正确的运单号");
                                    } else {
                                        getlostBack(data);
                                    }
                                }
                            })
                            .show();
                }
            }
        }).show();
    }

    /**
     * 弹出列表中的照片
     * @param signFiles 照片路径，为空时不显示
     */
    private void showZoomImageDialog(ArrayList<String> signFiles) {
        // A null or empty photo list returns silently, so rows without sign files open nothing.
        if(StringUtils.isEmpty(signFiles)) return;
        new ZoomImageDialog(mContext, signFiles).show();
    }

    /**
     * 提示开启连续扫描功能
     */
    private void showContinuousDialog() {
        // After a cancel, this method returns at once for the rest of the activity's life. Trace:
        // the first success only clears isFirstTimeScan; the second success shows the prompt;
        // accepting sets continuous mode and opens the scanner at once.
        if(this.isRefusedToContinuous) return;
        if(isFirstTimeScan) {
            isFirstTimeScan = false;
            return;
        }

        new XPopup.Builder(mContext)
                .asConfirm("提示", "是否开启连续扫描功能", "取消", "开启",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                isContinuousModeOpened = true;
                                // performClick runs whatever listener updateBottom last attached
                                // to the scan button, so the next scan still passes the permission
                                // check and the duplicate checks.
                                mTvBottom3.performClick();
                            }
                        },
                        new OnCancelListener() {
                            @Override
                            public void onCancel() {
                                isRefusedToContinuous = true;
                            }
                        }, false)
                .show();
    }

    /**
     * 处理节点的接口
     * 根据不同的情况，上传不同的值
     * @param courierNo 操作提交的快件运单号，为空时退回全部快件
     */
    private void handleExpress(final String courierNo) {
        // The loading dialog is dismissed in both onSuccess and onError, so every path closes it.
        LoadingDialog.showDialog(mContext);
        // The fifth argument becomes "1" only when handleBillFirstExpress is 0; the default of -1
        // sends "0". The sixth is "1" only when sellerOpeningStatusEq0Count is exactly 1.
        HttpBusiness.signInCollection(0,
                courierNo,
                billNo,
                collectionSellerNo,
                handleBillFirstExpress == 0 ? "1" : "0",
                sellerOpeningStatusEq0Count == 1 ? "1" : "0",
                new TResponseListener<BaseResponseBean<SendVoucherSubDetailV2>>() {
                    @Override
                    public void onSuccess(BaseResponseBean<SendVoucherSubDetailV2> response) {
                        LoadingDialog.dismissDialog(mContext);
                        if (response.getStatus() == 200) {
                            // A null or empty courierNo means the request was the return of every
                            // item, so a 200 reply closes the screen instead of updating the list.
                            if(StringUtils.isEmpty(courierNo)) {
                                finish();
                            } else {
                                if(response.getData() != null) {
                                    // The single returned row is appended without calling
                                    // updateUi, so the delivered count in the bottom bar stays as
                                    // last set until the next addInfo runs.
                                    mAdapter.addNewData(response.getData());
                                    mEmptyDataView.hide();
                                    mLvContent.setBackgroundColor(Color.TRANSPARENT);

                                    if(isContinuousModeOpened) { //模拟点击，实现连续扫描
                                        mTvBottom3.performClick();
                                    } else { //弹窗提醒连续扫描功能
                                        showContinuousDialog();
                                    }
                                } else {
                                    // A 200 reply with no row is treated as a number that already
                                    // exists or does not belong to this collection point.
                                    ToastUtils.showShortSafe("该运单号已存在或不属于本代收点");
                                }
                            }
                        } else if (response.getStatus() == 502) {   //弹出强制提醒
                            // Status 502 replaces the generic toast with the forced-return dialog,
                            // using the server message as the prompt text.
                            showMustBackDialog(response.getMsg());
                        } else {
                            ToastUtils.showShortSafe(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(ErrorResponse response) {
                        ToastUtils.showShortSafe("获取数据失败，请检查网络或稍后再试");
                        LoadingDialog.dismissDialog(mContext);
                    }
                });
    }

    private void addInfo() {
        // The refresh spinner is stopped on success, on non-200 replies and on network errors. A
        // non-200 reply leaves the adapter and the bottom bar unchanged.
        HttpBusiness.getSendVoucherListSubDetailsV2(billNo, collectionSellerNo,
                villageId,billType,
                new TResponseListener<BaseResponseBean<List<SendVoucherSubDetailV2>>>() {
                    @Override
                    public void onSuccess(BaseResponseBean<List<SendVoucherSubDetailV2>> response) {
                        mSrlContent.finishRefreshWithNoMoreData();
                        if (response.getStatus() == 200) {
                            updateUi(response.getData());
                        } else {
                            ToastUtils.showShortSafe(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(ErrorResponse response) {
                        ToastUtils.showShortSafe("获取数据失败，请检查网络或稍后再试");
                        mSrlContent.finishRefreshWithNoMoreData();
                    }
                });
    }

    /**
     * 对快件提交丢失
     * @param data 提交的快件
     */
    private void handleExpressLost(final SendVoucherSubDetailV2 data) {
        // Lost reports send status 7 with distributed "0", using the cached user's area, courier
        // number and token. Only a 200 reply whose data is the string "true" counts as success.
        LoadingDialog.showDialog(mContext);
        RequestParams params = new RequestParams();
        params.add("billNo", billNo);
        params.add("businessNo", AppCacheUtils.getUser().getBusinessAreaBigNo());
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("distributed", "0");
        params.add("handleBillFirstExpress", handleBillFirstExpress == 0 ? "1" : "0");
        params.add("id", data.getId());
        params.add("orderNo", data.getOrderNo());
        params.add("pickupCodes", data.getPickupCode());
        params.add("status", 7);
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("type", 0);

        HttpBusiness.handleSendExpress(params, new TResponseListener<BaseResponseBean<String>>() {
            @Override
            public void onSuccess(BaseResponseBean<String> response) {
                LoadingDialog.dismissDialog(mContext);
                if(response.getStatus() == 200) {
                    if(TextUtils.equals("true", response.getData())) {
                        // Changing billType locally moves the row out of the handle layout on
                        // redraw, and its status tap then follows the type 7 branch in updateView.
                        data.setBillType(7);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showShortSafe(response.getMsg());
                    }
                } else {
                    ToastUtils.showShortSafe(response.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse response) {
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShortSafe("操作失败，请检查网络或稍后再试");
            }
        });
    }

    /**
     * 对已丢失的快件进行找回操作
     * @param data 找回的快件
     */
    private void getlostBack(final SendVoucherSubDetailV2 data) {
        // Recovery sends status 2 with distributed "1" and, unlike the lost report, includes
        // collectionSellerNo. The handleBillFirstExpress expression yields the same "1" for 0 and
        // "0" otherwise.
        LoadingDialog.showDialog(mContext);
        RequestParams params = new RequestParams();
        params.add("billNo", billNo);
        params.add("businessNo", AppCacheUtils.getUser().getBusinessAreaBigNo());
        params.add("collectionSellerNo", collectionSellerNo);
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("distributed", "1");
        params.add("handleBillFirstExpress", handleBillFirstExpress != 0 ? "0" : "1");
        params.add("id", data.getId());
        params.add("orderNo", data.getOrderNo());
        params.add("pickupCodes", data.getPickupCode());
        params.add("status", 2);
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("type", 0);

        HttpBusiness.handleSendExpress(params, new TResponseListener<BaseResponseBean<String>>() {
            @Override
            public void onSuccess(BaseResponseBean<String> response) {
                LoadingDialog.dismissDialog(mContext);
                if(response.getStatus() == 200) {
                    if(TextUtils.equals("true", response.getData())) {
                        // A recovered row becomes type 2, which has no case in the status-tap
                        // switch, so tapping its label afterwards does nothing.
                        data.setBillType(2);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showShortSafe(response.getMsg());
                    }
                } else {
                    ToastUtils.showShortSafe(response.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse response) {
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShortSafe("操作失败，请检查网络或稍后再试");
            }
        });
    }
}
