// Stand-in for the Fabric service that starts the crash-reporting and analytics kits, which this
// project cannot reach: it logs each kit that it starts under the tag "Fabric".
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public final class Fabric {
	private Fabric() {
	}

	public static void with(Context context, Object... kits) {
		// Logs each kit rather than initializing it.
		for (Object kit : kits) {
			Log.i("Fabric", "started " + kit.getClass().getSimpleName());
		}
	}
}
