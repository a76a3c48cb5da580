/*
 * Adds a pull-to-refresh header and a load-more footer to a ListView. Dragging down at the top
 * grows the header content's height through setPull. Releasing past mReadyHeight (60 dp) holds the
 * header at that height and calls onRefresh until stopRefresh collapses it. Load-more starts on a
 * footer tap, or when scrolling stops with the last row visible, only while enabled and not
 * already loading. A listener must be set before either can fire.
 */
package cn.ixtato.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bririrel.xiqumi.R;

/** ListView with a pull-to-refresh header row (always position 0) and a load-more footer. */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();

		void onLeftSlip();

		void onRightSlip();
	}

	private IXListViewListener mListener;
	private View mHeaderContent, mHeaderProgress, mFooterContent, mFooterProgress;
	private TextView mHeaderHint, mHeaderTime, mFooterHint;
	private boolean mRefreshEnable = true, mLoadEnable, mRefreshing, mLoading;
	/**
	 * -1 means no touch position is recorded yet.
	 */
	private float mLastY = -1;
	private int mPull, mReadyHeight;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View header = inflate(context, R.layout.xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.rlHeaderContent);
		mHeaderHint = (TextView) header.findViewById(R.id.tvHeaderHint);
		mHeaderTime = (TextView) header.findViewById(R.id.tvHeaderTime);
		mHeaderProgress = header.findViewById(R.id.pbHeaderProgressbar);
		// Not selectable, so the header never acts as a list item.
		addHeaderView(header, null, false);
		View footer = inflate(context, R.layout.xlistview_footer, null);
		mFooterContent = footer.findViewById(R.id.rlFooterContent);
		mFooterHint = (TextView) footer.findViewById(R.id.tvFooterHint);
		mFooterProgress = footer.findViewById(R.id.pbFooterProgressbar);
		mFooterContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		mReadyHeight = (int) (60 * getResources().getDisplayMetrics().density);
		// Collapses the header at start so only a pull shows it.
		setPull(0);
		setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mLoadEnable = enable;
		// Nothing else clears mLoading, so calling this after a load also ends the load-more state
		// and restores the footer text.
		mLoading = false;
		mFooterContent.setVisibility(enable ? VISIBLE : GONE);
		mFooterProgress.setVisibility(GONE);
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
	}

	public void stopRefresh() {
		mRefreshing = false;
		setPull(0);
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	private void setPull(int height) {
		// Negative heights clamp to 0, as when an upward drag passes the top.
		mPull = Math.max(height, 0);
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		lp.height = mPull;
		mHeaderContent.setLayoutParams(lp);
		mHeaderProgress.setVisibility(mRefreshing ? VISIBLE : GONE);
		// Hint order: loading while refreshing, else ready beyond mReadyHeight, else normal.
		mHeaderHint.setText(mRefreshing ? R.string.xlistview_header_hint_loading
				: mPull > mReadyHeight ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
	}

	private void startLoadMore() {
		if (mLoadEnable && !mLoading) {
			mLoading = true;
			mFooterProgress.setVisibility(VISIBLE);
			mFooterHint.setText(R.string.xlistview_header_hint_loading);
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		// A missed ACTION_DOWN still gets a start point, so the first move does not jump.
		if (mLastY < 0 || action == MotionEvent.ACTION_DOWN) {
			mLastY = ev.getRawY();
		}
		if (action == MotionEvent.ACTION_MOVE) {
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Pulls only at the top, and an open pull follows both directions, so dragging up
			// shrinks it.
			if (mRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0 && (mPull > 0 || dy > 0)) {
				// Damped drag: 90 px of finger movement adds 50 px of header.
				setPull(mPull + (int) (dy / 1.8f));
				// Keeps the list at its top while the header grows.
				setSelection(0);
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mLastY = -1;
			if (!mRefreshing && mPull > 0) {
				// Past the threshold the header stays at mReadyHeight while refreshing; otherwise
				// it snaps shut.
				if (mPull > mReadyHeight) {
					mRefreshing = true;
					setPull(mReadyHeight);
					mListener.onRefresh();
				} else {
					setPull(0);
				}
			}
		}
		// Normal list scrolling still handles every event.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer, so this is true when the footer row is visible.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
