/*
 * Provides an activity with shared setup, a progress dialog, quit prompts and a background request
 * helper. onCreate picks a font dimension resource and text height from the display type and DPI.
 * loadContent checks the network, shows the progress dialog and starts a worker thread that calls
 * Util.sendData, then posts a ReceiverMsg to the caller's handler or, for an empty, null or
 * client-less result, a CANCEL message to MainHandler. MainHandler, the back key and byeApp all
 * call stopThread, which closes the dialog and interrupts the worker. The worker thread t and the
 * dialog field are static, so a later instance replaces the thread reference kept by an earlier
 * one.
 */
package com.fenrivo.master2025.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenrivo.master2025.R;
import com.fenrivo.master2025.utils.Err;
import com.fenrivo.master2025.utils.Util;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

public class CommonActivity extends Activity {
    /**
     * Instance copy of Const.LOG_TAG, used for the lifecycle and stopThread log lines.
     */
    private String TAG = Const.LOG_TAG;

    // Setting
    public Activity activity;
    Context context;
    /**
     * Holds the last ReceiverMsg that MainHandler received and is replaced on every message it
     * handles.
     */
    public ReceiverMsg objValue;
    public ArrayList<String> multiPickup;

    /**
     * Holds a dimension resource id, not a pixel size; txtHeight stays 0 unless the display is
     * WSVGA.
     */
    public int fontSize;
    public int txtHeight;
    public static String refreshYn;
    // Inter Connect
    public ReceiverMsg sndMsg;
    /**
     * Non-null only while the dialog from Refreshdialog is open; RefreshEdialog sets it back to
     * null, and loadContent checks it so a second dialog is not opened.
     */
    protected ProgressDialog mProgress;
    /**
     * Static, so only the most recently started loadContent worker is kept, and stopThread
     * interrupts that one.
     */
    public static Thread t;

    private static MediaPlayer mplayer;
    public static Button btnPlayStop;
    public String url;
    public String[] params;
    public String[] vals;

    private static final int MAX_PROGRESS = 100;
    private ProgressBar progressbar;
    private TextView progMsg;
    private TextView msgtxt;

    private OutputStream desFileStream;
    private String mobileFilePath;
    private String serverFilePath;
    /**
     * Static and reset to null in every onCreate; AlertDialog dismisses it first when it is
     * non-null.
     */
    public static Dialog dialog;
    public static int dialogValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        System.gc();
        super.onCreate(savedInstanceState);
        Log.i(TAG, "####################  onCreate");

        multiPickup = new ArrayList<>();
        activity = this;
        context = this;
        dialog = null;
        // Default for displays that are not WSVGA, where txtHeight stays 0.
        fontSize = R.dimen.area;
        txtHeight = 0;

        // DPI tiers: 550 and up gives area_large2/340, 421 to 549 gives area_large/270, 400 to 420
        // gives area/250, below 400 gives area_small/240.
        if ("WSVGA".equals(Util.getDeviceDisplay(this))) {

            if(Util.getDpi(this) >= 550){
                fontSize = R.dimen.area_large2;
                txtHeight = 340;
            }else if (Util.getDpi(this) > 420) {
                fontSize = R.dimen.area_large;
                txtHeight = 270;
            } else if (Util.getDpi(this) <= 420 && Util.getDpi(this) >= 400) {
                fontSize = R.dimen.area;
                txtHeight = 250;
            } else if (Util.getDpi(this) < 400) {
                fontSize = R.dimen.area_small;
                txtHeight = 240;
            } else {
                fontSize = R.dimen.area;
            }
        }

        Util.Log("Util.getDpi(this) ==> " + Util.getDpi(this) + "// fontSize 11 = " + fontSize + "//"+txtHeight);
    }

    /**
     * Creates and shows a horizontal progress dialog with a maximum of MAX_PROGRESS, then swaps
     * its content for the progressdialog layout and writes the string resource mMess into that
     * layout's msgtxt view. The dialog stays in mProgress until RefreshEdialog clears it.
     */
    protected void Refreshdialog(int mMess) {

        mProgress = new ProgressDialog(context);
        mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgress.setMessage("다운 준비중입니다.");
        mProgress.setIndeterminate(false);
        mProgress.setCancelable(true);
        mProgress.setProgress(0);
        mProgress.setMax(MAX_PROGRESS);
        mProgress.show();
        mProgress.setContentView(R.layout.progressdialog);
        TextView msg = (TextView) mProgress.findViewById(R.id.msgtxt);
        msg.setText(mMess);
    }

    /**
     * Dereferences mProgress directly, so callers must check it is non-null first, as stopThread
     * does.
     */
    protected void RefreshEdialog() {

        mProgress.dismiss();
        mProgress.cancel();
        mProgress = null;
    }

    @Override
    public void onBackPressed() {

        Util.Log("getLocalClassName = " + getLocalClassName());
        if ("start".equals(getLocalClassName()) || "mainTracking".equals(getLocalClassName())) {
        } else {
            super.onBackPressed();
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        stopThread();

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "####################  onResume");

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "####################  onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "####################  onDestory");

    }

    /**
     * Looks through up to 100 running services and asks the system to restart this package for
     * each one whose class name matches the watch service.
     */
    public void killprocess() {
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> rs = am.getRunningServices(100);

        // 실행 중인 Service 중 감시 Service가 있으면 패키지를 재시작한다.
        for (int i = 0; i < rs.size(); i++) {
            if (rs.get(i).service.getClassName().equals("com.fenrivo.an365mc.running.RunningWatchService")) {
                am.restartPackage(getPackageName());
            }
        }
    }

    /**
     * Stops the worker and dialog first, then finishes this activity and those below it with the
     * same affinity, and ends the process with System.exit.
     */
    protected void byeApp() {

        stopThread();
        finishAffinity();
        System.exit(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == Activity.RESULT_OK && data != null){
            int result = data.getIntExtra("runtime", 0);
        }else if (resultCode == Activity.RESULT_CANCELED) {
            Util.Log("result = fail ");
        }
    }

    /**
     * All four int arguments are string resource ids resolved through the given context.
     * Confirming quits through byeApp; cancelling only closes the prompt.
     */
    public void AlertDialog(Context context, int title, int msg, int quit, int Cancel) {
        if (dialog != null) dialog.dismiss();

        AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.CustomAlertDialog)
                .setTitle(context.getString(title))
                .setMessage(context.getString(msg))
                .setPositiveButton(context.getString(quit), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        byeApp();
                        Util.Log("quit");
                    }
                })
                .setNegativeButton(context.getString(Cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Util.Log("cancel");
                        dialog.dismiss();
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * Returns after a network error toast when the connectivity check reports false, without
     * starting a thread. Otherwise it opens the progress dialog unless one is already showing and
     * starts a worker that sends the param and val arrays to url.
     */
    public void loadContent(final String param[], final String val[], final String url, final Handler handler) {

        // Comparing against Boolean.FALSE means a null result from the check does not block the
        // load.
        if (Boolean.FALSE.equals(Util.rtnNetWorkChk(context))) {
            Err.errToast(context, R.string.networkerror);
            return;
        }
        if (mProgress == null){
            Refreshdialog(R.string.reloadtext);
        }

        t = new Thread(new Runnable() {
            public void run() {
                String value = null;
                try {
                    // On ClientProtocolException or IOException the trace is printed and value
                    // stays null, which ends in a CANCEL message below.
                    value = Util.sendData(param, val, url, context);

                    if (param != null){
                        Util.Log("URL = " + String.valueOf(Arrays.asList(param)));
                    }
                    if (val != null){
                        Util.Log("val = " + String.valueOf(Arrays.asList(val)));
                    }
                    Util.Log("url = " + url);

                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }


                // Util.client is checked after the call, so a null client sends CANCEL even when a
                // value came back.
                if (Util.client == null){
                    Util.Log("Util.client 11 = " + Util.client);
                    Message msg = MainHandler.obtainMessage();
                    sndMsg = new ReceiverMsg(new String[]{"CANCEL", null});
                    msg.obj = sndMsg;
                    MainHandler.sendMessage(msg);
                }else {

                    Util.Log("line 22 = " + value);

                    if (value != null) {
                        String trimmed = value.trim();
                        if ("".equals(trimmed)) {
                            Util.Log("line 333 = " + value);
                            Message msg = MainHandler.obtainMessage();
                            sndMsg = new ReceiverMsg(new String[]{"CANCEL", null});
                            msg.obj = sndMsg;
                            MainHandler.sendMessage(msg);

                        } else {
                            // Splits on the literal separator |@|: "SUCCESS|@|done" gives code
                            // SUCCESS and message done, while "SUCCESS" alone gives an empty
                            // message; text after a second separator is dropped.
                            String[] tempArray = value.split("\\|\\@\\|");
                            // Non-empty replies go to the caller's handler, so MainHandler does
                            // not run stopThread or show a toast for them.
                            Message msg = handler.obtainMessage();
                            String tempMsg = tempArray.length > 1 ? tempArray[1] : "";
                            sndMsg = new ReceiverMsg(new String[]{tempArray[0], tempMsg});
                            msg.obj = sndMsg;
                            handler.sendMessage(msg);
                        }
                    } else {
                        Util.Log("line 444 = " + value);
                        Message msg = MainHandler.obtainMessage();
                        sndMsg = new ReceiverMsg(new String[]{"CANCEL", null});
                        msg.obj = sndMsg;
                        MainHandler.sendMessage(msg);
                    }
                }
            }

        });

        t.setDaemon(false);
        t.start();

    }

    ////////////////////////////
    // HandlerClass for receive DATA
    ////////////////////////////

    private Handler MainHandler = new Handler() {
        //Create handleMessage function
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // Every message here first closes the progress dialog and interrupts the worker. ERROR
            // and FAIL then share the area_err toast, CANCEL shows load_cancel, and SUCCESS or any
            // other code shows nothing.
            stopThread();
            Util.Log("msg.obj= " + msg.obj);
            objValue = (ReceiverMsg) msg.obj;
            Util.Log("msg.obj= " + objValue.toString());
            // Expects msg.obj to be a ReceiverMsg whose first entry is non-null; every message
            // loadContent sends here has CANCEL there.
            String ResultCode = objValue.CurrentStrings()[0].toString().trim();
            Util.Log("ResultCode = " + ResultCode);
            Util.Log("ResultValue = " + null);

            if ("SUCCESS".equalsIgnoreCase(ResultCode)) {


            } else if ("ERROR".equalsIgnoreCase(ResultCode)) {

                Err.errToast(context, R.string.area_err);

            } else if ("FAIL".equalsIgnoreCase(ResultCode)) {
                Err.errToast(context, R.string.area_err);

            } else if ("CANCEL".equalsIgnoreCase(ResultCode)) {
                Err.errToast(context, R.string.load_cancel);
            }
        }
    };

    /**
     * Wraps the array passed to a handler: entry 0 is the result code and entry 1 the message,
     * which is null for CANCEL. The array is stored as given.
     */
    public class ReceiverMsg {
        public String[] _strArray;

        public ReceiverMsg(String[] s){
            _strArray = s;

        }

        public String[] CurrentStrings() {
            return _strArray;
        }

        public String toString() {
            return "ReceiverMsg{" +
                    "_strArray=" + Arrays.toString(_strArray) +
                    '}';
        }
    }

    /**
     * Can be called more than once: the dialog is closed only while mProgress is set, and the
     * thread is interrupted only while alive. Interrupting only sets the thread's interrupt flag,
     * so a request already inside sendData may still finish and post its message.
     */
    public void stopThread() {
        System.gc();

        Util.Log("stopThread();");
        if (mProgress != null) RefreshEdialog();

        if (Util.client != null) {
            Log.i(TAG, "####################  stopThread= " + Util.client);
        }

        if (t != null && t.isAlive()) {

            t.interrupt();
        }

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Util.Log("onKeyDow CommonActivity keyCode = " + keyCode);
        // The back key also stops the worker before the event goes on to the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopThread();
        }
        return super.onKeyDown(keyCode, event);
    }

    //// 종료팝업
    public void End() {
        // Builds a quit prompt from a padded 22sp TextView; yes closes the app through byeApp, no
        // only dismisses the prompt.
        int popupMax = 22;
        TextView message = new TextView(this);
        message.setTextColor(Color.BLACK);
        message.setText("     " + context.getString(R.string.appquit));
        message.setTextSize(popupMax);
        message.setPadding(50, 30, 50, 30);

        AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.CustomAlertDialog)
                .setTitle(context.getString(R.string.title))
                .setView(message)
                .setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        byeApp();
                    }
                })
                .setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                })
                .create();
        alertDialog.show();

    }

}
