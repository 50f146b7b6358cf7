/*
 * Robolectric test that fills an infolist Intent from system properties, builds the activity, and
 * drains queued background work plus two seconds of main-looper time. It then prints the title
 * bar's text on one line, followed by each non-blank row found under R.id.ln.
 */
package com.landerex;

import android.content.Intent;
import android.view.ViewGroup;

import com.anhwz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

//启动程序: 开启替身网站，用 -Did -Dsf -Dhpzl -Dhphm -Dengine 打开 infolist，查询结束后逐行打印屏幕
@RunWith(RobolectricTestRunner.class)
public class launcher {
	@Test
	public void start() throws Exception {
		testkit.setup();
		Intent it = new Intent(RuntimeEnvironment.getApplication(), infolist.class);
		for(String k : new String[]{"id", "sf", "hpzl", "hphm", "engine"}){
			// System.getProperty gives null for a property that was not passed with -D, so that
			// extra is stored as null.
			it.putExtra(k, System.getProperty(k));
		}
		infolist act = Robolectric.buildActivity(infolist.class, it).setup().get();
		// This relies on testkit.setup having run first, because run drains the executor that
		// setup installs.
		testkit.run(2);
		System.out.println(testkit.texts(act.findViewById(R.id.rlmaintitle)).replace("\n", " "));
		ViewGroup ln = act.findViewById(R.id.ln);
		for(int i = 0; i < ln.getChildCount(); i++){
			// A vehwfs child is printed one line per child row. Any other child counts as a single
			// row, so the inner loop runs once when rows is null.
			ViewGroup rows = ln.getChildAt(i) instanceof vehwfs ? (ViewGroup) ln.getChildAt(i) : null;
			for(int j = 0; j < (rows == null ? 1 : rows.getChildCount()); j++){
				String row = testkit.texts(rows == null ? ln.getChildAt(i) : rows.getChildAt(j)).trim();
				if(!row.equals("")) System.out.println(row.replace("\n", "  "));
			}
		}
	}
}
