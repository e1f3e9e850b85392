package com.xl.utils;

import android.content.Context;

public class ResourceManager {

	// The id of the app's resource of that type ("drawable", "string", ...) and name, 0 if none.
	public static int getIdByName(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
