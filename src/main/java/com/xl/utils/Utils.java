/*
 * Static Android helpers. They show a network-failure dialog on the SDK's current activity, read
 * application-level manifest meta-data, look up package info with GET_META_DATA, and convert
 * between int and String. The meta-data readers return null instead of throwing when a lookup
 * fails.
 */
package com.xl.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.xl.lrbattle.StarSDK;

public class Utils {

    //没有网络的提示框
    public static void showNetWordAlert() {
        // The dialog is built on the UI thread, so this method can be called from a background
        // thread.
        StarSDK.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(StarSDK.currentActivity);
                builder.setTitle("Tip").setMessage("Please check whether the network is stable.").setPositiveButton("Sure", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming closes the current activity, so the dialog offers no way to
                        // retry.
                        StarSDK.currentActivity.finish();
                    }
                }).show();
            }
        });

    }

    public static Object getObjectFromApplicationMetaData(Activity activity, String infoName) {
        Object obj = null;
        try {
            Context context = activity.getApplicationContext();
            // Any exception, such as a null activity, is swallowed and the method returns null.
            obj = getObjectFromApplicationMetaData(context, infoName);
        } catch (Exception ex) {
        }
        return obj;
    }

    public static Object getObjectFromApplicationMetaData(Context context, String infoName) {
        Object result = null;
        try {
            ApplicationInfo ai = getApplicationInfo(context);
            // A null metaData bundle, or a null ApplicationInfo after a failed lookup, throws here
            // and is caught. A missing bundle, a missing key and a failed lookup therefore all
            // return null.
            result = ai.metaData.get(infoName);
        } catch (Exception ex) {
        }
        return result;
    }

    public static ActivityInfo getActivityInfo(Activity activity) {
        ActivityInfo ai = null;
        try {
            // Prints the stack trace and returns null if the component is not found.
            ai = activity.getPackageManager().getActivityInfo(
                    activity.getComponentName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ai;
    }

    public static ApplicationInfo getApplicationInfo(Context context) {
        ApplicationInfo ai = null;
        try {
            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ai;
    }

    public static int string2Int(String value) {
        // Unlike the meta-data helpers, this throws NumberFormatException for null or non-numeric
        // input, e.g. "4x". "42" gives 42.
        return Integer.parseInt(value);
    }

    public static String int2String(int value) {
        return String.valueOf(value);
    }
}
