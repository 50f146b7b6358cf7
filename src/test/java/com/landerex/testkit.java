package com.landerex;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stub.sites;

//测试用: 开启替身网站，后台任务由测试推进
public class testkit {
	public static PausedExecutorService bg;

	public static void setup() throws Exception {
		sites.start();
		bg = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(bg);
	}

	//运行积压的后台任务，再把主线程推进 secs 秒
	public static void run(int secs) throws Exception {
		bg.runAll();
		tick(secs);
	}

	public static void tick(int secs) throws Exception {
		Thread.sleep(50);
		shadowOf(getMainLooper()).idle();
		for(int i = 0; i < secs; i++){
			// Each step lets the main looper run messages that were posted with delays falling
			// inside that second, so delayed callbacks fire within secs seconds.
			shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
	}

	//视图里可见的文字，一行一个
	public static String texts(View v){
		// A hidden or gone view yields "" and its whole subtree is skipped. A TextView yields its
		// text plus a newline, and any other view passes on only its children's text.
		if(v.getVisibility() != View.VISIBLE) return "";
		if(v instanceof TextView) return ((TextView) v).getText() + "\n";
		StringBuilder sb = new StringBuilder();
		if(v instanceof ViewGroup){
			for(int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}
}
