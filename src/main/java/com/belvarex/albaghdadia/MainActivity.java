/*
 * Builds the main news screen's share menu and comment button, and sets up background work when
 * the activity is created: an update check, push registration and a one-time settings prompt.
 * onCreate calls onCreateView, which creates the Twitter11 helper and wires the buttons through
 * Share. Each share action reads the inherited current item's title, description or image. Twitter
 * logins come back through onActivityResult under TWITTER_CALLBACK, where twitter11 finishes the
 * login. initializePush runs on its own thread and writes the token field, which only that thread
 * reads.
 */
package com.belvarex.albaghdadia;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.twitter.Twitter11;
import com.belvarex.list.Newsbean;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.iid.InstanceID;
import com.madx.updatechecker.lib.UpdateRunnable;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Extends SecondMainActivity, which supplies the current item that every share and comment action
 * reads.
 */
public class MainActivity extends SecondMainActivity {
	
	private static final String CONSUMER_SECRET = StringDecryptor.decryptString("");
	private static final String CONSUMER_KEY = StringDecryptor.decryptString("");

	/**
	 * Holds this activity as a Context, so the anonymous listeners below can pass it without
	 * writing MainActivity.this.
	 */
	private SecondMainActivity activity = this;

  private SharedPreferences prefs;
  private RelativeLayout root;
	/**
	 * Request code that onActivityResult matches to show the reply message carried in the result
	 * extras.
	 */
	private static final int MESSAGE_SENT = 14;

  InstanceID instanceID;

	String token = "";

  /**
   * Request code matched in onActivityResult, both on success and on cancel, to finish or report a
   * Twitter login.
   */
  public static final int TWITTER_CALLBACK = 31;

	private Twitter11 twitter11;

  public int currentIndex;


  @Override
	public void onCreate(Bundle savedInstanceState) {
		// onCreateView looks views up by id, so it must run after the superclass has finished
		// creating.
		super.onCreate(savedInstanceState);
    	onCreateView();
      instanceID = InstanceID.getInstance(getApplicationContext());
      // The update check and push setup each catch their own exceptions, so a failure in one never
      // stops the other or the alert check that follows.
      try {
        new UpdateRunnable(this, new Handler()).force(true).start();
      } catch (Exception e) {
        e.printStackTrace();
      }
      try {
        initializePush();
      } catch (Exception e) {
        e.printStackTrace();
      }
      ifHuaweiAlert();
  }

	void onCreateView() {


    prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    // Needs prefs assigned on the line above, since the Twitter helper takes it as an argument.
    twitter11 = new Twitter11(activity, R.string.app_name ,prefs , StringDecryptor.decryptString("") , StringDecryptor.decryptString("") );
    TextView menuTitle=(TextView)findViewById(R.id.menutile);
    		menuTitle.setTypeface(Typeface.createFromAsset(activity.getAssets(),
					StringDecryptor.decryptString("")));
    Share();

	}

  public void Share(){
    ImageView share=(ImageView) findViewById(R.id.sharing);
    share.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        // With no current item the click does nothing and no dialog opens.
        if (current!=null) {
          final Dialog dialog = new Dialog(MainActivity.this.activity);
          dialog.setContentView(R.layout.custom_dialog);
          dialog.setTitle(StringDecryptor.decryptString(""));

          final TextView facebook=(TextView) dialog.findViewById(R.id.facebook);
          facebook.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
              dialog .dismiss();
              MainActivity.this.FbShare();


            }
          });
          final TextView email=(TextView) dialog.findViewById(R.id.email);
          email.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
              dialog .dismiss();
              byte[] b = null;
              try {
                b = current.description.getBytes(StringDecryptor
                                .decryptString("")
                );
              } catch (UnsupportedEncodingException e) {
              }

              @SuppressWarnings("unused") String s = new String(b);


              // Passes the raw description, which share turns into formatted text with
              // Html.fromHtml.
              MainActivity.this.share(current.title.toString(),current.description);
            }
          });
          final TextView twitter=(TextView) dialog.findViewById(R.id.twitter);
          twitter.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
              // Joins the image link, a separator string and the title into one tweet.
              String tweet = current.image + StringDecryptor.decryptString("") + current.title;
              // Only texts longer than 120 characters are cut, and then to 119: a 150-character
              // tweet becomes 119 characters, while one of exactly 120 stays unchanged.
              if (tweet.length() > 120) {
                tweet = tweet.substring(0,119);
              }
              dialog.dismiss();
              // A user who is not logged in goes through twitter11.login, which receives the tweet
              // text; a logged-in user posts it at once.
              if (!isAuthTwitter()) {
                twitter11.login(tweet);
              }else{
                twitter11.sendtweet(tweet);
              }
            }
          });
          dialog.setCancelable(true);
          dialog.show();
        }
      }
    });
    View disqus = findViewById(R.id.comment);
    disqus.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent intent = new Intent( activity , CommentsFragment.class);
        // Uses the Newsbean class's toString as the extra key, so the comments screen must read
        // the item under that same key.
        intent.putExtra(Newsbean.class.toString(), current);
        activity.startActivity(intent);
      }
    });
  }

  /**
   * Any exception is caught and dropped, so a failed Facebook share ends silently without a
   * message to the user.
   */
  public void FbShare(){
    try{
      // Initialises the Facebook SDK only on first use, before a ShareDialog is built.
      if(!FacebookSdk.isInitialized()){
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
      }
      ShareDialog shareDialog = new ShareDialog(activity);
      // Shows the dialog only when the installed Facebook support can show link content; otherwise
      // the click does nothing.
      if(ShareDialog.canShow(ShareLinkContent.class)){
        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentTitle(current.title)
                .setImageUrl(Uri.parse(Html.fromHtml(current.image).toString()))
                .setContentUrl(Uri.parse(current.image))
                .build();
        shareDialog.show(linkContent);
      }
    }catch(Exception e){

    }

  }

	/**
	 * Starts an intent with the subject and formatted body as extras, steering it to a preferred
	 * app when one matches. Exceptions, such as no app handling the intent, are caught and
	 * ignored.
	 */
	public void share(String subject,String text){

		try {
			Intent emailIntent = new Intent(StringDecryptor.decryptString(""));
			 emailIntent.setType(StringDecryptor.decryptString(""));
			 emailIntent.putExtra( StringDecryptor.decryptString(""),subject);
			 emailIntent.putExtra( StringDecryptor.decryptString(""), Html.fromHtml(text) );
			 final PackageManager pm =  activity.getPackageManager();
			 final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
			 ResolveInfo best = null;
			 // Scans every matching activity, and the last one whose package name ends with, or
			 // whose class name contains, the given strings wins. With no match, best stays null
			 // and the intent starts without a fixed component.
			 for (final ResolveInfo info : matches)
			     if (info.activityInfo.packageName.endsWith(StringDecryptor.decryptString(""))
			             || info.activityInfo.name.toLowerCase().contains(StringDecryptor.decryptString(""))) best = info;
			 if (best != null) emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
			 startActivity(emailIntent);

		} catch (Exception e) {
		}
    }


	private boolean isAuthTwitter() {

		// Login state is held by Twitter11 itself, not by this activity.
		return twitter11.isloggedin();
	}

	  @Override
	  public void onActivityResult(int requestCode, int resultCode, final Intent data) {

		  super.onActivityResult(requestCode, resultCode, data);
		  // Only RESULT_OK and RESULT_CANCELED are handled; other result codes are ignored.
		  if (resultCode == RESULT_OK) {
			  switch (requestCode) {
				case (TWITTER_CALLBACK): {
					// A result carrying data means the login can be completed; the Runnable then
					// shows a toast whose text depends on whether login succeeded.
					if (data.getData()!=null) {
						twitter11.logincallback(data, new Runnable(){
							@Override
							public void run(){
								Toast.makeText(activity,
										MainActivity.this.isAuthTwitter() ? StringDecryptor.decryptString("") : StringDecryptor.decryptString(""),
										Toast.LENGTH_SHORT).show();
							}
						});
					}else{
						// Without data, shows the reply text that the login screen put in the
						// extras.
						Toast.makeText(activity, data.getExtras().getString(Twitter11.COM_REPLY), Toast.LENGTH_SHORT).show();
					}
				}
					break;
				case (MESSAGE_SENT): {
					String smsg = data.getExtras().getString(Twitter11.COM_REPLY);
					Toast.makeText(activity, smsg, Toast.LENGTH_SHORT).show();
				}
					break;
			  }
		  }else if(resultCode == RESULT_CANCELED){
			  // A cancelled login still shows a toast chosen by the current login state.
			  if (requestCode==TWITTER_CALLBACK) {
				  Toast.makeText(activity, isAuthTwitter() ? StringDecryptor.decryptString("") : StringDecryptor.decryptString(""),
						  Toast.LENGTH_SHORT).show();
			}
		   }
	}


  private boolean isCallable(Intent intent) {
    List<ResolveInfo> list = this.getPackageManager().queryIntentActivities(intent,
            PackageManager.MATCH_DEFAULT_ONLY);
    // True when at least one activity can handle the intent as a default match.
    return list.size() > 0;
  }

  /**
   * Runs a shell command built from decrypted strings. On Android 4.2 and later, a user serial
   * from getUserSerial is appended to the command. Only IOException from exec is caught.
   */
  private void huaweiProtectedApps() {
    try {
      String cmd =
              StringDecryptor.decryptString("");
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        cmd += StringDecryptor.decryptString("")
                + getUserSerial();

      Runtime.getRuntime().exec(cmd);
    } catch (IOException ignored) {
      ignored.printStackTrace();
    }
  }

  private String getUserSerial() {
    //noinspection ResourceType
    Object userManager =
            this.getSystemService(StringDecryptor.decryptString(""));
    // Without the system service, the serial is an empty string and the appended part carries no
    // number.
    if (userManager == null) return "";

    try {
      // Both methods are found by reflection: the first is called on Process with no arguments,
      // and its result's class picks the overload on the service.
      Method myUserHandleMethod = android.os.Process.class.getMethod(StringDecryptor.decryptString(""));
      Object myUserHandle = myUserHandleMethod.invoke(android.os.Process.class);

      Method getSerialNumberForUser =
              userManager.getClass().getMethod(StringDecryptor.decryptString(""),
                      myUserHandle.getClass()
              );
      // The call result is cast to Long; null, or any listed reflection failure, gives an empty
      // string.
      Long userSerial = (Long) getSerialNumberForUser.invoke(userManager, myUserHandle);
      if (userSerial != null) {
        return String.valueOf(userSerial);
      } else {
        return "";
      }
    } catch (NoSuchMethodException | IllegalArgumentException | InvocationTargetException
            | IllegalAccessException ignored) {
    }
    return "";
  }

  private void ifHuaweiAlert() {
    final android.content.SharedPreferences settings =
            this.getSharedPreferences(StringDecryptor.decryptString(""), MODE_PRIVATE);
    StringDecryptor.decryptString("");
    // The stored flag defaults to false, so the prompt is considered on first launch.
    final boolean setProtected = settings.getBoolean(StringDecryptor.decryptString(""), false);

    if (!setProtected) {
      final android.content.SharedPreferences.Editor editor = settings.edit();
      Intent intent = new Intent();
      intent.setClassName(
              StringDecryptor.decryptString(""),
              StringDecryptor.decryptString(
                      ""));
      // The dialog appears only when the target component exists on the device, so other devices
      // never see it.
      if (isCallable(intent)) {
        final AlertDialog dontShowAgain = new AlertDialog.Builder(this).setIcon(
                android.R.drawable.ic_dialog_alert)
                .setTitle(StringDecryptor.decryptString(""))
                .setMessage(String.format(StringDecryptor.decryptString(
                        ""),
                        getString(R.string.app_name)))
                .setPositiveButton(StringDecryptor.decryptString(""),
                        new android.content.DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                            huaweiProtectedApps();
                            // Storing true after the command runs keeps the prompt from showing on
                            // later launches.
                            editor.putBoolean(StringDecryptor.decryptString(""), true);
                            editor.apply();
                          }
                        })
                .setNegativeButton(android.R.string.cancel,
                        new android.content.DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                            // Cancel stores false, so the prompt comes back on the next launch.
                            editor.putBoolean(StringDecryptor.decryptString(""), false);
                            editor.apply();
                            dialog.dismiss();
                          }
                        })
                .show();
      }
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    try {
      // Forces portrait on every configuration change, so rotating the device returns the screen
      // to portrait.
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }catch (Exception e){
      e.printStackTrace();
    }
  }

    private void initializePush() throws Exception {
    try {
      // Token fetching and the HTTP post block, so they run off the main thread; errors are only
      // logged.
      Thread t = new Thread(new Runnable() {
        @Override
        public void run() {
        try {
          try {
            MainActivity.this.token =
              MainActivity.this.instanceID.getToken(StringDecryptor.decryptString(""),
                      StringDecryptor.decryptString(""),
                      null);
          } catch (IOException e) {
            e.printStackTrace();
            // Without a token there is nothing to register, so nothing is sent.
            return;
          }
          String url = StringDecryptor.decryptString("");
          // Appends the current time in milliseconds, giving each request a different URL.
          url += System.currentTimeMillis();
          TelephonyManager tManager =
                  (TelephonyManager)
                          MainActivity.this.getSystemService(StringDecryptor.decryptString(""));
          String uuid = tManager.getDeviceId();
          // Falls back to a secure setting when the telephony manager gives no device id.
          if (uuid == null) {
            uuid =
                    Settings.Secure.getString(
                            MainActivity.this.getContentResolver(),
                            StringDecryptor.decryptString(""));
          }

          byte[] postData;
          String urlParameters =
                  StringDecryptor.decryptString("")
                          + uuid
                          + StringDecryptor.decryptString("")
                          + StringDecryptor.decryptString("")
                          + StringDecryptor.decryptString("") + MainActivity.this.token;
          postData = urlParameters.getBytes(StringDecryptor.decryptString(""));
          // The length is taken from the encoded bytes, not the string, so multi-byte characters
          // are counted correctly in the length header.
          int postDataLength = postData.length;
          URL conUrl = new URL(url);
          HttpURLConnection conn = (HttpURLConnection) conUrl.openConnection();
          // Waits up to 15 seconds to connect and 10 seconds for each read.
          conn.setReadTimeout(10000);
          conn.setConnectTimeout(15000);
          conn.setRequestMethod(StringDecryptor.decryptString(""));
          conn.setUseCaches(false);
          conn.setDoInput(true);
          conn.setDoOutput(true);
          conn.setRequestProperty(StringDecryptor.decryptString(""),
                  StringDecryptor.decryptString(""));
          conn.addRequestProperty(StringDecryptor.decryptString(""), Integer.toString(postDataLength));
          OutputStream os = conn.getOutputStream();
          try (DataOutputStream wr = new DataOutputStream(os)) {
            wr.write(postData);
          }
          os.close();
          conn.connect();
          // Reading the response code makes the request finish; the code itself is discarded.
          conn.getResponseCode();
          conn.disconnect();
        } catch (Exception e) {
          e.printStackTrace();
        }
        }
      });
      t.start();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }


  @Override
  protected void onPause() {
    // onPause, onResume, onDestroy and onSaveInstanceState add nothing beyond calling the
    // superclass.
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }



  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

  }
}
