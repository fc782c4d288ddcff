package com.snail.audio;

import android.content.Context;

/**
 * Carries the application context to AudioToText, which the native side creates.
 */
public class ContextRef {
	/**
	 * Keeps the given context as passed; null is not checked.
	 */
	private Context mctx;

	public ContextRef(Context ctx) {
		mctx = ctx;
	}

	public Context Context() {
		return mctx;
	}
}
