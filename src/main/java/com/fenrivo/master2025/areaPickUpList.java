/*
 * Shows a list of HAWB numbers in a ListView and lets the user save the list or open one number in
 * detail. onCreate reads listtype, uid and flag from the Intent, splits the SCAN_RESULT extra into
 * barCodeValue and calls populator, which binds TextListAdapter and picks what a row tap does. The
 * save button sends the joined list through loadContent to a server script. handler reads the
 * reply and, on a SUCCESS reply, switches listtype to SERVER and refills the list via FillLayout.
 * The fields contents, barCodeValue and refreshYn are shared across these steps, and refreshYn
 * decides whether onResume reloads and how close and Back behave.
 */
package com.fenrivo.master2025;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrivo.master2025.common.CommonActivity;
import com.fenrivo.master2025.utils.Err;
import com.fenrivo.master2025.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;

public class areaPickUpList extends CommonActivity {
    private Button btnSave;
    private Context context;
    private ListView listview;
    Intent intent;

    Button btnReload;
    ImageView btnHome;

    private TextListAdapter txtadapter;
    /**
     * Holds one entry per HAWB number; the adapter keeps this same list object, so removals in
     * delArrayList and refills in FillLayout appear once notifyDataSetChanged or populator runs.
     */
    private ArrayList<String> barCodeValue;
    private String listtype, uid;
    private String doxYn;
    private String pctType;
    private String[] barCodeNo;

    private String flag; // ** 수입화물 inListView 구분 flag
    /**
     * Comma-space joined HAWB numbers sent as hawbno on save; delArrayList rebuilds it so it stays
     * in step with barCodeValue.
     */
    private String contents;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.area_pickuplist);
        context = this;

        listview = (ListView) findViewById(R.id.listview);
        listview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        listview.setScrollbarFadingEnabled(false);

        btnSave = (Button) findViewById(R.id.btnSave);
        intent = getIntent();
        // The listtype and uid extras are required here, since getStringExtra returns null for a
        // missing extra and trim would then throw; flag may be absent and stays null.
        listtype = intent.getStringExtra("listtype").trim();
        uid = intent.getStringExtra("uid").trim();

        flag = intent.getStringExtra("flag");
        Util.Log("######   listtype = " + listtype + "// uid = " + uid + "// flag = " + flag);

        // params and vals are the CommonActivity fields used for the list reload in onResume and
        // after a successful save; they carry only uid.
        params = new String[1];
        vals = new String[1];
        params[0] = "uid";
        vals[0] = uid;

        barCodeValue = new ArrayList<String>();
        Util.Log("listtype  " + listtype);
        contents = null;
        // BARCODE and SERVER parse the list the same way and differ only in refreshYn. SERVER sets
        // it to Y so the following onResume reloads from getHawbNo.php, while BARCODE keeps the
        // scanned list as it is. Any other listtype leaves the list empty and skips populator.
        if ("BARCODE".equals(listtype)) {
            // 변수 초기화
            refreshYn = "N";
            // Brackets are removed and the rest is split on comma-space, so "[A1, B2]" gives
            // contents "A1, B2" and the entries A1 and B2; "[]" gives a single empty entry.
            contents = intent.getStringExtra("SCAN_RESULT").toString().replace("[", "").replace("]", "");
            barCodeNo = contents.split("\\, ");
            barCodeValue.addAll(Arrays.asList(barCodeNo));
            populator();
        } else if ("SERVER".equals(listtype)) {
            refreshYn = "Y";
            contents = intent.getStringExtra("SCAN_RESULT").toString().replace("[", "").replace("]", "");
            barCodeNo = contents.split("\\, ");
            barCodeValue.addAll(Arrays.asList(barCodeNo));
            populator();
        }

        Util.Log("contents = " + contents);
        Util.Log("uid = " + uid);
        Util.Log("barCodeValue = " + barCodeValue);

        // 새로고침 버튼--------------------------------
        btnReload = (Button) findViewById(R.id.btnReload);
        btnReload.setVisibility(View.INVISIBLE);

        btnHome = (ImageView) findViewById(R.id.btnHome);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                intent = new Intent(context, area.class);
                // CLEAR_TOP with SINGLE_TOP returns to an existing area screen and drops the
                // activities above it, rather than stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.Log(" ** flag = " + flag);
                // import_scan posts to the inbound script, plain import sends nothing, and every
                // other flag, null included, posts to the ordinary save script.
                if ("import".equals(flag) || "import_scan".equals(flag)) {
                    if ("import_scan".equals(flag))
                        HawbImportSave(contents);
                } else
                    HawbSave(contents);
            }
        });

        final Button btnClose = (Button) findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.Log("** flag = " + flag);
                // ** 수입화물(import_scan) 일 때
                if ("Y".equals(refreshYn) || "SERVER".equals(listtype)) {
                    refreshYn = "Y";
                    finish();
                } else{
                    if ("import_scan".equals(flag)) {
                        finish();
                        Intent intent = new Intent(context, areaInList.class);
                        flag = "";
                        intent.putExtra("flag", flag);
                        startActivity(intent);
                    }
                    else
                        cancel();
                }

            }
        });
    }

    /**
     * Posts mode insert_ok with the joined contents string. refreshYn is set to Y before the reply
     * arrives, so a close or Back during or after the save finishes without asking for
     * confirmation.
     */
    private void HawbSave(String contents) {
        String[] params_SQL = {"mode", "uid", "hawbno",};
        String[] vals_SQL = {"insert_ok", uid, contents,};
        Util.Log("uid = " + uid);
        refreshYn = "Y";
        loadContent(params_SQL, vals_SQL, "xml/setHawbSave.php", handler);
    }

    /**
     * Same request as HawbSave but with mode import_ok to the inbound script. The reply goes
     * through the same handler; its reload ends in FillLayout, which for import_scan moves on to
     * areaInList.
     */
    private void HawbImportSave(String contents) {
        String[] params_SQL = {"mode", "uid", "hawbno",};
        String[] vals_SQL = {"import_ok", uid, contents,};
        Util.Log("uid = " + uid);
        refreshYn = "Y";
        loadContent(params_SQL, vals_SQL, "xml/setHawbInboundSave.php", handler);
    }

    @Override
    public void onResume() {
        Util.Log("******* PickupList onResume  refreshYn = " + refreshYn);
        // Reloads the list for uid once when refreshYn is Y, then clears the flag, so later
        // resumes reload only after a save or close sets it again.
        if ("Y".equals(refreshYn)) {
            loadContent(params, vals, "xml/getHawbNo.php", handler);
            refreshYn= "N";
        }
        super.onResume();
    }

    /**
     * Binds a fresh adapter over barCodeValue on each call, replacing any earlier one. In SERVER
     * mode the save button is hidden, and a row tap opens areaPickUpView for the tapped number,
     * read from the row's tag rather than its text. In other modes a tap only shows the
     * new_barcode toast.
     */
    private void populator() {
        Util.Log("******** populator" + refreshYn + " / listtype = " + listtype);

        if (barCodeValue == null) {
            refreshYn = "Y";
            finish();
        } else {
            txtadapter = new TextListAdapter(context, barCodeValue);
            listview.setAdapter(txtadapter);
            txtadapter.notifyDataSetChanged();

            if ("SERVER".equals(listtype)) {
                btnSave.setVisibility(View.GONE);

                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        TextView txtHawbNo = (TextView) view.findViewById(R.id.txtHawbNo);
                        intent = new Intent(areaPickUpList.this, areaPickUpView.class);
                        intent.putExtra("listtype", "SERVER");
                        intent.putExtra("uid", uid);
                        intent.putExtra("shipper", "");
                        intent.putExtra("hawbno", txtHawbNo.getTag().toString().trim());
                        // NO_HISTORY keeps the detail screen out of the back stack once the user
                        // leaves it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
            }
            else {
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Err.errToast(context, R.string.new_barcode);
                    }
                });
            }
        }
    }

    /**
     * Back follows the same branches as btnClose, except that import_scan opens areaInList with
     * flag "import_scan" and does not call finish here. The key is passed on to super, except
     * when the confirmation is asked, so that the screen waits for the answer.
     */
    public boolean onKeyDown(int keyCode, KeyEvent msg) {

        Util.Log("$$$$$$  areaPickuplist keyCode = " + keyCode + " // flag = " + flag);
        // Back Button Control
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // ** 수입화물(import_scan) 일 때
            if ("Y".equals(refreshYn) || "SERVER".equals(listtype)) {
                refreshYn = "Y";
                stopThread();
                finish();
            } else {
                if ("import_scan".equals(flag)) {
                    Intent intent = new Intent(context, areaInList.class);
                    intent.putExtra("flag", "import_scan");
                    startActivity(intent);
                }
                else {
                    cancel();
                    return true;
                }
            }

        }
        return super.onKeyDown(keyCode, msg);
    }


    /**
     * Reads straight from the list it was given, so getCount and getView follow changes to
     * barCodeValue once notifyDataSetChanged is called.
     */
    private class TextListAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;
        private ArrayList<String> txtContent;

        public TextListAdapter(Context c, ArrayList<String> txtContent) {
            mContext = c;
            mInflater = LayoutInflater.from(c);
            this.txtContent = txtContent;
        }

        @Override
        public int getCount() {
            return txtContent.size();
        }

        @Override
        public Object getItem(int position) {
            return txtContent.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TextListItemContainer txtcontainer;

            // Inflated rows keep their views in the tag so that recycled rows skip findViewById.
            if (convertView == null) {
                convertView = (RelativeLayout) mInflater.inflate(R.layout.pickup_listview, null);
                txtcontainer = new TextListItemContainer();
                txtcontainer.txtNew = (TextView) convertView.findViewById(R.id.txtNew);
                txtcontainer.txtHawbNo = (TextView) convertView.findViewById(R.id.txtHawbNo);
                txtcontainer.btnDel = (Button) convertView.findViewById(R.id.btnDel);
                convertView.setTag(txtcontainer);
            } else {
                txtcontainer = (TextListItemContainer) convertView.getTag();
            }

            // Visibility is set on every bind because a recycled row may carry the other mode's
            // state; only BARCODE lists show the new marker and the delete button.
            if ("BARCODE".equals(listtype)) {
                txtcontainer.txtNew.setVisibility(View.VISIBLE);
                txtcontainer.btnDel.setVisibility(View.VISIBLE);
            } else {
                txtcontainer.txtNew.setVisibility(View.INVISIBLE);
                txtcontainer.btnDel.setVisibility(View.INVISIBLE);
            }

            txtcontainer.txtHawbNo.setText(txtContent.get(position).toString());
            // The tag repeats the number so that SERVER row taps can read it from the tag.
            txtcontainer.txtHawbNo.setTag(txtContent.get(position).toString());

            // A new listener is attached on each bind and captures this bind's position, so a
            // recycled row deletes the entry it now shows.
            txtcontainer.btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delArrayList(position, txtContent.get(position).toString());
                }
            });

            return convertView;
        }
    }

    private class TextListItemContainer {
        TextView txtNew;
        Button btnDel;
        TextView txtHawbNo;
    }

    /**
     * Asks for confirmation before leaving with unsaved scans. Yes finishes the screen; no only
     * closes the dialog and keeps the list.
     */
    private void cancel() {
        new AlertDialog.Builder(context, R.style.CustomAlertDialog)
                .setTitle(context.getString(R.string.title))
                .setMessage(context.getString(R.string.hawbback))
                .setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    private void TextStyle(TextView txtView) {
        txtView.setTextSize(context.getResources().getDimension(fontSize));
        txtView.setTypeface(Util.setFont());
        txtView.setTextColor(getResources().getColor(R.color.blackw));
    }

    /**
     * Receives the server's HAWB list after a SUCCESS reply. For import_scan it leaves for
     * areaInList with flag cleared instead of showing the list. Otherwise it replaces barCodeValue
     * with the comma-split reply, so "A1,B2" gives A1 and B2, and rebinds through populator.
     * Because the split is on "," alone, a space after a comma stays in the entry.
     */
    private void FillLayout(String getTextString) {

        if ("import_scan".equals(flag)) {
            flag = "";
            finish();
            Intent intent = new Intent(context, areaInList.class);
            intent.putExtra("flag", flag);
            startActivity(intent);
        }
        else {
            Util.Log("getTextString = " + getTextString);
            barCodeValue.clear();
            String[] hawbNos = getTextString.split("\\,");
            Util.Log("HawbNo = " + hawbNos.length);
            barCodeValue.addAll(Arrays.asList(hawbNos));
            populator();
        }
    }

    /**
     * Removes the row only after confirmation, then rebuilds contents so a later save sends just
     * the remaining numbers. For example, removing index 0 from A1, B2 leaves contents "B2".
     */
    private void delArrayList(final int pos_No, final String nDelNo) {

        new AlertDialog.Builder(context, R.style.CustomAlertDialog)
                .setTitle(context.getString(R.string.title))
                .setMessage(context.getString(R.string.hawbno) + " : " + nDelNo + "\n\n" + context.getString(R.string.hawbdel))
                .setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        barCodeValue.remove(pos_No);
                        contents = String.join(", ", barCodeValue);
                        txtadapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Handles every server reply for this screen. stopThread runs first; then _strArray[0] picks
     * the branch, and _strArray[1], or "" when it is null, holds a code or the payload. The
     * statuses are distinct and compared case-insensitively, so at most one branch runs per reply.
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
                Err.errToast(context, R.string.hawb_save_ok);

                // After a successful save the list is fetched again. That reply comes back as
                // SUCCESS and refills the screen as a SERVER list.
                loadContent(params, vals, "xml/getHawbNo.php", handler);
            }

            if ("FAIL_SAVE".equalsIgnoreCase(strParam)) {
                // A code of HAWBNO gets the already-registered toast; any other code gets the
                // generic failure toast.
                if ("HAWBNO".equalsIgnoreCase(strCd)) {
                    Err.errToast(context, R.string.hawb_already);
                } else {
                    Err.errToast(context, R.string.hawb_save_fail);
                }
            }

            if ("ERROR_SAVE".equalsIgnoreCase(strParam)) {
                Err.errToast(context, R.string.hawb_save_error);
            }

            if ("SUCCESS".equalsIgnoreCase(strParam)) {
                // An empty payload shows the area_null toast and leaves the current list
                // unchanged.
                if ("".equals(strCd)) {
                    Err.errToast(context, R.string.area_null);
                } else {
                    // Switching to SERVER before FillLayout makes populator hide save and enable
                    // detail taps, and makes the adapter hide the delete buttons.
                    listtype = "SERVER";
                    FillLayout(strCd);
                }
            }

            if ("FAIL".equalsIgnoreCase(strParam)) {
                Err.errToast(context, R.string.area_err);
            }

            if ("ERROR".equalsIgnoreCase(strParam)) {
                Err.errToast(context, R.string.area_err);
            }
        }
    };

}
