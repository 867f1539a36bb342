/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. Retrofit builds the
 * implementation at runtime. Every method is a form-url-encoded POST to a relative path, sends all
 * of its form fields from a single String map, and returns a Call holding a BaseResponseBean whose
 * generic payload is the bean that the response body is converted into. The endpoints are grouped
 * by the section headers: session, messages, bills, wallet, verification and profile, work and
 * rest, logistics, and leave.
 */
package com.fenlatro.ymcourier.http;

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

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The paths have no leading slash, so Retrofit resolves them against the path of the configured
 * base URL. Each Call can be executed or enqueued once, and clone is needed to retry it. The map
 * passed to a method becomes the form body, so an empty map posts an empty form. Retrofit rejects
 * null keys and null values in a FieldMap. Some paths are declared twice with different payload
 * types, such as the bill detail and express detail pairs, so the same response is parsed into
 * whichever bean the caller's method names. The required field names are set by the callers that
 * build each map.
 */
public interface CommonAPIService {

    // 登录
    @FormUrlEncoded
    @POST("api/courier/login")
    Call<BaseResponseBean<User>> login(@FieldMap Map<String, String> params);

    // 登出
    @FormUrlEncoded
    @POST("api/login/out")
    Call<BaseResponseBean<String>> loginOut(@FieldMap Map<String, String> params);

    // 刷新认证服务器返回数据
    @FormUrlEncoded
    @POST("api/user/auth/data")
    Call<BaseResponseBean<String>> refreshAuthDataForServer(@FieldMap Map<String, String> params);


    //===================================================
    //消息相关API
    //===================================================

    // 获取消息列表
    @FormUrlEncoded
    @POST("api/notify/message/pageable")
    Call<BaseResponseBean<Message>> getMessageList(@FieldMap Map<String, String> params);

    // 标记已读
    @FormUrlEncoded
    @POST("api/notify/message/read")
    Call<BaseResponseBean<String>> setMessageReaded(@FieldMap Map<String, String> params);


    // 获取未读消息
    @FormUrlEncoded
    @POST("api/notify/messages")
    Call<BaseResponseBean<UnReadMessage>> getUnreadMessage(@FieldMap Map<String, String> params);



    //===================================================
    //发票相关API
    //===================================================

    // 获取发票列表数据
    @FormUrlEncoded
    @POST("api/station/courier/order/bill/pageable")
    Call<BaseResponseBean<MainVoucherList>> getMainVoucherList(@FieldMap Map<String, String> params);

    // 获取寄件发票列表详情
    @FormUrlEncoded
    @POST("api/station/order/bill/detail")
    Call<BaseResponseBean<SendVoucherDetail>> getSendVoucherListDetail(@FieldMap Map<String, String> params);

    // 获取寄件发票列表详情V2
    @FormUrlEncoded
    @POST("api/station/order/bill/detail")
    Call<BaseResponseBean<SendVoucherDetailV2>> getSendVoucherListDetailV2(@FieldMap Map<String, String> params);


    // 获取寄件发票列表子详情
    @FormUrlEncoded
    @POST("api/station/order/bill/express/detail")
    Call<BaseResponseBean<List<SendVoucherSubDetail>>> getSendVoucherListSubDetail(@FieldMap Map<String, String> params);

    // 获取寄件发票列表子详情V2
    @FormUrlEncoded
    @POST("api/station/order/bill/express/detail")
    Call<BaseResponseBean<List<SendVoucherSubDetailV2>>> getSendVoucherListSubDetailV2(@FieldMap Map<String, String> params);


    // 获取拿件发票列表详情
    @FormUrlEncoded
    @POST("api/station/order/mailing/bill/detail")
    Call<BaseResponseBean<List<TakeVoucherDetail>>> getTakeVoucherListDetail(@FieldMap Map<String, String> params);

    // 获取拿件发票列表子详情(无快递单号)
    @FormUrlEncoded
    @POST("api/station/order/mailing/detail")
    Call<BaseResponseBean<List<TakeVoucherSubDetail>>> getTakeVoucherListSubDetailNO(@FieldMap Map<String, String> params);

    // 获取拿件发票列表子详情(有快递单号)
    @FormUrlEncoded
    @POST("api/station/order/mailing/courierNumbers")
    Call<BaseResponseBean<List<TakeVoucherSubDetail>>> getTakeVoucherListSubDetailYES(@FieldMap Map<String, String> params);

    // 调用客户通知接口，传递发票信息
    @FormUrlEncoded
    @POST("api/station/order/bill/notify/users")
    Call<BaseResponseBean<List<SendVoucherSubDetail>>> getPreNotifyRemainUser(@FieldMap Map<String, String> params);

    // 点击通知按钮，进行通知
    @FormUrlEncoded
    @POST("api/station/order/arrived/notify")
    Call<BaseResponseBean<String>> preNotifyArrived(@FieldMap Map<String, String> params);

    // 取消接件
    @FormUrlEncoded
    @POST("api/station/order/bill/receipt")
    Call<BaseResponseBean<String>> cancelSendVoucher(@FieldMap Map<String, String> params);

    // 校验是否可以添加拿件快递单号
    @FormUrlEncoded
    @POST("api/station/order/mailing/express/valid")
    Call<BaseResponseBean<List<ValidTakeMakeOrder>>> validTakeMakeOrder(@FieldMap Map<String, String> params);

    // 新增拿件快递单号
    @FormUrlEncoded
    @POST("api/station/order/mailing/express/add")
    Call<BaseResponseBean<List<TakeVoucherSubDetail>>> addTakeMakeOrder(@FieldMap Map<String, String> params);

    // 单次扫码签收/异常提交扣件（寄件）
    @FormUrlEncoded
    @POST("api/station/order/sign")
    Call<BaseResponseBean<String>> handleSendExpress(@FieldMap Map<String, String> params);


    // 查询可选的区域
    @FormUrlEncoded
    @POST("api/common/province/group")
    Call<BaseResponseBean<List<Province>>> queryProvince(@FieldMap Map<String, String> params);


    // 查询寄件价格
    @FormUrlEncoded
    @POST("api/user/mailing/send/release")
    Call<BaseResponseBean<ExpressPrice>> querySendExpressPrice(@FieldMap Map<String, String> params);


    // 提交拿件信息
    @FormUrlEncoded
    @POST("api/station/order/express/update")
    Call<BaseResponseBean<String>> bcSendedImages(@FieldMap Map<String, String> params);

    // 扫码揽件
    @FormUrlEncoded
    @POST("api/station/order/express/collection")
    Call<BaseResponseBean<SendVoucherSubDetailV2>> signInCollection(@FieldMap Map<String, String> params);


    //===================================================
    //钱包相关API
    //===================================================

    // 获取账户主页面数据
    @FormUrlEncoded
    @POST("api/courier/station/wallet")
    Call<BaseResponseBean<AccountMain>> getAccountMain(@FieldMap Map<String, String> params);

    // 获取账户揽件费数据
    @FormUrlEncoded
    @POST("api/courier/collection/express")
    Call<BaseResponseBean<List<AccountCollecting>>> getAccountCollectingInfo(@FieldMap Map<String, String> params);


    // 获取账户运费明细数据
    @FormUrlEncoded
    @POST("api/seller/collection/express/pageable")
    Call<BaseResponseBean<AccountFreightInfo>> getAccountFreightInfo(@FieldMap Map<String, String> params);


    // 获取运费客户记录
    @FormUrlEncoded
    @POST("api/seller/service/sellers")
    Call<BaseResponseBean<List<AccountFreightSellerUser>>> getAccountFreightSellerUserList(@FieldMap Map<String, String> params);

    // 提现
    @FormUrlEncoded
    @POST("api/courier/wallet/withdraw")
    Call<BaseResponseBean<String>> bringOutMoney(@FieldMap Map<String, String> params);

    // 绑定支付宝
    @FormUrlEncoded
    @POST("api/courier/account/binding")
    Call<BaseResponseBean<String>> bindAlipay(@FieldMap Map<String, String> params);

    // 获取提现明细
    @FormUrlEncoded
    @POST("api/courier/wallet/pageable")
    Call<BaseResponseBean<BalanceDetail>> getBalanceList(@FieldMap Map<String, String> params);

    // 设置支付密码
    @FormUrlEncoded
    @POST("api/courier/pay/password/update")
    Call<BaseResponseBean<String>> setPayPassword(@FieldMap Map<String, String> params);

    // 校验支付密码
    @FormUrlEncoded
    @POST("api/courier/pay/password/valid")
    Call<BaseResponseBean<String>> validPayPassword(@FieldMap Map<String, String> params);

    // 获取当周数据
    @FormUrlEncoded
    @POST("api/courier/station/financial")
    Call<BaseResponseBean<YearsWeekEarnDetail>> getYearEarnDetail(@FieldMap Map<String, String> params);

    // 获取任意周数据
    @FormUrlEncoded
    @POST("api/courier/station/financial/details")
    Call<BaseResponseBean<AccountMain.WeekFinancialBean>> getAnyWeekEarnDetail(@FieldMap Map<String, String> params);

    // 运费明细
    @FormUrlEncoded
    @POST("api/courier/station/financial/detail")
    Call<BaseResponseBean<WorkStatusDetail>> getWorkStatusDetail(@FieldMap Map<String, String> params);


    //===================================================
    //验证相关API
    //===================================================

    // 根据手机号获取验证码（登录，修改手机号）
    @FormUrlEncoded
    @POST("api/register/login/sms/send")
    Call<BaseResponseBean<String>> sendSmsForLogin(@FieldMap Map<String, String> params);

    // 发送短线链接
    @FormUrlEncoded
    @POST("api/handle/info/sms/send")
    Call<BaseResponseBean<String>> sendSmsForUpdateUserInfo(@FieldMap Map<String, String> params);

    // 校验修改登录密码
    @FormUrlEncoded
    @POST("api/common/password/valid")
    Call<BaseResponseBean<String>> validLoginPwd(@FieldMap Map<String, String> params);

    // 修改登录密码
    @FormUrlEncoded
    @POST("api/common/password/update")
    Call<BaseResponseBean<String>> updateLoginPwd(@FieldMap Map<String, String> params);

    // 校验更换手机号
    @FormUrlEncoded
    @POST("api/common/phone/valid")
    Call<BaseResponseBean<String>> validPhone(@FieldMap Map<String, String> params);

    // 修改手机号
    @FormUrlEncoded
    @POST("api/courier/phone/reset")
    Call<BaseResponseBean<String>> updatePhone(@FieldMap Map<String, String> params);


    // 查询用户实名信息
    @FormUrlEncoded
    @POST("api/common/user/auth/data")
    Call<BaseResponseBean<RealNameInfo>> getRealNameAuthData(@FieldMap Map<String, String> params);

    // 查询配送员基本信息
    @FormUrlEncoded
    @POST("api/courier/info")
    Call<BaseResponseBean<CourierInfo>> getCourierInfo(@FieldMap Map<String, String> params);

    // 提交更新配送员信息
    @FormUrlEncoded
    @POST("api/courier/info/update")
    Call<BaseResponseBean<UpdateUserInfo>> updateCourierUserInfo(@FieldMap Map<String, String> params);

    // 查询休息日
    @FormUrlEncoded
    @POST("api/courier/rests")
    Call<BaseResponseBean<RestInfo>> getRestInfo(@FieldMap Map<String, String> params);

    // 设置休息日
    @FormUrlEncoded
    @POST("api/courier/rest/update")
    Call<BaseResponseBean<String>> updateRestDay(@FieldMap Map<String, String> params);

    // 查询配送员状态
    @FormUrlEncoded
    @POST("api/courier/status")
    Call<BaseResponseBean<CourierStatus>> getCourierStatus(@FieldMap Map<String, String> params);

    //===================================================
    //配送员作息
    //===================================================

    // 打卡
    @FormUrlEncoded
    @POST("api/courier/do")
    Call<BaseResponseBean<String>> doClockIn(@FieldMap Map<String, String> params);

    // 查询打卡记录
    @FormUrlEncoded
    @POST("api/courier/do/record")
    Call<BaseResponseBean<ClockInData>> getClockInfoByDate(@FieldMap Map<String, String> params);

    // 同意违规休息申请
    @FormUrlEncoded
    @POST("api/courier/rest/apply/agree")
    Call<BaseResponseBean<String>> agreeApplyRestDay(@FieldMap Map<String, String> params);

    // 查询其他配送员休息信息
    @FormUrlEncoded
    @POST("api/courier/other/rest")
    Call<BaseResponseBean<OtherCourierRestInfo>> getOtherCouierRestInfo(@FieldMap Map<String, String> params);

    // 查询休假
    @FormUrlEncoded
    @POST("api/courier/rest")
    Call<BaseResponseBean<String>> getRestStatus(@FieldMap Map<String, String> params);

    // 根据月查询打卡记录
    @FormUrlEncoded
    @POST("api/courier/attendance/month")
    Call<BaseResponseBean<ClockInDataByMonth>> getRecordsByMonth(@FieldMap Map<String, String> params);

    // 根据周查询打卡记录
    @FormUrlEncoded
    @POST("api/courier/do/records")
    Call<BaseResponseBean<ClockInDataByWeek>> getRecordsByWeek(@FieldMap Map<String, String> params);

    // 查询可选固定休息日
    @FormUrlEncoded
    @POST("api/courier/week/useable")
    Call<BaseResponseBean<List<CanSelectFixedRestDay>>> getCanSelectFixedRestDay(@FieldMap Map<String, String> params);


    //===================================================
    //物流类
    //===================================================

    // 查询拿件收费信息
    @FormUrlEncoded
    @POST("api/seller/info")
    Call<BaseResponseBean<TheCollecting>> getCollectingInfo(@FieldMap Map<String, String> params);


    // 查询周
    @FormUrlEncoded
    @POST("api/tool/year/weeks")
    Call<BaseResponseBean<List<YearsWeek>>> getYearsWeek(@FieldMap Map<String, String> params);


    //===================================================
    //离岗类
    //===================================================

    // 查询离岗信息
    @FormUrlEncoded
    @POST("api/courier/leaving/Info")
    Call<BaseResponseBean<LeaveOfficeInfo>> getLeaveOfficeInfo(@FieldMap Map<String, String> params);

    // 提交离岗申请
    @FormUrlEncoded
    @POST("api/courier/leaving/apply")
    Call<BaseResponseBean<String>> applyLeaveOffice(@FieldMap Map<String, String> params);

    // 取消离岗申请
    @FormUrlEncoded
    @POST("api/courier/leaving/cancel")
    Call<BaseResponseBean<String>> cancelApplyLeaveOffice(@FieldMap Map<String, String> params);




}
