// Stand-in for the login and payment platform's SDK, which no registry serves: only what
// StarSDK_beluga uses. It does nothing; sign-in, billing and sharing are not rebuilt here.
package com.hosengamers.beluga.belugakeys;

// Extra names: StarSDK_beluga uses each constant's toString() as a key.
public enum Keys {
	AppID, ApiKey, GameLogo, GameBackground, PackageID, ActiveMaintainDialog, DialogMessage,
	DialogTitle, ShareContentUrl, ShareImageUrl, ShareContentDescription, ShareContentTitle
}
