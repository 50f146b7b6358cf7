/*
 * Shows a captcha image from a vehicle violation inquiry page and collects the answer the user
 * types. The constructor lays out a row with a hint and an input field, then the image and a
 * status label, and starts loading at once. Each load runs in an AsyncTask. Its background step
 * first visits the inquiry page to gather cookies into cookieStr, then sends those cookies with
 * the image request and decodes the reply. Its UI step then shows the image or a failure message.
 * Callers read the answer with getYZM and the session cookies with getCookie, and a tap on the
 * image or the label loads a new captcha.
 */
package com.landerex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class yzm extends LinearLayout{
	private LinearLayout 		rootLayout=this;
	private vehicle vehicleInfo=new vehicle();
	private String urlString="";
	private String Number;
	private LayoutParams fullLayoutParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.FILL_PARENT,	1.0F);
	/**
	 * The slot is as wide as stat.width and a quarter as tall: a width of 480 gives 480 by 120.
	 * Both the image and the status label use it.
	 */
	private LayoutParams lpsiv =new LinearLayout.LayoutParams(stat.width,stat.width/4,	1.0F);
	
	private Context ctx;
	private TextView 	tvshow;
	private EditText 	captchaInput;
	private LinearLayout contentLayout;
	private ProgressBar progressBar;
	private ImageView 	captchaImage;
	private TextView 	hintText;
	private TextView 	tishi;
	private String ssl;
	private Cookie cookie;
	public yzm(Context context) {
		super(context);
		this.setBackgroundColor(Color.WHITE);
		ctx = context;
        tvshow=new TextView(ctx);
		/*初始化验证码相关控件*/
		captchaInput	= new EditText(ctx);
		contentLayout	= new LinearLayout(ctx);
		progressBar		= new ProgressBar(ctx);
		captchaImage	= new ImageView(ctx);
		hintText		= new TextView(ctx);
        tishi		= new TextView(ctx);

		// Both the image and the status label reload on tap, so the user can ask for a new captcha
		// after a success or after a failure.
		captchaImage.setOnClickListener(new onclickyzm());
		tishi.setOnClickListener(new onclickyzm());
		
        this.setOrientation(LinearLayout.VERTICAL);
        /* 添加到父容器*/
        this.addView(contentLayout,fullLayoutParams);
        
        /* 创建验证码内容布局*/
        LinearLayout ln2=new LinearLayout(ctx);

        hintText.setText("输入图中信息");
        hintText.setTextSize(16);
        tishi.setTextSize(18);
        tishi.setGravity(Gravity.CENTER);
        hintText.setGravity(Gravity.CENTER);
        // The image stays hidden until a bitmap arrives; onPostExecute is the only place that
        // shows it.
        captchaImage.setVisibility(View.GONE);
        ln2.addView(hintText,fullLayoutParams);
        ln2.addView(captchaInput,fullLayoutParams);
        this.addView(ln2,fullLayoutParams);
        this.addView(captchaImage, lpsiv);
        this.addView(tishi,lpsiv);

		// Loading starts as soon as the view is built, so callers need not call Reload first.
		Reload();
	}

	public void setnone () {
		rootLayout.setVisibility(View.GONE);
	}
	/*加载验证码*/
	public void Reload() {
        // An AsyncTask instance can run only once, so each reload builds a new Task. Earlier tasks
        // are not cancelled, and doInBackground ignores the "yzm" argument.
        new Task().execute("yzm");
	}


	/**
	 * Makes a plain GET of the inquiry page only to collect the cookies the server sets, then
	 * joins them as name=value; pairs: cookies a=1 and b=2 give "a=1;b=2;". On any exception it
	 * stores and returns "".
	 */
	public String getcookie() {
        try {
            String strUrl = "http://www.ah122.cn/query/CarIllegalLookup.aspx";
            HttpGet httpget = new HttpGet(strUrl);
            httpget.setHeader("Referer", "http://www.ah122.cn/query/CarIllegalLookup.aspx");

            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse response = httpclient.execute(httpget);
            HttpEntity httpentity = response.getEntity();
            // The body is opened but never read; the cookies are already in the client's store
            // once execute has processed the response headers.
            httpentity.getContent();
            CookieStore mCookieStore = ((AbstractHttpClient) httpclient).getCookieStore();

            List<Cookie> cookies = mCookieStore.getCookies();
            // Cleared before the loop so that a repeated call does not append to the cookies of an
            // earlier load.
            cookieStr="";
            for (int i = 0; i < cookies.size(); i++) {
                cookieStr += cookies.get(i).getName() + "=" + cookies.get(i).getValue() + ";";
            }
            new system().p("cookie:" + cookieStr);
            httpclient.getConnectionManager().shutdown();
            return cookieStr;
        } catch (Exception e) {
            e.printStackTrace();
            cookieStr = "";
        }
        return "";
	}
	

    /**
     * Returns the decoded captcha, or null when any request, read or decode step throws; the Task
     * treats null as a failed load.
     */
    private Bitmap loadRemoteImage() {
        try {
            String imgUrl = "http://www.ah122.cn/query/CarIllegalLookup.aspx?" +
                    "txtValidatCode$codeText=c23422&" +
                    "___clientRandom="+Math.random();
            HttpGet httpget = new HttpGet(imgUrl);
            httpget.setHeader("Referer", "http://www.ah122.cn/query/CarIllegalLookup.aspx");
            httpget.setHeader("User-Agent", "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/35.0.1916.153 Safari/537.36");
            // getcookie runs first, inside this call, so the image is fetched with the cookies of
            // a fresh page visit, and cookieStr then holds the same string that was sent.
            httpget.setHeader("Cookie", getcookie());
            // This is a new client with its own empty cookie store, so the Cookie header above is
            // the only way the page's cookies reach this request.
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse response = httpclient.execute(httpget);
            HttpEntity httpentity = response.getEntity();
            InputStream is = httpentity.getContent();
            // The buffer starts at 39936 bytes and doubles whenever a larger response needs it.
            byte[] imgData = new byte[1024 * 39];

            byte[] buffer = new byte[1024];
            int readLen = 0;
            int destPos = 0;
            while ((readLen = is.read(buffer))>0) {
                // Each read is at most 1024 bytes and the array holds at least 39936, so one
                // doubling always makes room: 39500 bytes plus a 1024-byte read grows it to 79872.
                if (destPos + readLen > imgData.length) {
                    imgData = Arrays.copyOf(imgData, imgData.length * 2);
                }
                System.arraycopy(buffer, 0, imgData, destPos, readLen);
                destPos += readLen;
            }
            httpclient.getConnectionManager().shutdown();
            return BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

	/**
	 * 显示 验证码
	 */
	class Task extends AsyncTask<String, Integer, String> {
		String result="";
		/**
		 * Written by doInBackground on the worker thread and read by onPostExecute on the UI
		 * thread; null means the load failed.
		 */
		Bitmap bitmap = null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The field shows a loading message and stays disabled while the request runs; only a
			// successful load enables it again.
			captchaInput.setText("获取验证码");
			captchaInput.setEnabled(false);
			captchaImage.setVisibility(View.GONE);
			tishi.setText("正在努力加载验证码");
			tishi.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null bitmap stands for every failure, because loadRemoteImage catches its own
			// exceptions and returns null.
			if (bitmap == null) {
				hintText.setVisibility(View.VISIBLE);
				captchaImage.setVisibility(View.GONE);
				captchaInput.setText("获取失败.");
				tishi.setText("点我重新加载");
				tishi.setVisibility(View.VISIBLE);
			} else {
				try {
					captchaImage.setImageBitmap(bitmap);
					captchaInput.setText("");
					captchaInput.setEnabled(true);
					captchaImage.setVisibility(View.VISIBLE);
					tishi.setVisibility(View.GONE);
				} catch (Exception e) {
					captchaImage.setVisibility(View.GONE);
					captchaInput.setText("获取失败.");
					tishi.setText("点我重新加载");
					tishi.setVisibility(View.VISIBLE);
					e.printStackTrace();
				}
			}
		}

		@Override
		protected String doInBackground(String... params) {
			bitmap=loadRemoteImage();
			return "";
		}
	}
	/**
	 * 获取输入的验证码，并且转成大写
	 */
	public String getYZM(){
		// Returns whatever the field holds, uppercased, so "ab3d" becomes "AB3D"; before a
		// successful load that is the loading or failure text.
		return captchaInput.getText().toString().toUpperCase();
    }
	/**
	 * Null until getcookie() first runs; "" after a failed fetch, like the cookie the captcha was
	 * then fetched with.
	 */
	public String getCookie(){
		return cookieStr;
	}
	/**支持点击刷新验证码
	 */
	class onclickyzm implements OnClickListener
	{
		@Override
		public void onClick(View arg0) {
			// Starts another load even if one is still running.
			Reload();
		}
	}

    private String cookieStr;
}
