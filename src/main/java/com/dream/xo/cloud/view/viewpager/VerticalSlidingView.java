/*
 * Pages between stacked children by scrolling its own content. Each child is sized to the whole
 * view and laid out one height below the previous one, so scrollY 0 shows page 0 and scrollY equal
 * to the height shows page 1. A drag follows the finger with scrollTo, clamped between those two
 * pages. On release the page is chosen from the drag distance, and the listener is told only when
 * the page changes.
 */
package com.dream.xo.cloud.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two full-size pages stacked vertically: dragging up from page 0 shows page 1, dragging down on
 * page 1 goes back. Drags are followed with scrollTo and settle on a page when the finger lifts.
 */
public class VerticalSlidingView extends ViewGroup {
	private OnPageSelectedListener listener;
	/**
	 * Only 0 or 1; onTouchEvent never sets any other value.
	 */
	private int page = 0;
	private float downY;
	private int downScrollY;
	private final int touchSlop;

	public VerticalSlidingView(Context context) {
		this(context, null);
	}

	public VerticalSlidingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnPageScrollListener(OnPageSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(0, i * height, r - l, (i + 1) * height);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Keeps the current page in view after a resize: with a new height of 800, page 1 means
		// scrollY 800.
		scrollTo(0, page * h);
	}

	/** Takes over an upward drag on page 0, so the children's own listeners don't keep it. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getRawY();
			downScrollY = getScrollY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only an upward drag on page 0 is taken, once it passes the slop; on page 1 the
			// children keep their events.
			return page == 0 && downY - event.getRawY() > touchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Raw coordinates: events also come forwarded from children, in their own coordinates.
		float y = event.getRawY();
		int height = getHeight();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = y;
			downScrollY = getScrollY();
			break;
		case MotionEvent.ACTION_MOVE:
			int scrollY = downScrollY + (int) (downY - y);
			// The scroll is clamped to 0..height: on page 1 with a height of 1000, a further
			// 50-pixel upward drag asks for 1050 and stays at 1000.
			scrollTo(0, Math.max(0, Math.min(height, scrollY)));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int newPage = page;
			float dy = downY - y;
			// A page change needs a drag of a fifth of the height, but at least the touch slop; a
			// height of 1000 gives 200.
			int threshold = Math.max(height / 5, touchSlop);
			// CANCEL never changes the page; it only snaps back.
			if (event.getActionMasked() == MotionEvent.ACTION_UP) {
				if (page == 0 && dy > threshold) {
					newPage = 1;
				} else if (page == 1 && -dy > threshold) {
					newPage = 0;
				}
			}
			scrollTo(0, newPage * height);
			if (newPage != page) {
				page = newPage;
				if (listener != null) {
					listener.onPageSelected(page);
				}
			}
			break;
		}
		return true;
	}
}
