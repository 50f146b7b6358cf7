/*
 * Builds a clickable LinearLayout that acts as a button: a white centred TextView, optionally
 * beside an icon, on a background that swaps while pressed. Each constructor builds its own layout
 * variant, then makes its inner views non-focusable and non-clickable and the outer layout
 * focusable and clickable, so touches and click listeners land on the newbutton itself. The
 * onpress listener reads bg to know which background to restore on release, and setText changes
 * the label afterwards.
 */
package com.landerex;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anhwz.R;

public class newbutton extends LinearLayout {
	
	Context thisContext = null;
	LinearLayout lnme = this;
	private TextView tvadd;
	/**
	 * onpress restores this background on release or cancel; the title-style constructor replaces
	 * it so that its own background comes back instead.
	 */
	private int bg = R.drawable.buttonbg;//松开后恢复的背景

	public newbutton(Context context, String buttontext) {
		super(context);

		this.thisContext = context;

		// 包括按钮和图标的对象
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 1);
		lps.setMargins(0, 4, 0, 4);

		LinearLayout lnin = new LinearLayout(context);
		LinearLayout.LayoutParams lps1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 1);// 1代表宽度
		LinearLayout.LayoutParams lps9 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 9);// 9代表宽度
		// Fixed 20 by 20 icon, centred in its own layout so the weighted cell around it can
		// stretch while the icon keeps its size; text and icon cells share the row by weights 1
		// and 9.
		LinearLayout.LayoutParams lpsiv = new LinearLayout.LayoutParams(
				20, 20, 1);// 图标体积

		lnme.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.buttonbg));

		// 按钮文字
		tvadd = new TextView(context);
		tvadd.setTextSize(20);
		tvadd.setTextColor(Color.WHITE);
		tvadd.setGravity(Gravity.CENTER);
		tvadd.setText(buttontext);

		// 按钮图标
		ImageView iv = new ImageView(context);
		iv.setImageResource(R.drawable.action);

		LinearLayout lniv = new LinearLayout(thisContext);
		lniv.setGravity(Gravity.CENTER);
		lniv.addView(iv, lpsiv);

		// 加入布局
		lnin.addView(tvadd, lps1);
		lnin.addView(lniv, lps9);
		addView(lnin, lps);

		// 失去焦点
		lnin.setFocusable(false);
		// Children are kept out of focus and clicks so they do not take touch events from the
		// outer layout, whose click listener the caller sets.
		lnin.setClickable(false);
		tvadd.setFocusable(false);
		tvadd.setClickable(false);

		// 重新获取焦点
		setFocusable(true);
		setClickable(true);

		// 触点方法调用
		setOnTouchListener(new onpress());
	}

	/**
	 * Title-bar variant without an icon: smaller, padded text on the hphmbg background.
	 */
	public newbutton(Context context, String buttontext, int titlestyle) {
		super(context);

		this.thisContext = context;

		LinearLayout lnin = new LinearLayout(context);
		LinearLayout.LayoutParams lps1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 1);// 1代表宽度

		lnme.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.hphmbg));
		// Must match the background set just above; otherwise a press would restore buttonbg and
		// the button would change look after its first touch.
		bg = R.drawable.hphmbg;

		// 按钮文字
		tvadd = new TextView(context);
		tvadd.setPadding(0, 10, 0, 10);
		tvadd.setTextSize(16);
		tvadd.setTextColor(Color.WHITE);
		tvadd.setGravity(Gravity.CENTER);
		tvadd.setText(buttontext);

		// 加入布局
		lnin.addView(tvadd, lps1);
		addView(lnin, lps1);

		// 失去焦点
		lnin.setFocusable(false);
		lnin.setClickable(false);
		tvadd.setFocusable(false);
		tvadd.setClickable(false);

		// 重新获取焦点
		setFocusable(true);
		setClickable(true);

		// 触点方法调用
		setOnTouchListener(new onpress());
	}

	/**
	 * Large-text variant with the icon, whose text is reformatted below when it has exactly seven
	 * characters.
	 */
	public newbutton(Context context, String buttontext, String hphm) {
		super(context);

		this.thisContext = context;

		// 包括按钮和图标的对象
		LinearLayout lnin = new LinearLayout(context);
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 1);
		lps.setMargins(0, 0, 0, 0);

		LinearLayout.LayoutParams lps1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 1);// 1代表宽度
		LinearLayout.LayoutParams lps9 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 9);// 9代表宽度
		LinearLayout.LayoutParams lpsiv = new LinearLayout.LayoutParams(
				20, 20, 1);// 图标体积

		lnme.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.buttonbg));

		// 按钮文字
		tvadd = new TextView(context);
		tvadd.setTextSize(38);
		tvadd.setTextColor(Color.WHITE);
		tvadd.setGravity(Gravity.CENTER);
		tvadd.setText(buttontext);

		// 7位号牌在第二位后插入间隔点
		if (buttontext.length() == 7) {
			// Char code of the separator inserted between the first two characters and the rest.
			char separator = 183;
			tvadd.setText(buttontext.substring(0, 2) + String.valueOf(separator)
					+ buttontext.substring(2, 7));
		} else {
			tvadd.setText(buttontext);
		}

		// 按钮图标
		ImageView iv = new ImageView(context);
		iv.setImageResource(R.drawable.action);

		LinearLayout lniv = new LinearLayout(thisContext);
		lniv.setGravity(Gravity.CENTER);
		lniv.addView(iv, lpsiv);

		// 加入布局
		lnin.addView(tvadd, lps1);
		lnin.addView(lniv, lps9);
		addView(lnin, lps);

		// 失去焦点
		lnin.setFocusable(false);
		lnin.setClickable(false);
		tvadd.setFocusable(false);
		tvadd.setClickable(false);

		// 重新获取焦点
		setFocusable(true);
		setClickable(true);

		// 触点方法调用
		setOnTouchListener(new onpress());
	}
	
	/**
	 * Only the label changes; layout and background stay as built.
	 */
	public void setText(String textvalue){
		tvadd.setText(textvalue);
	}

	/**
	 * Switches to the pressed background on down and restores the button's own background on up
	 * or cancel. Returning false lets the view's own touch handling run, so click listeners still
	 * fire.
	 */
	class onpress implements View.OnTouchListener {

		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();

			switch (action) {
			case MotionEvent.ACTION_DOWN:

				lnme.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.buttonoverbg));
				break;
			case MotionEvent.ACTION_UP:
				lnme.setBackgroundDrawable(getResources().getDrawable(bg));
				break;
			case MotionEvent.ACTION_CANCEL:
				lnme.setBackgroundDrawable(getResources().getDrawable(bg));
				break;
			}
			return false;
		}
	}
}
