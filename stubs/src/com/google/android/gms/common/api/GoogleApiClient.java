// Stand-in for Google Play Services (common): a client that connects at once (onConnected posted on the main thread).
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public abstract class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(@Nullable Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(@NonNull ConnectionResult result);
    }

    /** Starts connecting; the registered callbacks get onConnected on the main thread. */
    public abstract void connect();

    public abstract void disconnect();

    public abstract boolean isConnected();

    public abstract void registerConnectionCallbacks(@NonNull ConnectionCallbacks callbacks);

    @NonNull
    public abstract Context getContext();

    public static final class Builder {

        @NonNull
        private final Context mContext;
        @NonNull
        private final List<ConnectionCallbacks> mConnectionCallbacks = new ArrayList<>();

        public Builder(@NonNull Context context) {
            mContext = context;
        }

        /**
         * The api argument is ignored here. In Play Services, the added APIs decide what the
         * client connects to.
         */
        public Builder addApi(@NonNull Api api) {
            return this;
        }

        public Builder addConnectionCallbacks(@NonNull ConnectionCallbacks callbacks) {
            mConnectionCallbacks.add(callbacks);
            return this;
        }

        /** Kept for the caller's sake: this client never fails to connect. */
        public Builder addOnConnectionFailedListener(@NonNull OnConnectionFailedListener listener) {
            return this;
        }

        /**
         * This stub builds even when addApi was never called. Play Services' build() rejects a
         * builder that has no API.
         */
        public GoogleApiClient build() {
            Client client = new Client(mContext);
            for (ConnectionCallbacks callbacks : mConnectionCallbacks) {
                client.registerConnectionCallbacks(callbacks);
            }
            return client;
        }
    }

    private static final class Client extends GoogleApiClient {

        @NonNull
        private final Context mContext;
        @NonNull
        private final Handler mMainHandler = new Handler(Looper.getMainLooper());
        @NonNull
        private final List<ConnectionCallbacks> mConnectionCallbacks = new ArrayList<>();
        private volatile boolean mConnected;
        private boolean mConnecting;

        private final Runnable mConnectTask = new Runnable() {
            @Override
            public void run() {
                List<ConnectionCallbacks> callbacks;
                synchronized (Client.this) {
                    if (!mConnecting) {
                        return;
                    }
                    mConnecting = false;
                    mConnected = true;
                    callbacks = new ArrayList<>(mConnectionCallbacks);
                }
                for (ConnectionCallbacks c : callbacks) {
                    c.onConnected(null);
                }
            }
        };

        Client(@NonNull Context context) {
            mContext = context;
        }

        @Override
        public synchronized void connect() {
            if (mConnected || mConnecting) {
                return;
            }
            mConnecting = true;
            mMainHandler.post(mConnectTask);
        }

        @Override
        public synchronized void disconnect() {
            mConnecting = false;
            mConnected = false;
            mMainHandler.removeCallbacks(mConnectTask);
        }

        @Override
        public boolean isConnected() {
            return mConnected;
        }

        @Override
        public synchronized void registerConnectionCallbacks(@NonNull ConnectionCallbacks callbacks) {
            if (!mConnectionCallbacks.contains(callbacks)) {
                mConnectionCallbacks.add(callbacks);
            }
        }

        @NonNull
        @Override
        public Context getContext() {
            return mContext;
        }
    }
}
