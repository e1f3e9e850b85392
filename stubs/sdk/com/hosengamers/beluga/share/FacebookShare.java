// Stand-in for the login and payment platform's SDK, which no registry serves: only what
// StarSDK_beluga uses. It does nothing; sign-in, billing and sharing are not rebuilt here.
package com.hosengamers.beluga.share;

import android.app.Activity;

public class FacebookShare extends Activity {
}
