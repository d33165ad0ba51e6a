/*
 * Runs tasks after a delay on a shared pool of five scheduler threads.
 */
package com.galrovex.utils

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * 线程工具类
 *
 */
object ThreadUtil {

    private var poolExecutor: ScheduledExecutorService = Executors.newScheduledThreadPool(5)

    /**
     * The delay is in milliseconds, and the returned future is discarded.
     */
    fun execute(runnable: Runnable, delay: Long) {
        poolExecutor.schedule(runnable, delay, TimeUnit.MILLISECONDS)
    }
}
