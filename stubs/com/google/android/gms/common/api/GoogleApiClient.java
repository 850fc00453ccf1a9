package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Google Play services' API client (a device service, absent here): {@link #connect()}
 * reports onConnected on the main thread, as the real client does once it has connected, unless
 * {@link #disconnect()} comes first.
 */
public class GoogleApiClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable connected;

    GoogleApiClient(ConnectionCallbacks callbacks) {
        connected = () -> callbacks.onConnected(null);
    }

    public void connect() {
        handler.post(connected);
    }

    public void disconnect() {
        handler.removeCallbacks(connected);
    }

    public static class Builder {
        private ConnectionCallbacks callbacks;

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public Builder addApi(Object api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(callbacks);
        }
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
