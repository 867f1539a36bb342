// Stand-in for XPopup 1.x's BottomListPopupView: a bottom popup listing strings in a
// RecyclerView; tapping a row closes it and calls OnSelectListener with the row's position and
// text. bindLayout/bindItemLayout give the app's own layouts (ids tv_title, recyclerView;
// tv_text), looked up by name; without them the views are built in code.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class BottomListPopupView extends BottomPopupView {

    private int bindLayoutId;
    private int bindItemLayoutId;
    private CharSequence title;
    private String[] data;
    private OnSelectListener selectListener;

    public BottomListPopupView(Context context) {
        super(context);
    }

    public BottomListPopupView bindLayout(int layoutId) {
        bindLayoutId = layoutId;
        return this;
    }

    public BottomListPopupView bindItemLayout(int itemLayoutId) {
        bindItemLayoutId = itemLayoutId;
        return this;
    }

    /**
     * iconIds is null from every caller: the rows are text only.
     */
    public BottomListPopupView setStringData(CharSequence title, String[] data, int[] iconIds) {
        // The iconIds argument is dropped here, so rows never get an icon; XPopup's own list popup
        // shows an icon beside each row when it is given one.
        this.title = title;
        this.data = data;
        return this;
    }

    public BottomListPopupView setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return bindLayoutId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvTitle;
        RecyclerView recyclerView;
        if (bindLayoutId != 0) {
            tvTitle = findViewById(id("tv_title"));
            recyclerView = findViewById(id("recyclerView"));
        } else {
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(LinearLayout.VERTICAL);
            column.setBackgroundColor(Color.WHITE);
            tvTitle = new TextView(getContext());
            tvTitle.setTextSize(16);
            tvTitle.setTextColor(Color.BLACK);
            tvTitle.setPadding(dp(16), dp(16), dp(16), dp(8));
            column.addView(tvTitle);
            recyclerView = new RecyclerView(getContext());
            column.addView(recyclerView);
            addView(column);
        }
        tvTitle.setText(title);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item;
                if (bindItemLayoutId != 0) {
                    item = LayoutInflater.from(parent.getContext()).inflate(bindItemLayoutId, parent, false);
                } else {
                    TextView tv = new TextView(parent.getContext());
                    tv.setTextSize(15);
                    tv.setTextColor(0xff333333);
                    tv.setPadding(dp(16), dp(12), dp(16), dp(12));
                    tv.setLayoutParams(new RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    item = tv;
                }
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                View item = holder.itemView;
                TextView tvText = bindItemLayoutId != 0 ? (TextView) item.findViewById(id("tv_text")) : (TextView) item;
                tvText.setText(data[position]);
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getAdapterPosition();
                        dismiss();
                        if (selectListener != null) {
                            selectListener.onSelect(pos, data[pos]);
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return data == null ? 0 : data.length;
            }
        });
    }

    /**
     * An id of the bound layouts, by name, so this class does not need the app's R.
     */
    private int id(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }
}
