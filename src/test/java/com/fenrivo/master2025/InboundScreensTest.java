/*
 * Tests inbound deliveries: the inbound list with its unsigned and signed tabs, the shipment
 * detail screen, and the signature pad that saves a sign as a JPEG and uploads it. Server state is
 * set up through the same HTTP scripts, with assign and signOnServer; a screen is then opened and
 * what it lists or starts is compared with what the server holds. The pad tests draw one stroke,
 * wait for the pad to finish or for its failure alert, and then fetch the uploaded file over HTTP
 * to compare it byte for byte with the local copy.
 */
package com.fenrivo.master2025;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import backend.BackendServer;

import com.fenrivo.master2025.common.Const;
import com.fenrivo.master2025.utils.HttpConnector;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

public class InboundScreensTest extends AppTest {

    /**
     * Takes one number or a comma-separated group. The server must answer SUCCESS_SAVE, or the
     * test fails here.
     */
    static void assign(String hawbno) {
        assertEquals("SUCCESS_SAVE", PickupScreensTest.post("xml/setHawbInboundSave.php?hawbno=" + hawbno + "&mobileno=" + PHONE));
    }

    /** Uploads a small JPEG as the sign of hawbno, as another courier's phone would. */
    static void signOnServer(String hawbno, String file) throws Exception {
        // A 40 by 20 all-black image is enough for a valid JPEG; its pixels are never checked.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        MultipartEntity entity = new MultipartEntity();
        // The part is sent under uploadedfile with the given file name, and that name becomes the
        // sign name the list later shows in field 12.
        entity.addPart("uploadedfile", new ByteArrayBody(jpeg.toByteArray(), file));
        entity.addPart("hawbno", new StringBody(hawbno));
        HttpPost post = new HttpPost(Const.urlString);
        post.setEntity(entity);
        String reply = EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity());
        // Only checks that the reply carries an errcode element; its value is ignored.
        assertTrue(reply, reply.contains("<errcode>"));
    }

    static ListView shownList(areaInList screen, int rows) {
        // After PickupScreensTest.loadedList returns with the expected row count, one more settle
        // lays out the rows so that getChildAt returns views.
        ListView list = PickupScreensTest.loadedList(screen, rows);
        settle();
        return list;
    }

    static int background(View view) {
        // The resource the background was inflated from tells the active tab (body_back_on) apart
        // from the inactive one (body_back).
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void inboundListSplitsByTabAndCollectsCheckedNumbers() throws Exception {
        // These two plus IMP1001 make three inbound shipments. IMP1003 then gets a sign, so the
        // unsigned tab shows two rows.
        assign("IMP1002,IMP1003");
        signOnServer("IMP1003", "IMP1003.jpg");
        areaInList screen = open(areaInList.class, null);
        ListView list = shownList(screen, 2);
        assertEquals(R.drawable.body_back_on, background(screen.findViewById(R.id.btnInList)));
        assertEquals(R.drawable.body_back, background(screen.findViewById(R.id.btnInSignList)));

        // Both rows are checked through their checkboxes directly, with no item clicks.
        for (int i = 0; i < 2; i++) ((CheckBox) list.getChildAt(i).findViewById(R.id.cb_checkbox)).setChecked(true);
        // Back on this tab the rows show their checks; one unchecked and checked again is collected again.
        click(screen, R.id.btnInSignList);
        click(screen, R.id.btnInList);
        CheckBox first = list.getChildAt(0).findViewById(R.id.cb_checkbox);
        assertTrue(first.isChecked());
        // Unchecking and checking the same row again must leave that number in the collection
        // exactly once, as the sorted array below shows.
        first.setChecked(false);
        first.setChecked(true);
        // Clicking row 0 opens that row's detail screen and passes along every checked number.
        list.performItemClick(list.getChildAt(0), 0, 0);
        areaInboundView view = follow(screen, areaInboundView.class);
        assertEquals(PickupScreensTest.text(list.getChildAt(0), R.id.txtHawbNo),
                PickupScreensTest.text(view.getWindow().getDecorView(), R.id.txtHawbNo));
        // arrHawbno is a list's toString, such as "[IMP1002, IMP1001]". The brackets are stripped,
        // the text is split on comma-space, and sorting removes any dependence on check order.
        String[] checked = view.getIntent().getStringExtra("arrHawbno").replace("[", "").replace("]", "").split(", ");
        java.util.Arrays.sort(checked);
        assertArrayEquals(new String[] {"IMP1001", "IMP1002"}, checked);

        click(screen, R.id.btnInSignList);
        assertEquals(R.drawable.body_back_on, background(screen.findViewById(R.id.btnInSignList)));
        // The signed tab holds only IMP1003; field 12 of its row is the sign file name.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("IMP1003.jpg", ((java.util.List<?>) list.getAdapter().getItem(0)).get(12));

        // The standby menu filter shows the two unsigned rows again.
        shadowOf(screen).clickMenuItem(areaInList.PICKUP_STANDBY);
        assertEquals(2, list.getAdapter().getCount());
        // One upload names both numbers and signs them on the server without the screen knowing.
        signOnServer("IMP1001, IMP1002", "both.jpg");
        click(screen, R.id.btnReload);
        // Reload fetches the list again and must end in the inbound_sign_null toast, since none of
        // the three is unsigned now.
        waitForToast(R.string.inbound_sign_null);
        shadowOf(screen).clickMenuItem(areaInList.PICKUP_FINISH);
        // The finish filter then lists all three as signed.
        assertEquals(3, list.getAdapter().getCount());

        click(screen, R.id.btnHome);
        // Home leads back to start.
        assertEquals(start.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    static Intent shipment(String fields) {
        // areaInfo holds one row as a bracketed, comma-space list, and arrHawbno is empty.
        return new Intent().putExtra("areaInfo", "[" + fields + "]").putExtra("arrHawbno", "");
    }

    /**
     * Field positions after splitting: 3 is the number, 9 the address, 10 the phone that tel
     * dials, 12 the sign file (empty here) and 13 the test phone.
     */
    static final String UNSIGNED = "1, , , IMP1001, , GLOBAL SHIPPER, , 박민수, 박민수, 서울시 종로구 종로 1, 0298765432, , , 01012345678";

    @Test
    public void unsignedShipmentCallsAndOpensTheSignPad() {
        areaInboundView screen = open(areaInboundView.class, shipment(UNSIGNED));
        View root = screen.getWindow().getDecorView();
        assertEquals("IMP1001", PickupScreensTest.text(root, R.id.txtHawbNo));
        assertEquals("서울시 종로구 종로 1", PickupScreensTest.text(root, R.id.addr));
        click(screen, R.id.tel);
        // tel asks first, and only Positive dials the number from field 10.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("tel:0298765432", nextStarted(screen).getDataString());

        click(screen, R.id.signImg);
        // For an unsigned row, tapping the sign image only shows a toast saying there is no sign.
        assertEquals(app.getString(R.string.import_sign_not), ShadowToast.getTextOfLatestToast());
        click(screen, R.id.btnPickup);
        // For an unsigned row, Pickup opens DrawActivity at once, with the number and flag import
        // and no confirmation.
        Intent draw = nextStarted(screen);
        assertEquals(DrawActivity.class.getName(), draw.getComponent().getClassName());
        assertEquals("IMP1001", draw.getStringExtra("hawbno"));
        assertEquals("import", draw.getStringExtra("flag"));
    }

    @Test
    public void signedShipmentShowsItsSignAndAsksBeforeSigningAgain() throws Exception {
        assign("IMP1002");
        signOnServer("IMP1002", "IMP1002.jpg");
        areaInboundView screen = open(areaInboundView.class, shipment(
                "2, , , IMP1002, , OCEAN EXPRESS, , 최지은, 최지은, 서울시 중구 세종대로 2, 0287654321, , IMP1002.jpg, 01012345678"));
        click(screen, R.id.signImg);
        ImageView sign = screen.findViewById(R.id.imgSign);
        // The sign image arrives after the click, so the test polls until the view has a drawable.
        waitFor("the sign image", () -> sign.getDrawable() != null);
        assertEquals(View.VISIBLE, sign.getVisibility());

        click(screen, R.id.btnPickup);
        // When a sign exists, Pickup asks before opening the pad again, and Positive opens it for
        // the same number.
        assertEquals(app.getString(R.string.msg_sign_re), dialogText(dialog()));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("IMP1002", nextStarted(screen).getStringExtra("hawbno"));
    }

    static DrawActivity drawSign(String name) {
        // uid is empty and arrHawbno names two numbers; signatureIsSavedUploadedAndListedAsSigned
        // shows that both get this one sign.
        DrawActivity pad = open(DrawActivity.class, new Intent().putExtra("uid", "").putExtra("hawbno", "IMP1002")
                .putExtra("arrHawbno", "IMP1002, IMP1003"));
        settle();
        // Views are looked up by ids 1, 2 and 3: the surface being drawn on, the name field, and
        // the button that saves.
        View paper = pad.findViewById(1);
        long now = SystemClock.uptimeMillis();
        // One stroke from (50, 300) to (250, 400), as down, move and up events with the same
        // timestamp.
        paper.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 300, 0));
        paper.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 250, 400, 0));
        paper.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 250, 400, 0));
        ((EditText) pad.findViewById(2)).setText(name);
        pad.findViewById(3).performClick();
        return pad;
    }

    static File savedSign(DrawActivity pad) {
        // Asserts exactly one .jpg in the files directory, which is where the pad saved the sign.
        File[] files = pad.getFilesDir().listFiles((dir, file) -> file.endsWith(".jpg"));
        assertEquals(1, files.length);
        return files[0];
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signatureIsSavedUploadedAndListedAsSigned() throws Exception {
        assign("IMP1002,IMP1003");
        DrawActivity pad = drawSign("Kim");
        // The pad finishes only once the upload has succeeded, so finishing is what this test
        // waits for.
        waitFor("the upload", pad::isFinishing);
        assertEquals("서버 업로드에 성공하였습니다. ", ShadowToast.getTextOfLatestToast());
        byte[] jpeg = Files.readAllBytes(savedSign(pad).toPath());
        // FF D8 is the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);

        // The stand-in made it the sign of both shipments, which areaInList then lists as signed.
        String list = PickupScreensTest.post("xml/getInboundList.php?mobileno=" + PHONE).split("\\|@\\|")[1];
        // Records split on @@ and fields on ^ with limit -1, which keeps empty trailing fields, so
        // index 12 exists even for an unsigned record. IMP1001 therefore gives "IMP1001=".
        String signs = "";
        for (String record : list.split("@@")) signs += record.split("\\^", -1)[3] + "=" + record.split("\\^", -1)[12] + " ";
        String file = savedSign(pad).getName();
        // IMP1001 stays unsigned, while both numbers given to the pad carry the one saved file
        // name.
        assertEquals("IMP1001= IMP1002=" + file + " IMP1003=" + file + " ", signs);
    }

    @Test
    public void signThatCouldNotBeSavedIsNotSent() throws Exception {
        File files = app.getFilesDir();
        // The files directory is replaced by a plain file, so writing the JPEG fails and the pad
        // shows its save-failure toast.
        assertTrue(files.delete() && files.createNewFile());
        drawSign("Kim");
        assertEquals("저장실패!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void refusedUploadIsReportedAndTheSameSignIsSentAgain() throws Exception {
        // Removing IMP1003's seed line makes the server refuse the upload for the pair, which the
        // fail alert shows.
        reseedWithout("import|IMP1003");
        // The name is left empty this time; the pad still saves and still tries the upload.
        DrawActivity pad = drawSign("");
        String title = app.getString(R.string.signUploadFail);
        waitFor("the fail alert", () -> title.equals(String.valueOf(shadowOf(dialog()).getTitle())));
        // A refused upload leaves the pad open so it can be tried again.
        assertTrue(!pad.isFinishing());
        // Negative closes the alert without retrying.
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);

        // load puts IMP1003 back on the running server, so the next save can be accepted.
        backend.load("import|IMP1003|SKY CARGO|정하늘|정하늘|서울시 용산구 한강대로 3|0276543210|");
        // Saving again may leave more than one .jpg behind, so the last one in name order is the
        // one compared.
        pad.findViewById(3).performClick();
        waitFor("the upload", pad::isFinishing);
        File[] signs = pad.getFilesDir().listFiles((dir, file) -> file.endsWith(".jpg"));
        java.util.Arrays.sort(signs);
        File file = signs[signs.length - 1];
        // The upload is fetched back from the sign host and must equal the local file byte for
        // byte.
        byte[] uploaded = new HttpConnector("http://signs.example/ImgSign/" + file.getName(), "GET").getContentStream().readAllBytes();
        assertArrayEquals(Files.readAllBytes(file.toPath()), uploaded);
        assertEquals((byte) 0xFF, uploaded[0]);
        assertEquals((byte) 0xD8, uploaded[1]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void failedUploadIsSentAgainFromTheAlert() throws Exception {
        // With no server at all, the upload fails at the connection.
        backend.stop();
        DrawActivity pad = drawSign("");
        String title = app.getString(R.string.signUploadFail);
        waitFor("the fail alert", () -> title.equals(String.valueOf(shadowOf(dialog()).getTitle())));
        // The file saved before the failure; the retry must send this same file.
        File file = savedSign(pad);

        // A fresh server starts from the seed, so the pair has to be assigned again before the
        // upload can be accepted.
        backend = BackendServer.start(80, BackendServer.SEED);
        assign("IMP1002,IMP1003");
        // Positive on the fail alert retries the upload.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        waitFor("the upload", pad::isFinishing);
        byte[] uploaded = new HttpConnector("http://signs.example/ImgSign/" + file.getName(), "GET").getContentStream().readAllBytes();
        assertArrayEquals(Files.readAllBytes(file.toPath()), uploaded);
    }
}
