/*
 * Hosts one content fragment beside a right-side sliding menu that holds a ColorMenuFragment.
 * onCreate restores the saved content fragment or starts with NewsFragment. onSaveInstanceState
 * stores that fragment under the same decrypted key, so a recreated activity keeps the current
 * screen. switchContent replaces the content, or only toggles the menu when the fragment has the
 * same class. onBackPressed lets AboutFragment and ProgramsFragment consume Back first.
 */
package com.jeremyfeinstein.slidingmenu.example.fragments;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;

import com.belvarex.albaghdadia.AboutFragment;
import com.belvarex.albaghdadia.NewsFragment;
import com.belvarex.albaghdadia.ProgramsFragment;
import com.belvarex.albaghdadia.R;
import com.belvarex.util.GlobalFunctions;
import com.jeremyfeinstein.slidingmenu.example.BaseActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FragmentChangeActivity extends BaseActivity
{

	public Fragment mContent;
	public ColorMenuFragment colorMenuFragment;

	public FragmentChangeActivity() 
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{ 
		super.onCreate(savedInstanceState);
		getSlidingMenu().setMode(SlidingMenu.RIGHT);
		// set the Behind View
		setBehindContentView(R.layout.menu_frame);
		if (colorMenuFragment == null)
			colorMenuFragment =new ColorMenuFragment();
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.menu_frame, colorMenuFragment)
				.commit();

		// customize the SlidingMenu
		getSlidingMenu().setTouchModeAbove(1);
		if (savedInstanceState != null)
			mContent = getSupportFragmentManager().getFragment(savedInstanceState, StringDecryptor.decrypt(""));
		if (mContent == null)
			mContent = new NewsFragment();
		setContentView(R.layout.content_frame);
		
		
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.content_frame, mContent)
				.commit();
		
	 int screenwidth=GlobalFunctions.getScreenWidth(this);
	 // The offset is the screen width left visible beside the menu. For example, with a 1080 px
	 // screen and a MENU_WIDTH of 0.8 it is 216 px.
	 float back =screenwidth*(1.0f-ColorMenuFragment.MENU_WIDTH);
	 
	//set menu offset
		getSlidingMenu().setBehindOffset((int) (back));
	
		HashKey();

	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		getSupportFragmentManager().putFragment(outState, StringDecryptor.decrypt(""), mContent);
	}

	public void switchContent(Fragment fragment)
	{
		if (fragment == null)
			return;
		// The same class means the screen already shown was picked again, so only the menu toggles
		// and the current fragment keeps its state.
		if (mContent.getClass().equals(fragment.getClass()))
			toggle();
		else {
			mContent = fragment;
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, fragment).commit();
			// Closing the menu waits 200 ms, which gives the replace transaction time to run,
			// because commit only schedules it.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					getSlidingMenu().showContent();
				}
			}, 200);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		
	}
	 /**
	  * Hashes each signing certificate with the algorithm named by the decrypted string and
	  * Base64-encodes the digest. Any lookup or digest failure is only logged, so onCreate carries
	  * on.
	  */
	 private void HashKey() {
         
	        
	        try {
	            PackageInfo info = getPackageManager().getPackageInfo(StringDecryptor.decrypt(""), PackageManager.GET_SIGNATURES);

	            for (Signature signature : info.signatures)
	            {
	                MessageDigest md = MessageDigest.getInstance(StringDecryptor.decrypt(""));
	                md.update(signature.toByteArray());
	                new String(Base64.encode(md.digest(), Base64.DEFAULT));
	            }    
	        } catch (PackageManager.NameNotFoundException e1) {
	            Log.e(StringDecryptor.decrypt(""), e1.toString());
	        } catch (NoSuchAlgorithmException e) {
	             Log.e(StringDecryptor.decrypt(""), e.toString());
	        } catch (Exception e) {
	            Log.e(StringDecryptor.decrypt(""), e.toString());
	        }                    
	    }
	
  
   @Override
	public void onBackPressed() {
	   // When a fragment's onBackPressed returns false, it did not handle Back, so the default
	   // handling runs. Other fragments always get the default.
	   if (mContent instanceof AboutFragment)
		{
			if (!((AboutFragment)mContent).onBackPressed())
				super.onBackPressed();
		} else 
			if (mContent instanceof ProgramsFragment)
			{
				if (!((ProgramsFragment)mContent).onBackPressed())
					super.onBackPressed();
			}
	   else
			   super.onBackPressed();
		
	}
	
}
