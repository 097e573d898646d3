package com.torvalin.drinkwaterapp;

import android.content.Context;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;
import java.util.concurrent.Executor;

/**
 * What work-testing's WorkManagerTestInitHelper does, without the dependency: a fresh
 * WorkManager per test, in-memory database, everything on the calling thread.
 * Uses @RestrictTo API that exists in work-runtime 2.7.x and 2.8.x (the 4-argument constructor is
 * gone in 2.9; there, reset the statics with WorkManagerStatics and call WorkManager.initialize).
 */
final class TestWorkManager {
    private TestWorkManager() {}

    public static void install(Context context) {
        // Runnable::run runs work and its database writes on the calling thread, so they finish
        // before a test asserts.
        Executor direct = Runnable::run;
        Configuration config = new Configuration.Builder().setExecutor(direct).setTaskExecutor(direct).build();
        // setDelegate replaces what WorkManager.getInstance returns; the in-memory database holds
        // nothing from an earlier install.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context.getApplicationContext(), config,
                new WorkManagerTaskExecutor(config.getTaskExecutor()), /* useTestDatabase= */ true));
    }
}
