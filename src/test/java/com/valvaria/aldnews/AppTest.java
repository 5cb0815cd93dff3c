/*
 * Gives Robolectric tests a shared stub server, a VoicedService bound through the shadow
 * application, and a count of RxJava work still queued. waitUntil uses that count to idle the main
 * looper until the app's replies have arrived. startServer opens each test and releasePlayers
 * closes it. In between, holdRequests, recordCrashes, through and answering swap RxJava hooks, the
 * server property or extra servers for one test, and releasePlayers undoes them. login and started
 * drive real screens and read the results from the server and UserPrefs.
 */
package com.valvaria.aldnews;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.valvaria.aldnews.controller.login.LoginActivity;
import com.valvaria.aldnews.controller.service.VoicedService;
import com.valvaria.aldnews.data.ApiClient;
import com.valvaria.aldnews.data.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import cn.jzvd.JZVideoPlayer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app against the stub server: one server per test sandbox, VoicedService
 * bound for real, and a wait that runs the main looper while the app's requests come back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Started on first use and kept for the later tests in the same sandbox.
     */
    protected static StubServer server;
    /**
     * The servers started by answering, stopped after each test.
     */
    private static final List<HttpServer> others = new ArrayList<>();
    /** Work handed to RxJava's schedulers that has not run yet: the app's requests and the taking of replies. */
    private static final AtomicInteger pending = new AtomicInteger();
    /** Every request held in the test; one that has run already does nothing when run again. */
    private static final List<Runnable> held = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port.
        if (server == null) {
            server = StubServer.start(0);
        }
        // The property is global to the JVM, and a test in another sandbox (another Robolectric config) has
        // its own server.
        System.setProperty("aldnews.server", server.baseUrl());
        // Butterknife's click listeners ignore clicks until a runnable they post has run; a test that
        // ended before that would leave them off for the tests after it.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // Reset so that a count left by an earlier test does not hold up this one's waits.
        pending.set(0);
        // Each scheduled task is wrapped so that the count rises when it is scheduled and falls
        // when it finishes, even when it throws. A count of zero therefore means all handed-out
        // work has run.
        RxJavaPlugins.setScheduleHandler(work -> {
            pending.incrementAndGet();
            return () -> {
                try {
                    work.run();
                } finally {
                    pending.decrementAndGet();
                }
            };
        });
        // Binding VoicedService hands out the binder of a real service, as on a device.
        VoicedService service = Robolectric.setupService(VoicedService.class);
        // The binder from service.onBind(null) is what any bindService call for VoicedService
        // receives.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), VoicedService.class), service.onBind(null));
    }

    /**
     * A player left current would fail the next test that pauses it: no MediaPlayer exists here. Requests are
     * sent again, crashes no longer recorded, and the servers of {@link #answering} stopped.
     */
    @After
    public void releasePlayers() {
        // Requests still held are sent, and every reply is taken in the test: one that came later would reach the
        // next test's screens.
        RxJavaPlugins.setIoSchedulerHandler(null);
        // Runs a copy, because a request may add to held while it runs.
        new ArrayList<>(held).forEach(Runnable::run);
        held.clear();
        // Waits up to thirty seconds for the requests, and the reply handling they schedule, to
        // finish.
        waitUntil(() -> pending.get() == 0);
        JZVideoPlayer.releaseAllVideos();
        // Clears every RxJava hook, including the counting handler that startServer installs again
        // for the next test.
        RxJavaPlugins.reset();
        // Each server is stopped with no delay.
        others.forEach(other -> other.stop(0));
        others.clear();
    }

    /** Keeps the requests that the app makes from now on in the list, unsent, until the test runs them. */
    protected static List<Runnable> holdRequests() {
        List<Runnable> list = new ArrayList<>();
        // Each request goes into both the caller's list and held, so the test can run them in any
        // order and any left over still run in releasePlayers.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(request -> {
            list.add(request);
            held.add(request);
        }));
        return list;
    }

    /** Gives what the app's request callbacks throw from now on; on a device each would end the app. */
    protected static List<Throwable> recordCrashes() {
        List<Throwable> crashes = new ArrayList<>();
        // Replaces RxJava's error handler, so a throw in a callback is kept in the list; it stays
        // in place until RxJavaPlugins.reset.
        RxJavaPlugins.setErrorHandler(crashes::add);
        return crashes;
    }

    /** Builds the screen that the app asked to start last, with the Intent it built. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T started() {
        // Requires that the app started an activity since the last one was taken from the shadow.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            // The class name comes from the intent, and the cast to T is unchecked, so a wrong
            // expected type fails with a ClassCastException at the call site.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in through the login screen with the SMS code that the server made, and gives the user id. */
    protected static int login(String phone) {
        // Clearing the stored user id first makes the final wait mean that this login finished,
        // not an earlier one.
        UserPrefs.setUserId(0);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_tel)).setText(phone);
        // The server keeps the last code after a login, so the new one is told apart from it.
        String used = server.lastCode(phone);
        // The tap makes the app request an SMS code, and the stub server records the code it made.
        activity.findViewById(R.id.tv_code).performClick();
        // If the server's last code for the number is the one from a previous login, this waits
        // until a different one appears.
        waitUntil(() -> server.lastCode(phone) != null && !server.lastCode(phone).equals(used));
        ((EditText) activity.findViewById(R.id.et_code)).setText(server.lastCode(phone));
        activity.findViewById(R.id.tv_login).performClick();
        // A positive user id counts as logged in.
        waitUntil(() -> UserPrefs.getUserId() > 0);
        return UserPrefs.getUserId();
    }

    /**
     * Runs the steps with the app's requests sent to the address, then to the stub server again. The API client
     * is built anew each time, as it keeps the address for requests by path alone.
     */
    protected static void through(String address, Runnable steps) {
        // The property is set and the cached ApiClient service cleared, so the next request builds
        // a client that points at the new address.
        System.setProperty("aldnews.server", address);
        ReflectionHelpers.setStaticField(ApiClient.class, "service", null);
        try {
            steps.run();
        } finally {
            // Restored even when the steps throw, so a failing test does not leave later tests
            // sending requests to the other server.
            System.setProperty("aldnews.server", server.baseUrl());
            ReflectionHelpers.setStaticField(ApiClient.class, "service", null);
        }
    }

    /** Starts a server on a free port that answers every request with the JSON reply, and gives its address. */
    protected static String answering(String reply) throws IOException {
        // Port 0 picks a free port on the loopback address, and a backlog of 0 uses the system
        // default.
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        other.createContext("/", exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // The length is the byte count of the UTF-8 body rather than the string length, so
            // replies with non-ASCII text are sent whole.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        other.start();
        // Kept so that releasePlayers stops it.
        others.add(other);
        return "http://127.0.0.1:" + other.getAddress().getPort() + "/";
    }

    /** Runs the main looper until the condition holds, failing after thirty seconds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Runs everything posted to the main looper so far, including results that the app
            // delivers to the main thread.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after the condition, so a condition that holds on the
            // last pass still succeeds.
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in time");
            }
            try {
                // The short sleep gives background threads time to run between idle passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
