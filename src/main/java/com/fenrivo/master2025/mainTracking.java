/*
 * Entry screen for tracking a number typed into hawbNo, with a button that moves on to the main
 * activity. A valid entry is non-blank and does not fail the network check; it opens
 * TrackingWebView with the number. A layout listener shrinks the top layout while the soft
 * keyboard is showing. Back calls the inherited End before the default handling.
 */
package com.fenrivo.master2025;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.fenrivo.master2025.common.CommonActivity;
import com.fenrivo.master2025.utils.Err;
import com.fenrivo.master2025.utils.Util;

@SuppressWarnings("deprecation")
public class mainTracking extends CommonActivity {        
         
      private Context  context;
      ProgressDialog   mDialog1;
      ProgressDialog   mDialog2;
      
      private String apkName;

      ImageButton btnLogin;
      Thread         VersionChkThread;
      String         apkVersion;
      Float         version;
      Float         ResultCode;
      
      @Override
      public void onCreate(Bundle savedInstanceState) {
             super.onCreate(savedInstanceState);
             setContentView(R.layout.mainsplish_tracking);
             
             context = this;
             apkName = "MasterAirSea_v";
             
     		final EditText hawbNo = (EditText) findViewById(R.id.hawbNo);
     		
     		btnLogin = (ImageButton)findViewById(R.id.btnLogin);
     		btnLogin.setOnClickListener(new View.OnClickListener() { 
     			public void onClick(View v) {  
					// The keyboard is hidden first, so it closes whether or not the entry passes.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(hawbNo.getWindowToken(), 0);

     				String no = hawbNo.getText().toString().trim();
     				
     				if("".equals(no)) {
				          Err.errToast(context, R.string.trackingFail);
 	     			}else if(Boolean.FALSE.equals(Util.rtnNetWorkChk(context))) {	          
 	     				Err.errToast(context, R.string.networkerror);
 	     			}else{
 	     				TrackingChk(no);
     				}
     			}
     		});

     		Button  btnAdmin = (Button)findViewById(R.id.btnAdmin);
     		btnAdmin.setOnClickListener(new View.OnClickListener() { 
     			public void onClick(View v) {  
	        		Intent intent1; 
					intent1 = new Intent(context, main.class);
					// CLEAR_TOP with REORDER_TO_FRONT brings an existing main activity forward,
					// and finish removes this screen.
					intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent1); 
					finish();
     			}
     		});

		   /*키보드 표시 여부에 따라 상단 레이아웃 높이 조절*/
		final LinearLayout rootView = (LinearLayout) findViewById(R.id.layout);
		final LinearLayout targetView = (LinearLayout) findViewById(R.id.toplayout);
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(
		new ViewTreeObserver.OnGlobalLayoutListener() {
		  @Override
		  public void onGlobalLayout() {
			   Rect rect = new Rect();
			   rootView.getWindowVisibleDisplayFrame(rect);
			   int screenHeight = rootView.getRootView().getHeight();
			   // The part of the root view's height that lies below the visible frame is taken as
			   // the keyboard height.
			   int keyHeight = screenHeight - rect.bottom;
			   // With a 2000 px root and a visible bottom at 1200, the keyboard height of 800
			   // exceeds 300 (15%), so the top layout is fixed at 400 px. Otherwise it wraps its
			   // content.
			   if(keyHeight > (screenHeight * 0.15)) {//키보드가 올라왔다고 가정, 적절히 조절가능
		   		   int height = 400;
		   		   targetView.getLayoutParams().height = height;
			   } else {
		   		   targetView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
			   }
		   		 // requestLayout is needed because changing LayoutParams.height alone does not
		   		 // trigger a new layout pass.
		   		 targetView.requestLayout();//변경된 레이아웃으로 다시 그린다
		   }
		  });
     }           
     
 	public void dialPhoneNumber(View v) {
    	// ACTION_DIAL only opens the dialer with the number filled in, and the user still has to
    	// press call.
    	Intent intent = new Intent(Intent.ACTION_DIAL);
    	intent.setData(Uri.parse("tel:021234567"));
    	startActivity(intent);
 	}
     
	private void TrackingChk(String param) {
		Intent intent = new Intent(this, TrackingWebView.class);
		intent.putExtra("hawbNo", param);
		// NO_HISTORY keeps TrackingWebView out of the back stack once the user leaves it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(intent);
	}
     
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    			Util.Log("keyCode = "+keyCode);
           // End runs on back, and the event is still passed to the default handling afterwards.
           if ((keyCode == KeyEvent.KEYCODE_BACK)) {
        	   End();
           }

           return super.onKeyDown(keyCode, event);
    }
}
