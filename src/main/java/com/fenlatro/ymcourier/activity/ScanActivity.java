package com.fenlatro.ymcourier.activity;

import android.os.Bundle;

import com.alipay.mobile.scansdk.fragment.BaseScanFragment;
import com.alipay.phone.scancode.zoom.ZoomController;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;
import com.fenlatro.ymcourier.utils.QrManager;

/**
 * 扫一扫: started by QrManager.startScan; the scan fragment's first code goes to the callback
 * QrManager keeps, and the screen closes.
 */
public class ScanActivity extends BaseActivity {

    /**
     * Zoom level the camera is brought to when scanning starts.
     */
    private static final int SCAN_ZOOM = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        setTitleBarVisible(true);
        mUiActionBar.setTitleText("扫一扫");
        mUiActionBar.setLeftDoFinish(mContext);

        ScanFragment fragment = new ScanFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fl_scan, fragment).commitAllowingStateLoss();
        new ZoomController(fragment).animateZoom(0, SCAN_ZOOM);
    }

    public static class ScanFragment extends BaseScanFragment {
        @Override
        protected void onScanResult(String text) {
            QrManager.getInstance().getResultCallback().onScanSuccess(text);
            getActivity().finish();
        }
    }
}
