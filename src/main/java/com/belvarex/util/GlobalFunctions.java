/*
 * Static helpers used across the app's screens: relative date labels from server timestamps, HTTP
 * POST and GET calls that return the response body as one string, connectivity and device checks,
 * screen size and density conversion, Java object serialization, last-known location lookup,
 * calendar insert intents, weekly schedule times and analytics screen hits. The class keeps no
 * per-instance state; everything is static. Each of the four network methods reads a 200 response
 * through PrintStream and returns a fixed fallback string for any other status. showErrorDiag uses
 * isConnected to choose which of its two messages to show.
 */
package com.belvarex.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.Toast;

import com.belvarex.albaghdadia.MyApp;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class GlobalFunctions {
	public final static int FINISH_ACTIVITY = 101;
	public final static int REQUEST_CODE = 102;
	/**
	 * SendView gets its tracker from the application instead of reading this field.
	 */
	public static Tracker tracker;
	public static String ISSERIES_KEY = StringDecryptor.decrypt("");

	public static final int TIME_OUT_CONNECTION = 30000;

	public static void ShowToast(final Activity context, int strid) {
		Toast.makeText(context, strid, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Drops the last three characters before parsing, so the input needs at least three characters
	 * and the rest must match the parse pattern. Otherwise StringIndexOutOfBoundsException or
	 * ParseException reaches the caller.
	 */
	public static String ParseDate(String fdate) throws ParseException {
		String date = fdate.substring(0, fdate.length() - 3);
		TimeZone tz = TimeZone.getTimeZone(StringDecryptor.decrypt(""));
		DateFormat df = new SimpleDateFormat(StringDecryptor.decrypt(""));
		df.setTimeZone(tz);
		Date oldDate = df.parse(date);
		Date currentDate = new Date();

		long diff = currentDate.getTime() - oldDate.getTime();
		// Whole days by integer division of the millisecond difference by 86,400,000. For example,
		// 30 hours and 47 hours both give 1. A timestamp less than a day in the future also gives
		// 0. One further ahead gives a negative count and falls to the default branch.
		long days = diff / (1000 * 60 * 60 * 24);

		String datenow = df.format(oldDate);
		String time;
		SimpleDateFormat dfa = new SimpleDateFormat(StringDecryptor.decrypt(""));
		// get now
		Calendar now = Calendar.getInstance();
		now.setTime(currentDate);
		// get date to parse
		Calendar old = Calendar.getInstance();
		old.setTime(oldDate);

		switch ((int) days) {
		case 0:
			// Zero elapsed days can still cross midnight, for example 23:00 yesterday to 01:00
			// today. Comparing day-of-month tells the same calendar day from the previous one.
			if (now.get(Calendar.DAY_OF_MONTH) == old.get(Calendar.DAY_OF_MONTH)) {
				time = StringDecryptor.decrypt("");
			} else {
				time = StringDecryptor.decrypt("");
			}
			break;
		case 1:
			time = StringDecryptor.decrypt("");
			break;
		default:
			// Older dates keep the first ten characters of the second pattern's output, so that
			// pattern must produce at least ten characters or substring throws.
			time = dfa.format(oldDate).substring(0, 10);
			break;
		}
		return time;

	}

	/**
	 * Posts to the UI thread so it can be called from a background network task. It does nothing
	 * when the activity is already finishing, so no dialog is attached to a closing window.
	 */
	public static void showErrorDiag(final Activity activity, final PullToRefreshListView list, final boolean isfinish) {
		if (!activity.isFinishing())
			activity.runOnUiThread(new Runnable() {
				public void run() {
					// The message depends on whether Wi-Fi or mobile data is connected. Both
					// dialogs finish the activity from the positive button only when isfinish is
					// true.
					if (GlobalFunctions.isConnected(activity)) {
						new AlertDialog.Builder(activity).setMessage(StringDecryptor.decrypt("")).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (isfinish)
									activity.finish();
							}
						}).show();

					} else {
						new AlertDialog.Builder(activity).setMessage(StringDecryptor.decrypt("")).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (isfinish)
									activity.finish();
							}
						}).show();

					}
					// Ends the pull-to-refresh spinner whichever dialog was shown. A null list is
					// accepted for screens without one.
					if (list != null)
						list.onRefreshComplete();

				}
			});

	}

	/**
	 * Unlike ParseDate, this never throws. A string too short to trim is parsed whole, and any
	 * parse or formatting failure returns an empty string.
	 */
	public static String ParseDateBalatime(String fdate) {
		String date = fdate;
		try {
			date = fdate.substring(0, fdate.length() - 3);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String time = "";
		try {

			TimeZone tz = TimeZone.getTimeZone(StringDecryptor.decrypt(""));
			DateFormat df = new SimpleDateFormat(StringDecryptor.decrypt(""));
			df.setTimeZone(tz);
			Date oldDate = df.parse(date);
			Date currentDate = new Date();

			long diff = currentDate.getTime() - oldDate.getTime();
			long days = diff / (1000 * 60 * 60 * 24);

			String datenow = df.format(oldDate);

			SimpleDateFormat dfa = new SimpleDateFormat(StringDecryptor.decrypt(""));
			// get now
			Calendar now = Calendar.getInstance();
			now.setTime(currentDate);
			// get date to parse
			Calendar old = Calendar.getInstance();
			old.setTime(oldDate);

			switch ((int) days) {
			case 0:
				if (now.get(Calendar.DAY_OF_MONTH) == old.get(Calendar.DAY_OF_MONTH)) {
					// Keeps the formatted text from index 10 onward behind a day label. For
					// example, a 16-character result keeps its last 6 characters.
					time = StringDecryptor.decrypt("") + dfa.format(oldDate).substring(10, dfa.format(oldDate).length());
				} else {
					time = StringDecryptor.decrypt("") + dfa.format(oldDate).substring(10, dfa.format(oldDate).length());
				}
				break;
			case 1:
				time = StringDecryptor.decrypt("") + dfa.format(oldDate).substring(10, dfa.format(oldDate).length());
				break;
			default:
				// Dates a day or more old, or more than a day ahead, get the whole formatted
				// string with no label.
				time = dfa.format(oldDate);
				break;
			}
		} catch (Exception e) {
			time = "";
			e.printStackTrace();
		}

		return time;

	}

	/**
	 * Reads line by line in the named charset and joins the lines with no separator, so line
	 * breaks in the body do not appear in the result.
	 */
	public static String PrintStream(InputStream _is) throws IOException {
		InputStreamReader sr = new InputStreamReader(_is, Charset.forName(StringDecryptor.decrypt("")));
		BufferedReader br = new BufferedReader(sr);
		StringBuilder sb = new StringBuilder();
		String line = null;
		while ((line = br.readLine()) != null) {
			sb.append(line);
		}
		br.close();

		return sb.toString();
	}

	/**
	 * params and values are paired by index. Extra values are ignored, and a shorter values array
	 * throws ArrayIndexOutOfBoundsException. Names and values are appended exactly as given, so
	 * any escaping is up to the caller.
	 */
	public static String PostRequest(String[] params, String[] values, String link_Extension) throws Exception {
		String result = "";

		// Post parameters
		String urlParameters = "";
		int size = params.length;
		for (int i = 0; i < size; i++) {
			// The first pair gets no leading separator and each later pair is prefixed by one. Two
			// pairs therefore give name, joiner, value, separator, name, joiner, value.
			if (i > 0)
				urlParameters += StringDecryptor.decrypt("") + params[i] + StringDecryptor.decrypt("") + values[i];
			else
				urlParameters += params[i] + StringDecryptor.decrypt("") + values[i];
		}

		// The length is counted in encoded bytes, not characters, so the length header set below
		// still matches the body when the text has multibyte characters.
		byte[] postData = urlParameters.getBytes(StringDecryptor.decrypt(""));
		int postDataLength = postData.length;
		// Create a new URL object
		URL url = new URL(link_Extension);

		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// Reads time out after 10 seconds and connects after 15. These are shorter than the 25
		// seconds used by the GET helpers.
		conn.setReadTimeout(10000);
		conn.setConnectTimeout(15000);
		conn.setRequestMethod(StringDecryptor.decrypt(""));
		conn.setUseCaches(false);
		conn.setDoInput(true);
		conn.setDoOutput(true);

		conn.setRequestProperty(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		conn.addRequestProperty(StringDecryptor.decrypt(""), Integer.toString(postDataLength));

		OutputStream os = conn.getOutputStream();
		// Closing the wrapper also closes os. The body must be fully written before the response
		// code is requested.
		try (DataOutputStream wr = new DataOutputStream(os)) {
			wr.write(postData);
		}
		os.close();

		conn.connect();

		// Any status other than 200 returns the fallback string instead of throwing. Connection
		// and I/O errors still propagate to the caller.
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			result = PrintStream(conn.getInputStream());
		} else {
			result = StringDecryptor.decrypt("");
		}

		return result;
	}

	public static String getNewsGet(int link) throws Exception {
		// link indexes AppVar.NEWS, so an out-of-range index throws before any connection is
		// opened.
		URL url = new URL(AppVar.NEWS[link]);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setReadTimeout(25000);
		conn.setConnectTimeout(25000);
		conn.setRequestMethod(StringDecryptor.decrypt(""));
		conn.setUseCaches(false);
		conn.setDoInput(true);
		conn.setDoOutput(true);

		conn.setRequestProperty(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

		// The output stream is opened and closed without writing, so the request goes out with an
		// empty body using the method set above.
		OutputStream os = conn.getOutputStream();

		os.close();
		conn.connect();

		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			return PrintStream(conn.getInputStream());
		}
		return StringDecryptor.decrypt("");
	}

	public static String getProgramGet(int link) throws Exception {
		// No request method is set, so HttpURLConnection uses its default GET. Otherwise this
		// matches GetRequest with the address taken from AppVar.PROGRAMS by index.
		URL url = new URL(AppVar.PROGRAMS[link]);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setReadTimeout(25000);
		conn.setConnectTimeout(25000);
		conn.setUseCaches(false);

		conn.connect();

		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			return PrintStream(conn.getInputStream());
		}
		return StringDecryptor.decrypt("");
	}

	public static String GetRequest(String link) throws Exception {

		// Create a new URL object
		URL url = new URL(link);

		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setReadTimeout(25000);
		conn.setConnectTimeout(25000);

		conn.setUseCaches(false);

		conn.connect();

		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			return PrintStream(conn.getInputStream());
		}
		return StringDecryptor.decrypt("");
	}

	/**
	 * Only the Wi-Fi and mobile network types are checked, so any other connection type reports
	 * false. If either getNetworkInfo result is null, the NullPointerException is caught and false
	 * is returned, even when the other network is up.
	 */
	public static boolean isConnected(Context context) {
		try {
			ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(StringDecryptor.decrypt(""));
			NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mnet = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mWifi.isConnected())
				return true;
			if (mnet.isConnected())
				return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}

	public static final String base64EncodingFor(String message) {
		// getBytes uses the platform default charset. Base64.DEFAULT wraps long output with line
		// breaks.
		return Base64.encodeToString(message.getBytes(), 0, message.getBytes().length, Base64.DEFAULT);

	}

	public static final String base64decodeFor(String message) {
		String messagebyte = "";
		try {
			// Returns an empty string when the charset name is unsupported. Malformed Base64
			// throws IllegalArgumentException to the caller.
			messagebyte = new String(Base64.decode(message.getBytes(), 0, message.getBytes().length, Base64.NO_PADDING), StringDecryptor.decrypt(""));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return messagebyte;

	}

	public static String getUserid(Activity context) {
		String result = "";
		try {
			// Falls back to a Settings.Secure value when telephony returns a null id. Any
			// exception, such as a missing permission, leaves the result as it stood, starting
			// from the empty string.
			TelephonyManager tManager = (TelephonyManager) context.getSystemService(StringDecryptor.decrypt(""));
			if (tManager != null) {
				result = tManager.getDeviceId();
			}
			if (result == null) {
				result = Settings.Secure.getString(context.getContentResolver(), StringDecryptor.decrypt(""));
			}
		} catch (Exception e) {

		}
		return result;
	}

	public static int getScreenWidth(final Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(StringDecryptor.decrypt(""));
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// The shorter display side, so portrait and landscape give the same value, for example
		// 1080 for a 1080 by 1920 display.
		return Math.min(width, height);
	}

	public static int getStatusBarHeight(final Context context) {
		int result = 0;
		int resourceId = context.getResources().getIdentifier(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
		// No matching resource gives an identifier of 0, and the height stays 0.
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	public static int getScreenHeight(final Context context, final boolean minusBarheight) {
		WindowManager wm = (WindowManager) context.getSystemService(StringDecryptor.decrypt(""));
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// The longer display side, optionally minus the status bar. For example, 1920 minus a
		// 63-pixel bar gives 1857.
		if (minusBarheight)
			return Math.max(width, height) - getStatusBarHeight(context);
		else
			return Math.max(width, height);
	}

	public static float dipToPixels(final Context context, final float dipValue) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Scales by display density, for example 16 dip at density 2.0 gives 32 pixels.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
	}

	public static byte[] serialize(Object obj) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ObjectOutputStream os = new ObjectOutputStream(out);
		// obj and everything it references must be Serializable, or NotSerializableException is
		// thrown.
		os.writeObject(obj);
		return out.toByteArray();
	}

	public static Object deserialize(byte[] data) throws IOException, ClassNotFoundException {
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		ObjectInputStream is = new ObjectInputStream(in);
		// data must hold a stream written by an ObjectOutputStream, such as serialize's output,
		// whose classes can be loaded here.
		return is.readObject();
	}

	public static double GetLongitude(Activity activity) {
		try {
			LocationManager locationManager = (LocationManager) activity.getSystemService(StringDecryptor.decrypt(""));

			List<String> providers = locationManager.getAllProviders();

			String bestProvider = "";
			float bestAccuracy = Float.MAX_VALUE;
			// Keeps the provider whose last fix reports the smallest accuracy radius, then reads
			// that provider's fix again. If no provider has a fix, bestProvider stays empty, the
			// second lookup fails and the catch returns 0.0, as it also does when permission is
			// missing.
			for (String provider : providers) {
				Location location = locationManager.getLastKnownLocation(provider);

				if (location != null && location.getAccuracy() < bestAccuracy) {
					bestAccuracy = location.getAccuracy();
					bestProvider = provider;
				}
			}
			Location location = locationManager.getLastKnownLocation(bestProvider);
			return location.getLongitude();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0.0;
	}

	public static double GetLatitude(Activity activity) {
		try {
			LocationManager locationManager = (LocationManager) activity.getSystemService(StringDecryptor.decrypt(""));

			List<String> providers = locationManager.getAllProviders();

			String bestProvider = "";
			float bestAccuracy = Float.MAX_VALUE;
			// Same selection as GetLongitude, done again on its own, so calling both can pick
			// fixes from different providers if locations change in between.
			for (String provider : providers) {
				Location location = locationManager.getLastKnownLocation(provider);

				if (location != null && location.getAccuracy() < bestAccuracy) {
					bestAccuracy = location.getAccuracy();
					bestProvider = provider;
				}
			}
			Location location = locationManager.getLastKnownLocation(bestProvider);
			return location.getLatitude();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0.0;
	}

	public static void pushAppointmentsToCalender(Activity curActivity, String title, long starttime) {
		// From API 14 the intent targets the calendar provider's events URI; earlier versions use
		// a typed intent instead. Either way, one extra holds starttime minus one hour (3,600,000
		// ms) and another holds starttime itself. startActivity is not guarded here if no app
		// handles the intent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			Intent intent = new Intent(StringDecryptor.decrypt("")).setData(CalendarContract.Events.CONTENT_URI).putExtra(StringDecryptor.decrypt(""), starttime - 60 * 60 * 1000)
					.putExtra(StringDecryptor.decrypt(""), starttime).putExtra(StringDecryptor.decrypt(""), title).putExtra(StringDecryptor.decrypt(""), title)
					.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")).putExtra(StringDecryptor.decrypt(""), 1)
					.putExtra(StringDecryptor.decrypt(""), 1);
			curActivity.startActivity(intent);
		} else {
			Intent intent = new Intent(StringDecryptor.decrypt(""));
			intent.setType(StringDecryptor.decrypt(""));
			intent.putExtra(StringDecryptor.decrypt(""), starttime - 60 * 60 * 1000);
			intent.putExtra(StringDecryptor.decrypt(""), starttime - 60 * 60 * 1000);
			intent.putExtra(StringDecryptor.decrypt(""), true);
			intent.putExtra(StringDecryptor.decrypt(""), starttime);
			intent.putExtra(StringDecryptor.decrypt(""), starttime);
			intent.putExtra(StringDecryptor.decrypt(""), title);
			intent.putExtra(StringDecryptor.decrypt(""), 1);
			intent.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			curActivity.startActivity(intent);
		}

	}

	/**
	 * requiredDay uses Calendar.DAY_OF_WEEK numbering because it is compared against it.
	 * timeoffset is added to midnight of the target day in milliseconds, and days are added as
	 * fixed 24-hour blocks.
	 */
	public static long getNextdayDate(int requiredDay, long timeoffset) {
		Calendar current = Calendar.getInstance();
		int currentday = current.get(Calendar.DAY_OF_WEEK);
		long finalTimeMarker = 0;
		if (requiredDay < currentday) {
			current.set(Calendar.HOUR_OF_DAY, 0);
			current.set(Calendar.MINUTE, 0);
			current.set(Calendar.SECOND, 0);
			current.set(Calendar.MILLISECOND, 0);

			// Target day already passed this week: for example, Thursday (5) to Tuesday (3) gives
			// 7 - 2 = 5 days ahead.
			long daysleft = 7 - Math.abs(currentday - requiredDay);
			daysleft = daysleft * 24 * 60 * 60 * 1000;

			current.setTimeInMillis(current.getTimeInMillis() + daysleft + timeoffset);
			finalTimeMarker = current.getTimeInMillis();

		} else if (requiredDay > currentday) {
			current.set(Calendar.HOUR_OF_DAY, 0);
			current.set(Calendar.MINUTE, 0);
			current.set(Calendar.SECOND, 0);
			current.set(Calendar.MILLISECOND, 0);

			// Target day later this week: for example, Thursday (5) to Saturday (7) gives 2 days
			// ahead.
			long daysleft = Math.abs(requiredDay - currentday);

			// days remaing
			daysleft = daysleft * 24 * 60 * 60 * 1000;

			current.setTimeInMillis(current.getTimeInMillis() + daysleft + timeoffset);
			finalTimeMarker = current.getTimeInMillis();

		} else {

			Calendar showtime = Calendar.getInstance();
			showtime.set(Calendar.HOUR_OF_DAY, 0);
			showtime.set(Calendar.MINUTE, 0);
			showtime.set(Calendar.SECOND, 0);
			showtime.set(Calendar.MILLISECOND, 0);

			showtime.setTimeInMillis(showtime.getTimeInMillis() + timeoffset);
			// Same weekday: if today's offset time has already passed, the result moves one week
			// (604,800,000 ms) ahead, so this branch never returns a past time.
			if (showtime.getTimeInMillis() < current.getTimeInMillis()) {
				showtime.setTimeInMillis(showtime.getTimeInMillis() + 7 * 24 * 60 * 60 * 1000);
			}

			finalTimeMarker = showtime.getTimeInMillis();

		}
		return finalTimeMarker;
	}

	public static void SendView(Activity activity, String name) {
		try {
			MyApp application = (MyApp) activity.getApplication();
			// The activity's Application must be MyApp. A failed cast or tracker error is caught
			// and logged, and no hit is sent.
			Tracker mTracker = application.getTracker(MyApp.TrackerName.APP_TRACKER);
			mTracker.setScreenName(name);
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());
			// Pushes queued hits now instead of waiting for the next periodic dispatch.
			GoogleAnalytics.getInstance(activity.getBaseContext()).dispatchLocalHits();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void main() {
		Date date = new Date();
		SimpleDateFormat as = new SimpleDateFormat();
		TimeZone gmtTime = TimeZone.getTimeZone(StringDecryptor.decrypt(""));
		as.setTimeZone(gmtTime);
	}
}
