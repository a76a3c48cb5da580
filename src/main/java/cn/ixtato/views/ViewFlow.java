/*
 * Shows one adapter view at a time, reusing the current child as convertView and swapping only
 * when the adapter returns a different view. setSelection wraps positions around, then updates the
 * dot indicator and the listener. After startAutoFlowTimer, a main-looper runnable advances one
 * position every mTimeSpan. A horizontal swipe past the touch slop moves one position either way.
 */
package cn.ixtato.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/** Banner showing the adapter's view at the current position; flips every time span and on a horizontal swipe. */
public class ViewFlow extends FrameLayout {

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter mAdapter;
	/**
	 * mSideBuffer serves as the indicator's dot count, and the position is shown modulo it.
	 */
	private int mPosition, mSideBuffer = 1, mSlop;
	private long mTimeSpan = 3000;
	private float mDownX;
	private CircleFlowIndicator mIndicator;
	private ViewSwitchListener mListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mFlow = new Runnable() {
		@Override
		public void run() {
			// Re-posts itself, so flipping continues until stopAutoFlowTimer removes it.
			setSelection(mPosition + 1);
			mHandler.postDelayed(this, mTimeSpan);
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		// Shows position 0 at once; an empty adapter leaves the current child in place.
		setSelection(0);
	}

	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
	}

	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		mIndicator = indicator;
		// Skips the modulo for a side buffer of 0.
		if (mSideBuffer > 0) {
			indicator.onSwitched(mPosition % mSideBuffer, mSideBuffer);
		}
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		mListener = listener;
	}

	public void setSelection(int position) {
		int count = mAdapter.getCount();
		if (count == 0) {
			return;
		}
		// Wraps both ways: with 5 items, -1 becomes 4 and 5 becomes 0; any larger overshoot also
		// lands on 0.
		mPosition = position < 0 ? count - 1 : position >= count ? 0 : position;
		View old = getChildAt(0);
		View view = mAdapter.getView(mPosition, old, this);
		if (view != old) {
			removeAllViews();
			addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		if (mIndicator != null) {
			// mSideBuffer must be nonzero here; position 4 with a buffer of 3 lights dot 1.
			mIndicator.onSwitched(mPosition % mSideBuffer, mSideBuffer);
		}
		if (mListener != null) {
			mListener.onSwitched(view, mPosition);
		}
	}

	public void startAutoFlowTimer() {
		mHandler.removeCallbacks(mFlow);
		mHandler.postDelayed(mFlow, mTimeSpan);
	}

	public void stopAutoFlowTimer() {
		mHandler.removeCallbacks(mFlow);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mSlop) {
			// Once the finger passes the slop horizontally, the parent may not take the gesture,
			// and this view takes it.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(ev.getX() - mDownX) > mSlop) {
			// Ending left of the down point shows the next item; ending right shows the previous
			// one.
			setSelection(mPosition + (ev.getX() < mDownX ? 1 : -1));
		}
		// Consumes every event so that the gesture's ACTION_UP reaches this view.
		return true;
	}
}
