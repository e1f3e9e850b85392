package com.xl.lrbattle;

import android.app.Activity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the platform classes that StarSDKUtil loads by name. The game sets currentActivity,
 * initListener and the settings below before StarSDKUtil.init.
 */
public abstract class StarSDK {

	/**
	 * Receives the init code: "0" when the platform is ready.
	 */
	public interface InitListener {
		void onInit(String code);
	}

	public static Activity currentActivity;
	public static InitListener initListener;
	// Settings of the game: the MD5 check address, the pay-notify address and sandbox payments.
	public static String SDKURL;
	public static String NotifyURL;
	public static boolean sandbox = false;

	// The game's pay request, read by OnPayHandler and doGet.
	protected JSONObject payJsonInfo;

	protected abstract void OnInitHandler();

	protected abstract void OnLoginHandler();

	protected abstract void OnPayHandler();

	public void init(String jsondata) {
		OnInitHandler();
	}

	public void login() {
		OnLoginHandler();
	}

	public void pay(String jsondata) {
		try {
			payJsonInfo = new JSONObject(jsondata);
		} catch (JSONException e) {
			Log.e("StarSDK", "pay json error: " + jsondata);
			return;
		}
		OnPayHandler();
	}

	// The calls below do nothing unless a platform class overrides them.
	public void getSkuDetails() {
	}

	public void logout() {
	}

	public void showFloatView() {
	}

	public void hideFloatView() {
	}

	public void submitExtendData(String jsondata) {
	}

	protected void SendInitMessage(String code) {
		Log.e("StarSDK", "SendInitMessage============" + code);
		if (initListener != null) {
			initListener.onInit(code);
		}
	}
}
