/*
 * Static helpers that read device, app, screen, storage and network facts from Android system
 * services and build constants, mostly returning them as strings. Every method takes the Context
 * or Activity it needs and keeps no state between calls. Several lookups catch failures, log them,
 * and fall back to an empty string or false instead of throwing. The private capitalize helper
 * serves getDeviceName, and getApiVersion gates the WiMAX check inside isNetworkAvailable.
 */
package com.app.pokktsdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.util.List;

public class AndroidDeviceInfo {


    /**
     * Looks up this app's own package info with no flags and returns its versionName; if the
     * lookup throws, the exception is logged and the empty string is returned.
     */
    public static String appVersion(Context context) {
        String appVersion = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return appVersion;
    }

    /**
     * Upper-cases only the first character and leaves the rest as is, so "samsung" becomes
     * "Samsung"; null or empty input gives "", and an already upper-case first letter returns the
     * same string.
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Asks the package manager whether this app's own package holds the named permission; any
     * result other than PERMISSION_GRANTED gives false.
     */
    public static boolean checkPermission(Context context, String permission) {
        PackageManager pm = context.getPackageManager();
        int hasPerm = pm.checkPermission(permission, context.getPackageName());
        if (hasPerm != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reads the secure-settings device identifier and turns a null result into "", so callers
     * never receive null.
     */
    public static String getAndroidId(Context context) {
        String androidId = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            androidId = "";
        }
        return androidId;
    }

    public static int getApiVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Prefers the application's external cache directory, with a trailing slash, when it is
     * non-null and exists.
     */
    public static String getBasePath(final Activity context) {
        File dir = context.getApplication().getExternalCacheDir();
        String ret = "";
        // Otherwise falls back to a fixed subfolder under the external storage root, which may not
        // exist yet.
        if (dir != null && dir.exists()) ret = dir.getAbsolutePath() + "/";
        else ret = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pokkt/";
        return ret;
    }

    public static String getCarrierName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String carrierName = tm.getNetworkOperatorName();
        if (carrierName == null) {
            carrierName = "";
        }
        return carrierName;
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the maker when the model already begins with it: manufacturer "Acme"
        // with model "Acme X1" gives "Acme X1", while model "X1" gives "Acme X1".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    public static String getIMEINo(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getDeviceId();
    }

    public static String getIMSINumber(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getSubscriberId();
    }

    public static List<PackageInfo> getInstalledPackages(Context context) {
        return context.getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES);
    }

    /**
     * Stays "" unless ACCESS_WIFI_STATE is granted; otherwise reads the MAC of the current Wi-Fi
     * connection and maps null to "".
     */
    public static String getMacAddress(Context context) {
        String mac = "";
        WifiManager wifiManager = null;
        if (checkPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
            wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            mac = wifiManager.getConnectionInfo().getMacAddress();
            if (mac == null) {
                mac = "";
            }
        }
        return mac;
    }

    /**
     * Reports "Wifi" when the active network is Wi-Fi; otherwise it maps the telephony network
     * type to "2G", "3G", "4G" or "Unknown".
     */
    public static String getNetworkClass(Context context) {
        String network = "";
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int networkType = mTelephonyManager.getNetworkType();
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // If there is no active network, this call throws, the catch logs it, and the method
            // returns "" rather than any label.
            int type = cm.getActiveNetworkInfo().getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                network = "Wifi";
            } else {
                // The telephony type was read before the Wi-Fi test, but it is used only on this
                // branch.
                switch (networkType) {
                    case android.telephony.TelephonyManager.NETWORK_TYPE_GPRS:
                    case android.telephony.TelephonyManager.NETWORK_TYPE_EDGE:
                    case android.telephony.TelephonyManager.NETWORK_TYPE_CDMA:
                    case android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT:
                    case android.telephony.TelephonyManager.NETWORK_TYPE_IDEN:
                        network = "2G";
                        break;
                    case android.telephony.TelephonyManager.NETWORK_TYPE_UMTS:
                    case android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA:
                    case android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA:
                    case android.telephony.TelephonyManager.NETWORK_TYPE_HSPA:
                    case android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD:
                    case android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP:
                        network = "3G";
                        break;
                    case android.telephony.TelephonyManager.NETWORK_TYPE_LTE:
                        network = "4G";
                        break;
                    // Any type not listed above, including newer radio types, falls here and
                    // reports "Unknown".
                    default:
                        network = "Unknown";
                        break;
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
        return network;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPackageName(Context context) {
        String pkg = context.getPackageName();
        if (pkg == null) {
            pkg = "";
        }
        return pkg;
    }

    /**
     * Each screen getter fills a new DisplayMetrics from the default display and turns one field
     * into a string by concatenating it with "".
     */
    public static String getScreenDensityX(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        return "" + metrics.xdpi;
    }

    public static String getScreenDensityY(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        return "" + metrics.ydpi;
    }

    public static String getScreenHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        return "" + metrics.heightPixels;
    }

    public static String getScreenWidth(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        return "" + metrics.widthPixels;
    }

    public static String getTablet(Context context) {
        // Masks screenLayout to its size bits, so both LARGE and XLARGE reach "Tablet" and SMALL
        // or NORMAL give "Phone".
        boolean isTablet = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        return isTablet ? "Tablet" : "Phone";
    }

    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    public static String getUserAgent() {
        return Build.MODEL;
    }

    public static void hideKeyboard(Activity context) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard only when some view has focus, because the window token
            // comes from that view; any failure is logged under a fixed tag.
            if (context.getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            Logger.printStackTrace("KeyBoardUtil", e);
        }
    }

    /**
     * Readable means mounted either read-write or read-only; writable, below, accepts only the
     * read-write MEDIA_MOUNTED state.
     */
    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    public static boolean isExternalStorageWritable() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        }
        return false;
    }

    // Check for MOBILE NETWORK
    public static boolean isMobileInternet(Context context) {
        // Checks only the mobile network type, so a device that is online over Wi-Fi alone returns
        // false here.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileInfo != null && mobileInfo.isConnected()) {
            return true;
        }
        return false;
    }

    // Check for WIFI or MOBILE NETWORK
    public static boolean isNetworkAvailable(Context mContext) {
        // Tries three sources in order and returns true at the first hit: a connected Wi-Fi
        // network, then mobile data, then WiMAX; any exception is logged and gives false.
        try {

            // ------Test for wifi first-------
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null
                    && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
                return true;

            } else {

                // ------Now test for mobile network------
                TelephonyManager tManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                // Mobile data counts as available when the data state is connected or when
                // incoming data activity is reported.
                if (tManager.getDataState() == TelephonyManager.DATA_CONNECTED
                        || tManager.getDataActivity() == TelephonyManager.DATA_ACTIVITY_IN) {
                    return true;
                } else {

                    // ------Test for WiMAX (API level 8 and higher)-------
                    if (getApiVersion() >= 8
                            && cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX) != null
                            && cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX).getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }

        } catch (Exception e) {
            Logger.printStackTrace(e);
            return false;
        }

        return false;
    }

    public static boolean isPackageInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns a fixed language code whatever the device locale is.
     */
    public static String language() {
        return "en";
    }

    /**
     * Returns a fixed page value of "1" on every call.
     */
    public static String page() {
        return "1";
    }

    public static String screenDensityCategory(Context context) {
        String density = "";

        // Only the low, medium, high and extra-high density buckets are named; any other
        // densityDpi value leaves the empty string.
        switch (context.getResources().getDisplayMetrics().densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                density = "LDPI";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                density = "MDPI";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                density = "HDPI";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                density = "XHDPI";
                break;
        }

        return density;
    }

}
