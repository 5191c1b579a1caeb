/*
 * Robolectric tests that drive the pickup screens against the back end the app posts to: the area
 * grid, an area's item list with its filters, an item's detail screen, the single-number entry
 * screen and the number list fed from the server or a barcode scan. Each test opens a screen,
 * clicks or types into its views, waits for background loads or toasts, and checks the views,
 * dialogs and started intents that result. Several tests first save a number through post so the
 * back end already holds it, then check how the screens react. ScannerTest reuses post.
 */
package com.fenrivo.master2025;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrivo.master2025.common.Const;
import com.fenrivo.master2025.utils.HttpConnector;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PickupScreensTest extends AppTest {

    /**
     * Posts straight to a script under Const.apkDownHostUrl, outside any screen, and returns the
     * reply body; the query string carries the form fields, so
     * xml/setHawbSave.php?mode=insert_ok&uid=101&hawbno=A1 is expected to answer SUCCESS_SAVE.
     */
    static String post(String scriptAndQuery) {
        return new HttpConnector(Const.apkDownHostUrl + "/" + scriptAndQuery, "POST").getContentString();
    }

    /**
     * Rows arrive from a background load, so this waits until the listview has an adapter holding
     * exactly rows entries; the null check covers the time before any adapter is set.
     */
    static ListView loadedList(Activity screen, int rows) {
        ListView list = screen.findViewById(R.id.listview);
        waitFor(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    /**
     * Builds the row through the adapter with no view to recycle, so its texts and icons can be
     * read without the list drawing it.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The pid extra names the area whose items areaList lists; the item tests use area 10.
     */
    static Intent areaIntent(String pid) {
        return new Intent().putExtra("pid", pid);
    }

    @Test
    public void areaGridShowsThreeToARowAndOpensTheAreasItems() {
        // These two areas join the seeded ones, so the grid holds four cells: three in the first
        // row and the fourth alone in the second.
        backend.load("area|30|부천 픽업");
        backend.load("area|40|김해 픽업");
        area screen = open(area.class, null);
        LinearLayout grid = screen.findViewById(R.id.linearlayout1);
        waitFor("the grid", () -> grid.getChildCount() > 0);
        // Goes three layers down from the grid's first child to the container whose children are
        // the grid rows; this depth must match the layout area builds, or the casts and counts
        // below fail.
        ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) grid.getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertEquals(3, ((ViewGroup) rows.getChildAt(0)).getChildCount());
        assertEquals(1, ((ViewGroup) rows.getChildAt(1)).getChildCount());
        // The first row's second cell carries the label of area 20, so clicking it must hand pid
        // 20 to areaList.
        View cell = ((ViewGroup) rows.getChildAt(0)).getChildAt(1);
        assertEquals("인천 픽업", cell.getContentDescription());
        cell.performClick();
        assertEquals("20", follow(screen, areaList.class).getIntent().getStringExtra("pid"));

        click(screen, R.id.btnHome);
        assertEquals(start.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void areaWithoutAreasSaysSo() throws Exception {
        // With the area| lines left out of the seed there are no areas to show, and the screen
        // must say so with the area_null toast.
        reseedWithout("area|");
        open(area.class, null);
        waitForToast(R.string.area_null);
    }

    @Test
    public void areaListShowsItemsByStatusAndFilters() {
        // Item 101 gets a saved number before the list loads; the PICKUP_FINISH check below
        // expects 101 at the top.
        assertEquals("SUCCESS_SAVE", post("xml/setHawbSave.php?mode=insert_ok&uid=101&hawbno=A1"));
        // A third item in area 10, with status R in field 0, joins the two seeded there, which is
        // why three rows load below.
        backend.load("item|103|10|R|ICN|다온물산|SHP003|DAON|한지민|0234567890|서울시 성동구 왕십리로 7|HKG|2026-12-18|09:00|");
        // With the network off, choosing a filter leaves the list empty rather than loading it;
        // only turning the network back on and pressing btnReload fills it.
        setNetwork(false);
        areaList screen = open(areaList.class, areaIntent("10"));
        shadowOf(screen).clickMenuItem(areaList.PICKUP_STANDBY);
        assertEquals(0, ((ListView) screen.findViewById(R.id.listview)).getAdapter().getCount());
        setNetwork(true);
        click(screen, R.id.btnReload);
        ListView list = loadedList(screen, 3);
        View first = row(list, 0);
        // The subject reads origin/destination - company, then two spaces and the shipper code in
        // brackets; the first row is red with the step-1 icon.
        assertEquals("ICN/LAX - 한빛무역  [SHP001]", text(first, R.id.txtSubject));
        assertEquals(app.getColor(R.color.red), ((TextView) first.findViewById(R.id.txtSubject)).getCurrentTextColor());
        assertEquals(R.drawable.icn_step1, shadowOf(((ImageView) first.findViewById(R.id.imgIcon)).getDrawable()).getCreatedFromResId());
        // Only the start of the date line is fixed, with two spaces between the date and the time.
        assertTrue(text(first, R.id.txtDate).startsWith("요청일시 : 2026-12-17  10:00"));
        assertEquals("담당자 : 김철수 / 전화번호 : 0212345678", text(first, R.id.txtMan));
        assertEquals("메모 : 오전 방문", text(first, R.id.txtMemo));
        assertEquals("서울시 강서구 공항대로 100", text(first, R.id.txtAddr));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.layout4).getVisibility());
        View third = row(list, 2);
        // The third row shows another state: a green subject and the step-3 icon.
        assertEquals(app.getColor(R.color.green), ((TextView) third.findViewById(R.id.txtSubject)).getCurrentTextColor());
        assertEquals(R.drawable.icn_step3, shadowOf(((ImageView) third.findViewById(R.id.imgIcon)).getDrawable()).getCreatedFromResId());

        // The standby and finish results are read at once with no wait, so those filters work on
        // the rows already loaded, while REFRESH is waited for; standby keeps two of the three
        // rows.
        shadowOf(screen).clickMenuItem(areaList.PICKUP_STANDBY);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(screen).clickMenuItem(areaList.PICKUP_FINISH);
        // Index 18 of a row's field list holds the item's uid.
        assertEquals("101", ((List<?>) list.getAdapter().getItem(0)).get(18));
        shadowOf(screen).clickMenuItem(areaList.REFRESH);
        loadedList(screen, 3);

        // A fourth item added on the back end appears only after btnReload, which is waited for at
        // four rows.
        backend.load("item|104|10|N|ICN|새봄|SHP004|SAEBOM|오세영|0245678901|서울시 은평구 통일로 9|SIN|2026-12-19|11:00|");
        click(screen, R.id.btnReload);
        loadedList(screen, 4);

        // Clicking the first row opens areaView for that item, whose kor_com field shows that
        // row's company.
        list.performItemClick(row(list, 0), 0, 0);
        areaView view = follow(screen, areaView.class);
        assertEquals("한빛무역", text(view.getWindow().getDecorView(), R.id.kor_com));
    }

    /**
     * Waits for the two rows area 10 holds as seeded, clicks the row at position (also passed as
     * its id) and returns the areaView it started; it takes the controller so callers can pause
     * and resume the list between items.
     */
    areaView openItem(ActivityController<areaList> listScreen, int position) {
        ListView list = loadedList(listScreen.get(), 2);
        list.performItemClick(row(list, position), position, position);
        return follow(listScreen.get(), areaView.class);
    }

    @Test
    public void areaViewSetsStatusAndTheListReloads() {
        // Built through Robolectric's controller rather than open, so the test can later pause and
        // resume the list to trigger its reload.
        ActivityController<areaList> listScreen = Robolectric.buildActivity(areaList.class, areaIntent("10")).setup();
        areaView view = openItem(listScreen, 0);
        assertEquals("0212345678", text(view.getWindow().getDecorView(), R.id.tel));
        // btnView asks with the pickupok text; the positive button shows pickupview and closes the
        // detail screen.
        click(view, R.id.btnView);
        assertEquals(app.getString(R.string.pickupok), dialogText(dialog()));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        waitForToast(R.string.pickupview);
        assertTrue(view.isFinishing());

        // Pausing and resuming must reload the list, and the first item's field 0, its status, now
        // reads Y.
        listScreen.pause().resume();
        ListView list = listScreen.get().findViewById(R.id.listview);
        waitFor("the reloaded list", () -> "Y".equals(((List<?>) list.getAdapter().getItem(0)).get(0)));

        // btnReturn on the second item asks with pickupblock instead and, once confirmed, shows
        // pickupview_no and closes.
        areaView second = openItem(listScreen, 1);
        click(second, R.id.btnReturn);
        assertEquals(app.getString(R.string.pickupblock), dialogText(dialog()));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        waitForToast(R.string.pickupview_no);
        assertTrue(second.isFinishing());
    }

    @Test
    public void areaViewCallsAndOpensTheEntryScreens() {
        // %20 decodes to a space, so the saved hawbno is "A1, B2", the same text btnEdit passes on
        // as SCAN_RESULT below.
        assertEquals("SUCCESS_SAVE", post("xml/setHawbSave.php?mode=insert_ok&uid=101&hawbno=A1,%20B2"));
        ActivityController<areaList> listScreen = Robolectric.buildActivity(areaList.class, areaIntent("10")).setup();
        areaView view = openItem(listScreen, 0);
        // Item 101 has saved numbers here, and its detail screen shows the modify block.
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_pickup_modify).getVisibility());
        // Tapping the phone number asks first; only the positive button starts an ACTION_CALL
        // intent with a tel: URI.
        click(view, R.id.tel);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        Intent call = nextStarted(view);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0212345678", call.getDataString());

        // btnEdit hands the saved numbers on as SCAN_RESULT, with listtype SERVER and the item's
        // uid.
        click(view, R.id.btnEdit);
        Intent edit = nextStarted(view);
        assertEquals("SERVER", edit.getStringExtra("listtype"));
        assertEquals("A1, B2", edit.getStringExtra("SCAN_RESULT"));
        assertEquals("101", edit.getStringExtra("uid"));

        // A fresh detail screen for the same item; btnPickup_1 opens areaPickUpView directly,
        // carrying the shipper code.
        areaView again = openItem(listScreen, 0);
        click(again, R.id.btnPickup_1);
        areaPickUpView direct = follow(again, areaPickUpView.class);
        assertEquals("SHP001", text(direct.getWindow().getDecorView(), R.id.shipper));
    }

    /**
     * Extras for areaPickUpView: listtype DIRECT for a new number or SERVER to load and edit a
     * saved one, the item uid, a fixed shipper code and the hawbno, which DIRECT leaves null.
     */
    static Intent pickupIntent(String listtype, String uid, String hawbno) {
        return new Intent().putExtra("listtype", listtype).putExtra("uid", uid).putExtra("shipper", "SHP001").putExtra("hawbno", hawbno);
    }

    @Test
    public void pickupViewSavesANewNumberThenUpdatesIt() {
        // DIRECT with no hawbno starts an empty form; the values typed below become the new
        // number's details.
        areaPickUpView direct = open(areaPickUpView.class, pickupIntent("DIRECT", "101", null));
        ((EditText) direct.findViewById(R.id.hawbno)).setText("A1");
        ((EditText) direct.findViewById(R.id.cnee)).setText("KIM");
        ((RadioButton) direct.findViewById(R.id.type2)).setChecked(true);
        ((RadioButton) direct.findViewById(R.id.dtype1)).setChecked(true);
        ((EditText) direct.findViewById(R.id.pcs)).setText("3");
        click(direct, R.id.btnPickup);
        waitForToast(R.string.hawb_save_ok);
        assertTrue(direct.isFinishing());

        // SERVER with A1 loads those details back; pcs is waited for because the load runs in the
        // background.
        areaPickUpView server = open(areaPickUpView.class, pickupIntent("SERVER", "101", "A1"));
        waitFor("the saved details", () -> "3".equals(text(server.getWindow().getDecorView(), R.id.pcs)));
        assertEquals("KIM", text(server.getWindow().getDecorView(), R.id.cnee));
        assertTrue(((RadioButton) server.findViewById(R.id.type2)).isChecked());
        assertTrue(((RadioButton) server.findViewById(R.id.dtype1)).isChecked());
        ((EditText) server.findViewById(R.id.pcs)).setText("5");
        click(server, R.id.btnPickup);
        waitForToast(R.string.hawb_update_ok);
        // The record reads number^shipper^consignee^type^dox^pieces^uid: type2 was saved as T,
        // dtype1 as S, and pcs is now 5.
        assertEquals("SUCCESS_INFO|@|A1^SHP001^KIM^T^S^5^101", post("xml/getHawbInfo.php?uid=101&hawbno=A1"));
    }

    @Test
    public void pickupViewRefusesAnotherItemsNumber() {
        assertEquals("SUCCESS_SAVE", post("xml/setHawbSave.php?mode=insert_ok&uid=101&hawbno=A1"));
        // A1 is saved on item 101, so opening it as item 102 fails to load with hawb_get_fail, and
        // saving is refused with hawb_already while the screen stays open.
        areaPickUpView server = open(areaPickUpView.class, pickupIntent("SERVER", "102", "A1"));
        waitForToast(R.string.hawb_get_fail);
        click(server, R.id.btnPickup);
        waitForToast(R.string.hawb_already);
        assertTrue(!server.isFinishing());
    }

    @Test
    public void pickupListFromTheServerOpensANumber() {
        assertEquals("SUCCESS_SAVE", post("xml/setHawbSave.php?mode=insert_ok&uid=101&hawbno=A1,%20B2"));
        // SERVER mode lists the numbers in SCAN_RESULT and hides btnSave; "A1, B2" becomes two
        // rows, and the second opens as B2 without its leading space.
        Intent intent = new Intent().putExtra("listtype", "SERVER").putExtra("uid", "101").putExtra("SCAN_RESULT", "A1, B2");
        areaPickUpList screen = open(areaPickUpList.class, intent);
        ListView list = loadedList(screen, 2);
        assertEquals(View.GONE, screen.findViewById(R.id.btnSave).getVisibility());
        list.performItemClick(row(list, 1), 1, 1);
        Intent next = nextStarted(screen);
        assertEquals(areaPickUpView.class.getName(), next.getComponent().getClassName());
        assertEquals("B2", next.getStringExtra("hawbno"));
        assertEquals("SERVER", next.getStringExtra("listtype"));
    }

    /**
     * Extras as a scan hands them over: listtype BARCODE, item 102, the numbers in bracketed list
     * form such as [C1, C2, C3], and flag export_scan.
     */
    static Intent barcodeIntent(String numbers) {
        return new Intent().putExtra("listtype", "BARCODE").putExtra("uid", "102")
                .putExtra("SCAN_RESULT", numbers).putExtra("flag", "export_scan");
    }

    @Test
    public void scannedListDeletesSavesAndShowsTheSavedNumbers() {
        // The brackets are stripped, giving three rows, C1 to C3.
        areaPickUpList screen = open(areaPickUpList.class, barcodeIntent("[C1, C2, C3]"));
        ListView list = loadedList(screen, 3);
        // Each row's btnDel asks with its number; confirming removes the row at once, leaving C1
        // and C3.
        row(list, 1).findViewById(R.id.btnDel).performClick();
        assertTrue(dialogText(dialog()).startsWith(app.getString(R.string.hawbno) + " : C2"));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, list.getAdapter().getCount());

        // After a successful save btnSave is hidden, the list keeps the two numbers, and the back
        // end holds them for item 102 in the same order.
        click(screen, R.id.btnSave);
        waitForToast(R.string.hawb_save_ok);
        waitFor("the saved list", () -> screen.findViewById(R.id.btnSave).getVisibility() == View.GONE);
        assertEquals("C1", list.getAdapter().getItem(0));
        assertEquals("C3", list.getAdapter().getItem(1));
        assertEquals("SUCCESS|@|C1,C3", post("xml/getHawbNo.php?uid=102"));
    }

    @Test
    public void scannedListRefusesASavedNumberAndAsksBeforeClosing() {
        // A1 is already saved on item 101, so the scanned list for item 102 can't save it.
        assertEquals("SUCCESS_SAVE", post("xml/setHawbSave.php?mode=insert_ok&uid=101&hawbno=A1"));
        areaPickUpList screen = open(areaPickUpList.class, barcodeIntent("[A1]"));
        // btnClose and the back key (sent as a down and an up event) each ask with hawbback; the
        // negative button keeps the screen open.
        click(screen, R.id.btnClose);
        assertEquals(app.getString(R.string.hawbback), dialogText(dialog()));
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(app.getString(R.string.hawbback), dialogText(dialog()));
        assertTrue(!screen.isFinishing());
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        // Saving is refused with hawb_already, and btnSave is still on the screen.
        click(screen, R.id.btnSave);
        waitForToast(R.string.hawb_already);
        assertNotNull(screen.findViewById(R.id.btnSave));
    }

    @Test
    public void areaWebViewOpens() {
        // Opens with no extras and checks only that the web view exists and the screen stays open.
        areaWebView screen = open(areaWebView.class, null);
        assertNotNull(screen.findViewById(R.id.webview));
        assertTrue(!screen.isFinishing());
    }
}
