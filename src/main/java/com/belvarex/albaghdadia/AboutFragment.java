/*
 * Shows the about screen and fills its version text view with the installed package's versionName,
 * read from the package manager. If the package lookup fails, the stack trace is printed and the
 * field keeps the text from the layout.
 */
package com.belvarex.albaghdadia;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AboutFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.about, null);
		try {
			((TextView) root.findViewById(R.id.version)).setText(getActivity().getPackageManager()
					.getPackageInfo(getActivity().getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return root;
	}

	/**
	 * Returns false in every case, so nothing is ever reported as handled here.
	 */
	public boolean onBackPressed() {
		return false;
	}
}
