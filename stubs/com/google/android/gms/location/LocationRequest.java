// Stand-in for Google Play services' LocationRequest (the Play services host is absent here).
package com.google.android.gms.location;

import android.location.LocationManager;

public class LocationRequest {
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
    public static final int PRIORITY_LOW_POWER = 104;
    public static final int PRIORITY_NO_POWER = 105;

    // the real defaults: an hour, balanced
    long interval = 3600000;
    int priority = PRIORITY_BALANCED_POWER_ACCURACY;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    /**
     * The framework LocationManager takes one minimum time, the interval, so there is nothing to
     * hand this on to.
     */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    /**
     * Unlike the real class, which throws IllegalArgumentException, an unknown priority is
     * accepted here.
     */
    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /** The framework providers that serve this priority. */
    String[] providers() {
        if (priority == PRIORITY_NO_POWER) {
            return new String[]{LocationManager.PASSIVE_PROVIDER};
        }
        if (priority == PRIORITY_LOW_POWER) {
            return new String[]{LocationManager.NETWORK_PROVIDER};
        }
        return new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    }
}
