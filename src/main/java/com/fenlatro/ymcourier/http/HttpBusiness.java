/*
 * Gives the courier app one static method for each server request it makes: login, attendance,
 * rest days, leave, voucher lists and details, pickups, account and payment settings, earnings,
 * messages and identity checks. Most methods fill a RequestParams, flatten it with
 * convertParamToMap, call the matching method on the shared CommonAPIService, and hand that call
 * and the caller's listener to RetrofitGsonUtils.execute. The three file uploads work differently:
 * they build a full URL from AppConfig.HOST_API and go through RetrofitUtils.postFile. The only
 * shared state is the service instance, which is built on first use. Every method except the two
 * logins, sendSmsForLogin and handleSendExpress reads AppCacheUtils.getUser() without a null
 * check, so a user must be cached before those methods run.
 */
package com.fenlatro.ymcourier.http;

import com.quarelix.common.thirdlib.network.RequestParams;
import com.quarelix.common.thirdlib.network.ResponseListener;
import com.quarelix.common.thirdlib.network.RetrofitGsonUtils;
import com.quarelix.common.thirdlib.network.RetrofitUtils;
import com.quarelix.common.thirdlib.network.TResponseListener;
import com.quarelix.common.util.StringUtils;
import com.quarelix.common.util.Utils;
import com.fenlatro.ymcourier.AppConfig;
import com.fenlatro.ymcourier.bean.AccountCollecting;
import com.fenlatro.ymcourier.bean.AccountFreightInfo;
import com.fenlatro.ymcourier.bean.AccountFreightSellerUser;
import com.fenlatro.ymcourier.bean.AccountMain;
import com.fenlatro.ymcourier.bean.BalanceDetail;
import com.fenlatro.ymcourier.bean.BaseResponseBean;
import com.fenlatro.ymcourier.bean.CanSelectFixedRestDay;
import com.fenlatro.ymcourier.bean.ClockInData;
import com.fenlatro.ymcourier.bean.ClockInDataByMonth;
import com.fenlatro.ymcourier.bean.ClockInDataByWeek;
import com.fenlatro.ymcourier.bean.CourierInfo;
import com.fenlatro.ymcourier.bean.CourierStatus;
import com.fenlatro.ymcourier.bean.ExpressPrice;
import com.fenlatro.ymcourier.bean.LeaveOfficeInfo;
import com.fenlatro.ymcourier.bean.MainVoucherList;
import com.fenlatro.ymcourier.bean.Message;
import com.fenlatro.ymcourier.bean.OtherCourierRestInfo;
import com.fenlatro.ymcourier.bean.Province;
import com.fenlatro.ymcourier.bean.RealNameInfo;
import com.fenlatro.ymcourier.bean.RestInfo;
import com.fenlatro.ymcourier.bean.SendVoucherDetail;
import com.fenlatro.ymcourier.bean.SendVoucherDetailV2;
import com.fenlatro.ymcourier.bean.SendVoucherSubDetail;
import com.fenlatro.ymcourier.bean.SendVoucherSubDetailV2;
import com.fenlatro.ymcourier.bean.TakeVoucherDetail;
import com.fenlatro.ymcourier.bean.TakeVoucherSubDetail;
import com.fenlatro.ymcourier.bean.TheCollecting;
import com.fenlatro.ymcourier.bean.UnReadMessage;
import com.fenlatro.ymcourier.bean.UpdateUserInfo;
import com.fenlatro.ymcourier.bean.User;
import com.fenlatro.ymcourier.bean.ValidTakeMakeOrder;
import com.fenlatro.ymcourier.bean.WorkStatusDetail;
import com.fenlatro.ymcourier.bean.YearsWeek;
import com.fenlatro.ymcourier.bean.YearsWeekEarnDetail;
import com.fenlatro.ymcourier.utils.AppCacheUtils;
import com.fenlatro.ymcourier.utils.DevicesUtils;

import java.io.File;
import java.util.List;

/**
 * Holds only static members, so callers use it without creating an instance, and final stops it
 * from being subclassed.
 */
public final class HttpBusiness {
    private static final String TAG = "HttpBusiness";

    /**
     * Service proxy shared by every request method that goes through getApiService; it stays null
     * until the first such call and then holds the same instance from then on.
     */
    private static CommonAPIService commonAPIService;

    /**
     * Creates the service from RetrofitGsonUtils.getInstance() the first time it is needed and
     * returns the stored one after that, so the create step runs once rather than per request. The
     * postFile uploads in this class do not go through here.
     */
    private static CommonAPIService getApiService() {
        if (commonAPIService == null) {
            commonAPIService = RetrofitGsonUtils.getInstance().create(CommonAPIService.class);
        }
        return commonAPIService;
    }

    /**
     * 短信验证码登陆
     */
    public static void loginBySms(String phone, String smsCode, TResponseListener<BaseResponseBean<User>> listener) {
        // Needs no cached user, because the phone and the code entered by the user identify the
        // account. Both login styles call the same login endpoint and are told apart by type, 1
        // here and 2 in loginByPwd, and by sending code rather than password.
        RequestParams params = new RequestParams();
        params.add("phone", phone);
        params.add("code", smsCode);
        params.add("type", 1);
        // The device id comes from DevicesUtils.getIMEI, using the application context from
        // Utils.getApp, so every login carries it. The equipment value 2 is the same fixed value
        // sent by loginByPwd, updateCourierUserinfo and bindAliPay.
        params.add("uuid", DevicesUtils.getIMEI(Utils.getApp()));
        params.add("equipment", 2);
        RetrofitGsonUtils.execute(getApiService().login(params.convertParamToMap()), listener);
    }

    /**
     * 密码登陆
     */
    public static void loginByPwd(String phone, String pwd, TResponseListener<BaseResponseBean<User>> listener) {
        // Same request shape as loginBySms, with password in place of code and type 2 in place of
        // 1; both go to getApiService().login.
        RequestParams params = new RequestParams();
        params.add("phone", phone);
        params.add("password", pwd);
        params.add("type", 2);
        params.add("uuid", DevicesUtils.getIMEI(Utils.getApp()));
        params.add("equipment", 2);
        RetrofitGsonUtils.execute(getApiService().login(params.convertParamToMap()), listener);
    }

    /**
     * 发送编辑用户资料的短信
     */

    public static void sendSmsForUpdateUserInfo(int type, TResponseListener<BaseResponseBean<String>> listener) {
        // The phone number is not a parameter: it is read from the cached user and sent as mobile,
        // so the code can only go to the number already on the account. type is forwarded
        // unchanged to say which edit the code is for.
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("mobile", AppCacheUtils.getUser().getPhoneNumber());
        params.add("type", type);
        RetrofitGsonUtils.execute(getApiService().sendSmsForUpdateUserInfo(params.convertParamToMap()), listener);
    }

    /**
     * 获取每年对应星期的数据
     */
    public static void getYearsWeek(int year, TResponseListener<BaseResponseBean<List<YearsWeek>>> listener) {
        // type is always 0 here, and year is sent as given, so the caller chooses whose year's
        // weeks are listed only by the year value.
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("year", year);
        params.add("type", 0);
        RetrofitGsonUtils.execute(getApiService().getYearsWeek(params.convertParamToMap()), listener);
    }

    /**
     * 获取某天的打卡信息
     */
    public static void getClockInfoByDate(String date, TResponseListener<BaseResponseBean<ClockInData>> listener) {
        // Sends the date string exactly as the caller formatted it; nothing here parses or checks
        // it.
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("date", date);
        RetrofitGsonUtils.execute(getApiService().getClockInfoByDate(params.convertParamToMap()), listener);
    }

    /**
     * 获取当前休假申请状态
     */
    public static void getRestStatus(TResponseListener<BaseResponseBean<String>> listener) {
        // Only the identity pair is sent, and the state comes back as a plain string in the
        // response data.
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        RetrofitGsonUtils.execute(getApiService().getRestStatus(params.convertParamToMap()), listener);
    }

    /**
     * 上下班签到
     * @param status  //上下班状态{ "0": "正常", "1": "迟到", "2": "早退" }
     * @param restStatus //是否属于休假日范围内{ "0": "否", "1": "是" }
     */
    public static void doClockIn(String status, String restStatus, TResponseListener<BaseResponseBean<String>> listener) {
        // status and restStatus are passed through as strings; nothing here checks that they hold
        // one of the listed codes.
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("status", status);
        params.add("restStatus", restStatus);
        RetrofitGsonUtils.execute(getApiService().doClockIn(params.convertParamToMap()), listener);
    }

    /**
     * 查询周的打卡记录
     */

    public static void getClockRecordsByWeek(String startDate, String endDate, TResponseListener<BaseResponseBean<ClockInDataByWeek>> listener) {
        // The week is given by both ends, startDate and endDate, as caller-formatted strings. It
        // goes to getRecordsByWeek, which pairs with getRecordsByMonth below.
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("startDate", startDate);
        params.add("endDate", endDate);
        RetrofitGsonUtils.execute(getApiService().getRecordsByWeek(params.convertParamToMap()), listener);

    }

    /**
     * 查询月的打卡记录
     */
    public static void getClockRecordsByMonth(String date, TResponseListener<BaseResponseBean<ClockInDataByMonth>> listener) {
        // Unlike the week query, the month is named by a single date string.
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("date", date);
        RetrofitGsonUtils.execute(getApiService().getRecordsByMonth(params.convertParamToMap()), listener);
    }

    /**
     * Reads the current user's leave-office record using only courierNo and token.
     */
    public static void getLeaveOfficeInfo(TResponseListener<BaseResponseBean<LeaveOfficeInfo>> listener) {
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        RetrofitGsonUtils.execute(getApiService().getLeaveOfficeInfo(params.convertParamToMap()), listener);
    }

    /**
     * Same identity-only request as getLeaveOfficeInfo, read into CourierStatus.
     */
    public static void getCourierStatus(TResponseListener<BaseResponseBean<CourierStatus>> listener) {
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        RetrofitGsonUtils.execute(getApiService().getCourierStatus(params.convertParamToMap()), listener);
    }

    /**
     * Identity-only request, with the reply read into CourierInfo.
     */
    public static void getCourierInfo(TResponseListener<BaseResponseBean<CourierInfo>> listener) {
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        RetrofitGsonUtils.execute(getApiService().getCourierInfo(params.convertParamToMap()), listener);
    }

    /**
     * data is forwarded as one opaque string; the caller builds whatever structure it holds.
     */
    public static void applyLeaveOffice(String data, TResponseListener<BaseResponseBean<String>> listener) {
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("data", data);
        RetrofitGsonUtils.execute(getApiService().applyLeaveOffice(params.convertParamToMap()), listener);
    }

    /**
     * id picks the application and status is forwarded as given, so the caller decides which
     * status this call sends.
     */
    public static void cancelApplyLeaveOffice(String id, String status, TResponseListener<BaseResponseBean<String>> listener) {
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("id", id);
        params.add("status", status);
        RetrofitGsonUtils.execute(getApiService().cancelApplyLeaveOffice(params.convertParamToMap()), listener);

    }

    /**
     * Adds the cached big business area number, sent as bigBusinessNo, so the choices come back
     * for the user's own area.
     */
    public static void getCanSelectFixedRestDay(TResponseListener<BaseResponseBean<List<CanSelectFixedRestDay>>> listener) {
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("bigBusinessNo", AppCacheUtils.getUser().getBusinessAreaBigNo());
        RetrofitGsonUtils.execute(getApiService().getCanSelectFixedRestDay(params.convertParamToMap()), listener);
    }

    /**
     * Sends the same area number as bigBusinessNo, together with a fixed type 0.
     */
    public static void getRestInfo(TResponseListener<BaseResponseBean<RestInfo>> listener) {
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("bigBusinessNo", AppCacheUtils.getUser().getBusinessAreaBigNo());
        params.add("type", 0);
        RetrofitGsonUtils.execute(getApiService().getRestInfo(params.convertParamToMap()), listener);
    }

    /**
     * Uses updateRestDay, the same endpoint as applyExchangeOrTakeRestDay, with type and status
     * both fixed at 0 and the area sent as businessNo. It matches a type 0 call to that method
     * except that it leaves out handleCourierNo and handleWeek.
     */
    public static void setFixedRestDay(String restDay, TResponseListener<BaseResponseBean<String>> listener) {
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("businessNo", AppCacheUtils.getUser().getBusinessAreaBigNo());
        params.add("type", 0);
        params.add("status", 0);
        params.add("week", restDay);
        RetrofitGsonUtils.execute(getApiService().updateRestDay(params.convertParamToMap()), listener);
    }

    /**
     * 申请换/调班
     * @param type  0：申请更改固定休息日 1：申请代为休息 2：申请调换休息
     * @param restDay
     * @param targetCourierNo 调换休息人员
     * @param targetRestDay 调换休息日
     */
    public static void applyExchangeOrTakeRestDay(int type, String restDay, String targetCourierNo, String targetRestDay, TResponseListener<BaseResponseBean<String>> listener) {
        // Shares updateRestDay with setFixedRestDay but adds the target courier and day as
        // handleCourierNo and handleWeek. Those two fields are added for every type, carrying
        // whatever the caller passes.
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("businessNo", AppCacheUtils.getUser().getBusinessAreaBigNo());
        params.add("type", type);
        // status follows type except when type is 2: type 0 sends status 0, type 1 sends 1, and
        // type 2 sends 3, so this method never produces status 2.
        params.add("status", type == 2 ? 3 : type);
        params.add("week", restDay);
        params.add("handleCourierNo", targetCourierNo);
        params.add("handleWeek", targetRestDay);
        RetrofitGsonUtils.execute(getApiService().updateRestDay(params.convertParamToMap()), listener);
    }


    /**
     * Answers a rest-day request named by id. type and status are forwarded as given, so the
     * caller's status value decides the answer.
     */
    public static void agreeApplyRestDay(int id, int type, int status, TResponseListener<BaseResponseBean<String>> listener) {
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("status", status);
        params.add("type", type);
        params.add("id", id);
        RetrofitGsonUtils.execute(getApiService().agreeApplyRestDay(params.convertParamToMap()), listener);
    }


    /**
     * The type field here is the cached getResponsibleSellerTypeBig value rather than a fixed
     * code, so the result depends on the user profile as cached when the call is made. The area
     * goes out as businessNo.
     */
    public static void getOtherCourierRestInfo(TResponseListener<BaseResponseBean<OtherCourierRestInfo>> listener) {
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("businessNo", AppCacheUtils.getUser().getBusinessAreaBigNo());
        params.add("type", AppCacheUtils.getUser().getResponsibleSellerTypeBig());
        RetrofitGsonUtils.execute(getApiService().getOtherCouierRestInfo(params.convertParamToMap()), listener);
    }


    /**
     * Identifies the user three ways, all read from the cache: courierNo, id and token. It also
     * sends the cached clientip along with the new faceUrl.
     */
    public static void updateCourierUserinfo(String faceUrl, TResponseListener<BaseResponseBean<UpdateUserInfo>> listener) {
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("id", AppCacheUtils.getUser().getId());
        params.add("equipment", 2);
        params.add("clientip", AppCacheUtils.getUser().getClientip());
        params.add("faceUrl", faceUrl);
        RetrofitGsonUtils.execute(getApiService().updateCourierUserInfo(params.convertParamToMap()), listener);
    }

    public static void uploadHeadFile(File file, ResponseListener listener) {
        // Unlike the getApiService calls, this builds an absolute URL from AppConfig.HOST_API and
        // posts through RetrofitUtils.postFile. The listener is the untyped ResponseListener
        // rather than a TResponseListener bound to a bean.
        RequestParams params = new RequestParams(AppConfig.HOST_API + "api/head/upload");
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        // The image goes under the part name head.
        params.addFile("head", file);
        RetrofitUtils.postFile(params, listener);
    }

    /**
     * 上传揽件图片
     */
    public static void uploadExpressSendedFile(List<File> files, String fileName, ResponseListener listener) {
        // All the files go under the single name imgFile through the List overload of addFile,
        // with a caller-chosen fileName and a fixed type 1.
        RequestParams params = new RequestParams(AppConfig.HOST_API + "api/imgs/upload");
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.addFile("imgFile", files);
        params.add("fileName", fileName);
        params.add("type", 1);
        RetrofitUtils.postFile(params, listener);
    }

    /**
     * 获取派件单列表
     * @param isDone false: 未完成   true: 已完成
     * @param date 日期筛选，为空时不传
     */

    public static void getMainSendList(boolean isDone, String date, int currentPage, TResponseListener<BaseResponseBean<MainVoucherList>> listener) {
        // Both voucher list methods call getMainVoucherList and are told apart by type: 0 here and
        // 1 in getMainTakeList.
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("type", 0);

        // The done flag sets two fields at once. Done sends status "" and state "1"; not done
        // sends status "1" and state "-1". The empty status is still added, unlike the optional
        // date below.
        params.add("status", isDone ? "" : "1");
        params.add("state", isDone ? "1" : "-1");
        // Pages are fixed at 15 rows. currentPage is sent unchanged, so which number the first
        // page uses is agreed between the caller and the server.
        params.add("page", currentPage);
        params.add("pageSize", 15);
        if (!StringUtils.isEmpty(date)) {
            params.add("date", date);
        }
        RetrofitGsonUtils.execute(getApiService().getMainVoucherList(params.convertParamToMap()), listener);
    }

    /**
     * 获取揽件单列表
     *  @param isDone false: 未完成   true: 已完成
     */
    public static void getMainTakeList(boolean isDone, String date, int currentPage, TResponseListener<BaseResponseBean<MainVoucherList>> listener) {
        // Same endpoint as getMainSendList, but with type 1 and no status field.
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("type", 1);
        // Here done maps to state 2 and not done to state 3, and both are sent as integers rather
        // than the strings used by getMainSendList.
        params.add("state", isDone ? 2 : 3);
        params.add("page", currentPage);
        params.add("pageSize", 15);
        // The date field is left out whenever StringUtils.isEmpty is true for it, so the list is
        // then not filtered by date.
        if (!StringUtils.isEmpty(date)) {
            params.add("date", date);
        }
        RetrofitGsonUtils.execute(getApiService().getMainVoucherList(params.convertParamToMap()), listener);
    }

    /**
     * 清单列表详情 传单号
     */

    public static void getSendListDetail(String billNo, String backBillType, TResponseListener<BaseResponseBean<SendVoucherDetail>> listener) {
        // Asks for the detail of one bill with a fixed sort of 1; backBillType is forwarded as
        // given.
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("billNo", billNo);
        params.add("backBillType", backBillType);
        params.add("sort", 1);
        RetrofitGsonUtils.execute(getApiService().getSendVoucherListDetail(params.convertParamToMap()), listener);
    }

    /**
     * The V2 detail sends the same bill fields but no sort, and reads the reply into
     * SendVoucherDetailV2.
     */
    public static void getSendListDetailV2(String billNo, String backBillType, TResponseListener<BaseResponseBean<SendVoucherDetailV2>> listener) {
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("billNo", billNo);
        params.add("backBillType", backBillType);
        RetrofitGsonUtils.execute(getApiService().getSendVoucherListDetailV2(params.convertParamToMap()), listener);
    }

    /**
     * 色块数据获取
     */
    public static void getTakeListDetail(String billNo, int faceBill, TResponseListener<BaseResponseBean<List<TakeVoucherDetail>>> listener) {
        // faceBill is forwarded as an int. The reply is a list of TakeVoucherDetail, so one bill
        // number can yield several entries.
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("billNo", billNo);
        params.add("faceBill", faceBill);
        RetrofitGsonUtils.execute(getApiService().getTakeVoucherListDetail(params.convertParamToMap()), listener);
    }


    /**
     * 地址筛选
     */
    public static void getSendVoucherListSubDetails(String villageId, String billNo, String stockStatus, TResponseListener<BaseResponseBean<List<SendVoucherSubDetail>>> listener) {
        // All three filters are always sent, even when empty, and sort is fixed at 1. The V2
        // method below differs: it drops empty filters and sends no sort.
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("villageId", villageId);
        params.add("billNo", billNo);
        params.add("stockStatus", stockStatus);
        params.add("sort", 1);
        RetrofitGsonUtils.execute(getApiService().getSendVoucherListSubDetail(params.convertParamToMap()), listener);
    }

    /**
     * 最新+混单查询
     */
    public static void getSendVoucherListSubDetailsV2(String billNo, String collectionSellerNo, String villageId, String billType, TResponseListener<BaseResponseBean<List<SendVoucherSubDetailV2>>> listener) {
        // billNo is the only filter this method always sends.
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("billNo", billNo);
        // Each filter is sent only when non-empty, so an empty string means no filter on that
        // field, not a match on "".
        if (!StringUtils.isEmpty(collectionSellerNo)) {
            params.add("collectionSellerNo", collectionSellerNo);
        }
        if (!StringUtils.isEmpty(villageId)) {
            params.add("villageId", villageId);
        }
        if (!StringUtils.isEmpty(billType)) {
            params.add("billType", billType);
        }
        RetrofitGsonUtils.execute(getApiService().getSendVoucherListSubDetailV2(params.convertParamToMap()), listener);
    }

    /**
     * 查询一张揽件单下对应的取件单
     */
    public static void getTakeVoucherListSubDetailsNO(String orderNo, TResponseListener<BaseResponseBean<List<TakeVoucherSubDetail>>> listener) {
        // Looks entries up by orderNo and reads them into TakeVoucherSubDetail, the same bean
        // returned by the YES variant and by addTakeMakeOrder.
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        // The NO and YES variants send identical fields and differ only in the endpoint called.
        params.add("orderNo", orderNo);
        RetrofitGsonUtils.execute(getApiService().getTakeVoucherListSubDetailNO(params.convertParamToMap()), listener);
    }

    /**
     * 查询一张派件单下对应的派件单
     */
    public static void getTakeVoucherListSubDetailsYES(String orderNo, TResponseListener<BaseResponseBean<List<TakeVoucherSubDetail>>> listener) {
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("orderNo", orderNo);
        RetrofitGsonUtils.execute(getApiService().getTakeVoucherListSubDetailYES(params.convertParamToMap()), listener);
    }

    /**
     * 单个揽件单操作废单
     */
    public static void cancelSendVoucher(String businessNo, String billNo, TResponseListener<BaseResponseBean<String>> listener) {
        // The business number comes from the caller here, not from the cached user as in the
        // rest-day requests, and status is fixed at 2.
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("businessNo", businessNo);
        params.add("billNo", billNo);
        params.add("status", 2);
        RetrofitGsonUtils.execute(getApiService().cancelSendVoucher(params.convertParamToMap()), listener);
    }

    /**
     * 揽派件单操作
     */
    public static void handleSendExpress(RequestParams params, TResponseListener<BaseResponseBean<String>> listener) {
        // Sends the caller's RequestParams as they are. Nothing is added, so any identity fields
        // such as courierNo and token have to be put in by the caller.
        RetrofitGsonUtils.execute(getApiService().handleSendExpress(params.convertParamToMap()), listener);
    }

    /**
     * 查询高发地快递单价
     */
    public static void querySendExpressPrice(String sellerNo, String companyId, String userNo, TResponseListener<BaseResponseBean<ExpressPrice>> listener) {
        // No courierNo is sent here.
        RequestParams params = new RequestParams();
        // Sends the token and the three lookup keys. userNo is the caller's value, not the cached
        // courier number.
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("sellerNo", sellerNo);
        params.add("companyId", companyId);
        params.add("userNo", userNo);
        RetrofitGsonUtils.execute(getApiService().querySendExpressPrice(params.convertParamToMap()), listener);
    }

    /**
     * 地址选择
     */
    public static void queryProvince(TResponseListener<BaseResponseBean<List<Province>>> listener) {
        // Only the token is sent, and the whole province list comes back in one response with no
        // paging.
        RequestParams params = new RequestParams();
        params.add("token", AppCacheUtils.getUser().getToken());
        RetrofitGsonUtils.execute(getApiService().queryProvince(params.convertParamToMap()), listener);
    }

    /**
     * 更新用户手机号
     */

    public static void updatePhone(String phone, String code, TResponseListener<BaseResponseBean<String>> listener) {
        // Both numbers are sent: phone is the caller's new value and mobile is the number on the
        // cached account, with code alongside.
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("phone", phone);
        params.add("mobile", AppCacheUtils.getUser().getPhoneNumber());
        params.add("code", code);
        RetrofitGsonUtils.execute(getApiService().updatePhone(params.convertParamToMap()), listener);
    }

    /**
     * 获取短信验证码
     */
    public static void sendSmsForLogin(String phone, TResponseListener<BaseResponseBean<String>> listener) {
        // Needs no cached user, so it can run before login; the caller's number goes out as
        // mobile.
        RequestParams params = new RequestParams();
        params.add("mobile", phone);
        RetrofitGsonUtils.execute(getApiService().sendSmsForLogin(params.convertParamToMap()), listener);
    }

    /**
     * 清除推送信息，退出当前账户
     */
    public static void loginOut(TResponseListener<BaseResponseBean<String>> listener) {
        // Sends only the identity pair to the server. This method leaves the cached user it reads
        // here unchanged.
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        RetrofitGsonUtils.execute(getApiService().loginOut(params.convertParamToMap()), listener);
    }

    /**
     * 绑定支付宝
     */
    public static void bindAliPay(String alipayAccount, String alipayUser, String code, TResponseListener<BaseResponseBean<String>> listener) {
        // The account and holder name come from the caller. The phone number is read from the
        // cache and sent twice, as both mobile and phone.
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("account", alipayAccount);
        params.add("accountName", alipayUser);
        params.add("code", code);
        params.add("clientip", AppCacheUtils.getUser().getClientip());//用户ip地址
        params.add("equipment", 2);//设备: 1 pc  2 移动  3 微信公共号  4 小程序
        params.add("mobile", AppCacheUtils.getUser().getPhoneNumber());
        params.add("phone", AppCacheUtils.getUser().getPhoneNumber());
        RetrofitGsonUtils.execute(getApiService().bindAlipay(params.convertParamToMap()), listener);
    }


    /**
     * 获取快件信息以及根据快件号获取相关业务信息
     */
    public static void validTakeMakeOrder(String companyId, String orderNo, String courierNumbers, TResponseListener<BaseResponseBean<List<ValidTakeMakeOrder>>> listener) {
        // courierNumbers is a single string, so if several numbers are sent, the caller joins
        // them. The company id and orderNo go with it unchanged.
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("courierNumbers", courierNumbers);
        params.add("orderNo", orderNo);
        params.add("companyId",companyId);
        RetrofitGsonUtils.execute(getApiService().validTakeMakeOrder(params.convertParamToMap()), listener);
    }

    /**
     * 添加揽件
     */

    public static void addTakeMakeOrder(String data, TResponseListener<BaseResponseBean<List<TakeVoucherSubDetail>>> listener) {
        // data is forwarded unchanged, and the reply is read as a list of TakeVoucherSubDetail
        // entries.
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("data", data);
        RetrofitGsonUtils.execute(getApiService().addTakeMakeOrder(params.convertParamToMap()), listener);
    }

    /**
     * 实名认证
     */
    public static void realNameAuth(String realName, String idCardNo, String national, String idCardExpireDate, File fileA, File fileB, ResponseListener listener) {
        // Posts to the auth URL through RetrofitUtils.postFile, with the front and back ID images
        // as idCardFrontImg and idCardBackImg. The cached courier number is sent twice, as
        // courierNo and authUserNo, with type 2 and module 0 fixed; getRealNameAuthData sends the
        // same authUserNo and type.
        RequestParams params = new RequestParams(AppConfig.HOST_API + "api/common/user/auth");
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.addFile("idCardFrontImg", fileA);
        params.addFile("idCardBackImg", fileB);
        params.add("name", realName);
        params.add("idCard", idCardNo);
        params.add("national", national);
        params.add("authUserNo", AppCacheUtils.getUser().getCourierNo());
        params.add("type", 2);
        params.add("module", 0);
        params.add("idCardExpireDate", idCardExpireDate);

        RetrofitUtils.postFile(params, listener);
    }

    /**
     * 设置支付密码
     */
    public static void setPayPassword(String code, String newPayPassword, TResponseListener<BaseResponseBean<String>> listener) {
        // The new password goes with code and the cached phone number. No old password is sent;
        // checking the old one is the separate validPayPassword call.
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("newPayPassword", newPayPassword);
        params.add("code", code);
        params.add("phone", AppCacheUtils.getUser().getPhoneNumber());
        RetrofitGsonUtils.execute(getApiService().setPayPassword(params.convertParamToMap()), listener);
    }

    /**
     * 验证支付密码
     */
    public static void validPayPassword(String oldPayPassword, TResponseListener<BaseResponseBean<String>> listener) {
        // Only the old password goes with the identity pair, and the result comes back as a string
        // response.
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("oldPayPassword", oldPayPassword);
        RetrofitGsonUtils.execute(getApiService().validPayPassword(params.convertParamToMap()), listener);
    }

    /**
     * 刷新实名认证数据
     */
    public static void refreshAuthDataForServer(TResponseListener<BaseResponseBean<String>> listener) {
        // userNo repeats the cached courier number already sent as courierNo.
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("userNo", AppCacheUtils.getUser().getCourierNo());
        RetrofitGsonUtils.execute(getApiService().refreshAuthDataForServer(params.convertParamToMap()), listener);
    }

    /**
     * 获取认证信息
     */
    public static void getRealNameAuthData(TResponseListener<BaseResponseBean<RealNameInfo>> listener) {
        // Uses the same authUserNo and type 2 values that realNameAuth submits.
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("authUserNo", AppCacheUtils.getUser().getCourierNo());
        params.add("type", 2);
        RetrofitGsonUtils.execute(getApiService().getRealNameAuthData(params.convertParamToMap()), listener);
    }

    /**
     * 修改登陆密码
     */
    public static void updateLoginPwd(String newPass, String code, TResponseListener<BaseResponseBean<String>> listener) {
        // Like setPayPassword, this carries code and the cached phone. Like validLoginPwd, it adds
        // userNo and a fixed type 2.
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("code", code);
        params.add("newPassword", newPass);
        params.add("phone", AppCacheUtils.getUser().getPhoneNumber());
        params.add("type", 2);
        params.add("userNo", AppCacheUtils.getUser().getCourierNo());
        RetrofitGsonUtils.execute(getApiService().updateLoginPwd(params.convertParamToMap()), listener);
    }


    /**
     * 验证登陆密码
     */
    public static void validLoginPwd(String oldLoginPwd, TResponseListener<BaseResponseBean<String>> listener) {
        // courierNo, token and userNo all come from the cache; type 2 matches the value
        // updateLoginPwd sends.
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("userNo", AppCacheUtils.getUser().getCourierNo());
        params.add("oldPassword", oldLoginPwd);
        params.add("type", 2);
        RetrofitGsonUtils.execute(getApiService().validLoginPwd(params.convertParamToMap()), listener);
    }

    /**
     * 账户主页数据接口
     */
    public static void accountMain(TResponseListener<BaseResponseBean<AccountMain>> listener) {
        // Identity-only request. Its AccountMain bean also declares WeekFinancialBean, the type
        // that getAnyWeekEarnDetail returns.
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        RetrofitGsonUtils.execute(getApiService().getAccountMain(params.convertParamToMap()), listener);
    }

    /**
     * 获取年的收益信息
     */
    public static void getYearEarnDetail(String year, int currentPage, TResponseListener<BaseResponseBean<YearsWeekEarnDetail>> listener) {
        // year is a String here, whereas getYearsWeek takes an int; pages hold 15 rows.
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("page", currentPage);
        params.add("pageSize", 15);
        params.add("year", year);
        RetrofitGsonUtils.execute(getApiService().getYearEarnDetail(params.convertParamToMap()), listener);
    }

    /**
     * 获取周/半月 薪资/提成详情
     */
    public static void getAnyWeekEarnDetail(String courierFinancialId, int type, TResponseListener<BaseResponseBean<AccountMain.WeekFinancialBean>> listener) {
        // Reads the detail into the nested AccountMain.WeekFinancialBean; courierFinancialId picks
        // the record.
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        // type picks between the week and half-month detail.
        params.add("courierFinancialId", courierFinancialId);
        params.add("type", type);
        RetrofitGsonUtils.execute(getApiService().getAnyWeekEarnDetail(params.convertParamToMap()), listener);
    }

    /**
     * 获取扣绩效原因
     */
    public static void getWorkStatusDetail(String id, TResponseListener<BaseResponseBean<WorkStatusDetail>> listener) {
        // id is forwarded as given to pick the record, and the reply is read into
        // WorkStatusDetail.
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("id", id);
        RetrofitGsonUtils.execute(getApiService().getWorkStatusDetail(params.convertParamToMap()), listener);
    }

    /**
     * 获取未读消息数
     */

    public static void getUnreadMessage(TResponseListener<BaseResponseBean<UnReadMessage>> listener) {
        // The cached courier number is sent a second time as notifier, the same value
        // getMessageList uses.
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("notifier", AppCacheUtils.getUser().getCourierNo());
        RetrofitGsonUtils.execute(getApiService().getUnreadMessage(params.convertParamToMap()), listener);
    }

    /**
     * 获取消息列表
     */

    public static void getMessageList(String type, int currentPage, TResponseListener<BaseResponseBean<Message>> listener) {
        // Message pages hold 20 rows, not the 15 used by the voucher and earning lists. notifier
        // repeats the cached courier number, and type is forwarded as a string.
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("pageSize", 20);
        params.add("page", currentPage);
        params.add("notifier", AppCacheUtils.getUser().getCourierNo());
        params.add("type", type);
        RetrofitGsonUtils.execute(getApiService().getMessageList(params.convertParamToMap()), listener);
    }

    /**
     * 设置消息已读
     */

    public static void setMessageReaded(String id, TResponseListener<BaseResponseBean<String>> listener) {
        // The single id string goes out under the plural name ids, with status fixed at 1.
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("ids", id);
        params.add("status", 1);
        RetrofitGsonUtils.execute(getApiService().setMessageReaded(params.convertParamToMap()), listener);
    }

    /**
     * 获取结算数据
     */

    public static void getBalanceDetailList(int currentPage, TResponseListener<BaseResponseBean<BalanceDetail>> listener) {
        // Pages hold 20 rows, and currentPage is sent unchanged.
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("pageSize", 20);
        params.add("page", currentPage);
        RetrofitGsonUtils.execute(getApiService().getBalanceList(params.convertParamToMap()), listener);
    }

    /**
     * 提现
     */
    public static void bringOutMoney(double amounts, String code, TResponseListener<BaseResponseBean<String>> listener) {
        // amounts is a double and is sent as given, with no rounding here. The code and the cached
        // phone go with it, as in setPayPassword.
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("amounts", amounts);
        params.add("phone", AppCacheUtils.getUser().getPhoneNumber());
        params.add("code", code);
        RetrofitGsonUtils.execute(getApiService().bringOutMoney(params.convertParamToMap()), listener);
    }

    /**
     * 预约取件的通知
     */

    public static void preNotifyArrived(String data, TResponseListener<BaseResponseBean<String>> listener) {
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        // data is the JSON of the users to notify, passed through unchanged.
        params.add("data", data);
        RetrofitGsonUtils.execute(getApiService().preNotifyArrived(params.convertParamToMap()), listener);
    }

    /**
     * 对应取件单的 不包含N10的派件单
     */
    public static void getPreNotifyRemainUser(String billNo, TResponseListener<BaseResponseBean<List<SendVoucherSubDetail>>> listener) {
        // billNo names the bill, and the reply uses the same SendVoucherSubDetail list bean as
        // getSendVoucherListSubDetails.
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("billNo", billNo);
        RetrofitGsonUtils.execute(getApiService().getPreNotifyRemainUser(params.convertParamToMap()), listener);
    }


    /**
     * 高发地查询
     */
    public static void getCollectingInfo(String sellerNo, TResponseListener<BaseResponseBean<TheCollecting>> listener) {
        // sellerNo picks the record, which is read into TheCollecting.
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("sellerNo", sellerNo);
        RetrofitGsonUtils.execute(getApiService().getCollectingInfo(params.convertParamToMap()), listener);
    }

    /**
     * The dates are forwarded unchanged as startDate and endDate. Unlike the freight query there
     * is no paging, and the reply is a plain list.
     */
    public static void getAccountCollectingInfo(String startDate, String endDate, TResponseListener<BaseResponseBean<List<AccountCollecting>>> listener) {
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("startDate", startDate);
        params.add("endDate", endDate);
        RetrofitGsonUtils.execute(getApiService().getAccountCollectingInfo(params.convertParamToMap()), listener);
    }

    /**
     * Paged at 15 rows like the voucher lists, with currentPage sent unchanged.
     */
    public static void getAccountFreightInfo(String dispatchStartDate, String dispatchEndDate, int currentPage, int status, int dateType, String serviceSellerNo, TResponseListener<BaseResponseBean<AccountFreightInfo>> listener) {
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        // The dispatch dates go out as startDate and endDate, status as state and dateType as
        // type. serviceSellerNo is sent only when it is non-empty.
        params.add("startDate", dispatchStartDate);
        params.add("endDate", dispatchEndDate);
        params.add("page", currentPage);
        params.add("pageSize", 15);
        params.add("state", status);
        params.add("type", dateType);
        if (!StringUtils.isEmpty(serviceSellerNo)) {
            params.add("serviceSellerNo", serviceSellerNo);
        }
        RetrofitGsonUtils.execute(getApiService().getAccountFreightInfo(params.convertParamToMap()), listener);
    }

    /**
     * Lists sellers for the cached business area, sent as businessNo, with a fixed type 0.
     */
    public static void getAccountFreightSellerUser(TResponseListener<BaseResponseBean<List<AccountFreightSellerUser>>> listener) {
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("businessNo", AppCacheUtils.getUser().getBusinessAreaBigNo());
        params.add("type", 0);
        RetrofitGsonUtils.execute(getApiService().getAccountFreightSellerUserList(params.convertParamToMap()), listener);
    }

    /**
     * 开单录入以及扫描封单
     *
     * @param status 开单状态{"0": "正常", "1": "预约揽件", "2": "返回原件"}
     */
    public static void signInCollection(int status, String courierNo, String billNo,
                                        String collectionSellerNo,
                                        String courierNumber, String reservations, TResponseListener<BaseResponseBean<SendVoucherSubDetailV2>> listener) {
        // The cached courier number goes out as courierNo, so the courierNo parameter is sent
        // under a different name, courierNumber, and the courierNumber parameter goes out as
        // handleBillFirstExpress.
        RequestParams params = new RequestParams();
        params.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("businessNo", AppCacheUtils.getUser().getBusinessAreaBigNo());
        params.add("billNo", billNo);
        params.add("collectionSellerNo", collectionSellerNo);
        params.add("handleBillFirstExpress", courierNumber);
        // An empty courierNo picks the first branch: billType 4, reservations sent as back,
        // sellerOpeningStatus 1, and status unused. Otherwise the request sends billType 2, status
        // as handleType and sellerOpeningStatus 0, and reservations is unused. For example, status
        // 1 with a non-empty courierNo sends billType 2 and handleType 1 but no courierNumber
        // field.
        if (StringUtils.isEmpty(courierNo)) {
            params.add("billType", 4);
            params.add("back", reservations);
            params.add("sellerOpeningStatus", 1);
        } else {
            // Only status 0 carries the number as courierNumber; any other status sends handleType
            // without it.
            if (status == 0) {
                params.add("courierNumber", courierNo);
            }
            params.add("billType", 2);
            params.add("handleType", status);
            params.add("sellerOpeningStatus", 0);
        }
        RetrofitGsonUtils.execute(getApiService().signInCollection(params.convertParamToMap()), listener);
    }

    /**
     * 揽配件完成提交图片
     */
    public static void bcSendedImages(String imgs, String orderNo, String id, TResponseListener<BaseResponseBean<String>> listener) {
        // No courierNo is sent. imgs goes out as expressSignFile.
        RequestParams params = new RequestParams();
        params.add("token", AppCacheUtils.getUser().getToken());
        params.add("orderNo", orderNo);
        params.add("id", id);
        params.add("expressSignFile", imgs);
        RetrofitGsonUtils.execute(getApiService().bcSendedImages(params.convertParamToMap()), listener);
    }

    /**
     * 校验电话号码和查询投诉是否存在
     */
    public static void validPhone(String phone, String name, String card, TResponseListener<BaseResponseBean<String>> listener) {
        // Sends no courierNo but does read the cached token, so a cached user is still needed. The
        // ID number goes out as idCard, the same name realNameAuth uses.
        RequestParams params = new RequestParams();
        params.add("phone", phone);
        params.add("name", name);
        params.add("idCard", card);
        params.add("token", AppCacheUtils.getUser().getToken());
        RetrofitGsonUtils.execute(getApiService().validPhone(params.convertParamToMap()), listener);
    }


}
