/*
 * Tests the first screens the user meets: the tracking screen the launcher opens, the login screen
 * reached from it, and the start menu. Each test opens a screen through the AppTest helpers, then
 * checks which intent the app starts, which toast or dialog appears, or which URL is loaded. Back
 * handling is driven through onKeyDown, and the quit path is checked by catching the app's call to
 * exit.
 */
package com.fenrivo.master2025;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrivo.master2025.common.Const;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EntryScreensTest extends AppTest {

    /**
     * Resolves the launcher activity through the package manager, so the test follows what the
     * manifest declares. asSubclass throws ClassCastException if that activity is not a
     * mainTracking.
     */
    static mainTracking launch(AppTest test) throws Exception {
        Intent launcher = test.app.getPackageManager().getLaunchIntentForPackage(test.app.getPackageName());
        Class<?> type = Class.forName(launcher.getComponent().getClassName());
        return (mainTracking) open(type.asSubclass(mainTracking.class), launcher);
    }

    @Test
    public void launcherOpensTracking() throws Exception {
        // Once launch returns the cast has already succeeded; a wrong launcher makes launch throw
        // rather than this assertion fail.
        assertTrue(launch(this) instanceof mainTracking);
    }

    @Test
    public void trackingChecksTheNumberAndTheNetworkThenOpensThePage() throws Exception {
        mainTracking screen = launch(this);
        click(screen, R.id.btnLogin);
        // With the number field empty, the click only shows the tracking-failure toast.
        assertEquals(app.getString(R.string.trackingFail), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.hawbNo)).setText(" IMP1001 ");
        // The network is turned off after a number is typed, so only the network check can stop
        // this click.
        setNetwork(false);
        click(screen, R.id.btnLogin);
        assertEquals(app.getString(R.string.networkerror), ShadowToast.getTextOfLatestToast());

        setNetwork(true);
        click(screen, R.id.btnLogin);
        // follow asserts that the started intent targets TrackingWebView before it opens that
        // screen.
        TrackingWebView page = follow(screen, TrackingWebView.class);
        WebView web = page.findViewById(R.id.webView);
        // The number typed as " IMP1001 " arrives trimmed, as hawbno=IMP1001, after the constant
        // host and page path.
        assertEquals(Const.apkDownHostUrl + "/tracking_app.html?hawbno=IMP1001", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void startTracksANumber() {
        start screen = open(start.class, null);
        ((EditText) screen.findViewById(R.id.hawbNo)).setText("A1");
        click(screen, R.id.btnLogin);
        // start passes the typed number on as the hawbNo extra; the target class is not checked
        // here.
        assertEquals("A1", nextStarted(screen).getStringExtra("hawbNo"));
    }

    @Test
    public void callButtonsDialTheCustomerCentre() throws Exception {
        mainTracking tracking = launch(this);
        // The button is found by its label anywhere under the decor view. The two screens dial
        // different numbers from the same label.
        findByText(tracking.getWindow().getDecorView(), app.getString(R.string.callcenter)).performClick();
        Intent dial = nextStarted(tracking);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021234567", dial.getDataString());

        // main is opened here directly with a null intent, not by way of the tracking screen.
        main admin = open(main.class, null);
        findByText(admin.getWindow().getDecorView(), app.getString(R.string.callcenter)).performClick();
        assertEquals("tel:0200000000", nextStarted(admin).getDataString());
    }

    @Test
    public void adminOpensLoginWhichAsksForPermissionsFirst() throws Exception {
        mainTracking tracking = launch(this);
        click(tracking, R.id.btnAdmin);
        main screen = follow(tracking, main.class);
        // The device field shows this fixed identifier, the same value LoginAndChecksTest expects
        // main to post as mobileuuid.
        assertEquals("c3RhbmQtaW4td2lkZXZpbmUtZGV2aWNlLTAx", ((TextView) screen.findViewById(R.id.mobileNo)).getText().toString());
        // The title ends with a line break followed by the version name.
        assertTrue(((TextView) screen.findViewById(R.id.titleText)).getText().toString().endsWith("\nver.1.0"));
        assertTrue(java.util.Arrays.asList(shadowOf(screen).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_PHONE_NUMBERS));
        // Before the system answers, the login button does not answer.
        click(screen, R.id.btnLogin);
        // showedToast searches every toast shown so far, not only the latest, so any login-fail
        // toast from this click would be caught.
        assertTrue(!ShadowToast.showedToast(app.getString(R.string.loginfail)));

        // The system grants them and main is told so: only then does its login button answer.
        grantAsTheSystem(screen);
        // grantAsTheSystem grants at the app level and also delivers onRequestPermissionsResult;
        // this toast shows that main received the result.
        assertTrue(ShadowToast.showedToast("모든 권한이 허용되었습니다!"));
        click(screen, R.id.btnLogin);
        // After the grant, the same click reaches the login check and shows the login-fail toast.
        assertEquals(app.getString(R.string.loginfail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startOpensInboundAndPickup() {
        start screen = open(start.class, null);
        // Each nextStarted call consumes one started intent, so each click must be checked before
        // the next one.
        click(screen, R.id.btnIn);
        assertEquals(areaInList.class.getName(), nextStarted(screen).getComponent().getClassName());
        click(screen, R.id.btnOut);
        assertEquals(area.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void backAsksToQuitAndYesEndsTheApp() throws Exception {
        start screen = open(start.class, null);
        // Back is sent straight to onKeyDown instead of through key dispatch.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(app.getString(R.string.appquit), dialogText(dialog()).trim());
        // Choosing No closes only the dialog, and the screen stays open.
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(!screen.isFinishing());

        mainTracking tracking = launch(this);
        tracking.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Yes must call System.exit. The helper turns that call into an exception it catches, so
        // the test keeps running.
        pressYesAndExpectExit(dialog());
        // The exit call is cut short, so finish must have run before it for this to hold.
        assertTrue(tracking.isFinishing());
    }
}
