/*
 * Start screen with two buttons that open areaInList or area with a slide transition. It also has
 * a tracking box: a non-blank number that does not fail the network check opens TrackingWebView
 * with that number. Back calls the inherited End before the default handling.
 */
package com.fenrivo.master2025;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.fenrivo.master2025.common.CommonActivity;
import com.fenrivo.master2025.utils.Err;
import com.fenrivo.master2025.utils.Util;

public class start extends CommonActivity {        

    Button btnIn;
    Button btnOut;
		
    private Context context;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
           super.onCreate(savedInstanceState);
           setContentView(R.layout.start);
           
           context = this;
           
           btnIn = (Button)findViewById(R.id.btnIn);
           btnIn.setOnClickListener(new View.OnClickListener() { 
   			public void onClick(View v) {  
   				StartIn();
          }
       });

           btnOut = (Button)findViewById(R.id.btnOut);
           btnOut.setOnClickListener(new View.OnClickListener() { 
   			public void onClick(View v) {  
   				StartOut();
          }
       });
           
           final EditText hawbNo = (EditText) findViewById(R.id.hawbNo);
    			
    			Button btnLogin_1 = (Button)findViewById(R.id.btnLogin);
    			btnLogin_1.setOnClickListener(new View.OnClickListener() { 
    				public void onClick(View v) {  
    					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    					// The keyboard is hidden before validation, so it closes on every tap.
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
    }           

	private void TrackingChk(String param) {
		Intent intent = new Intent(this, TrackingWebView.class);
		intent.putExtra("hawbNo", param);
		// NO_HISTORY drops TrackingWebView from the back stack once the user leaves it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(intent);
	}
	
    private void StartIn() {
    	startActivity(new Intent(this, areaInList.class));
    	// This screen is not finished when another one opens, so back from areaInList or area
    	// returns here.
    	overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void StartOut() {
		startActivity(new Intent(this, area.class));
    	overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    			Util.Log("keyCode zz  = "+keyCode);
           // End runs first, and the event still goes on to the default handling.
           if ((keyCode == KeyEvent.KEYCODE_BACK)) {
        	   End();
           }

           return super.onKeyDown(keyCode, event);
    }
}
