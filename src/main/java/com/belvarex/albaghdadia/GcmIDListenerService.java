/*
 * When the Instance ID token is refreshed, this service fetches a new token and sends it, on a
 * background thread, to a server URL. The URL is a decrypted prefix followed by the current time
 * in milliseconds, and the request body carries a device identifier along with the token. The
 * token is stored in the token field before the thread starts, and the thread reads that field
 * when it builds the body. If getToken throws IOException the method returns and nothing is sent.
 * Failures inside the thread are printed, and a connection that was opened is disconnected in the
 * finally block.
 */
package com.belvarex.albaghdadia;

import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.iid.InstanceID;
import com.google.android.gms.iid.InstanceIDListenerService;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GcmIDListenerService extends InstanceIDListenerService {
	String token="";
	
	@Override
	public void onTokenRefresh() {
        // Fetch updated Instance ID token and notify our app's server of any changes (if applicable).
		InstanceID instanceID = InstanceID.getInstance(getApplicationContext());
		try {
			token = instanceID.getToken(StringDecryptor.decryptString(""), StringDecryptor.decryptString(""), null);
		} catch (IOException e) {
			// Without a token there is nothing to report, so the upload thread is never started.
			return;
		}
		try {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					long timeStamp = System.currentTimeMillis();
					String urlString = StringDecryptor.decryptString("")+timeStamp;
					HttpURLConnection connection=null;
					try {
						TelephonyManager tManager = (TelephonyManager) getSystemService(StringDecryptor.decryptString(""));
					   String uuid = tManager.getDeviceId();
					   // When getDeviceId returns null, the Settings.Secure value looked up by a
					   // decrypted key is used instead.
					   if(uuid==null)
					   {
						   uuid = Settings.Secure.getString(getContentResolver(),
				                   StringDecryptor.decryptString(""));
					   }
					    String urlParameters = StringDecryptor.decryptString("")+uuid+StringDecryptor.decryptString("") + StringDecryptor.decryptString("")+StringDecryptor.decryptString("")+token;
						byte[] postData = urlParameters.getBytes(StringDecryptor.decryptString(""));
						// This is the byte count after encoding, not the character count, and it
						// is the value passed to addRequestProperty below.
						int postDataLength = postData.length;
						URL url = new URL(urlString);
						{
							connection = (HttpURLConnection) url.openConnection();
							connection.setReadTimeout(10000);
							connection.setConnectTimeout(15000);
							connection.setRequestMethod(StringDecryptor.decryptString(""));
							connection.setUseCaches(false);
							connection.setDoInput(true);
							connection.setDoOutput(true);
						
							//Send headers
							connection.setRequestProperty(StringDecryptor.decryptString(""), StringDecryptor.decryptString(""));
							connection.addRequestProperty(StringDecryptor.decryptString(""),Integer.toString(postDataLength));
							 // Send request
							OutputStream os = connection.getOutputStream();
							// try-with-resources closes the DataOutputStream after the write, and
							// closing it also closes the wrapped stream os.
							try (DataOutputStream wr = new DataOutputStream(os)) {
							  wr.write(postData);
							}
							os.close();
                     connection.connect();
							// getResponseCode makes the request complete and waits for the server
							// reply, but the returned value is discarded.
							connection.getResponseCode();
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (connection != null)
							connection.disconnect();
					}
				}
			});
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
