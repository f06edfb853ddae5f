/*
 * A Runnable that, when it runs, schedules BleService's shared connect-timeout task on the service
 * handler after the given delay.
 */
package com.brarolia.library.service;

class StartTimeoutTask implements Runnable {
    final BleService service;
    /**
     * In milliseconds, as postDelayed expects.
     */
    final long delayMillis;

    StartTimeoutTask(BleService service, long delayMillis) {
        this.service = service;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        // Posts the single shared timeout task, so removeCallbacks(connectTimeoutTask) cancels it.
        service.mHandler.postDelayed(service.connectTimeoutTask, this.delayMillis);
    }
}
