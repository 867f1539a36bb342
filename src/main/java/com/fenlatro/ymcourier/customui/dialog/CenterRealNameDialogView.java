/*
 * Shows real-name verification details for the user to confirm: name, sex, ID number and validity
 * period. The constructor takes the data bean and a confirm callback. onCreate calls initView
 * before setUi, and the order matters because setUi writes into the views that initView looks up.
 * Cancel only closes the popup, while confirm closes it and then calls the callback if one was
 * given.
 */
package com.fenlatro.ymcourier.customui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.bean.business.RealNameBean;
import com.fenlatro.ymcourier.utils.CommonUtils;

/**
 * 功能描述：实名认证信息确认框
 */
public class CenterRealNameDialogView extends CenterPopupView {
    private Context mContext;
    private OnConfirmListener onConfirmListener;
    public TextView mTvCancel,mTvConfim;
    public TextView mTvName,mTvSex,mTvIdnumber,mTvDate;
    /**
     * setUi reads this without a null check, so the bean must be present when the popup is
     * created.
     */
    private RealNameBean realNameBean;//真实姓名、身份证、性别、起始日期、过期日期

    public CenterRealNameDialogView(Context context,RealNameBean realNameBean,
                                    OnConfirmListener onConfirmListener){
        super(context);
        mContext=context;
        this.realNameBean=realNameBean;
        this.onConfirmListener=onConfirmListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_real_name;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        setUi();
    }

    private void setUi() {
        mTvName.setText(realNameBean.getName());
        mTvSex.setText(realNameBean.getSex());
        mTvIdnumber.setText(realNameBean.getIdNumber());
        // Both dates arrive as eight-digit year-month-day strings and are reformatted with dashes,
        // then joined with "~" into one validity range.
        String initDate= CommonUtils.timeFormat("yyyyMMdd","yyyy-MM-dd",realNameBean.getInitDate());
        String overDate=CommonUtils.timeFormat("yyyyMMdd","yyyy-MM-dd",realNameBean.getOverdueDate());
        mTvDate.setText(initDate+"~"+overDate);
    }


    private void initView() {
        mTvName=findViewById(R.id.tv_name);
        mTvSex=findViewById(R.id.tv_sex);
        mTvIdnumber=findViewById(R.id.tv_idnumber);
        mTvDate=findViewById(R.id.tv_date);
        mTvCancel=findViewById(R.id.tv_cancel);
        mTvConfim=findViewById(R.id.tv_confim);

        // Cancel has no callback, so the caller is not told when the user backs out.
        mTvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTvConfim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(onConfirmListener!=null){
                    onConfirmListener.onConfirm();
                }
            }
        });

    }
}
