/*
 * Robolectric tests for the custom widgets: the two captcha views, the plate-type spinner, the
 * lamp and bar progress views, and the press-styled button. Each test gets a fresh Activity as its
 * Context, and views that fetch something are checked only after testkit.run. Tests that stop the
 * sites restart them in a finally block, so later tests find them running.
 */
package com.landerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.anhwz.R;

import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.sites;

@RunWith(RobolectricTestRunner.class)
public class controlsTest {
	private Activity act;

	@Before
	public void setUp() throws Exception {
		testkit.setup();
		act = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Drawables loaded from the same resource share a constant state, so this tells which
	 * background resource is set.
	 */
	private boolean shows(View v, int drawable) {
		return v.getBackground().getConstantState() == act.getResources().getDrawable(drawable).getConstantState();
	}

	/**
	 * Reaches the EditText by position: child 1 of the view, then child 1 inside that, following
	 * the layout noted below.
	 */
	private EditText input(LinearLayout y) {
		return (EditText) ((ViewGroup) y.getChildAt(1)).getChildAt(1);
	}

	//子视图: 1 提示和输入, 2 图片, 3 状态行
	private void loadsCaptcha(LinearLayout y, Supplier<String> cookie, Supplier<String> code) throws Exception {
		act.setContentView(y);
		testkit.run(0);
		ImageView img = (ImageView) y.getChildAt(2);
		assertTrue(input(y).isEnabled());
		assertEquals("", input(y).getText().toString());
		assertEquals(View.VISIBLE, img.getVisibility());
		assertNotNull(img.getDrawable());
		assertEquals(stat.width + "x" + stat.width / 4, img.getLayoutParams().width + "x" + img.getLayoutParams().height);
		String first = cookie.get();
		assertNotNull(sites.code(first));
		img.performClick();
		testkit.run(0);
		assertNotEquals(first, cookie.get());
		assertNotNull(sites.code(cookie.get()));
		input(y).setText("ab12");
		assertEquals("AB12", code.get());
	}

	@Test
	public void yzmLoadsCaptcha() throws Exception {
		yzm y = new yzm(act);
		loadsCaptcha(y, y::getCookie, y::getYZM);
	}

	@Test
	public void yzm2LoadsCaptcha() throws Exception {
		yzm2 y = new yzm2(act);
		loadsCaptcha(y, y::getCookie, y::getYZM);
	}

	@Test
	public void captchaSiteDownOffersRetry() throws Exception {
		// Both views start loading while the sites are down, so each shows 获取失败. in a disabled
		// input and a reload line. The sites are back up before that line is clicked, so the
		// reload must re-enable the input and show the image.
		sites.stop();
		LinearLayout[] views;
		try {
			views = new LinearLayout[]{new yzm(act), new yzm2(act)};
			testkit.run(0);
		} finally {
			sites.start();
		}
		for(LinearLayout y : views){
			TextView tishi = (TextView) y.getChildAt(3);
			assertEquals("获取失败.", input(y).getText().toString());
			assertFalse(input(y).isEnabled());
			assertEquals("点我重新加载", tishi.getText().toString());
			tishi.performClick();
			testkit.run(0);
			assertTrue(input(y).isEnabled());
			assertEquals(View.VISIBLE, y.getChildAt(2).getVisibility());
		}
	}

	@Test
	public void hpzlSelectsByCode() {
		// A new spinner starts on code 02. An unknown code such as 99 leaves the current selection
		// unchanged.
		hpzl h = new hpzl(act);
		assertEquals("02", h.getValue());
		h.setValue("16");
		assertEquals("16", h.getValue());
		assertEquals("16-教练汽车", ((Spinner) h.getChildAt(0)).getSelectedItem());
		h.setValue("99");
		assertEquals("16", h.getValue());
	}

	@Test
	public void progressBarLightsInTurnAndFillsBar() {
		// Child 0 holds three lamps plus a counter text at index 3. The expected lamps are red for
		// 5, yellow for 6, green for 7 and red again for 100. The counter pads to two digits, so 8
		// shows as 08 while 100 stays as it is.
		progressBar p = new progressBar(act);
		assertEquals(View.GONE, p.getVisibility());
		ViewGroup lamps = (ViewGroup) p.getChildAt(0);
		int[][] lit = {{R.drawable.dengr, R.drawable.deng, R.drawable.deng}, {R.drawable.deng, R.drawable.dengy, R.drawable.deng},
				{R.drawable.deng, R.drawable.deng, R.drawable.dengg}, {R.drawable.dengr, R.drawable.deng, R.drawable.deng}};
		int[] secs = {5, 6, 7, 100};
		for(int i = 0; i < 4; i++){
			p.setlight(secs[i]);
			assertEquals(View.VISIBLE, p.getVisibility());
			for(int j = 0; j < 3; j++){
				assertTrue(i + "," + j, shows(lamps.getChildAt(j), lit[i][j]));
			}
		}
		assertEquals("100", ((TextView) lamps.getChildAt(3)).getText().toString());
		p.setlight(8);
		assertEquals("08", ((TextView) lamps.getChildAt(3)).getText().toString());
		p.setNone();
		assertEquals(View.GONE, p.getVisibility());

		progressBar bar = new progressBar(act, 300);
		bar.setValue(42.7);
		View tv = ((ViewGroup) bar.getChildAt(0)).getChildAt(0);
		tv.measure(0, 0);
		assertEquals(117, tv.getMeasuredWidth());
	}

	@Test
	public void newbuttonPressesClicksAndShowsPlate() throws Exception {
		// Down shows the pressed background, and up or cancel restores the normal one. The click
		// is checked only after testkit.tick(0). A seven-character plate gets a middle dot after
		// two characters, while the six-character one is left as it is.
		newbutton b = new newbutton(act, "联系客服");
		boolean[] clicked = {false};
		b.setOnClickListener(v -> clicked[0] = true);
		act.setContentView(b);
		b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertTrue(shows(b, R.drawable.buttonoverbg));
		b.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
		assertTrue(shows(b, R.drawable.buttonbg));
		testkit.tick(0);
		assertTrue(clicked[0]);
		b.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_DOWN, 5, 5, 0));
		b.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_CANCEL, 5, 5, 0));
		assertTrue(shows(b, R.drawable.buttonbg));

		assertEquals("AB·12345\n", testkit.texts(new newbutton(act, "AB12345", "")));
		assertEquals("AB1234\n", testkit.texts(new newbutton(act, "AB1234", "")));
		b.setText("已发送");
		assertEquals("已发送\n", testkit.texts(b));
	}
}
