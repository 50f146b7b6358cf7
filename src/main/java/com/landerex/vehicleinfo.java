/*
 * Shows registration details for one vehicle. Plate, type and engine come from the intent, the
 * lookup runs on a background task, and the result either fills a vehinfo card or, on state 8,
 * opens an alert with the server message.
 */
package com.landerex;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.LinearLayout;

//车辆登记信息
public class vehicleinfo extends Activity {
	/**
	 * This one object is shared by both threads: doInBackground fills it, and onPostExecute reads
	 * it.
	 */
	private vehicle vehicle = new vehicle();
	private vehinfo vehinfo;
	private Activity act = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent it = getIntent();
		vehicle.hphm = it.getStringExtra("hphm");
		vehicle.hpzl = it.getStringExtra("hpzl");
		vehicle.engine = it.getStringExtra("engine");
		vehicle.wfs = -1;//违章数未知，不显示
		LinearLayout ln = new LinearLayout(act);
		ln.setOrientation(LinearLayout.VERTICAL);
		vehinfo = new vehinfo(act);
		ln.addView(vehinfo);
		setContentView(ln);
		new Task().execute("vehicleinfo");
	}

	class Task extends AsyncTask<String, Integer, String>{
		@Override
		protected String doInBackground(String... params) {
			// The lookup writes straight into the shared vehicle; AsyncTask runs onPostExecute
			// only after this returns, so the fields are complete when they are read.
			new http().getvehicleinfo(vehicle);
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(vehicle.state == 8){
				new showAlertDialog().show(act, vehicle.info);
			}else{
				vehinfo.setvalue(vehicle);
			}
		}
	}
}
