/*
 * Fetches the courier's real-name record once and fills the screen with it. onCreate builds the
 * title bar and finds the six views, then getRealNameAuthData requests the record from
 * HttpBusiness behind a loading dialog. On status 200, updateUi writes the four text fields and
 * loads both ID-card images with Glide. Any other status toasts the server's msg, and a network
 * error toasts a fixed message. The dialog is dismissed on each of these reply paths.
 */
package com.fenlatro.ymcourier.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarelix.common.thirdlib.imageload.GlideUtils;
import com.quarelix.common.thirdlib.network.ErrorResponse;
import com.quarelix.common.thirdlib.network.TResponseListener;
import com.quarelix.common.util.ToastUtils;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.bean.BaseResponseBean;
import com.fenlatro.ymcourier.bean.RealNameInfo;
import com.fenlatro.ymcourier.customui.LoadingDialog;
import com.fenlatro.ymcourier.http.HttpBusiness;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;

/**
 * 已实名认证: shows the courier's real-name data as the server holds it.
 */
public class AlreadyRealNameActivity extends BaseActivity {

    private TextView mTvName;
    private TextView mTvIdCard;
    private TextView mTvNational;
    private TextView mTvExpireDate;
    private ImageView mIvIdCardFront;
    private ImageView mIvIdCardBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_already_real_name);
        // initView has to run before the request, because the callback writes into the views it
        // finds.
        initView();
        getRealNameAuthData();
    }

    private void initView() {
        setTitleBarVisible(true);
        mUiActionBar.setTitleText("实名认证");
        mUiActionBar.setLeftDoFinish(mContext);

        mTvName = findViewById(R.id.tv_name);
        mTvIdCard = findViewById(R.id.tv_id_card);
        mTvNational = findViewById(R.id.tv_national);
        mTvExpireDate = findViewById(R.id.tv_expire_date);
        mIvIdCardFront = findViewById(R.id.iv_id_card_front);
        mIvIdCardBack = findViewById(R.id.iv_id_card_back);
    }

    /**
     * The text fields get the server's strings as they are, and both images load from the URLs
     * held in the record.
     */
    private void updateUi(RealNameInfo realNameInfo) {
        mTvName.setText(realNameInfo.getName());
        mTvIdCard.setText(realNameInfo.getIdCard());
        mTvNational.setText(realNameInfo.getNational());
        mTvExpireDate.setText(realNameInfo.getIdCardExpireDate());
        GlideUtils.getInstance().display(mContext, realNameInfo.getIdCardFrontImg(), mIvIdCardFront);
        GlideUtils.getInstance().display(mContext, realNameInfo.getIdCardBackImg(), mIvIdCardBack);
    }

    private void getRealNameAuthData() {
        LoadingDialog.showDialog(mContext);
        HttpBusiness.getRealNameAuthData(new TResponseListener<BaseResponseBean<RealNameInfo>>() {
            @Override
            public void onSuccess(BaseResponseBean<RealNameInfo> response) {
                LoadingDialog.dismissDialog(mContext);
                // Only status 200 counts as success. With any other status the views keep their
                // layout defaults and the user sees the server's msg.
                if (response.getStatus() == 200) {
                    updateUi(response.getData());
                } else {
                    ToastUtils.showShortSafe(response.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                // The dialog is closed first so that a failed request does not leave the screen
                // blocked.
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShortSafe("获取数据失败，请检查网络或稍后重试");
            }
        });
    }
}
