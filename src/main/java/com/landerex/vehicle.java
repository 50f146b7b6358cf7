/*
 * A mutable record for one vehicle query. It holds the request inputs, session data, the hidden
 * form fields sent back to the site, and registration details. The http methods fill it, and
 * vehinfo reads it for display.
 */
package com.landerex;

//车辆信息
public class vehicle {
	public String id = "";
	public String sf = "";
	public String hpzl = "";
	public String hphm = "";
	public String engine = "";
	public String 号牌号码 = "";
	public String yzm = "";
	public String cookie = "";
	public String weifa_troning = "";
	public int state = 0;//8为查询失败
	public String info = "";
	/**
	 * A negative value means the count is unknown; vehicleinfo sets -1, and vehinfo then leaves
	 * the count out.
	 */
	public int wfs = 0;//违章条数
	//网页表单隐藏字段
	public String EVENTTARGET = "";
	public String VIEWSTATE = "";
	public String EVENTARGUMENT = "";
	public String EVENTVALIDATION = "";
	//登记信息
	public String 中文品牌 = "";
	public String 车身颜色 = "";
	public String 使用性质 = "";
	public String 所有人 = "";
	public String 住所区划 = "";
	public String 所有权 = "";
	public String 强制报废 = "";
	public String 发牌日期 = "";
	public String 抵押标记 = "";
	public String 车辆来源 = "";
	public String 机动车所有人 = "";
	public String 号牌种类 = "";
	public String 车辆型号 = "";
	public String 车辆类型 = "";
	public String 检验有效期止 = "";
	public String 强制报废期止 = "";
	public String 机动车状态 = "";
}
