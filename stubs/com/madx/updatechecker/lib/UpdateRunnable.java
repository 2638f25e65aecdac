// Stand-in for the app-store update checker: it never finds a newer version.
package com.madx.updatechecker.lib;

import android.app.Activity;
import android.os.Handler;

public class UpdateRunnable {
	public UpdateRunnable(Activity activity, Handler handler) {
	}

	public UpdateRunnable force(boolean force) {
		return this;
	}

	public void start() {
	}
}
