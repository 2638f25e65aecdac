// Stand-in for Vitamio's library loader: nothing to unpack, playback goes to Android's own player.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
	public static boolean isInitialized(Context context) {
		return true;
	}
}
