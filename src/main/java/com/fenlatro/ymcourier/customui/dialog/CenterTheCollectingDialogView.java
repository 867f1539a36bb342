/*
 * Shows the name, phone and address of a seller found by sellerNo, and fetches them from the
 * server unless an earlier popup has already cached them. onCreate binds the views and then calls
 * getCollectingInfo. That method either fills the fields from the static cache or sends a request
 * while a loading dialog is shown. setUi fills the fields, stores the data in the cache and makes
 * the phone number start a call when tapped. A non-200 server status or null data closes the
 * popup.
 */
package com.fenlatro.ymcourier.customui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quarelix.common.thirdlib.network.ErrorResponse;
import com.quarelix.common.thirdlib.network.TResponseListener;
import com.quarelix.common.util.IntentUtils;
import com.quarelix.common.util.ToastUtils;
import com.lxj.xpopup.core.CenterPopupView;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.bean.BaseResponseBean;
import com.fenlatro.ymcourier.bean.TheCollecting;
import com.fenlatro.ymcourier.customui.LoadingDialog;
import com.fenlatro.ymcourier.http.HttpBusiness;

import java.util.HashMap;
import java.util.Map;

/**
 * describe:集单商家信息弹窗
 */
public class CenterTheCollectingDialogView extends CenterPopupView {


    public TextView mTvName;
    public TextView mTvPhone;
    public TextView mTvAddress;
    public TextView mTvConfim;
    private String sellerNo;

    // 按 sellerNo 缓存已获取的商家信息
    private static Map<String, TheCollecting> cacheMap = new HashMap<>();
    private Activity context;


    public CenterTheCollectingDialogView(Context context, String sellerNo) {
        super(context);
        this.sellerNo = sellerNo;
        // The cast needs an Activity; any other Context throws ClassCastException here.
        this.context = (Activity) context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        getCollectingInfo();
    }

    private void getCollectingInfo() {
        TheCollecting data = cacheMap.get(sellerNo);
        // A cache hit fills the fields at once, with no loading dialog and no request.
        if (data != null) {
            setUi(data);
            return;
        }
        LoadingDialog.showDialog(context);
        HttpBusiness.getCollectingInfo(sellerNo, new TResponseListener<BaseResponseBean<TheCollecting>>() {
            @Override
            public void onSuccess(BaseResponseBean<TheCollecting> bean) {
                LoadingDialog.dismissDialog(context);
                if (bean.getStatus() == 200) {
                    setUi(bean.getData());
                } else {
                    ToastUtils.showShortSafe(bean.getMsg());
                    dismiss();
                }
            }

            // A network failure only shows a toast, and the popup stays open without seller data.
            @Override
            public void onError(ErrorResponse response) {
                LoadingDialog.dismissDialog(context);
                ToastUtils.showShortSafe("连接服务器失败，请检查网络或稍后重试");
            }
        });

    }

    /**
     * Null data closes the popup and is not cached. Non-null data is cached under sellerNo before
     * the fields are set, so the next popup for the same seller skips the request.
     */
    private void setUi(TheCollecting data) {
        if (data == null) {
            dismiss();
            return;
        }
        cacheMap.put(sellerNo, data);
        mTvName.setText(data.getSellerName());
        mTvPhone.setText(data.getSellerPhone());
        mTvAddress.setText(data.getSellerAddress());
        mTvPhone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dials the number captured from data, not the text currently shown in mTvPhone.
                IntentUtils.dial(data.getSellerPhone());
            }
        });
    }

    private void initView() {
        mTvName = findViewById(R.id.tv_name);
        mTvPhone = findViewById(R.id.tv_phone);
        mTvAddress = findViewById(R.id.tv_address);
        mTvConfim = findViewById(R.id.tv_confim);

        mTvConfim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_the_collecting;
    }
}
