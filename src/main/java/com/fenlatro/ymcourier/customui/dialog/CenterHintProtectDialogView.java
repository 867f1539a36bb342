/*
 * Shows a centred popup asking the user to accept the service agreement and privacy policy, in one
 * of three wordings picked by the constructor's type. The constructor only stores the type and two
 * callbacks. The popup framework inflates the layout named by getImplLayoutId and then calls
 * onCreate, which runs initView to find the views, wire the buttons and fill in the text. Both
 * buttons close the popup before calling their callback, so the caller decides what agreeing or
 * refusing leads to. Types 1 and 2 build a paragraph with a tappable policy title that opens an
 * in-app web page, while type 3 swaps the title and uses plain text.
 */
package com.fenlatro.ymcourier.customui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.quarelix.common.util.ActivityUtils;
import com.quarelix.common.util.SpanUtils;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.activity.H5Activity;

/**
 * 功能描述：协议与隐私政策确认提示弹框
 */
public class CenterHintProtectDialogView extends CenterPopupView {
    /**
     * Used to resolve colours and, when the policy link is tapped, cast to Activity to start
     * H5Activity, so the link needs the popup to be built with an Activity context.
     */
    private Context mContext;
    private OnConfirmListener onConfirmListener;
    private OnCancelListener onCancelListener;
    /**
     * Only 1, 2 and 3 change any text; any other value keeps the layout's own strings, but both
     * buttons are still wired.
     */
    private int type; // 1 初次提示，2 不同意提示，3 不同意后退出提示
    private TextView mTvDetail;
    private TextView mTvTitle;
    /**
     * Public so callers can reach the buttons, but these stay null until onCreate has run
     * initView.
     */
    public TextView mTvCancel;
    public TextView mTvConfim;

    public CenterHintProtectDialogView(Context context, int type,
                                       OnConfirmListener onConfirmListener,
                                       OnCancelListener onCancelListener) {
        super(context);
        mContext = context;
        this.type = type;
        this.onConfirmListener = onConfirmListener;
        this.onCancelListener = onCancelListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_hint_protect;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    private void initView() {
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvConfim = findViewById(R.id.tv_confim);
        mTvTitle = findViewById(R.id.tv_title);
        mTvDetail = findViewById(R.id.tv_detail);

        // Dismiss is requested before the callback runs, so a callback that opens the next prompt
        // in the sequence does so after this popup has begun closing.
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
        if (type == 1) {
            // The colour and click span are set right after the bracketed policy title is
            // appended, so they style that segment; create() writes the whole composed text into
            // mTvDetail.
            SpanUtils.with(mTvDetail)
                    .append("亲爱的用户，您好！非常感谢您的信任与支持！为了更好的保护您的权益，同时遵守相关监管要求，我们更新了乐途平台")
                    .append("《服务协议与隐私政策》")
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_2197d7))
                    .setClickSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // The page title and address travel to H5Activity as extras under the
                            // keys "title" and "url".
                            Bundle bundle = new Bundle();
                            bundle.putString("title", "服务协议与隐私政策");
                            bundle.putString("url", "http://www.letu-app.example/agreement-yszc.html");
                            ActivityUtils.startActivity((Activity) mContext, H5Activity.class, bundle);
                        }
                    })
                    .appendLine("，特向您说明如下:\n\n" +
                            "1.为向您提供更好的服务，我们会遵循正当、合法、必要的原则收集和使用必要的信息；\n" +
                            "2.为保障您的账号与使用安全，您需要授权我们获取您的设备权限，您有权拒绝或取消授权，取消后不影响您使用我们提供的其它服务；\n" +
                            "3.未经您的授权同意，我们不会将您的信息共享给第三方或用于您未授权的其他用途；\n" +
                            "4.您可以对上述信息进行访问、更正、删除。"
                    )
                    .create();

            // A transparent highlight keeps a tapped link from flashing a background, and the link
            // colour matches the colour given to the span.
            mTvDetail.setHighlightColor(
                    ContextCompat.getColor(mContext, android.R.color.transparent));
            mTvDetail.setLinkTextColor(ContextCompat.getColor(mContext, R.color.color_2197d7));
            mTvCancel.setText("不同意");
            mTvConfim.setText("同意");
        }
        // Second wording, for a user who has refused once: the same link is offered again and the
        // refusal button reads "still disagree".
        if (type == 2) {
            SpanUtils.with(mTvDetail)
                    .appendLine("　　您好！能得到您的信任对我们很重要。")
                    .appendLine("　　我们知道个人信息对您有多重要，我们会按法律法规的要求，采取相应的安全保护措施，尽全力保护您的个人信息，做到安全可控。")
                    .append("　　在使用乐途平台各项产品或服务前，请您务必同意")
                    .append("《服务协议与隐私政策》")
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_2197d7))
                    .setClickSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Bundle bundle = new Bundle();
                            bundle.putString("title", "服务协议与隐私政策");
                            bundle.putString("url", "http://www.letu-app.example/agreement-yszc.html");
                            ActivityUtils.startActivity((Activity) mContext, H5Activity.class, bundle);
                        }
                    })
                    .appendLine("若您扔不同意本服务协议与隐私政策，很遗憾我们将无法为您提供服务")
                    .create();
            mTvDetail.setHighlightColor(
                    ContextCompat.getColor(mContext, android.R.color.transparent));
            mTvDetail.setLinkTextColor(ContextCompat.getColor(mContext, R.color.color_2197d7));
            mTvCancel.setText("仍不同意");
            mTvConfim.setText("同意");
        }
        // No span is built here, so the text has no link; the buttons become exit and view again,
        // and the caller's two listeners decide what each does.
        if (type == 3) {
            mTvTitle.setText("您需要同意服务协议与隐私政策\n才能继续使用本APP");
            mTvDetail.setText("若您不同意本服务协议与隐私政策，很遗憾我们将无法为您提供服务");
            mTvCancel.setText("退出APP");
            mTvConfim.setText("再次查看");
        }
    }
}
