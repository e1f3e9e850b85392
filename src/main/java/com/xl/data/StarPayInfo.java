/*
 * Holds one payment request as public string fields: player and server details, item and order
 * ids, price, pay type and openid.
 */
package com.xl.data;

public class StarPayInfo {
	public String userId;
	public String userPartyName;
	public String userSpar;
	public String userName;
	public String userVipLv;
	public String userLv;
	public String userServerId;
	public String userServerName;
	public String fpid;
	public String cporderid;
	public String price;
	public String productName;
	public String productInfo;
	public String paytype;
	public String openid;

}
