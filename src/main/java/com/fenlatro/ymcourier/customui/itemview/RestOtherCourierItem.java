/*
 * Renders one row for another courier on the rest settings screen: the name, the fixed rest
 * weekday, and two action labels, one to exchange rest days with that courier and one to take
 * their rest day. Everything is computed once from the constructor, out of the courier bean, the
 * logged-in courier's rest weekday, two status codes and the logged-in courier number read from
 * AppCacheUtils. Tapping an enabled action opens a confirm dialog, and confirming reports a
 * request type, the other courier's number and weekday through OnApplyClickListener.
 */
package com.fenlatro.ymcourier.customui.itemview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelix.common.util.IntentUtils;
import com.quarelix.common.util.StringUtils;
import com.quarelix.common.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.activity.workrest.presenter.RestSetPresenter;
import com.fenlatro.ymcourier.bean.OtherCourierRestInfo;
import com.fenlatro.ymcourier.utils.AppCacheUtils;

public class RestOtherCourierItem extends LinearLayout {

    /**
     * Read only when a dialog is confirmed, so it may be set after construction; while it is null,
     * confirming does nothing.
     */
    private OnApplyClickListener onApplyClickListener;
    private OtherCourierRestInfo.CouriersBean couriersBean;
    private int loginCourierRestWeek;
    /**
     * Status codes of the logged-in courier; both label methods compare them only with the
     * literals 0 to 4, and they never change after construction.
     */
    private int loginCourierApplyStatus;
    private int currentLoginCourierAlreadyRestStatus;
    private TextView mTvCourierName;
    private TextView mTvFixed;
    private TextView mTvExchange;
    private TextView mTvTake;
    private String loginCourierNo;

    /**
     * Fields are assigned before setData, and init also runs before it, because setData reads both
     * the fields and the inflated views. AppCacheUtils.getUser() must return a user here, since
     * its courier number is read without a check.
     */
    public RestOtherCourierItem(Context context, OtherCourierRestInfo.CouriersBean couriersBean,int loginCourierRestWeek,int loginCourierApplyStatus,int currentLoginCourierAlreadyRestStatus) {
        super(context);
        this.couriersBean=couriersBean;
        this.loginCourierRestWeek=loginCourierRestWeek;
        this.loginCourierApplyStatus=loginCourierApplyStatus;
        this.currentLoginCourierAlreadyRestStatus=currentLoginCourierAlreadyRestStatus;
        loginCourierNo = AppCacheUtils.getUser().getCourierNo();
        init();
        setData();

    }

    private void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.item_rest_other_courier, this, true);
        mTvCourierName = findViewById(R.id.tv_courier_name);
        mTvFixed = findViewById(R.id.tv_fixed);
        mTvExchange = findViewById(R.id.tv_exchange);
        mTvTake = findViewById(R.id.tv_take);

    }

    public void setData() {
        mTvCourierName.setText(couriersBean.getName());
        // Tapping the name dials the courier through IntentUtils, or shows a toast when the phone
        // number is empty.
        mTvCourierName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isEmpty(couriersBean.getPhone())) {
                    ToastUtils.showShortSafe("没有联系电话");
                } else {
                    IntentUtils.dial(couriersBean.getPhone());
                }

            }
        });

        // A missing week object and weekday 0 both mean no fixed rest day; otherwise
        // RestSetPresenter.getWeekString turns the weekday number into display text.
        if (couriersBean.getWeek() == null || couriersBean.getWeek().getWeek() == 0) {
            mTvFixed.setText("固休：无　　");
        } else {
            mTvFixed.setText("固休："+RestSetPresenter.getWeekString(couriersBean.getWeek().getWeek())+"　");
        }
        setExchangeTv();
        setTakeTv();

    }

    /**
     * The label is resolved in stages that may each write it. Hard refusals return early, and the
     * same-weekday check writes and falls through. The apply loop may overwrite the label, and the
     * final block offers the exchange only if the label is still blank. Any text written by an
     * earlier stage therefore blocks the offer.
     */
    private void setExchangeTv() {

        if (couriersBean.getWeek() == null || couriersBean.getWeek().getWeek() == 0) {//周几休
            mTvExchange.setText("不能调换");
            mTvExchange.setTextColor(Color.parseColor("#868686"));
            return;
        }

        if (loginCourierRestWeek == 0) {//当前登录快递员没有设置固休
            mTvExchange.setText("不能调换");
            mTvExchange.setTextColor(Color.parseColor("#868686"));
            return;
        }

        // There is no return here, so an apply record below can still replace this refusal with
        // its own status text; if none does, the refusal stands and the final block is skipped.
        if (loginCourierRestWeek == couriersBean.getWeek().getWeek()) {//登录人的固休日期与点击的固休日期相同
            mTvExchange.setText("不能调换");
            mTvExchange.setTextColor(Color.parseColor("#868686"));
        }

        // Every apply record is visited and each one writes over the previous one, so the last
        // record that touches the label wins; status 0 writes nothing and leaves whatever text was
        // there.
        if (couriersBean.getWeek().getApplys() != null && couriersBean.getWeek().getApplys().size() > 0) {
            for (int i = 0; i < couriersBean.getWeek().getApplys().size(); i++) {
                OtherCourierRestInfo.CouriersBean.WeekBean.ApplysBean applysBean = couriersBean.getWeek().getApplys().get(i);
                // Roles are checked in order, handling courier first and initiating courier
                // second; a record where the logged-in courier is neither sets the refusal.
                if (TextUtils.equals(loginCourierNo, applysBean.getHandleCourierNo())) {//当前登录快递员为处理快递员
                    // For exchanges, statuses 1 and 2 are the in-progress and agreed states, while
                    // 3 and 4 refuse.
                    switch (applysBean.getStatus()) {
                        case 0:{
                            //申请调换 走下面逻辑
                            break;
                        }
                        case 1:{//申请中
                            mTvExchange.setText("申请中");
                            mTvExchange.setTextColor(Color.parseColor("#FA9600"));

                            break;
                        }
                        case 2:{//已同意

                            mTvExchange.setText("被他调换");
                            mTvExchange.setTextColor(Color.parseColor("#00FA9A"));

                            //显示被他调换
                            break;
                        }
                        case 3:{
                            mTvExchange.setText("不能调换");
                            mTvExchange.setTextColor(Color.parseColor("#868686"));
                            break;
                        }
                        case 4:{
                            mTvExchange.setText("不能调换");
                            mTvExchange.setTextColor(Color.parseColor("#868686"));
                            break;
                        }
                    }

                } else if (TextUtils.equals(loginCourierNo,applysBean.getCourierNo())) {//当前登录快递员为发起快递员
                    switch (applysBean.getStatus()) {
                        case 0:{
                            //申请调换 走下面逻辑
                            break;
                        }
                        case 1:{//申请中
                            mTvExchange.setText("等待同意");
                            mTvExchange.setTextColor(Color.parseColor("#FA9600"));

                            break;
                        }
                        case 2:{//已同意
                            mTvExchange.setText("调换成功");
                            mTvExchange.setTextColor(Color.parseColor("#00FA9A"));
                            //显示调换成功
                            break;
                        }
                        case 3:{

                            mTvExchange.setText("不能调换");
                            mTvExchange.setTextColor(Color.parseColor("#868686"));
                            break;
                        }
                        case 4:{
                            mTvExchange.setText("不能调换");
                            mTvExchange.setTextColor(Color.parseColor("#868686"));
                            break;
                        }
                    }
                } else {//两个条件都不满足
                    mTvExchange.setText("不能调换");
                    mTvExchange.setTextColor(Color.parseColor("#868686"));
                }
            }
        }
        // Full-width spaces are removed before the emptiness test, so a label holding only such
        // padding still counts as blank.
        if (StringUtils.isEmpty(mTvExchange.getText().toString().replace("　", "").trim())) {

            // Worked case: apply status 0 with already-rest status 0 offers the exchange and wires
            // the tap to applyExchange, while apply status 2 or already-rest status 1 gives the
            // refusal instead.
            if (loginCourierApplyStatus != 1 && loginCourierApplyStatus != 2 && loginCourierApplyStatus != 3 && loginCourierApplyStatus != 4 && currentLoginCourierAlreadyRestStatus == 0) {  //loginCourierApplyStatus不为1、2、3、4且currentLoginCourierAlreadyRestStatus为0
                mTvExchange.setText("申请调换");
                mTvExchange.setTextColor(Color.parseColor("#2197d7"));
                mTvExchange.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        applyExchange();
                    }
                });
            } else {
                mTvExchange.setText("不能调换");
                mTvExchange.setTextColor(Color.parseColor("#868686"));
            }
        }
    }

    /**
     * Follows the same stages and overwrite order as setExchangeTv; here apply statuses 3 and 4
     * are the in-progress and accepted states, while 1 and 2 refuse the take.
     */
    private void setTakeTv() {

        if (couriersBean.getWeek() == null || couriersBean.getWeek().getWeek() == 0) {//周几休
            mTvTake.setText("不能占用");
            mTvTake.setTextColor(Color.parseColor("#868686"));
            return;
        }
        if (loginCourierRestWeek == 0) {//当前登录快递员没有设置固休
            mTvTake.setText("不能占用");
            mTvTake.setTextColor(Color.parseColor("#868686"));
            return;
        }
        // Like the exchange check, this does not return, so a matching apply record can still
        // replace the refusal.
        if (loginCourierRestWeek == couriersBean.getWeek().getWeek()) {//休息日与固休相同
            mTvTake.setText("不能占用");
            mTvTake.setTextColor(Color.parseColor("#868686"));
        }

        if (couriersBean.getWeek().getApplys() != null && couriersBean.getWeek().getApplys().size() > 0) {
            for (int i = 0; i < couriersBean.getWeek().getApplys().size(); i++) {
                OtherCourierRestInfo.CouriersBean.WeekBean.ApplysBean applysBean = couriersBean.getWeek().getApplys().get(i);
                if (TextUtils.equals(loginCourierNo, applysBean.getHandleCourierNo())) {//当前登录快递员为处理快递员
                    switch (applysBean.getStatus()) {
                        case 0:{
                            //申请占用 走下面逻辑
                            break;
                        }
                        case 1:{
                            //不能占用

                            mTvTake.setText("不能占用");
                            mTvTake.setTextColor(Color.parseColor("#868686"));
                            break;
                        }
                        case 2:{
                            //不能占用
                            mTvTake.setText("不能占用");
                            mTvTake.setTextColor(Color.parseColor("#868686"));
                            break;
                        }
                        case 3:{
                            mTvTake.setText("申请中");
                            mTvTake.setTextColor(Color.parseColor("#FA9600"));

                            break;
                        }
                        case 4:{
                            mTvTake.setText("被他占用");
                            mTvTake.setTextColor(Color.parseColor("#00FA9A"));
                            break;
                        }
                    }

                } else if (TextUtils.equals(loginCourierNo,applysBean.getCourierNo())) {//当前登录快递员为发起快递员
                    switch (applysBean.getStatus()) {
                        case 0:{
                            //申请占用 走下面逻辑
                            break;
                        }
                        case 1:{
                            //不能占用
                            mTvTake.setText("不能占用");
                            mTvTake.setTextColor(Color.parseColor("#868686"));
                            break;
                        }
                        case 2:{

                            //不能占用
                            mTvTake.setText("不能占用");
                            mTvTake.setTextColor(Color.parseColor("#868686"));
                            break;
                        }
                        case 3:{
                            //等待同意

                            mTvTake.setText("等待同意");
                            mTvTake.setTextColor(Color.parseColor("#FA9600"));
                            break;
                        }
                        case 4:{
                            mTvTake.setText("占用成功");
                            mTvTake.setTextColor(Color.parseColor("#00FA9A"));

                            break;
                        }
                    }
                } else {//两个条件都不满足
                    mTvTake.setText("不能占用");
                    mTvTake.setTextColor(Color.parseColor("#868686"));
                }
            }
        }

        if (StringUtils.isEmpty(mTvTake.getText().toString().replace("　", "").trim())) {
            // Apply status 1, 3 or 4, or already-rest status 3 or 4, gives the refusal. Any other
            // combination reaches the inner checks, where for example apply 0 with already-rest 0
            // offers the take directly.
            if (loginCourierApplyStatus != 1 && loginCourierApplyStatus != 3 && loginCourierApplyStatus != 4 && currentLoginCourierAlreadyRestStatus != 3 && currentLoginCourierAlreadyRestStatus != 4) {
                if (loginCourierApplyStatus != 2 && currentLoginCourierAlreadyRestStatus != 1 && currentLoginCourierAlreadyRestStatus != 2) {
                    mTvTake.setText("申请占用");
                    mTvTake.setTextColor(Color.parseColor("#2197d7"));
                    mTvTake.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            applyTake();
                        }
                    });
                } else if (loginCourierRestWeek != couriersBean.getWeek().getWeek()) {//状态为2或当前已休状态为1、2时，仅在休息日不同时可占用
                    mTvTake.setText("申请占用");
                    mTvTake.setTextColor(Color.parseColor("#2197d7"));
                    mTvTake.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            applyTake();
                        }
                    });

                }
            } else {
                mTvTake.setText("不能占用");
                mTvTake.setTextColor(Color.parseColor("#868686"));
            }
        }
    }

    /**
     * 弹框申请占用
     */
    private void applyTake(){

        // The weekday is read without a null check; this holds because the take label only becomes
        // clickable after the week object was found non-null with a non-zero weekday.
        String content = "是否确定向"+couriersBean.getName()+"申请占用他下"+RestSetPresenter.getWeekString(couriersBean.getWeek().getWeek())+"休息日";
        // 带给定文字内容、确定和取消回调的对话框
        new XPopup.Builder(getContext())
                .asConfirm("向他占用", content,
                        "取消", "确定",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                if (onApplyClickListener != null) {
                                    // Type 2 marks a take request; the weekday is sent as its
                                    // decimal string, so weekday 3 becomes "3".
                                    onApplyClickListener.onApply(2, couriersBean.getCourierNo(), couriersBean.getWeek().getWeek() + "");
                                }
                            }
                        }, null, false)
                .show();
    }

    /**
     * Mirrors applyTake for exchanges with the same dialog shape, but confirming reports type 1;
     * the cancel button gets no callback, so cancelling sends nothing.
     */
    private void applyExchange(){

        String content = "是否确定向"+couriersBean.getName()+"申请调换他下"+RestSetPresenter.getWeekString(couriersBean.getWeek().getWeek())+"休息日";
        // 带给定文字内容、确定和取消回调的对话框
        new XPopup.Builder(getContext())
                .asConfirm("向他申请", content,
                        "取消", "确定",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                if (onApplyClickListener != null) {
                                    onApplyClickListener.onApply(1, couriersBean.getCourierNo(), couriersBean.getWeek().getWeek() + "");
                                }
                            }
                        }, null, false)
                .show();
    }

    public OnApplyClickListener getOnApplyClickListener() {
        return onApplyClickListener;
    }

    public void setOnApplyClickListener(OnApplyClickListener onApplyClickListener) {
        this.onApplyClickListener = onApplyClickListener;
    }


    /**
     * Receives only confirmed requests; the row itself sends nothing beyond this callback.
     */
    public interface OnApplyClickListener {
        /**
         *
         * @param type       1调换 2占用
         * @param targetCode 对方快递员编号
         * @param targetWeek 对方固休的星期
         *
         */
        void onApply(int type, String targetCode, String targetWeek);
    }
}
