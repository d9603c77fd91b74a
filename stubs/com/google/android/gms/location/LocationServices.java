// Stand-in for Google Play services' LocationServices (the Play services host is absent here): the
// fused provider hands each request on to the framework LocationManager.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class LocationServices {
    /** The token GoogleApiClient.Builder.addApi takes. */
    public static final Object API = "LocationServices.API";

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static class FusedLocationProviderApi {
        // one framework listener per fused listener, so a repeat request replaces the earlier one
        private final Map<LocationListener, android.location.LocationListener> listeners =
                new HashMap<>();

        /**
         * Both methods return nothing here, while the real ones return a PendingResult.
         */
        @SuppressLint("MissingPermission")
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                           LocationListener listener) {
            if (!client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected yet.");
            }
            android.location.LocationListener forward = listeners.get(listener);
            if (forward == null) {
                forward = listener::onLocationChanged;
                listeners.put(listener, forward);
            }
            for (String provider : request.providers()) {
                manager(client).requestLocationUpdates(provider, request.interval, 0, forward,
                        Looper.getMainLooper());
            }
        }

        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener forward = listeners.remove(listener);
            if (forward != null) {
                manager(client).removeUpdates(forward);
            }
        }

        private static LocationManager manager(GoogleApiClient client) {
            return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        }
    }
}
