/*
 * Shows an expandable list row made of a title, a subtitle with an arrow, a divider and a content
 * area of sub item rows. addSubItems clears and refills the content area, then enables or disables
 * the drawer. An enabled row opens and closes on each tap through the shared isOpened flag. A
 * disabled row stays collapsed, has its subtitle recoloured and shows a toast on tap.
 */
package com.fenlatro.ymcourier.customui.itemview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarelix.common.util.ToastUtils;
import com.fenlatro.ymcourier.R;

import java.util.ArrayList;

public class AttendanceStatisticalListItem extends LinearLayout {
    private TextView mTvItemTitle;
    private TextView mTvItemSubTitle;
    private LinearLayout mLlItem;
    public TextView mTvBottomLine;
    public LinearLayout mLlContent;
    private boolean isOpened=false;
    /**
     * Without attributes no title is set, but subTitleColor gets the same fallback the XML path
     * uses, so a later enable has a colour to restore.
     */
    public AttendanceStatisticalListItem(Context context) {
        super(context);
        init();
        subTitleColor = getResources().getColor(R.color.color_333333);
    }

    public AttendanceStatisticalListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        setCustomAttributes(attrs);
    }

    public AttendanceStatisticalListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        setCustomAttributes(attrs);
    }

    /**
     * Must run after init because it writes to the inflated views; the colour is kept in
     * subTitleColor because disabling the row overwrites the visible one.
     */
    private void setCustomAttributes(AttributeSet attrs) {

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.itemAttendanceStatisticalListItem);

        String itemTitle = a.getString(R.styleable.itemAttendanceStatisticalListItem_itemTitle);
        subTitleColor = a.getColor(R.styleable.itemAttendanceStatisticalListItem_itemSubtitleColor, getResources().getColor(R.color.color_333333));

        mTvItemTitle.setText(itemTitle);
        mTvItemSubTitle.setTextColor(subTitleColor);
        a.recycle();
    }


    private int subTitleColor;

    private void toggleDrawer(){
        isOpened=!isOpened;
        if (isOpened) {
            mTvItemSubTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_top, 0);
            mTvBottomLine.setVisibility(GONE);
            mLlContent.setVisibility(VISIBLE);
        } else {
            mTvItemSubTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);
            mTvBottomLine.setVisibility(VISIBLE);
            mLlContent.setVisibility(GONE);
        }

    }

    private void setDrawerEnable(boolean hasData){
        if (hasData) {
            mTvItemSubTitle.setTextColor(subTitleColor);

            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleDrawer();
                }
            });
        } else {
            // Forcing true first makes the toggle below land on closed, so a disabled row is
            // always collapsed whatever its previous state.
            isOpened=true;
            toggleDrawer();
            mTvItemSubTitle.setTextColor(getResources().getColor(R.color.color_999999));

            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtils.showShortSafe("本周无"+mTvItemTitle.getText().toString().trim());
                }
            });
        }
    }

    /**
     * A null or empty list disables the row. Otherwise the open state is left as toggleDrawer last
     * set it. Each call replaces the earlier row click listener rather than adding another.
     */
    public void addSubItems(String subTitle,final ArrayList<AttendanceStatisticalSubItem> subItems, final OnSubItemClickListener onSubItemClickListener){
        mTvItemSubTitle.setText(subTitle);
        // Clearing first lets the same row be refilled without old sub items staying behind.
        mLlContent.removeAllViews();

        if (subItems == null || subItems.isEmpty()) {
            setDrawerEnable(false);
            return;
        }

        for (int i = 0; i < subItems.size(); i++) {
            mLlContent.addView(subItems.get(i));

            subItems.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onSubItemClickListener != null) {
                        // The cast holds because this listener is only attached to
                        // AttendanceStatisticalSubItem views; with a null callback, taps do
                        // nothing.
                        onSubItemClickListener.onSubItemClick((AttendanceStatisticalSubItem) view);
                    }
                }
            });
        }
        setDrawerEnable(true);

    }
    private void init() {

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.item_attendance_statistical_list, this, true);

        mTvItemTitle = findViewById(R.id.tv_item_title);
        mTvItemSubTitle = findViewById(R.id.tv_item_sub_title);
        mLlItem = findViewById(R.id.ll_item);
        mTvBottomLine= findViewById(R.id.tv_bottom_line);
        mLlContent= findViewById(R.id.ll_content);
    }
    public interface OnSubItemClickListener{
        void onSubItemClick(AttendanceStatisticalSubItem clickView);
    }
}
