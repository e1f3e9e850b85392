/*
 * Holds a player's role and server details as public strings, plus two string constants naming
 * event types.
 */
package com.xl.data;

public class StarExtendDataInfo {
	public static final String Type_EnterGame = "Type_EnterGame";
	public static final String Type_LvUp = "Type_LvUp";
	public String type;
	public String userId;
	public String userSpar;
	public String userName;
	public String userVipLv;

	public String userLv;
	public String userPartyName;
	public String userServerId;
	public String userServerName;

}
