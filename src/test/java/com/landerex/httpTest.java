/*
 * Runs the http query methods against the sites and checks which fields each fills, and which
 * state-8 message each failure path leaves. It also calls the parsing steps getinfo, getwf,
 * tabledo and getvehicle directly with hand-written HTML, so their cell positions are fixed here.
 */
package com.landerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import java.net.URLEncoder;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.sites;

@RunWith(RobolectricTestRunner.class)
public class httpTest {
	@Before
	public void setUp() throws Exception {
		testkit.setup();
	}

	/**
	 * Sets only the two identity fields, so cookie, captcha and results start at their defaults.
	 */
	private driver driver(String jszh, String dabh) {
		driver d = new driver();
		d.jszh = jszh;
		d.dabh = dabh;
		return d;
	}

	@Test
	public void driverScoreOn122WithCaptchaView() throws Exception {
		yzm2 y = new yzm2(Robolectric.buildActivity(Activity.class).setup().get());
		testkit.run(0);
		((EditText) ((ViewGroup) y.getChildAt(1)).getChildAt(1)).setText(sites.code(y.getCookie()));
		driver d = driver("340104199001011234", "340100123456");
		d.cookie = y.getCookie();
		d.yzm = y.getYZM();
		new http().getdriverinfo(d);
		assertEquals("0 C1 张明 6", d.state + " " + d.zjcx + " " + d.queryname + " " + d.ljjf);

		d = driver("340104199001011234", "340100123456");
		d.cookie = y.getCookie();
		// Picks a code that always differs from the right one, whichever it is.
		d.yzm = "0000".equals(y.getYZM()) ? "1111" : "0000";
		new http().getdriverinfo(d);
		assertEquals("8 验证码错误", d.state + " " + d.info);

		d = driver("340104199001019999", "340100123456");
		d.cookie = y.getCookie();
		d.yzm = y.getYZM();
		new http().getdriverinfo(d);
		assertEquals("8 驾驶证号或档案编号不正确", d.state + " " + d.info);

		d = driver("340104199001011234", "340100123456");
		new http().getdriverinfo(d);
		assertEquals("8 查询出现错误，请稍候再试。", d.state + " " + d.info);
	}

	@Test
	public void driverScoreOnAhjtxx() {
		driver d = driver("340104199001011234", "340100123456");
		new http().getdriverinfo20140728(d);
		assertEquals("0 C1 张明 6", d.state + " " + d.zjcx + " " + d.queryname + " " + d.ljjf);

		d = driver("340104199001011234", "340100000000");
		new http().getdriverinfo20140728(d);
		assertEquals("8 驾驶证号或档案编号输入错误,请检验输入后重试!", d.state + " " + d.info);

		d = driver("340104199001019999", "340100123456");
		new http().getdriverinfo20140728(d);
		assertEquals("8 没有符合条件的数据,查询结果为空,请确认驾驶证号正确性。", d.state + " " + d.info);

		//请求被中止时改用备用查询
		d = driver("340202198505055678", "340200654321");
		new http().getdriverinfo20140728(d);
		// The fallback leaves zjcx empty, hence the two spaces in the expected string.
		assertEquals("0  3", d.state + " " + d.zjcx + " " + d.ljjf);
	}

	@Test
	public void vehicleRegistrationDetails() {
		vehicle v = new vehicle();
		v.hphm = "皖B67890";
		v.hpzl = "01";
		v.engine = "K77019";
		new http().getvehicleinfo(v);
		assertEquals("0 解放 蓝 货运 芜湖顺达物流有限公司 芜湖市镜湖区 单位 2034-08-30 2019-08-30 是 国产", v.state + " " + v.中文品牌 + " " + v.车身颜色 + " " + v.使用性质
				+ " " + v.所有人 + " " + v.住所区划 + " " + v.所有权 + " " + v.强制报废 + " " + v.发牌日期 + " " + v.抵押标记 + " " + v.车辆来源);

		v.engine = "K00000";
		v.中文品牌 = "";
		new http().getvehicleinfo(v);
		assertEquals("8 登记证书或车辆识别代号输入错误,请检验输入后重试! ", v.state + " " + v.info + v.中文品牌);
		v = new vehicle();
		new http().getvehicleinfo(v);
		assertEquals("8 登记证书或车辆识别代号输入错误,请检验输入后重试! ", v.state + " " + v.info);

		http h = new http();
		StringBuilder sb = new StringBuilder("<h3>机动车基本信息</h3><table>");
		// This builds twenty cells, v0 to v19, after the heading. getinfo takes the owner from v19
		// and the other fields from the odd cells v1 to v17; even cells feed none of them.
		for(int i = 0; i < 20; i++){
			sb.append("<td class=\"c\">v" + i + "</td>");
		}
		h.getinfo(sb + "</table>");
		v = h.getvehicle();
		assertEquals("v19 v1 v3 v5 v7 v9 v11 v13 v15 v17", v.机动车所有人 + " " + v.号牌种类 + " " + v.号牌号码 + " " + v.中文品牌 + " " + v.车辆型号
				+ " " + v.车辆类型 + " " + v.车身颜色 + " " + v.检验有效期止 + " " + v.强制报废期止 + " " + v.机动车状态);
		h = new http();
		// A table without the heading leaves state 8.
		h.getinfo("<table></table>");
		assertEquals(8, h.getvehicle().state);
	}

	@Test
	public void hubeiSessionAndCheckCode() {
		vehicle v = new vehicle();
		v.cookie = "old=1; ";
		String t = new http().getweifa_troning(v);
		assertTrue(v.cookie, v.cookie.matches("sid=\\w+; "));
		assertTrue(t, t.startsWith(v.cookie.substring(4, v.cookie.length() - 2) + "%2F") && !t.contains("/"));
		assertTrue(new http().getsslcode().matches("\\d{4}"));
	}

	@Test
	public void backendCodeAndPost() throws Exception {
		assertEquals("200,6", new http().getdm("xw=" + URLEncoder.encode("驾驶机动车违反道路交通信号灯通行的", "UTF-8")));
		assertEquals("皖Z00001:第一行第二行", new http().post("http://m.app-backend.example/android/chat.asp", "{\"hphm\":\"皖Z00001\",\"msg\":\"第一行\\n第二行\"}"));
		sites.stop();
		try {
			assertEquals("", new http().getdm("xw=x"));
			assertEquals("", new http().post("http://m.app-backend.example/android/chat.asp", "{}"));
		} finally {
			sites.start();
		}
	}

	@Test
	public void monitoringTablesBecomeRecords() {
		String row = "<tr><td>0</td><td>1</td><td>t1</td><td>d1</td><td>驾驶机动车不按规定使用安全带的</td><td>g1</td></tr>";
		http h = new http();
		h.getwf("<Strong>违法信息</strong><table><tr class=\"h\"><td>a</td><td>序号</td><td>时间</td><td>地点</td><td>行为</td><td>机关</td></tr>" + row + "</table>");
		List<wfinfo> l = h.getbswfs();
		assertEquals(1, l.size());
		assertEquals("1 t1 d1 50 1 g1", l.get(0).xh + " " + l.get(0).sj + " " + l.get(0).dd + " " + l.get(0).fk + " " + l.get(0).jf + " " + l.get(0).jg);
		h = new http();
		h.tabledo("<table class=\"list\">" + row + row.replace("t1", "t2") + "</table>");
		assertEquals(2, h.getbswfs().size());
		assertEquals("t2", h.getbswfs().get(1).sj);
	}
}
