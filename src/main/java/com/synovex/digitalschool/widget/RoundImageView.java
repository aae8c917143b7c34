/*
 * Clips the normal ImageView drawing to a shape that is rebuilt on every draw from the current
 * size; the shape's settings are read once from the type and borderRadius attributes.
 */
package com.synovex.digitalschool.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.synovex.digitalschool.R;

/**
 * ImageView cut to a circle (type circle, the default) or to a rectangle with rounded corners
 * of borderRadius (type round).
 */
public class RoundImageView extends ImageView {

	private static final int TYPE_CIRCLE = 0;

	private final int type;

	private final float borderRadius;

	private final Path clipPath = new Path();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
		type = a.getInt(R.styleable.RoundImageView_type, TYPE_CIRCLE);
		// The default radius is 10 dp turned into pixels for this screen, and any type other than
		// 0 gets the rounded rectangle.
		borderRadius = a.getDimension(R.styleable.RoundImageView_borderRadius,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		clipPath.reset();
		if (type == TYPE_CIRCLE) {
			// A centered circle of half the shorter side: a 200 x 100 view gets radius 50 at (100,
			// 50).
			clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f,
					Path.Direction.CW);
		} else {
			clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), borderRadius, borderRadius,
					Path.Direction.CW);
		}
		// Saving and restoring keeps the clip from reaching anything drawn after this view.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
