package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Play services' API client (a device service, absent here), under the
 * shortened names its callers use: {@link #connect()} reports onConnected on the main thread,
 * as the real client does once it has connected, unless {@link #disconnect()} comes first.
 */
public class GoogleApiClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable connected;

    GoogleApiClient(b callbacks) {
        connected = () -> callbacks.onConnected((Bundle) null);
    }

    public void connect() {
        handler.post(connected);
    }

    public void disconnect() {
        handler.removeCallbacks(connected);
    }

    /** The builder. */
    public static class a {
        private b callbacks;

        public a(Context context) {
        }

        public a b(b callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public a c(c listener) {
            return this;
        }

        public a a(Object api) {
            return this;
        }

        public GoogleApiClient d() {
            return new GoogleApiClient(callbacks);
        }
    }

    /** Connection callbacks. */
    public interface b {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    /** Connection failure listener. */
    public interface c {
        void onConnectionFailed(j.n.a.b.d.b result);
    }
}
