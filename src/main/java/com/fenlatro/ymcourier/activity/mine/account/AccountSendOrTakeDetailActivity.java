/*
 * Hosts a single OrderFragment in the fl container, passing it isFinishMakeOrder set to true plus
 * the caller's "date" string and "type" int, where type defaults to 0 when absent.
 */
package com.fenlatro.ymcourier.activity.mine.account;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.fragment.OrderFragment;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;

public class AccountSendOrTakeDetailActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_make_order);
        // After a recreation the fragment manager has already restored the list fragment.
        if (savedInstanceState != null) return;

        String date = getIntent().getStringExtra("date");
        int type = getIntent().getIntExtra("type",0);

        OrderFragment fragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFinishMakeOrder",true);
        bundle.putString("date", date);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.fl, fragment);
        // commitAllowingStateLoss lets the add go through even if the activity's state has already
        // been saved, at the cost of that transaction possibly not being restored.
        ft.commitAllowingStateLoss();
    }
}
