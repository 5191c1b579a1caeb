package com.fenrivo.master2025;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.fenrivo.master2025.common.Const;
import com.fenrivo.master2025.utils.HttpConnector;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginAndChecksTest extends AppTest {

    static final String REFUSAL = "이 기기는 앱 사용 권한이 없습니다. 관리자에게 문의하세요.";

    /** Opens main; the system grants its permissions, and the run check answers with its refusal. */
    main openLogin() {
        main screen = open(main.class, null);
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
        login(screen, "1234");
        waitForToast(R.string.login_ok);
        assertEquals(start.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongPasswordAndUnknownDeviceAreRefused() throws Exception {
        main screen = openLogin();
        login(screen, "9999");
        waitForToast(R.string.login_pass);

        reseedWithout("device|c3RhbmQtaW4td2lkZXZpbmUtZGV2aWNlLTAx");
        login(screen, "1234");
        waitForToast(R.string.login_fail);
        assertEquals(null, nextStartedOrNull(screen));
    }

    @Test
    public void runCheckRefusalEndsTheApp() {
        main screen = openLogin();
        AlertDialog warning = dialog();
        assertEquals(app.getString(R.string.warning), shadowOf(warning).getTitle().toString());
        assertEquals(REFUSAL, dialogText(warning).trim());
        pressYesAndExpectExit(warning);
        assertTrue(screen.isFinishing());
    }

    /** Hands main's handler the run check's PASS, as its run check thread does. */
    static void passRunCheck(main screen) throws Exception {
        Field field = main.class.getDeclaredField("handler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(screen);
        Message msg = handler.obtainMessage();
        msg.arg1 = Const.REGISTER;
        handler.sendMessage(msg);
        settle();
    }

    @Test
    public void newerVersionOffersTheDownloadPage() throws Exception {
        main screen = openLogin();
        AlertDialog warning = dialog();
        backend.load("version|1.5");
        passRunCheck(screen);
        waitFor("the upgrade dialog", () -> dialog() != warning);
        AlertDialog upgrade = dialog();
        assertEquals(app.getString(R.string.apkupgradetitle), shadowOf(upgrade).getTitle().toString());
        assertTrue(dialogText(upgrade).endsWith("1.0 => 1.5"));
        pressYesAndExpectExit(upgrade);
        Intent page = nextStarted(screen);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://app.example/and", page.getDataString());
    }

    @Test
    public void sameVersionShowsNothing() throws Exception {
        main screen = openLogin();
        AlertDialog warning = dialog();
        int toasts = ShadowToast.shownToastCount();
        passRunCheck(screen);
        Field field = main.class.getDeclaredField("VersionChkThread");
        field.setAccessible(true);
        ((Thread) field.get(screen)).join(10000);
        settle();
        assertSame(warning, dialog());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void httpConnectorReturnsTheScriptsBody() {
        backend.load("version|2.25");
        assertEquals("2.25", new HttpConnector(Const.devHost + "version.php", "GET").getContentString());
        assertEquals("FAIL_LOGIN", new HttpConnector(Const.apkDownHostUrl + "/andLogin.php?mobileuuid=x&mobilepw=y", "POST").getContentString());
    }
}
