/*
 * Asks for coarse and fine location permission and reacts to the result. requestLocationPermission
 * uses request code 1 when Android wants a rationale shown and code 2 otherwise.
 * onPermissionResult opens the app's system settings page when a code-2 request was denied and
 * this instance had already seen an earlier result.
 */
package de.fenvemex.daynightwallpaper.ui.settings;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.logging.LogManager;
import app.logging.Logger;

/**
 * The permission manager handles the permission workflow for the application.
 */

public class PermissionHelper {

    private static final Logger logger = LogManager.getLogger(PermissionHelper.class);

    /**
     * Set after the first result on this instance; the settings redirect needs it, so the first
     * denial never redirects.
     */
    private boolean permissionRequested = false;

    public static void requestLocationPermission(final Activity activity) {
        final int rationaleRequestCode = 1;
        final int noRationaleRequestCode = 2;

        // Nothing is requested once coarse location is granted; fine location is not checked.
        if (!hasLocationPermission(activity)) {
            int requestCode;

            // Android reports true after an earlier denial that was not permanent, and false both
            // before the first request and after a permanent denial.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                logger.debug("Request permission rationale");
                requestCode = rationaleRequestCode;
            } else {
                logger.debug("Request permission no rationale");
                requestCode = noRationaleRequestCode;
            }

            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION},
                    requestCode);
        }
    }

    private static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void openAppSettings(Context context) {
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI points the app details screen at this app.
        i.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(i);
    }

    public void onPermissionResult(Context context, int requestCode, String permissions[], int[] grantResults) {
        // Must match the codes used in requestLocationPermission.
        final int rationaleRequestCode = 1;
        final int noRationaleRequestCode = 2;

        if (requestCode == rationaleRequestCode) {
            // Nothing to do
        } else if (requestCode == noRationaleRequestCode) {
            // Need to redirect the user to the settings menu where the permission is editable
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED && permissionRequested) {
                openAppSettings(context);
            }
        }
        // Set on every result, whatever the code, so later denials can redirect.
        permissionRequested = true;
    }

}
