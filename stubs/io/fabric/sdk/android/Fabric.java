// Stand-in for Fabric: the kits are taken and nothing is reported anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
	public static void with(Context context, Kit... kits) {
	}
}
