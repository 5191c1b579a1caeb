/*
 * Robolectric tests that feed the barcode scanner painted camera frames and follow the scanned
 * numbers into the pickup list and on to the back end. frame paints a Code 128 barcode into a
 * white NV21 image, show hands it to the scanner camera's preview callback, and scanAndGoBack
 * scans several numbers, checks the status text and leaves the scanner, which then opens
 * areaPickUpList. One test starts from an item's areaView (export scan), one from areaInList
 * (import scan), and one checks that a frame with no barcode changes nothing.
 */
package com.fenrivo.master2025;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.widget.TextView;

import com.fenrivo.barcode.client.android.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;

public class ScannerTest extends AppTest {

    /**
     * Frame size in pixels; the array size and the barcode offsets in frame assume it.
     */
    static final int WIDTH = 640;
    static final int HEIGHT = 480;

    /** A 640x480 NV21 preview frame: white, with a Code 128 barcode of text drawn when given. */
    static byte[] frame(String text) throws Exception {
        // NV21 holds a full-size Y plane followed by interleaved V and U samples at half
        // resolution each way, so 640 * 480 * 3 / 2 = 460800 bytes.
        byte[] nv21 = new byte[WIDTH * HEIGHT * 3 / 2];
        // Luma 255 on every pixel makes the image white.
        Arrays.fill(nv21, 0, WIDTH * HEIGHT, (byte) 255);
        // Chroma 128 is the neutral value, so no colour is added.
        Arrays.fill(nv21, WIDTH * HEIGHT, nv21.length, (byte) 128);
        if (text != null) {
            // The requested size is 560x160; placed at column 40 and row 160 it covers columns 40
            // to 599 and rows 160 to 319 of the 640x480 luma plane.
            BitMatrix code = new MultiFormatWriter().encode(text, BarcodeFormat.CODE_128, 560, 160);
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    // Only the luma byte of a dark module is set to 0; (160 + y) * WIDTH + 40 + x
                    // is row 160 + y, column 40 + x.
                    if (code.get(x, y)) nv21[(160 + y) * WIDTH + 40 + x] = 0;
                }
            }
        }
        return nv21;
    }

    static void show(CaptureActivity scanner, String text) throws Exception {
        // The camera sits in CaptureActivity's private field camera, read by reflection so its
        // Robolectric shadow can deliver the frame as if the preview had produced it.
        Field field = CaptureActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        shadowOf((Camera) field.get(scanner)).invokePreviewCallback(frame(text));
    }

    /**
     * Shows each number once, then the first again; the status view must list each number once,
     * one per line, so the repeat must not be added twice. Needs at least one number, since
     * numbers[0] is read.
     */
    static CaptureActivity scanAndGoBack(CaptureActivity scanner, String... numbers) throws Exception {
        for (String number : numbers) show(scanner, number);
        show(scanner, numbers[0]);
        assertEquals(String.join("\n", numbers), ((TextView) scanner.findViewById(R.id.status_view)).getText().toString());
        scanner.onBackPressed();
        assertTrue(scanner.isFinishing());
        return scanner;
    }

    @Test
    public void exportScanReachesHawbSave() throws Exception {
        // areaInfo is the item as a bracketed list; index 18 holds uid 101, which the scan must
        // pass on to the list.
        areaView item = open(areaView.class, new Intent().putExtra("areaInfo",
                "[N, ICN, 10, 한빛무역, , , , SHP001, HANBIT, 김철수, 0212345678, 서울, LAX, 2026-12-17, 10:00, , , , 101, , 10]"));
        click(item, R.id.btnPickup);
        CaptureActivity scanner = follow(item, CaptureActivity.class);
        scanAndGoBack(scanner, "A1001", "A1002");
        areaPickUpList list = follow(scanner, areaPickUpList.class);
        Intent handed = list.getIntent();
        assertEquals("BARCODE", handed.getStringExtra("listtype"));
        assertEquals("[A1001, A1002]", handed.getStringExtra("SCAN_RESULT"));
        assertEquals("101", handed.getStringExtra("uid"));
        assertEquals("export_scan", handed.getStringExtra("flag"));

        click(list, R.id.btnSave);
        waitForToast(R.string.hawb_save_ok);
        // Saving puts both numbers on item 101, which the back end lists in scan order.
        assertEquals("SUCCESS|@|A1001,A1002", PickupScreensTest.post("xml/getHawbNo.php?uid=101"));
    }

    @Test
    public void importScanReachesInboundSave() throws Exception {
        // areaInList opens the scanner with flag import_scan.
        areaInList inbound = open(areaInList.class, null);
        click(inbound, R.id.btnScan);
        CaptureActivity scanner = follow(inbound, CaptureActivity.class);
        assertEquals("import_scan", scanner.getIntent().getStringExtra("flag"));
        scanAndGoBack(scanner, "IMP1002", "IMP1003");
        areaPickUpList list = follow(scanner, areaPickUpList.class);
        click(list, R.id.btnSave);
        waitForToast(R.string.hawb_save_ok);
        // After the save the list closes and starts areaInList again.
        waitFor("the inbound list again", list::isFinishing);
        assertEquals(areaInList.class.getName(), nextStarted(list).getComponent().getClassName());
        // An empty uid with PHONE lists the inbound numbers tied to that phone: IMP1001, already
        // there before the scan, then the two scanned.
        assertEquals("SUCCESS|@|IMP1001,IMP1002,IMP1003", PickupScreensTest.post("xml/getHawbNo.php?uid=&mobileno=" + PHONE));
    }

    @Test
    public void frameWithoutBarcodeAddsNothing() throws Exception {
        // Opened directly with an item uid and export_scan.
        CaptureActivity scanner = open(CaptureActivity.class, new Intent().putExtra("uid", "101").putExtra("flag", "export_scan"));
        String before = ((TextView) scanner.findViewById(R.id.status_view)).getText().toString();
        // A white frame has no barcode, so the status text stays as it was and going back starts
        // no screen.
        show(scanner, null);
        assertEquals(before, ((TextView) scanner.findViewById(R.id.status_view)).getText().toString());
        scanner.onBackPressed();
        assertTrue(scanner.isFinishing());
        assertNull(nextStartedOrNull(scanner));
    }
}
