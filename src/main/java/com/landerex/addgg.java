/*
 * A TextView subclass that shows one fixed label, centred, set once in its constructor.
 */
package com.landerex;

// 替身: 广告行。广告服务不在此重建，这里只显示一行占位文字，不联网。

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class addgg extends TextView {
	public addgg(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setText("广告位");
	}
}
