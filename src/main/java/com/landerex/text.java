/*
 * A vertical row with a fixed white background and a grey body line. The two-argument constructor
 * also adds a larger black title above the body.
 */
package com.landerex;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

//一行文字:标题和内容
public class text extends LinearLayout {
	public text(Context context, String title, String body) {
		// The body constructor runs first and adds the body view, so the title is inserted at
		// index 0 to sit above it.
		this(context, body);
		TextView tvtitle = new TextView(context);
		tvtitle.setTextSize(18);
		tvtitle.setTextColor(Color.BLACK);
		tvtitle.setText(title);
		addView(tvtitle, 0);
	}

	public text(Context context, String body) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setPadding(8, 4, 8, 4);
		setBackgroundColor(Color.WHITE);
		TextView tvbody = new TextView(context);
		tvbody.setTextSize(14);
		tvbody.setTextColor(Color.DKGRAY);
		tvbody.setText(body);
		addView(tvbody);
	}
}
