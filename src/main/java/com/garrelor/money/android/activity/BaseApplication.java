/*
 * At process start it initialises the global, image and toast helpers with the application
 * context, then starts JPush. The cached member id is registered as the JPush alias, and the
 * result of that registration is logged in gotResult.
 */
package com.garrelor.money.android.activity;

import android.app.Application;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.garrelor.money.android.helper.GlobalHelper;
import com.garrelor.money.android.helper.ImageHelper;
import com.garrelor.money.android.helper.MCacheHelper;
import com.garrelor.money.android.helper.ToastHelper;

import java.util.Set;

public class BaseApplication extends Application implements TagAliasCallback{

	  @Override
	    public void onCreate() {
		 super.onCreate();
		   GlobalHelper.init(this);
		   ImageHelper.init(this);
		   ToastHelper.init(this);
		    initJpush();
	  }

	 private void initJpush(){
		 // Any exception thrown while starting JPush is logged and swallowed, so a push setup
		 // failure does not stop the application from starting.
		 try{
			 JPushInterface.setDebugMode(false);
			 JPushInterface.init(this);
			 // The alias is the member id turned into a string, so each member's device is
			 // addressed by that id.
			 JPushInterface.setAlias(getApplicationContext(),String.valueOf(MCacheHelper.getInstance().getMemberId()),this);
		 }catch (Exception e){
			 Log.e("jpush error",e.getMessage());
		 }
	 }

	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		// Logs the result code, alias and tags for every callback, whatever the code.
		Log.d("jpush", String.format("MMDApplication response=%s Alias= %s tag= %s 注册成功 ", code, alias, tags));
	}
}
