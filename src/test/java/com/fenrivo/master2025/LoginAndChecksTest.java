/*
 * Tests main's login against the back end, along with the run check and version check that main
 * starts once its permissions are granted. openLogin takes main to the point where the run check
 * has answered with a dialog. From there, a test either logs in or reaches into main's private
 * handler and version thread by reflection to drive the check's PASS path. One test stops the back
 * end and binds its own HttpServer on the same port to read the raw form body that login sends.
 */
package com.fenrivo.master2025;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import com.fenrivo.master2025.common.Const;
import com.fenrivo.master2025.utils.HttpConnector;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginAndChecksTest extends AppTest {

    /**
     * The exact text the run check shows when it refuses this device.
     */
    static final String REFUSAL = "이 기기는 앱 사용 권한이 없습니다. 관리자에게 문의하세요.";

    /** Opens main; the system grants its permissions, and the run check answers with its refusal. */
    main openLogin() {
        main screen = open(main.class, null);
        grantAsTheSystem(screen);
        // The run check answers off the main thread, so the test polls until its dialog exists.
        waitFor("the run check's answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return screen;
    }

    void login(main screen, String password) {
        ((EditText) screen.findViewById(R.id.mobilePass)).setText(password);
        click(screen, R.id.btnLogin);
    }

    @Test
    public void rightPasswordOpensStart() {
        main screen = openLogin();
        // 1234 is the password the seed holds for this device.
        login(screen, "1234");
        waitForToast(R.string.login_ok);
        assertEquals(start.class.getName(), nextStarted(screen).getComponent().getClassName());
        // A successful login also finishes main.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongPasswordAndUnknownDeviceAreRefused() throws Exception {
        main screen = openLogin();
        login(screen, "9999");
        // A wrong password gets the password toast, not the general login-fail toast.
        waitForToast(R.string.login_pass);

        // Without its device line the server no longer knows this device, so even the right
        // password fails.
        reseedWithout("device|c3RhbmQtaW4td2lkZXZpbmUtZGV2aWNlLTAx");
        login(screen, "1234");
        waitForToast(R.string.login_fail);
        // nextStartedOrNull skips permission requests, so null here means no screen was opened.
        assertEquals(null, nextStartedOrNull(screen));

        // With no server at all, login reports a network error.
        backend.stop();
        login(screen, "1234");
        waitForToast(R.string.networkerror);
        assertEquals(null, nextStartedOrNull(screen));
    }

    /** The fields of a form body, each with every value it was given. */
    static Map<String, List<String>> fields(String form) {
        Map<String, List<String>> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            // The pair is split at the first = only, and both sides are URL-decoded as UTF-8, so
            // "a+b%26c" gives "a b&c". Repeated names collect in one list, which lets a duplicated
            // field show up.
            String[] nameValue = pair.split("=", 2);
            fields.computeIfAbsent(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8), name -> new ArrayList<>())
                    .add(URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
        }
        return fields;
    }

    @Test
    public void loginPostsEachFieldOnceAsTypedAlsoWithoutALineNumber() throws Exception {
        // With a null line number, mobileno must still be sent, as an empty value.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(null);
        main screen = open(main.class, null);
        grantAsTheSystem(screen);
        // The seeded back end is stopped so this server can take port 80.
        backend.stop();
        List<String> bodies = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        // Records each raw body and always answers FAIL_PASS, which main shows as the password
        // toast.
        server.createContext("/andLogin.php", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] reply = "FAIL_PASS".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            // A space, &, + and a Hangul letter must each be encoded so that decoding gives back
            // the exact typed text.
            login(screen, "a b&c+d 가");
            waitForToast(R.string.login_pass);
        } finally {
            server.stop(0);
        }
        // Only the first body is checked; each one-item list shows that the field was sent once.
        Map<String, List<String>> fields = fields(bodies.get(0));
        assertEquals(List.of("a b&c+d 가"), fields.get("mobilepw"));
        assertEquals(List.of("c3RhbmQtaW4td2lkZXZpbmUtZGV2aWNlLTAx"), fields.get("mobileuuid"));
        assertEquals(List.of(""), fields.get("mobileno"));
        assertEquals(List.of(""), fields.get("stationCode"));
    }

    @Test
    public void runCheckRefusalEndsTheApp() {
        main screen = openLogin();
        AlertDialog warning = dialog();
        assertEquals(app.getString(R.string.warning), shadowOf(warning).getTitle().toString());
        assertEquals(REFUSAL, dialogText(warning).trim());
        // Yes on the refusal ends the app, and main is finishing afterwards.
        pressYesAndExpectExit(warning);
        assertTrue(screen.isFinishing());
    }

    /** Hands main's handler the run check's PASS, as its run check thread does. */
    static void passRunCheck(main screen) throws Exception {
        // Reflection reaches main's private handler. A message with arg1 set to REGISTER is taken
        // as the run check's PASS, which starts the version check.
        Field field = main.class.getDeclaredField("handler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(screen);
        Message msg = handler.obtainMessage();
        msg.arg1 = Const.REGISTER;
        handler.sendMessage(msg);
        settle();
    }

    /** Waits for the version check that the run check's PASS started. */
    static void joinVersionCheck(main screen) throws Exception {
        Field field = main.class.getDeclaredField("VersionChkThread");
        field.setAccessible(true);
        ((Thread) field.get(screen)).join(10000);
    }

    @Test
    public void newerVersionOffersTheDownloadPage() throws Exception {
        main screen = openLogin();
        AlertDialog warning = dialog();
        // The server now reports 1.5 against the app's 1.0, so the check should offer an upgrade.
        backend.load("version|1.5");
        passRunCheck(screen);
        // dialog() returns the latest dialog, so the wait ends when one other than the warning
        // appears.
        waitFor("the upgrade dialog", () -> dialog() != warning);
        AlertDialog upgrade = dialog();
        assertEquals(app.getString(R.string.apkupgradetitle), shadowOf(upgrade).getTitle().toString());
        // The message ends with the current and the new version, joined by an arrow.
        assertTrue(dialogText(upgrade).endsWith("1.0 => 1.5"));
        // Yes opens the download page and then ends the app, and the page intent is still
        // recorded.
        pressYesAndExpectExit(upgrade);
        Intent page = nextStarted(screen);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://app.example/and", page.getDataString());
    }

    @Test
    public void sameVersionShowsNothing() throws Exception {
        main screen = openLogin();
        AlertDialog warning = dialog();
        // Counts toasts before the check, so any toast it shows would raise the count.
        int toasts = ShadowToast.shownToastCount();
        passRunCheck(screen);
        joinVersionCheck(screen);
        settle();
        // With the same version, the run check's warning is still the latest dialog.
        assertSame(warning, dialog());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void versionCheckWithoutAnAnswerSaysSo() throws Exception {
        main screen = openLogin();
        backend.stop();
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions from the version thread are collected here instead of lost, so a
        // crash in it fails the test.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            passRunCheck(screen);
            joinVersionCheck(screen);
        } finally {
            // The previous handler is restored even if posting or joining throws.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        waitForToast(R.string.version_read_fail);
        // With no answer, the check must show its read-fail toast without any thread dying.
        assertEquals(List.of(), crashes);
    }

    @Test
    public void httpConnectorReturnsTheScriptsBody() {
        backend.load("version|2.25");
        // version.php returns the loaded version as it is, here 2.25.
        assertEquals("2.25", new HttpConnector(Const.devHost + "version.php", "GET").getContentString());
        // Login with an unknown device and password answers FAIL_LOGIN.
        assertEquals("FAIL_LOGIN", new HttpConnector(Const.apkDownHostUrl + "/andLogin.php?mobileuuid=x&mobilepw=y", "POST").getContentString());
    }
}
