/*
 * One violation record, filled from a <#>-separated line by setvalue.
 */
package com.landerex;

//一条违法记录
public class wfinfo {
	public String hphm = "";
	public String xh = "";//序号
	public String sj = "";//违法时间
	public String dd = "";//违法地点
	public String xw = "";//违法行为
	public String fk = "";//罚款
	public String jf = "";//记分
	public String jg = "";//采集机关

	//按<#>拆分:号牌、序号、时间、地点、行为、罚款、记分、机关
	public boolean setvalue(String value){
		// The -1 limit keeps trailing empty fields. A line needs at least eight fields and a
		// non-blank time; otherwise no field is assigned and the method returns false.
		String[] v = value.split("<#>", -1);
		if(v.length < 8 || v[2].trim().equals("")){
			return false;
		}
		hphm = v[0].trim();
		xh = v[1].trim();
		sj = v[2].trim();
		dd = v[3].trim();
		xw = v[4].trim();
		fk = v[5].trim();
		jf = v[6].trim();
		jg = v[7].trim();
		return true;
	}
}
