/*
 * Holds app-wide constants for logging, server endpoints, registration codes and storage paths,
 * plus static helpers that create or delete directories and format a timestamp. apkDownHostUrl and
 * urlString are built from xmlHost and xmlPort when the class loads, so later changes to those
 * public fields do not alter them.
 */
package com.fenrivo.master2025.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Const {

    // 리소스 상수
    public static final String LOG_TAG = "MASTER_APP";

    public static String xmlHost       = "http://m.service.example";
    public static String xmlPort       = "80";
    public static final String apkDownHostUrl = xmlHost+":"+xmlPort;

    public static final String devHost   = "http://www.devhost.example/and/";
    public static final String devAuth   = devHost + "appRunAuth.php";

    public static final int REGISTER = 1308;
    public static final int LIMIT_REGISTER = 8888;
    public static final int NOT_REGISTER = 9999;

	/* update app */
    public static final String appDir  = Environment.getExternalStorageDirectory() +"/fenrivo/MasterAir";
    public static final String appApkDir   = appDir + "/apk";
    public static final String appSignatureDir   = appDir + "/Sign";
    public static final String urlString = apkDownHostUrl + "/xml/setSignUpload.php";

    public static int bufferSize = 1024;


    /**
     * File.delete removes only a file or an empty directory, so a directory that still holds files
     * is left in place.
     */
    public static void strDownUrlDel(String mDir) {

        File dir = new File(mDir);

        if (dir.exists()) {
            dir.delete();
        }
    }

    /**
     * Creates mDir and any missing parent directories, then returns the same path string whether
     * or not mkdirs succeeded.
     */
    public static String strDownUrl(String mDir) {

        File dir = new File(mDir);

        if (!(dir.exists())) {
            dir.mkdirs();
        }

        return mDir;
    }
    /**
     * Returns the app's internal files directory as a string, creating it first if it does not
     * exist.
     */
    public static String strSignUrl(Context context){

        String mDir  = String.valueOf(context.getFilesDir());

        File dir = new File(mDir);

        if (!(dir.exists())) {
            dir.mkdirs();
        }

        return mDir;
    }

    public static String getTime() {
        // The pattern gives underscore-separated fields from year down to second, so the result
        // has no spaces or colons and can be used in file names.
        SimpleDateFormat sDate = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault());
        return sDate.format(new Date(System.currentTimeMillis()));
    }

}
