package com.xl.lrbattle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Plays the game's part: sets currentActivity and the init callback, calls init, login and a
 * Google payment, and prints what came back. Run it with: mvn -B test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

	@Test
	public void run() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		StarSDK.currentActivity = activity;
		StarSDK.initListener = code -> System.out.println("init message: " + code);

		StarSDKUtil.init("{}");
		StarSDKUtil.login();
		printScreen(shadowOf(activity).getNextStartedActivityForResult());
		StarSDKUtil.pay("{\"paytype\":\"0\",\"fpid\":\"gem_60\",\"openid\":\"player-1\","
				+ "\"userServerId\":\"s1\",\"userName\":\"Ann\",\"cporderid\":\"order-1\","
				+ "\"price\":\"30\"}");
		printScreen(shadowOf(activity).getNextStartedActivityForResult());
	}

	private static void printScreen(IntentForResult started) {
		System.out.println("screen: " + started.intent.getComponent().getClassName()
				+ ", request code " + started.requestCode);
		Bundle extras = started.intent.getExtras();
		for (String key : extras.keySet()) {
			System.out.println("  " + key + " = " + extras.get(key));
		}
	}
}
