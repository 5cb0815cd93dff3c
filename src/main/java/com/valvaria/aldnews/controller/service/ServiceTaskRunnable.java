package com.valvaria.aldnews.controller.service;

/**
 * Calls updateProgress on the service each time it runs and holds no other state.
 */
final class ServiceTaskRunnable implements Runnable {
    private final VoicedService service;

    private ServiceTaskRunnable(VoicedService service) {
        this.service = service;
    }

    public static Runnable of(VoicedService service) {
        return new ServiceTaskRunnable(service);
    }

    @Override
    public void run() {
        service.updateProgress();
    }
}
