/*
 * Implements the StarSDK hooks for the Beluga platform by starting the Beluga SDK's activities
 * from currentActivity. Initialisation copies AppId, ApiKey and the Google key into static fields,
 * which the login, pay and share paths then put into intent extras. Payment reads payJsonInfo and
 * picks Google billing, MOL or MyCard by its paytype. doGet sends a Google purchase and its
 * signature, Base64- and URL-encoded, to NotifyURL and returns the response body.
 */
package com.xl.lrbattle.beluga;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.hosengamers.beluga.belugakeys.Keys;
import com.xl.lrbattle.StarSDK;
import com.xl.lrbattle.StarSDKUtil;
import com.xl.utils.Base64;
import com.xl.utils.ResourceManager;
import com.xl.utils.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;

public class StarSDK_beluga extends StarSDK {

	/**
	 * Must run before login or pay, because those put these static values into their intents; init
	 * reports success ("0") right after the three reads.
	 */
	protected void OnInitHandler() {

		AppId = Utils.getObjectFromApplicationMetaData(currentActivity,
				"AppId").toString();
		Apikey = Utils.getObjectFromApplicationMetaData(currentActivity,
				"ApiKey").toString();
		GoogleBase64Key = Utils.getObjectFromApplicationMetaData(
				currentActivity, "GoogleBase64Key").toString();
		SendInitMessage("0");// 成功
	}

	protected void OnLoginHandler() {

		String PACKAGEID = currentActivity.getPackageName();
		String DialogTitle = "Warnings";
		String DialogMessage = "server in maintain...";
		boolean opendialog = false;
		// Logo and background both resolve the same drawable; getIdByName looks the id up by name
		// at run time.
		int GameLogo = ResourceManager.getIdByName(currentActivity, "drawable",
				"bg_pic");
		int GameBackground = ResourceManager.getIdByName(currentActivity,
				"drawable", "bg_pic");

		Intent myIntent = new Intent(currentActivity,
				com.hosengamers.beluga.loginpage.AuthClientActivity.class);
		myIntent.putExtra(Keys.AppID.toString(), AppId);
		myIntent.putExtra(Keys.ApiKey.toString(), Apikey);
		myIntent.putExtra(Keys.GameLogo.toString(), GameLogo);
		myIntent.putExtra(Keys.GameBackground.toString(), GameBackground);
		myIntent.putExtra(Keys.PackageID.toString(), PACKAGEID);
		myIntent.putExtra(Keys.ActiveMaintainDialog.toString(), opendialog);
		myIntent.putExtra(Keys.DialogMessage.toString(), DialogMessage);
		myIntent.putExtra(Keys.DialogTitle.toString(), DialogTitle);
		// Request code 100 makes the login result arrive in currentActivity's onActivityResult.
		currentActivity.startActivityForResult(myIntent, 100);
	}

	public static String Apikey;
	public static String AppId;
	public static String GoogleBase64Key;

	/**
	 * Set before any pay type is checked, so it becomes true even when paytype matches none of the
	 * three branches.
	 */
	public static boolean isPaying=false;
	@Override
	protected void OnPayHandler() {
		// In sandbox mode the price sent onward is overwritten with "1" before doGet reads it.
		if(sandbox){
			try {
				payJsonInfo.put("price", "1");
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}
		isPaying=true;
		final String paytype = payJsonInfo.optString("paytype");
		// Only "0", "1" and "2" launch anything; optString gives "" for a missing key, which
		// matches none of them.
		if (paytype.equals("0")) {
			// Google Pay
			String itemId = payJsonInfo.optString("fpid");
			String UserId = payJsonInfo.optString("openid");// 登录成功後的UserID
			System.out.println("GoogleBase64Key:" + GoogleBase64Key);
			Intent myIntent = new Intent(currentActivity,
					com.hosengamers.beluga.payment.iab.InAppBillingActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putString(
					com.hosengamers.beluga.payment.iab.InAppBillingActivity.base64EncodedPublicKey,
					GoogleBase64Key);
			mBundle.putString(
					com.hosengamers.beluga.payment.iab.InAppBillingActivity.ItemID,
					itemId);
			mBundle.putString(
					com.hosengamers.beluga.payment.iab.InAppBillingActivity.User_ID,
					UserId);

			// Add Server ,Role ,Order ID(自定義付款編號)
			mBundle.putString(
					com.hosengamers.beluga.payment.iab.InAppBillingActivity.Server,
					payJsonInfo.optString("userServerId"));
			mBundle.putString(
					com.hosengamers.beluga.payment.iab.InAppBillingActivity.Role,
					payJsonInfo.optString("userName"));
			mBundle.putString(
					com.hosengamers.beluga.payment.iab.InAppBillingActivity.Order,
					payJsonInfo.optString("cporderid"));
			myIntent.putExtras(mBundle);
			// Only this branch asks for a result, under the Beluga GBilling_REQUEST code; MOL and
			// MyCard use startActivity, so no result comes back here.
			currentActivity
					.startActivityForResult(
							myIntent,
							com.hosengamers.beluga.payment.iab.InAppBillingActivity.GBilling_REQUEST);
		} else if (paytype.equals("1")) {

			// MOL Pay
			String User_id = payJsonInfo.optString("openid");// 登入成功之後回傳的值
			String Game_ID = StarSDKUtil.getACId();// Beluga提供的gameID
			String PackageID = currentActivity.getPackageName();// 當前的包名
			// The ServerID extra is filled from fpid, and RoleName below from userId, exactly as
			// payJsonInfo holds them.
			String ServerID = payJsonInfo.optString("fpid");// 自訂伺服器編號
			String RoleName = payJsonInfo.optString("userId");// 角色名稱
			Intent myIntent = new Intent(currentActivity,
					com.hosengamers.beluga.payment.mol.MOLActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putString("UserId", User_id);
			mBundle.putString("gamerID", Game_ID);
			mBundle.putString("AppID", AppId);// Beluga提供的AppID
			mBundle.putString("PackageID", PackageID);
			mBundle.putString("ServerID", ServerID);// 伺服器編號
			mBundle.putString("RoleName", RoleName);// 角色名稱
			myIntent.putExtras(mBundle);
			currentActivity.startActivity(myIntent);
		} else if (paytype.equals("2")) {
			// MyCard Pay
			Intent myIntent = new Intent(currentActivity,
					com.hosengamers.beluga.payment.mycard.MyCardActivity.class);
			Bundle mBundle = new Bundle();
			String type = "type_small_payment";
			String uid = payJsonInfo.optString("openid");
			mBundle.putString("type", type);
			mBundle.putString(Keys.ApiKey.toString(), Apikey);
			mBundle.putString(Keys.AppID.toString(), AppId);
			mBundle.putString("uid", uid);
			mBundle.putString("tserver", StarSDKUtil.getACId());
			mBundle.putString("trol", payJsonInfo.optString("userId"));
			mBundle.putString("titem", payJsonInfo.optString("fpid"));
			// The order id is userId followed by the current time in milliseconds, so userId "42"
			// at 1234 ms gives "421234".
			mBundle.putString(
					"order",
					payJsonInfo.optString("userId")
							+ System.currentTimeMillis());
			myIntent.putExtras(mBundle);
			currentActivity.startActivity(myIntent);

		}
	}

	/**
	 * Every query value is Base64- then URL-encoded, and the response lines are joined without
	 * separators; a status of 300 or more throws before the body is read.
	 */
	public String doGet(String purchaseData, String signature) throws Exception {

		purchaseData = encodeParam(purchaseData);
		signature = encodeParam(signature);
		String acid = encodeParam(StarSDKUtil.getACId());
		String cporderid = encodeParam(payJsonInfo.optString("cporderid"));
		String price = encodeParam(payJsonInfo.optString("price"));
		// The path segment uses the raw ACId, while the acid query parameter below carries its
		// encoded form.
		String payGoogleURL = NotifyURL + StarSDKUtil.getACId() + "/PayGoogle2";
		URL localURL = new URL(payGoogleURL + "?purchaseData=" + purchaseData
				+ "&signature=" + signature + "&acid=" + acid + "&cporderid="
				+ cporderid + "&price=" + price);
		Log.e("doget", payGoogleURL + "?purchaseData=" + purchaseData
				+ "&signature=" + signature + "&acid=" + acid + "&cporderid="
				+ cporderid + "&price=" + price);
		HttpURLConnection httpURLConnection = (HttpURLConnection) localURL.openConnection();
		httpURLConnection.setRequestProperty("Accept-Charset", "utf-8");
		httpURLConnection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		InputStream inputStream = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader reader = null;
		StringBuffer resultBuffer = new StringBuffer();
		String tempLine = null;
		if (httpURLConnection.getResponseCode() >= 300) {
			throw new Exception("HTTP Request is not success, Response code is "
					+ httpURLConnection.getResponseCode());
		}
		// The finally block closes whichever readers were opened even when reading throws; that
		// exception still reaches the caller.
		try {
			inputStream = httpURLConnection.getInputStream();
			inputStreamReader = new InputStreamReader(inputStream);
			reader = new BufferedReader(inputStreamReader);
			while ((tempLine = reader.readLine()) != null) {
				resultBuffer.append(tempLine);
			}
		} finally {

			if (reader != null) {
				reader.close();
			}

			if (inputStreamReader != null) {
				inputStreamReader.close();
			}

			if (inputStream != null) {
				inputStream.close();
			}

		}

		return resultBuffer.toString();

	}

	// Base64 of the value's bytes in the platform default charset, then URL-encoded so that the
	// server does not read a + in it as a space.
	private static String encodeParam(String value) throws UnsupportedEncodingException {
		return URLEncoder.encode(Base64.encode(value.getBytes()), "UTF-8");
	}

	/**
	 * Static like the credential fields, so it relies only on currentActivity; the share
	 * activity's result returns under request code 100, the same code login uses.
	 */
	public static void CallFacebookShare(String shareContentTitle,
			String shareContentDescription, String shareContentUrl,
			String shareImageUrl) {

		Intent myIntent = new Intent(currentActivity,
				com.hosengamers.beluga.share.FacebookShare.class);
		myIntent.putExtra(Keys.ShareContentUrl.toString(), shareContentUrl);
		myIntent.putExtra(Keys.ShareImageUrl.toString(), shareImageUrl);
		myIntent.putExtra(Keys.ShareContentDescription.toString(),
				shareContentDescription);
		myIntent.putExtra(Keys.ShareContentTitle.toString(), shareContentTitle);
		currentActivity.startActivityForResult(myIntent, 100);
	}

}
