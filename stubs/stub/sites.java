/*
 * 替身(stand-in): 程序访问的外部网站在本机上的最小可用替代，监听 127.0.0.1:80。
 * 代替 www.ah122.cn(违法查询和验证码)、service.122.cn(验证码和驾驶人记分)、
 * www.ahjtxx.com(车辆登记信息和驾驶人记分页面)、m.hbgajg.com 和 www.hbgajg.com(湖北会话令牌和校验码)
 * 以及程序自己的后台 m.app-backend.example(违法代码和客服留言)。
 * 数据来自 stubs/data.txt，违法代码来自程序自己的 src/main/res/raw/wfdm.txt；
 * 每个回答都由请求和这些数据算出。主机名由 stubs/hosts(-Djdk.net.hosts.file)指向本机。
 */
package stub;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONObject;

public class sites {
	private static ServerSocket server;
	private static Thread acceptor;
	private static final SecureRandom random = new SecureRandom();
	//会话: sid -> {主机, 验证码}
	private static final Map<String, String[]> sessions = new HashMap<String, String[]>();
	private static final Map<String, List<String>> chats = new HashMap<String, List<String>>();
	private static final List<String[]> data = new ArrayList<String[]>();
	private static final Map<String, String[]> wfdm = new HashMap<String, String[]>();
	//请求头 Accept-Encoding 含 gzip 时回答压缩，和真网站一样
	private static final ThreadLocal<Boolean> gzip = new ThreadLocal<Boolean>();
	//3x5 点阵数字
	private static final String[] FONT = {"111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
			"111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

	public static synchronized void start() throws IOException {
		if(server != null){
			return;
		}
		if(data.isEmpty()){
			for(String line : Files.readAllLines(Paths.get("stubs/data.txt"))){
				if(!line.startsWith("#")) data.add(line.split("\\|"));
			}
			for(String line : Files.readAllLines(Paths.get("src/main/res/raw/wfdm.txt"))){
				String[] v = line.split("\t");
				wfdm.put(v[0], v);
			}
		}
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80));
		//accept 设超时: 关闭时信号未必能打断阻塞的 accept
		server.setSoTimeout(100);
		final ServerSocket ss = server;
		acceptor = new Thread(new Runnable() {
			public void run() {
				while(true){
					try {
						final Socket s = ss.accept();
						Thread h = new Thread(new Runnable() {
							public void run() { handle(s); }
						});
						h.setDaemon(true);
						h.start();
					} catch (SocketTimeoutException e) {
						//继续等待
					} catch (IOException e) {
						return;
					}
				}
			}
		});
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public static synchronized void stop() throws IOException {
		if(server != null){
			server.close();
			server = null;
			try {
				acceptor.join();
			} catch (InterruptedException e) {
			}
		}
	}

	//会话当前验证码(图片没人看得到，替身的调用者从这里取)
	public static synchronized String code(String cookie) {
		String[] s = session(cookie, null);
		return s == null ? null : s[1];
	}

	private static synchronized String[] session(String cookie, String host) {
		Matcher m = Pattern.compile("sid=(\\w+)").matcher(cookie == null ? "" : cookie);
		String[] s = m.find() ? sessions.get(m.group(1)) : null;
		return s != null && (host == null || s[0].equals(host)) ? s : null;
	}

	private static synchronized String newSession(String host) {
		String sid = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
		sessions.put(sid, new String[]{host, ""});
		return sid;
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while((c = in.read()) != -1 && c != '\n'){
			if(c != '\r') b.write(c);
		}
		return c == -1 && b.size() == 0 ? null : b.toString("ISO-8859-1");
	}

	private static void params(String s, Map<String, String> p) {
		for(String kv : s.split("&")){
			int i = kv.indexOf('=');
			if(i < 0) continue;
			p.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;//保留原文(如 %u 编码)
		}
	}

	private static void handle(Socket s) {
		try {
			InputStream in = new BufferedInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			// A request line with no target makes the split below throw, and the connection is
			// then closed without any reply, where an HTTP server would normally answer 400 Bad
			// Request.
			String[] rl = readLine(in).split(" ");
			Map<String, String> h = new HashMap<String, String>();
			String line;
			while((line = readLine(in)) != null && !line.isEmpty()){
				int i = line.indexOf(':');
				if(i > 0) h.put(line.substring(0, i).trim().toLowerCase(), line.substring(i + 1).trim());
			}
			if("100-continue".equalsIgnoreCase(h.get("expect"))){
				out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes("ISO-8859-1"));
				out.flush();
			}
			// Only Content-Length sizes the request body. A chunked body, which HTTP/1.1 servers
			// must accept, gives length 0 here, so its bytes are never read or parsed into
			// parameters.
			int len = h.containsKey("content-length") ? Integer.parseInt(h.get("content-length")) : 0;
			byte[] body = new byte[len];
			for(int n = 0, r; n < len && (r = in.read(body, n, len - n)) > 0; n += r);
			gzip.set(String.valueOf(h.get("accept-encoding")).contains("gzip"));
			String host = h.containsKey("host") ? h.get("host").split(":")[0] : "";
			String path = rl[1];
			Map<String, String> p = new HashMap<String, String>();
			if(path.contains("?")){
				params(path.substring(path.indexOf('?') + 1), p);
				path = path.substring(0, path.indexOf('?'));
			}
			String text = new String(body, "UTF-8");
			params(text, p);
			answer(out, host, rl[0], path, p, h.get("cookie"), text);
			out.flush();
			s.shutdownOutput();
			s.setSoTimeout(3000);
			while(in.read() != -1);
		} catch (Exception e) {
			//连接中断
		} finally {
			try { s.close(); } catch (IOException e) { }
		}
	}

	private static void reply(OutputStream out, String status, String type, String sid, byte[] b) throws IOException {
		String head = "HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\n" + (sid == null ? "" : "Set-Cookie: sid=" + sid + "; path=/\r\n");
		if(gzip.get()){
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			GZIPOutputStream g = new GZIPOutputStream(z);
			g.write(b);
			g.close();
			b = z.toByteArray();
			head += "Content-Encoding: gzip\r\n";
		}
		// Every reply carries Connection: close, and handle shuts the socket after one exchange.
		// Unlike a usual HTTP/1.1 server, no connection is kept open for further requests.
		head += "Content-Length: " + b.length + "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes("ISO-8859-1"));
		out.write(b);
	}

	private static void page(OutputStream out, String charset, String sid, String html) throws IOException {
		reply(out, "200 OK", "text/html; charset=" + charset, sid, html.getBytes(charset));
	}

	private static void json(OutputStream out, String code, String message, String[] d) throws Exception {
		JSONObject j = new JSONObject().put("code", code);
		if(d == null){
			j.put("message", message);
		}else{
			j.put("data", new JSONObject().put("zjcx", d[4]).put("xm", d[3]).put("ljjf", d[5]));
		}
		reply(out, "200 OK", "application/json; charset=utf-8", null, j.toString().getBytes("UTF-8"));
	}

	private static String form(String footer) {
		return "<html><body><form method=\"post\">\n"
				+ "<input type=\"hidden\" name=\"__EVENTTARGET\" id=\"__EVENTTARGET\" value=\"\" />\n"
				+ "<input type=\"hidden\" name=\"__EVENTARGUMENT\" id=\"__EVENTARGUMENT\" value=\"\" />\n"
				+ "<input type=\"hidden\" name=\"__VIEWSTATE\" id=\"__VIEWSTATE\" value=\"/wE" + Long.toHexString(random.nextLong()) + "\" />\n"
				+ "<input type=\"hidden\" name=\"__EVENTVALIDATION\" id=\"__EVENTVALIDATION\" value=\"/wE" + Long.toHexString(random.nextLong()) + "\" />\n"
				+ "</form>\n" + footer + "</body></html>\n";
	}

	//第一条种类为 kind 且各列(列号, 值)都相符的数据
	private static String[] find(String kind, Object... kv) {
		for(String[] d : data){
			boolean ok = d[0].equals(kind);
			for(int i = 0; ok && i < kv.length; i += 2) ok = d[(Integer) kv[i]].equals(kv[i + 1]);
			if(ok) return d;
		}
		return null;
	}

	//会话的新验证码图片
	private static void captcha(OutputStream out, String[] sess) throws IOException {
		if(sess == null){
			reply(out, "403 Forbidden", "text/plain", null, "no session".getBytes("ISO-8859-1"));
			return;
		}
		String code = String.format("%04d", random.nextInt(10000));
		synchronized(sites.class){
			sess[1] = code;
		}
		BufferedImage img = new BufferedImage(72, 30, BufferedImage.TYPE_INT_RGB);
		//浅色杂点底、深色杂点字，和真验证码一样(图片因此大于 4 KB)
		for(int x = 0; x < 72; x++) for(int y = 0; y < 30; y++) img.setRGB(x, y, 0x808080 | random.nextInt(0x1000000));
		for(int i = 0; i < 4; i++){
			String f = FONT[code.charAt(i) - '0'];
			for(int b = 0; b < 15; b++){
				if(f.charAt(b) == '1'){
					for(int dx = 0; dx < 4; dx++) for(int dy = 0; dy < 4; dy++) img.setRGB(6 + i * 16 + b % 3 * 4 + dx, 5 + b / 3 * 4 + dy, random.nextInt(0x1000000) & 0x3f3f3f);
				}
			}
		}
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(img, "png", b);
		reply(out, "200 OK", "image/png", null, b.toByteArray());
	}

	private static void answer(OutputStream out, String host, String method, String path, Map<String, String> p, String cookie, String body) throws Exception {
		boolean post = method.equals("POST");
		String key = host + path;
		if(key.equals("www.ah122.cn/query/CarIllegalLookup.aspx")){
			if(post){
				String f = "ctl00$CPHQueryForm$CarIllegalRecords1$";
				StringBuilder sb = new StringBuilder("<html><body>\n<table id=\"SearchResult\" class=\"result\">\n");
				if(find("V", 1, p.get(f + "txtNumber"), 2, p.get(f + "ddlCategory"), 3, p.get(f + "txtCode")) != null){
					int xh = 0;
					for(String[] w : data){
						if(w[0].equals("W") && w[1].equals(p.get(f + "txtNumber"))){
							sb.append("<tr><td class=\"t\">违法行为</td><td colspan=\"5\">" + w[4] + "</td></tr>\n");
							sb.append("<tr><td class=\"t\">序号</td><td>" + (++xh) + "</td><td class=\"t\">违法时间</td><td>" + w[2] + "</td><td class=\"t\">违法地点</td><td>" + w[3] + "</td></tr>\n");
							sb.append("<tr><td class=\"t\">采集机关</td><td colspan=\"5\">" + w[5] + "</td></tr>\n");
						}
					}
				}
				page(out, "utf-8", null, sb.append("</table>\n</body></html>\n").toString());
			}else if(p.containsKey("txtValidatCode$codeText")){
				captcha(out, session(cookie, host));
			}else{
				page(out, "utf-8", newSession(host), form(""));
			}
		}else if(key.equals("service.122.cn/aqzx/xcw/inquiry/js")){
			page(out, "utf-8", newSession(host), "<html><body>驾驶人记分查询</body></html>\n");
		}else if(key.equals("service.122.cn/captcha")){
			captcha(out, session(cookie, host));
		}else if(key.equals("service.122.cn/m/publicquery/scores") && post){
			String[] sess = session(cookie, host);
			String[] d = find("D", 1, p.get("jszh"), 2, p.get("dabh"));
			if(sess == null){
				page(out, "utf-8", null, "<html><body>会话已过期，请重新打开查询页面</body></html>\n");
			}else if(sess[1].equals("") || !sess[1].equalsIgnoreCase(p.get("captcha"))){
				json(out, "500", "验证码错误", null);
			}else if(d == null){
				json(out, "404", "驾驶证号或档案编号不正确", null);
			}else{
				json(out, "200", null, d);
			}
		}else if(key.equals("www.ahjtxx.com/wap/CXFW/FrmjdcdjxxDetail.aspx")){
			String[] v = find("V", 1, p.get("hphm"), 2, p.get("cllx"), 3, p.get("djzs"));
			StringBuilder sb = new StringBuilder("<html>\n<body>\n");
			if("".equals(p.get("hphm"))){
				sb.append("<div>Object reference not set to an instance of an object.</div>\n");
			}else if(v == null){
				sb.append("<div class=\"err\">登记证书或车辆识别代号输入错误</div>\n");
			}else{
				String[] ids = {"ZWPP", "CSYS", "SYXZ", "SYR", "ZSQH", "SYQ", "QZBF", "FPRQ", "DYBJ", "CLLY"};
				for(int i = 0; i < ids.length; i++){
					sb.append("<span id=\"ctl00_lbl" + ids[i] + "\">" + v[4 + i] + "</span>\n");
				}
			}
			page(out, "utf-8", null, sb.append("</body>\n</html>\n").toString());
		}else if(key.equals("www.ahjtxx.com/ahnews/QueryDefault.aspx")){
			if(post){
				String[] d = find("D", 1, p.get("dri1$jszh"), 2, p.get("dri1$dabh"));
				page(out, "gbk", null, "<html><body>\n" + (d == null ? "<div>没有找到该驾驶人的记分信息</div>\n"
						: "<div>驾驶人" + d[3] + "目前累计记分" + d[5] + "分</div>\n") + "</body></html>\n");
			}else{
				page(out, "gbk", newSession(host), form("<div class=\"footerline\">安徽交通信息网</div>\n"));
			}
		}else if(key.equals("www.ahjtxx.com/query/LicenseScoreLookup.aspx") && !post){
			//会话属于这一页: 别的页面的会话提交过来被拒绝
			page(out, "utf-8", newSession(key), form("<div class=\"footerline\">安徽交通信息网</div>\n"));
		}else if(key.equals("www.ahjtxx.com/query/LicenseScoreLookup.aspx")){
			String jszh = p.get("ctl00$CPHQueryForm$txtLicenseNo");
			String[] d = find("D", 1, jszh);
			String msg = null;
			if(session(cookie, key) == null || (d != null && d[6].equals("1"))){
				msg = "<strong><font color=red>请求被中止</font></strong>";
			}else if(d == null){
				msg = "没有符合条件的数据,查询结果为空";
			}else if(!d[2].equals(p.get("ctl00$CPHQueryForm$txtDocNo"))){
				msg = "驾驶证号或档案编号输入错误";
			}
			if(msg == null){
				json(out, "200", null, d);
			}else{
				page(out, "utf-8", null, "<html>\n<body>\n<div>" + msg + "</div>\n</body>\n</html>\n");
			}
		}else if(key.equals("m.hbgajg.com/")){
			String sid = newSession(host);
			page(out, "gbk", sid, "<html><body>\n<input name=\"weifa_troning\" type=\"hidden\" value=\"" + sid + "/" + Long.toHexString(random.nextLong()) + "\"/>\n</body></html>\n");
		}else if(key.equals("www.hbgajg.com/index.php") && "getcheckcode".equals(p.get("a"))){
			reply(out, "200 OK", "text/plain; charset=utf-8", null, String.format("%04d", random.nextInt(10000)).getBytes("UTF-8"));
		}else if(key.equals("m.app-backend.example/android/qwfdm.asp")){
			String[] d = wfdm.get(p.get("xw"));
			reply(out, "200 OK", "text/plain; charset=utf-8", null, ((d == null ? "," : d[1] + "," + d[2]) + "\r\n").getBytes("UTF-8"));
		}else if(key.equals("m.app-backend.example/android/chat.asp") && post){
			JSONObject j = new JSONObject(body);
			List<String> list;
			synchronized(chats){
				list = chats.get(j.getString("hphm"));
				if(list == null) chats.put(j.getString("hphm"), list = new ArrayList<String>());
				list.add(j.getString("msg"));
				list = new ArrayList<String>(list);
			}
			reply(out, "200 OK", "text/plain; charset=utf-8", null, (j.getString("hphm") + ":" + String.join("；", list)).getBytes("UTF-8"));
		}else{
			reply(out, "404 Not Found", "text/plain", null, "not found".getBytes("ISO-8859-1"));
		}
	}
}
