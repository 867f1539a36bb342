/*
 * Shows a centred popup telling the signed-in user that real-name verification is needed, greeting
 * them by the name held in the cached user status. The constructor stores the confirm and cancel
 * callbacks, and onCreate runs initView after the framework has inflated the layout from
 * getImplLayoutId. Each button closes the popup first and then calls its callback when one was
 * given.
 */
package com.fenlatro.ymcourier.customui.dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.quarelix.common.util.SpanUtils;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.utils.AppCacheUtils;

/**
 * 功能描述：实名认证提示框
 */
public class CenterHintUserRealNameDialogView extends CenterPopupView {
    private Context mContext;
    private OnConfirmListener onConfirmListener;
    private OnCancelListener onCancelListener;
    /**
     * Public so callers can restyle the buttons; both are null until onCreate has run.
     */
    public TextView mTvCancel;
    public TextView mTvConfim;

    public CenterHintUserRealNameDialogView(Context context,
                                            OnConfirmListener onConfirmListener,
                                            OnCancelListener onCancelListener) {
        super(context);
        mContext = context;
        this.onConfirmListener = onConfirmListener;
        this.onCancelListener = onCancelListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_hint_real_name;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    private void initView() {
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvConfim = findViewById(R.id.tv_confim);
        // Kept local because the greeting is written only once, during initView.
        TextView tvDetail = findViewById(R.id.tv_detail);

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onCancelListener != null) {
                    onCancelListener.onCancel();
                }
            }
        });
        mTvConfim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm();
                }
            }
        });

        // The name is read from AppCacheUtils.getUserStatus() at creation time, so the cached
        // status must already be loaded. The colour applies only to the name segment, and
        // appendLine after the colon puts the requirement sentence on its own line.
        SpanUtils.with(tvDetail)
                .append("亲爱的 ")
                .append(AppCacheUtils.getUserStatus().getName())
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_e0b450))
                .appendLine("：")
                .append("根据乐途平台管理条例，你需要先实名认证")
                .create();
    }
}
