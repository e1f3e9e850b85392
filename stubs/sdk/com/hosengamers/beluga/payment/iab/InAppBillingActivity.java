// Stand-in for the login and payment platform's SDK, which no registry serves: only what
// StarSDK_beluga uses. It does nothing; sign-in, billing and sharing are not rebuilt here.
package com.hosengamers.beluga.payment.iab;

import android.app.Activity;

public class InAppBillingActivity extends Activity {
	// The names of the extras the game passes, and the request code of the billing screen.
	public static final String base64EncodedPublicKey = "base64EncodedPublicKey";
	public static final String ItemID = "ItemID";
	public static final String User_ID = "User_ID";
	public static final String Server = "Server";
	public static final String Role = "Role";
	public static final String Order = "Order";
	public static final int GBilling_REQUEST = 10001;
}
