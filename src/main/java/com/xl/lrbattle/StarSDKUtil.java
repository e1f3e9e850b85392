/*
 * Chooses one platform-specific StarSDK at run time and forwards the game's calls to it. init
 * reads the platform type from Utils.getObjectFromApplicationMetaData, builds
 * "com.xl.lrbattle.<platform>.StarSDK_<platform>" by reflection and keeps it in a static field.
 * Each forwarding method checks that field, so calls made before init succeeds do nothing. The
 * getters and checkMD5 read values through StarSDK.currentActivity, so it must be set before any
 * of them run.
 */
package com.xl.lrbattle;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.xl.utils.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class StarSDKUtil {
	/**
	 * Stays null until reflection in init succeeds; every wrapper below tests it before
	 * forwarding.
	 */
	private static StarSDK sdk = null;
	private static String platform;

	public static StarSDK getSDK() {
		return sdk;
	}

	/**
	 * The status code chooses the path: -1 shows a blocking error dialog, -2 a toast, anything
	 * else loads and initialises the platform SDK.
	 */
	public static void init(String jsondata) {
		int code = 0;
		Log.e("StarSDKUtil", "StarSDKUtil============code===========================" + code);
		if (code == -1) {
			// Dialogs and toasts must be built on Android's main thread, hence runOnUiThread; the
			// dialog's one button finishes currentActivity.
			StarSDK.currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Builder dialog = new AlertDialog.Builder(StarSDK.currentActivity);
					dialog.setMessage("MD5 checking failed, the app will close now, Please try again later");
					dialog.setTitle("Error");
					dialog.setNeutralButton("Close",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									StarSDK.currentActivity.finish();
								}
							});
					dialog.create().show();
				}
			});

		} else if (code == -2) {
			StarSDK.currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(StarSDK.currentActivity,
							"Please check whether the network is stable.",
							Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			try {
				platform = getPlatformType();
				Log.e("StarSDKUtil", "StarSDKUtil============init==========================="
						+ platform);
				// For a platform value of "beluga" this loads
				// com.xl.lrbattle.beluga.StarSDK_beluga; newInstance needs a public no-argument
				// constructor.
				sdk = (StarSDK) Class.forName(
						"com.xl.lrbattle." + platform + ".StarSDK_"
								+ platform).newInstance();
				if (sdk != null) {
					// 初始化sdk
					sdk.init(jsondata);
				}
			} catch (Exception ex) {
				// Any failure (unknown class, wrong type, failing constructor) is only printed, so
				// sdk keeps its earlier value and the wrappers stay no-ops if it was null.
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Returns 0 when the server's JSON reply has ok equal to 1, -1 for any other ok value, and -2
	 * for an HTTP status of 300 or more, a refused connection or any other exception.
	 */
	private static int checkMD5() {
		int code = 0;
		try {
			String md5 = getMD5();// md5
			String acid = getACId();
			String channelid = getChannelId();// 渠道ID
			String platform = getPlatformType();
			URL localURL = new URL(StarSDK.SDKURL + "?api=App.checkMD5&md5="
					+ md5 + "&acid=" + acid + "&channelid=" + channelid
					+ "&platform=" + platform);
			System.out.println(StarSDK.SDKURL + "?api=App.checkMD5&md5=" + md5
					+ "&acid=" + acid + "&channelid=" + channelid
					+ "&platform=" + platform);
			HttpURLConnection httpURLConnection = (HttpURLConnection) localURL.openConnection();
			httpURLConnection.setRequestProperty("Accept-Charset", "utf-8");
			httpURLConnection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			InputStream inputStream = null;
			InputStreamReader inputStreamReader = null;
			BufferedReader reader = null;
			StringBuffer resultBuffer = new StringBuffer();
			try {
				// Status 300 or above returns -2 at once; the finally block still runs, with all
				// readers still null.
				if (httpURLConnection.getResponseCode() >= 300) {
					return -2;
				}

				inputStream = httpURLConnection.getInputStream();
				inputStreamReader = new InputStreamReader(inputStream);
				reader = new BufferedReader(inputStreamReader);
				String tempLine = null;
				while ((tempLine = reader.readLine()) != null) {
					resultBuffer.append(tempLine);
				}
			} catch (ConnectException e) {
				e.printStackTrace();
				return -2;
			} finally {

				// Closed from the outermost wrapper inward; each null check covers an exception
				// thrown before that reader was created.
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
			JSONObject jo = new JSONObject(resultBuffer.toString());
			// optInt yields 0 when "ok" is missing or not a number, so such a reply gives -1.
			int ok = jo.optInt("ok");
			if (ok == 1) {
				code = 0;
			} else {
				code = -1;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			code = -2;
		}
		return code;
	}

	// 获取sku详情
	public static void getSkuDetails() {
		if (sdk != null) {
			sdk.getSkuDetails();
		}
	}

	public static void login() {
		if (sdk != null) {
			sdk.login();
		}
	}

	public static void logout() {
		if (sdk != null) {
			sdk.logout();
		}
	}

	public static void pay(String jsondata) {
		if (sdk != null) {
			sdk.pay(jsondata);
		}
	}

	public static void showFloatView() {
		if (sdk != null) {
			sdk.showFloatView();
		}
	}

	public static void hideFloatView() {
		if (sdk != null) {
			sdk.hideFloatView();
		}
	}

	/**
	 * 提交合适的数据
	 */
	public static void submitExtendData(String jsondata) {
		if (sdk != null) {
			sdk.submitExtendData(jsondata);
		}
	}

	/**
	 * 获取游戏ID
	 */
	public static String getACId() {
		return Utils.getObjectFromApplicationMetaData(
				StarSDK.currentActivity, "Star_ACId").toString();
	}

	/**
	 * 获取渠道标识
	 */
	public static String getChannelId() {
		return Utils.getObjectFromApplicationMetaData(
				StarSDK.currentActivity, "Star_ChannelId").toString();
	}

	/**
	 * 获取平台类型
	 */
	public static String getPlatformType() {
		// Each getter converts the stored value with toString, so a missing key surfaces as a
		// NullPointerException to the caller.
		return Utils.getObjectFromApplicationMetaData(
				StarSDK.currentActivity, "Star_PlatformType").toString();
	}

	/**
	 * 是否显示sdk的登录
	 */
	public static boolean isShowSDKLogin() {
		String value = Utils.getObjectFromApplicationMetaData(
				StarSDK.currentActivity, "Star_IsShowSDKLogin").toString();
		// parseBoolean is true only for "true" in any letter case; "1" or "yes" yield false.
		return Boolean.parseBoolean(value);
	}

	public static String getMD5() {
		return Utils.getObjectFromApplicationMetaData(
				StarSDK.currentActivity, "Star_MD5").toString();
	}

	public static String getMeta(String key) {
		return Utils.getObjectFromApplicationMetaData(
				StarSDK.currentActivity, key).toString();
	}
}
