/*
 * Builds styled text segment by segment and sets it on one TextView. Each append first flushes the
 * previous segment: its text goes into mBuilder, the pending styles become spans over exactly that
 * range, and the styles are reset. create flushes the last segment, turns on link movement only if
 * some segment had a click span, and then sets the text, so it is called last.
 */
package com.quarelix.common.util;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

/**
 * Description: 富文本工具类。每个 set 方法作用于最近一次 append 的文字，create() 把结果设置给 TextView。
 * <p>
 * SpanUtils.with(textView).append("贷款 ").append("1.00").setForegroundColor(color).append(" 元").create();
 */
public final class SpanUtils {

    /**
     * Marks that no colour was set; a colour equal to it is never applied as a span.
     */
    private static final int COLOR_DEFAULT = 0x00000001;

    private final TextView mTextView;
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    /**
     * Text waiting to be written. Styles set now belong to it.
     */
    private CharSequence mText;
    private int mForegroundColor;
    private ClickableSpan mClickSpan;
    private int mFontSize;
    private boolean mFontSizeIsSp;
    private boolean mIsBold;
    /**
     * Unlike the style fields, this is not reset for each segment, so one clickable segment is
     * enough for create to enable clicks.
     */
    private boolean mHasClickSpan;

    private SpanUtils(TextView textView) {
        mTextView = textView;
        resetSegment();
    }

    public static SpanUtils with(TextView textView) {
        return new SpanUtils(textView);
    }

    /**
     * 追加一段文字
     */
    public SpanUtils append(CharSequence text) {
        // Styles set before the first append are cleared here along with the empty segment, so a
        // style has to follow the text it belongs to.
        flushSegment();
        mText = text;
        return this;
    }

    /**
     * 追加一段文字并换行
     */
    public SpanUtils appendLine(CharSequence text) {
        return append(TextUtils.concat(text, "\n"));
    }

    public SpanUtils setForegroundColor(int color) {
        mForegroundColor = color;
        return this;
    }

    /**
     * 设置点击事件，create() 时会给 TextView 设置 LinkMovementMethod 使其可点击
     */
    public SpanUtils setClickSpan(ClickableSpan clickSpan) {
        mClickSpan = clickSpan;
        return this;
    }

    /**
     * @param size 字号
     * @param isSp true 为 sp，false 为 px
     */
    public SpanUtils setFontSize(int size, boolean isSp) {
        mFontSize = size;
        mFontSizeIsSp = isSp;
        return this;
    }

    public SpanUtils setBold() {
        mIsBold = true;
        return this;
    }

    /**
     * 生成富文本并设置给 TextView
     */
    public void create() {
        flushSegment();
        if (mHasClickSpan) {
            mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        mTextView.setText(mBuilder);
    }

    /**
     * Writes the pending text with its styles; the styles never carry over to the next text.
     */
    private void flushSegment() {
        if (mText != null) {
            // start is taken before appending, so spans cover only this segment. For example,
            // after "贷款 ", the text "1.00" gets spans on offsets 3 to 7.
            int start = mBuilder.length();
            mBuilder.append(mText);
            applySpans(start, mBuilder.length());
        }
        mText = null;
        resetSegment();
    }

    private void applySpans(int start, int end) {
        // EXCLUSIVE_EXCLUSIVE keeps a span from growing over text inserted at its edges.
        int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        if (mForegroundColor != COLOR_DEFAULT) {
            mBuilder.setSpan(new ForegroundColorSpan(mForegroundColor), start, end, flag);
        }
        // -1 means no size was set.
        if (mFontSize != -1) {
            mBuilder.setSpan(new AbsoluteSizeSpan(mFontSize, mFontSizeIsSp), start, end, flag);
        }
        if (mIsBold) {
            mBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, flag);
        }
        if (mClickSpan != null) {
            mBuilder.setSpan(mClickSpan, start, end, flag);
            mHasClickSpan = true;
        }
    }

    private void resetSegment() {
        mForegroundColor = COLOR_DEFAULT;
        mClickSpan = null;
        mFontSize = -1;
        mFontSizeIsSp = false;
        mIsBold = false;
    }
}
