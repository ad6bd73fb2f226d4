// Stand-in for the Answers analytics service, which this project cannot reach: each event goes to
// the Android log under the tag "Answers".
package com.crashlytics.android.answers;

import android.util.Log;

public final class Answers {
	private static final Answers INSTANCE = new Answers();

	private Answers() {
	}

	public static Answers getInstance() {
		return INSTANCE;
	}

	/**
	 * Only logs; the real Answers uploads the event.
	 */
	public void logContentView(ContentViewEvent event) {
		Log.i("Answers", "content view " + event);
	}
}
