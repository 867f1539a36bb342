package com.fenlatro.ymcourier.customui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose section header (a row of a pinned view type) stays at the top while its section
 * scrolls, and is pushed up by the next header. The adapter says which view types are headers by
 * implementing {@link PinnedSectionListAdapter}; any other adapter scrolls as a plain ListView.
 */
public class PinnedSectionListView extends ListView {

    public interface PinnedSectionListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * The header drawn at the top, and the adapter position it shows.
     */
    private View mPinnedView;
    private int mPinnedPosition = -1;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mPinnedView = null;
        mPinnedPosition = -1;
        super.setAdapter(adapter);
    }

    @Override
    protected void handleDataChanged() {
        super.handleDataChanged();
        // The header's position may hold another row now: rebuild it on the next draw.
        mPinnedPosition = -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        if (!(adapter instanceof PinnedSectionListAdapter) || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        int section = findSection(adapter, first);
        // No header above the first row, or the header row is still fully in place.
        if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
            return;
        }
        View pinned = getPinnedView(adapter, section);
        int top = getPaddingTop();
        // The next header on screen pushes the pinned one up as it reaches it.
        for (int i = 1; i < getChildCount(); i++) {
            int position = first + i;
            if (position < adapter.getCount() && isPinned(adapter, position)) {
                int nextTop = getChildAt(i).getTop();
                if (nextTop < top + pinned.getHeight()) {
                    top = nextTop - pinned.getHeight();
                }
                break;
            }
        }
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight());
        canvas.translate(getPaddingLeft(), top);
        pinned.draw(canvas);
        canvas.restore();
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        return ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    /**
     * The last header at or above the position, or -1.
     */
    private int findSection(ListAdapter adapter, int position) {
        for (int i = Math.min(position, adapter.getCount() - 1); i >= 0; i--) {
            if (isPinned(adapter, i)) {
                return i;
            }
        }
        return -1;
    }

    private View getPinnedView(ListAdapter adapter, int section) {
        if (mPinnedView == null || mPinnedPosition != section) {
            mPinnedView = adapter.getView(section, mPinnedView, this);
            mPinnedPosition = section;
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            mPinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mPinnedView.layout(0, 0, width, mPinnedView.getMeasuredHeight());
        }
        return mPinnedView;
    }
}
