/*
 * Hosts a WebView with JavaScript and zoom enabled and keeps every link inside it. Page alerts
 * appear as native dialogs, and load progress shows in the window title and progress bar. The back
 * key is handed to the page's hisBack script instead of closing the activity. A bridge object
 * named "android" lets page script call quitApp, which shows the inherited quit dialog on the main
 * thread.
 */
package com.fenrivo.master2025;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenrivo.master2025.common.CommonActivity;

public class areaWebView extends CommonActivity{
 
      private WebView       wv;
      public TextView textview;
      private Context context;
      private final Handler handler = new Handler();

      @Override
      public void onCreate(Bundle savedInstanceState) {
             super.onCreate(savedInstanceState);
             
             setContentView(R.layout.area);
             
             context         = this;
             textview        = (TextView)findViewById(R.id.textview);
             wv              = (WebView)findViewById(R.id.webview);

             wv.getSettings().setBuiltInZoomControls(true);
             wv.getSettings().setJavaScriptEnabled(true);
             wv.setWebChromeClient(myChromeClient);
             wv.setWebViewClient(myClient);
             wv.setVerticalScrollbarOverlay(true);
             wv.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
             wv.setScrollbarFadingEnabled(false);
             wv.addJavascriptInterface(new AndroidBridge(), "android"); 
      }

      private WebViewClient myClient = new WebViewClient() 
      {
    	    @Override
    	    public boolean shouldOverrideUrlLoading(WebView view, String url)
    	    {
    	        // Every URL loads in this same WebView, and returning true marks the navigation as
    	        // handled, so no external browser opens.
    	        view.loadUrl(url);
    	        return true;
    	    }
  
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
            {
            }
      };

      private WebChromeClient myChromeClient = new WebChromeClient() {        
             @Override
             public void onProgressChanged(WebView view, int progress) 
             {                     
                     activity.setTitle("Loading...");
                     // Window progress runs from 0 to 10000, so the page progress of 0 to 100 is
                     // scaled by 100: 45 becomes 4500.
                     activity.setProgress(progress * 100);

                     // The title reads "Loading..." on each update and returns to the app name
                     // only at 100.
                     if(progress == 100)
                     activity.setTitle(R.string.app_name);                 
             }
             
             // Returning true makes the page wait until the dialog confirms result. The dialog
             // cannot be cancelled, so OK is the only way out.
             public boolean onJsAlert(WebView view, String url, String message, final JsResult result){ 
                 new AlertDialog.Builder(context) 
                 .setTitle("AlertDialog") 
                 .setMessage(message) 
                 .setPositiveButton(android.R.string.ok, 
                         new AlertDialog.OnClickListener() {                             
                             public void onClick(DialogInterface dialog, int which) { 
                                 result.confirm();                             
                             } 
                         })
                 .setCancelable(false) 
                 .create() 
                 .show(); 
                 return true; 
             }; 
     };
                
     @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                // The back key is consumed here and the page's hisBack function decides what
                // happens, so back never reaches the default handling.
                wv.loadUrl("javascript:hisBack()");
                 return true;
            }
            return super.onKeyDown(keyCode, event);
     }
      
     private class AndroidBridge {
   	   public void quitApp(final String arg) {
   	      // Calls from page script arrive off the main thread, so the dialog is posted to handler,
   	      // which was created with the activity on the main thread.
   	      handler.post(new Runnable() {
   	          public void run() {
   	              AlertDialog(context, R.string.title, R.string.appquit, R.string.yes, R.string.no);
   	          }
   	      });
   	   }
   	}
}
