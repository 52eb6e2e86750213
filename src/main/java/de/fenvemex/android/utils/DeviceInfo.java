package de.fenvemex.android.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import java.util.List;
import app.logging.LogManager;
import app.logging.Logger;

/**
 * A snapshot of device and package facts, gathered once in the constructor. The fields are never
 * refreshed afterwards.
 */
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

    /**
     * The constructor stores itself in instance, so direct construction replaces the shared
     * object.
     */
    private DeviceInfo(Context context) {
        final String deviceinfo = Build.MANUFACTURER
                + "_" + Build.MODEL + "_"
                + Build.DEVICE;

        memoryClass = 0;
        instance = this;
        int sdkVersion = Build.VERSION.SDK_INT;

        final PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo info = packageManager
                    .getApplicationInfo(context.getPackageName(), 0);
            boolean debugBuild = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }

        packageName = context.getPackageName();
        try {
            String installer = packageManager.getInstallerPackageName(packageName);
        } catch (Exception e) {

        }

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            CharSequence label = packageManager.getApplicationInfo(context.getPackageName(), 0)
                    .loadLabel(packageManager);
            String app_name = String.valueOf(label);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // versionCode is -1 when the app's own package cannot be looked up.
            versionCode = -1;
        }

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        memoryClass = activityManager.getMemoryClass();

        SensorManager sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        hasAccelerometer = sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
        logger.debug("Accelerometer detected:"
                + hasAccelerometer);
        hasGyroscope = sensorManager
                .getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null;
        logger.debug("Gyroscope detected:"
                + hasGyroscope);

        // Any handler for a market: URI counts as a store app. The query text only has to make a
        // valid search URI.
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=dummy"));
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> queryIntentActivities = pm.queryIntentActivities(marketIntent, 0);
        hasMarketApp = queryIntentActivities.size() > 0;

        Intent main = new Intent(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = pm.resolveActivity(main, 0);
        // This stays empty when no home activity resolves. Otherwise it holds
        // "package:versionCode", or only the package when its info cannot be read.
        launcherInfo = "";
        if (resolveInfo != null && resolveInfo.activityInfo != null) {
            launcherInfo = resolveInfo.activityInfo.packageName;
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(launcherInfo, 0);
                launcherInfo += ":" + pInfo.versionCode;
            } catch (Exception e) {
                logger.error("Unable to gather launcher infos");
            }
        }
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowMgr.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        float density = metrics.density;
        int height = metrics.heightPixels;

        Configuration config = context.getResources().getConfiguration();
        // This holds the configuration locale in Locale.toString() form, for example "en_US".
        locale = config.locale.toString();
        int orientation = config.orientation;
        int size = config.screenLayout;


    }

    /**
     * The instance is created lazily. Only the context given on the first call is used, and later
     * contexts are ignored.
     */
    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }
}
