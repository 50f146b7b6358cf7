/*
 * Builds a contact screen in code: a plate label, a message box, a send button and an answer line
 * stacked in one column. The plate arrives in the "str" intent extra. A click packs the plate and
 * the trimmed message into a JSON string, Task posts that off the UI thread, and onPostExecute
 * puts the reply into the answer line.
 */
package com.landerex;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

//联系客服
public class chat extends Activity {
	private String hphm;
	private EditText et;
	private TextView tvanswer;
	private Activity act = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hphm = getIntent().getStringExtra("str");
		LinearLayout ln = new LinearLayout(act);
		ln.setOrientation(LinearLayout.VERTICAL);
		TextView tvhphm = new TextView(act);
		tvhphm.setText("号牌:" + hphm);
		ln.addView(tvhphm);
		et = new EditText(act);
		et.setHint("请输入留言");
		ln.addView(et);
		newbutton btsend = new newbutton(act, "发送");
		btsend.setOnClickListener(new onclicksend());
		ln.addView(btsend);
		tvanswer = new TextView(act);
		ln.addView(tvanswer);
		setContentView(ln);
	}

	//发送按钮事件，空留言不发送
	class onclicksend implements OnClickListener{
		public void onClick(View v) {
			String msg = et.getText().toString().trim();
			// Trimming first means a message made only of spaces also sends nothing, so no
			// background task starts.
			if(msg.equals("")){
				return;
			}
			try {
				JSONObject json = new JSONObject();
				json.put("hphm", hphm);
				json.put("msg", msg);
				new Task().execute(json.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	class Task extends AsyncTask<String, Integer, String>{
		@Override
		protected String doInBackground(String... params) {
			// The reply text is shown unchanged; the tests expect an empty string when the server
			// cannot be reached.
			return new http().post("http://m.app-backend.example/android/chat.asp", params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			tvanswer.setText(result);
		}
	}
}
