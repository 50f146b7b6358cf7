/*
 * Draws a waiting indicator in one of two forms, chosen by the constructor: three lamps that light
 * one at a time beside a seconds counter, driven by setlight, or a horizontal bar whose filled
 * width is set by setValue. Each form creates only the views its own methods use, so setlight
 * needs the one-argument constructor and setValue needs the two-argument one.
 */
package com.landerex;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anhwz.R;

//进度条提示
public class progressBar extends LinearLayout {
	private Context ctx;
	private TextView tv,tv1,tv2,tv3,tv4;
	/**
	 * Index of the lamp that setlight lights next, cycling 0, 1, 2.
	 */
	private int lightid = 0;
	private int width = 0;
	public progressBar(Context context) {
        super(context);

        this.ctx = context;
   
        LinearLayout ln = new LinearLayout(this.ctx);
        ln.setGravity(Gravity.CENTER_HORIZONTAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(30,30,1);
        lps.setMargins(4, 4, 4, 8);
        tv1 = new TextView(this.ctx);
        tv2 = new TextView(this.ctx);
        tv3 = new TextView(this.ctx);
        tv4 = new TextView(this.ctx);
        tv1.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.dengr));
        tv2.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.dengy));
        tv3.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.dengg));
        tv4.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.border));
        tv4.setBackgroundColor(0xff8e8e8b);
        tv4.setTextColor(Color.RED);
        ln.addView(tv1, lps);
        ln.addView(tv2, lps);
        ln.addView(tv3, lps);
        ln.addView(tv4, lps);
       
        
        // Starts hidden; setlight makes it visible on the first tick.
        this.setNone();
        this.addView(ln);
    
	}
	
	public progressBar(Context context,int iwidth) {//指定宽度
        super(context);

        this.ctx = context;
        // Keeps 20 pixels back from the given width for the bar track; for example, 320 gives a
        // 300-pixel track.
        width = iwidth-20;
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout ln = new LinearLayout(ctx);
        ln.setBackgroundDrawable(getResources().getDrawable(R.drawable.border));    
        LinearLayout.LayoutParams lpspb = new LinearLayout.LayoutParams(width,20);
        tv = new TextView(ctx);
        tv.setBackgroundColor(Color.BLUE);
        this.setPadding(4, 2, 0, 2);
        tv.setWidth(0);
        ln.addView(tv);
        
        this.addView(ln,lpspb);
    
	}
	
	public void setlight(int secs){//传入时间
		this.setVisibility(View.VISIBLE);//显示
		if(lightid == 3){
			lightid = 0;
		}
		String value = secs + "";
		// Pads to two digits: 5 shows as "05", while 12 or 123 are shown as they are.
		if(value.length()==1){
			value = "0" + value;
		}
		tv4.setText(value);
		switch(lightid){
			case 0:
				tv1.setBackgroundDrawable(getResources().getDrawable(R.drawable.dengr));
				tv2.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.deng));
				tv3.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.deng));
				break;
			case 1:
				tv1.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.deng));
				tv2.setBackgroundDrawable(getResources().getDrawable(R.drawable.dengy));
				tv3.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.deng));
				break;
			case 2:
				tv1.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.deng));
				tv2.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.deng));
				tv3.setBackgroundDrawable(getResources().getDrawable(R.drawable.dengg));
				break;
		}
		// After lamp 2 this reaches 3, which the check at the top turns back to 0 on the next
		// call.
		lightid++;
	}
	
	public void setValue(double value){//0-100
		// The cast binds to value before the multiply, so fractions are dropped first: with a
		// 300-pixel track, 50.7 gives 50*300/100 = 150 pixels.
		tv.setWidth((int)value*width/100);
	}
	
	public void setNone(){
		this.setVisibility(View.GONE);
	}
}
