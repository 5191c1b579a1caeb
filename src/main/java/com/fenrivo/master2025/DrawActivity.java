/*
 * Captures a signature drawn on a full-screen Paper view, saves it as a JPEG on the device, then
 * uploads it with the shipment numbers and an optional last name as a multipart POST. onCreate
 * reads uid, hawbno and arrHawbno from the launching intent and builds the whole layout in code.
 * The send button URL-encodes the typed name and calls Save, which writes the file and starts
 * AsyncTaskUpload only when the write succeeded. The task turns the server's XML reply into "OK"
 * or a reason string and posts it to the activity's handler. The handler either finishes the
 * activity or shows an alert whose retry button uploads the same fileName again.
 */
package com.fenrivo.master2025;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenrivo.master2025.common.Const;
import com.fenrivo.master2025.utils.CustomMultipartEntity;
import com.fenrivo.master2025.utils.Util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;

public class DrawActivity extends Activity { 

	/**
	 * Only this id makes onCreateDialog build mDialog2; any other id gets null.
	 */
	private static final int DIALOG2_KEY = 1;
	/**
	 * Assigned only in onCreateDialog; the handler dismisses it when it is showing before
	 * reporting a result.
	 */
	ProgressDialog mDialog2;

	Paper view;
	public static boolean chk;
	Context ctx;
	EditText ed;
	private String uid;
	private String hawbno;
	/**
	 * Holds the URL-encoded text of ed after the send button is pressed and is sent as the "name"
	 * part; it stays empty if nothing was typed.
	 */
	private String name ="";
	/**
	 * Path of the last saved JPEG; the retry button in the failure alert uploads this same file
	 * without capturing the signature again.
	 */
	private String fileName;

	/**
	 * Sent as the "hawbno" part of the upload. It falls back to hawbno only for an empty string; a
	 * missing extra leaves it null, because getStringExtra returns null and "".equals(null) is
	 * false.
	 */
	String arrHawbno = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout relativeLayout;
		RelativeLayout.LayoutParams layoutParams;
		ctx = DrawActivity.this;
		relativeLayout = new RelativeLayout(this);
		relativeLayout.setBackgroundColor(Color.WHITE);
		// The listener set at the end of onCreate replaces this one, since a view keeps a single
		// insets listener, so this one never adds bottom padding.
		relativeLayout.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
			@Override
			public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
				v.setPadding(
						0,
						insets.getSystemWindowInsetTop(),
						0,
						0
				);

				// Consuming the insets keeps the child views from applying the same system-window
				// padding again.
				return insets.consumeSystemWindowInsets();
			}
		});
		this.setContentView(relativeLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		
		Intent getIntent = getIntent();
		
		uid= getIntent.getStringExtra("uid");
		hawbno= getIntent.getStringExtra("hawbno");
		arrHawbno = getIntent.getStringExtra("arrHawbno");
		Util.Log("****** uid = " + uid);
		Util.Log("****** hawbno = " + hawbno);
		Util.Log("****** arrHawbno = " + arrHawbno);

		// arrHawbno가 공백일 경우 hawbno를 설정
		if("".equals(arrHawbno))
			arrHawbno = hawbno;
		
		fileName = "";
	
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The static colour is set before the Paper is constructed, so the new view already sees
		// white.
		Paper.color = Color.WHITE;
		view = new Paper(this, uid, arrHawbno);
		view.setId(1);
		view.setBackgroundColor(Color.WHITE);
		relativeLayout.addView(view,layoutParams);
		
		ed = new EditText(this);
		ed.setHint("last name 을 기입해 주세요(선택).");
		ed.setTextSize(18);
		ed.setTextColor(Color.WHITE);
		ed.setHintTextColor(Color.WHITE);
		ed.setTypeface(Typeface.MONOSPACE , Typeface.BOLD);
		ed.setGravity(Gravity.CENTER_VERTICAL);
		ed.setBackgroundColor(Color.GRAY);
		ed.setSingleLine(true);
		ed.setId(2);
		
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pinned to the bottom edge, on top of the Paper, which fills the parent.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		relativeLayout.addView(ed,layoutParams);
	
		// 전송 버튼
		final Button button = new Button(this);
		button.setText("서명\n전송");
		button.setTypeface(Typeface.MONOSPACE , Typeface.BOLD);
		button.setGravity(Gravity.CENTER);
		button.setBackgroundColor(Color.GREEN);
		button.setTextSize(20);
	    button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				name=ed.getText().toString();
				try {
					// The bytes are decoded again with the default charset, which is UTF-8 on
					// Android, so the text survives unchanged and is then form-encoded; "Kim Lee"
					// becomes "Kim+Lee". If encoding throws, name keeps the raw typed text.
					name=URLEncoder.encode(new String(name.getBytes("UTF-8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			
				// Passes the activity's fields; Save's parameters shadow them with the same
				// values.
				Save(uid, hawbno);
			}
		});
	    button.setId(3);
	    final RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        // Margins are in raw pixels, so the 160 kept on the right is not scaled to screen density.
        buttonParams.setMargins(16,16,160,16);
		relativeLayout.addView(button,buttonParams);

		// 네비게이션 바 위에 버튼 배치되도록 버튼 MarginBottom 설정
		relativeLayout.setOnApplyWindowInsetsListener((v, insets) -> {
			int navBarHeight = insets.getSystemWindowInsetBottom();
			v.setPadding(0, insets.getSystemWindowInsetTop(), 0, navBarHeight);
			// With a 48 px navigation bar, the layout gets 48 px of bottom padding and the button
			// gets a 64 px bottom margin.
			buttonParams.bottomMargin = navBarHeight + 16;

			// Setting the params again requests a new layout, so the changed margin takes effect.
			button.setLayoutParams(buttonParams);
			return insets.consumeSystemWindowInsets();
		});
	}
	

	private void Save(String uid,String hawbno)  
	{
		FileOutputStream output = null;
		Bitmap bitmap = null;
		boolean saved = false;
		
		// Names the file after the uid and Const.getTime() under the directory from
		// Const.strSignUrl; for uid "abc" it is ".../abc_<time>.jpg".
		fileName = Const.strSignUrl(ctx) + "/" + uid+"_"+Const.getTime()+".jpg";
		Util.Log("getTime() =" + Const.getTime()+" // fileName = "+fileName);
		File file = new File(fileName);
		
		
		try {
			// The result is ignored; when the file already exists, the stream below overwrites it.
			file.createNewFile();
			output = new FileOutputStream(file);
			// Makes the cached bitmap carry a white background behind the strokes, since JPEG
			// keeps no transparency.
			view.setBackgroundColor(android.graphics.Color.WHITE);
			
			view.buildDrawingCache();
			// If the view has no size, this can be null; compress then throws, the exception is
			// caught and saved stays false, so the failure toast appears.
			bitmap = view.getDrawingCache();
			        
			// Quality 100; saved becomes true only when compress reports success.
			saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
		    
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally
		{
			try 
			{
				if (output != null)
					output.close();
				// The cache is the view's own bitmap: dropping it makes the next save draw anew.
				if(bitmap!=null)
					view.destroyDrawingCache();
				// Only a signature that was written reaches the upload; a failed capture, like an
				// IOException from close, shows the failure instead.
				if (!saved)
					throw new IOException("signature not saved: " + fileName);
			
				Toast.makeText(getApplicationContext(), "모바일에 저장성공!!!", Toast.LENGTH_SHORT).show();
				// Starts only after the stream is closed, so the upload reads the complete file.
				new AsyncTaskUpload().execute(fileName);
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
				
				Toast.makeText(getApplicationContext(), "저장실패!", Toast.LENGTH_SHORT).show();
			}
				
		}
		
	}
	
	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there. msg.obj is "SUCCESS" or the upload task's reason string.
	 */
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Util.Log("msgmsg = " + msg);
            Util.Log("msgobj = " + msg.obj);
            
            if(mDialog2 != null && mDialog2.isShowing())
            {
            	mDialog2.setCancelable(true);
            	mDialog2.dismiss();
            }

            if("SUCCESS".equals(msg.obj))
            {
            	showToast("서버 업로드에 성공하였습니다. ", Toast.LENGTH_LONG);
            	// A successful upload closes the signature screen and returns to the caller.
            	finish();
            }
            else if("TIMEOUT".equals(msg.obj))
            {
            	Util.Log(msg.obj.toString());
            	// Both failure branches act alike, showing msg.obj as the reason in the retry
            	// alert.
            	signSaveFailAlert(msg.obj.toString());
            }
            else
            {
            	Util.Log(msg.obj.toString());
            	signSaveFailAlert(msg.obj.toString());
            }
        }
    };
 
    /**
     * Takes the JPEG path, publishes percentages from 0 to 100 and returns "OK" or a reason string
     * that onPostExecute hands to the handler.
     */
    public class AsyncTaskUpload extends AsyncTask<String, Integer, String> {
		/**
		 * Kept as a field so the dialog's cancel button, which runs on the UI thread, can shut
		 * down the connection while doInBackground is blocked in execute.
		 */
		HttpClient httpClient;
		HttpContext httpContext;
		Context context;
		/**
		 * Set once all parts are added; the progress listener divides by it.
		 */
		long totalSize;
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			Util.Log("############# urlString = "+Const.urlString);
           
        	pd = new ProgressDialog(DrawActivity.this);
        	pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        	pd.setMessage(getString(R.string.signUpload));
        	pd.setCancelable(false);
        	pd.setSecondaryProgress(0);
        	pd.setButton(getString(R.string.signUploadCancel), new DialogInterface.OnClickListener() 
 			{
 				 @Override
 				 public void onClick(DialogInterface dialog, int whichButton) 
 				 {
 					// After cancel, AsyncTask skips onPostExecute, so the handler receives no
 					// result message.
 					cancel(true);
 					if (httpClient != null)
 						httpClient.getConnectionManager().shutdown();
 				 }
 			});
        	pd.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			httpClient = new DefaultHttpClient();
			httpContext = new BasicHttpContext();

			String ui = "";
			HttpPost httpPost = new HttpPost(Const.urlString);
			
			Util.Log("arg0 = " + arg0[0]);
			Util.Log(Const.urlString);

			try {
				CustomMultipartEntity multipartContent = new CustomMultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE,
						new CustomMultipartEntity.ProgressListener() {
                            @Override
                            public void transferred(long num) {
                                // For example, 30000 of 120000 bytes sent gives (int)(0.25 * 100)
                                // = 25.
                                publishProgress((int) ((num / (float) totalSize) * 100));
                            }
                        });

				// We use FileBody to transfer an image
				multipartContent.addPart("uploadedfile", new FileBody(new File(
						arg0[0])));
				// The server receives the file, the device number from Util.getMDN, uid, arrHawbno
				// under "hawbno", and the encoded name.
				multipartContent.addPart("phoneno",new StringBody(Util.getMDN(DrawActivity.this)));
				multipartContent.addPart("uid",new StringBody(uid));
				multipartContent.addPart("hawbno",new StringBody(arrHawbno));
				multipartContent.addPart("name",new StringBody(name));

				totalSize = multipartContent.getContentLength();
				
				 httpPost.setHeader("Connection", "Keep-Alive");
				 httpPost.setHeader("Accept-Charset","utf-8");
				 httpPost.setHeader("ENCTYPE", "multipart/form-data");
				
				httpPost.setEntity(multipartContent);
				
				HttpParams httpParams = httpClient.getParams();
				httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
				// The same 10-second limit applies to connecting and to waiting for data.
				int socketTimeout = 10000;
				HttpConnectionParams.setConnectionTimeout(httpParams, socketTimeout);
				HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
				
				HttpResponse response = httpClient.execute(httpPost, httpContext);
				String serverResp = EntityUtils.toString(response.getEntity());
				Util.Log("serverResponse = "+serverResp);
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				// Entity references in the server reply are left unexpanded.
				dbf.setExpandEntityReferences(false);
	            DocumentBuilder db = dbf.newDocumentBuilder();
	            Document doc = db.parse(new ByteArrayInputStream(serverResp.toString().getBytes("utf-8")));
	            
	            // errcode 0 이 성공이고, 응답에 errcode 항목이 없으면 예외로 처리된다
	            String errcode = doc.getDocumentElement().getElementsByTagName("errcode").item(0).getFirstChild().getNodeValue();
	            // This is reached only when the response parses as XML and has an errcode element
	            // with a text child. Any other errcode is the reason shown in the failure alert.
	            ui = "0".equals(errcode.trim()) ? "OK" : "errcode " + errcode;
	     
		    }	    
			catch (ConnectTimeoutException  ce)
		    {
		    	pd.dismiss();
		    	// Toasts must be shown on the UI thread, and this catch runs on the background
		    	// thread.
		    	runOnUiThread(new Runnable() {
		    		@Override
		    		public void run() {
		    			Toast.makeText(DrawActivity.this, "전송시간 초과", Toast.LENGTH_LONG).show();
		    		}
		    	});
		    	// The exception text becomes the reason shown in the failure alert.
		    	ui = ce.toString();
		    }			
			catch (Exception e) {
				e.printStackTrace();
				Util.Log("Exception zzz = " + e);
				ui = e.toString();
			} finally {
				Util.Log("finally");
				// Runs on every path, including success, so each task closes its own client.
				httpClient.getConnectionManager().shutdown();
			}

			return ui;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			// Values run from 0 to 100, which matches the dialog's default maximum of 100.
			pd.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(String ui) {
			pd.dismiss();
			Util.Log("#### ui = " + ui);
			// The handler only recognises "SUCCESS", so "OK" is translated here; any other string
			// passes through as the reason.
			if("OK".equals(ui))
        	{
				Message msg = handler.obtainMessage();
				msg.obj = "SUCCESS";     
				handler.sendMessage(msg);
        	}
			else
			{
	            Message msg = handler.obtainMessage();
				msg.obj = ui;     
				handler.sendMessage(msg);
			}
    	}
	}
    
    /**
     * Builds an indeterminate dialog that cannot be cancelled, and remembers it in mDialog2 so the
     * handler can dismiss it.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case DIALOG2_KEY: {
            mDialog2 = new ProgressDialog(this);
            		
            mDialog2.setMessage("사인 이미지를 서버로 업로드 중입니다. 잠시만 기다려 주세요.");
            mDialog2.setIndeterminate(true);
            mDialog2.setCancelable(false);
            return mDialog2;
        }
        }
        return null;
    }
	    
    /**
     * The second argument is passed to Toast as its duration, for example Toast.LENGTH_LONG.
     */
    void showToast(CharSequence msg, int location)
	{
		Toast toast = Toast.makeText(this, msg, location);
		toast.show();
	}
 
	/**
	 * Shows the failure reason under the string resources' message. Retry needs a new
	 * AsyncTaskUpload because an AsyncTask instance can run only once, and it resends fileName
	 * without saving again.
	 */
	private void signSaveFailAlert(String ErrMsg)
	{
		new AlertDialog.Builder(this, R.style.CustomAlertDialog)
		.setTitle(R.string.signUploadFail)
		.setMessage(getString(R.string.signUploadFailMsg) + "\n\n" + "사유 : " + ErrMsg)
		.setPositiveButton("재전송", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) 
				{
					new AsyncTaskUpload().execute(fileName);
				}
})
		.setNegativeButton("취소", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				dialog.dismiss();
			}
		})
		.show();	
	}
	
	 /**
	  * Copies src into a new bitmap of the same size and config, then paints white over all of it
	  * except the top 10 rows. It draws the watermark in black at size 50 over that area. For h =
	  * 200, the rectangle covers rows 10 to 200 and the text baseline sits at x 10, y 185.
	  */
	 public Bitmap mark(Bitmap src, String watermark) 
	  {
	        int w = src.getWidth();
	        int h = src.getHeight();
	        Util.Log("## w = "+w);
	        Util.Log("## h = "+h);
	        Paint paint = new Paint();
	        paint.setColor(android.graphics.Color.WHITE);
	        
	        Bitmap result = Bitmap.createBitmap(w, h, src.getConfig());
	        Canvas canvas = new Canvas(result);
	        canvas.drawBitmap(src, 0, 0, null);
	        
	        // 텍스트 색상
	        Paint textPaint = new Paint();
	        textPaint.setColor(Color.BLACK);
	        
	        // 텍스트 크기
	        textPaint.setTextSize(50);

	        // 안티에일리어싱 설정
	        textPaint.setAntiAlias(true);
	 
	        // 텍스트 밑줄 설정
	        textPaint.setUnderlineText(false);
	        canvas.drawRect(0,10, w, h, paint);
	        // 텍스트 그리기        
	        canvas.drawText(watermark,10,h-15,textPaint);
	    
	        return result;
	  }
	 /**
	  * Needs explicit positive width and height in the view's layout params; MATCH_PARENT (-1) or
	  * WRAP_CONTENT (-2) makes createBitmap throw.
	  */
	 public Bitmap loadBitmapFromView(View v) {
		    Bitmap b = Bitmap.createBitmap(v.getLayoutParams().width, v.getLayoutParams().height, Bitmap.Config.ARGB_8888);
		    Canvas c = new Canvas(b);
		    // Forces the view to that size at the origin so draw fills the new bitmap from its
		    // top-left corner.
		    v.layout(0, 0, v.getLayoutParams().width, v.getLayoutParams().height);
		    v.draw(c);

		    return b;
		}
	    
}
