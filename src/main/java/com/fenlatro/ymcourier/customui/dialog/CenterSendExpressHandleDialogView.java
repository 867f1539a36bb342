/*
 * Lets the user pick one of up to five handling options for a sent parcel and passes the choice,
 * as a number from 1 to 5, to the listener given in the constructor. XPopup inflates the layout
 * from getImplLayoutId and then calls onCreate, which binds the radio buttons, a check listener,
 * and the two buttons. The check listener moves a hook icon to the checked button and records its
 * number in selectType. The fifth option and its divider are shown only when hasCollection is
 * true. Confirm closes the popup and then reports selectType; cancel only closes it.
 */
package com.fenlatro.ymcourier.customui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.fenlatro.ymcourier.R;

/**
 * 快递寄件处理方式
 */

public class CenterSendExpressHandleDialogView extends CenterPopupView {
    public RadioButton mRb1;
    public RadioButton mRb2;
    public RadioButton mRb3;
    public RadioButton mRb4;
    public RadioButton mRb5;
    public View mRb5Line;
    public RadioGroup mRg;
    public TextView mTvCancel;
    public TextView mTvConfim;
    private Context mContext;
    /**
     * Starts at 1, so confirming without touching the group reports option 1 whatever the layout
     * has checked.
     */
    private int selectType = 1; //选中的处理方式，对应 rb1~rb5
    private boolean hasCollection = false;  //是否有集单打包


    public CenterSendExpressHandleDialogView(Context context, boolean hasCollection, ExpressHandleSelectListener expressHandleSelectListener) {
        super(context);
        mContext = context;
        this.hasCollection = hasCollection;
        this.expressHandleSelectListener = expressHandleSelectListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    private void initView() {
        mRb1 = findViewById(R.id.rb1);
        mRb2 = findViewById(R.id.rb2);
        mRb3 = findViewById(R.id.rb3);
        mRb4 = findViewById(R.id.rb4);
        mRb5 = findViewById(R.id.rb5);
        mRb5Line = findViewById(R.id.rb5_line);
        mRg = findViewById(R.id.rg);
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvConfim = findViewById(R.id.tv_confim);

        // Each change first clears the right-hand drawable of all five buttons and then sets the
        // hook on the checked one, so at most one hook shows; an id outside the five leaves no
        // hook and does not change selectType.
        mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mRb1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mRb2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mRb3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mRb4.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mRb5.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                switch (checkedId) {
                    case R.id.rb1:
                        selectType = 1;
                        mRb1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_logo_hook, 0);
                        break;
                    case R.id.rb2:
                        selectType = 2;
                        mRb2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_logo_hook, 0);
                        break;
                    case R.id.rb3:
                        selectType = 3;
                        mRb3.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_logo_hook, 0);
                        break;
                    case R.id.rb4:
                        selectType = 4;
                        mRb4.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_logo_hook, 0);
                        break;
                    case R.id.rb5:
                        selectType = 5;
                        mRb5.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_logo_hook, 0);
                        break;
                }
            }
        });

        mTvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mTvConfim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The popup is dismissed before the listener runs. The listener is called without
                // a null check, so the constructor must receive a non-null one.
                expressHandleSelectListener.onExPressHandleSelect(selectType);
            }
        });

        // GONE takes rb5 and its divider out of the layout, so when hasCollection is false the
        // user can only choose types 1 to 4.
        if (hasCollection) {
            mRb5.setVisibility(View.VISIBLE);
            mRb5Line.setVisibility(View.VISIBLE);
        } else {
            mRb5.setVisibility(View.GONE);
            mRb5Line.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_send_express_handle;
    }

    public interface ExpressHandleSelectListener {
        void onExPressHandleSelect(int type);
    }

    /**
     * Set only through the constructor; no setter exists, so a listener cannot be swapped after
     * construction.
     */
    private ExpressHandleSelectListener expressHandleSelectListener;
}
