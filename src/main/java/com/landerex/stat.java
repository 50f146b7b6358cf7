/*
 * An Application subclass that stores the app context, screen width and package name in static
 * fields at startup. This lets classes such as database use them without a Context argument.
 */
package com.landerex;

import android.app.Application;
import android.content.Context;

//程序启动时设置的全局值
public class stat extends Application {
	public static int width = 0;//屏幕宽度px
	public static String apkname = "";
	public static Context context = null;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		width = getResources().getDisplayMetrics().widthPixels;
		apkname = getPackageName();
	}
}
