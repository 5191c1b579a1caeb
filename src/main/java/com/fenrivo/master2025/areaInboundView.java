/*
 * Shows one inbound record passed in as a bracketed, comma-separated string. From that screen the
 * user can call the record's phone number, view its signature image, or open DrawActivity to
 * capture or redo a signature. onCreate parses the "areaInfo" extra into arrInfo, fills the text
 * views by fixed field index, and wires listeners that capture arrInfo and the hawb number.
 * Whether field 12 is blank decides three things: the signature label, the button background, and
 * whether drawing first asks for confirmation. The handler reads a ReceiverMsg result and closes
 * the screen on success.
 */
package com.fenrivo.master2025;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrivo.master2025.common.CommonActivity;
import com.fenrivo.master2025.utils.DownloadImagesTask;
import com.fenrivo.master2025.utils.Err;
import com.fenrivo.master2025.utils.Util;

public class areaInboundView extends CommonActivity{

    /**
     * Set to this activity in onCreate; the listeners, dialogs and TextStyle all use it, so it
     * must be assigned before any of them runs.
     */
    private Context context; 
    private LinearLayout layout_pickup_null;
    private LinearLayout layout_pickup_modify;
    /**
     * The raw "arrHawbno" extra with its square brackets removed, passed on unchanged to
     * DrawActivity.
     */
    String arrHawbno;
 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        requestWindowFeature (Window.FEATURE_NO_TITLE);
        setContentView(R.layout.area_inbound_view);
        
        context = this;

        Intent intent = getIntent();  
        
        // Both extras must be present, because getStringExtra returns null for a missing key and
        // replace would then throw. The value is expected in List.toString form: "[a, b, c, d]"
        // loses its brackets to "a, b, c, d" and splits on ", " into four fields, so arrInfo[3] is
        // "d". Limit -1 keeps trailing empty fields so that index 12 stays reachable. Fields must
        // not themselves contain ", ", or every later index shifts.
        String areaInfo = intent.getStringExtra("areaInfo").replace("[", "").replace("]", "");
        final String arrInfo[] = areaInfo.split("\\, ", -1);

        arrHawbno = intent.getStringExtra("arrHawbno").replace("[", "").replace("]", "");

        Util.Log("areaInfo = " + areaInfo);
        Util.Log("areaInfo.length = "+arrInfo.length+" / areaInfo = " + arrInfo);
        Util.Log("arrHawbno = " + arrHawbno);
		////////////////////////////////////////////////////////////////////
	    //////////////////////  [ STYLE ]  /////////////////////////////////
	    ////////////////////////////////////////////////////////////////////  
        TextView txtView[] = new TextView[6];
		txtView[0] = (TextView)findViewById(R.id.txt01);
		txtView[1] = (TextView)findViewById(R.id.txt02);
		txtView[2] = (TextView)findViewById(R.id.txt03);
        txtView[3] = (TextView)findViewById(R.id.txt04);
        txtView[4] = (TextView)findViewById(R.id.txtHawbNo);
        txtView[5] = (TextView)findViewById(R.id.txtSign);

		// txtView[4] is the same txtHawbNo view that TextStyle styles again below, and its blackw
		// color replaces the black set in this loop.
		for(int j=0; j<txtView.length; j++){
			txtView[j].setTextSize(context.getResources().getDimension(fontSize));
			txtView[j].setTypeface(Util.setFont());
			txtView[j].setTextColor(getResources().getColor(R.color.black));

		}
	    ////////////////////////////////////////////////////////////////////
	    //////////////////////  [ INFO ]  //////////////////////////////////
	    ////////////////////////////////////////////////////////////////////  
		
		TextView hawbnoView = (TextView)findViewById(R.id.txtHawbNo);
		// Fields read are 3 (hawb number), 7 into cnee_name, 8 into name, 9 address, 10 phone and
		// 12 signature file name, so the split must yield at least 13 entries or an
		// ArrayIndexOutOfBoundsException is thrown.
		hawbnoView.setText(arrInfo[3].trim()); TextStyle(hawbnoView);
		
		TextView cneeName = (TextView)findViewById(R.id.cnee_name);
		cneeName.setText(arrInfo[7].trim()); TextStyle(cneeName);
		
		TextView managerName = (TextView)findViewById(R.id.name);
		managerName.setText(arrInfo[8].trim()); TextStyle(managerName);
		
		TextView tel = (TextView)findViewById(R.id.tel);
		tel.setText(arrInfo[10].trim()); TextStyle(tel);
        // Copied to a final local so the anonymous listener can capture it; callPhone asks for
        // confirmation before dialling.
        final String telNum = arrInfo[10].trim();
        tel.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                 
                 callPhone(telNum);
            } });
		
		TextView addr = (TextView)findViewById(R.id.addr);
		addr.setText(arrInfo[9].trim()); TextStyle(addr);
		
        TextView sign = (TextView)findViewById(R.id.signImg);
        TextStyle(sign);
        // A blank field 12 keeps the layout's default label; otherwise the label shows the
        // signature file name.
        if (!"".equals(arrInfo[12].trim())) {
            sign.setText(arrInfo[12].trim());// 사인
        }
        sign.setOnClickListener(new View.OnClickListener(){
            
                @Override
                public void onClick(View view) {
                if (!"".equals(arrInfo[12].trim())) {
                    ImageView imgView = (ImageView) findViewById(R.id.imgSign);
                    // The image view is made visible and handed to DownloadImagesTask, with the
                    // address (a fixed base plus the file name) stored as its tag.
                    imgView.setTag("http://signs.example/ImgSign/" + arrInfo[12].trim());
                    imgView.setVisibility(View.VISIBLE);
                    new DownloadImagesTask().execute(imgView);

                } else{
                    Util.showToast(context, R.string.import_sign_not, 0);
                }
                }
            });     

        
        final String hawbno = arrInfo[3].trim();
        Button drawBtn = (Button) findViewById(R.id.btnPickup);
        // A record that already has a signature gets the re-sign button background.
        if (!"".equals(arrInfo[12].trim())) {
            drawBtn.setBackgroundResource(R.drawable.btn_sign_re);
        }
        drawBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With an existing signature the user must confirm before DrawActivity opens;
                // without one it opens at once with the same extras.
                if (!"".equals(arrInfo[12].trim())) {
                    
                    // Any dialog already held in the inherited dialog field is dismissed before
                    // the new one is shown.
                    if (dialog != null) 
                        dialog.dismiss();
                    TextView msg = new TextView(context);
                    msg.setTextColor(Color.BLACK);
                    msg.setText(getString(R.string.msg_sign_re));
                    msg.setTextSize(22);
                    msg.setPadding(50, 30, 50, 30);
                    new AlertDialog.Builder(context, R.style.CustomAlertDialog)
                    .setView(msg)
                    .setTitle(context.getString(R.string.ttitle_sign))
                        .setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                    
                                dialog.dismiss();
                                
                                Intent intent = new Intent(context, DrawActivity.class);
                                // CLEAR_TOP with SINGLE_TOP reuses a DrawActivity already on the
                                // back stack instead of stacking a new copy. The extras are an
                                // empty "uid", the hawb number, the raw list and "flag" set to
                                // "import".
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                
                                intent.putExtra("uid", "");
                                intent.putExtra("hawbno", hawbno);
                                intent.putExtra("arrHawbno", areaInboundView.this.arrHawbno);
                                intent.putExtra("flag", "import");
                                startActivityForResult(intent, 0);
                                
                                finish();
                            }
                        })
                        .setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
                } else {
                    Util.Log("hawbno == " + hawbno);
                    Intent intent = new Intent(context, DrawActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    
                    intent.putExtra("uid", "");
                    intent.putExtra("hawbno", hawbno);
                    intent.putExtra("arrHawbno", areaInboundView.this.arrHawbno);
                    intent.putExtra("flag", "import");
                    startActivityForResult(intent, 0);
                    
                    finish();
                }
            }
        });   
    
        Button closeBtn = (Button) findViewById(R.id.btnClose);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

             finish();
            }
        });

    }/*END OF ON CREATE*/
	
	/**
	 * Applies the inherited fontSize dimension, the shared font and the blackw color. It is called
	 * after the style loop, so it overrides that loop's color on txtHawbNo.
	 */
	private void TextStyle(TextView txt){
		txt.setTextSize(context.getResources().getDimension(fontSize));
		txt.setTypeface(Util.setFont());
		txt.setTextColor(getResources().getColor(R.color.blackw));			
	}
	
	/**
	 * Expects msg.obj to be a ReceiverMsg whose _strArray[0] holds SUCCESS, FAIL or ERROR,
	 * compared ignoring case; stopThread runs first for every message. On SUCCESS it sets
	 * refreshYn to "Y", picks the toast by vals[1] and finishes the screen. FAIL and ERROR show
	 * the same error toast and leave the screen open.
	 */
	private Handler handler = new Handler(){
	    	public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            String result = null;
	            stopThread();
	            Util.Log("msg.obj= "+msg.obj );
	            objValue = (ReceiverMsg)msg.obj;
	            result = objValue._strArray[0].toString().trim();
	            if(objValue._strArray[1] != null) objValue._strArray[1].toString();  
	            
	            if ("SUCCESS".equalsIgnoreCase(result)){
                    refreshYn = "Y";
                    if("Y".equals(vals[1])){
                        Util.showToast(context, R.string.pickupview, 0);	            		
	            	} else
                        Util.showToast(context, R.string.pickupview_no, 0);
	            	
                    finish();
                }
	            if ("FAIL".equalsIgnoreCase(result))   {Err.errToast(context, R.string.pickupfail);}
	            if ("ERROR".equalsIgnoreCase(result))  {Err.errToast(context, R.string.pickupfail);}                 
	        }
	    };
	    
    /**
     * Confirms before dialling. Yes starts ACTION_CALL with a tel: URI, which places the call
     * without the dialer screen and needs the CALL_PHONE permission; No only closes the dialog.
     */
    private void callPhone(final String telNum) {
		if (dialog != null) 
			dialog.dismiss();
		new AlertDialog.Builder(context, R.style.CustomAlertDialog)
	    .setTitle(context.getString(R.string.calltitle))
	    .setMessage(telNum+" 로 \n"+context.getString(R.string.call))
	        .setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	
	            	context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+telNum))); 
	                dialog.dismiss();
	            }
	        })
	        .setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();
	            }
	        })
	        .create()
	        .show();
    }
 
}
