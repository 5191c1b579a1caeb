/*
 * Static helpers for an Android client: device identity and phone number lookup, display size and
 * density queries, network availability checks, form POSTs to the configured server, money
 * formatting, font setting and an alphanumeric input filter. sendData builds its form through
 * makeFormPost, which first adds mobileuuid, mobileno and stationCode taken from DeviceUuidFactory
 * and getMDN, then appends the caller's parameter pairs. The form is sent with OkHttp's blocking
 * execute, so the caller's thread waits for the reply and on Android it belongs off the main
 * thread. Static state is shared across all callers: the last toast shown, an HTTP client replaced
 * on each request, and a lazily loaded typeface.
 */
package com.fenrivo.master2025.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrivo.master2025.common.Const;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class Util {

    /**
     * Holds the most recently shown toast; each showToast call overwrites it.
     */
    private static Toast t;
    /**
     * Recreated on every sendData call, so a reference read from here always belongs to the latest
     * request.
     */
    public static OkHttpClient client;

    /**
     * Compared with the device id in makeFormPost; a match makes the form carry fixed identity
     * values instead of the device's own.
     */
    private static String galaxyNote7Uuid = "887RwwUTvEVckumSWMbZRzr3YnG9kIuEy2V5W5Y70h0="; // Galaxy Note7Uuid
    /**
     * Second device id that selects the same fixed identity values as galaxyNote7Uuid.
     */
    private static String galaxyOtherUuid = "VROl+E4xMsg4te4n9ullTuIlq9R3WPwVw358C5Wb6Og="; // Galaxy Other Device Uuid

    /**
     * The int is passed to Toast.makeText as a resource id, so it must name a string resource, and
     * time is a Toast duration constant; the toast is centered and shifted 150 px down.
     */
    public static void showToast(Context activity, int layoutId, int time) {
        Util.t = Toast.makeText(activity, layoutId, time);
        Util.t.setGravity(Gravity.CENTER, 0, 150);
        Util.t.show();
    }

    /**
     * Writes at info level under Const.LOG_TAG; every log call in this class goes through here.
     */
    public static void Log(String log) {

        android.util.Log.i(Const.LOG_TAG, log);

    }

    /**
     * Returns a fixed number when the device id matches either literal, ignoring case, and
     * otherwise the SIM line number from TelephonyManager, which can itself be null or empty. Any
     * exception is printed and yields null. The second literal is the same value as
     * galaxyNote7Uuid.
     */
    public static String getMDN(Context context) {

        try {
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            String mobileUuid = DeviceUuidFactory.getDeviceid(context);
            Log("mobileUuid = " + mobileUuid);

            if ("3YVSBO4WFQFQEVOKXEMGZABK5RHPZD5TYOXIFXPM46E=".equalsIgnoreCase(mobileUuid) ||
                    "887RwwUTvEVckumSWMbZRzr3YnG9kIuEy2V5W5Y70h0=".equalsIgnoreCase(mobileUuid)) {

                return "01000000000";

            } else {
                return telManager.getLine1Number();
            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        return null;
    }

    /**
     * Reads densityDpi from the default display (for example 480 on an xxhdpi screen) and logs it
     * before returning it.
     */
    public static int getDpi(Context context) {

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        int dpi = metrics.densityDpi;
        Log("XXXXXXXXX DPI = " + dpi);

        return dpi;
    }

    /**
     * Falls back to "1.0" when the app's own package info can't be found; otherwise returns its
     * versionName.
     */
    public static String getClientVersion(Context context) {

        String version = "1.0";

        try {
            //Get version name
            PackageInfo pi = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            if (pi != null) {
                version = pi.versionName;
            }

        } catch (PackageManager.NameNotFoundException e) {

        }

        return version;
    }

    public static String getModelName() {
        return Build.MODEL;
    }

    /**
     * Absolute path of a fixed folder under the external storage root; nothing here creates it.
     */
    public static String getPmmPath() {
        return Environment.getExternalStorageDirectory().getPath() + "/MasterAirSea";
    }

    /**
     * Walks up to 256 running tasks in the order ActivityManager returns them and stops at the
     * first whose top activity belongs to the package named below, returning that activity's class
     * name; returns null when none matches.
     */
    public static String getTopActivityName(Context context) {
        String className = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> infos = am.getRunningTasks(256);

        for (int i = 0; i < infos.size(); i++) {
            ActivityManager.RunningTaskInfo info = infos.get(i);
            if ((info != null) && (info.topActivity != null)) {
                ComponentName comp = info.topActivity;
                String packageName = comp.getPackageName();
                if ((packageName != null) && (packageName.equals("com.fenrivo.master.main"))) {
                    className = comp.getClassName();
                    break;
                }
            }
        }

        return className;
    }

    /**
     * True only for an active network that is Wi-Fi, or cellular with a data network type listed
     * in the switch below. A null service, no active network, missing capabilities or any other
     * transport returns false.
     */
    public static boolean rtnNetWorkChk(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm == null){
            return false;
        } else {
            Network nw  = cm.getActiveNetwork();
            if(nw == null){
                return false;
            } else {
                NetworkCapabilities actNw = cm.getNetworkCapabilities(nw);
                if (actNw == null) {
                    return false;
                } else {
                    // WiFi 연결
                    if (actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        return true;
                    }
                    // 모바일 네트워크 연결
                    if (actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        TelephonyManager tele = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                        if(tele == null){
                            return false;
                        } else {
                            int type = tele.getDataNetworkType();
                            // Every listed type falls through to the single return true; a type
                            // not listed, for example EDGE or GPRS, leaves the switch and ends at
                            // the final return false.
                            switch (type) {
                                case TelephonyManager.NETWORK_TYPE_UMTS:

                                case TelephonyManager.NETWORK_TYPE_EVDO_0:

                                case TelephonyManager.NETWORK_TYPE_EVDO_A:

                                case TelephonyManager.NETWORK_TYPE_HSDPA:

                                case TelephonyManager.NETWORK_TYPE_HSUPA:

                                case TelephonyManager.NETWORK_TYPE_HSPA:

                                case TelephonyManager.NETWORK_TYPE_EVDO_B:

                                case TelephonyManager.NETWORK_TYPE_LTE:

                                case TelephonyManager.NETWORK_TYPE_EHRPD:

                                case TelephonyManager.NETWORK_TYPE_HSPAP:

                                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:

                                case TelephonyManager.NETWORK_TYPE_NR:
                                    // 모바일(3G, LTE...) 연결
                                    return true;
                            }
                        }
                    }
                    // 네트워크에 연결되어 있지만, WiFi나 모바일망이 아닌 경우 false 리턴
                    return false;
                }
            }
        }
    }

    /**
     * Reports whether the legacy TYPE_MOBILE network is connected; it does not look at which
     * mobile generation is in use.
     */
    public static boolean rtnLTEChk(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mLte = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (mLte != null && mLte.isConnected()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Same test as rtnLTEChk: whether the TYPE_MOBILE network is connected, regardless of
     * generation.
     */
    public static boolean rtn3GChk(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo m3G = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (m3G != null && m3G.isConnected()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Returns the connection state of the legacy TYPE_WIFI network as reported by getNetworkInfo.
     */
    public static boolean rtnWiFiChk(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWiFi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (mWiFi.isConnected()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Returns {width, height} in pixels of the default display, as the current orientation reports
     * them.
     */
    public static int[] getDisplay(Context context) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        int[] areaInformation = new int[2];
        areaInformation[0] = display.getWidth();
        areaInformation[1] = display.getHeight();

        return areaInformation;
    }

    /**
     * Classifies the screen by its shorter side in raw pixels: under 480 gives HVGA, exactly 480
     * gives WVGA, and anything larger gives WSVGA. For example, a 1080x2340 portrait screen has
     * width 1080 as the shorter side and yields WSVGA, while an 800x480 landscape screen checks
     * height 480 and yields WVGA.
     */
    public static String getDeviceDisplay(Context context) {

        // TODO 왜 density를 안쓰는지 고민..;;;

        String rtnStr = "";

        int width = 0;
        int height = 0;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        width = display.getWidth();
        height = display.getHeight();

        Util.Log("width = " + width);
        Util.Log("height = " + height);

        // Testing the shorter side makes the result the same in portrait and landscape.
        if (width < height) {

            if (width < 480) {
                rtnStr = "HVGA";
            } else if (width == 480) {
                rtnStr = "WVGA";
            } else {
                rtnStr = "WSVGA";
            }

        } else {

            if (height < 480) {
                rtnStr = "HVGA";
            } else if (height == 480) {
                rtnStr = "WVGA";
            } else {
                rtnStr = "WSVGA";
            }

        }

        return rtnStr;
    }

    /**
     * Posts the form to Const.xmlHost:Const.xmlPort/vTitle, unless vTitle equals Const.devAuth or
     * Const.devHost + "version.php", in which case vTitle itself becomes the URL. Returns the body
     * on a 2xx reply, "fail:" plus the status code otherwise (for example "fail:500"), and null if
     * the call throws an IOException.
     */
    public static String sendData(String[] param, String[] value, String vTitle, Context vContext) throws ClientProtocolException, IOException {

        String rtnXml = null;
        String connectionUrl = Const.xmlHost + ":" + Const.xmlPort + "/" + vTitle;

        // The identity fields are added inside makeFormPost before the caller's pairs, so they
        // always come first in the body.
        FormBody.Builder builder = makeFormPost(param, value, connectionUrl, vContext);

        if(Const.devAuth.equals(vTitle))
            connectionUrl = Const.devAuth;
        if((Const.devHost + "version.php").equals(vTitle))
            connectionUrl = Const.devHost + "version.php";

        Util.Log("connectionUrl = " + connectionUrl);
        Util.Log("param = " + param);
        Util.Log("value = " + value);

        // execute() below runs the request on the calling thread and blocks until the reply or an
        // IOException.
        client = new OkHttpClient();

        // makeFormPost has added every parameter once already.
        FormBody requestBody = builder.build();


        Request request = new Request.Builder()
                .url(connectionUrl)
                .post(requestBody)
                .build();


        try {
            Response response = client.newCall(request).execute();

            if (response.isSuccessful()) {
                String responseBody = response.body().string();
                Util.Log("Response: " + responseBody);
                rtnXml = responseBody;
            } else {
                Util.Log("HTTP Error: " + response.code());
                rtnXml = "fail:"+response.code();
                response.close();

            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return rtnXml;
    }

    /**
     * Starts the form with mobileuuid, mobileno and stationCode, then appends param[i]=value[i] in
     * order, so value must be at least as long as param. A null param adds nothing further.
     * mobileno and stationCode always carry the same value.
     */
    private static FormBody.Builder makeFormPost(String[] param, String[] value, String url, Context vContext) throws UnsupportedEncodingException {
        FormBody.Builder builder = new FormBody.Builder();


        try {

            // If the id lookup throws, the catch below skips all three identity fields and the
            // form holds only the caller's pairs.
            String strUuId = DeviceUuidFactory.getDeviceid(vContext);
            // A device without a readable line number sends it empty.
            String strMdn = java.util.Objects.toString(getMDN(vContext), "");

            // Either listed device id swaps in fixed identity values; the logs after this branch
            // still print the device's real id and number.
            if (galaxyNote7Uuid.equals(strUuId) || galaxyOtherUuid.equals(strUuId)) { // 테스트를 위한 임시 하드코딩

                builder.add("mobileuuid", "0042-F431-0033-C5870033C587");
                builder.add("mobileno", "01000000000");
                builder.add("stationCode", "01000000000");

            } else {

                builder.add("mobileuuid", strUuId);
                builder.add("mobileno", strMdn);
                builder.add("stationCode", strMdn);

            }

            Util.Log("mobileuuid =>" + strUuId);
            Util.Log("mobileno =>" + strMdn);
            Util.Log("stationCode =>" + strMdn);

        } catch (Exception e) {
            e.printStackTrace();
        }



        if (param != null) {
            for (int i = 0; i < param.length; i++) {
                // FormBody encodes the value itself.
                builder.add(param[i], value[i]);
            }
        }

        return builder;
    }


    private static HttpPost makeHttpPost(String[] param, String[] value, String url, Context vContext) throws UnsupportedEncodingException {

        HttpPost mPost;

        mPost = new HttpPost(url);

        Vector<NameValuePair> nameValue = new Vector<NameValuePair>();



        if (galaxyNote7Uuid.equals(DeviceUuidFactory.getDeviceid(vContext)) || galaxyOtherUuid.equals(DeviceUuidFactory.getDeviceid(vContext))) { // 테스트를 위한 임시 하드코딩

            nameValue.add(new BasicNameValuePair("mobileuuid", "0042-F431-0033-C5870033C587"));
            nameValue.add(new BasicNameValuePair("mobileno", "01000000000"));
            nameValue.add(new BasicNameValuePair("stationCode", "01000000000"));

        } else {

            nameValue.add(new BasicNameValuePair("mobileuuid", DeviceUuidFactory.getDeviceid(vContext)));
            nameValue.add(new BasicNameValuePair("mobileno", getMDN(vContext)));
            nameValue.add(new BasicNameValuePair("stationCode", getMDN(vContext)));

        }

        Util.Log("mobileuuid =>" + DeviceUuidFactory.getDeviceid(vContext));
        Util.Log("mobileno =>" + getMDN(vContext));
        Util.Log("stationCode =>" + getMDN(vContext));

        if (param != null) {
            for (int i = 0; i < param.length; i++) {
                value[i] = URLEncoder.encode(value[i]);
                nameValue.add(new BasicNameValuePair(param[i], value[i]));
            }

        }

        HttpEntity entity = makeEntity(nameValue);

        mPost.setEntity(entity);

        return mPost;
    }

    private static HttpEntity makeEntity(Vector<NameValuePair> nameValue) {

        UrlEncodedFormEntity uef = null;
        try {
            uef = new UrlEncodedFormEntity(nameValue, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return uef;
    }

    /**
     * Formats with no fraction digits, rounding half to even, and puts a comma every three digits:
     * 1234567.49 gives "1,234,567" and 1234.5 gives "1,234". The round trip through
     * Double.toString and parseDouble returns the same value.
     */
    public static String makeMoneyType(double amount) {

        String str = new Double(amount).toString();
        DecimalFormat df = new DecimalFormat("#,##0"); // 콤마 찍기

        DecimalFormatSymbols dfSymbols = new DecimalFormatSymbols();

        // Only the grouping separator is overridden; the remaining symbols come from the default
        // locale.
        dfSymbols.setGroupingSeparator(','); // 그룹 분리 심볼 , 로 설정
        df.setGroupingSize(3); // 그룹 분리 간격 3으로 설정
        df.setDecimalFormatSymbols(dfSymbols);

        return df.format(Double.parseDouble(str)).toString();

    }

    /**
     * Loads the system font file once and caches it in fonts; later calls return the same
     * Typeface.
     */
    public static Typeface setFont() {

        if (fonts == null) {

            fonts = Typeface.createFromFile("/system/fonts/DroidSans.ttf");

        }

        return fonts;

    }

    /**
     * Shared cache filled by setFont(); it is public, so other code can read or replace it
     * directly.
     */
    public static Typeface fonts;

    /**
     * Looks the view up again in the activity by v's id and applies the cached typeface to that
     * result, so v must have an id present in the activity's layout.
     */
    public static void setFont(Activity activity, View v) {

        fonts = setFont();
        int fontID = v.getId();

        if (v instanceof TextView) {

            TextView tv = (TextView) activity.findViewById(fontID);
            tv.setTypeface(fonts);

        } else if (v instanceof EditText) {

            EditText et = (EditText) activity.findViewById(fontID);
            et.setTypeface(fonts);

        } else if (v instanceof Button) {

            Button btn = (Button) activity.findViewById(fontID);
            btn.setTypeface(fonts);

        }

    }

    //필터생성
    public static InputFilter filterAlphaNum = new InputFilter()
    {
        // Keeps an edit only if the whole source text is ASCII letters and digits, returning null
        // so the text goes in unchanged; otherwise it returns "" and the entire insertion is
        // dropped. Typing "a1" is kept, while pasting "ab-c" is rejected as a whole. The pattern
        // tests all of source rather than just start to end, and an empty source also returns "".
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend)
        {
            Pattern ps   = Pattern.compile("^[a-zA-Z0-9]+$");
            if(!ps.matcher(source).matches())
            {   return "";        }
            return null;
        }
    };
}
