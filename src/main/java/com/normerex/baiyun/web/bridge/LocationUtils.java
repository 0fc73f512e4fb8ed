/*
 * Lazily created singleton around LocationManager that keeps the newest location it has seen.
 * showLocation checks the two location permissions and goes through GPS, then network. For each
 * provider that is allowed and enabled, it takes the last known fix if that is newer than the kept
 * one, and it registers the shared listener. The listener overwrites the kept location on every
 * update, so later calls can return a fresher fix. remove() unregisters that listener.
 */
package com.normerex.baiyun.web.bridge;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.content.ContextCompat;

/**
 * One location fix from the system LocationManager: showLocation() answers the last known fix
 * (null without permission or fix) and keeps a listener that refreshes it until remove().
 */
public class LocationUtils {
    /**
     * volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile LocationUtils instance;
    private final LocationManager locationManager;
    private Location location;
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location newLocation) {
            location = newLocation;
        }
    };

    private final Context context;

    private LocationUtils(Context context) {
        // The application context is kept so the singleton holds no Activity. Only the first
        // caller's context is ever used.
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationUtils.class) {
                if (instance == null) {
                    instance = new LocationUtils(context);
                }
            }
        }
        return instance;
    }

    public Location showLocation() {
        boolean fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            // GPS needs the fine permission. The network provider accepts either fine or coarse.
            boolean allowed = LocationManager.GPS_PROVIDER.equals(provider) ? fine : fine || coarse;
            if (!allowed || !locationManager.isProviderEnabled(provider)) {
                continue;
            }
            Location last = locationManager.getLastKnownLocation(provider);
            // A last known fix replaces the kept one only if its timestamp is later. A kept fix
            // stamped 5000 ms stays when the provider's last fix is stamped 3000 ms.
            if (last != null && (location == null || last.getTime() > location.getTime())) {
                location = last;
            }
            // Asks for updates at least 2000 ms and 8 m apart, delivered on the main looper. Each
            // showLocation call registers the same listener again for every usable provider.
            locationManager.requestLocationUpdates(provider, 2000, 8, listener, Looper.getMainLooper());
        }
        return location;
    }

    public void remove() {
        // Stops the shared listener on all providers. The kept location stays and is still
        // returned by the next showLocation.
        locationManager.removeUpdates(listener);
    }
}
