/*
 * Drives a courier's take-order detail screen. It loads two lists of waybill rows for an order
 * (the 'NO' and 'YES' sub-detail queries) through HttpBusiness, extends the rows with blank copies
 * cloned from a template, prices rows from a fetched price table with a tiered weight formula,
 * checks waybill numbers for clashes and then submits every row that has a waybill number. Rows
 * live in the view adapter's list, which the methods here read and edit in place, while the price
 * table and the row template are kept as presenter state. Pricing does nothing until
 * getExpressPrice has filled mExpressPrice, and submission only runs once validOrder gets an empty
 * clash list back.
 */
package com.fenlatro.ymcourier.activity.makeorder.presenter;

import com.quarelix.common.thirdlib.network.ErrorResponse;
import com.quarelix.common.thirdlib.network.TResponseListener;
import com.quarelix.common.util.Lg;
import com.quarelix.common.util.StringUtils;
import com.quarelix.common.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.fenlatro.ymcourier.activity.makeorder.TakeMakeOrderSubDetailActivity;
import com.fenlatro.ymcourier.bean.BaseResponseBean;
import com.fenlatro.ymcourier.bean.ExpressPrice;
import com.fenlatro.ymcourier.bean.TakeVoucherSubDetail;
import com.fenlatro.ymcourier.bean.ValidTakeMakeOrder;
import com.fenlatro.ymcourier.customui.LoadingDialog;
import com.fenlatro.ymcourier.http.HttpBusiness;
import com.fenlatro.ymcourier.simplemvp.BasePresenter;
import com.fenlatro.ymcourier.utils.AppCacheUtils;
import com.fenlatro.ymcourier.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * mView is the activity itself: the presenter reads its public fields (faceBill, orderNo,
 * courierCompanyId and others) and edits mAdapter.mDatas directly, so renaming those view members
 * means changing this class too.
 */
public class TakeMakeOrderSubDetailPresenter extends BasePresenter<TakeMakeOrderSubDetailActivity> {

    /**
     * Row used as the clone source when the adapter has no rows to copy. It is set from the first
     * row returned by getInfoYes and replaced by every non-null template passed to
     * manualAddTakeOrder.
     */
    private TakeVoucherSubDetail copyTemplate;

    public void getInfoNo(String id) {
        HttpBusiness.getTakeVoucherListSubDetailsNO(id, new TResponseListener<BaseResponseBean<List<TakeVoucherSubDetail>>>() {
            @Override
            public void onSuccess(BaseResponseBean<List<TakeVoucherSubDetail>> responseBean) {
                // Pull-to-refresh is ended before the status check, so the spinner stops on a
                // server-side failure as well as on success.
                mView.refreshPullRefreshDone();
                if (responseBean.getStatus() == 200) {
                    List<TakeVoucherSubDetail> dataBeanList = responseBean.getData();
                    // With faceBill 1, the first row's getMailingOrderExpressNum() sets the total
                    // row count. If it is 3, two blank clones of that row are appended, giving
                    // three rows; a value of 1 or less adds none. The clone call also makes that
                    // first row the new copyTemplate.
                    if (mView.faceBill == 1 && !StringUtils.isEmpty(dataBeanList)) {
                        dataBeanList.addAll(manualAddTakeOrder(dataBeanList.get(0), dataBeanList.get(0).getMailingOrderExpressNum() - 1));
                    }
                    mView.refreshNoTakeUi(dataBeanList);
                    // Runs after the view has the rows, because it prices the adapter's list
                    // rather than dataBeanList; it does nothing until the price table is loaded.
                    calculateDefaultWeightExpressMoney();
                } else {
                    ToastUtils.showShortSafe(responseBean.getMsg());
                }
            }
            @Override
            public void onError(ErrorResponse errorResponse) {
                mView.refreshPullRefreshDone();
                ToastUtils.showShortSafe("获取数据失败，请检查网络或稍后重试");
            }
        });
    }

    public void getInfoYes(String id) {
        HttpBusiness.getTakeVoucherListSubDetailsYES(id, new TResponseListener<BaseResponseBean<List<TakeVoucherSubDetail>>>() {
            @Override
            public void onSuccess(BaseResponseBean<List<TakeVoucherSubDetail>> responseBean) {
                mView.refreshPullRefreshDone();
                if (responseBean.getStatus() == 200) {
                    if (!StringUtils.isEmpty(responseBean.getData())) {
                        // Keeps the first row as a template, so continueTakeOrder can still clone
                        // a row when the adapter list is empty.
                        copyTemplate = responseBean.getData().get(0);
                    }
                    mView.refreshDoneTakeUi(responseBean.getData());
                } else {
                    ToastUtils.showShortSafe(responseBean.getMsg());
                }
            }
            @Override
            public void onError(ErrorResponse errorResponse) {
                mView.refreshPullRefreshDone();
                ToastUtils.showShortSafe("获取数据失败，请检查网络或稍后重试");
            }
        });
    }

    /**
     * 继续揽件
     */
    public void continueTakeOrder() {
        // Re-queries the same list as getInfoYes for the current order to decide whether another
        // row may be added. An empty result, or a first row whose mailing express status is 0 or
        // less, adds one blank clone and reprices; a status above 0 locks the screen with that
        // status. Only the first returned row's status is consulted.
        LoadingDialog.showDialog(mView);
        HttpBusiness.getTakeVoucherListSubDetailsYES(mView.orderNo, new TResponseListener<BaseResponseBean<List<TakeVoucherSubDetail>>>() {
            @Override
            public void onSuccess(BaseResponseBean<List<TakeVoucherSubDetail>> listBaseResponseBean) {
                TakeVoucherSubDetail takeVoucherSubDetail;
                // The template is the adapter's first row, falling back to copyTemplate. If both
                // are missing, manualAddTakeOrder returns an empty list and no row is added,
                // though refreshCanContinueTake still runs.
                if (mView.mAdapter.mDatas.isEmpty()) {
                    takeVoucherSubDetail = copyTemplate;
                } else {
                    takeVoucherSubDetail = mView.mAdapter.mDatas.get(0);
                }
                LoadingDialog.dismissDialog(mView);
                if (listBaseResponseBean.getStatus() == 200) {
                    if (StringUtils.isEmpty(listBaseResponseBean.getData())) {
                        //可以继续揽件，复制模板生成新运单
                        mView.mAdapter.addNewData(manualAddTakeOrder(takeVoucherSubDetail, 1));
                        mView.refreshCanContinueTake();
                        calculateDefaultWeightExpressMoney();
                    } else {
                        TakeVoucherSubDetail dataBean = listBaseResponseBean.getData().get(0);
                        if (dataBean.getMailingExpressStatus() > 0) {
                            //已经揽件完成
                            mView.refreshCanNotContinueTake(dataBean.getMailingExpressStatus());
                            ToastUtils.showShortSafe("揽件已完成，不可继续揽件");
                        } else {
                            //揽件未完成，可以继续揽件
                            mView.mAdapter.addNewData(manualAddTakeOrder(takeVoucherSubDetail, 1));
                            mView.refreshCanContinueTake();
                            calculateDefaultWeightExpressMoney();
                        }
                    }
                } else {
                    ToastUtils.showShortSafe(listBaseResponseBean.getMsg());
                }
            }
            @Override
            public void onError(ErrorResponse errorResponse) {
                LoadingDialog.dismissDialog(mView);
                ToastUtils.showShortSafe("继续揽件失败，请检查网络或稍后重试");
            }
        });
    }

    /**
     * 获取快递价格
     */
    public void getExpressPrice(String sellerNo, String companyId, String userNo) {
        // Fetches the price table for the seller, company and user and caches it in mExpressPrice.
        // On success the default pass reprices every row that has no usable discount price; a
        // failure leaves any earlier table in place.
        LoadingDialog.showDialog(mView);
        HttpBusiness.querySendExpressPrice(sellerNo, companyId, userNo, new TResponseListener<BaseResponseBean<ExpressPrice>>() {
            @Override
            public void onSuccess(BaseResponseBean<ExpressPrice> expressPriceBaseResponseBean) {
                LoadingDialog.dismissDialog(mView);
                if (expressPriceBaseResponseBean.getStatus() == 200) {
                    mExpressPrice = expressPriceBaseResponseBean.getData();
                    calculateDefaultWeightExpressMoney();
                } else {
                    ToastUtils.showShortSafe(expressPriceBaseResponseBean.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                LoadingDialog.dismissDialog(mView);
                ToastUtils.showShortSafe("获取价格数据失败，请检查网络或稍后再试");
            }
        });
    }


    /**
     * 提交制单
     */
    private void submitBillOrder() {
        // Only called from validOrder after the clash check comes back empty. This loop edits the
        // adapter rows in place: while mailingExpressStatus is 0, a scanned courier number
        // overwrites the row's waybill number. Rows that then have a waybill number are collected,
        // and their getTotalPrice(faceBill) values are summed into the order price.
        List<TakeVoucherSubDetail> submitOrders = new ArrayList<>();
        double targetTotalPrice = 0;
        for (int i = 0; i < mView.mAdapter.mDatas.size(); i++) {
            if (mView.mailingExpressStatus == 0 && !StringUtils.isEmpty(mView.mAdapter.mDatas.get(i).getCourierNumber())) {
                //未揽件完成的情况下，以扫描的运单为准
                mView.mAdapter.mDatas.get(i).setWayBillNumber(mView.mAdapter.mDatas.get(i).getCourierNumber());
            }
            if (!StringUtils.isEmpty(mView.mAdapter.mDatas.get(i).getWayBillNumber())) {
                //存在运单时，才能进行提交
                submitOrders.add(mView.mAdapter.mDatas.get(i));
                //统计金额
                targetTotalPrice = StringUtils.add(targetTotalPrice, mView.mAdapter.mDatas.get(i).getTotalPrice(mView.faceBill));
            }
        }
        // The loading dialog is shown before the JSON is built; validOrder has already dismissed
        // its own dialog.
        LoadingDialog.showDialog(mView);
        JSONObject jo = new JSONObject();
        // A JSON error is caught below and printed, and the request is still sent with whatever
        // fields were put before it. With no waybill rows the order still goes out, with an empty
        // courierNumbers array and a price of "0.0".
        try {
            jo.put("faceBill", mView.faceBill);
            jo.put("company", mView.companyType);
            jo.put("businessNo", AppCacheUtils.getUser().getBusinessAreaBigNo());
            jo.put("orderNo", mView.orderNo);
            jo.put("sellerNo", mView.sellerNo);
            //计算总金额
            jo.put("price", targetTotalPrice + "");
            jo.put("mailingFaceBillAmounts", mView.mailingFaceBillAmounts);
            jo.put("courierNo", AppCacheUtils.getUser().getCourierNo());
            jo.put("billNo", mView.billNo);
            jo.put("companyId", mView.courierCompanyId);
            jo.put("mailingAmountsChanged", "1");
            JSONArray ja = new JSONArray();
            for (int i = 0; i < submitOrders.size(); i++) {
                JSONObject params = new JSONObject();
                params.put("weight", submitOrders.get(i).getWeightSum() + "");
                params.put("mailingPackingAmount", submitOrders.get(i).getMailingPackingAmount());
                String provinceId = submitOrders.get(i).getSendToProvinceId();
                // A row without a destination province falls back to the seller's default
                // province. The same id is sent as sendCityId and is mapped to a province name for
                // sendCityName.
                if(StringUtils.isEmpty(provinceId)) {
                    provinceId = mView.defaultSellerProvince;
                }
                params.put("sendCityId", provinceId);
                params.put("sendCityName", CommonUtils.getTargetProvinceByPid(provinceId));
                params.put("price", submitOrders.get(i).getTotalPrice(mView.faceBill));
                params.put("mailingExpressAmount", submitOrders.get(i).getDiscountPrice());
                params.put("mailingExpressBasicPrice", submitOrders.get(i).getBaseExpressPrice());
                params.put("mailingFaceBillAmounts", submitOrders.get(i).getMailingFaceBillAmounts());
                params.put("expressCancelStatus", submitOrders.get(i).getExpressCancelStatus());
                params.put("courierNumber", submitOrders.get(i).getWayBillNumber());
                params.put("stationOrderDetailId", submitOrders.get(i).getStationOrderDetailId());
                params.put("recognition", submitOrders.get(i).getIsPatterMatch());
                // With faceBill 1 this field is left out entirely.
                if (mView.faceBill == 0) {
                    //非单面单时，不管揽件几次，都按照1来传递
                    params.put("finalMailingOrderExpressNum", "1");
                }
                ja.put(params);
            }
            jo.put("courierNumbers", ja);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Lg.d("确认揽件制单上传参数：" + jo.toString());
        HttpBusiness.addTakeMakeOrder(jo.toString(), new TResponseListener<BaseResponseBean<List<TakeVoucherSubDetail>>>() {
            @Override
            public void onSuccess(BaseResponseBean<List<TakeVoucherSubDetail>> responseBean) {
                LoadingDialog.dismissDialog(mView);
                // isAlreadyTakeAnyOrder is set only on a 200 reply. The returned rows replace the
                // view's completed list before the view's own refresh runs.
                if (responseBean.getStatus() == 200) {
                    new XPopup.Builder(mView).asConfirm("提示",
                            "揽件完成，请提示用户尽快完成订单确认并支付", "", "知道了",
                            null, null, true).show();
                    mView.isAlreadyTakeAnyOrder = true;
                    //刷新详情列表
                    mView.refreshDoneTakeUi(responseBean.getData());
                    mView.refresh();
                } else {
                    ToastUtils.showShortSafe(responseBean.getMsg());
                }
            }
            @Override
            public void onError(ErrorResponse errorResponse) {
                LoadingDialog.dismissDialog(mView);
                ToastUtils.showShortSafe("揽件失败，请检查网络或稍后再试");
            }
        });
    }

    /**
     * 提交单号前进行预校验
     */
    public void validOrder(String courierNumbers) {
        // Asks the server whether the given waybill numbers clash with existing ones for this
        // company and order. Only the data list decides the branch: an empty list means
        // submitBillOrder runs at once, otherwise the status code and the clashing entries go to
        // the view's duplicate screen. The status code is passed on here, not tested.
        LoadingDialog.showDialog(mView);
        HttpBusiness.validTakeMakeOrder(mView.courierCompanyId, mView.orderNo, courierNumbers, new TResponseListener<BaseResponseBean<List<ValidTakeMakeOrder>>>() {
            @Override
            public void onSuccess(BaseResponseBean<List<ValidTakeMakeOrder>> middleResultBean) {
                LoadingDialog.dismissDialog(mView);
                if (StringUtils.isEmpty(middleResultBean.getData())) {
                    //无重号，直接揽件
                    submitBillOrder();
                } else {
                    //有重号信息，显示重单界面
                    mView.showRepeatBillOrderUi(middleResultBean.getStatus(), middleResultBean.getData());
                }
            }
            @Override
            public void onError(ErrorResponse errorResponse) {
                LoadingDialog.dismissDialog(mView);
                ToastUtils.showShortSafe("校验运单号失败，请检查网络或稍后再试");
            }
        });
    }

    /**
     * Default pricing pass over the adapter rows, skipped while the row list is empty or the price
     * table is not loaded. Rows whose discount price is empty or parses to 0 are priced; a row
     * with a non-zero discount price keeps it. The destination is the seller's default province
     * when the row has no city id, otherwise the province that CommonUtils maps the city id to,
     * and the weight is the row's weight sum.
     */
    public void calculateDefaultWeightExpressMoney() {
        if (!StringUtils.isEmpty(mView.mAdapter.mDatas) && mExpressPrice != null) {
            for (int i = 0; i < mView.mAdapter.mDatas.size(); i++) {
                TakeVoucherSubDetail takeOrder = mView.mAdapter.mDatas.get(i);
                if (StringUtils.isEmpty(takeOrder.getDiscountPrice()) || StringUtils.string2Double(takeOrder.getDiscountPrice()) == 0) {
                    // Because of the null check above, the fetch branch in
                    // calculateTargetExpressPrice is never reached from this loop.
                    calculateTargetExpressPrice(takeOrder, StringUtils.isEmpty(takeOrder.getSendCityId()) ? mView.defaultSellerProvince : CommonUtils.getTargetProvinceIdByCityId(takeOrder.getSendCityId()), takeOrder.getWeightSum());
                }
            }
        }
    }


    /**
     * Price table from getExpressPrice. It stays null until the first successful fetch, and the
     * pricing methods test it to decide whether to price or to fetch.
     */
    public ExpressPrice mExpressPrice;

    /**
     * 根据目的省份和重量计算市场价格与基准价格
     *
     */
    public void calculateTargetExpressPrice(TakeVoucherSubDetail bean, String sendCityId, int weight) {
        // Prices one row for a destination and a weight. The market table and then the basic table
        // are each searched for a matching entry, both matches are run through calculate, and the
        // view gets the basic and market prices together. A missing table or a missing match shows
        // a toast and returns before the view is touched. With no price table yet, a fetch is
        // started instead and this row is not priced in this call; the pass after the fetch prices
        // only rows without a discount price.
        if (mExpressPrice == null) {
            getExpressPrice(mView.serviceSellerNo, mView.courierCompanyId, mView.userNo);
            return;
        }
        if (StringUtils.isEmpty(mExpressPrice.getMarketSendRelease())) {
            ToastUtils.showShortSafe("快递价格获取失败，请稍后再试");
            return;
        }
        ExpressPrice.MarketSendReleaseBean marketSendReleaseBean = null;
        for (int i = 0; i < mExpressPrice.getMarketSendRelease().size(); i++) {
            ExpressPrice.MarketSendReleaseBean release = mExpressPrice.getMarketSendRelease().get(i);
            // String.contains tests text, not equality, so an entry matches when its province id
            // text includes the given id. The first matching entry in list order wins.
            if (!StringUtils.isEmpty(release.getProvinceId()) && release.getProvinceId().contains(sendCityId)) {
                marketSendReleaseBean = mExpressPrice.getMarketSendRelease().get(i);
                break;
            }
        }
        if (marketSendReleaseBean == null) {
            ToastUtils.showShortSafe("快递价格获取失败，请稍后再试");
            return;
        }
        // The market price is worked out and logged before the basic table is checked, so a
        // missing basic table still aborts after this step.
        double marketPrice = calculate(marketSendReleaseBean.getFirstHeavy(), marketSendReleaseBean.getContinuedHeavy(), weight);
        Lg.d("计算出市场价格:" + marketPrice);
        ExpressPrice.BasicSendReleaseBean basicSendReleaseBean = null;
        if (StringUtils.isEmpty(mExpressPrice.getBasicSendRelease())) {
            ToastUtils.showShortSafe("快递价格获取失败，请稍后再试");
            return;
        }
        for (int i = 0; i < mExpressPrice.getBasicSendRelease().size(); i++) {
            ExpressPrice.BasicSendReleaseBean release = mExpressPrice.getBasicSendRelease().get(i);
            if (!StringUtils.isEmpty(release.getProvinceId()) && release.getProvinceId().contains(sendCityId)) {
                basicSendReleaseBean = mExpressPrice.getBasicSendRelease().get(i);
                break;
            }
        }
        if (basicSendReleaseBean == null) {
            ToastUtils.showShortSafe("快递价格获取失败，请稍后再试");
            return;
        }
        double basicPrice = calculate(basicSendReleaseBean.getFirstHeavy(), basicSendReleaseBean.getContinuedHeavy(), weight);
        Lg.d("计算出基准价格:" + basicPrice);
        mView.refreshTargetExpressPriceUi(bean, basicPrice, marketPrice, weight);
    }

    /**
     * Tiered pricing: the first unit costs firstMonery, and each further unit costs secondMonery,
     * discounted in bands of ten further units. For example, with weight 15, first 12 and second
     * 2: 10*2 + 4*(2*0.9) = 27.2, plus 12 gives 39.2. A weight of 1 yields only firstMonery.
     */
    private double calculate(double firstMonery, double secondMonery, int weight) {
        double totalPrice = 0;
        // Band edges, with first 12 and second 2: weight 10 is 9 × 2 = 18 plus 12 = 30; weight 21
        // is 20 + 18 = 38 plus 12 = 50; weight 41 is 20 + 18 + 16 + 14 = 68 plus 12 = 80.
        if (weight <= 10) {
            //续重按原价计算
            totalPrice = StringUtils.mul(weight - 1, secondMonery);
        } else if (weight > 10 && weight <= 20) {
            //前10份续重按原价，其余按9折
            double price1 = StringUtils.mul(10, secondMonery);
            // Only the further units past the first ten get the 0.9 rate. The first ten stay at
            // full price.
            double price2 = StringUtils.mul(weight - 11, StringUtils.mul(secondMonery, 0.9d));
            totalPrice = StringUtils.add(price1, price2);
        } else if (weight > 20 && weight <= 30) {
            // The further units past twenty get 0.8, on top of a full band of ten at 1.0 and a band
            // of ten at 0.9.
            double price1 = StringUtils.mul(10, secondMonery) + StringUtils.mul(StringUtils.mul(10, secondMonery), 0.9d);
            double price2 = StringUtils.mul(weight - 21, StringUtils.mul(secondMonery, 0.8d));
            totalPrice = price1 + price2;
        } else if (weight > 30 && weight <= 40) {
            // Worked case with second 2: weight 35 is 20 + 18 + 16 + 4 × 1.4 = 59.6, before the
            // first unit is added.
            double price1 = StringUtils.mul(10, secondMonery) + StringUtils.mul3(10, secondMonery, 0.9d);
            double price2 = StringUtils.mul3(10, secondMonery, 0.8d) + StringUtils.mul3(weight - 31, secondMonery, 0.7d);
            totalPrice = price1 + price2;
        } else {
            // Above 40, four full bands are summed at 1.0, 0.9, 0.8 and 0.7, and every further unit
            // past forty gets 0.6.
            double price1 = StringUtils.mul(10, secondMonery)
                    + StringUtils.mul3(10, secondMonery, 0.9d) + StringUtils.mul3(10, secondMonery, 0.8d)
                    + StringUtils.mul3(10, secondMonery, 0.7d);
            // Worked case with second 2: weight 45 is 68 + 4 × 1.2 = 72.8, before the first unit
            // is added.
            double price2 = StringUtils.mul3(weight - 41, secondMonery, 0.6d);
            totalPrice = price1 + price2;
        }
        //首重
        return StringUtils.add(totalPrice, firstMonery);
    }

    /**
     * 判断是否可以操作当前的运单
     */
    public boolean isCanHandleCurrentWayBill(int index) {
        // Finds the last handled row, even when earlier rows are not handled, and allows any index
        // up to one past it. Rows handled at 0 and 1 allow indexes 0 to 2; no handled row allows
        // only 0; a single handled row at 3 allows up to 4.
        int pos = -1;
        for (int i = 0; i < mView.mAdapter.mDatas.size(); i++) {
            if (mView.mAdapter.mDatas.get(i).isHandled()) {
                //已经处理完毕
                pos = i;
            }
        }
        return index <= pos + 1;
    }

    //手动生成未揽件的订单备用
    private List<TakeVoucherSubDetail> manualAddTakeOrder(TakeVoucherSubDetail takeOrderTemplate, int count) {
        // Returns count clones of the template with discount, base and market prices, weights,
        // waybill and courier numbers, selected province, status and destination cleared, so each
        // copy starts as an unpriced, unscanned row. A null template returns an empty list and
        // leaves copyTemplate unchanged, and a count of 0 or less also yields an empty list.
        List<TakeVoucherSubDetail> list = new ArrayList<>();
        if (takeOrderTemplate == null) {
            return list;
        }
        copyTemplate = takeOrderTemplate;
        for (int i = 0; i < count; i++) {
            try {
                TakeVoucherSubDetail takeVoucherSubDetail = (TakeVoucherSubDetail) takeOrderTemplate.clone();
                //需要对一些数据进行重置
                takeVoucherSubDetail.setDiscountPrice(null);
                takeVoucherSubDetail.setBaseExpressPrice(0);
                takeVoucherSubDetail.setMarketExpressPrice(0);
                takeVoucherSubDetail.setWeightSum(-1);
                takeVoucherSubDetail.setWeight(null);
                takeVoucherSubDetail.setWayBillNumber(null);
                takeVoucherSubDetail.setSelectProvinceId(null);
                takeVoucherSubDetail.setCourierNumber(null);
                takeVoucherSubDetail.setStatus(null);
                takeVoucherSubDetail.setSendCityId(null);
                takeVoucherSubDetail.setSendCityName(null);
                list.add(takeVoucherSubDetail);
            } catch (CloneNotSupportedException cloneNotSupportedException) {
                cloneNotSupportedException.printStackTrace();
            }
        }
        return list;
    }
}
