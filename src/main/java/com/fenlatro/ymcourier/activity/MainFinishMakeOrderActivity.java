package com.fenlatro.ymcourier.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.fragment.OrderFragment;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;

/**
 * 完成制单: the finished bills of every date, shown by OrderFragment in finished mode with no date.
 */
public class MainFinishMakeOrderActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_make_order);
        // After a recreation the fragment manager has already restored the list fragment.
        if (savedInstanceState != null) return;

        OrderFragment fragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFinishMakeOrder", true);
        fragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.fl, fragment);
        ft.commitAllowingStateLoss();
    }
}
