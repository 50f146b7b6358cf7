/*
 * A mutable record passed to the driver-licence queries, which read jszh, dabh, cookie and yzm and
 * fill state, info, ljjf, zjcx and queryname.
 */
package com.landerex;

//驾驶人信息
public class driver {
	public String jszh = "";//驾驶证号
	public String dabh = "";//档案编号
	public String yzm = "";
	public String cookie = "";
	public int state = 0;//8为查询失败
	public String info = "";
	public String ljjf = "";//累计记分
	public String zjcx = "";//准驾车型
	public String queryname = "";
}
