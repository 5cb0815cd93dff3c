/*
 * Runnable adapter for VoicedService.updateProgress. of binds a new task to one service, and the
 * same task can be run any number of times.
 */
package com.valvaria.aldnews.controller.service;

/**
 * Calls updateProgress on the service each time it runs and holds no other state.
 */
final class ProgressUpdateTask implements Runnable {
    private final VoicedService service;

    private ProgressUpdateTask(VoicedService service) {
        this.service = service;
    }

    public static Runnable of(VoicedService service) {
        return new ProgressUpdateTask(service);
    }

    @Override
    public void run() {
        service.updateProgress();
    }
}
