// Stand-in for Google Play services' GoogleApiClient (the on-device Play services host is absent
// here): connecting reaches the framework LocationManager instead, under the names LocationDetails
// calls (a() connect, b() disconnect, d() isConnected).
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import playservices.ConnectionFailure;
import playservices.PlayServicesChecker;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionFailure result);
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

    /** connect(): like the real client it answers later on the main thread. */
    public void a() {
        if (!connected) {
            handler.removeCallbacks(connect);
            handler.post(connect);
        }
    }

    /** disconnect(): a connection still pending is dropped too. */
    public void b() {
        handler.removeCallbacks(connect);
        connected = false;
    }

    /** isConnected() */
    public boolean d() {
        return connected;
    }

    private void finishConnect() {
        int code = PlayServicesChecker.checkAvailability(context);
        if (code != 0) {
            if (failedListener != null) {
                failedListener.onConnectionFailed(new ConnectionFailure(code));
            }
            return;
        }
        connected = true;
        if (callbacks != null) {
            callbacks.onConnected(null);
        }
    }
}
