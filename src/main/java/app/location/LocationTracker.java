/*
 * Listens for location updates and keeps the best fix seen so far in lastLocation, passing each
 * accepted fix to the callback when one is set. startUpdates registers this object with every
 * enabled provider that matches the criteria. getLocation seeds lastLocation from the providers'
 * last-known fixes, but only while nothing is cached. isBetterLocation decides whether any new fix
 * replaces the cached one, and stopUpdates unregisters from all providers.
 */
package app.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import app.logging.LogManager;
import app.logging.Logger;

import java.util.List;

public class LocationTracker implements LocationListener {
    private static final Logger logger = LogManager.getLogger(LocationTracker.class);

    private final LocationManager locationManager;
    private Location lastLocation;
    private LocationCallback listener;

    public LocationTracker(Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        listener = null;
    }

    /**
     * Times are in milliseconds and accuracy is a radius in meters, so larger means worse.
     * Example: a fix one minute newer with accuracy 50 against a cached 20 has accuracyDelta 30.
     * It is less accurate but not by more than 200, so it is accepted only if it comes from the
     * same provider. A fix three minutes newer is accepted whatever its accuracy.
     */
    private boolean isBetterLocation(Location location) {
        if (lastLocation == null)
            return true;

        long timeDelta = location.getTime() - lastLocation.getTime();
        boolean isSignificantlyNewer = timeDelta > 1000 * 60 * 2;
        boolean isSignifiantlyOlder = timeDelta < -(1000 * 60 * 2);
        boolean isNewer = timeDelta > 0;

        if (isSignificantlyNewer) // If it's been more than two minutes since the current location, use the new location
            return true;
        if (isSignifiantlyOlder) //If the new location is more than two minutes older, it must be worse
            return false;

        // The cast truncates toward zero, so 20.7 against 20.2 gives 0 and counts as equally
        // accurate.
        int accuracyDelta = (int) (location.getAccuracy() - lastLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        boolean fromSameProvider = location.getProvider().equals(lastLocation.getProvider());

        // A more accurate fix wins even when it is up to two minutes older.
        if (isMoreAccurate)
            return true;
        if (isNewer && !isLessAccurate)
            return true;
        if (isNewer && !isSignificantlyLessAccurate && fromSameProvider)
            return true;

        return false;
    }

    @SuppressWarnings({"MissingPermission"})
    public void startDefaultUpdates() {
        Criteria criteria = new Criteria();
        // Asks for coarse, low-power, free providers that need no altitude, bearing or speed.
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(false);
        criteria.setSpeedRequired(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);

        startUpdates(criteria);
    }

    @SuppressWarnings({"MissingPermission"})
    public void startUpdates(Criteria criteria) {
        // Passing true returns only providers that are currently enabled.
        List<String> locationProviders = locationManager.getProviders(criteria, true);


        for (String locationProvider : locationProviders) {
            // A minimum time and distance of 0 request every update the provider delivers.
            locationManager.requestLocationUpdates(locationProvider, 0, 0, this);
        }

        // Replays any cached fix to the callback at once, without waiting for the first update.
        if(lastLocation != null && listener != null)
            listener.onLocation(lastLocation);
    }

    public void stopUpdates() {
        locationManager.removeUpdates(this);
    }

    public Location getLocation() {
        try {
            // An empty Criteria matches any enabled provider. A SecurityException, raised when
            // location permission is missing, is logged and turned into null.
            return getLocation(new Criteria());
        }catch (SecurityException e) {
            logger.error("Unable to get location!", e);
            return null;
        }
    }

    @SuppressWarnings({"MissingPermission"})
    public Location getLocation(Criteria criteria) {
        // Providers are consulted only while nothing is cached; after that the cached fix is
        // returned without a refresh.
        if(lastLocation == null) {
            List<String> locationProviders = locationManager.getProviders(criteria, true);

            for(String locationProvider: locationProviders) {
                Location location = locationManager.getLastKnownLocation(locationProvider);

                if(location != null) {
                    // Each provider's fix is compared against the best so far, so the loop keeps
                    // the best across all providers.
                    if(isBetterLocation(location))
                        lastLocation = location;
                }
            }
        }

        // Stays null when no enabled provider has a last-known fix.
        return lastLocation;
    }

    @Override
    public void onLocationChanged(Location location) {
        if(isBetterLocation(location)) {
            lastLocation = location;

            if(listener != null)
                listener.onLocation(lastLocation);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    public interface LocationCallback {
        void onLocation(Location location);
    }
}
