/*
 * Singleton whose parse wraps the text in a SpannableString with no spans added.
 */
package com.synovex.digitalschool.widget.face;

import android.content.Context;
import android.text.SpannableString;

/**
 * Turns a chat text into the text shown in its bubble. No code of the app writes emoticon codes,
 * so the text is shown as it is.
 */
public class FaceParser {

	private static final FaceParser INSTANCE = new FaceParser();

	public static FaceParser getInstance() {
		return INSTANCE;
	}

	/**
	 * The context is unused.
	 */
	public SpannableString parse(Context context, String text) {
		return new SpannableString(text);
	}
}
