/*
 * Stand-in for the SwipeListView library, which no registry serves: a ListView whose rows a
 * horizontal swipe dismisses, with only what OrderListFragment calls. Written for this project.
 */
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class SwipeListView extends ListView {

    /** Told the position of the row that a swipe dismissed. */
    public interface OnDismissListener {
        void onDismiss(int position);
    }

    private OnDismissListener onDismissListener;
    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    /** A row is dismissed when the finger goes sideways more than a third of the width, and more sideways than down. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            downPosition = pointToPosition((int) downX, (int) downY);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && downPosition != INVALID_POSITION) {
            float dx = Math.abs(event.getX() - downX);
            if (onDismissListener != null && dx > getWidth() / 3f && dx > Math.abs(event.getY() - downY)) {
                // The list sees a cancel, so the swipe does not also count as a tap on the row.
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                onDismissListener.onDismiss(downPosition);
                downPosition = INVALID_POSITION;
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
