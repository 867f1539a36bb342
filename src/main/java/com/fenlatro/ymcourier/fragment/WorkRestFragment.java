/*
 * Lazily builds a work-and-rest menu screen: once the view is created, it shows the title bar with
 * a fixed title and gives three text views tap handlers. Each handler opens its own activity
 * through ActivityUtils, using the fragment's mContext.
 */
package com.fenlatro.ymcourier.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quarelix.common.util.ActivityUtils;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.activity.workrest.ClockInActivity;
import com.fenlatro.ymcourier.activity.workrest.LeaveOfficeActivity;
import com.fenlatro.ymcourier.activity.workrest.RestSetActivity;
import com.fenlatro.ymcourier.simplemvp.BaseFragment;

public class WorkRestFragment extends BaseFragment{

    public TextView mTvDk;
    public TextView mTvXj;
    public TextView mTvLz;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        setContentView(R.layout.fragment_work_rest);
        // initView runs after setContentView because its findViewById lookups target views in
        // fragment_work_rest.
        initView();
    }

    private void initView(){
        setTitleBarVisible(true);

        mTvDk = (TextView) findViewById(R.id.tv_dk);
        mTvXj = (TextView) findViewById(R.id.tv_xj);
        mTvLz = (TextView) findViewById(R.id.tv_lz);

        mUiActionBar.setTitleText("作息");

        // Each listener launches a new activity on every tap, so repeated taps can stack several
        // copies of the same screen.
        mTvDk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(mContext, ClockInActivity.class);
            }
        });
        mTvLz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(mContext, LeaveOfficeActivity.class);
            }
        });
        mTvXj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(mContext, RestSetActivity.class);
            }
        });
    }
}
