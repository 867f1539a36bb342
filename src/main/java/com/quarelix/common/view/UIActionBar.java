/*
 * A title bar that inflates a layout with left, title and right text views plus a bottom line,
 * fills them from the UITitleBarAttr attributes, and offers setters and getters for each part. The
 * left and right setters also make their view visible. Images go into the leading compound
 * drawable slot at their intrinsic size.
 */
package com.quarelix.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quarelix.common.R;

/**
 * 自定义标题TiTlebar
 */
public class UIActionBar extends FrameLayout {

	private final static String TAG = "UIActionBar";
	private View bottomLineView;
	private TextView leftTV, titleTV, rightTV;

	public UIActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UITitleBarAttr);

		LayoutInflater.from(context).inflate(R.layout.custom_actioin_bar, this, true);

		titleTV = findViewById(R.id.title);
		leftTV = findViewById(R.id.left_tv);
		rightTV = findViewById(R.id.right_tv);
		bottomLineView = findViewById(R.id.bottom_line_view);

		// Attributes are applied only after the views are looked up, since each setter
		// dereferences its view. Absent attributes come back as null. The TypedArray is recycled
		// once all reads are done.
		setTitleText(a.getText(R.styleable.UITitleBarAttr_titleText));

		setLeftText(a.getText(R.styleable.UITitleBarAttr_leftText));

		setRightText(a.getText(R.styleable.UITitleBarAttr_rightText));

		setLeftImageDrawable(a.getDrawable(R.styleable.UITitleBarAttr_leftSrc));

		setRightImageDrawable(a.getDrawable(R.styleable.UITitleBarAttr_rightSrc));

		a.recycle();
	}

	/**
	 * Puts the back icon on the left view and makes a click call onBackPressed on the given
	 * activity, which the listener keeps a reference to.
	 */
	public void setLeftDoFinish(final Activity activity) {
		setLeftResource(R.drawable.icon_default_back);
		leftTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
		});
	}

	public void setTitleText(CharSequence text) {
		titleTV.setText(text);
	}

	public void setTitleText(int resid) {
		titleTV.setText(resid);
	}

	public void setLeftText(CharSequence text) {
		leftTV.setText(text);
		leftTV.setVisibility(View.VISIBLE);
	}

	public void setLeftText(int resid) {
		leftTV.setText(resid);
		leftTV.setVisibility(View.VISIBLE);
	}

	public void setRightText(CharSequence text) {
		rightTV.setText(text);
		rightTV.setVisibility(View.VISIBLE);
	}

	public void setRightText(int resid) {
		rightTV.setText(resid);
		rightTV.setVisibility(View.VISIBLE);
	}

	public void setLeftResource(int resID) {
		// The resource id goes to the left slot with the drawable's own bounds; an id of 0 leaves
		// that slot empty.
		leftTV.setCompoundDrawablesWithIntrinsicBounds(resID, 0, 0, 0);
		leftTV.setVisibility(View.VISIBLE);
	}

	public void setLeftImageDrawable(Drawable drawable) {
		leftTV.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		leftTV.setVisibility(View.VISIBLE);
	}

	public void setRightResource(int resID) {
		rightTV.setCompoundDrawablesWithIntrinsicBounds(resID, 0, 0, 0);
		rightTV.setVisibility(View.VISIBLE);
	}

	public void setRightImageDrawable(Drawable drawable) {
		rightTV.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		rightTV.setVisibility(View.VISIBLE);
	}

	public void setBottomLineSrc(int resID) {
		bottomLineView.setBackgroundColor(resID);
		bottomLineView.setVisibility(View.VISIBLE);
	}

	/**
	 * The getters return the inflated views so callers can style them or attach listeners beyond
	 * what these setters cover.
	 */
	public TextView getLeftTV() {
		return leftTV;
	}

	public TextView getTitleTV() {
		return titleTV;
	}

	public TextView getRightTV() {
		return rightTV;
	}

	public View getBottomLineView() {
		return bottomLineView;
	}
}
