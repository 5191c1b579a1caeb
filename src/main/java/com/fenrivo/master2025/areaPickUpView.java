/*
 * Shows a detail form for one HAWB number, with shipper, cnee and pcs fields and two radio groups.
 * onCreate reads listtype, uid, shipper and hawbno from the Intent and sets up the views. Unless
 * listtype is DIRECT, it asks getHawbInfo.php for the record, which handler passes to FillLayout
 * to fill the form. onCheckedChanged mirrors the radios into pctType and doxYn, and the pickup
 * button sends the form through HawbUpdate as an insert for DIRECT or an update otherwise. handler
 * finishes the screen with refreshYn set to Y on success, or shows a toast otherwise.
 */
package com.fenrivo.master2025;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.fenrivo.master2025.common.CommonActivity;
import com.fenrivo.master2025.utils.Err;
import com.fenrivo.master2025.utils.Util;

public class areaPickUpView extends CommonActivity implements RadioGroup.OnCheckedChangeListener {

    private Button btnSave;

    private TextView shipper;
    private TextView cnee;
    private TextView dest;
    private TextView pcs;

    private Context context;
    Intent intent;

    Button btnReload;
    ImageView btnHome;

    private RadioGroup rgroup1, rgroup2;
    private RadioButton rb1_0, rb1_1, rb1_2, rb1_3;
    private RadioButton rb2_0, rb2_1;

    private String listtype, uid;
    private String Shipper, hawbno;
    private EditText Hawbno;

    private String doxYn;
    private String pctType;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.area_pickup);
        context = this;

        intent = getIntent();
        // listtype and shipper are trimmed, so both extras must be present; hawbno and uid are
        // used as given.
        listtype = intent.getStringExtra("listtype").trim();
        Shipper = intent.getStringExtra("shipper").trim();
        hawbno = intent.getStringExtra("hawbno");
        uid = intent.getStringExtra("uid");

        // The radio values start empty, so if no choice is made and no record fills them, empty
        // strings are sent.
        pctType =  "";
        doxYn = "";

        Util.Log("Shipper = " + Shipper);
        Util.Log("hawbno = " + hawbno);
        Util.Log("uid = " + uid);

        // 새로고침 버튼
        btnReload = (Button) findViewById(R.id.btnReload);
        btnReload.setVisibility(View.INVISIBLE);

        btnHome = (ImageView) findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                intent = new Intent(context, area.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        TextView txt01 = (TextView) findViewById(R.id.txt01);
        TextView txt02 = (TextView) findViewById(R.id.txt02);
        TextView txt03 = (TextView) findViewById(R.id.txt03);
        TextView txt04 = (TextView) findViewById(R.id.txt04);
        TextView txt05 = (TextView) findViewById(R.id.txt05);
        TextView txt06 = (TextView) findViewById(R.id.txt06);
        TextView txt07 = (TextView) findViewById(R.id.txt07);
        TextView[] tv = {txt01, txt02, txt03, txt04, txt05, txt06, txt07};
        // Styles the seven label views alike; the loop bound must match the length of tv.
        for (int i = 0; i < 7; i++) {
            tv[i].setTextSize(context.getResources().getDimension(fontSize));
            tv[i].setTypeface(Util.setFont());
            tv[i].setTextColor(getResources().getColor(R.color.black));
        }

        // ** 목적지 Layout Visibility
        txt06.setVisibility(View.GONE);
        TableRow layout_dest = (TableRow) findViewById(R.id.layout_dest);
        layout_dest.setVisibility(View.GONE);

        InputFilter filterAlphaNum = Util.filterAlphaNum;

        Hawbno = (EditText) findViewById(R.id.hawbno);
        // Util.filterAlphaNum limits what can be typed into the number field.
        Hawbno.setFilters(new InputFilter[]{filterAlphaNum});
        Hawbno.setPrivateImeOptions("defaultInputmode=english;");
        Hawbno.setText(hawbno);
        TextStyle(Hawbno);


        shipper = (TextView) findViewById(R.id.shipper);
        shipper.setPrivateImeOptions("defaultInputmode=english;");
        shipper.setText(Shipper);
        TextStyle(shipper);

        cnee = (TextView) findViewById(R.id.cnee);
        cnee.setPrivateImeOptions("defaultInputmode=english;");
        TextStyle(cnee);


        rgroup1 = (RadioGroup) findViewById(R.id.rgroup1);
        rgroup1.setOnCheckedChangeListener(this);
        rb1_0 = (RadioButton) findViewById(R.id.type0);
        rb1_1 = (RadioButton) findViewById(R.id.type1);
        rb1_2 = (RadioButton) findViewById(R.id.type2);
        rb1_3 = (RadioButton) findViewById(R.id.type3);

        rgroup2 = (RadioGroup) findViewById(R.id.rgroup2);
        rgroup2.setOnCheckedChangeListener(this);
        rb2_0 = (RadioButton) findViewById(R.id.dtype0);
        rb2_1 = (RadioButton) findViewById(R.id.dtype1);

        dest = (TextView) findViewById(R.id.dest);
        TextStyle(dest);
        dest.setVisibility(View.GONE);



        pcs = (TextView) findViewById(R.id.pcs);
        TextStyle(pcs);

        Button btnPickup = (Button) findViewById(R.id.btnPickup);
        btnPickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read again from the field, so any edit made on this screen is what
                // gets sent.
                hawbno = Hawbno.getText().toString();
                HawbUpdate(hawbno);
            }
        });

        Button btnClose = (Button) findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // DIRECT has no stored record to fetch; every other listtype loads one.
        if (!"DIRECT".equals(listtype))
            getHawbInfo();
    }

    /**
     * Both groups share this listener, so the ids of both are checked here: type0 to type3 set
     * pctType to P, C, T or F, and dtype0 and dtype1 set doxYn to D or S. Any other id throws,
     * including the -1 a RadioGroup reports when its check is cleared.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int btnId) {

        if (btnId == R.id.type0) {
            pctType = "P";
        } else if (btnId == R.id.type1) {
            pctType = "C";
        } else if (btnId == R.id.type2) {
            pctType = "T";
        } else if (btnId == R.id.type3) {
            pctType = "F";
        } else if (btnId == R.id.dtype0) {
            doxYn = "D";
        } else if (btnId == R.id.dtype1) {
            doxYn = "S";
        } else {
            throw new IllegalStateException("Unexpected value: " + btnId);
        }
    }

    /**
     * Sends the seven form values in the order of params_SQL. DIRECT inserts through
     * setHawbSave.php with insert_ok; every other listtype updates through setHawbUpdate.php with
     * update_ok. refreshYn stays N until handler sees a success.
     */
    private void HawbUpdate(String hawbno) {

        String other = cnee.getText().toString().trim();
        String wgt = pcs.getText().toString().trim();

        String mode;
        String php;
        if("DIRECT".equals(listtype)) {
            mode = "insert_ok";
            php = "xml/setHawbSave.php";
        } else {
            mode = "update_ok";
            php = "xml/setHawbUpdate.php";
        }

        String[] params_SQL = {"mode", "uid", "hawbno", "cnee", "pct", "doxyn", "pcs", };
        String[] vals_SQL = {mode, uid, hawbno, other, pctType, doxYn, wgt, };
        Util.Log("uid = " + uid);
        for(int i=0;i<params_SQL.length;i++)
            Util.Log(params_SQL[i]+ " = " + vals_SQL[i]);

        refreshYn = "N";
        loadContent(params_SQL, vals_SQL, php, handler);
    }

    private void TextStyle(TextView txtView)
    {
        txtView.setTextSize(context.getResources().getDimension(fontSize));
        txtView.setTypeface(Util.setFont());
        txtView.setTextColor(getResources().getColor(R.color.blackw));
    }

    private void getHawbInfo() {
        String[] params_SQL = {"uid", "hawbno", };
        String[] vals_SQL = {uid, hawbno, };
        loadContent(params_SQL, vals_SQL, "xml/getHawbInfo.php", handler);
    }

    private void FillLayout(String getTextString) {
        Util.Log("getTextString = " + getTextString);

        // The record is caret-separated: index 0 is not read here, and fields 1 to 5 are shipper,
        // cnee, pct, dox and pcs. For example, "x^S^C^P^D^3" checks type0 and dtype0 and shows 3.
        // Fewer than six fields throws ArrayIndexOutOfBoundsException. Checking a radio also fires
        // onCheckedChanged, so pctType and doxYn take the loaded values, and an unknown letter
        // leaves its group as it was.
        String[] array = getTextString.split("\\^");
        shipper.setText(array[1].toString().trim());
        cnee.setText(array[2].toString().trim());
        String pct = array[3].toString().trim();
        if("P".equals(pct)) rb1_0.setChecked(true);
        if("C".equals(pct)) rb1_1.setChecked(true);
        if("T".equals(pct)) rb1_2.setChecked(true);
        if("F".equals(pct)) rb1_3.setChecked(true);

        String dox = array[4].toString().trim();
        if("D".equals(dox)) rb2_0.setChecked(true);
        if("S".equals(dox)) rb2_1.setChecked(true);

        pcs.setText(array[5].toString().trim());
    }

    /**
     * The reply status in _strArray[0] picks the branch. Save and update successes set refreshYn
     * to Y, show a toast and finish. Failures only show a toast and keep the form open for another
     * try, and SUCCESS_INFO passes _strArray[1] to FillLayout.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            stopThread();
            Util.Log("msg.obj= " + msg.obj);
            objValue = (CommonActivity.ReceiverMsg) msg.obj;
            String strParam = objValue._strArray[0].toString().trim();
            String strCd = (objValue._strArray[1] != null) ? objValue._strArray[1].toString() : "";

            if ("SUCCESS_SAVE".equalsIgnoreCase(strParam)) {
                refreshYn = "Y";
                Err.errToast(context, R.string.hawb_save_ok);
                finish();
            }

            if ("SUCCESS_UPDATE".equalsIgnoreCase(strParam)) {
                refreshYn = "Y";
                Err.errToast(context, R.string.hawb_update_ok);
                finish();
            }

            if ("FAIL_UPDATE".equalsIgnoreCase(strParam)) {
                // A code of HAWBNO means the number is already registered; any other code gets the
                // generic update failure toast.
                if ("HAWBNO".equalsIgnoreCase(strCd)) {
                    Err.errToast(context, R.string.hawb_already);
                } else {
                    Err.errToast(context, R.string.hawb_update_fail);
                }
            }

            if ("ERROR_UPDATE".equalsIgnoreCase(strParam)) {
                Err.errToast(context, R.string.hawb_update_fail);
            }

            if ("SUCCESS_INFO".equalsIgnoreCase(strParam)) {
                FillLayout(strCd);
            }

            if ("FAIL_INFO".equalsIgnoreCase(strParam)) {
                Err.errToast(context, R.string.hawb_get_fail);
            }

        }
    };


}
