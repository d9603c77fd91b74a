// Stand-in for Google Play services' GoogleApiClient (the on-device Play services host is absent
// here): connecting reaches the framework LocationManager instead.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context context;
        private ConnectionCallbacks callbacks;
        private OnConnectionFailedListener failedListener;

        public Builder(Context context) {
            this.context = context;
        }

        /** Only the location API exists in this stand-in, so the token is not kept. */
        public Builder addApi(Object api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListener = listener;
            return this;
        }

        /**
         * The real Builder rejects a build with no API added; this one builds either way, since
         * addApi keeps nothing.
         */
        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    private final Context context;
    private final ConnectionCallbacks callbacks;
    private final OnConnectionFailedListener failedListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable connect = this::finishConnect;
    private boolean connected;

    private GoogleApiClient(Builder builder) {
        context = builder.context;
        callbacks = builder.callbacks;
        failedListener = builder.failedListener;
    }

    public Context getContext() {
        return context;
    }

    /** Like the real client it answers later on the main thread. */
    public void connect() {
        if (!connected) {
            handler.removeCallbacks(connect);
            handler.post(connect);
        }
    }

    /** A connection still pending is dropped too. */
    public void disconnect() {
        handler.removeCallbacks(connect);
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Success here stands only for a location service being present, unlike the real client, which
     * connects to Google Play services; after a failure connected stays false, so connect() posts
     * again.
     */
    private void finishConnect() {
        int code = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (code != ConnectionResult.SUCCESS) {
            if (failedListener != null) {
                failedListener.onConnectionFailed(new ConnectionResult(code));
            }
            return;
        }
        connected = true;
        if (callbacks != null) {
            callbacks.onConnected(null);
        }
    }
}
