/*
 * Forwards each connectivity broadcast to the activity passed to its constructor, calling that
 * activity's onConnectivityChanged. Only the two splash activities and the exit activity are
 * recognised; any other context, or none, makes a broadcast do nothing.
 */
package com.ralvivan.media.callerid.number.location.llc.SplashExit.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralvivan.media.callerid.number.location.llc.SplashExit.activities.ExitActivity;
import com.ralvivan.media.callerid.number.location.llc.SplashExit.activities.FirstSplashActivity;
import com.ralvivan.media.callerid.number.location.llc.SplashExit.activities.SecondSplashActivity;

public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Set only by the one-argument constructor. It decides which activity gets the callback; the
     * context handed to onReceive is not used.
     */
    Context context;

    /**
     * Leaves context null, so every instanceof test in onReceive fails and broadcasts are ignored.
     */
    public NetworkChangeReceiver() {
        super();
    }

    public NetworkChangeReceiver(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The checks are tried in order, and at most one activity is notified per broadcast.
        if (this.context instanceof FirstSplashActivity) {
            ((FirstSplashActivity) this.context).onConnectivityChanged();
        } else if (this.context instanceof SecondSplashActivity) {
            ((SecondSplashActivity) this.context).onConnectivityChanged();
        } else if (this.context instanceof ExitActivity) {
            ((ExitActivity) this.context).onConnectivityChanged();
        }

    }
}
