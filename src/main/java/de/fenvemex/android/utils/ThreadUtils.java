/*
 * The no-argument constructor creates two single-thread executors and passes them to the second
 * constructor, which creates a main-looper Handler and keeps none of them; start and stop do
 * nothing.
 */
package de.fenvemex.android.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {

    public ThreadUtils() {
        this(Executors.newSingleThreadExecutor(), Executors.newSingleThreadExecutor());
    }

    public ThreadUtils(final ExecutorService newIoExecutor, final ExecutorService newNetworkExecutor) {
        new Handler(Looper.getMainLooper());

    }

    public void start() {
    }

    public void stop() {
    }
}
