/*
 * Drives each StarSDKUtil call under Robolectric against a fresh Activity and checks the screen
 * started, its request code and extras, and the init codes handed to the listener. setUp empties
 * StarSDKUtil's static platform field and resets sandbox, currentActivity and initListener, so
 * every test that needs a platform calls init itself first. Expected keys, ids and the ACId 1001
 * come from the app's meta-data and the stub SDK's activity classes. doGet is checked against a
 * local PayNotifyServer that sends back each query value decoded.
 */
package com.xl.lrbattle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.hosengamers.beluga.payment.iab.InAppBillingActivity;
import com.xl.lrbattle.beluga.StarSDK_beluga;
import com.xl.stubs.PayNotifyServer;
import com.xl.utils.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Each call the game makes through StarSDKUtil, once it has set currentActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class StarSDKUtilTest {
	/**
	 * paytype "0" selects Google billing; the tests swap "\"0\"" for "\"1\"" or "\"2\"", which
	 * here matches only paytype, since price is "30".
	 */
	private static final String GOOGLE_PAY = "{\"paytype\":\"0\",\"fpid\":\"gem_60\","
			+ "\"openid\":\"u-7\",\"userId\":\"42\",\"userServerId\":\"s1\",\"userName\":\"Ann\","
			+ "\"cporderid\":\"order-9\",\"price\":\"30\"}";

	private Activity activity;
	/**
	 * Collects every code passed to onInit, in order, so a test can check both the value and the
	 * count.
	 */
	private final List<String> initCodes = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		// StarSDKUtil keeps its platform in a static field, which outlives a test.
		Field sdk = StarSDKUtil.class.getDeclaredField("sdk");
		// Without clearing the field, a platform loaded in an earlier test would make init and
		// getSDK pass without reading this test's meta-data.
		sdk.setAccessible(true);
		sdk.set(null, null);
		// payStartsTheScreenOfItsPaytype sets sandbox to true, which would change the price of
		// later payments.
		StarSDK.sandbox = false;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		StarSDK.currentActivity = activity;
		StarSDK.initListener = initCodes::add;
	}

	/**
	 * Takes the oldest start-for-result off the shadow's list, so repeated calls walk the starts
	 * in order.
	 */
	private IntentForResult nextForResult(Class<?> screen, int requestCode) {
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		assertEquals(requestCode, started.requestCode);
		return started;
	}

	private Bundle nextStarted(Class<?> screen) {
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return started.getExtras();
	}

	// Pairs of extra name and its expected text.
	private static void assertExtras(Bundle extras, String... pairs) {
		// Walks name and value two at a time; an odd count throws on pairs[i + 1]. The name is the
		// failure message.
		for (int i = 0; i < pairs.length; i += 2) {
			assertEquals(pairs[i], pairs[i + 1], extras.getString(pairs[i]));
		}
	}

	@Test
	public void initLoadsPlatformFromMetaData() {
		StarSDKUtil.init("{}");
		assertTrue(StarSDKUtil.getSDK() instanceof StarSDK_beluga);
		assertEquals("placeholder-app-id", StarSDK_beluga.AppId);
		assertEquals("placeholder-api-key", StarSDK_beluga.Apikey);
		assertEquals("placeholder-google-key", StarSDK_beluga.GoogleBase64Key);
		// Exactly one "0": init loads the platform once and reports ready once.
		assertEquals(List.of("0"), initCodes);
	}

	@Test
	public void unknownPlatformLeavesEveryCallSilent() throws Exception {
		// Overwrites Star_PlatformType in the installed package's meta-data with a name no
		// platform class matches.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(
				activity.getPackageName()).applicationInfo.metaData.putString(
				"Star_PlatformType", "nosuch");
		StarSDKUtil.init("{}");
		// Loading failed, so login and pay below must start nothing and no init code may arrive.
		assertNull(StarSDKUtil.getSDK());
		StarSDKUtil.login();
		StarSDKUtil.pay(GOOGLE_PAY);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(initCodes.isEmpty());
	}

	@Test
	public void callsThePlatformDoesNotOverrideStartNothing() {
		StarSDKUtil.init("{}");
		StarSDKUtil.getSkuDetails();
		StarSDKUtil.logout();
		StarSDKUtil.showFloatView();
		StarSDKUtil.hideFloatView();
		StarSDKUtil.submitExtendData("{\"type\":\"Type_EnterGame\"}");
		// Each of these calls is left as the base class's empty method, so no screen is started.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void loginStartsSignInWithKeysAndLogo() {
		StarSDKUtil.init("{}");
		StarSDKUtil.login();
		Bundle extras = nextForResult(
				com.hosengamers.beluga.loginpage.AuthClientActivity.class, 100).intent.getExtras();
		assertExtras(extras, "AppID", "placeholder-app-id", "ApiKey", "placeholder-api-key",
				"PackageID", "com.xl.lrbattle", "DialogTitle", "Warnings",
				"DialogMessage", "server in maintain...");
		// GameLogo holds a resource id whose entry name is bg_pic, and the background reuses that
		// same id.
		assertEquals("bg_pic", activity.getResources().getResourceEntryName(extras.getInt("GameLogo")));
		assertEquals(extras.getInt("GameLogo"), extras.getInt("GameBackground"));
		// Defaults to true, so false shows the extra was put as false, not left out.
		assertFalse(extras.getBoolean("ActiveMaintainDialog", true));
	}

	@Test
	public void payStartsTheScreenOfItsPaytype() throws Exception {
		StarSDKUtil.init("{}");
		StarSDKUtil.pay(GOOGLE_PAY);
		Bundle google = nextForResult(InAppBillingActivity.class,
				InAppBillingActivity.GBilling_REQUEST).intent.getExtras();
		assertExtras(google, InAppBillingActivity.base64EncodedPublicKey, "placeholder-google-key",
				InAppBillingActivity.ItemID, "gem_60", InAppBillingActivity.User_ID, "u-7",
				InAppBillingActivity.Server, "s1", InAppBillingActivity.Role, "Ann",
				InAppBillingActivity.Order, "order-9");
		// A start for result stands in the plain list of starts too: take it off.
		shadowOf(activity).getNextStartedActivity();

		// paytype "1": gamerID carries the ACId 1001, ServerID the fpid and RoleName the userId
		// "42".
		StarSDKUtil.pay(GOOGLE_PAY.replace("\"0\"", "\"1\""));
		assertExtras(nextStarted(com.hosengamers.beluga.payment.mol.MOLActivity.class),
				"UserId", "u-7", "gamerID", "1001", "AppID", "placeholder-app-id",
				"PackageID", "com.xl.lrbattle", "ServerID", "gem_60", "RoleName", "42");

		// before and after bracket the clock reading taken during pay.
		long before = System.currentTimeMillis();
		StarSDKUtil.pay(GOOGLE_PAY.replace("\"0\"", "\"2\""));
		long after = System.currentTimeMillis();
		Bundle myCard = nextStarted(com.hosengamers.beluga.payment.mycard.MyCardActivity.class);
		assertExtras(myCard, "type", "type_small_payment", "ApiKey", "placeholder-api-key",
				"AppID", "placeholder-app-id", "uid", "u-7", "tserver", "1001", "trol", "42",
				"titem", "gem_60");
		String order = myCard.getString("order");
		assertTrue(order.startsWith("42"));
		// The order is userId "42" followed by milliseconds, so cutting two characters leaves the
		// time.
		long time = Long.parseLong(order.substring(2));
		assertTrue(time >= before && time <= after);

		// A request with no paytype starts no screen.
		StarSDKUtil.pay("{\"fpid\":\"gem_60\"}");
		assertNull(shadowOf(activity).getNextStartedActivity());
		StarSDK.sandbox = true;
		StarSDKUtil.pay(GOOGLE_PAY);
		// In sandbox the stored request's price becomes "1" instead of the given "30".
		assertEquals("1", StarSDKUtil.getSDK().payJsonInfo.optString("price"));
	}

	@Test
	public void doGetSendsThePurchaseToNotifyUrl() throws Exception {
		PayNotifyServer server = new PayNotifyServer();
		try {
			StarSDK.NotifyURL = server.url();
			StarSDKUtil.init("{}");
			StarSDKUtil.pay(GOOGLE_PAY);
			StarSDK_beluga beluga = (StarSDK_beluga) StarSDKUtil.getSDK();
			// The Base64 of this data holds a plus sign, which the query must carry as %2B.
			String data = "{\"orderId\":\"GPA.1\",\"developerPayload\":\"lv>3\"}";
			// doGet returns the server's body; the signature's plus, slash and equals must survive
			// the query unchanged.
			JSONObject reply = new JSONObject(beluga.doGet(data, "sig+/="));
			assertEquals("1001", reply.getString("pathAcid"));
			assertEquals(data, reply.getString("purchaseData"));
			assertEquals("sig+/=", reply.getString("signature"));
			assertEquals("1001", reply.getString("acid"));
			assertEquals("order-9", reply.getString("cporderid"));
			assertEquals("30", reply.getString("price"));

			// The extra segment gives a path of four parts, which the stub answers with 404, and
			// doGet must throw with that status at the end of its message.
			StarSDK.NotifyURL = server.url() + "missing/";
			try {
				beluga.doGet("{}", "sig");
				fail("a 404 reply must throw");
			} catch (Exception e) {
				assertTrue(e.getMessage(), e.getMessage().endsWith("404"));
			}
		} finally {
			server.stop();
		}
	}

	@Test
	public void shareStartsShareScreenWithItsFourExtras() {
		// Called statically, with no init, and started for result with request code 100.
		StarSDK_beluga.CallFacebookShare("Title", "Text", "https://example.org/a", "https://example.org/a.png");
		assertExtras(nextForResult(com.hosengamers.beluga.share.FacebookShare.class, 100).intent.getExtras(),
				"ShareContentTitle", "Title", "ShareContentDescription", "Text",
				"ShareContentUrl", "https://example.org/a", "ShareImageUrl", "https://example.org/a.png");
	}

	@Test
	public void settingsComeFromMetaData() {
		// Read straight from meta-data with no init: 1001 as text, platform "beluga", SDK login
		// shown.
		assertEquals("1001", StarSDKUtil.getACId());
		assertEquals("1", StarSDKUtil.getChannelId());
		assertEquals("beluga", StarSDKUtil.getPlatformType());
		assertTrue(StarSDKUtil.isShowSDKLogin());
		assertEquals("placeholder-md5", StarSDKUtil.getMD5());
		assertEquals("placeholder-api-key", StarSDKUtil.getMeta("ApiKey"));
	}

	@Test
	public void networkAlertsSureButtonFinishesActivity() {
		Utils.showNetWordAlert();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Tip", shadowOf(dialog).getTitle().toString());
		// Checked first so the finish below is shown to come from the button.
		assertFalse(activity.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work posted to the main looper by the click, which is where the activity is
		// finished.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void utilsReadPackageInfoAndConvertNumbers() {
		assertEquals(1001, Utils.getApplicationInfo(activity).metaData.getInt("Star_ACId"));
		assertEquals(Activity.class.getName(), Utils.getActivityInfo(activity).name);
		// A negative number survives the round trip; "12a" must throw NumberFormatException
		// instead of being read as 12.
		assertEquals(-12, Utils.string2Int(Utils.int2String(-12)));
		try {
			Utils.string2Int("12a");
			fail("non-numeric text must throw");
		} catch (NumberFormatException expected) {
		}
	}
}
