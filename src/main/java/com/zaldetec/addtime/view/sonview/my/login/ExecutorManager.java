/*
 * Runs submitted tasks on one shared, unbounded, cached thread pool, which reuses idle threads and
 * creates new ones as needed.
 */
package com.zaldetec.addtime.view.sonview.my.login;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorManager {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void run(Runnable runnable) {
        executor.execute(runnable);
    }
}
