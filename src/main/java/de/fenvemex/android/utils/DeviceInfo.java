/*
 * Gathers a one-time snapshot of device and app facts in the constructor: this app's package name
 * and version code, the memory class, whether an accelerometer and a gyroscope exist, whether any
 * activity accepts a market: URI, the home launcher's package and version, and the locale.
 * getInstance builds the shared object on its first call and returns that object afterwards, so
 * every field reflects the moment and Context of that first call. RateDialog.shouldShow reads
 * hasMarketApp to decide whether to prompt at all.
 */
package de.fenvemex.android.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import java.util.List;
import app.logging.LogManager;
import app.logging.Logger;

public class DeviceInfo {

    public boolean hasGyroscope;
    public boolean hasAccelerometer;
    public int versionCode;
    public int memoryClass;
    public String packageName;
    public boolean hasMarketApp;
    public String launcherInfo;
    public String locale;
    private static DeviceInfo instance;

    private static final Logger logger = LogManager
            .getLogger(DeviceInfo.class);

    private DeviceInfo(Context context) {
        memoryClass = 0;
        instance = this;

        final PackageManager packageManager = context.getPackageManager();

        packageName = context.getPackageName();

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // -1 marks a failed lookup of this app's own package, keeping it apart from any real
            // version code.
            versionCode = -1;
        }

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        memoryClass = activityManager.getMemoryClass();

        SensorManager sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null when the device has no sensor of that type, so a missing
        // sensor yields false.
        hasAccelerometer = sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
        logger.debug("Accelerometer detected:"
                + hasAccelerometer);
        hasGyroscope = sensorManager
                .getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null;
        logger.debug("Gyroscope detected:"
                + hasGyroscope);

        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=dummy"));
        // True when at least one activity resolves the market search intent; only the count of
        // matches is kept.
        List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(marketIntent, 0);
        hasMarketApp = queryIntentActivities.size() > 0;

        Intent main = new Intent(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = packageManager.resolveActivity(main, 0);
        // Ends as "package:versionCode", for example a launcher at version 42 gives
        // "<package>:42". It stays empty when no home activity resolves, and it keeps only the
        // package name if the version lookup throws.
        launcherInfo = "";
        if (resolveInfo != null && resolveInfo.activityInfo != null) {
            launcherInfo = resolveInfo.activityInfo.packageName;
            try {
                PackageInfo pInfo = packageManager.getPackageInfo(launcherInfo, 0);
                launcherInfo += ":" + pInfo.versionCode;
            } catch (Exception e) {
                logger.error("Unable to gather launcher infos");
            }
        }
        Configuration config = context.getResources().getConfiguration();
        // Read once, so a later locale change on the device is not reflected here.
        locale = config.locale.toString();
    }

    /**
     * Only the first caller's Context is used; later Contexts are ignored.
     */
    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }
}
