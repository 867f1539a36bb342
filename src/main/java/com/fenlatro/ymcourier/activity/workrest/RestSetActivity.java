/*
 * Shows the logged-in courier's fixed rest (固休) and occupied rest (占休) for this week and next
 * week, and lets the courier pick a fixed rest day, answer a colleague's exchange or occupation
 * request, and apply to other couriers. onCreate binds the views and then asks the presenter for
 * rest info. The presenter answers through the public methods here: refreshRestInfo,
 * showSelectFixedRestDayDialog and refreshBottomOtherCourierInfo. refreshRestInfo passes the
 * courier's apply status and already-rest status to presenter setters. The other-courier rows are
 * later built from the matching presenter getters. A single TextView, mTvSetFixed, is reused as
 * the next-week action button, and its text, color and click handler are replaced on every
 * refresh.
 */
package com.fenlatro.ymcourier.activity.workrest;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.quarelix.common.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.activity.workrest.presenter.RestSetPresenter;
import com.fenlatro.ymcourier.bean.CanSelectFixedRestDay;
import com.fenlatro.ymcourier.bean.OtherCourierRestInfo;
import com.fenlatro.ymcourier.bean.RestInfo;
import com.fenlatro.ymcourier.customui.itemview.RestOtherCourierItem;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class RestSetActivity extends BaseActivity<RestSetPresenter> implements View.OnClickListener {
    private TextView mTvNowWeekFixed;
    private TextView mTvNowWeekTake;
    private TextView mTvNextWeekFixed;
    private TextView mTvNextWeekTake;
    private TextView mTvSetFixed;
    private TextView mTvToggleOtherCourier;
    private TableLayout mTlHeader;
    private LinearLayout mLlContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rest);
        initView();
        // Called after initView, because the presenter's callbacks write into the views bound
        // there.
        mPresenter.getRestInfo();
    }

    private void initView() {
        setTitleBarVisible(true);
        mUiActionBar.setTitleText("休息设置");
        mUiActionBar.setLeftDoFinish(mContext);

        mTvNowWeekFixed = findViewById(R.id.tv_now_week_fixed);
        mTvNowWeekTake = findViewById(R.id.tv_now_week_take);
        mTvNextWeekFixed = findViewById(R.id.tv_next_week_fixed);
        mTvNextWeekTake = findViewById(R.id.tv_next_week_take);
        mTvSetFixed = findViewById(R.id.tv_set_fixed);
        mTvToggleOtherCourier = findViewById(R.id.tv_toggle_other_courier);
        mTlHeader = findViewById(R.id.tl_header);
        mLlContent = findViewById(R.id.ll_content);
        // Only the toggle gets this activity as listener. mTvSetFixed gets its handler from
        // setNextWeekHandleBtn.
        mTvToggleOtherCourier.setOnClickListener(this);
    }

    /**
     * 弹出可供选择固定休息日的对话框
     *
     * @param canSelectFixedRestDays 可供选择的休息日信息
     */
    public void showSelectFixedRestDayDialog(List<CanSelectFixedRestDay> canSelectFixedRestDays) {

        // A null or empty list shows the toast and opens no dialog.
        if (canSelectFixedRestDays == null || canSelectFixedRestDays.size() == 0) {
            toastInfo("无可设置固休的日期，请稍后再试");
            return;
        }
        List<String> weekNames = new ArrayList<>();
        // Kept in step with weekNames so that a list position chosen in the dialog maps back to
        // the same day object.
        List<CanSelectFixedRestDay> realCanSelectDaysList = new ArrayList<>();
        // Only days with isIsSelect() true are offered. If none qualify, the same toast is shown.
        for (int i = 0; i < canSelectFixedRestDays.size(); i++) {
            if (canSelectFixedRestDays.get(i).isIsSelect()) {
                weekNames.add(canSelectFixedRestDays.get(i).getWeekName());
                realCanSelectDaysList.add(canSelectFixedRestDays.get(i));
            }
        }
        if (weekNames.isEmpty()) {
            toastInfo("无可设置固休的日期，请稍后再试");
            return;
        }
        String[] items = new String[weekNames.size()];
        weekNames.toArray(items);
        // Touching outside does not close the list, so the courier must pick a day or use back.
        new XPopup.Builder(mContext)
                .dismissOnTouchOutside(false)
                .asBottomList("选择休息时间", items,
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {

                                // The cancel listener is null, so 取消 only closes the confirm
                                // dialog and nothing is sent.
                                new XPopup.Builder(mContext)
                                        .asConfirm("提示",
                                                "您当前选中的" + text + "，确定后若要修改固休可申请向其他同事调换",
                                                "取消", "确定",
                                                new OnConfirmListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        // position indexes the filtered list, not the input.
                                                        // If the input has three days and only the second
                                                        // and third are selectable, position 0 sends the
                                                        // second day's week.
                                                        mPresenter.setFixedRestDay(realCanSelectDaysList.get(position).getWeek());
                                                    }
                                                },
                                                null,
                                                false)
                                        .show();
                            }
                        })
                .show();
    }

    /**
     * 刷新休息信息，包括固休和占休信息
     *
     * @param restInfo 休息信息
     */
    public void refreshRestInfo(final RestInfo restInfo) {
        // With no data, every label reads 无. The null listener also hides the action button.
        if (restInfo == null) {
            mTvNowWeekFixed.setText("固休：无");
            mTvNextWeekFixed.setText("固休：无");
            mTvNowWeekTake.setText("占休：无");
            mTvNextWeekTake.setText("占休：无");
            setNextWeekHandleBtn("", R.color.color_2197d7, null);
            return;
        } else {
            // The button is hidden at the start of each refresh, so a handler from an earlier
            // refresh cannot remain once no branch below sets one.
            setNextWeekHandleBtn("", R.color.color_2197d7, null);
        }
        //先将数据设置为无，再根据实际数据覆盖刷新
        mTvNowWeekFixed.setText("固休：无");
        mTvNowWeekTake.setText("占休：无");
        if (restInfo.getCurrentExtraRests() != null && restInfo.getCurrentExtraRests().size() > 0) {
            for (int i = 0; i < restInfo.getCurrentExtraRests().size(); i++) {
                RestInfo.CurrentExtraRestsBean currentExtraRest = restInfo.getCurrentExtraRests().get(i);
                // Type 2 is shown as occupied rest and any other type as fixed rest. When several
                // entries share a kind, the last one in the list decides the text.
                if (currentExtraRest.getType() == 2) {
                    mTvNowWeekTake.setText("占休：" + mPresenter.getWeekString(currentExtraRest.getHandleWeek()));
                } else {
                    String tempStr = "固休：" + mPresenter.getWeekString(currentExtraRest.getHandleWeek()) + mPresenter.getRestStatusString(currentExtraRest.getStatus()) + currentExtraRest.getCourierNameCustom();
                    // "固休：" takes indices 0 to 2, so the color and 12dp size start two characters
                    // into the week text and run to the end, including the status and courier
                    // name.
                    mTvNowWeekFixed.setText(getSpanStringWithColor(tempStr, 5, tempStr.length(), R.color.color_e0b450));
                }
            }
        }


        //下一周的固休和占休
        mTvNextWeekFixed.setText("固休：无");
        mTvNextWeekTake.setText("占休：无");
        if (restInfo.getNextExtraRests() != null && restInfo.getNextExtraRests().size() > 0) {
            for (int i = 0; i < restInfo.getNextExtraRests().size(); i++) {
                RestInfo.NextExtraRestsBean nextExtraRest = restInfo.getNextExtraRests().get(i);
                //设置休息状态，供其他快递员列表项使用
                mPresenter.setCurrentLoginCourierAlreadyRestStatus(nextExtraRest.getStatus());
                if (nextExtraRest.getType() == 2) {
                    mTvNextWeekTake.setText("占休：" + mPresenter.getWeekString(nextExtraRest.getHandleWeek()));
                } else {
                    // Only indices 5 up to 9 are styled here. If the built string is shorter than
                    // nine characters, setSpan throws, the catch in getSpanStringWithColor handles
                    // it, and the text is shown without style.
                    mTvNextWeekFixed.setText(
                            getSpanStringWithColor
                                    ("固休："
                                            + mPresenter.getWeekString(nextExtraRest.getHandleWeek())
                                            + mPresenter.getRestStatusString(nextExtraRest.getStatus())
                                            , 5
                                            , 9
                                            , R.color.color_e0b450));
                }
            }
        }

        //固休状态为0时显示无，为-1时提供选择固休的入口
        if (restInfo.getFixedRest() != null) {
            // Week status 0 resets the current-week fixed label to 无, even if the loop above
            // filled it in.
            if (restInfo.getFixedRest().getWeekStatus() == 0) {
                mTvNowWeekFixed.setText("固休：无");
            } else if (restInfo.getFixedRest().getWeekStatus() == -1) {
                // Week status -1 shows a 选择固休 button that fetches the days that can be chosen. The
                // presenter then shows them through showSelectFixedRestDayDialog.
                setNextWeekHandleBtn("选择固休", R.color.color_2197d7, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //获取可选择的固定休息日
                        mPresenter.getCanSelectFixedRestDays();
                    }
                });
            }
        }

        //处理其他快递员的调换或占用申请
        if (restInfo.getApplys() != null) {
            //设置申请状态，供其他快递员列表项使用
            mPresenter.setCurrentLoginCourierApplyRestStatus(restInfo.getApplys().getStatus());
            // This runs after the fixed-rest branch, so a pending request replaces the 选择固休
            // button. Status 1 is an exchange request and status 3 is an occupation request. Other
            // statuses leave the button as set above.
            if (restInfo.getApplys().getStatus() == 1) {
                setNextWeekHandleBtn("调换申请", R.color.color_ff3b30, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirming sends code 2 and rejecting sends code 5, together with the
                        // request's id and type. Touching outside does not close the dialog.
                        new XPopup.Builder(mContext)
                                .asConfirm("有申请",
                                        "快递员" + restInfo.getApplys().getName() + mPresenter.getWeekString(restInfo.getApplys().getWeek()) + "休，向你申请调换固定休息日，你是否同意？同意后你本周无法向别人申请调换或申请占用",
                                        "拒绝", "同意",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                //同意调换
                                                mPresenter.agreeApplyRestDay(restInfo.getApplys().getId(), restInfo.getApplys().getType(), 2);
                                            }
                                        },
                                        new OnCancelListener() {
                                            @Override
                                            public void onCancel() {
                                                //拒绝调换
                                                mPresenter.agreeApplyRestDay(restInfo.getApplys().getId(), restInfo.getApplys().getType(), 5);
                                            }
                                        },
                                        false)
                                .show();
                    }
                });
            } else if (restInfo.getApplys().getStatus() == 3) {
                setNextWeekHandleBtn("占用申请", R.color.color_ff3b30, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // For an occupation request, confirming sends code 4 and rejecting sends
                        // code 5. The message names the request's handleWeek rather than its week.
                        new XPopup.Builder(mContext)
                                .asConfirm("有申请",
                                        "快递员" + restInfo.getApplys().getName() + "申请占用你下" + mPresenter.getWeekString(restInfo.getApplys().getHandleWeek()) + "的休息日，你是否同意？同意后你本周无法向别人申请调换或申请占用",
                                        "拒绝", "同意",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                //同意占用
                                                mPresenter.agreeApplyRestDay(restInfo.getApplys().getId(), restInfo.getApplys().getType(), 4);
                                            }
                                        },
                                        new OnCancelListener() {
                                            @Override
                                            public void onCancel() {
                                                //拒绝占用
                                                mPresenter.agreeApplyRestDay(restInfo.getApplys().getId(), restInfo.getApplys().getType(), 5);
                                            }
                                        },
                                        false)
                                .show();

                    }
                });
            }
        }
    }

    /**
     * 刷新底部改休的可申请数据
     *
     * @param otherCourierRestInfo 其他快递员可申请改休信息
     */
    public void refreshBottomOtherCourierInfo(final OtherCourierRestInfo otherCourierRestInfo) {
        // Old rows are cleared first, so repeated refreshes do not stack duplicates. An empty or
        // null courier list leaves the area empty.
        mLlContent.removeAllViews();
        if (otherCourierRestInfo.getCouriers() == null || otherCourierRestInfo.getCouriers().size() == 0) {
            return;
        }
        for (int i = 0; i < otherCourierRestInfo.getCouriers().size(); i++) {
            // Each row gets the current courier's rest week and both statuses as the presenter
            // holds them at this moment. This means they reflect the last refreshRestInfo call
            // made before it.
            RestOtherCourierItem restOtherCourierItem = new RestOtherCourierItem(mContext,
                    otherCourierRestInfo.getCouriers().get(i),
                    mPresenter.getCurrentLoginCourierRestWeek(),
                    mPresenter.getCurrentLoginCourierApplyRestStatus(),
                    mPresenter.getCurrentLoginCourierAlreadyRestStatus()
            );
            // A row's apply action only forwards its type, target courier number and target week
            // to the presenter.
            restOtherCourierItem.setOnApplyClickListener(new RestOtherCourierItem.OnApplyClickListener() {
                @Override
                public void onApply(int type, String targetCourierNo, String targetWeek) {
                    //申请相关操作
                    mPresenter.applyExchangeOrTakeRestDay(type, targetCourierNo, targetWeek);
                }
            });
            // Rows are added in the same order as the courier list.
            mLlContent.addView(restOtherCourierItem);
        }
    }

    /**
     * 点击隐藏和展示可申请改休的快递员
     */
    private void changeShowMoreCourier() {
        // The header and the row container each flip their own visibility. They stay in step only
        // while both start in the same state.
        mTlHeader.setVisibility(mTlHeader.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        mLlContent.setVisibility(mLlContent.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置下周操作按钮展示和文字内容
     *
     * @param text          按钮文字
     * @param textColor     按钮文字颜色（资源颜色）
     * @param onClickAction 点击事件
     */
    public void setNextWeekHandleBtn(String text, int textColor, View.OnClickListener onClickAction) {
        mTvSetFixed.setText(text);
        // textColor is a color resource id, resolved through ContextCompat, not a raw ARGB value.
        mTvSetFixed.setTextColor(ContextCompat.getColor(mContext, textColor));
        mTvSetFixed.setOnClickListener(onClickAction);
        // A null listener both removes the click handler and hides the button, so callers hide it
        // by passing null.
        mTvSetFixed.setVisibility(onClickAction == null ? View.GONE : View.VISIBLE);

    }

    /**
     * 获取一个重新设置颜色和字体大小的文本内容
     *
     * @param str        原始字符串
     * @param startIndex 开始的索引
     * @param endIndex   结尾的索引
     * @param color      颜色资源
     * @return 带风格的文字内容
     */
    public CharSequence getSpanStringWithColor(String str, int startIndex, int endIndex, int color) {
        SpannableString builder = new SpannableString(str);
        // A bad index or color id is caught here, and the string is returned without the spans
        // that were not applied.
        try {
            ForegroundColorSpan redSpan = new ForegroundColorSpan(
                    ContextCompat.getColor(mContext, color));
            // With INCLUSIVE_EXCLUSIVE, text inserted at startIndex takes the style and text
            // inserted at endIndex does not. This only matters if the spannable is later edited.
            builder.setSpan(redSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The true flag makes 12 a size in dp rather than in pixels.
            AbsoluteSizeSpan absSpan = new AbsoluteSizeSpan(12, true);
            builder.setSpan(absSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }

    /**
     * 弹出提示信息
     *
     * @param info 信息内容
     */
    public void toastInfo(String info) {
        // Routes every message from this screen, including the presenter's, through one toast
        // helper.
        ToastUtils.showShortSafe(info);
    }

    @Override
    public void onClick(View view) {
        // Only the toggle view is registered with this listener, so other ids fall through with no
        // effect.
        switch (view.getId()) {
            case R.id.tv_toggle_other_courier:
                changeShowMoreCourier();
                break;
        }
    }
}
