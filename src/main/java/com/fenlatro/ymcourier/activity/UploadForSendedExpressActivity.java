/*
 * Lets a courier photograph up to five delivery photos, upload them, and then either confirm
 * delivery or add photos to an earlier delivery record. onCreate reads the order data from the
 * Intent, and initView wires the clicks; when imageUrlList is non-empty it also preloads the
 * existing images. takePhoto launches the camera into one fixed cache file, and onActivityResult
 * compresses that file with Luban and appends the result. arrayFiles and arrayBitmaps are kept in
 * step by index, and updateUi redraws every slot from arrayBitmaps. uploadedUrls is assigned only
 * by uploadImages, so both save paths, sendExpressSuccess and bcImages, depend on an earlier
 * successful upload.
 */
package com.fenlatro.ymcourier.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelix.common.thirdlib.eventbus.EventBusUtils;
import com.quarelix.common.thirdlib.eventbus.EventParam;
import com.quarelix.common.thirdlib.imageload.GlideUtils;
import com.quarelix.common.thirdlib.imageload.IImageLoadListener;
import com.quarelix.common.thirdlib.network.ErrorResponse;
import com.quarelix.common.thirdlib.network.RequestParams;
import com.quarelix.common.thirdlib.network.ResponseListener;
import com.quarelix.common.thirdlib.network.TResponseListener;
import com.quarelix.common.util.ImageUtils;
import com.quarelix.common.util.IntentUtils;
import com.quarelix.common.util.SDCardUtils;
import com.quarelix.common.util.StringUtils;
import com.quarelix.common.util.ToastUtils;
import com.google.gson.Gson;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.activity.makeorder.SendMakeOrderDetailActivity;
import com.fenlatro.ymcourier.bean.BaseResponseBean;
import com.fenlatro.ymcourier.customui.LoadingDialog;
import com.fenlatro.ymcourier.http.HttpBusiness;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;
import com.fenlatro.ymcourier.utils.AppCacheUtils;
import com.fenlatro.ymcourier.utils.CommonUtils;
import com.fenlatro.ymcourier.utils.FileProviderUtils;
import com.fenlatro.ymcourier.utils.PermissionCheckUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UploadForSendedExpressActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIv1;
    private ImageView mIvClose1;
    private RelativeLayout mRl1;
    private ImageView mIv2;
    private ImageView mIvClose2;
    private RelativeLayout mRl2;
    private ImageView mIv3;
    private ImageView mIvClose3;
    private RelativeLayout mRl3;
    private TextView mTvUpload;
    private TextView mTvSave;
    /**
     * Parallel to arrayBitmaps: index i belongs to slot i+1. Every add and remove in this class
     * touches both lists together so the indices never drift apart.
     */
    private List<File> arrayFiles = new ArrayList<>();
    /**
     * Its size drives updateUi. An entry may be null when an existing image failed to load, and
     * setImageBitmap then shows that slot blank.
     */
    private List<Bitmap> arrayBitmaps = new ArrayList<>();
    /**
     * Null until uploadImages gets a status-200 response, which assigns this from the response
     * data.
     */
    private List<String> uploadedUrls;//上传后的完整图片路径
    private String orderNum;
    private String wayBillNum;
    private TextView mTvTopHint;
    private ImageView mIv4;
    private ImageView mIvClose4;
    private RelativeLayout mRl4;
    private ImageView mIv5;
    private ImageView mIvClose5;
    private RelativeLayout mRl5;
    private LinearLayout mLlSupplement;
    private String id;
    /**
     * URLs of photos already stored for this delivery. A non-empty list switches the screen into
     * supplement mode, and its size marks how many leading slots are locked.
     */
    private ArrayList<String> imageUrlList;
    private String pickupCode;
    private String sellerNo;
    private String tallyEmployeeNo;
    private String billNo;
    private String userNo;
    private String collectionSellerNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_for_sended_express);
        // All extras are read before initView, because initView branches on imageUrlList.
        orderNum = getIntent().getStringExtra("orderNum");
        wayBillNum = getIntent().getStringExtra("wayBillNum");
        id = getIntent().getStringExtra("id");
        pickupCode = getIntent().getStringExtra("pickupCode");
        sellerNo = getIntent().getStringExtra("sellerNo");
        tallyEmployeeNo = getIntent().getStringExtra("tallyEmployeeNo");
        billNo = getIntent().getStringExtra("billNo");
        userNo = getIntent().getStringExtra("userNo");
        collectionSellerNo = getIntent().getStringExtra("collectionSellerNo");
        imageUrlList = getIntent().getStringArrayListExtra("imageUrlList");
        initView();

    }


    private void initView() {
        setTitleBarVisible(true);
        mUiActionBar.setTitleText("拍照");
        mUiActionBar.setLeftDoFinish(mContext);
        mIv1 = findViewById(R.id.iv1);
        mIvClose1 = findViewById(R.id.iv_close1);
        mRl1 = findViewById(R.id.rl1);
        mIv2 = findViewById(R.id.iv2);
        mIvClose2 = findViewById(R.id.iv_close2);
        mRl2 = findViewById(R.id.rl2);
        mIv3 = findViewById(R.id.iv3);
        mIvClose3 = findViewById(R.id.iv_close3);
        mRl3 = findViewById(R.id.rl3);
        mTvUpload = findViewById(R.id.tv_upload);
        mTvSave = findViewById(R.id.tv_save);
        mTvTopHint = findViewById(R.id.tv_top_hint);
        mIv4 = findViewById(R.id.iv4);
        mIvClose4 = findViewById(R.id.iv_close4);
        mRl4 = findViewById(R.id.rl4);
        mIv5 = findViewById(R.id.iv5);
        mIvClose5 = findViewById(R.id.iv_close5);
        mRl5 = findViewById(R.id.rl5);
        mLlSupplement = findViewById(R.id.ll_supplement);


        // Tapping any photo slot starts the camera. updateUi disables a slot once it holds a
        // photo, so in practice only the next empty slot responds.
        mIv1.setOnClickListener(this);
        mIv2.setOnClickListener(this);
        mIv3.setOnClickListener(this);
        mIv4.setOnClickListener(this);
        mIv5.setOnClickListener(this);


        // Each close button deletes by a fixed position, as handled in onClick.
        mIvClose1.setOnClickListener(this);
        mIvClose2.setOnClickListener(this);
        mIvClose3.setOnClickListener(this);
        mIvClose4.setOnClickListener(this);
        mIvClose5.setOnClickListener(this);


        mTvUpload.setOnClickListener(this);
        mTvSave.setOnClickListener(this);

        //补充送达
        if (!StringUtils.isEmpty(imageUrlList)) {
            // Supplement mode replaces the hint and relabels the save button; tv_save then routes
            // to bcImages instead of sendExpressSuccess.
            mTvTopHint.setText("照片总数为5张");
            mTvSave.setText("确认补充");
            // Counts finished loads, success or failure alike, so updateUi runs exactly once,
            // after the last callback, whatever order the callbacks arrive in. For example, with 2
            // URLs the second callback brings the count to 2 and triggers updateUi.
            AtomicInteger loadedCount = new AtomicInteger();

            for (int i = 0; i < imageUrlList.size(); i++) {
                // The URL string is wrapped as a File only to keep arrayFiles aligned with
                // arrayBitmaps. uploadImages sends only the entries that SDCardUtils.isFileExists
                // accepts.
                arrayFiles.add(new File(imageUrlList.get(i)));
                // A null placeholder sizes the list first, so the later set(finalI, ...) has an
                // index to write to even when callbacks finish out of order.
                arrayBitmaps.add(null);
                final int finalI = i;
                GlideUtils.getInstance().loadImage(mContext, imageUrlList.get(i), new IImageLoadListener() {
                    @Override
                    public void onSuccess(Bitmap resource) {
                        arrayBitmaps.set(finalI, resource);
                        if (loadedCount.incrementAndGet() == imageUrlList.size()) {
                            updateUi();
                        }
                    }

                    @Override
                    public void onFail() {
                        arrayBitmaps.set(finalI, null);
                        if (loadedCount.incrementAndGet() == imageUrlList.size()) {
                            updateUi();
                        }
                    }
                });
            }

        }


    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id: upload, capture, delete by slot, or save.
        switch (v.getId()) {
            case R.id.tv_upload:
                uploadImages();
                break;
            case R.id.iv1:
            case R.id.iv2:
            case R.id.iv3:
            case R.id.iv4:
            case R.id.iv5:
                takePhoto();
                break;
            //删除1
            case R.id.iv_close1:
                try {
                    // Removing index 0 shifts the later photos down by one, and updateUi then
                    // redraws them into the earlier slots. Both lists are trimmed at the same
                    // index to stay aligned. The catch absorbs an out-of-range index when the slot
                    // is already empty.
                    arrayFiles.remove(0);
                    arrayBitmaps.remove(0);
                    updateUi();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            //删除2
            case R.id.iv_close2:
                try {
                    arrayFiles.remove(1);
                    arrayBitmaps.remove(1);
                    updateUi();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            //删除3
            case R.id.iv_close3:
                try {
                    arrayFiles.remove(2);
                    arrayBitmaps.remove(2);
                    updateUi();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            //删除4
            case R.id.iv_close4:
                try {
                    arrayFiles.remove(3);
                    arrayBitmaps.remove(3);
                    updateUi();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            //删除5
            case R.id.iv_close5:
                try {
                    arrayFiles.remove(4);
                    arrayBitmaps.remove(4);
                    updateUi();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            //保存
            case R.id.tv_save:
                // The presence of preloaded URLs picks the path: an empty list means a first-time
                // delivery confirmation, a non-empty one means a supplement.
                if (StringUtils.isEmpty(imageUrlList)) {
                    sendExpressSuccess();
                } else {
                    bcImages();
                }
                break;
            default:
                break;
        }


    }


    /**
     * 上传拍照选择的相关图片
     */
    private void uploadImages() {
        // Guards against uploading with no photos taken.
        if (arrayFiles.isEmpty()) {
            ToastUtils.showShortSafe("请先拍摄您要上传的照片");
            return;
        }

        // Only files that exist on disk are sent, so entries without a local file are dropped
        // here.
        List<File>  files = new ArrayList<>(); //待上传的文件，检测过滤
        for (int i = 0; i < arrayFiles.size(); i++) {
            if (SDCardUtils.isFileExists(arrayFiles.get(i))) {
                files.add(arrayFiles.get(i));
            }
        }

        // Re-checks after filtering, since every entry may have been dropped.
        if (files.isEmpty()) {
            ToastUtils.showShortSafe("请先拍摄您要上传的照片");
            return;
        }

        LoadingDialog.showDialog(mContext);
        // The server name for the batch is orderNum and wayBillNum joined by an underscore, e.g.
        // "A1" and "W9" give "A1_W9".
        HttpBusiness.uploadExpressSendedFile(files, orderNum + "_" + wayBillNum, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LoadingDialog.dismissDialog(mContext);
                // The raw JSON is parsed into the untyped BaseResponseBean, and a status of 200 is
                // treated as success.
                BaseResponseBean responseBean = new Gson().fromJson(response, BaseResponseBean.class);
                if (responseBean.getStatus() == 200) {
                    // An unchecked cast: the response data is taken to be the list of stored image
                    // URLs that both save paths later send.
                    uploadedUrls = (List<String>) responseBean.getData();
                    // After a successful upload the photo set is frozen: the upload button goes
                    // away, every close button is hidden and every slot is disabled, so the
                    // uploaded URLs keep matching what is shown. Save is enabled only here.
                    mTvUpload.setVisibility(View.GONE);
                    mTvSave.setEnabled(true);
                    mIvClose1.setVisibility(View.GONE);
                    mIvClose2.setVisibility(View.GONE);
                    mIvClose3.setVisibility(View.GONE);
                    mIvClose4.setVisibility(View.GONE);
                    mIvClose5.setVisibility(View.GONE);

                    mIv1.setEnabled(false);
                    mIv2.setEnabled(false);
                    mIv3.setEnabled(false);
                    mIv4.setEnabled(false);
                    mIv5.setEnabled(false);
                } else {
                    // On a non-200 status the server's message is shown, and the photos stay
                    // editable for another try.
                    ToastUtils.showShortSafe(responseBean.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse response) {
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShortSafe("上传失败，请稍后再试");
            }
        });
    }

    //补充送达照片上传
    private void bcImages() {
        LoadingDialog.showDialog(mContext);

        //需要将图片Url拼在一起
        ArrayList<String> arrayList = new ArrayList<>();
        // The existing URLs come first and the newly uploaded ones follow, so the server gets the
        // full set in slot order. This needs uploadedUrls from a successful upload.
        arrayList.addAll(imageUrlList);
        arrayList.addAll(uploadedUrls);
        // The combined list is joined into one string by CommonUtils.arrayString2SplitStr and sent
        // with orderNum and id.
        HttpBusiness.bcSendedImages(CommonUtils.arrayString2SplitStr(arrayList), orderNum, id, new TResponseListener<BaseResponseBean<String>>() {
            @Override
            public void onSuccess(BaseResponseBean<String> responseBean) {
                LoadingDialog.dismissDialog(mContext);
                if (responseBean.getStatus() == 200) {
                    // Success needs both status 200 and data equal to "true", ignoring case. Only
                    // then is the CODE_SENDED_BC event posted for listeners and the screen closed.
                    if ("true".equalsIgnoreCase(responseBean.getData())) {
                        EventBusUtils.postEvent(new EventParam(EventParam.CODE_SENDED_BC));
                        finish();
                    } else {
                        ToastUtils.showShortSafe(responseBean.getMsg());
                    }
                } else {
                    ToastUtils.showShortSafe(responseBean.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse response) {
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShortSafe("补充送达图片失败，请检查网络或稍后再试");
            }
        });

    }

    /**
     * Confirms delivery for a first-time upload, sending the uploaded URLs together with the
     * order, seller, user and bill data from the Intent and the cached user's courier number,
     * token and business code.
     */
    private void sendExpressSuccess() {
        LoadingDialog.showDialog(mContext);

        RequestParams requestParams = new RequestParams();
        requestParams.add("courierNo", AppCacheUtils.getUser().getCourierNo());
        requestParams.add("token", AppCacheUtils.getUser().getToken());
        requestParams.add("expressSignFile", CommonUtils.arrayString2SplitStr(uploadedUrls));
        requestParams.add("id", id);
        requestParams.add("orderNo", orderNum);
        requestParams.add("pickupCodes", pickupCode);
        requestParams.add("sellerNo", sellerNo);
        // Fixed values sent unchanged on every confirmation.
        requestParams.add("status", 3);
        requestParams.add("type", 0);
        requestParams.add("userNo", userNo);
        requestParams.add("businessNo", AppCacheUtils.getUser().getBusinessAreaBigNo());//业务代码
        requestParams.add("billNo", billNo);
        // A static flag set elsewhere on SendMakeOrderDetailActivity. When it equals "0", the
        // request also carries handleBillFirstExpress=1.
        if (TextUtils.equals("0", SendMakeOrderDetailActivity.handleBillFirstExpress)) {
            requestParams.add("handleBillFirstExpress", "1");
        }


        HttpBusiness.handleSendExpress(requestParams, new TResponseListener<BaseResponseBean<String>>() {
            @Override
            public void onSuccess(BaseResponseBean<String> responseBean) {
                LoadingDialog.dismissDialog(mContext);
                if (responseBean.getStatus() == 200) {
                    // The shared flag is cleared on any status-200 reply, even if the data is not
                    // "true", so a retry then sends no handleBillFirstExpress.
                    SendMakeOrderDetailActivity.handleBillFirstExpress = null;
                    // Unlike bcImages, this comparison is case-sensitive.
                    if (TextUtils.equals("true",responseBean.getData())) {
                        // The bundle passes the waybill number and the joined photo URLs with
                        // CODE_SENDED_SUCCESS, so listeners can update without another request.
                        Bundle bundle = new Bundle();
                        bundle.putString("wayBillNum", wayBillNum);
                        bundle.putString("picUrls", CommonUtils.arrayString2SplitStr(uploadedUrls));
                        EventBusUtils.postEvent(new EventParam(EventParam.CODE_SENDED_SUCCESS, bundle));
                        finish();
                    } else {
                        ToastUtils.showShortSafe(responseBean.getMsg());
                    }
                } else {
                    ToastUtils.showShortSafe(responseBean.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse response) {
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShortSafe("确认送达失败，请检查网络或稍后再试");
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled, the code takePhoto uses for the camera Intent. A
        // cancelled capture falls through untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // The camera wrote into the fixed file from getLocalPhotoFile, so that same file
                // is the one given to Luban.
                Luban.with(mContext)
                        .load(getLocalPhotoFile())
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                // Returns false for an empty path or a name ending in .gif
                                // (checked in lower case), which leaves those files out of
                                // compression.
                                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                            }
                        })
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                                LoadingDialog.showDialog(mContext);
                            }

                            @Override
                            public void onSuccess(File file) {
                                LoadingDialog.dismissDialog(mContext);
                                // The compressed file and its decoded bitmap are appended
                                // together, keeping both lists aligned. Nothing here caps the
                                // count at five; slots past the fifth simply are not drawn.
                                arrayFiles.add(file);
                                arrayBitmaps.add(ImageUtils.getBitmap(file));
                                updateUi();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure the dialog closes and nothing is added, so the slot
                                // stays empty and can be tapped again.
                                LoadingDialog.dismissDialog(mContext);
                            }

                        }).launch();

            }
        }
    }

    /**
     * 更新画面
     */
    private void updateUi() {
        // Draws each held bitmap into its slot and disables that slot. A close button is hidden
        // when its index falls inside imageUrlList, so preloaded photos can't be deleted. For
        // example, with 2 preloaded URLs and 3 bitmaps, slots 1 and 2 show no close button and
        // slot 3 shows one.
        for (int i = 0; i < arrayBitmaps.size(); i++) {
            if (i == 0) {
                mIv1.setImageBitmap(arrayBitmaps.get(i));
                mIv1.setEnabled(false);
                if (!StringUtils.isEmpty(imageUrlList) && imageUrlList.size() > i) {
                    mIvClose1.setVisibility(View.GONE);
                } else {
                    mIvClose1.setVisibility(View.VISIBLE);
                }

            }
            if (i == 1) {
                mIv2.setImageBitmap(arrayBitmaps.get(i));
                mIv2.setEnabled(false);
                if (!StringUtils.isEmpty(imageUrlList) && imageUrlList.size() > i) {
                    mIvClose2.setVisibility(View.GONE);
                } else {
                    mIvClose2.setVisibility(View.VISIBLE);
                }
            }
            if (i == 2) {
                mIv3.setImageBitmap(arrayBitmaps.get(i));
                mIv3.setEnabled(false);
                if (!StringUtils.isEmpty(imageUrlList) && imageUrlList.size() > i) {
                    mIvClose3.setVisibility(View.GONE);
                } else {
                    mIvClose3.setVisibility(View.VISIBLE);
                }
            }
            if (i == 3) {
                mIv4.setImageBitmap(arrayBitmaps.get(i));
                mIv4.setEnabled(false);
                if (!StringUtils.isEmpty(imageUrlList) && imageUrlList.size() > i) {
                    mIvClose4.setVisibility(View.GONE);
                } else {
                    mIvClose4.setVisibility(View.VISIBLE);
                }
            }
            if (i == 4) {
                mIv5.setImageBitmap(arrayBitmaps.get(i));
                mIv5.setEnabled(false);
                if (!StringUtils.isEmpty(imageUrlList) && imageUrlList.size() > i) {
                    mIvClose5.setVisibility(View.GONE);
                } else {
                    mIvClose5.setVisibility(View.VISIBLE);
                }
            }


        }

        // The photo count picks which empty slot to offer next: that slot gets the default icon,
        // is enabled, and has its close button hidden. For example, with 1 photo, slot 2 shows the
        // default icon, slot 3 is invisible, and upload is visible.
        switch (arrayBitmaps.size()) {
            case 0:
                // With no photos there is nothing to upload, so only the first slot is offered.
                mTvUpload.setVisibility(View.GONE);
                mLlSupplement.setVisibility(View.GONE);
                mRl1.setVisibility(View.VISIBLE);
                mRl2.setVisibility(View.INVISIBLE);
                mRl3.setVisibility(View.INVISIBLE);
                mIv1.setImageResource(R.drawable.icon_upload_pic_default);
                mIv1.setEnabled(true);
                mIvClose1.setVisibility(View.GONE);
                break;
            case 1:
                mTvUpload.setVisibility(View.VISIBLE);
                // The row holding slots 4 and 5 stays hidden until three photos exist.
                mLlSupplement.setVisibility(View.GONE);
                mRl1.setVisibility(View.VISIBLE);
                mRl2.setVisibility(View.VISIBLE);
                mRl3.setVisibility(View.INVISIBLE);
                mIv2.setImageResource(R.drawable.icon_upload_pic_default);
                mIv2.setEnabled(true);
                mIvClose2.setVisibility(View.GONE);
                break;
            case 2:
                mTvUpload.setVisibility(View.VISIBLE);
                mLlSupplement.setVisibility(View.GONE);
                mRl1.setVisibility(View.VISIBLE);
                mRl2.setVisibility(View.VISIBLE);
                mRl3.setVisibility(View.VISIBLE);
                mIv3.setImageResource(R.drawable.icon_upload_pic_default);
                mIv3.setEnabled(true);
                mIvClose3.setVisibility(View.GONE);
                break;
            case 3:
                mTvUpload.setVisibility(View.VISIBLE);
                // With three photos the second row appears, offering slot 4 and keeping slot 5
                // invisible.
                mLlSupplement.setVisibility(View.VISIBLE);
                mRl1.setVisibility(View.VISIBLE);
                mRl2.setVisibility(View.VISIBLE);
                mRl3.setVisibility(View.VISIBLE);
                mRl4.setVisibility(View.VISIBLE);
                mRl5.setVisibility(View.INVISIBLE);
                mIv4.setImageResource(R.drawable.icon_upload_pic_default);
                mIv4.setEnabled(true);
                mIvClose4.setVisibility(View.GONE);
                break;
            case 4:
                mTvUpload.setVisibility(View.VISIBLE);
                mLlSupplement.setVisibility(View.VISIBLE);
                mRl1.setVisibility(View.VISIBLE);
                mRl2.setVisibility(View.VISIBLE);
                mRl3.setVisibility(View.VISIBLE);
                mRl4.setVisibility(View.VISIBLE);
                mRl5.setVisibility(View.VISIBLE);
                mIv5.setImageResource(R.drawable.icon_upload_pic_default);
                mIv5.setEnabled(true);
                mIvClose5.setVisibility(View.GONE);
                break;
            default:
                // Five or more photos: every slot is filled and none is offered for a new capture.
                mTvUpload.setVisibility(View.VISIBLE);
                mLlSupplement.setVisibility(View.VISIBLE);
                mRl1.setVisibility(View.VISIBLE);
                mRl2.setVisibility(View.VISIBLE);
                mRl3.setVisibility(View.VISIBLE);
                mRl4.setVisibility(View.VISIBLE);
                mRl5.setVisibility(View.VISIBLE);
                break;
        }
    }


    private void takePhoto() {
        // The camera opens only once CAMERA permission is granted; a denial only shows a toast.
        PermissionCheckUtils.checkAndRequestPermission(Manifest.permission.CAMERA, new PermissionCheckUtils.PermissionReqListener() {
            @Override
            public void onPermissionOk(String permission) {
                // The capture Intent writes into a FileProvider URI for the fixed cache file, and
                // request code 1 ties the result to onActivityResult.
                startActivityForResult(IntentUtils.getCaptureIntent(FileProviderUtils.getUriForFile(mContext, getLocalPhotoFile())), 1);
            }

            @Override
            public void onPermissionDenied(String permission, boolean shouldRationale) {
                PermissionCheckUtils.showPermissionDeniedToast(permission);
            }
        });
    }

    private File getLocalPhotoFile() {
        // Returns the same path on every call, so takePhoto and onActivityResult agree on the file
        // without passing it around, and each capture overwrites the previous raw photo.
        File file = new File(getExternalCacheDir().getAbsolutePath() + File.separator + "sendedexpress.jpg");
        // Creates the file if it does not exist yet, so the path exists before the camera writes
        // to it.
        SDCardUtils.createOrExistsFile(file);
        return file;
    }

}
