/*
 * Shows the saved violation history for the vehicle whose id arrives as a string extra. It reads
 * the rows from the database on the UI thread and wraps the list in a scroll view.
 */
package com.wz;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;

import com.landerex.database;
import com.landerex.vehwfs;

//违章历史
public class wfhlist extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String vehicleid = getIntent().getStringExtra("vehicleid");
		vehwfs wfs = new vehwfs(this, vehicleid);
		// parseInt throws NumberFormatException if the extra is missing or not a number.
		wfs.Add(new database().getWfs(Integer.parseInt(vehicleid)), "违章历史");
		ScrollView sv = new ScrollView(this);
		sv.addView(wfs);
		setContentView(sv);
	}
}
