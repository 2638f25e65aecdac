// Stand-in for Play services' InstanceID: there are no Play services here, so no token can be had.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

public class InstanceID {
	public static InstanceID getInstance(Context context) {
		return new InstanceID();
	}

	public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
		throw new IOException("no Play services here");
	}
}
