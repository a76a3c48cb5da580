/*
 * Draws mCount dots in a row with centres mSeparation apart. The dot at mPosition is opaque white
 * at mActiveRadius; the others are half-transparent white at mRadius. ViewFlow calls onSwitched
 * with a position and count; a new count requests layout, and every call redraws.
 */
package cn.ixtato.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** A row of dots, the active one at ViewFlow's position. */
public class CircleFlowIndicator extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mRadius = 4, mSeparation = 16, mActiveRadius = 4;
	private int mCount, mPosition;

	public CircleFlowIndicator(Context context) {
		super(context);
	}

	/** fadeOut (ms before the dots fade) and centered are not supported; the caller passes 0 and false. */
	public void setProperty(float radius, float circleSeparation, float activeRadius, int fadeOut, boolean centered) {
		mRadius = radius;
		mSeparation = circleSeparation;
		mActiveRadius = activeRadius;
		// Radii and spacing set the measured size, hence the layout request.
		requestLayout();
	}

	void onSwitched(int position, int count) {
		if (count != mCount) {
			mCount = count;
			requestLayout();
		}
		mPosition = position;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Fits the larger radius: radius 4, spacing 16 and 3 dots give 8 + 32 = 40 px wide, plus
		// padding and 1 for truncation.
		float d = 2 * Math.max(mRadius, mActiveRadius);
		int w = (int) (getPaddingLeft() + getPaddingRight() + d + Math.max(mCount - 1, 0) * mSeparation) + 1;
		int h = (int) (getPaddingTop() + getPaddingBottom() + d) + 1;
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = Math.max(mRadius, mActiveRadius);
		// All dots share one centre line at the larger radius, so a bigger active dot is not
		// clipped.
		float x = getPaddingLeft() + r;
		for (int i = 0; i < mCount; i++) {
			mPaint.setColor(i == mPosition ? 0xFFFFFFFF : 0x80FFFFFF);
			canvas.drawCircle(x + i * mSeparation, getPaddingTop() + r, i == mPosition ? mActiveRadius : mRadius, mPaint);
		}
	}
}
