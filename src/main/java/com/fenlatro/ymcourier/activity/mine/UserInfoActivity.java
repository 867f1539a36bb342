/*
 * Shows the courier's profile and lets them replace the avatar. Cached user data fills the screen
 * at once, then a server fetch overwrites it with fresh courier details, including ID card photos
 * that open in a zoom dialog. An avatar change runs the camera or gallery, then a system crop,
 * then saves the bitmap to a per-courier cache file and uploads it, keeping the returned URL in
 * uploadHeadUrl. Only the save button then commits that URL to the server and the cached user.
 * Request codes 1, 2 and 3 tie each startActivityForResult call to its branch in onActivityResult,
 * and uritempFile carries the crop output location between startPhotoZoom and that handler.
 */
package com.fenlatro.ymcourier.activity.mine;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelix.common.thirdlib.imageload.GlideUtils;
import com.quarelix.common.thirdlib.network.ErrorResponse;
import com.quarelix.common.thirdlib.network.ResponseListener;
import com.quarelix.common.thirdlib.network.TResponseListener;
import com.quarelix.common.util.ImageUtils;
import com.quarelix.common.util.IntentUtils;
import com.quarelix.common.util.SDCardUtils;
import com.quarelix.common.util.StringUtils;
import com.quarelix.common.util.ToastUtils;
import com.quarelix.common.view.dialog.ZoomImageDialog;
import com.google.gson.Gson;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.bean.BaseResponseBean;
import com.fenlatro.ymcourier.bean.CourierInfo;
import com.fenlatro.ymcourier.bean.UpdateUserInfo;
import com.fenlatro.ymcourier.bean.User;
import com.fenlatro.ymcourier.customui.LoadingDialog;
import com.fenlatro.ymcourier.customui.RoundImageView;
import com.fenlatro.ymcourier.customui.dialog.PhotoSelectDialog;
import com.fenlatro.ymcourier.http.HttpBusiness;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;
import com.fenlatro.ymcourier.utils.AppCacheUtils;
import com.fenlatro.ymcourier.utils.CommonUtils;
import com.fenlatro.ymcourier.utils.FileProviderUtils;
import com.fenlatro.ymcourier.utils.PermissionCheckUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class UserInfoActivity extends BaseActivity {


    private RoundImageView mRivHead;
    private TextView mTvName;
    private TextView mTvNumber;
    private TextView mTvPhone;
    private TextView mTvArea;
    private TextView mTvCollectionAccount;
    private TextView mTvCourierSite;
    private TextView mTvMerchantScope;
    private TextView mTvSave;
    private ImageView mIvIdcardFront;
    private ImageView mIvIdcardBack;
    private LinearLayout mLlIdcardLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // initView must run first because the next two calls write into the views it looks up. The
        // reply to getCourierInfo later overwrites what updateInfoInit shows.
        initView();
        updateInfoInit();
        getCourierInfo();
    }

    /**
     * 将本地数据显示到界面上，先显示出来要更新接口后调用更新数据方法
     */
    private void updateInfoInit(){
        GlideUtils.getInstance().display(mContext, AppCacheUtils.getUser().getFaceUrl(), mRivHead, R.drawable.icon_default_head);
        mTvName.setText(AppCacheUtils.getUser().getName());
        mTvNumber.setText(AppCacheUtils.getUser().getCourierNo());
        mTvPhone.setText(AppCacheUtils.getUser().getXXPhoneNumber());
        mTvArea.setText(CommonUtils.getTargetCity(AppCacheUtils.getUser().getProvincesId(), AppCacheUtils.getUser().getCitiesId(), AppCacheUtils.getUser().getAreasId()));
        // The collection account has no cached value, so this placeholder shows until the server
        // data arrives.
        mTvCollectionAccount.setText("- -");
    }


    /**
     * Replaces every field with server data. The courier type picks the site label: 2 gives the
     * first text and any other value the second.
     */
    private void updateUi(CourierInfo courierInfo){
        GlideUtils.getInstance().display(mContext, courierInfo.getHead(), mRivHead, R.drawable.icon_default_head);
        mTvName.setText(courierInfo.getName());
        mTvNumber.setText(courierInfo.getCourierNo());
        mTvPhone.setText(courierInfo.getXXPhoneNumber());
        mTvArea.setText(CommonUtils.getTargetCity(courierInfo.getProvincesId(), courierInfo.getCitiesId(), courierInfo.getAreasId()));
        // An empty payable value keeps the same "- -" placeholder used before the fetch.
        mTvCollectionAccount.setText(StringUtils.isEmpty(courierInfo.getPayable()) ? "- -" : courierInfo.getPayable());
        mTvCourierSite.setText(courierInfo.getCourierType() == 2 ? "千秒商家" : "快递站点");
        mTvMerchantScope.setText(courierInfo.getBusinessName());

        // The ID card block is shown only when at least one of the two image URLs is non-empty.
        // With both empty the method returns, and the layout keeps its current visibility.
        if(StringUtils.isEmpty(courierInfo.getIdCardBack()) && StringUtils.isEmpty(courierInfo.getIdCardFace())){
            return;
        }

        mLlIdcardLayout.setVisibility(View.VISIBLE);
        // The list order matches the start index passed to ZoomImageDialog below, with 0 for the
        // front and 1 for the back. Both entries are added even if one is empty, so those indexes
        // stay fixed.
        final ArrayList<String> images = new ArrayList<>();
        images.add(courierInfo.getIdCardFace());
        images.add(courierInfo.getIdCardBack());

        GlideUtils.getInstance().display(mContext, courierInfo.getIdCardFace(), mIvIdcardFront);
        GlideUtils.getInstance().display(mContext, courierInfo.getIdCardBack(), mIvIdcardBack);

        mIvIdcardFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ZoomImageDialog(mContext, images, 0).show();
            }
        });
        mIvIdcardBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ZoomImageDialog(mContext, images, 1).show();
            }
        });
    }

    private void initView(){

        setTitleBarVisible(true);
        mUiActionBar.setTitleText("个人信息");
        mUiActionBar.setLeftDoFinish(mContext);

        mRivHead = findViewById(R.id.riv_head);
        mTvName = findViewById(R.id.tv_name);
        mTvNumber = findViewById(R.id.tv_number);
        mTvPhone = findViewById(R.id.tv_phone);
        mTvArea = findViewById(R.id.tv_area);
        mTvCollectionAccount = findViewById(R.id.tv_collection_account);
        mTvCourierSite = findViewById(R.id.tv_courier_site);
        mTvMerchantScope = findViewById(R.id.tv_merchant_scope);
        mTvSave = findViewById(R.id.tv_save);
        mIvIdcardFront = findViewById(R.id.iv_idcard_front);
        mIvIdcardBack = findViewById(R.id.iv_idcard_back);
        mLlIdcardLayout = findViewById(R.id.ll_idcard_layout);

        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveUserInfo();
            }
        });

        mRivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Item 0 of the dialog takes a photo and item 1 opens the gallery; any other
                // position does nothing.
                new PhotoSelectDialog(mContext, new PhotoSelectDialog.OnPhotoSelectDialogClickListener() {
                    @Override
                    public void onClickItem(final int position) {
                        if(position == 0){
                            // 拍照
                            takePhoto();
                        } else if(position == 1){
                            // 相册
                            selectPhoto();
                        }
                    }
                }).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored at every step, so the avatar flow simply stops.
        if(resultCode == RESULT_OK){
            // For the camera there is no result data to read. The photo was written to the head
            // file whose URI takePhoto passed, so the crop is fed that same file's URI.
            if(requestCode == 1){
                // 拍照 的 requestCode是1 ---> 启动剪切
                startPhotoZoom(FileProviderUtils.getUriForFile(mContext, getLocalHeadFile()));
            } else if(requestCode == 2){
                // 相册 的 requestCode是2 ---> 启动剪切
                if(data != null)
                    startPhotoZoom(data.getData());
            } else if(requestCode == 3){
                // 剪切 的 requestCode是3 ---> 取出剪切好的图片，上传服务器
                if(data == null){
                    return;
                }

                Bitmap bitmap = null;
                Bundle extras = data.getExtras();
                // Three sources of the crop result are tried in order. First comes the file at
                // uritempFile, used when EXTRA_OUTPUT was set. Then the "data" bitmap in the
                // extras, used with return-data. Last, the image is decoded from the result URI.
                if (uritempFile != null) {
                    // 剪切结果保存在 uritempFile 中

                    bitmap = null;
                    try {
                        InputStream cropInputStream = getContentResolver().openInputStream(uritempFile);
                        bitmap = BitmapFactory.decodeStream(cropInputStream);
                        if (cropInputStream != null) {
                            cropInputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Cleared after use so the field only points at the output of a crop that is
                    // still waiting for its result.
                    uritempFile = null;
                } else if (extras != null) {
                    bitmap = extras.getParcelable("data");
                } else {
                    try {
                        InputStream imgInputStream = getContentResolver().openInputStream(data.getData());
                        bitmap = BitmapFactory.decodeStream(imgInputStream);
                        if (imgInputStream != null) {
                            imgInputStream.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // 要存为file,然后再上传给服务器
                // The upload reads that same head file, so it runs only once the save succeeded.
                if (ImageUtils.save(bitmap, getLocalHeadFile(), Bitmap.CompressFormat.JPEG, true)) {
                    uploadHeadImage();
                }

            }
        }
    }

    /**
     * 获取保存到本地的头像file
     * @return
     */
    private File getLocalHeadFile() {
        // A courier number of "A12" gives "A12.jpg", and an empty number falls back to
        // "courierhead.jpg". The camera output, the saved crop and the upload all use this one
        // file.
        String headName = StringUtils.isEmpty(AppCacheUtils.getUser().getCourierNo()) ? "courierhead.jpg" : (AppCacheUtils.getUser().getCourierNo() + ".jpg");

        File headFile = new File(getExternalCacheDir().getAbsolutePath()
                + File.separator + headName);
        SDCardUtils.createOrExistsFile(headFile);
        return headFile;
    }

    /**
     * 拍照
     */
    private void takePhoto(){
        PermissionCheckUtils.checkAndRequestPermission(Manifest.permission.CAMERA, new PermissionCheckUtils.PermissionReqListener() {
            @Override
            public void onPermissionOk(String permission) {
                // The capture intent gets a FileProvider URI for the head file, so the photo lands
                // there and request code 1 later crops it.
                startActivityForResult(IntentUtils.getCaptureIntent(FileProviderUtils.getUriForFile(mContext, getLocalHeadFile())), 1);
            }

            @Override
            public void onPermissionDenied(String permission, boolean shouldRationale) {
                // A denial only shows a toast, and no photo flow starts.
                PermissionCheckUtils.showPermissionDeniedToast(permission);
            }
        });
    }

    /**
     * 从相册选图
     */
    private void selectPhoto(){
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Uses request code 2, whose result branch takes the chosen image's URI from the returned
        // data.
        startActivityForResult(intent, 2);
    }

    /**
     * Set only by startPhotoZoom on models whose name contains "MI" or "mi", then read and cleared
     * by the request code 3 branch.
     */
    private Uri uritempFile;
    private void startPhotoZoom(Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        // Lets the crop activity read a content URI, such as the FileProvider URI from the camera
        // path.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪切
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        // Together with the 180 by 180 output below, the 1:1 ratio keeps the avatar square.
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 180);

        //将剪切的图片保存到目标 Uri中
        if (Build.MODEL.contains("MI") || Build.MODEL.contains("mi")) {

            // On these models the cropped image is written to "small.jpg" at the external storage
            // root instead of coming back in the intent. onActivityResult then decodes it from
            // uritempFile.
            uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + "small" + ".jpg");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        } else {
            // On other models the crop returns its bitmap under the "data" extra, which
            // onActivityResult reads.
            intent.putExtra("return-data", true);
        }

        startActivityForResult(intent, 3);
    }

    /**
     * 保存用户信息
     */
    private void saveUserInfo(){
        LoadingDialog.showDialog(mContext);
        // The URL sent is the one kept by the last successful uploadHeadImage call.
        HttpBusiness.updateCourierUserinfo(uploadHeadUrl, new TResponseListener<BaseResponseBean<UpdateUserInfo>>() {
            @Override
            public void onSuccess(BaseResponseBean<UpdateUserInfo> response) {
                LoadingDialog.dismissDialog(mContext);
                if (response.getStatus() == 200) {
                    User user = AppCacheUtils.getUser();
                    // Storing the new URL in the cached user lets updateInfoInit show it the next
                    // time this screen opens.
                    user.setFaceUrl(uploadHeadUrl);
                    AppCacheUtils.saveUser(user);

                    // The button is disabled again after a successful save, and only another
                    // successful upload re-enables it.
                    mTvSave.setEnabled(false);
                    ToastUtils.showShortSafe("修改成功");
                } else {
                    ToastUtils.showShortSafe(response.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShortSafe("获取数据失败，请检查网络或稍后重试");
            }
        });
    }

    private void getCourierInfo(){
        LoadingDialog.showDialog(mContext);
        HttpBusiness.getCourierInfo(new TResponseListener<BaseResponseBean<CourierInfo>>() {
            @Override
            public void onSuccess(BaseResponseBean<CourierInfo> response) {
                LoadingDialog.dismissDialog(mContext);
                if (response.getStatus() == 200) {
                    // Only a 200 reaches updateUi; on any other status or a network error, the
                    // cached values from updateInfoInit stay on screen.
                    updateUi(response.getData());

                } else {
                    ToastUtils.showShortSafe(response.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShortSafe("获取数据失败，请检查网络或稍后重试");
            }
        });
    }

    /**
     * 头像文件上传后地址
     */
    private String uploadHeadUrl;
    /**
     * 头像上传
     */
    private void uploadHeadImage(){
        LoadingDialog.showDialog(mContext);
        // Sends the same head file that onActivityResult has just written.
        HttpBusiness.uploadHeadFile(getLocalHeadFile(), new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                LoadingDialog.dismissDialog(mContext);
                // Parsed with the raw class, so data holds a String only when the server sends the
                // URL as a JSON string.
                BaseResponseBean<String> baseResponseBean = new Gson().fromJson(response, BaseResponseBean.class);
                if(baseResponseBean.getStatus() == 200){
                    // 成功
                    uploadHeadUrl = baseResponseBean.getData();
                    GlideUtils.getInstance().display(mContext, baseResponseBean.getData(), mRivHead, R.drawable.icon_default_head);
                    mTvSave.setEnabled(true);
                } else {
                    // 失败
                    ToastUtils.showShortSafe(baseResponseBean.getMsg());
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                LoadingDialog.dismissDialog(mContext);
                ToastUtils.showShortSafe("获取数据失败，请检查网络或稍后重试");
            }
        });
    }

}
