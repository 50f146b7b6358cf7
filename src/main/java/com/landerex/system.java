/*
 * Small helpers: debug logging under one tag, the screen width in pixels, and a one-line summary
 * of a finished vehicle query written through that same log.
 */
package com.landerex;

import android.app.Activity;
import android.util.Log;

//调试输出和屏幕信息
public class system {
	public void p(String text){
		Log.d("test1", text);
	}

	public int getScreenWidth(Activity act){
		return act.getResources().getDisplayMetrics().widthPixels;
	}

	//查询结束日志:号牌、状态、记录数、信息
	public void saveLog(vehicle veh){
		p("查询结束:" + veh.号牌号码 + " 状态:" + veh.state + " 记录:" + veh.wfs + " " + veh.info);
	}
}
