/*
 * Shows one pickup record passed in as the "areaInfo" string extra, which has the form of a
 * printed list "[a, b, ...]". The brackets are stripped and the rest is split on ", " into
 * positional fields. onCreate fills the labelled TextViews from fixed field indexes and wires the
 * buttons. A tap on the phone number asks for confirmation and then calls. Three buttons pass the
 * uid and field 19 on to the scanner, areaPickUpView or areaPickUpList and close this screen. Two
 * buttons confirm a status of "Y" or "N", which is sent through the inherited loadContent; handler
 * reads the reply.
 */
package com.fenrivo.master2025;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrivo.barcode.client.android.CaptureActivity;
import com.fenrivo.master2025.common.CommonActivity;
import com.fenrivo.master2025.utils.Err;
import com.fenrivo.master2025.utils.Util;

public class areaView extends CommonActivity{
	 
      private Context context;
      
      private LinearLayout layout_pickup_modify;
      private LinearLayout layout_pickup_null;
 
      @Override
      public void onCreate(Bundle savedInstanceState) {
    	  
             super.onCreate(savedInstanceState);
             requestWindowFeature(Window.FEATURE_NO_TITLE);
             setContentView(R.layout.area_view);
             
             context        = this;
             
             // The extra must be present and non-null. Every "[" and "]" is removed, not just the
             // outer pair, so a field that contains brackets loses them too.
             String          str = getIntent().getStringExtra("areaInfo").replace("[", "").replace("]", "");
             // The limit of -1 keeps trailing empty fields: "a, b, " splits into "a", "b" and "",
             // so a blank last field still exists as an element. The code below reads indexes up
             // to 19, so the string needs at least 20 fields.
             final String[] arrInfo = str.split("\\, ", -1);
                          
             Util.Log("areaInfo = "+str);
             Util.Log("areaInfo.length = "+arrInfo.length+" / areaInfo = "+arrInfo);
             
             // These nine labels get the inherited fontSize and the black color. The value views
             // below go through TextStyle, which uses blackw instead.
             TextView[] textArr = new TextView[9];             
             textArr[0] = (TextView)findViewById(R.id.txt01);
             textArr[1] = (TextView)findViewById(R.id.txt02);
             textArr[2] = (TextView)findViewById(R.id.txt03);
             textArr[3] = (TextView)findViewById(R.id.txt04);
             textArr[4] = (TextView)findViewById(R.id.txt05);
             textArr[5] = (TextView)findViewById(R.id.txt06);
             textArr[6] = (TextView)findViewById(R.id.txt07);
             textArr[7] = (TextView)findViewById(R.id.txt08);
             textArr[8] = (TextView)findViewById(R.id.txt09);
             
             for(int i = 0; i < textArr.length; ++i) {
             	// getDimension resolves the inherited fontSize resource id to a pixel value, and
             	// that value is passed to setTextSize.
             	textArr[i].setTextSize(context.getResources().getDimension(fontSize));
             	textArr[i].setTypeface(Util.setFont());
             	textArr[i].setTextColor(getResources().getColor(R.color.black));
             }
             
             layout_pickup_modify  = (LinearLayout) findViewById(R.id.layout_pickup_modify);
             layout_pickup_null = (LinearLayout) findViewById(R.id.layout_pickup_null);
             
             Util.Log("arrInfo[19].trim() = "+arrInfo[19].trim());
             
             // When field 19 is blank after trimming, the layout for the empty case is shown and
             // the modify layout is hidden; otherwise it is the reverse.
             if("".equals(arrInfo[19].trim())) {
            	 layout_pickup_modify.setVisibility(View.GONE);
            	 layout_pickup_null.setVisibility(View.VISIBLE);
             }else{
            	 layout_pickup_modify.setVisibility(View.VISIBLE);
            	 layout_pickup_null.setVisibility(View.GONE);
             }
             
             final TextView pickupdate = (TextView) findViewById(R.id.pickupdate);
             // Fields 13 and 14 are shown together, separated by a single space.
             pickupdate.setText(arrInfo[13].trim()+" "+arrInfo[14].trim());
             TextStyle(pickupdate);

             final TextView cuscode     = (TextView) findViewById(R.id.cuscode);
             cuscode.setText(arrInfo[7].trim());
             TextStyle(cuscode);
             
             final TextView eng_com     = (TextView) findViewById(R.id.eng_com);
             eng_com.setText(arrInfo[8].trim());
             eng_com.setEllipsize(TextUtils.TruncateAt.END);
             TextStyle(eng_com);
             
             final TextView kor_com     = (TextView) findViewById(R.id.kor_com);
             kor_com.setText(arrInfo[3].trim());
             TextStyle(kor_com);
             
             final TextView name     = (TextView) findViewById(R.id.name);
             name.setText(arrInfo[9].trim());
             TextStyle(name);
             
             final TextView tel     = (TextView) findViewById(R.id.tel);
             tel.setText(arrInfo[10].trim());
             TextStyle(tel);
             // The trimmed number is held in a final local so the listener can still use it after
             // onCreate returns.
             final String telNum =arrInfo[10].trim();
             tel.setOnClickListener(new View.OnClickListener() {
     			
     			@Override
     			public void onClick(View v) {
     				callPhone(telNum);
     			}
     		});
             
             final TextView addr     = (TextView) findViewById(R.id.addr);
             addr.setText(arrInfo[11].trim());
             TextStyle(addr);

             final TextView dest     = (TextView) findViewById(R.id.dest);
             dest.setText(arrInfo[12].trim());
             TextStyle(dest);

             final TextView memo     = (TextView) findViewById(R.id.memo);
             memo.setText(arrInfo[15].trim());
             TextStyle(memo);
             
             // uid is passed to every screen opened from here, and it also reaches the status
             // request through vals[0].
             final String    uid = arrInfo[18].trim();
             
    		Button btnPickup = (Button)findViewById(R.id.btnPickup);
    		btnPickup.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    		        // Disabling the button keeps a second tap from launching the scanner again
    		        // before this activity finishes.
    		        v.setClickable(false);
    				Util.showToast(context, R.string.capture, Toast.LENGTH_SHORT);
    				Intent openCameraIntent = new Intent(context, CaptureActivity.class);
    				// CLEAR_TOP with SINGLE_TOP reuses a CaptureActivity already on top of the
    				// stack instead of stacking another one. It receives the uid and the
    				// "export_scan" flag extra.
    				openCameraIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    				openCameraIntent.putExtra("uid", uid);
    				openCameraIntent.putExtra("flag", "export_scan");
    				startActivityForResult(openCameraIntent, 0);
    				// This activity finishes right after starting the scanner, so it is not left
    				// behind in the back stack.
    				areaView.this.finish();
    				Util.Log("uid == "+uid);
    			}
    		});
    		
    		Button btnPickup_1 = (Button)findViewById(R.id.btnPickup_1);
    		btnPickup_1.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    		        Intent intent1;
    		        intent1 = new Intent(areaView.this, areaPickUpView.class);
    		        intent1.putExtra("listtype", "DIRECT");	/*SERVER=서버에서넘어온값, DIRECT=QR코드스캔*/
    		        intent1.putExtra("shipper", arrInfo[7].trim());
    		        // Field 19 separates items with "|", and each one is rewritten as ", ", so
    		        // "A|B|C" arrives in SCAN_RESULT as "A, B, C".
    		        intent1.putExtra("SCAN_RESULT", arrInfo[19].trim().replaceAll("\\|",", "));
    		        intent1.putExtra("uid", uid);
    		        startActivity(intent1);
    		        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    		        areaView.this.finish();
    			}
    		});    		
    
    		Button btnEdit = (Button)findViewById(R.id.btnEdit);
    		btnEdit.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				Intent intent1;
    		        intent1 = new Intent(areaView.this, areaPickUpList.class);
    		        intent1.putExtra("listtype", "SERVER");	/*SERVER=서버에서넘어온값, DIRECT=QR코드스캔*/
    		        // This is the same SCAN_RESULT conversion, but it is sent with listtype SERVER
    		        // and no shipper extra.
    		        intent1.putExtra("SCAN_RESULT", arrInfo[19].trim().replaceAll("\\|",", "));
    		        intent1.putExtra("uid", uid);
    		        startActivity(intent1);
    		        areaView.this.finish();
    			}
    		});
    		
    		
    		Button btnClose = (Button)findViewById(R.id.btnClose);
    		btnClose.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    	        	finish();
    			}
    		});
    		
    		// params and vals are inherited arrays shared by both status buttons and handler.
    		// params names the two request fields, and vals[1] is filled in only when a status
    		// button is pressed.
    		params = new String[2];
    		vals   = new String[2];
    		params[0] = "uid";
    		params[1] = "status";
    		vals[0]   = arrInfo[18].replace("]", "").trim();
    		
    		Util.Log("uid = "+vals[0]);
    		
    		Button btnView = (Button)findViewById(R.id.btnView);
    		btnView.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				// vals[1] is set before the dialog opens, so the request and the toast chosen
    				// in handler both see "Y". If the user cancels and then presses btnReturn,
    				// that button overwrites it with "N".
    				vals[1] = "Y";
    				// Any inherited dialog still showing is dismissed before the new one is built.
    				if(dialog != null)
    					dialog.dismiss();
    				new AlertDialog.Builder(context, R.style.CustomAlertDialog)
					.setTitle(context.getString(R.string.pickuptitle))
					.setMessage(context.getString(R.string.pickupok))
					.setPositiveButton(context.getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// The request runs through the inherited loadContent, and its
								// reply comes back to handler below.
								loadContent(params, vals, "xml/setStatus.php", handler);
								dialog.dismiss();
							}
						}
					).setNegativeButton(context.getString(R.string.no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
					.create()
    	        	.show();
    	        	
    			}
    		});

    		Button btnReturn = (Button)findViewById(R.id.btnReturn);
    		btnReturn.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				// This follows the same flow as btnView, but sends status "N" and shows the
    				// block message.
    				vals[1] = "N";
    				if(dialog != null)
    					dialog.dismiss();
    				new AlertDialog.Builder(context, R.style.CustomAlertDialog)
					.setTitle(context.getString(R.string.pickuptitle))
					.setMessage(context.getString(R.string.pickupblock))
					.setPositiveButton(context.getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								loadContent(params, vals, "xml/setStatus.php", handler);
								dialog.dismiss();
							}
						}
					).setNegativeButton(context.getString(R.string.no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
					.create()
    	        	.show();
    	        	

    			}
    		});            
      }
      
      /**
       * Applies the shared font size, the font and the blackw color to one value view.
       */
      private void TextStyle(TextView txt) {
      	txt.setTextSize(context.getResources().getDimension(fontSize));
      	txt.setTypeface(Util.setFont());
      	txt.setTextColor(getResources().getColor(R.color.blackw));
      }

      /**
       * Asks for confirmation before calling telNum; only the positive button starts the call.
       */
      private void callPhone(final String telNum) {
          if(dialog != null)
              dialog.dismiss();

          new AlertDialog.Builder(context, R.style.CustomAlertDialog)
                  .setTitle(context.getString(R.string.calltitle))
                  .setMessage(telNum+" "+"로 \n"+context.getString(R.string.call))
                  .setPositiveButton(context.getString(R.string.yes),
                          new DialogInterface.OnClickListener() {
                              public void onClick(DialogInterface dialog, int which) {
                                  // ACTION_CALL places the call directly instead of opening the
                                  // dialer.
                                  startActivity(new Intent(Intent.ACTION_CALL,  Uri.parse("tel:" + telNum))); //  전화걸기 동작수행
                                  dialog.dismiss();
                              }
                          }
                  ).setNegativeButton(context.getString(R.string.no),
                          new DialogInterface.OnClickListener() {
                              public void onClick(DialogInterface dialog, int which) {
                                  dialog.dismiss();
                              }
                          })
                  .create()
                  .show();
      }      

  	/**
  	 * Receives the reply to the setStatus request, and stopThread runs first on every reply.
  	 */
  	private Handler handler = new Handler() { 
  		public void handleMessage(Message msg) { 
  			super.handleMessage(msg);
  			stopThread();
  			Util.Log("msg.obj= "+msg.obj);
  			objValue = (ReceiverMsg) msg.obj;
  			// msg.obj must be a ReceiverMsg whose first array slot holds the result code. The
  			// second slot holds the message and is replaced with "" when it is null.
  			String resultCode 	= objValue._strArray[0].toString().trim();
  			String resultMsg 	= objValue._strArray[1]!=null?objValue._strArray[1].toString():"";
  			// On success refreshYn is set to "Y" and the toast depends on which button set
  			// vals[1]. The screen then closes.
  			if("SUCCESS".equalsIgnoreCase(resultCode)) {
  				refreshYn = "Y";
  				if("Y".equals(vals[1])) {
  					Util.showToast(context, R.string.pickupview, Toast.LENGTH_SHORT);
  				}else {
  					Util.showToast(context, R.string.pickupview_no, Toast.LENGTH_SHORT);
  				}
				finish();
  			}
  			
  			// FAIL and ERROR show the same error toast and leave the screen open; any other code
  			// shows nothing.
  			if("FAIL".equalsIgnoreCase(resultCode)) {
  				Err.errToast(context, R.string.pickupfail);
  			}
  			
  			if("ERROR".equalsIgnoreCase(resultCode)) {
  				Err.errToast(context, R.string.pickupfail);
  			}
  		} 
  	}; 
}
