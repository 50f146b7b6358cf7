/*
 * A vertical list of text rows for violation records, with an optional heading row on top.
 */
package com.landerex;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.List;

//违章记录列表
public class vehwfs extends LinearLayout {
	private Context ctx;
	private String vehicleid;

	public vehwfs(Context context, String vehicleid) {
		super(context);
		this.ctx = context;
		this.vehicleid = vehicleid;
		setOrientation(LinearLayout.VERTICAL);
	}

	//每条记录一行，替换之前显示的行
	public void Add(List<wfinfo> wfs, String text){
		removeAllViews();
		if(!text.equals("")){
			addView(new text(ctx, text));
		}
		for(wfinfo wf : wfs){
			// Each record becomes one row: time and place as the title, then behaviour, fine,
			// points and authority on separate body lines.
			addView(new text(ctx, wf.sj + "  " + wf.dd, wf.xw + "\n罚款:" + wf.fk + "元  记分:" + wf.jf + "\n" + wf.jg));
		}
	}
}
