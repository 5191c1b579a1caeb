/*
 * Shows a tracking web page for one shipment number in a title-less WebView sized to three
 * quarters of the display height. onCreate reads the "hawbNo" extra, builds the page address from
 * Const.apkDownHostUrl and loads it. Page alert() calls become a dialog that cannot be cancelled
 * and whose OK button closes the activity; the back key also closes it.
 */
package com.fenrivo.master2025;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.fenrivo.master2025.common.CommonActivity;
import com.fenrivo.master2025.common.Const;
import com.fenrivo.master2025.utils.Util;

public class TrackingWebView extends CommonActivity {
	WebView webview;
	Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 타이틀바 제거
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.webview);
		mContext = this;

	    String hawbNo = getIntent().getStringExtra("hawbNo");
	    
	    // Element 0 of Util.getDisplay sets the width and element 1 the height; the method is
	    // called once for each value.
	    int width = Util.getDisplay(this)[0];
	    int height = Util.getDisplay(this)[1];
	    Util.Log("height ==> " + height);
	    webview = (WebView) findViewById(R.id.webView);
	    // Integer division keeps three quarters of the height, e.g. 1600 - 1600/4 = 1200, or 1001
	    // - 250 = 751.
	    webview.setLayoutParams(new LinearLayout.LayoutParams(width, height - height/4));  // 개체크기지정

	    WebSettings webSettings = webview.getSettings();
	    // JavaScript must stay on for the page's alert() calls to reach onJsAlert below, and
	    // LOAD_NO_CACHE makes each visit fetch fresh tracking data.
	    webSettings.setJavaScriptEnabled(true);
	    webSettings.setSupportZoom(true);
	    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

	    // 웹뷰에서 발생하는 onJsAlert을 처리하기 위해 함수 하나 생성
	    class MyWebChromeClient extends WebChromeClient  {
	        @Override
	        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

	            new AlertDialog.Builder(mContext, R.style.CustomAlertDialog)
	            .setTitle("알림")
	            .setMessage(message)
	            .setPositiveButton(android.R.string.ok,
	                new AlertDialog.OnClickListener() 
	                {
	                    public void onClick(DialogInterface dialog, int which)
	                    {
							((Activity) mContext).finish();
	                    }
	                })
	            .setCancelable(false)
	            .create()
	            .show();

	            // Returning true tells the WebView the alert is handled here, so it shows no
	            // dialog of its own.
	            return true;
	        }
	    }

	    webview.setWebChromeClient(new MyWebChromeClient());
	    
	    // A missing extra is null, and concatenation turns it into the text "null" in the query.
	    String webUrl = Const.apkDownHostUrl + "/tracking_app.html?hawbno="+hawbNo;
	    
	    Util.Log("tracking url = " + webUrl);
	    webview.loadUrl(webUrl);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				break;
		}
		
		// Every key, back included after finish(), is reported as not consumed.
		return false;
	}
}
