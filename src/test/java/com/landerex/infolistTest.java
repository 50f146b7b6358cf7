/*
 * Drives the infolist screen end to end under Robolectric. Opening it with vehicle extras starts a
 * query. The tests check the title bar, the rows it fills, the records and counters written to the
 * database, and the history, chat and registration screens it opens. Helpers reach views by
 * position and read the tj counters straight from SQLite.
 */
package com.landerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.anhwz.R;
import com.wz.wfhlist;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.sites;

@RunWith(RobolectricTestRunner.class)
public class infolistTest {
	private infolist act;

	@Before
	public void setUp() throws Exception {
		testkit.setup();
	}

	/**
	 * Every test opens the screen here with the same five extras and keeps the activity in act for
	 * the view helpers.
	 */
	private infolist open(String id, String hphm, String hpzl, String engine) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), infolist.class);
		it.putExtra("id", id).putExtra("sf", "皖").putExtra("hphm", hphm).putExtra("hpzl", hpzl).putExtra("engine", engine);
		return act = Robolectric.buildActivity(infolist.class, it).setup().get();
	}

	//标题栏: 0 返回, 1 违章历史, 2 查询; 行: 1 进度, 2 行驶证, 4 违章记录, 5 联系客服
	private View title(int i) {
		return ((ViewGroup) act.findViewById(R.id.rlmaintitle)).getChildAt(i);
	}

	private View row(int i) {
		return ((ViewGroup) act.findViewById(R.id.ln)).getChildAt(i);
	}

	/**
	 * Reads one tj counter from a fresh helper. For example, count("query") is 1 after one
	 * finished query.
	 */
	private int count(String name) {
		Cursor c = new database().getReadableDatabase().rawQuery("select cs from tj where name = ?", new String[]{name});
		c.moveToFirst();
		return c.getInt(0);
	}

	/**
	 * The message of the most recent alert, which is how showAlertDialog output is checked.
	 */
	private String dialog() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void queryShowsCardRowsAndSavesThem() throws Exception {
		open("1", "A12345", "02", "E58231");
		testkit.tick(1);
		assertEquals("返回\n违章历史\n查询(2)\n", testkit.texts((View) title(0).getParent()));
		assertEquals(View.VISIBLE, row(1).getVisibility());
		testkit.run(1);
		assertEquals(View.GONE, row(1).getVisibility());
		assertTrue(testkit.texts(row(2)).contains("号牌号码: 皖A12345\n号牌种类: 02\n发动机号: E58231\n违章记录: 3条"));
		assertEquals(3, ((ViewGroup) row(4)).getChildCount());
		//标题栏只占窗口顶部一小条，违章记录在它下面、窗口之内
		int[] at = new int[2];
		((ViewGroup) row(4)).getChildAt(0).getLocationInWindow(at);
		int bar = act.findViewById(R.id.rlmaintitle).getHeight(), h = act.getWindow().getDecorView().getHeight();
		assertTrue(bar + " " + at[1] + " " + h, bar > 0 && bar < h / 5 && at[1] >= bar && at[1] < h);
		// The title line is time and place; the body lines are behaviour, fine, points and
		// authority, as vehwfs builds them.
		assertEquals("2026-03-02 08:14  合肥市长江西路与潜山路交口\n驾驶机动车违反道路交通信号灯通行的\n罚款:200元  记分:6\n合肥市公安局交通警察支队\n",
				testkit.texts(((ViewGroup) row(4)).getChildAt(0)));
		assertEquals(3, new database().getWfs(1).size());
		assertEquals(1, count("query"));
		assertEquals(0, count("fail"));

		open("3", "A66666", "16", "J31072");
		testkit.run(1);
		assertEquals(0, ((ViewGroup) row(4)).getChildCount());
		assertTrue(testkit.texts(row(2)).contains("违章记录: 0条"));
	}

	@Test
	public void queryButtonRunsAgain() throws Exception {
		open("1", "A12345", "02", "E58231");
		testkit.run(3);
		title(2).performClick();
		testkit.tick(0);
		assertTrue(testkit.texts(title(2)).contains("查询(1)"));
		testkit.run(1);
		assertEquals(3, ((ViewGroup) row(4)).getChildCount());
		assertEquals(2, count("query"));
	}

	@Test
	public void historyShowsSavedRecords() throws Exception {
		open("1", "A12345", "02", "E58231");
		testkit.run(1);
		title(1).performClick();
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(wfhlist.class.getName(), next.getComponent().getClassName());
		wfhlist h = Robolectric.buildActivity(wfhlist.class, next).setup().get();
		String shown = testkit.texts(h.getWindow().getDecorView());
		assertTrue(shown.contains("2026-03-02 08:14") && shown.contains("2026-05-21 17:43") && shown.contains("2026-09-30 12:05"));
	}

	@Test
	public void chatSendsMessageToBackend() throws Exception {
		open("1", "A12345", "02", "E58231");
		row(5).performClick();
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals("皖A12345", next.getStringExtra("str"));
		ViewGroup c = (ViewGroup) Robolectric.buildActivity(chat.class, next).setup().get().findViewById(android.R.id.content);
		ViewGroup ln = (ViewGroup) c.getChildAt(0);
		testkit.bg.runAll();
		ln.getChildAt(2).performClick();
		assertEquals(0, testkit.bg.runAll());
		((EditText) ln.getChildAt(1)).setText("请问罚款在哪缴纳");
		ln.getChildAt(2).performClick();
		testkit.run(0);
		assertEquals("皖A12345:请问罚款在哪缴纳\n", testkit.texts(ln.getChildAt(3)));
	}

	@Test
	public void cardOpensRegistrationDetails() throws Exception {
		open("1", "A12345", "02", "E58231");
		testkit.run(1);
		row(2).performClick();
		Intent next = shadowOf(act).getNextStartedActivity();
		vehicleinfo v = Robolectric.buildActivity(vehicleinfo.class, next).setup().get();
		testkit.run(0);
		String shown = testkit.texts(v.getWindow().getDecorView());
		assertTrue(shown, shown.contains("号牌号码: 皖A12345\n号牌种类: 02\n发动机号: E58231") && shown.contains("中文品牌: 大众") && shown.contains("车辆来源: 国产") && !shown.contains("违章记录"));

		Robolectric.buildActivity(vehicleinfo.class, next.putExtra("engine", "E00000")).setup();
		testkit.run(0);
		assertTrue(dialog().contains("登记证书或车辆识别代号输入错误"));
	}

	@Test
	public void backClosesAndDropsRunningQuery() throws Exception {
		open("1", "A12345", "02", "E58231");
		testkit.tick(0);
		title(0).performClick();
		assertTrue(act.isFinishing());
		testkit.run(2);
		assertEquals("查询(1)\n", testkit.texts(title(2)));
		assertEquals(0, ((ViewGroup) row(4)).getChildCount());
		assertEquals("", testkit.texts(row(2)));
		assertEquals(0, new database().getWfs(1).size());

		open("1", "A12345", "02", "E58231");
		act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(act.isFinishing());
	}

	@Test
	public void siteDownShowsDialogAndCountsFailure() throws Exception {
		sites.stop();
		try {
			open("1", "A12345", "02", "E58231");
			testkit.run(2);
			assertEquals("连接服务器出现错误，请稍候再试。。。", dialog());
			assertEquals(1, count("fail"));
		} finally {
			sites.start();
		}
	}

	@Test
	public void wfdoTakesFineAndPointsFromEachRecordsBehaviour() {
		http h = new http();
		h.wfdo("<table id=\"SearchResult\"><tr><td>违法行为</td><td>驾驶机动车不按规定使用安全带的</td></tr>"
				+ "<tr><td>序号</td><td>1</td><td>违法时间</td><td>t1</td><td>违法地点</td><td>d1</td></tr><tr><td>采集机关</td><td>g1</td></tr>"
				+ "<tr><td>违法行为</td><td>机动车违反禁止标线指示的</td></tr>"
				+ "<tr><td>序号</td><td>2</td><td>违法时间</td><td>t2</td><td>违法地点</td><td>d2</td></tr><tr><td>采集机关</td><td>g2</td></tr></table>");
		List<wfinfo> l = h.getbswfs();
		assertEquals(2, l.size());
		assertEquals("50 1 t1 驾驶机动车不按规定使用安全带的", l.get(0).fk + " " + l.get(0).jf + " " + l.get(0).sj + " " + l.get(0).xw);
		assertEquals("200 3 d2 g2", l.get(1).fk + " " + l.get(1).jf + " " + l.get(1).dd + " " + l.get(1).jg);
		//序号行在违法行为行之前
		h = new http();
		h.wfdo("<table id=\"SearchResult\"><tr><td>序号</td><td>1</td><td>违法时间</td><td>t1</td><td>违法地点</td><td>d1</td></tr>"
				+ "<tr><td>违法行为</td><td>机动车违反禁止标线指示的</td></tr><tr><td>采集机关</td><td>g1</td></tr></table>");
		assertEquals("200 3 t1 g1", h.getbswfs().get(0).fk + " " + h.getbswfs().get(0).jf + " " + h.getbswfs().get(0).sj + " " + h.getbswfs().get(0).jg);
	}

	@Test
	public void wfinfoRefusesIncompleteRecord() {
		wfinfo w = new wfinfo();
		assertFalse(w.setvalue("皖A1<#>1<#>t<#>d<#>x<#>"));
		assertFalse(w.setvalue("皖A1<#>1<#> <#>d<#>x<#>200<#>3<#>g<#>"));
		assertEquals("", w.hphm + w.sj);
		assertTrue(w.setvalue("皖A1<#>1<#>t <#>d <#>x <#>200 <#>3 <#>g <#>"));
		assertEquals("皖A1 t d x 200 3 g", w.hphm + " " + w.sj + " " + w.dd + " " + w.xw + " " + w.fk + " " + w.jf + " " + w.jg);
	}

	@Test
	public void getdmLooksUpCodeTable() {
		wfdm dm = new database().getdm("驾驶机动车违反道路交通信号灯通行的");
		assertEquals("200/6", dm.fk + "/" + dm.jf);
		dm = new database().getdm("不在表里的行为");
		assertEquals("/", dm.fk + "/" + dm.jf);
	}
}
