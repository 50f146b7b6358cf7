/*
 * Shows a captcha image from a traffic safety inquiry service and collects the answer the user
 * types. The constructor builds the hint and input row, the image and a status label, then starts
 * a load. Each load runs in an AsyncTask. Its background step first visits the inquiry page for
 * cookies, then requests the captcha with them and decodes the bytes. Its UI step shows the result
 * or a reload prompt. The cookie string kept in cookieStr and the uppercased input from getYZM are
 * what callers read afterwards. Cookie lists from both requests are logged under the tag test1.
 */
package com.landerex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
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

public class yzm2 extends LinearLayout{
	private LinearLayout 		rootLayout=this;
	private vehicle vehicleInfo=new vehicle();
	private String urlString="";
	private String Number;
	private LayoutParams fullLayoutParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.FILL_PARENT,	1.0F);
	/**
	 * The slot is as wide as stat.width and a quarter as tall: a width of 720 gives 720 by 180.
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
	public yzm2(Context context) {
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

		// A tap on either the image or the status label starts a new load, whether the last one
		// succeeded or failed.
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
        // The image stays hidden until onPostExecute receives a bitmap.
        captchaImage.setVisibility(View.GONE);
        ln2.addView(hintText,fullLayoutParams);
        ln2.addView(captchaInput,fullLayoutParams);
        this.addView(ln2,fullLayoutParams);
        this.addView(captchaImage, lpsiv);
        this.addView(tishi,lpsiv);

		// The first captcha is requested as the view is constructed.
		Reload();
	}

	public void setnone () {
		rootLayout.setVisibility(View.GONE);
	}
	/*加载验证码*/
	public void Reload() {
        // Each call builds a new Task, since an AsyncTask can execute only once. Running tasks are
        // not cancelled, and the "yzm" argument is never read.
        new Task().execute("yzm");
	}


	/**
	 * Requests the inquiry page only for its cookies and joins them as "name=value;" pairs, for
	 * example "a=1;b=2;". On any exception it returns "" and cookieStr is "" too.
	 */
	public String getcookie() {
        try {
            String strUrl = "http://service.122.cn/aqzx/xcw/inquiry/js";
            HttpGet httpget = new HttpGet(strUrl);
            httpget.setHeader("Referer", "http://service.122.cn/aqzx/xcw/inquiry/js");

            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse response = httpclient.execute(httpget);
            HttpEntity httpentity = response.getEntity();
            // The body is opened but not read; execute has already stored the cookies from the
            // response headers.
            httpentity.getContent();
            CookieStore mCookieStore = ((AbstractHttpClient) httpclient).getCookieStore();

            List<Cookie> cookies = mCookieStore.getCookies();
            Log.d("test1", mCookieStore.getCookies().toString());
            // Reset before joining so that an earlier load's cookies are not carried into this
            // string.
            cookieStr="";
            for (int i = 0; i < cookies.size(); i++) {
                cookieStr += cookies.get(i).getName() + "=" + cookies.get(i).getValue() + ";";
            }
            httpclient.getConnectionManager().shutdown();
            return cookieStr;
        } catch (Exception e) {
            e.printStackTrace();
            cookieStr = "";
        }
        return "";
	}
	

    /**
     * Returns null if any step throws or the bytes cannot be decoded; Task reads null as a failed
     * load.
     */
    private Bitmap loadRemoteImage() {
        // The timestamp parameter makes each request URL differ from the previous one.
        String imgUrl = "http://service.122.cn/captcha?nocache="+ System.currentTimeMillis();
        try {
            HttpGet httpget = new HttpGet(imgUrl);
            httpget.setHeader("Referer", "http://service.122.cn/aqzx/xcw/inquiry/js");
            httpget.setHeader("User-Agent", "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/35.0.1916.153 Safari/537.36");
            // getcookie runs inside this call, before the image request, so cookieStr afterwards
            // equals the Cookie header sent here.
            httpget.setHeader("Cookie", getcookie());
            // This is a fresh client, so its store starts empty and shares nothing with the client
            // used in getcookie.
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse response = httpclient.execute(httpget);
            HttpEntity httpentity = response.getEntity();
            InputStream is = httpentity.getContent();
            // The store holds only cookies set by the captcha response itself, since a manually
            // set Cookie header is not added to it.
            CookieStore mCookieStore = ((AbstractHttpClient) httpclient).getCookieStore();

            List<Cookie> cookies = mCookieStore.getCookies();
            Log.d("test1", mCookieStore.getCookies().toString());
            // The cookies read here are only logged; getCookie keeps returning those from
            // getcookie().
            String cookieStr1="";
            for (int i = 0; i < cookies.size(); i++) {
                cookieStr1 += cookies.get(i).getName() + "=" + cookies.get(i).getValue() + ";";
            }
            new system().p("获取到的COOKIE:" + cookieStr1);
            // The buffer starts at 4048 bytes and doubles whenever a bigger image needs it.
            byte[] imgData = new byte[4048];

            byte[] buffer = new byte[1024];
            int readLen = 0;
            int destPos = 0;
            while ((readLen = is.read(buffer))>0) {
                // Reads are at most 1024 bytes and the array is at least 4048, so one doubling
                // always suffices: 3500 bytes plus a 1024-byte read exceeds 4048 and grows it to
                // 8096.
                if (destPos + readLen > imgData.length) {
                    imgData = Arrays.copyOf(imgData, imgData.length * 2);
                }
                System.arraycopy(buffer, 0, imgData, destPos, readLen);
                destPos += readLen;
            }
            httpclient.getConnectionManager().shutdown();
            return BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
        } catch (Exception e) {
            // Logged before the trace, so the tag test1 shows the failure next to the cookie lists
            // logged earlier.
            Log.d("test1", "获取失败");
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
		 * Set on the worker thread by doInBackground and read on the UI thread by onPostExecute;
		 * null marks a failed load.
		 */
		Bitmap bitmap = null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The input is disabled during the load and is enabled again only on success, so a
			// failed load leaves it locked with the failure text.
			captchaInput.setText("获取验证码");
			captchaInput.setEnabled(false);
			captchaImage.setVisibility(View.GONE);
			tishi.setText("正在努力加载验证码");
			tishi.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// This branch also runs when the cookie fetch failed and the image request then failed
			// or returned bytes that could not be decoded.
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
		// Uppercases whatever the field holds, so "x7kq" gives "X7KQ"; before a successful load it
		// returns the status text.
		return captchaInput.getText().toString().toUpperCase();
	}
	/**
	 * Null until getcookie() first runs; "" after a failed fetch.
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
			// Each tap queues another load without stopping one already in progress.
			Reload();
		}
	}

    private String cookieStr;
}
