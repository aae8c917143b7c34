/*
 * Draws its own track and thumb in place of CompoundButton's text and button drawable. The track
 * drawable is the same in both states, and the checked state only moves the thumb.
 */
package com.synovex.digitalschool.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.synovex.digitalschool.R;

/**
 * On/off switch: a tap toggles it; the thumb stands right when on and left when off.
 */
public class SwitchButton extends CompoundButton {

	private final Drawable track;

	private final Drawable thumb;

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		track = getResources().getDrawable(R.drawable.ios_off);
		thumb = getResources().getDrawable(R.drawable.ios_thumb);
		// Without this, a tap would not reach CompoundButton's click handling, which toggles the
		// checked state.
		setClickable(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		track.setBounds(0, 0, width, height);
		track.draw(canvas);
		// The thumb is a square as tall as the view, so a 100 x 40 switch puts it at 60..100 when
		// on.
		int left = isChecked() ? width - height : 0;
		thumb.setBounds(left, 0, left + height, height);
		thumb.draw(canvas);
	}
}
