// Stand-in for RxPermissions (com.tbruyelle.rxpermissions): answers once, on the main thread, whether every asked permission is already granted; asks no one.
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import rx.Observable;
import rx.Subscriber;

public class RxPermissions {

    @NonNull private final Context mContext;

    private RxPermissions(@NonNull final Context context) {
        mContext = context;
    }

    @NonNull
    public static RxPermissions getInstance(@NonNull final Context context) {
        return new RxPermissions(context);
    }

    /**
     * Emits one Boolean, true when all permissions are granted, then completes; on the main thread, at once when
     * subscribed there.
     */
    @NonNull
    public Observable<Boolean> request(@NonNull final String... permissions) {
        return Observable.unsafeCreate(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    answer(subscriber, permissions);
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            answer(subscriber, permissions);
                        }
                    });
                }
            }
        });
    }

    private void answer(@NonNull final Subscriber<? super Boolean> subscriber, @NonNull final String[] permissions) {
        boolean granted = true;
        for (final String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        subscriber.onNext(granted);
        subscriber.onCompleted();
    }
}
