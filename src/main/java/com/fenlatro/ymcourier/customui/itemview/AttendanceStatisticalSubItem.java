/*
 * One sub row inside an expandable attendance list, with a title, an optional subtitle, a divider,
 * and a time string that callers can attach and read back.
 */
package com.fenlatro.ymcourier.customui.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlatro.ymcourier.R;

public class AttendanceStatisticalSubItem extends LinearLayout {

    public TextView mTvItemTitle;
    public TextView mTvItemSubTitle;
    public LinearLayout mLlItem;
    public TextView mTvBottomLine;
    /**
     * Only stored and returned; nothing in this class reads it.
     */
    private String time;

    public AttendanceStatisticalSubItem(Context context) {
        super(context);
        init();
    }
    public void setItemTv(String itemTitle){
        this.setItemTv(itemTitle,null);
    }
    /**
     * A null or empty subtitle hides its view instead of showing blank text, and a later non-empty
     * call makes it visible again, so a row can be refilled.
     */
    public void setItemTv(String itemTitle,String itemSubTitle){

        mTvItemTitle.setText(itemTitle);
        if (TextUtils.isEmpty(itemSubTitle)) {
            mTvItemSubTitle.setVisibility(GONE);
        } else {
            mTvItemSubTitle.setVisibility(VISIBLE);
            mTvItemSubTitle.setText(itemSubTitle);
        }
    }

    private void init() {

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.item_attendance_statistical_sub, this, true);

        mTvItemTitle = findViewById(R.id.tv_item_title);
        mTvItemSubTitle = findViewById(R.id.tv_item_sub_title);
        mLlItem = findViewById(R.id.ll_item);
        mTvBottomLine= findViewById(R.id.tv_bottom_line);
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
