/*
 * Guides the user through real-name verification by photographing both sides of an ID card,
 * reading each photo with Baidu OCR, and uploading the result. Each capture opens the OCR camera
 * screen under one request code and writes to a fixed file for that side. onActivityResult uses
 * the returned content type to pick the side and passes that file to recIDCard, which fills the
 * shared realNameBean and the panel for that side. The save button is enabled once the bean
 * reports complete data, and confirming the review dialog uploads the fields and both image files.
 * onCreate requests the OCR token before it initializes the local quality-control model, and
 * onDestroy releases that model.
 */
package com.fenlatro.ymcourier.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.quarelix.common.thirdlib.network.ErrorResponse;
import com.quarelix.common.thirdlib.network.ResponseListener;
import com.quarelix.common.thirdlib.network.TResponseListener;
import com.quarelix.common.util.ImageUtils;
import com.quarelix.common.util.Lg;
import com.quarelix.common.util.StringUtils;
import com.quarelix.common.util.ToastUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.fenlatro.ymcourier.MineApplication;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.bean.BaseResponseBean;
import com.fenlatro.ymcourier.bean.business.RealNameBean;
import com.fenlatro.ymcourier.customui.LoadingDialog;
import com.fenlatro.ymcourier.customui.dialog.CenterRealNameDialogView;
import com.fenlatro.ymcourier.http.HttpBusiness;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;
import com.fenlatro.ymcourier.utils.AppCacheUtils;
import com.fenlatro.ymcourier.utils.CommonUtils;

import java.io.File;

/**
 * @function: 实名认证
 */
public class RealNameActivity extends BaseActivity implements View.OnClickListener {
    private TextView      mTvTitleName;
    private TextView      mTvName;
    private View          mViewCenterLine;
    private TextView      mTvTitleIdnumber;
    private TextView      mTvIdnumber;
    private RelativeLayout mRlRight;
    private TextView      mTvTitleDate;
    private TextView      mTvDate;
    private RelativeLayout mRlLeft;
    private TextView      mTvSave;

    //百度OCR是否初始化成功
    private boolean isBaiduOcrInit  = false;
    /**
     * Both the front and the back capture use this one request code; the side is told apart by the
     * content type extra in the result, not by the code.
     */
    private static final int REQUEST_CODE_CAMERA = 102;
    /**
     * Filled in two halves: front OCR sets name, sex, ethnic group, ID number and address, and
     * back OCR sets the sign and expiry dates. It is the data shown in the confirmation dialog and
     * sent by submit.
     */
    private       RealNameBean realNameBean = new RealNameBean();
    private ImageView       mIvLeft;
    private ImageView       mIvRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);

        // Runs before initIdCardOcrQuality, which reads the license from the instance returned by
        // OCR.getInstance; the token request itself completes asynchronously.
        initBaiduOcrForIdCard();
        initIdCardOcrQuality();
        initView();
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_left://如果反面照片拍不清晰，可以点击重拍
                // The back photo is written to idcard_back.jpg, replacing any earlier back
                // capture, so tapping again simply retakes it.
                intent = new Intent(this,CameraActivity.class);
                intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,getSaveFile(true).getAbsolutePath());
                intent.putExtra(CameraActivity.KEY_NATIVE_ENABLE,
                        true);
                intent.putExtra(CameraActivity.KEY_NATIVE_MANUAL,
                        true);
                intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                        CameraActivity.CONTENT_TYPE_ID_CARD_BACK);
                startActivityForResult(intent, REQUEST_CODE_CAMERA);
                break;
            case R.id.iv_right://拍摄正面照片
                // Capture starts only if this activity's token request or the application-level
                // init has succeeded; otherwise the tap does nothing but write a debug log.
                if (checkIsBaiduInit()) {
                    intent = new Intent(this, CameraActivity.class);
                    intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                            getSaveFile(false).getAbsolutePath());
                    intent.putExtra(CameraActivity.KEY_NATIVE_ENABLE,
                            true);
                    // KEY_NATIVE_MANUAL设置了之后CameraActivity中不再自动初始化和释放模型
                    // 请手动使用CameraNativeHelper初始化和释放模型
                    intent.putExtra(CameraActivity.KEY_NATIVE_MANUAL,
                            true);
                    intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                            CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
                    startActivityForResult(intent, REQUEST_CODE_CAMERA);
                }

                break;
            case R.id.tv_save:
                // The dialog shows the collected bean for review; nothing is sent until the user
                // confirms, which calls submit.
                new XPopup.Builder(mContext)
                        .asCustom(new CenterRealNameDialogView(mContext,realNameBean, new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                submit();
                            }
                        })).show();
                break;
        }
    }

    //提交当前数据
    private void submit() {
        LoadingDialog.showDialog(mContext);
        // Sends the recognized fields together with both stored photos, so the files from the
        // latest front and back captures must still be in the files directory.
        HttpBusiness.realNameAuth(realNameBean.getName(), realNameBean.getIdNumber(), realNameBean.getEthnic(), realNameBean.getFormatDate(), getSaveFile(false), getSaveFile(true), new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LoadingDialog.dismissDialog(mContext);
                BaseResponseBean base = new Gson().fromJson(response, BaseResponseBean.class);
                // Status 200 sets the cached user status to auth = 1, saves it, returns RESULT_OK
                // to the caller and closes the screen; any other status shows the server's message
                // and keeps the screen open for another try.
                if (base.getStatus() == 200) {//认证成功
                    AppCacheUtils.getUserStatus().setAuth(1);
                    AppCacheUtils.saveUserStatus(AppCacheUtils.getUserStatus());
                    ToastUtils.showShortSafe("实名认证通过");
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    ToastUtils.showShortSafe(base.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse response) {
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShortSafe("认证失败，请检查网路或稍后再试");
            }
        });
    }

    //刷新服务器的认证状态
    private void refreshServer() {
        // Asks the server to re-check the authentication state without uploading any data, and on
        // status 200 makes the same local update and RESULT_OK exit as a successful submit.
        LoadingDialog.showDialog(mContext);
        HttpBusiness.refreshAuthDataForServer(new TResponseListener<BaseResponseBean<String>>() {
            @Override
            public void onSuccess(BaseResponseBean<String> response) {
                LoadingDialog.dismissDialog(mContext);
                if (response.getStatus() == 200) {
                    AppCacheUtils.getUserStatus().setAuth(1);
                    AppCacheUtils.saveUserStatus(AppCacheUtils.getUserStatus());
                    ToastUtils.showShortSafe("实名认证通过");
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    ToastUtils.showShortSafe(response.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse response) {
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShortSafe("认证失败，请检查网路或稍后再试");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 拍照成功回调，身份证识别
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            // The side is read from the content type extra in the result; an empty or unrecognized
            // value leaves the UI unchanged.
            String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
            if (!TextUtils.isEmpty(contentType)) {
                if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)) {
                    // Recognition reads the same path the capture intent wrote to, and both go
                    // through getSaveFile so the paths stay the same.
                    recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, getSaveFile(false).getAbsolutePath());
                } else if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK.equals(contentType)) {
                    recIDCard(IDCardParams.ID_CARD_SIDE_BACK, getSaveFile(true).getAbsolutePath());
                }
            }
        }
    }

    /**
     * 身份证识别
     * @param idCardSide
     * @param filePath
     */
    private void recIDCard(final String idCardSide, final String filePath) {
        // Builds the OCR request from the saved image and passes the result to the front or back
        // updater in the listener; a null result is ignored and an OCR error is only logged, so in
        // those cases the user sees no message.
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像参数压缩质量0-100
        param.setImageQuality(20);
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    Lg.i(mTag, result.toString());
                    // Only the literal side string "back" selects the back updater; any other side
                    // value goes to updateFrontUi.
                    if(TextUtils.equals("back",idCardSide)){
                        updateBackUi(result,filePath);
                    }else{
                        updateFrontUi(result,filePath);
                    }
                }
            }

            @Override
            public void onError(OCRError error) {
                Lg.i(mTag, error.getMessage());
            }
        });
    }


    /**
     * 正面使用ocr验证通过
     * @param result
     */
    private void updateFrontUi(IDCardResult result,String imagePath) {
        // Accepts the front only when both the name and the ID number are non-empty; gender,
        // ethnic group and address are copied without their own check. Save is enabled only when
        // isDataComplete returns true and is never disabled here, so a later failed recognition
        // leaves it as it was.
        if (!StringUtils.isEmpty(result.getName()
                .toString()) && !StringUtils.isEmpty(result.getIdNumber()
                .toString())) {
            realNameBean.setName(result.getName()
                    .toString());
            realNameBean.setSex(result.getGender()
                    .toString());
            realNameBean.setEthnic(result.getEthnic()
                    .toString());
            realNameBean.setIdNumber(result.getIdNumber()
                    .toString());
            realNameBean.setAddress(result.getAddress()
                    .toString());
            mRlRight.setVisibility(View.VISIBLE);
            mTvName.setText(result.getName()
                    .toString());
            mTvIdnumber.setText(result.getIdNumber()
                    .toString());
            mIvRight.setImageBitmap(ImageUtils.getBitmap(imagePath));
            if (realNameBean.isDataComplete()){
                mTvSave.setEnabled(true);
            }
        } else {
            ToastUtils.showShortSafe("识别失败，请再试一次");
        }
    }
    /**
     * 反面使用ocr验证通过
     * @param result
     */
    private void updateBackUi(IDCardResult result,String imagePath) {
        // Requires both the sign date and the expiry date. They are stored in the bean as
        // recognized, and only the on-screen label gets the reformatted range.
        if (!StringUtils.isEmpty(result.getSignDate()
                .toString()) && !StringUtils.isEmpty(result.getExpiryDate()
                .toString())) {
            realNameBean.setInitDate(result.getSignDate()
                    .toString());
            realNameBean.setOverdueDate(result.getExpiryDate()
                    .toString());
            mRlLeft.setVisibility(View.VISIBLE);
            //格式化时间
            String initDate = CommonUtils.timeFormat("yyyyMMdd",
                    "yyyy-MM-dd",
                    result.getSignDate()
                            .toString());
            String overdueDate = CommonUtils.timeFormat("yyyyMMdd",
                    "yyyy-MM-dd",
                    result.getExpiryDate()
                            .toString());
            // With input pattern yyyyMMdd and output pattern yyyy-MM-dd, a sign date of 20150301
            // and an expiry of 20350301 are expected to show as 2015-03-01~2035-03-01.
            mTvDate.setText(initDate + "~" + overdueDate);
            mIvLeft.setImageBitmap(ImageUtils.getBitmap(imagePath));
            if (realNameBean.isDataComplete()){
                mTvSave.setEnabled(true);
            }
        } else {
            ToastUtils.showShortSafe("识别失败，请再试一次");
        }
    }

    /**
     * Uses fixed names in the app's files directory: true selects idcard_back.jpg and false
     * selects idcard_front.jpg, so each new capture of a side replaces the previous file.
     */
    private File getSaveFile(boolean isBack) {
        return new File(getFilesDir(), isBack?"idcard_back.jpg": "idcard_front.jpg");
    }

    private boolean checkIsBaiduInit() {
        // The instance flag is set only by this activity's token callback, while the application
        // flag covers an init done elsewhere; either one is enough.
        if (isBaiduOcrInit == true || MineApplication.isBaiduOcrInit) {
            return true;
        }else{
            Lg.d("百度ocr初始化失败");
            return false;
        }
    }

    /**
     * 身份证OCR
     */
    private void initBaiduOcrForIdCard() {
        // When the application already holds a token, no new request is made and isBaiduOcrInit
        // stays false; checkIsBaiduInit allows for this by also checking the application flag.
        if (MineApplication.isBaiduOcrInit) {
            return;
        }
        // The token arrives asynchronously, so checkIsBaiduInit rejects a tap on the front image
        // made before this callback runs; on failure the error is only logged and the flag stays
        // false.
        OCR.getInstance(this).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                result.getAccessToken();
                isBaiduOcrInit = true;
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                Lg.w(mTag, "AK，SK方式获取token失败" + error.getMessage());
            }
        }, getApplicationContext(), "YOUR_API_KEY", "YOUR_SECRET_KEY");
    }


    /**
     * 身份证本地质量控制优化
     */
    private void initIdCardOcrQuality() {
        // 请手动使用CameraNativeHelper初始化和释放模型，释放代码在onDestroy中
        CameraNativeHelper.init(this, OCR.getInstance(this).getLicense(),
                new CameraNativeHelper.CameraNativeInitCallback() {
                    // Codes 10, 11 and 12 map to fixed messages, and any other code is logged as
                    // its number; the error only goes to the log and nothing on screen changes.
                    @Override
                    public void onError(int errorCode, Throwable e) {
                        String msg;
                        switch (errorCode) {
                            case 10:
                                msg = "加载so失败，请确保apk中存在ui部分的so";
                                break;
                            case 11:
                                msg = "授权本地质量控制token获取失败";
                                break;
                            case 12:
                                msg = "本地质量控制";
                                break;
                            default:
                                msg = String.valueOf(errorCode);
                        }
                        Lg.e(msg);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // 释放本地质量控制模型
        CameraNativeHelper.release();
        // The model is released on every destroy of this screen, matching the init done in each
        // onCreate.
        super.onDestroy();
    }

    private void initView() {
        setTitleBarVisible(true);
        mUiActionBar.setTitleText("实名认证");
        mUiActionBar.setLeftDoFinish(mContext);

        mIvRight = findViewById(R.id.iv_right);
        mTvTitleName = findViewById(R.id.tv_title_name);
        mTvName = findViewById(R.id.tv_name);
        mViewCenterLine = findViewById(R.id.view_center_line);
        mTvTitleIdnumber = findViewById(R.id.tv_title_idnumber);
        mTvIdnumber = findViewById(R.id.tv_idnumber);
        mRlRight = findViewById(R.id.rl_right);
        mIvLeft = findViewById(R.id.iv_left);
        mTvTitleDate = findViewById(R.id.tv_title_date);
        mTvDate = findViewById(R.id.tv_date);
        mRlLeft = findViewById(R.id.rl_left);
        mTvSave = findViewById(R.id.tv_save);

        // Only the two photo views and the save button respond to taps, and onClick tells them
        // apart by view id.
        mIvRight.setOnClickListener(this);
        mIvLeft.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
    }

}
