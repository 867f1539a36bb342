/*
 * Lets the current user clock in at the start (type "1") and end (type "0") of work, and shows
 * today's records. onCreate fills in the user's face, name and date, then loads today's data
 * through addClockInfo, whose successful reply goes to updateUI. updateUI sets the shift times,
 * restarts a one-second timer that drives the two live clock labels, and shows or hides the two
 * clock buttons based on the records. A button tap asks for confirmation; getUserRestInfo then
 * fetches or reuses the rest status in mCurrentRestStatus and calls doClockIn, which reloads
 * today's data after a successful clock. onDestroy unregisters the minute-tick receiver and stops
 * the timer.
 */
package com.fenlatro.ymcourier.activity.workrest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelix.common.thirdlib.imageload.GlideUtils;
import com.quarelix.common.thirdlib.network.ErrorResponse;
import com.quarelix.common.thirdlib.network.TResponseListener;
import com.quarelix.common.util.ActivityUtils;
import com.quarelix.common.util.TimeUtils;
import com.quarelix.common.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.bean.BaseResponseBean;
import com.fenlatro.ymcourier.bean.ClockInData;
import com.fenlatro.ymcourier.customui.LoadingDialog;
import com.fenlatro.ymcourier.customui.RoundImageView;
import com.fenlatro.ymcourier.http.HttpBusiness;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;
import com.fenlatro.ymcourier.utils.AppCacheUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 打卡Activity
 */
public class ClockInActivity extends BaseActivity {

    private RoundImageView mImgHead;
    private TextView mTvNick;
    private TextView mTvDate;

    private TextView mTvToWorkTime;
    private TextView mTvToWorkTimeReal;
    private TextView mTvToWorkTimeRealFlag;
    private LinearLayout mLlToWorkTimeReal;
    private TextView mTvToWorkNowTime;
    private LinearLayout mLlToWorkMachine;

    private TextView mTvAfterWorkTime;
    private TextView mTvAfterWorkTimeReal;
    private TextView mTvAfterWorkTimeRealFlag;
    private LinearLayout mLlAfterWorkTimeReal;
    private TextView mTvAfterWorkNowTime;
    private LinearLayout mLlAfterWorkMachine;

    //时间内容
    private Timer timer;
    /**
     * timer and timerTask are created together by startTime, and cancelled and nulled together by
     * stopTime.
     */
    private TimerTask timerTask;

    //时间改变广播
    private TimeChangeReceiver timeChangeReceiver;

    //打卡状态
    private String[] clockStatusArr = new String[]{"正常", "迟到", "旷工", "早退"};

    //当前用户休息状态 1 休息， 2未设置休息
    private String mCurrentRestStatus = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock_in);
        initView();

        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        // ACTION_TIME_TICK is sent once a minute and only reaches receivers registered in code, so
        // it is registered here and removed in onDestroy.
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        timeChangeReceiver = new TimeChangeReceiver();
        this.registerReceiver(timeChangeReceiver, intentFilter);

        //获取当日日期
        String currentDate = TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));

        //填充用户基本信息
        GlideUtils.getInstance().display(mContext, AppCacheUtils.getUser().getFaceUrl(), mImgHead, R.drawable.icon_default_head);
        mTvNick.setText(AppCacheUtils.getUser().getName());
        // The shown date and the query date below come from the same currentDate string, so they
        // always match.
        mTvDate.setText(currentDate);

        //获取当天打卡信息
        addClockInfo(currentDate);
    }


    /**
     * 打卡
     *
     * @param attendanceType 1上班   0下班
     */
    private void doClockIn(String attendanceType) {
        //没有设置过休息，请先在休息设置界面设置
        if ("2".equalsIgnoreCase(mCurrentRestStatus)) {
            // Status "2" (no rest day set) blocks clocking. Confirming resets the cached status to
            // empty so the next tap fetches it again; cancelling keeps "2", so later taps show
            // this dialog again without a request.
            new XPopup.Builder(mContext).asConfirm("请先固定休息日", "", "取消", "去设置", new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    mCurrentRestStatus = "";
                    ActivityUtils.startActivity(mContext, RestSetActivity.class);
                }
            }, null, false).show();
            return;
        }
        LoadingDialog.showDialog(mContext);
        // Sends the cached rest status with the type; for example, a start-of-work clock confirmed
        // on a rest day sends "1" and "1".
        HttpBusiness.doClockIn(attendanceType, mCurrentRestStatus, new TResponseListener<BaseResponseBean<String>>() {
            @Override
            public void onSuccess(BaseResponseBean<String> data) {
                LoadingDialog.dismissDialog(mContext);
                if (data.getStatus() == 200) {
                    // Reloads today's records so the buttons and recorded times reflect the new
                    // clock.
                    String currentDate = TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
                    //获取当天打卡信息
                    addClockInfo(currentDate);
                    ToastUtils.showShortSafe("打卡成功");
                } else {
                    ToastUtils.showShortSafe(data.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShortSafe("服务器连接失败，请稍后再试");
            }
        });
    }

    /**
     * 获取用户的休息状态
     *
     * @param attendanceType 上班 1  下班 0
     */
    private void getUserRestInfo(String attendanceType) {
        //没有记录则保存本地后再做判断
        if (TextUtils.isEmpty(mCurrentRestStatus)) {
            // Only the first tap, or the first after a reset in doClockIn, reaches the server;
            // later taps reuse mCurrentRestStatus.
            LoadingDialog.showDialog(mContext);
            HttpBusiness.getRestStatus(new TResponseListener<BaseResponseBean<String>>() {
                @Override
                public void onSuccess(BaseResponseBean<String> data) {
                    LoadingDialog.dismissDialog(mContext);
                    // With any status other than 200, nothing is shown and no clock is sent;
                    // mCurrentRestStatus stays empty, so the next tap asks again.
                    if (data.getStatus() == 200) {
                        // Any value other than "1" goes straight to doClockIn, which itself stops
                        // on "2".
                        mCurrentRestStatus = data.getData();
                        //今天是休息日
                        if ("1".equalsIgnoreCase(mCurrentRestStatus)) {
                            new XPopup.Builder(mContext).asConfirm("提示", "今天是您的休息日，确定打卡？", "取消", "确定", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    doClockIn(attendanceType);
                                }
                            }, null, false).show();
                        } else {
                            doClockIn(attendanceType);
                        }
                    }

                }

                @Override
                public void onError(ErrorResponse error) {
                    LoadingDialog.dismissDialog(mContext);
                    ToastUtils.showShortSafe("服务器连接失败，请稍后再试");
                }
            });
        } else {
            //已在本地缓存过不再发送请求
            if ("1".equalsIgnoreCase(mCurrentRestStatus)) {
                //今天是休息日
                new XPopup.Builder(mContext).asConfirm("提示", "今天是您的休息日，确定打卡？", "取消", "确定", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        doClockIn(attendanceType);
                    }
                }, null, false).show();
            } else {
                // Same decision as after a fresh fetch: "1" asks for confirmation, and anything
                // else goes to doClockIn.
                doClockIn(attendanceType);
            }
        }
    }


    /**
     * 添加时间打卡信息
     *
     * @param currentDate
     */
    private void addClockInfo(String currentDate) {
        LoadingDialog.showDialog(mContext);
        // Loads one day's data by its yyyy-MM-dd key; only status 200 reaches updateUI, which
        // expects the data to be non-null.
        HttpBusiness.getClockInfoByDate(currentDate, new TResponseListener<BaseResponseBean<ClockInData>>() {
            @Override
            public void onSuccess(BaseResponseBean<ClockInData> data) {
                LoadingDialog.dismissDialog(mContext);
                if (data.getStatus() == 200) {
                    updateUI(data.getData());
                } else {
                    ToastUtils.showShortSafe(data.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShortSafe("服务器连接失败，请稍后再试");
            }
        });
    }

    /**
     * 更新UI
     *
     * @param data data不为空
     */
    private void updateUI(ClockInData data) {
        //设置上下班时间,只取时分
        try {
            // substring(0, 5) keeps hours and minutes, so "09:00:00" becomes "09:00". A null or
            // shorter start time skips both labels, because both share this try; a bad end time
            // skips only the end label.
            mTvToWorkTime.setText("上班时间" + data.getStartTime().substring(0, 5));
            mTvAfterWorkTime.setText("下班时间" + data.getEndTime().substring(0, 5));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The timer is restarted on every load, so after a reload following a clock-in there is
        // still just one timer.
        startTime();

        //1 上班  0 下班
        if (data.getRecord() == null || data.getRecord().size() == 0) {
            // With no record yet, the start-of-work button is offered.
            mLlToWorkMachine.setVisibility(View.VISIBLE);
        } else {
            // Exactly one record makes the end-of-work button visible. For example, a single type
            // 1 record shows its time, hides the start button and leaves the end button available;
            // with two records, neither button is made visible here.
            if (data.getRecord().size() == 1) {
                mLlAfterWorkMachine.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < data.getRecord().size(); i++) {
                ClockInData.RecordBean bean = data.getRecord().get(i);
                //上班
                if (bean.getType() == 1) {
                    mLlToWorkTimeReal.setVisibility(View.VISIBLE);
                    mTvToWorkTimeReal.setText("打卡时间 " + bean.getWorkingTime());
                    // The status indexes clockStatusArr: 1 shows 迟到, 2 shows 旷工, 3 shows 早退, and 0
                    // hides the flag.
                    if (bean.getStatus() != 0) {
                        mTvToWorkTimeRealFlag.setText(clockStatusArr[bean.getStatus()]);
                        mTvToWorkTimeRealFlag.setVisibility(View.VISIBLE);
                    } else {
                        mTvToWorkTimeRealFlag.setVisibility(View.GONE);
                    }
                    mLlToWorkMachine.setVisibility(View.GONE);
                } else if (bean.getType() == 0) {
                    mLlAfterWorkTimeReal.setVisibility(View.VISIBLE);
                    mTvAfterWorkTimeReal.setText("打卡时间 " + bean.getWorkingTime());
                    if (bean.getStatus() != 0) {
                        mTvAfterWorkTimeRealFlag.setText(clockStatusArr[bean.getStatus()]);
                        mTvAfterWorkTimeRealFlag.setVisibility(View.VISIBLE);
                    } else {
                        mTvAfterWorkTimeRealFlag.setVisibility(View.GONE);
                    }
                    mLlAfterWorkMachine.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 更新时间内容
     */
    private void updateTimeMachine() {
        // Both live labels show the current time as HH:mm:ss, each formatted by its own call.
        mTvToWorkNowTime.setText(TimeUtils.getNowString(new SimpleDateFormat("HH:mm:ss", Locale.getDefault())));
        mTvAfterWorkNowTime.setText(TimeUtils.getNowString(new SimpleDateFormat("HH:mm:ss", Locale.getDefault())));
    }


    /**
     * 初始化视图
     */
    private void initView() {
        setTitleBarVisible(true);
        mUiActionBar.setTitleText("考勤打卡");
        mUiActionBar.setLeftDoFinish(mContext);
        mUiActionBar.setRightText("统计");
        // The right title-bar text opens StatisticalActivity.
        mUiActionBar.getRightTV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.startActivity(mContext, StatisticalActivity.class);
            }
        });

        mImgHead = findViewById(R.id.img_head);
        mTvNick = findViewById(R.id.tv_nick);
        mTvDate = findViewById(R.id.tv_date);

        mTvToWorkTime = findViewById(R.id.tv_to_work_time);
        mTvToWorkTimeReal = findViewById(R.id.tv_to_work_time_real);
        mTvToWorkTimeRealFlag = findViewById(R.id.tv_to_work_time_real_flag);
        mLlToWorkTimeReal = findViewById(R.id.ll_to_work_time_real);
        mTvToWorkNowTime = findViewById(R.id.tv_to_work_now_time);
        mLlToWorkMachine = findViewById(R.id.ll_to_work_machine);

        mTvAfterWorkTime = findViewById(R.id.tv_after_work_time);
        mTvAfterWorkTimeReal = findViewById(R.id.tv_after_work_time_real);
        mTvAfterWorkTimeRealFlag = findViewById(R.id.tv_after_work_time_real_flag);
        mLlAfterWorkTimeReal = findViewById(R.id.ll_after_work_time_real);
        mTvAfterWorkNowTime = findViewById(R.id.tv_after_work_now_time);
        mLlAfterWorkMachine = findViewById(R.id.ll_after_work_machine);

        // Each button first confirms with a warning, then passes its type to getUserRestInfo: "1"
        // for start, "0" for end.
        mLlToWorkMachine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new XPopup.Builder(mContext).asConfirm("提示", "确认上班若不能马上接货将会重罚", "取消", "确定", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        getUserRestInfo("1");
                    }
                }, null, false).show();
            }
        });
        mLlAfterWorkMachine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new XPopup.Builder(mContext).asConfirm("提示", "打卡后将无法更新打卡时间，是否确定打卡", "取消", "确定", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        getUserRestInfo("0");
                    }
                }, null, false).show();
            }
        });

        // Fills the live labels at once, because the timer only starts after the first load and
        // then waits one second.
        updateTimeMachine();
    }

    /**
     * 开启时间更新
     */
    private void startTime() {
        // Any earlier timer is cancelled first, so repeated loads never leave two timers running.
        stopTime();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, so the view update is posted to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateTimeMachine();
                    }
                });
            }
        };
        if (timer != null) {
            // The first tick comes after 1000 ms, then every 1000 ms at a fixed rate.
            timer.scheduleAtFixedRate(timerTask, 1000, 1000);
        }
    }

    /**
     * 停止时间更新
     */
    private void stopTime() {
        // Cancelling the Timer stops further runs; both fields are nulled so startTime and
        // onDestroy can call this any number of times.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // timeChangeReceiver is set just before it is registered, so the null check skips
        // unregistering when registration was never reached.
        if (timeChangeReceiver != null) {
            unregisterReceiver(timeChangeReceiver);
        }
        // Stops the timer so its task no longer posts updates to a destroyed activity.
        stopTime();
    }

    //时间改变广播
    class TimeChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only ACTION_TIME_TICK is registered, so this case handles each broadcast received,
            // refreshing the live labels once a minute alongside the timer.
            switch (action) {
                case Intent.ACTION_TIME_TICK:
                    updateTimeMachine();
                    break;
            }
        }
    }
}
