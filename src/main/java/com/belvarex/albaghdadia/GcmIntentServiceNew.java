/*
 * This service receives GCM push messages and turns them into status-bar notifications. It skips a
 * message when the foreground activity's class name contains a decrypted filter string, or when
 * the user has turned notifications off in the AppVar.NOT_PREFS preferences. showNotification
 * repeats the foreground check and first passes the message to showUrlNotification, which handles
 * payloads with a non-empty URL by opening that URL. Any other payload becomes a notification that
 * opens PushDetails with the whole bundle. Notification ids come from the current time, and any
 * exception is caught and printed in onMessageReceived, which drops the message.
 */
package com.belvarex.albaghdadia;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.belvarex.util.AppVar;
import com.google.android.gms.gcm.GcmListenerService;

public class GcmIntentServiceNew extends GcmListenerService {
	private NotificationManager mNotificationManager;
	Notification.Builder builder;
	SharedPreferences notprefs;
	/**
	 * This flag is re-read from the preferences on every message.
	 */
	boolean isNotificationOn;
	@SuppressWarnings("deprecation")
	@Override
	public void onMessageReceived(String from, Bundle data) {
		try
		{
		ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(StringDecryptor.decryptString(""));
		// The first in the list of RunningTasks is always the foreground task.
		ActivityManager.RunningTaskInfo taskInfo = am.getRunningTasks(1).get(0);
		ComponentName cn = taskInfo.topActivity;
		// This check is case-sensitive, while the repeat in showNotification lowercases the class
		// name first.
		if(!cn.getClassName().contains(StringDecryptor.decryptString("")))
		{
			notprefs = getSharedPreferences(AppVar.NOT_PREFS, Context.MODE_PRIVATE);
			// The default of true means notifications stay on until a false value has been stored.
			isNotificationOn = notprefs.getBoolean(AppVar.NOT_VALUE, true);
			if(isNotificationOn)
			{
			showNotification(data);
			}
		}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void showNotification(Bundle data) {

		Intent intent;
		ActivityManager am = (ActivityManager) getApplicationContext()
				.getSystemService(StringDecryptor.decryptString(""));
		// The first in the list of RunningTasks is always the foreground
		// task.
		ActivityManager.RunningTaskInfo taskInfo = am.getRunningTasks(1).get(0);
		ComponentName cn = taskInfo.topActivity;
		mNotificationManager = (NotificationManager) this
				.getSystemService(StringDecryptor.decryptString(""));

		if (!cn.getClassName().toLowerCase()
				.contains(StringDecryptor.decryptString(""))) {

			Bundle extras = data;
			// A null bundle produces no notification.
			if (extras != null) {
				/*
				 * Filters the messages if it's a url message
				 */
				if (!showUrlNotification(extras)) {
					try {
						Uri notification = RingtoneManager
								.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
						RingtoneManager.getRingtone(
								getApplicationContext(), notification);
					} catch (Exception e) {
						e.printStackTrace();
					}
					String notTitle = extras.getString(StringDecryptor
							.decryptString(""));
					extras.getString(StringDecryptor.decryptString(""));
					intent = new Intent(getApplicationContext(),
							PushDetails.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					// The whole payload is attached so that PushDetails can read the same keys.
					// The PendingIntent below uses the current time as its request code, so each
					// notification keeps its own extras instead of FLAG_UPDATE_CURRENT overwriting
					// an earlier one's.
					intent.putExtras(extras);
					// Create the pending intent and add it to the notification
					PendingIntent contentIntent = PendingIntent.getActivity(
							this, (int) System.currentTimeMillis(), intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					BitmapFactory.decodeResource(getResources(),
							R.drawable.ic_launcher);
					NotificationCompat.Builder mBuilder = null;
					// setColor is applied only on Lollipop and later, and the else branch builds
					// the same notification without it. An invalid colour string makes parseColor
					// throw, which is caught in onMessageReceived.
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						int color = Color.parseColor(StringDecryptor
								.decryptString(""));
						mBuilder = new NotificationCompat.Builder(this)
								.setContentTitle(notTitle).setAutoCancel(true)
								.setDefaults(Notification.DEFAULT_ALL)
								.setSmallIcon(R.drawable.ic_launcher)
								.setColor(color)
								.setStyle(
										new NotificationCompat.BigTextStyle()
												.bigText(extras
														.getString(StringDecryptor
																.decryptString(""))))
								.setContentText(
										extras.getString(StringDecryptor
												.decryptString("")));

					} else {
						mBuilder = new NotificationCompat.Builder(this)
								.setContentTitle(notTitle).setAutoCancel(true)
								.setDefaults(Notification.DEFAULT_ALL)
								.setSmallIcon(R.drawable.ic_launcher)
								.setStyle(
										new NotificationCompat.BigTextStyle()
												.bigText(extras
														.getString(StringDecryptor
																.decryptString(""))))
								.setContentText(
										extras.getString(StringDecryptor
												.decryptString("")));
					}

					mBuilder.setContentIntent(contentIntent);
					// The id is the millisecond clock cast to int, keeping its low 32 bits. For
					// example, two messages 5 ms apart get ids that differ by 5, so the second
					// does not replace the first.
					mNotificationManager.notify(
							(int) System.currentTimeMillis(),
							mBuilder.build());
				}

			}

		}

	}

	/**
	 * This method returns true after posting a notification that opens the bundle's URL, but only
	 * when the URL value is non-null and non-empty. Otherwise it returns false with no side
	 * effects, and the caller builds the PushDetails notification instead. The title and message
	 * values may be null.
	 */
	private boolean showUrlNotification(Bundle bundle) {
		boolean result = true;
		String notTitle = bundle.getString(StringDecryptor.decryptString(""));
		String notUrl = bundle.getString(StringDecryptor.decryptString(""));
		String message = bundle.getString(StringDecryptor.decryptString(""));
		if (null != notUrl && !notUrl.equals("")) {
			Intent intent = new Intent(StringDecryptor.decryptString(""),
					Uri.parse(notUrl));
			NotificationManager mNotificationManager = (NotificationManager) this
					.getSystemService(StringDecryptor.decryptString(""));
			// With request code 0 and no flags, an existing PendingIntent for an equal Intent
			// (same action and URL) is reused as is.
			final PendingIntent contentIntent = PendingIntent.getActivity(this,
					0, intent, 0);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					this)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(notTitle)
					.setAutoCancel(true)
					.setStyle(
							new NotificationCompat.BigTextStyle()
									.bigText(message))
					.setContentText(message);

			mBuilder.setContentIntent(contentIntent);
			Uri uri = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			// This builder never calls setDefaults, so the default notification sound is set
			// explicitly here.
			mBuilder.setSound(uri);
			// Builds the notification and issues it.
			mNotificationManager.notify((int) System.currentTimeMillis(),
					mBuilder.build());
		} else {
			result = false;
		}
		return result;
	}
}
