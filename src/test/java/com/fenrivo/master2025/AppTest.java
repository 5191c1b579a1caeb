package com.fenrivo.master2025;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.fenrivo.master2025.common.CommonActivity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric on a device with Wi-Fi and a phone number, against a fresh back
 * end stand-in on 127.0.0.1:80 (stubs/backend, reached through stubs/backend/hosts).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final String PHONE = "01012345678";

    Application app;
    BackendServer backend;

    @Before
    public void startDevice() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Frames run only when the clock moves, as on a device: the splash screens relayout on
        // every global layout.
        ShadowChoreographer.setPaused(true);
        setNetwork(true);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(PHONE);
        CommonActivity.refreshYn = null;
        backend = BackendServer.start(80, BackendServer.SEED);
    }

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    /** Restarts the back end from the seed less the lines that start with drop. */
    void reseedWithout(String drop) throws Exception {
        backend.stop();
        Path seed = Files.createTempFile("seed", ".txt");
        List<String> lines = Files.readAllLines(BackendServer.SEED).stream()
                .filter(line -> !line.startsWith(drop)).collect(Collectors.toList());
        Files.write(seed, lines);
        backend = BackendServer.start(80, seed);
    }

    void setNetwork(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (wifi) shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** Opens the activity that the last one started, with that intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = nextStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** The next activity that the app started, past the system's permission requests. */
    static Intent nextStartedOrNull(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    /** Answers main's permission request as the system does when the user allows them all. */
    void grantAsTheSystem(main screen) {
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        settle();
    }

    static Intent nextStarted(Activity from) {
        Intent next = nextStartedOrNull(from);
        assertNotNull("nothing started", next);
        return next;
    }

    /** Runs the main looper with the clock moved on a few frames, so that new windows lay out. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Lets the app's threads and the back end answer, running the main looper meanwhile. */
    static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            settle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    void waitForToast(int id) {
        String text = app.getString(id);
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    static AlertDialog dialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    static void press(AlertDialog dialog, int which) {
        settle();
        dialog.getButton(which).performClick();
        settle();
    }

    /** The text a dialog shows, as a message or as the TextView set as its view. */
    static String dialogText(AlertDialog dialog) {
        CharSequence message = shadowOf(dialog).getMessage();
        if (message != null && message.length() > 0) return message.toString();
        return ((TextView) shadowOf(dialog).getView()).getText().toString();
    }

    static View findByText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findByText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static class ExitCalled extends SecurityException {
    }

    /** Presses Yes on a dialog whose Yes ends the app, and checks that it called System.exit. */
    static void pressYesAndExpectExit(AlertDialog dialog) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled();
            }
        });
        try {
            press(dialog, DialogInterface.BUTTON_POSITIVE);
            fail("the app did not end");
        } catch (ExitCalled expected) {
            // System.exit(0) was called.
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
