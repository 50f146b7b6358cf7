/*
 * Shows a modal alert with a fixed title, the given message and one button that only dismisses it.
 */
package com.landerex;

import android.app.Activity;
import android.app.AlertDialog;

//提示对话框
public class showAlertDialog {
	public void show(Activity act, String message){
		new AlertDialog.Builder(act).setTitle("提示").setMessage(message).setPositiveButton("确定", null).show();
	}
}
