/*
 * Queries remote traffic-information web services for a driver's point total, a vehicle's
 * registration details and a vehicle's violation records, and parses the returned HTML or JSON
 * into the driver or vehicle object the caller passes in. Requests go out either through
 * DefaultHttpClient or as hand-built HTTP/1.1 text written to a raw Socket on port 80. Form pages
 * are first fetched with a GET to collect cookies and the hidden __VIEWSTATE and __EVENTVALIDATION
 * fields, which the following POST must send back. Each query method stores its argument in
 * currentDriver or vehicle, and the parse helpers write into those fields, so the argument must be
 * stored before any parser runs. Network and parse errors caught by the query methods are reported
 * by setting state to 8 and an info message on the target object; violation records collect in
 * bswfs.
 */
package com.landerex;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class http {
	private int xh = 0;
	private int retest = 0;
	/**
	 * Holds the target of the vehicle queries and the hidden form fields read by readref. Each
	 * vehicle method replaces it with its argument, so parsed values land on the caller's object.
	 */
	private vehicle vehicle = new vehicle();
	public String updateDataTime = "";
	/**
	 * Holds the driver being queried. The driver methods replace it with their argument before any
	 * request, because the referer helpers write the session cookie into it.
	 */
	private driver currentDriver = new driver();
	List<wfinfo> wdwfs = new ArrayList<wfinfo>();
	List<driverwfinfo> driverwfobjs = new ArrayList<driverwfinfo>();
	/**
	 * Holds the violation records appended by dzjkwfdo and wfdo. Nothing in this class clears it,
	 * so records from successive queries accumulate in one list.
	 */
	List<wfinfo> bswfs = new ArrayList<wfinfo>();
	List<NameValuePair> nvpsref = new ArrayList<NameValuePair>();
	
	/**
	 * Appends ref unchanged as the query string, so the caller must pass it already URL-encoded.
	 * Only the first line of the UTF-8 body is returned, and any failure returns an empty string.
	 * Connect and read timeouts are 10 seconds each.
	 */
	public String getdm(String ref){
		String strUrl = "http://m.app-backend.example/android/qwfdm.asp?" + ref;
		String result = "";
		try {
			HttpGet httpget = new HttpGet(strUrl); 
			HttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParams = httpclient.getParams();
			//请求超时
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			//读取超时
			HttpConnectionParams.setSoTimeout(httpParams, 10000);

			HttpResponse response = httpclient.execute(httpget);
			HttpEntity httpentity = response.getEntity();
			InputStream inputstream = httpentity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputstream,"UTF-8"));//将输入流转为字符流
			result = reader.readLine();
			Log.d("test1", "查询返回信息:" + result);
			reader.close();
			inputstream.close();
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		}
		return result;
	}
	
	/**
	 * POSTs jstr as a UTF-8 string entity with 20-second timeouts. All response lines are joined
	 * without their line breaks, and any failure returns an empty string.
	 */
	public String post(String strUrl,String jstr){
		StringBuilder sb = new StringBuilder();
		try {
			HttpPost httppost = new HttpPost(strUrl); 
			httppost.setEntity(new StringEntity(jstr, "UTF-8"));
			HttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParams = httpclient.getParams();
			//请求超时
			HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
			//读取超时
			HttpConnectionParams.setSoTimeout(httpParams, 20000);
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity httpentity = response.getEntity();
			InputStream inputstream = httpentity.getContent();
			// No charset is given here, so the body is decoded with the platform default charset,
			// unlike the UTF-8 request.
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputstream));
		    String str = "";
		    while ((str = reader.readLine()) != null) {
		        sb.append(str);
		    }
		}
		catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return sb.toString();
	}
	
	public String getsslcode(){ 
		// The current time in milliseconds goes into nocache, so every call requests a distinct
		// URL.
		String strUrl = "http://www.hbgajg.com/index.php?m=service&c=index&a=getcheckcode&nocache=" + (new Date()).getTime();
		String Referer = "http://m.hbgajg.com/";
		StringBuilder sb = new StringBuilder();
		try {
			HttpGet httpget = new HttpGet(strUrl); 
			httpget.setHeader("Referer",Referer);
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity httpentity = response.getEntity();
			InputStream inputstream = httpentity.getContent();
			
			CookieStore mCookieStore = ((AbstractHttpClient) httpclient).getCookieStore(); 
		    List<Cookie> cookies = mCookieStore.getCookies();
		    String cky = "";
		    // Each cookie is prepended, so the string lists the cookies as "name=value; " pairs in
		    // reverse store order.
		    for(int i=0;i<cookies.size();i++){
		    	cky=cookies.get(i).getName()+"=" + cookies.get(i).getValue() + "; " + cky;
		    }
			
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputstream,"utf-8"));
		    String str = "";
		    while ((str = reader.readLine()) != null) {
		        sb.append(str);
		    }
		    
		   }catch (Exception e) {
			   // Errors go to the shared vehicle object, and the method still returns whatever
			   // text was read before the failure, possibly empty.
			   vehicle.state = 8;
			   vehicle.info = "连接服务器出现错误，请稍候再试。。。";
			   e.printStackTrace();
			   
		   }
		return sb.toString();
	}
	
	/**
	 * Posts the driver's licence and file numbers in a fixed form body, with the driver's cookie,
	 * over a raw socket. It then scans the GBK reply for the accumulated-points line. It is also
	 * the fallback that the other form query calls when the server aborts a request.
	 */
	public void getdriverinfo2(driver driver){
		currentDriver = driver;
		StringBuilder sb = new StringBuilder();
		String data = "", host = "www.ahjtxx.com";
		data="__EVENTTARGET=dri1%24Button1&__EVENTARGUMENT=&__VIEWSTATE=%2FwEPDwULLTE4NDM2MDk0NzkPZBYCZg9kFg4CAw9kFgJmDxBkZBYBZmQCBQ9kFgJmDxBkZBYBZmQCBw8PFgIeB1Zpc2libGVnZGQCCQ9kFgJmDxBkZBYBZmQCCw9kFgJmDxBkZBYBZmQCEQ9kFgJmDxBkZBYBZmQCEw8PFgIfAGdkZGTXQkcm1k0ecHtNQxOIYo13LGlgLQ%3D%3D&dri1%24jszh=[JSZH]&dri1%24dabh=[DABH]&__EVENTVALIDATION=%2FwEWBAKJrYfOBAL2%2FZmFCQLc45qsCgLPr46pDo2T70S0CRoGpQc7Mkk6L6mqr9YF";
		// Both values are percent-encoded in UTF-8 before insertion, which keeps data pure ASCII.
		// Because of that, data.length() in the Content-Length header equals the byte count.
		data = data.replace("[JSZH]", formEncode(driver.jszh));
		data = data.replace("[DABH]", formEncode(driver.dabh));
		try{
			Socket s = new Socket(host, 80);
			OutputStream out = s.getOutputStream();		
	        PrintWriter output = new PrintWriter(out, true);		
	        sb.append("POST /ahnews/QueryDefault.aspx?pid=1&id=4&title=%u9a7e%u9a76%u4eba%u6263%u5206%u67e5%u8be2 HTTP/1.1\r\n");
	        sb.append("Host: www.ahjtxx.com\r\n");
	        sb.append("Connection: keep-alive\r\n");
	        sb.append("Content-Length: " + data.length() + "\r\n");
	        sb.append("Accept: text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8\r\n");
	        sb.append("Origin: http://www.ahjtxx.com\r\n");
	        sb.append("User-Agent: Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.27 (KHTML, like Gecko) Chrome/26.0.1386.0 Safari/537.27\r\n");
	        sb.append("Content-Type: application/x-www-form-urlencoded\r\n");
	        sb.append("Referer: http://www.ahjtxx.com/ahnews/QueryDefault.aspx?pid=1&id=4&title=%u9a7e%u9a76%u4eba%u6263%u5206%u67e5%u8be2\r\n");
	        sb.append("Accept-Encoding: sdch\r\n");
	        sb.append("Accept-Language: zh-CN,zh;q=0.8\r\n");
	        sb.append("Accept-Charset: GBK,utf-8;q=0.7,*;q=0.3\r\n");
	        // The cookie header ends with the blank line that separates headers from the body, and
	        // the form body follows directly.
	        sb.append("Cookie: " + driver.cookie + "\r\n\r\n");
	        sb.append(data);
			// Logs the complete request text, cookie included, through system().p.
			new system().p(sb.toString());
	        output.println(sb.toString());
	        
			BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(),"GBK"));
			String tmp;
			while(true){
				tmp = reader.readLine();
				if(tmp==null){
					break;
				}
	    		new system().p(tmp);
	    		//当前累计记分
				if(tmp.indexOf("目前累计记分") > -1){
					// The score is the text between the label and the following unit character on
					// the same line. The socket closes as soon as the score is found.
					currentDriver.ljjf = new str().getStr(tmp, "目前累计记分", "分");
					s.close();
					break;
				}
				// A page without the score line ends at </body>, leaving ljjf unchanged and no
				// error set.
				if(tmp.indexOf("</body>") > -1){
		    		reader.close();
					s.close();
			    	break;
			    }
			}
	     }
	     catch(UnknownHostException uke){
	    	 uke.printStackTrace();
	    	 driver.state = 8;
	    	 driver.info = "连接服务器出现错误，请确认手机联网是否正常。";	
	     }
	     catch (Exception e) {
	       e.printStackTrace();
	       driver.state = 8;
	       driver.info = "连接服务器出现错误，请稍候再试。。。";
	     }
	}
	
	
	/**
	 * Sends the licence number, file number and captcha as a UTF-8 form with the driver's cookie,
	 * and expects a JSON reply. The whole body, joined without line breaks, goes to
	 * driverinforead, which fills currentDriver.
	 */
	public void getdriverinfo(driver driver){
		currentDriver = driver;
		StringBuilder sb = new StringBuilder();
		try {
			BasicNameValuePair pair1 = new BasicNameValuePair("jszh",currentDriver.jszh);
			BasicNameValuePair pair2 = new BasicNameValuePair("dabh",currentDriver.dabh);
			BasicNameValuePair pair3 = new BasicNameValuePair("captcha",currentDriver.yzm);
			// qm and page are fixed values; only the first page is requested.
			BasicNameValuePair pair4 = new BasicNameValuePair("qm","wf");
			BasicNameValuePair pair5 = new BasicNameValuePair("page","1");
			List<NameValuePair> Pairs = new ArrayList<NameValuePair>();
			String url = "http://service.122.cn/m/publicquery/scores";
			Pairs.add(pair1);
			Pairs.add(pair2);
			Pairs.add(pair3);
			Pairs.add(pair4);
			Pairs.add(pair5);
			HttpPost httppost = new HttpPost(url);
			httppost.setHeader("Accept","application/json, text/javascript, */*; q=0.01");
			httppost.setHeader("Referer","http://service.122.cn/aqzx/xcw/inquiry/js");
			httppost.setHeader("User-Agent","Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/35.0.1916.153 Safari/537.36");
			httppost.setHeader("Cookie",currentDriver.cookie);
			HttpEntity requesthttpentity = new UrlEncodedFormEntity(Pairs, "UTF-8");
			httppost.setEntity(requesthttpentity);
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity httpentity = response.getEntity();
			InputStream inputstream = httpentity.getContent();

			BufferedReader reader = new BufferedReader(new InputStreamReader(inputstream,"UTF-8"));//将输入流转为字符流
			while(true){
				String line = reader.readLine();
				if (line == null){
					break;
				}
				new system().p(line);
				sb.append(line);
			}
			driverinforead(sb.toString());

		} catch (Exception e) {
			e.printStackTrace();
			driver.state = 8;
			driver.info = "连接服务器出现错误，请稍候再试。。。";
		}

	}
	
	/**
	 * Fetches the form page first for a fresh cookie and hidden fields, then posts them together
	 * with the licence and file numbers. It watches the reply for known error texts and falls back
	 * to getdriverinfo2 on an aborted request.
	 */
	public void getdriverinfo20140728(driver driver){
		currentDriver = driver;
		// This call writes the session cookie into currentDriver and the hidden fields into
		// vehicle. The assignment above must therefore come first, and the pairs below must be
		// built after it.
		getdriverref20140728();
		StringBuilder sb = new StringBuilder();
		String url = "http://www.ahjtxx.com/query/LicenseScoreLookup.aspx";
		BasicNameValuePair pair1 = new BasicNameValuePair("__EVENTTARGET","");
		BasicNameValuePair pair2 = new BasicNameValuePair("__EVENTARGUMENT","");
		BasicNameValuePair pair3 = new BasicNameValuePair("__VIEWSTATE",vehicle.VIEWSTATE);
		BasicNameValuePair pair4 = new BasicNameValuePair("input","");
		BasicNameValuePair pair5 = new BasicNameValuePair("input2","");
		BasicNameValuePair pair6 = new BasicNameValuePair("ctl00$CPHQueryForm$txtLicenseNo",currentDriver.jszh);
		BasicNameValuePair pair7 = new BasicNameValuePair("ctl00$CPHQueryForm$txtDocNo",currentDriver.dabh);
		BasicNameValuePair pair8 = new BasicNameValuePair("txtValidatCode$codeText","");
		// A form image button is submitted as its .x and .y click coordinates. These fixed values
		// mark the search button as the one pressed.
		BasicNameValuePair pair9 = new BasicNameValuePair("ctl00$CPHQueryForm$ibtnSearch.x","22");
		BasicNameValuePair pair10 = new BasicNameValuePair("ctl00$CPHQueryForm$ibtnSearch.y","14");
		BasicNameValuePair pair11 = new BasicNameValuePair("__EVENTVALIDATION",vehicle.EVENTVALIDATION);
		List<NameValuePair> Pairs = new ArrayList<NameValuePair>();
		Pairs.add(pair1);
		Pairs.add(pair2);
		Pairs.add(pair3);
		Pairs.add(pair4);
		Pairs.add(pair5);
		Pairs.add(pair6);
		Pairs.add(pair7);
		Pairs.add(pair8);
		Pairs.add(pair9);
		Pairs.add(pair10);
		Pairs.add(pair11);
		try {
			HttpEntity requesthttpentity = new UrlEncodedFormEntity(Pairs, "UTF-8");
			HttpPost httppost = new HttpPost(url);
			httppost.setHeader("Referer",url);
			httppost.setEntity(requesthttpentity);
			// This is the cookie just collected by the referer fetch, so the POST continues the
			// same server session.
			httppost.setHeader("Cookie",currentDriver.cookie);
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity httpentity = response.getEntity();
			InputStream inputstream = httpentity.getContent();

			BufferedReader reader = new BufferedReader(new InputStreamReader(inputstream,"UTF-8"));//将输入流转为字符流
			while(true){
				String line = reader.readLine();
				if (line == null){
					break;
				}
				new system().p(line);
				sb.append(line);
				if(line.indexOf("</html>") > -1){
					break;
				}

				if(line.indexOf("<strong><font color=red>请求被中止") > -1){
					//请求被中止时改用备用查询
					getdriverinfo2(currentDriver);
					// Returning here stops the partial page read so far from reaching
					// driverinforead; getdriverinfo2 reports its own result on currentDriver.
					return;
				}

				if(line.indexOf("版权所有") > -1){
					break;
				}
				// Known server messages end the method with state 8 and a message, and no parsing
				// takes place.
				if(line.indexOf("没有符合条件的数据,查询结果为空") > -1){
					driver.state = 8;
					driver.info = "没有符合条件的数据,查询结果为空,请确认驾驶证号正确性。";
					return;
				}
				if(line.indexOf("</HTML>") > -1){
					break;
				}
				if(line.indexOf("驾驶证号或档案编号输入错误") > -1){
					driver.state = 8;
					driver.info = "驾驶证号或档案编号输入错误,请检验输入后重试!";
					return;
				}										
			}
			// driverinforead expects JSON; a body that does not parse as JSON ends in its catch
			// branch with state 8.
			driverinforead(sb.toString());

		} catch(UnknownHostException uke){
			uke.printStackTrace();
			driver.state = 8;
			driver.info = "连接服务器出现错误，请确认手机联网是否正常。";
		} catch (Exception e) {
			e.printStackTrace();
			driver.state = 8;
			driver.info = "连接服务器出现错误，请稍候再试。。。";
		}
	}

	/**
	 * Expects an object with "code" and "message" keys, and a "data" object holding zjcx, xm and
	 * ljjf. Any code other than "200" copies the server's message into info with state 8.
	 */
	public void driverinforead(String jsonStr){
		try {

			JSONObject jsonObj = new JSONObject(jsonStr);
			if(jsonObj.getString("code").equals("200")){
				// The three fields are set one at a time. If "xm" is missing, for example, zjcx is
				// already set when the JSONException reaches the catch, and it stays set.
				currentDriver.zjcx = jsonObj.getJSONObject("data").getString("zjcx");
				currentDriver.queryname = jsonObj.getJSONObject("data").getString("xm");
				currentDriver.ljjf = jsonObj.getJSONObject("data").getString("ljjf");
			}
			else
			{
				currentDriver.state = 8;
				currentDriver.info = jsonObj.getString("message");
			}

		} catch (JSONException e) {

			e.printStackTrace();
			currentDriver.state=8;
			currentDriver.info="查询出现错误，请稍候再试。";
		}
	}
	
	/**
	 * Loads the root page over a raw socket and gathers every Set-Cookie value into veh.cookie. It
	 * returns the value of the hidden weifa_troning input, or the field's previous value if that
	 * input never appears.
	 */
	public String getweifa_troning(vehicle veh){ 
		vehicle = veh;
		String host = "m.hbgajg.com"; 
		// The cookie is reset so that only cookies from this response are kept.
		veh.cookie = "";
		
		StringBuilder sb = new StringBuilder();
		
		try {
			Socket s = new Socket(host, 80);
   
			OutputStream out = s.getOutputStream();
			PrintWriter output = new PrintWriter(out, true);

			sb.append("GET / HTTP/1.1\r\n");
			sb.append("Host: m.hbgajg.com\r\n");
			sb.append("Connection: keep-alive\r\n");
			sb.append("Content-Length: 0\r\n");
			sb.append("Accept: text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8\r\n");
			sb.append("Origin: http://m.hbgajg.com/\r\n");
			sb.append("User-Agent: Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.27 (KHTML, like Gecko) Chrome/26.0.1386.0 Safari/537.27\r\n");
			sb.append("Content-Type: application/x-www-form-urlencoded\r\n");
			sb.append("Referer: http://m.hbgajg.com/\r\n");
			sb.append("Accept-Encoding: sdch\r\n"); 
			sb.append("Accept-Language: zh-CN,zh;q=0.8\r\n");
			sb.append("Accept-Charset: GBK,utf-8;q=0.7,*;q=0.3\r\n\r\n");
			
			output.println(sb.toString());

			BufferedReader input = new BufferedReader(new InputStreamReader(s.getInputStream(), "GBK"));
			while (true) {
				String line = input.readLine();
				if (line == null) {
					break;
				}
				
				if (line.indexOf("Set-Cookie:") > -1) {					
					// The appended ";" ensures indexOf finds a semicolon even when a cookie has no
					// attributes. For example, "Set-Cookie: a=1" becomes "Set-Cookie: a=1;" and
					// yields "a=1".
					line += ";";
					// The offset 12 is the length of "Set-Cookie: ", so this assumes the header
					// starts the line. "Set-Cookie: a=1; path=/" yields "a=1", which is stored as
					// "a=1; ".
					String lt = line.substring(12, line.indexOf(";"));
					veh.cookie += lt + "; ";
				}
				if (line.indexOf("weifa_troning") > -1) {
					veh.weifa_troning = new str().getStr(line, "<input name=\"weifa_troning\" type=\"hidden\" value=\"", "\"/>");
					// Each slash in the value becomes %2F; all other characters are kept as
					// returned.
					veh.weifa_troning = veh.weifa_troning.replace("/","%2F");
					input.close();
					s.close();
					break;
				}
			}
			s.close();
		}
		catch (UnknownHostException uke) {
			uke.printStackTrace();
			vehicle.state = 8;
			vehicle.info = "连接服务器出现错误，请确认手机联网是否正常。";
		}
		catch (Exception e) {
			e.printStackTrace();
		    vehicle.state = 8;
		    vehicle.info  = "连接服务器出现错误，请稍候再试。。。";
		}
		return veh.weifa_troning;
	}
	
	/**
	 * Sends a GET with the plate, plate type and engine number in the query string, using the
	 * vehicle's cookie. It decodes the reply line by line, stops on known error texts, and
	 * otherwise passes the joined text to vehicleinforead.
	 */
	public void getvehicleinfo(vehicle veh) {	
		vehicle = veh;
		StringBuilder sb = new StringBuilder();
		String ref = "hphm=[HPHM]&cllx=[HPZL]&djzs=[ENGINE]&strChlName=%e6%9c%ba%e5%8a%a8%e8%bd%a6%e7%99%bb%e8%ae%b0%e4%bf%a1%e6%81%af";
		// The prefix and number are encoded separately and joined. For example, "A" and "B 12"
		// give "AB+12", because URLEncoder turns a space into "+".
		ref = ref.replace("[HPHM]", formEncode(veh.sf) + formEncode(veh.hphm));
		ref = ref.replace("[YZM]", veh.yzm);
		ref = ref.replace("[ENGINE]", formEncode(veh.engine));
		ref = ref.replace("[HPZL]", formEncode(veh.hpzl));
		try { 
			Socket s = new Socket("www.ahjtxx.com", 80);
			OutputStream out = s.getOutputStream();
            PrintWriter output = new PrintWriter(out, true);
            
            sb.append("GET /wap/CXFW/FrmjdcdjxxDetail.aspx?" + ref + " HTTP/1.1\r\n");
            sb.append("Host: www.ahjtxx.com\r\n");
            sb.append("Connection: keep-alive\r\n");
            sb.append("Content-Length: 0\r\n");
            sb.append("Accept: text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8\r\n");
            sb.append("Origin: http://www.ahjtxx.com\r\n");
            sb.append("User-Agent: Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.27 (KHTML, like Gecko) Chrome/26.0.1386.0 Safari/537.27\r\n");
            sb.append("Content-Type: application/x-www-form-urlencoded\r\n");
            sb.append("Referer: http://www.ahjtxx.com/wap/CXFW/Frmjdcdjxx.aspx\r\n");
            sb.append("Accept-Encoding: sdch\r\n");
            sb.append("Accept-Language: zh-CN,zh;q=0.8\r\n");
            sb.append("Accept-Charset: GBK,utf-8;q=0.7,*;q=0.3\r\n");
            sb.append("Cookie: " + veh.cookie + "\r\n\r\n");
            output.println(sb.toString());
            // Starts false, so the status line and headers are decoded as GBK. Header text is
            // ASCII, so it reads the same either way.
            boolean is_charset = false;
			// Bytes are read one to one as ISO-8859-1 and each line is then decoded, so nothing the
			// reader has already buffered is lost when the charset changes.
			BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(),"ISO-8859-1"));
			StringBuilder sb1= new StringBuilder();
			while (true) {
				String line = reader.readLine();
				if (line == null) {
					break;
				}
				line = new String(line.getBytes("ISO-8859-1"), is_charset ? "UTF-8" : "GBK");
				sb1.append(line);
	    		// Once a UTF-8 content type is seen, later lines are decoded as UTF-8.
	    		if(line.indexOf("Content-Type: text/html; charset=utf-8") > -1 && is_charset == false){
	    			is_charset = true;
	    		} 
	    		
				// Only a line that is exactly the closing tag ends the read; a tag sharing a line
				// with other text does not.
				if(line.equals("</html>")){
		    		s.close();
			    	break;
			    }
	    		if(line.indexOf("punish建立数据库连接错误") > -1){
					vehicle.state = 8;
					vehicle.info = "交警查询服务器返回的错误：建立数据库连接错误！请稍候再试吧。";
					s.close();
					return;
				}
	    		if(line.indexOf("登记证书或车辆识别代号输入错误") > -1){
					vehicle.state = 8;
					vehicle.info = "登记证书或车辆识别代号输入错误,请检验输入后重试! ";
					reader.close();
					s.close();
					return;
				}
	    		// A server-side null-reference error gets the same wrong-input message as the
	    		// explicit error text above.
	    		if(line.indexOf("Object reference not set to an instance of an object") > -1){
					vehicle.state = 8;
					vehicle.info = "登记证书或车辆识别代号输入错误,请检验输入后重试! ";
					reader.close();
					s.close();
					return;
				}
	    		new system().p(line);
			}
			s.close();
			// Parsing runs only after the stream ends or the closing tag is reached, and never
			// after an error marker.
			vehicleinforead(sb1.toString());
		} catch (Exception e) {
			e.printStackTrace();
		    vehicle.state = 8;
		    vehicle.info  = "连接服务器出现错误，请稍候再试。。。";
		}
	}	
	
	/**
	 * Percent-encodes value as UTF-8 bytes, with spaces as "+". UTF-8 is a charset every Java
	 * platform must support, so the catch branch is not expected to run.
	 */
	private static String formEncode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 * Each field is the text of the span whose id ends with the given label name, taken from just
	 * after the tag's closing quote and bracket up to </span>.
	 */
	public void vehicleinforead(String strtmp){
		vehicle.中文品牌 = new str().getStr(strtmp, "lblZWPP\">", "</span>");
		vehicle.车身颜色 = new str().getStr(strtmp, "lblCSYS\">", "</span>");
		vehicle.使用性质 = new str().getStr(strtmp, "lblSYXZ\">", "</span>");
		vehicle.所有人 = new str().getStr(strtmp, "lblSYR\">", "</span>");
		vehicle.住所区划 = new str().getStr(strtmp, "lblZSQH\">", "</span>");
		vehicle.所有权 = new str().getStr(strtmp, "lblSYQ\">", "</span>");
		vehicle.强制报废 = new str().getStr(strtmp, "lblQZBF\">", "</span>");
		vehicle.发牌日期 = new str().getStr(strtmp, "lblFPRQ\">", "</span>");
		vehicle.抵押标记 = new str().getStr(strtmp, "lblDYBJ\">", "</span>");
		vehicle.车辆来源 = new str().getStr(strtmp, "lblCLLY\">", "</span>");
	}
	
	/**
	 * Makes a GET with a random number in the query, so no cached reply is used. It stores the
	 * cookies the client received as "name=value;" pairs with no spaces; for example, two cookies
	 * give "a=1;b=2;". The body is not read.
	 */
	private void getcookiestr(vehicle veh){
		String imgUrl = "http://www.ahjtxx.com/query/CarIllegalLookup.aspx?txtValidatCode$codeText=c378910&___clientRandom=" + Math.random();
		 try   
		  {   
		    HttpGet httpget = new HttpGet(imgUrl); 
		    httpget.setHeader("Referer","http://www.ahjtxx.com/query/CarIllegalLookup.aspx");
			HttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParams = httpclient.getParams();
			//请求超时
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			//读取超时
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			
		    HttpResponse response = httpclient.execute(httpget);
		    HttpEntity httpentity = response.getEntity();
			InputStream inputstream = httpentity.getContent();//获取输入流（服务器返回的信息）
			 // The cookie store is already filled once execute returns, because the client
			 // processes response headers during execute, before the body is read.
			 CookieStore mCookieStore = ((AbstractHttpClient) httpclient).getCookieStore(); 
		        List<Cookie> cookies = mCookieStore.getCookies();
		        Log.d("test1",mCookieStore.getCookies().toString());
		        String cky = "";
		        for(int i=0;i<cookies.size();i++){
		        	cky=cky + cookies.get(i).getName()+"=" + cookies.get(i).getValue() +";";
		        }
		        veh.cookie = cky;
		new system().p("获取COOKIE:" + veh.cookie);
		}   
		catch (Exception e)   
		{   
			new system().p("获取失败");
			e.printStackTrace();
		}		
	}

	/**
	 * Works like the vehicle overload against the driver lookup page, but returns the cookie
	 * string. It returns an empty string on failure.
	 */
	private String getcookiestr(){
		String imgUrl = "http://www.ahjtxx.com/query/DriverIllegalLookup.aspx?txtValidatCode$codeText=c115952&___clientRandom=" + Math.random();
		String cky = "";
		 try   
		  {   
		    HttpGet httpget = new HttpGet(imgUrl); 
		    httpget.setHeader("Referer","http://www.ahjtxx.com/query/DriverIllegalLookup.aspx");
			HttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParams = httpclient.getParams();
			//请求超时
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			//读取超时
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			
		    HttpResponse response = httpclient.execute(httpget);
		    HttpEntity httpentity = response.getEntity();
			InputStream inputstream = httpentity.getContent();//获取输入流（服务器返回的信息）
			 CookieStore mCookieStore = ((AbstractHttpClient) httpclient).getCookieStore(); 
		        List<Cookie> cookies = mCookieStore.getCookies();
		        Log.d("test1",mCookieStore.getCookies().toString());
		        cky = "";
		        for(int i=0;i<cookies.size();i++){
		        	cky=cky + cookies.get(i).getName()+"=" + cookies.get(i).getValue() +";";
		        }
		new system().p("获取COOKIE:" + cky);
		    	return cky;
		}   
		catch (Exception e)   
		{   
			new system().p("获取失败");
			e.printStackTrace();
		}		
		return cky;
	}
	
	/**
	 * Fetches the violation query page and reads it up to the line holding </body>. readref then
	 * stores its hidden form fields on vehicle. Only failures set the vehicle's error state.
	 */
	private void getpostref(){
		StringBuilder sb = new StringBuilder();
		try {
			String strUrl = "http://www.ah122.cn/query/CarIllegalLookup.aspx";
			HttpGet httpget = new HttpGet(strUrl);
			httpget.setHeader("Referer",strUrl);
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity httpentity = response.getEntity();
			InputStream inputstream = httpentity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputstream,"UTF-8"));//将输入流转为字符流
			while(true){
				String str = reader.readLine();
				if(str == null) break;
				sb.append(str);
				if(str.indexOf("</body>") > -1){
					break;
				}
			}
			readref(sb.toString());
		} catch (Exception e) {
			vehicle.state = 8;
			vehicle.info = "连接服务器出现错误."+"请确认手机联网是否正常.";
			e.printStackTrace();
		}
	}
	
	/**
	 * Fetches the driver query page and stores its cookies on currentDriver. It reads the GBK body
	 * up to the line with "footerline" and passes the text to readref.
	 */
	private void getdriverref() {
		StringBuilder sb = new StringBuilder();
		try {
			String strUrl = "http://www.ahjtxx.com/ahnews/QueryDefault.aspx?pid=1&id=4";
			HttpGet httpget = new HttpGet(strUrl);
			httpget.setHeader("Referer","http://jiaojing.anhuinews.com/");
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity httpentity = response.getEntity();
			InputStream inputstream = httpentity.getContent();
			CookieStore mCookieStore = ((AbstractHttpClient) httpclient).getCookieStore(); 
	        List<Cookie> cookies = mCookieStore.getCookies();
	        Log.d("test1",mCookieStore.getCookies().toString());
	        String cky = "";
	        for(int i=0;i<cookies.size();i++){
	        	cky=cky + cookies.get(i).getName()+"=" + cookies.get(i).getValue() +";";
	        }
	        currentDriver.cookie = cky;
			
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputstream,"GBK"));//将输入流转为字符流
			while(true){
				String str = reader.readLine();
				if(str == null) break;
				sb.append(str);
				new system().p(str);
				if(str.indexOf("footerline") > -1){
					break;
				}
			}
			// The hidden fields land on the shared vehicle object even in this driver flow; that
			// is where the driver POST reads them.
			readref(sb.toString());
		} catch (Exception e) {
			vehicle.state = 8;
			vehicle.info = "连接服务器出现错误."+"请确认手机联网是否正常.";
			e.printStackTrace();
		}
	}
	
	/**
	 * Each value runs from after the field's id and value attribute up to the next double quote.
	 * The two logged values make it possible to see whether the page supplied them.
	 */
	private void readref(String html) {
		vehicle.EVENTTARGET = new str().getStr(html, "id=\"__EVENTTARGET\" value=\"", "\"");
		vehicle.VIEWSTATE = new str().getStr(html, "id=\"__VIEWSTATE\" value=\"", "\"");
		vehicle.EVENTARGUMENT = new str().getStr(html, "id=\"__EVENTARGUMENT\" value=\"", "\"");
		vehicle.EVENTVALIDATION = new str().getStr(html, "id=\"__EVENTVALIDATION\" value=\"", "\"");
		new system().p("VIEWSTATE=" + vehicle.VIEWSTATE);
		new system().p("EVENTVALIDATION=" + vehicle.EVENTVALIDATION);
	}

	/**
	 * Works like getdriverref against the licence score page, decoding the body as UTF-8.
	 * getdriverinfo20140728 calls it before building its POST.
	 */
	private void getdriverref20140728() {
		StringBuilder sb = new StringBuilder();
		try {
			String strUrl = "http://www.ahjtxx.com/query/LicenseScoreLookup.aspx";
			HttpGet httpget = new HttpGet(strUrl);
			httpget.setHeader("Referer",strUrl);
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity httpentity = response.getEntity();
			InputStream inputstream = httpentity.getContent();
			CookieStore mCookieStore = ((AbstractHttpClient) httpclient).getCookieStore(); 
	        List<Cookie> cookies = mCookieStore.getCookies();
	        Log.d("test1",mCookieStore.getCookies().toString());
	        String cky = "";
	        for(int i=0;i<cookies.size();i++){
	        	cky=cky + cookies.get(i).getName()+"=" + cookies.get(i).getValue() +";";
	        }
	        currentDriver.cookie = cky;
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputstream,"UTF-8"));//将输入流转为字符流
			while(true){
				String str = reader.readLine();
				if(str == null) break;
				sb.append(str);
				new system().p(str);
				if(str.indexOf("footerline") > -1){
					break;
				}
			}
			readref(sb.toString());
		} catch (Exception e) {
			vehicle.state = 8;
			vehicle.info = "连接服务器出现错误."+"请确认手机联网是否正常.";
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the cookies set by a GET of the violation query page as "name=value;" pairs, or an
	 * empty string on failure. The body is not read.
	 */
	public String getcookie(){
		try {
			String strUrl = "http://www.ah122.cn/query/CarIllegalLookup.aspx";
			 HttpGet httpget = new HttpGet(strUrl); 
			    httpget.setHeader("Referer",strUrl);
				HttpClient httpclient = new DefaultHttpClient();
				
			    HttpResponse response = httpclient.execute(httpget);
				HttpEntity httpentity = response.getEntity();
				InputStream inputstream = httpentity.getContent();//获取输入流(服务器返回的信息)
				CookieStore mCookieStore = ((AbstractHttpClient) httpclient).getCookieStore(); 
		        List<Cookie> cookies = mCookieStore.getCookies();
		        String cky = "";
		        for(int i=0;i<cookies.size();i++){
		        	cky=cky + cookies.get(i).getName()+"=" + cookies.get(i).getValue() +";";
		        }
		new system().p("cookie:" + cky);
				return cky;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}	
	}
	
	/**
	 * A narrower readref that fills only __VIEWSTATE and __EVENTVALIDATION on vehicle.
	 */
	private void readref20140728(String html) {
		vehicle.VIEWSTATE = new str().getStr(html, "id=\"__VIEWSTATE\" value=\"", "\"");
		vehicle.EVENTVALIDATION = new str().getStr(html, "id=\"__EVENTVALIDATION\" value=\"", "\"");
		new system().p("VIEWSTATE=" + vehicle.VIEWSTATE);
		new system().p("EVENTVALIDATION=" + vehicle.EVENTVALIDATION);
	}
		
	/**
	 * Collects a cookie and the hidden form fields with two separate GETs, then posts the plate,
	 * plate type, engine number and captcha. The reply goes to wfdo, which appends records to
	 * bswfs.
	 */
	public void getwfinfo(vehicle veh){	
		vehicle = veh;
		vehicle.cookie = getcookie();
		// This must run before the pairs are built, because the pairs read the hidden fields that
		// getpostref stores on vehicle.
		getpostref();
		
		StringBuilder sb = new StringBuilder();

		String url = "http://www.ah122.cn/query/CarIllegalLookup.aspx";
		BasicNameValuePair pair1 = new BasicNameValuePair("__EVENTTARGET",vehicle.EVENTTARGET);
		BasicNameValuePair pair2 = new BasicNameValuePair("__EVENTARGUMENT",vehicle.EVENTARGUMENT);
		BasicNameValuePair pair3 = new BasicNameValuePair("__VIEWSTATE",vehicle.VIEWSTATE);
		BasicNameValuePair pair6 = new BasicNameValuePair("__EVENTVALIDATION",vehicle.EVENTVALIDATION);
		// The plate is taken from 号牌号码, which getvehinfo sets here, not from hphm.
		BasicNameValuePair pair7 = new BasicNameValuePair("ctl00$CPHQueryForm$CarIllegalRecords1$txtNumber",vehicle.号牌号码);
		BasicNameValuePair pair8 = new BasicNameValuePair("ctl00$CPHQueryForm$CarIllegalRecords1$ddlCategory",vehicle.hpzl);
		BasicNameValuePair pair9 = new BasicNameValuePair("ctl00$CPHQueryForm$CarIllegalRecords1$txtCode",vehicle.engine);
		BasicNameValuePair pair10 = new BasicNameValuePair("txtValidatCode$codeText",vehicle.yzm);
		BasicNameValuePair pair11 = new BasicNameValuePair("ctl00$CPHQueryForm$CarIllegalRecords1$ibtnSearch.x","35");
		BasicNameValuePair pair12 = new BasicNameValuePair("ctl00$CPHQueryForm$CarIllegalRecords1$ibtnSearch.y","12");
		List<NameValuePair> Pairs = new ArrayList<NameValuePair>();
		Pairs.add(pair1);
		Pairs.add(pair2);
		Pairs.add(pair3);
		Pairs.add(pair6);
		Pairs.add(pair7);
		Pairs.add(pair8);
		Pairs.add(pair9);
		Pairs.add(pair10);
		Pairs.add(pair11);
		Pairs.add(pair12);
		try {
			HttpEntity requesthttpentity = new UrlEncodedFormEntity(Pairs, "UTF-8");
			HttpPost httppost = new HttpPost(url);
			httppost.setHeader("Referer",url);
			httppost.setEntity(requesthttpentity);
			httppost.setHeader("Cookie",vehicle.cookie);
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity httpentity = response.getEntity();
			InputStream inputstream = httpentity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputstream,"UTF-8"));//将输入流转为字符流
			while(true){
				String line = reader.readLine();
				if (line == null){
					break;
				}
				sb.append(line);
				new system().p(line);
			}
			wfdo(sb.toString());
		} catch (Exception e) {
			e.printStackTrace();
			vehicle.state = 8;
			vehicle.info = "连接服务器出现错误，请稍候再试。。。";
		}
	}
	
	/**
	 * Posts the vehicle's captcha text with its cookie. Any reply other than exactly "1" after
	 * joining lines marks the vehicle with state 8 and a wrong-captcha message; for example, "1"
	 * followed by a newline still passes.
	 */
	private void checkcode() {
		StringBuilder sb = new StringBuilder();
		new system().p("检验验证码");
		String url = "http://user.ahjtxx.com/verifycode.action";
		BasicNameValuePair pair0 = new BasicNameValuePair("code",vehicle.yzm);
		List<NameValuePair> Pairs = new ArrayList<NameValuePair>();
		Pairs.add(pair0);
		try {
			HttpEntity requesthttpentity = new UrlEncodedFormEntity(Pairs, "UTF-8");
			HttpPost httppost = new HttpPost(url);
			httppost.setHeader("Referer","http://user.ahjtxx.com/ahw_jdcwfxxcxResult.action");
			httppost.setEntity(requesthttpentity);
			httppost.setHeader("Cookie",vehicle.cookie);
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity httpentity = response.getEntity();
			InputStream inputstream = httpentity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputstream,"UTF-8"));//将输入流转为字符流
			while(true){
				String line = reader.readLine();
				if (line == null){
					break;
				}
				sb.append(line);
				new system().p(line);
			}
			if(sb.toString().equals("1") == false){
				vehicle.state = 8;
				vehicle.info = "验证码输入错误,请返回重新查询。";
			}
			new system().p("检验验证码结束");
		} catch (Exception e) {
			e.printStackTrace();
			vehicle.state = 8;
			vehicle.info = "连接服务器出现错误，请稍候再试。。。";
		}	
	}
	
	public void getwf(String userStr){
		// Takes the table that follows the violation heading, then strips line breaks, tabs and
		// &nbsp; so that rows can be split by tag text.
		String resultTable = new str().getStr(userStr,"<Strong>违法信息</strong>","</table>");
		resultTable = resultTable.replace("\n", "");
		resultTable = resultTable.replace("\t", "");
		resultTable = resultTable.replace("\r", "");
		resultTable = resultTable.replace("&nbsp;", "");
		// A tr tag with at least two characters of attributes becomes "<tr>"; for example, "<tr
		// class=a>" becomes "<tr>". A bare "<tr>" does not match and stays as it is.
		Pattern p0 = Pattern.compile("<tr[^>]+.>");
		resultTable = p0.matcher(resultTable).replaceAll("<tr>");
		resultTable = resultTable.trim();
		// The same rewrite for upper-case TR tags, so both forms split on "<tr>".
		resultTable = Pattern.compile("<TR[^>]+.>").matcher(resultTable).replaceAll("<tr>").trim();
		List<String> trs = new str().getArrayStr(resultTable, "<tr>", "</tr>");
		// Starts at index 1, skipping the first row.
		for(int i=1; i<trs.size(); i++){
			dzjkwfdo(trs.get(i));
		}
	}
	
	public void getinfo(String userStr){
		Log.d("test1", "接收到的信息:"+userStr);
		// A reply under 100 characters counts as empty. For example, a 99-character reply sets
		// state 8 instead of being parsed.
		if(userStr.length()<100){
			vehicle.state = 8;
			vehicle.info = "交警查询服务器出现故障，服务器未返回任何数据。请稍候再试。";
		}else{
			String tmp = new str().getStr(userStr, "机动车基本信息", "</table>");
			getvehinfo(tmp);
		}
	}
	
	public void getvehinfo(String userStr){
		String resultTable = userStr.replace("\n", "").replace("\t", "").replace("\r", "").replace("&nbsp;", "");
		// Attributes are stripped from td tags so that every cell splits on "<td>".
		Pattern p = Pattern.compile("<td[^>]+.>");
		resultTable = p.matcher(resultTable).replaceAll("<td>").trim();
		List<String> tds = new str().getArrayStr(resultTable, "<td>", "</td>");
		// Indexes up to 19 are read, so at least 20 cells are required; each value follows its
		// label cell.
		if(tds.size()>19){
			vehicle.机动车所有人 = tds.get(19);
			vehicle.号牌种类 = tds.get(1);
			vehicle.号牌号码 = tds.get(3);
			vehicle.中文品牌 = tds.get(5);
			vehicle.车辆型号 = tds.get(7);
			vehicle.车辆类型 = tds.get(9);
			vehicle.车身颜色 = tds.get(11);
			vehicle.检验有效期止 = tds.get(13);
			vehicle.强制报废期止 = tds.get(15);
			vehicle.机动车状态 = tds.get(17);
		}
	}

	/**
	 * Removes opening table tags with attributes, then sends every row, the first one included, to
	 * dzjkwfdo.
	 */
	public void tabledo(String userStr){
		Pattern p = Pattern.compile("<table.[^>]+.>");
		userStr = p.matcher(userStr).replaceAll("").trim();	
		List<String> trs = new str().getArrayStr(userStr, "<tr>", "</tr>");
		for(int i=0; i<trs.size(); i++){
			dzjkwfdo(trs.get(i));
		}
	}
	
	/**
	 * Only rows with exactly six cells produce a record; the others are ignored. Cell 4, the
	 * behaviour text, is looked up through database().getdm for the fine and the points.
	 */
	public void dzjkwfdo(String userStr){
		Pattern p = Pattern.compile("<td[^>]+.>");
		String resultTable = p.matcher(userStr).replaceAll("<td>").trim().replace("</b>","").replace("<b>","");
		List<String> tds = new str().getArrayStr(resultTable, "<td>", "</td>");
		if(tds.size() == 6){
			wfinfo wf = new wfinfo();
			String hphm = vehicle.号牌号码+"<#>";
			String xh = tds.get(1)+"<#>";
			String sj = tds.get(2)+"<#>";
			String dd = tds.get(3)+"<#>";
			String xw = tds.get(4)+"<#>";
			String jg = tds.get(5)+"<#>";
			Log.d("test1", "违法信息:" + tds.get(4));
			wfdm dm = new database().getdm(tds.get(4));
			String fk = dm.fk+"<#>";
			String jf = dm.jf+"<#>";
			
			// Fields are joined with "<#>" after each one, in the order plate, number, time,
			// place, behaviour, fine, points, agency. The agency from cell 5 comes last. The
			// record is added whatever setvalue returns.
			wf.setvalue(hphm+xh+sj+dd+xw+fk+jf+jg);
			bswfs.add(wf);
		}
	}
	
	public List<wfinfo> getwdwfs(){
		return wdwfs;		
	}
	
	/**
	 * Returns the live list, so callers see later additions and their own changes reach this
	 * object.
	 */
	public List<wfinfo> getbswfs(){
		return bswfs;
	}
	
	public vehicle getvehicle() {
		return vehicle;
	}
	
	/**
	 * Rows are read as a sequence: a six-cell row sets number, time and place, a "违法行为" row sets
	 * the behaviour with its fine and points, and a "采集机关" row emits a record from the values
	 * held at that point.
	 * Reordering the checks below changes which values are combined.
	 */
	public void wfdo(String userStr){
		// These values carry over from row to row. A record emitted before any six-cell row has
		// empty number, time and place.
		String xw = "", xh = "", sj = "", dd = "", fk = "", jf = "";
		// Only the table that follows the "SearchResult" marker is parsed.
		String resultTable = new str().getStr(userStr,"\"SearchResult\"","</table>");
		resultTable = new str().getSimpleStr(resultTable);
		List<String> trs = new str().getArrayStr(resultTable, "<tr>", "</tr>");
		for(int i=0; i<trs.size(); i++){
			List<String> tds = new str().getArrayStr(trs.get(i), "<td>", "</td>");
			for(int j=0; j<tds.size(); j++){
				new system().p(j+":"+tds.get(j));
			}
			//违法行为
			if(tds.size() == 2 && tds.get(0).equals("违法行为")){
				xw = tds.get(1);
				wfdm wd = new database().getdm(xw);
				fk = wd.fk;
				jf = wd.jf;
			}
			//采集机关
			if(tds.size() == 2 && tds.get(0).equals("采集机关")){
				String jg = tds.get(1);
				wfinfo wf = new wfinfo();
				// The plate and the number are followed by "<#>", and the later fields by " <#>".
				// For example, number "1" and time "t" appear as "1<#>t <#>". The record is kept
				// only when setvalue returns true.
				if(wf.setvalue(vehicle.号牌号码+"<#>"+
				xh+"<#>"+
				sj+" <#>"+
				dd+" <#>"+
				xw+" <#>"+
				fk+" <#>"+
				jf+" <#>"+
				jg+" <#>"
				)){
					bswfs.add(wf);
				}
			}
			// In a six-cell row, cells 1, 3 and 5 are taken as the number, the time and the place.
			if(tds.size() == 6){
				xh = tds.get(1);
				sj = tds.get(3);
				dd = tds.get(5);
			}
		}		
	}
	
}
