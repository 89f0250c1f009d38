/*
 * Stacks a header label, a subclass-made refreshable view and a footer label, and turns a vertical
 * drag into a refresh. A pull starts once a move passes the touch slop in a direction the mode
 * allows, and only if the subclass reports that the matching end is showing. From then on the view
 * intercepts the gesture and the pulled end's label shows the pull or release text. Lifting the
 * finger past three slops calls refresh. refreshing stays true, blocking new pulls, until
 * onRefreshComplete hides both labels.
 */
package com.evvara.xo.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A view that refreshes when pulled down from its top or up from its end: a header label, the refreshable view and
 * a footer label, one above the other.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public static interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public static interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final Labels header;
	private final Labels footer;
	private final int touchSlop;
	/**
	 * By default only pulling down from the top refreshes.
	 */
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;
	/**
	 * Set by refresh and cleared only by onRefreshComplete; while it is true, startPull never
	 * begins a pull.
	 */
	private boolean refreshing;
	private float initialY;
	/** The end being pulled, null when no pull is going on. */
	private Labels pulling;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new Labels(context, touchSlop);
		footer = new Labels(context, touchSlop);
		refreshableView = createRefreshableView(context);
		addView(header.view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Height 0 with weight 1 lets the refreshable view fill whatever space the two labels
		// leave.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footer.view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context);

	/** Whether the refreshable view shows its top, so that a pull down starts a refresh. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the refreshable view shows its end, so that a pull up starts a refresh. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
		// Only one listener kind is kept; setting one drops the other.
		onRefreshListener2 = null;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.view.setVisibility(GONE);
		footer.view.setVisibility(GONE);
	}

	/** Sets the labels of the top end, the bottom end or both. */
	public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
		// These setters change only the stored texts; a label already showing keeps its text until
		// the next show call.
		return new ILoadingLayout() {
			@Override
			public void setPullLabel(CharSequence label) {
				if (includeStart) header.pull = label;
				if (includeEnd) footer.pull = label;
			}

			@Override
			public void setRefreshingLabel(CharSequence label) {
				if (includeStart) header.refreshing = label;
				if (includeEnd) footer.refreshing = label;
			}

			@Override
			public void setReleaseLabel(CharSequence label) {
				if (includeStart) header.release = label;
				if (includeEnd) footer.release = label;
			}
		};
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			initialY = ev.getY();
			pulling = null;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && pulling == null) {
			// Once startPull picks an end, returning true takes the rest of the gesture from the
			// child, so onTouchEvent receives the moves.
			startPull(ev.getY());
		}
		return pulling != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			initialY = ev.getY();
			pulling = null;
			break;
		case MotionEvent.ACTION_MOVE:
			if (pulling == null) {
				startPull(ev.getY());
			}
			if (pulling != null) {
				// The text switches once the finger is three slops from the down point: with a
				// slop of 8 pixels, that happens at 24.
				pulling.show(pastReleasePoint(ev) ? pulling.release : pulling.pull);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture, or a release short of the release point, only hides the label.
			if (pulling != null && ev.getAction() == MotionEvent.ACTION_UP && pastReleasePoint(ev)) {
				refresh(pulling);
			} else if (pulling != null) {
				pulling.view.setVisibility(GONE);
			}
			pulling = null;
			break;
		}
		return true;
	}

	private void startPull(float y) {
		float dy = y - initialY;
		// Within the slop, or during a refresh, pulling stays null and later moves try again.
		if (refreshing || Math.abs(dy) <= touchSlop) {
			return;
		}
		// A downward drag can only pull the header and an upward one only the footer, each only if
		// the mode and the view's position allow it.
		if (dy > 0 && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH) && isReadyForPullStart()) {
			pulling = header;
		} else if (dy < 0 && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH) && isReadyForPullEnd()) {
			pulling = footer;
		}
	}

	/** A pull released beyond three touch slops refreshes. */
	private boolean pastReleasePoint(MotionEvent ev) {
		return Math.abs(ev.getY() - initialY) >= 3 * touchSlop;
	}

	private void refresh(Labels end) {
		refreshing = true;
		end.show(end.refreshing);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		} else if (onRefreshListener2 != null && end == header) {
			onRefreshListener2.onPullDownToRefresh(this);
		} else if (onRefreshListener2 != null) {
			onRefreshListener2.onPullUpToRefresh(this);
		}
	}

	/** The label of one end and its three texts, the library's own until a screen sets them. */
	private static class Labels {
		final TextView view;
		CharSequence pull;
		CharSequence refreshing;
		CharSequence release;

		Labels(Context context, int padding) {
			pull = context.getText(R.string.pull_to_refresh_pull_label);
			refreshing = context.getText(R.string.pull_to_refresh_refreshing_label);
			release = context.getText(R.string.pull_to_refresh_release_label);
			view = new TextView(context);
			view.setGravity(Gravity.CENTER);
			// The touch slop is also used as the label's vertical padding.
			view.setPadding(0, padding, 0, padding);
			view.setVisibility(GONE);
		}

		void show(CharSequence text) {
			view.setText(text);
			view.setVisibility(VISIBLE);
		}
	}
}
