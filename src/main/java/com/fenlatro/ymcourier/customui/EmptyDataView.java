/*
 * Layout that inflates a fixed empty-state view (icon, message and container) into itself, lets
 * callers change the message and icon, and shows or hides the container. Every constructor runs
 * init, so the child views exist however the view is created.
 */
package com.fenlatro.ymcourier.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlatro.ymcourier.R;

public class EmptyDataView extends LinearLayout {

    private ImageView mEmptyContentIv;

    private TextView mEmptyContentTv;

    private LinearLayout mEmptyContent;

    public EmptyDataView(Context context) {
        super(context);
        init();
    }

    public EmptyDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmptyDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public void setErrorText(String text)
    {
        mEmptyContentTv.setText(text);
    }
    public void setErrorIcon(int id)
    {
        mEmptyContentIv.setImageResource(id);
    }


    private void init() {
        // attachToRoot is true, so the inflated children are added to this layout and the
        // findViewById lookups below can find them; those lookups must come after this call.
        LayoutInflater.from(getContext()).inflate(R.layout.cell_empty_data_view,this,true);
        mEmptyContentIv  = findViewById(R.id.empty_content_iv);
        mEmptyContentTv  = findViewById(R.id.empty_content_tv);
        mEmptyContent  = findViewById(R.id.empty_content);

    }

    /**
     * Toggles the inner container, not this view, so this layout keeps its own visibility while
     * its content appears or goes away; GONE also frees the space.
     */
    public void show()
    {
        mEmptyContent.setVisibility(VISIBLE);
    }

    public void hide()
    {
        mEmptyContent.setVisibility(GONE);
    }
}
