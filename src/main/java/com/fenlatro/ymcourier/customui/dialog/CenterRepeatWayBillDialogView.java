/*
 * Shows a centered popup listing courier numbers taken from a list of ValidTakeMakeOrder entries,
 * and reports which of them the caller should act on. The constructor only stores the flags and
 * the orders. XPopup then inflates the layout from getImplLayoutId and calls onCreate, which binds
 * the views, picks the title and the confirm label, and adds one row per order. Every action
 * button closes the popup first. Then, if a RepeatWayBillOrderHandlerListener was set through the
 * setter, it passes that listener either the number of one row or all the non-empty numbers.
 */
package com.fenlatro.ymcourier.customui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quarelix.common.adapter.CommonAdapter;
import com.quarelix.common.adapter.ViewHolder;
import com.quarelix.common.util.StringUtils;
import com.lxj.xpopup.core.CenterPopupView;
import com.fenlatro.ymcourier.R;
import com.fenlatro.ymcourier.bean.ValidTakeMakeOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * describe:运单号重复入库
 */
public class CenterRepeatWayBillDialogView extends CenterPopupView {


    public TextView mTvTitle;
    public ListView mLvContent;
    public TextView mTvCancel;
    public TextView mTvConfim;
    private CommonAdapter<String> mAdapter;
    private Context mContext;
    /**
     * Read only in initView. Exactly 1 shows a delete control on every row, and exactly 0 picks
     * the first confirm label; any other value hides the row control and uses the second label.
     */
    private int faceBill;
    /**
     * Kept as the caller's list reference and read again on each confirm click, so
     * getAllRepeatOrder sees the list as it is when the button is clicked.
     */
    private List<ValidTakeMakeOrder> repeatOrder;
    private int status;

    /**
     * @param faceBill    是否显示删一条  0不显示
     */
    public CenterRepeatWayBillDialogView(Context context, int faceBill, List<ValidTakeMakeOrder> repeatOrder, int status) {
        super(context);
        mContext = context;
        this.faceBill = faceBill;
        this.repeatOrder = repeatOrder;
        this.status = status;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    private void initView() {
        mLvContent = findViewById(R.id.lv_content);
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvConfim = findViewById(R.id.tv_confim);
        mTvTitle = findViewById(R.id.tv_title);
        // Status 501 gets one title and any other status gets the other; nothing else in the popup
        // depends on status.
        if(status==501){
            mTvTitle.setText("运单号不属于该片商");
        }else{
            mTvTitle.setText("运单号重复入库");
        }
        mTvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The delete listener is set inside updateView so that it captures the number of the row
        // being bound, not a shared value.
        mAdapter = new CommonAdapter<String>(mContext, R.layout.cell_repeat_waybill) {
            @Override
            public void updateView(ViewHolder holder, String data, int position) {
                holder.setText(R.id.tv_number, data);
                if (faceBill == 1) {
                    holder.showView(R.id.tv_delete);
                    holder.getView(R.id.tv_delete).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Closes first, then reports a one-element list, so the listener gets
                            // the same List type for a single row as for the bulk action.
                            dismiss();
                            if (getRepeatWayBillOrderHandlerListener() != null) {
                                ArrayList<String> list = new ArrayList<>();
                                list.add(data);
                                getRepeatWayBillOrderHandlerListener().onHandleRepeatOrder(list);
                            }
                        }
                    });
                } else {
                    holder.hideView(R.id.tv_delete);
                }
            }
        };
        mLvContent.setAdapter(mAdapter);
        // Both branches do the same thing when clicked and differ only in the label, so the
        // listener cannot tell which label was shown.
        if (faceBill == 0) {
            mTvConfim.setText("重新扫描");
            mTvConfim.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    if (getRepeatWayBillOrderHandlerListener() != null) {
                        getRepeatWayBillOrderHandlerListener().onHandleRepeatOrder(getAllRepeatOrder());
                    }
                }
            });
        } else {
            mTvConfim.setText("全部删除");
            mTvConfim.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    if (getRepeatWayBillOrderHandlerListener() != null) {
                        getRepeatWayBillOrderHandlerListener().onHandleRepeatOrder(getAllRepeatOrder());
                    }
                }
            });
        }
        // Rows follow the order of repeatOrder and include every entry, even one whose number is
        // empty, although getAllRepeatOrder leaves such entries out of the bulk result.
        for (int i = 0; i < repeatOrder.size(); i++) {
            mAdapter.addNewData(repeatOrder.get(i).getCourierNumber());
        }
    }

    /**
     * Builds a new list on each call, in list order, and skips numbers that StringUtils.isEmpty
     * reports as empty; for numbers A, empty, B the result is [A, B].
     */
    private ArrayList<String> getAllRepeatOrder() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < repeatOrder.size(); i++) {
            if (!StringUtils.isEmpty(repeatOrder.get(i).getCourierNumber())) {
                list.add(repeatOrder.get(i).getCourierNumber());
            }
        }
        return list;
    }

    /**
     * Stays null until setRepeatWayBillOrderHandlerListener is called; while it is null, every
     * action button only closes the popup.
     */
    private RepeatWayBillOrderHandlerListener repeatWayBillOrderHandlerListener;

    public RepeatWayBillOrderHandlerListener getRepeatWayBillOrderHandlerListener() {
        return repeatWayBillOrderHandlerListener;
    }

    public void setRepeatWayBillOrderHandlerListener(RepeatWayBillOrderHandlerListener repeatWayBillOrderHandlerListener) {
        this.repeatWayBillOrderHandlerListener = repeatWayBillOrderHandlerListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_repeat_waybill;
    }

    /**
     * Called after dismiss with the numbers the chosen action applies to; the list may be empty
     * when repeatOrder is empty or every number in it is empty.
     */
    public interface RepeatWayBillOrderHandlerListener {
        void onHandleRepeatOrder(List<String> handlerNumber);
    }
}
