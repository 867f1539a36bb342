/*
 * Hosts the three bottom tabs of the home screen. initView adds OrderFragment and WorkRestFragment
 * to fl_content once and hides the work-rest one, so the order list is what shows first. The
 * RadioGroup listener calls showTab, which shows or hides each fragment in a single transaction
 * and switches the mine panel and the title bar together. The mine panel's rows start the account,
 * user info and settings screens through onClick.
 */
package com.fenlatro.ymcourier.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.quarelix.common.util.ActivityUtils;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.activity.mine.UserInfoActivity;
import com.fenlatro.ymcourier.activity.mine.account.AccountMainActivity;
import com.fenlatro.ymcourier.fragment.OrderFragment;
import com.fenlatro.ymcourier.fragment.WorkRestFragment;
import com.fenlatro.ymcourier.simplemvp.BaseActivity;

/**
 * 首页. The 订单 and 作息 tabs show their fragments, which draw their own title bar. The 我的 tab
 * shows the entries to the account, profile and settings screens under this activity's title bar.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private RadioGroup mRgMainTab;
    private LinearLayout mLlMine;
    private LinearLayout mLlAccount;
    private LinearLayout mLlUserInfo;
    private LinearLayout mLlSetting;
    private OrderFragment mOrderFragment;
    private WorkRestFragment mWorkRestFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
    }

    private void initView() {
        // The title is set only here. showTab just toggles the bar's visibility, and the bar is
        // shown only for 我的.
        mUiActionBar.setTitleText("我的");

        mRgMainTab = findViewById(R.id.rg_main_tab);
        mLlMine = findViewById(R.id.ll_mine);
        mLlAccount = findViewById(R.id.ll_account);
        mLlUserInfo = findViewById(R.id.ll_user_info);
        mLlSetting = findViewById(R.id.ll_setting);
        // The activity itself handles clicks for the three rows, and onClick tells them apart by
        // view id.
        mLlAccount.setOnClickListener(this);
        mLlUserInfo.setOnClickListener(this);
        mLlSetting.setOnClickListener(this);

        // Both fragments are added once and then only shown or hidden. OrderFragment gets no
        // arguments, so it shows the order lists.
        mOrderFragment = new OrderFragment();
        mWorkRestFragment = new WorkRestFragment();
        // Both fragments are added and one is hidden in a single commit, so both exist before
        // showTab runs, since showTab uses both fields.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_content, mOrderFragment)
                .add(R.id.fl_content, mWorkRestFragment)
                .hide(mWorkRestFragment)
                .commit();

        mRgMainTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(checkedId);
            }
        });
    }

    /**
     * Each fragment is tested on its own. For example, rb_work_rest hides the order fragment,
     * shows the work-rest one, hides the mine panel and hides the title bar. rb_mine hides both
     * fragments.
     */
    private void showTab(int checkedId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (checkedId == R.id.rb_order) {
            transaction.show(mOrderFragment);
        } else {
            transaction.hide(mOrderFragment);
        }
        if (checkedId == R.id.rb_work_rest) {
            transaction.show(mWorkRestFragment);
        } else {
            transaction.hide(mWorkRestFragment);
        }
        transaction.commit();

        boolean isMine = checkedId == R.id.rb_mine;
        mLlMine.setVisibility(isMine ? View.VISIBLE : View.GONE);
        // The title bar appears only with the mine panel, because the two fragment tabs draw their
        // own.
        setTitleBarVisible(isMine);
    }

    @Override
    public void onClick(View view) {
        // Any other id falls to default and does nothing.
        switch (view.getId()) {
            case R.id.ll_account:
                ActivityUtils.startActivity(mContext, AccountMainActivity.class);
                break;
            case R.id.ll_user_info:
                ActivityUtils.startActivity(mContext, UserInfoActivity.class);
                break;
            case R.id.ll_setting:
                ActivityUtils.startActivity(mContext, SettingActivity.class);
                break;
            default:
                break;
        }
    }
}
