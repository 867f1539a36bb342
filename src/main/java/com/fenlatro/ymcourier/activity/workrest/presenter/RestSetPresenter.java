/*
 * Drives the rest-day settings screen. Each network action shows a loading dialog, makes one
 * HttpBusiness request, and dismisses the dialog in both callbacks. A 200 status passes the data
 * to the RestSetActivity view; any other status shows the response message as a toast. getRestInfo
 * clears the stored status fields, loads the courier's own rest info, records its fixed-rest week
 * and only then chains into getOtherCourierInfo. Every successful write (setting a fixed day,
 * applying for an exchange, answering an application) calls getRestInfo again to reload the
 * screen. applyExchangeOrTakeRestDay sends the stored week, so it relies on an earlier successful
 * getRestInfo.
 */
package com.fenlatro.ymcourier.activity.workrest.presenter;

import com.quarelix.common.thirdlib.network.ErrorResponse;
import com.quarelix.common.thirdlib.network.TResponseListener;
import com.fenlatro.ymcourier.activity.workrest.RestSetActivity;
import com.fenlatro.ymcourier.bean.BaseResponseBean;
import com.fenlatro.ymcourier.bean.CanSelectFixedRestDay;
import com.fenlatro.ymcourier.bean.OtherCourierRestInfo;
import com.fenlatro.ymcourier.bean.RestInfo;
import com.fenlatro.ymcourier.customui.LoadingDialog;
import com.fenlatro.ymcourier.http.HttpBusiness;
import com.fenlatro.ymcourier.simplemvp.BasePresenter;

import java.util.List;

public class RestSetPresenter extends BasePresenter<RestSetActivity> {

    /**
     * Week of the logged-in courier's fixed rest day. It is 0 until getRestInfo succeeds and reads
     * one, and it is sent as the courier's own rest day when applying for an exchange.
     */
    private int currentLoginCourierRestWeek = 0;
    /**
     * This field and the next are reset to 0 by getRestInfo, and this class changes them only
     * through their public setters.
     */
    private int currentLoginCourierApplyRestStatus = 0;
    private int currentLoginCourierAlreadyRestStatus = 0;

    // 获取休息设置信息
    public void getRestInfo() {
        // Clearing first means a failed or non-200 load leaves the week at 0 rather than a value
        // from an earlier load.
        setCurrentLoginCourierRestWeek(0);
        setCurrentLoginCourierApplyRestStatus(0);
        setCurrentLoginCourierAlreadyRestStatus(0);

        LoadingDialog.showDialog(mView);
        HttpBusiness.getRestInfo(new TResponseListener<BaseResponseBean<RestInfo>>() {
            @Override
            public void onSuccess(BaseResponseBean<RestInfo> data) {
                LoadingDialog.dismissDialog(mView);
                if (data.getStatus() == 200) {
                    mView.refreshRestInfo(data.getData());
                    // If the data or its fixed-rest object is missing, the exception is printed
                    // and swallowed. The week stays at the 0 set above, and the view has already
                    // been refreshed.
                    try {
                        setCurrentLoginCourierRestWeek(data.getData().getFixedRest().getWeek());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Other couriers' info is fetched only after the courier's own info returns
                    // status 200, so any failure above ends the chain here.
                    getOtherCourierInfo();
                } else {
                    mView.toastInfo(data.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                LoadingDialog.dismissDialog(mView);
                mView.toastInfo("获取数据失败，请稍后再试");
            }
        });
    }

    // 获取其他快递员的休息信息
    private void getOtherCourierInfo() {
        // The dialog is shown again because getRestInfo dismissed its own dialog before calling
        // this method.
        LoadingDialog.showDialog(mView);
        HttpBusiness.getOtherCourierRestInfo(new TResponseListener<BaseResponseBean<OtherCourierRestInfo>>() {
            @Override
            public void onSuccess(BaseResponseBean<OtherCourierRestInfo> data) {
                LoadingDialog.dismissDialog(mView);
                if (data.getStatus() == 200) {
                    mView.refreshBottomOtherCourierInfo(data.getData());
                } else {
                    mView.toastInfo(data.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                LoadingDialog.dismissDialog(mView);
                mView.toastInfo("获取数据失败，请稍后再试");
            }
        });
    }

    // 获取可选择的固定休息日
    public void getCanSelectFixedRestDays() {
        LoadingDialog.showDialog(mView);
        HttpBusiness.getCanSelectFixedRestDay(new TResponseListener<BaseResponseBean<List<CanSelectFixedRestDay>>>() {
            @Override
            public void onSuccess(BaseResponseBean<List<CanSelectFixedRestDay>> data) {
                LoadingDialog.dismissDialog(mView);
                if (data.getStatus() == 200) {
                    mView.showSelectFixedRestDayDialog(data.getData());
                } else {
                    mView.toastInfo(data.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                LoadingDialog.dismissDialog(mView);
                mView.toastInfo("获取数据失败，请稍后再试");
            }
        });
    }

    // 设置固定休息日
    public void setFixedRestDay(int week) {
        LoadingDialog.showDialog(mView);
        // The week is sent as a string, so 3 becomes "3".
        HttpBusiness.setFixedRestDay("" + week, new TResponseListener<BaseResponseBean<String>>() {
            @Override
            public void onSuccess(BaseResponseBean<String> data) {
                LoadingDialog.dismissDialog(mView);
                if (data.getStatus() == 200) {
                    // On success the returned String body is ignored; only the status decides
                    // whether to reload.
                    getRestInfo(); // 设置成功，刷新页面
                } else {
                    mView.toastInfo(data.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                LoadingDialog.dismissDialog(mView);
                mView.toastInfo("获取数据失败，请稍后再试");
            }
        });
    }

    // 申请申调、代调休息日
    public void applyExchangeOrTakeRestDay(int applyType, String targetCourierNo, String targetRestDay) {
        LoadingDialog.showDialog(mView);
        // Sends the stored week as a string. If getRestInfo has not succeeded or found no fixed
        // rest, this is "0".
        HttpBusiness.applyExchangeOrTakeRestDay(applyType, "" + getCurrentLoginCourierRestWeek(), targetCourierNo, targetRestDay, new TResponseListener<BaseResponseBean<String>>() {
            @Override
            public void onSuccess(BaseResponseBean<String> data) {
                LoadingDialog.dismissDialog(mView);
                if (data.getStatus() == 200) {
                    getRestInfo();  // 申请成功，刷新页面
                } else {
                    mView.toastInfo(data.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                LoadingDialog.dismissDialog(mView);
                mView.toastInfo("申请失败，请检查网络或稍后再试");
            }
        });
    }

    // 处理休息日申请
    public void agreeApplyRestDay(int restId, int restFlag, int agreeStatus) {
        LoadingDialog.showDialog(mView);
        // The three ints are passed on unchanged; this class gives them no meaning of its own.
        HttpBusiness.agreeApplyRestDay(restId, restFlag, agreeStatus, new TResponseListener<BaseResponseBean<String>>() {
            @Override
            public void onSuccess(BaseResponseBean<String> data) {
                LoadingDialog.dismissDialog(mView);
                if (data.getStatus() == 200) {
                    getRestInfo();  // 操作成功，刷新页面
                } else {
                    mView.toastInfo(data.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                LoadingDialog.dismissDialog(mView);
                mView.toastInfo("获取数据失败，请检查网络或稍后再试");
            }
        });
    }

    public int getCurrentLoginCourierRestWeek() {
        return currentLoginCourierRestWeek;
    }

    public void setCurrentLoginCourierRestWeek(int currentLoginCourierRestWeek) {
        this.currentLoginCourierRestWeek = currentLoginCourierRestWeek;
    }

    public int getCurrentLoginCourierApplyRestStatus() {
        return currentLoginCourierApplyRestStatus;
    }

    public void setCurrentLoginCourierApplyRestStatus(int currentLoginCourierApplyRestStatus) {
        this.currentLoginCourierApplyRestStatus = currentLoginCourierApplyRestStatus;
    }

    public int getCurrentLoginCourierAlreadyRestStatus() {
        return currentLoginCourierAlreadyRestStatus;
    }

    public void setCurrentLoginCourierAlreadyRestStatus(int currentLoginCourierAlreadyRestStatus) {
        this.currentLoginCourierAlreadyRestStatus = currentLoginCourierAlreadyRestStatus;
    }

    /**
     * Maps 1 through 7 to the labels Monday through Sunday. Any other value, including the default
     * week 0, gives "无". It is static, so callers need no presenter instance.
     */
    public static String getWeekString(int week) {
        switch (week) {
            case 1:
                return "周一";
            case 2:
                return "周二";
            case 3:
                return "周三";
            case 4:
                return "周四";
            case 5:
                return "周五";
            case 6:
                return "周六";
            case 7:
                return "周日";
            default:
                return "无";
        }
    }

    /**
     * Maps status codes 1 to 4 to bracketed labels. Any other value, including the reset value 0,
     * gives an empty string.
     */
    public String getRestStatusString(int status) {
        switch (status) {
            case 1:
                return "【申调】";
            case 2:
                return "【被调】";
            case 3:
                return "【被占】";
            case 4:
                return "【占用】";
        }

        return "";
    }
}
