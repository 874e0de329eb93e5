/*
 * Image view measured square from the width spec alone, ignoring the height spec. Its size-change
 * callback also passes the width as the height.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class SquareImageView extends ImageViewFastBitmap {

	public SquareImageView(Context context) {
		super(context);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Use width for both, so it's square
		final int controlWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		super.setMeasuredDimension(controlWidth, controlWidth);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Reports w as the height too, so size handling stays in line with the square measure.
		super.onSizeChanged(w, w, oldw, oldh);
	}
}
