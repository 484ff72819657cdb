/*
 * Maps an index to one "Label : value" line about the device. The lines cover build properties
 * from android.os.Build, the Android ID setting, display metrics, this app's version name and
 * code, and the default locale's language. Valid indexes are 0 to 20, and each call reads its
 * value fresh.
 */
package triad.amazon.adoreASM.utility;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * One line of device information per index (0..20), each "Label : value".
 */
public class DeviceInnfo {

    public static String getDeviceInfo(Context context, int index) {
        try {
            // Fetched before the switch although only cases 17 and 18 use it; a failure here, as
            // in any case, ends in the catch and yields "".
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            switch (index) {
                case 0:
                    return "Manufacturer : " + Build.MANUFACTURER;
                case 1:
                    return "Board : " + Build.BOARD;
                case 2:
                    return "Bootloader : " + Build.BOOTLOADER;
                case 3:
                    return "Brand : " + Build.BRAND;
                case 4:
                    return "Device : " + Build.DEVICE;
                case 5:
                    return "Display : " + Build.DISPLAY;
                case 6:
                    return "Fingerprint : " + Build.FINGERPRINT;
                case 7:
                    return "Hardware : " + Build.HARDWARE;
                case 8:
                    return "Host : " + Build.HOST;
                case 9:
                    return "Build ID : " + Build.ID;
                case 10:
                    return "Product : " + Build.PRODUCT;
                case 11:
                    return "Tags : " + Build.TAGS;
                case 12:
                    return "Model : " + Build.MODEL;
                case 13:
                    return "Android Version : " + Build.VERSION.RELEASE;
                case 14:
                    return "SDK : " + Build.VERSION.SDK_INT;
                case 15:
                    return "Incremental : " + Build.VERSION.INCREMENTAL;
                case 16:
                    // The setting can be null, which string concatenation prints as "null".
                    return "Android ID : " + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                case 17:
                    return "Screen Resolution : " + metrics.widthPixels + "x" + metrics.heightPixels;
                case 18:
                    return "Screen Density : " + metrics.densityDpi;
                case 19:
                    // Flag 0 asks for no extra package details, since only the version name and
                    // code are read.
                    PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    return "App Version : " + info.versionName + " (" + info.versionCode + ")";
                case 20:
                    return "Language : " + Locale.getDefault().getDisplayLanguage();
                // Any index outside 0..20, negatives included, gives an empty string rather than
                // an error.
                default:
                    return "";
            }
        } catch (Exception e) {
            // Swallows every failure, such as a missing package record in case 19, so callers only
            // ever receive a string.
            return "";
        }
    }
}
