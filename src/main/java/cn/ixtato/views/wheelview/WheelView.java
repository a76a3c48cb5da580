/*
 * A custom View that draws five two-digit numbers centred around the selected one and turns them
 * cyclically as a finger drags vertically. setCount, setCurrent and setTextSize are called from
 * WheelMain. The drag distance builds up in mOffset. Each half row crossed moves mCurrent by one
 * and pulls mOffset back by a full row. Any touch action other than DOWN or MOVE snaps the offset
 * back to 0.
 */
package cn.ixtato.views.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A cyclic column of two-digit numbers 0..count-1; a vertical drag turns it. */
public class WheelView extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mCount = 60, mCurrent;
	/**
	 * mLastY is the Y of the previous touch event, and mOffset is the pixel shift of the rows that
	 * have not yet been turned into a step.
	 */
	private float mLastY, mOffset;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(22 * getResources().getDisplayMetrics().scaledDensity);
	}

	void setCount(int count) {
		mCount = count;
	}

	void setTextSize(float size) {
		mPaint.setTextSize(size);
		requestLayout();
	}

	void setCurrent(int value) {
		mCurrent = value;
		invalidate();
	}

	int getCurrent() {
		return mCurrent;
	}

	private float rowHeight() {
		return mPaint.getTextSize() * 1.6f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The wheel asks for three text sizes of width and five rows of height, so it can show
		// exactly the five rows that onDraw paints.
		setMeasuredDimension(resolveSize((int) (mPaint.getTextSize() * 3), widthMeasureSpec),
				resolveSize((int) (rowHeight() * 5), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = -2; i <= 2; i++) {
			mPaint.setColor(i == 0 ? 0xFF333333 : 0xFFAAAAAA);
			// Rows i = -2..2 wrap around the count: with mCurrent 0 and count 60, row -2 shows (0
			// - 2 + 60) % 60 = 58, as "58". A third of the text size is added so the digits sit
			// vertically centred on their row.
			canvas.drawText(String.format("%02d", (mCurrent + i + mCount) % mCount), getWidth() / 2f,
					getHeight() / 2f + i * rowHeight() + mOffset + mPaint.getTextSize() / 3, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float row = rowHeight();
			mOffset += ev.getY() - mLastY;
			// With text size 20 a row is 32 px. An offset of 20 is more than 16, so it becomes -12
			// and the value steps back by one. The loops handle fast drags that cross several
			// rows.
			while (mOffset > row / 2) {
				mOffset -= row;
				mCurrent = (mCurrent + mCount - 1) % mCount;
			}
			while (mOffset < -row / 2) {
				mOffset += row;
				mCurrent = (mCurrent + 1) % mCount;
			}
		} else if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
			// UP or CANCEL drops any partial shift, so the wheel settles on the value it was
			// stepped to.
			mOffset = 0;
		}
		mLastY = ev.getY();
		// Stops a scrolling parent from taking over the vertical drag.
		getParent().requestDisallowInterceptTouchEvent(true);
		invalidate();
		return true;
	}
}
