/*
 * Fine and points for one violation code. Both stay empty when the lookup finds nothing.
 */
package com.landerex;

//违法代码
public class wfdm {
	public String fk = "";//罚款
	public String jf = "";//记分
}
