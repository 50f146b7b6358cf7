/*
 * A card with a fixed background colour that lists a vehicle's fields as "label: value" lines.
 * setvalue clears it and rebuilds every line on each call.
 */
package com.landerex;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

//车辆行驶证
public class vehinfo extends LinearLayout {
	private Context ctx;

	public vehinfo(Context context) {
		super(context);
		this.ctx = context;
		setOrientation(LinearLayout.VERTICAL);
		setPadding(8, 4, 8, 4);
		setBackgroundColor(0xffe3f2fd);
	}

	//号牌、号牌种类、发动机号必显示，违章数为负(未知)不显示，登记信息有值才显示
	public void setvalue(vehicle veh){
		removeAllViews();
		String[][] rows = {{"号牌号码", veh.sf + veh.hphm}, {"号牌种类", veh.hpzl}, {"发动机号", veh.engine}, {"违章记录", veh.wfs + "条"},
				{"中文品牌", veh.中文品牌}, {"车身颜色", veh.车身颜色}, {"使用性质", veh.使用性质}, {"所有人", veh.所有人}, {"住所区划", veh.住所区划},
				{"所有权", veh.所有权}, {"强制报废", veh.强制报废}, {"发牌日期", veh.发牌日期}, {"抵押标记", veh.抵押标记}, {"车辆来源", veh.车辆来源},
				{"机动车所有人", veh.机动车所有人}, {"号牌种类", veh.号牌种类}, {"车辆型号", veh.车辆型号}, {"车辆类型", veh.车辆类型},
				{"检验有效期止", veh.检验有效期止}, {"强制报废期止", veh.强制报废期止}, {"机动车状态", veh.机动车状态}};
		for(int i = 0; i < rows.length; i++){
			// Row 3 is the violation count, shown only when wfs is 0 or more. Rows 0 to 2 always
			// show, and later rows show only when their value is non-empty. For example, wfs -1
			// with only 中文品牌 set gives four lines: plate, type, engine and brand.
			if(i == 3 ? veh.wfs >= 0 : i < 3 || !rows[i][1].equals("")){
				TextView tv = new TextView(ctx);
				tv.setTextColor(Color.BLACK);
				tv.setText(rows[i][0] + ": " + rows[i][1]);
				addView(tv);
			}
		}
	}
}
