/*
 * Runs the login splash screen: it asks for runtime permissions, checks with a server that this
 * app and phone may be used, checks for a newer version, and then lets the user log in with a
 * password. Only when every permission is granted does permSuccess wire the login button and start
 * the access check. Each network step runs on its own Thread and reports back through Messages to
 * the main-thread handler. A positive arg1 carries an access-check code, while a ReceiverMsg
 * carries a string result code. The fields version, ResultCode, apkVersion and apkDownUrl carry
 * values between those threads and the UI code.
 */
package com.fenrivo.master2025;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrivo.master2025.common.CommonActivity;
import com.fenrivo.master2025.common.Const;
import com.fenrivo.master2025.utils.DeviceUuidFactory;
import com.fenrivo.master2025.utils.Err;
import com.fenrivo.master2025.utils.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

public class main extends CommonActivity{

	// 권한 요청을 처리
	private static final int REQUEST_CODE_PERMISSIONS = 100;
	/**
	 * INTERNET and ACCESS_NETWORK_STATE are normal permissions granted at install, so only the
	 * others can show up as denied.
	 */
	private static final String[] REQUIRED_PERMISSIONS = {
			Manifest.permission.CAMERA,
			Manifest.permission.CALL_PHONE,
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.READ_PHONE_NUMBERS,
			Manifest.permission.READ_SMS,
			Manifest.permission.ACCESS_NETWORK_STATE,
			Manifest.permission.READ_CONTACTS,
			Manifest.permission.INTERNET
	};
	/**
	 * Written by the version-check thread and read by the Upgrade dialog text; it stays null when
	 * the server reply could not be parsed.
	 */
	Float ResultCode;

	// Thread //
	Thread VersionChkThread;
	Thread RunChkThread;

	// 다운중 설정.
	private ProgressDialog mProgressDialog;
	private static final int MAX_PROGRESS = 100;
	private int mProgressInt;
	private Handler mProgressHandler;
	private String apkName;
	/**
	 * Set only when the server reports a higher version, and later used to build the downloaded
	 * file name.
	 */
	String apkVersion;
	/**
	 * Filled in by AsyncTaskDown.doInBackground, so installAPK can only find the file after a
	 * download has run.
	 */
	private String apkDownUrl = null;

	ImageButton btnLogin;
	EditText mobilePass;
	TextView mobileNo;
	/**
	 * Installed version parsed from versionName in permSuccess; both the version check and the
	 * access-check request read it.
	 */
	Float version;
	private Context context;
	ProgressDialog mDialog1;

	ProgressDialog mDialog2;

	String  gdeviceid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mainsplish);

		context = this;
		// APk 파일이름.
		apkName="MasterAirSea_v";

		// 전화번호 , 비밀번호
		mobileNo 	= (TextView) findViewById(R.id.mobileNo);
		// The device id is shown in the mobileNo view and later sent as the first argument of
		// authChk.
		gdeviceid= DeviceUuidFactory.getDeviceid(main.this);
		mobileNo.setText(gdeviceid);

		Util.Log("gdeviceid = "+gdeviceid);

		mobilePass 	= (EditText) findViewById(R.id.mobilePass);

		// 접속버튼
		btnLogin = (ImageButton) findViewById(R.id.btnLogin);

		// 전화권한 확인하기.
		// 권한 요청
		requestPermissions(REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS);

		// 전화 권한 확인
		if (!hasAllPermissions()) {
			// hasAllPermissions reads the current grant state, which does not change until the
			// user answers, so this repeat request runs whenever anything was missing at launch.
			requestPermissions(REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS);
		}

		((TextView)findViewById(R.id.titleText)).append("\nver."+Util.getClientVersion(this));

		LinearLayout rootView = (LinearLayout) findViewById(R.id.layout);
		LinearLayout targetView = (LinearLayout) findViewById(R.id.toplayout);

		// Shrinks or restores the top layout whenever the visible window area changes, which is
		// how an on-screen keyboard is detected here.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// check the visible rectangle of your activity
				Rect r = new Rect();
				rootView.getWindowVisibleDisplayFrame(r);

				// get screen height and calculate the difference with the useable area from the r
				int height =  rootView.getRootView().getHeight();
				// Example: root height 2000 and visible bottom 1200 give diff 800, which is more
				// than 300 (15%), so the top layout is set to 400 px.
				int diff = height - r.bottom;

				// if it could be a keyboard add the padding to the view
				// 400으로 설정.
				if (diff > height * 0.15) {
					// if more than 15% of the screen, its probably a keyboard...
					targetView.getLayoutParams().height = 400;
				} else {
					// 기본상태
					targetView.getLayoutParams().height = -2;
				}
				// Changing the height in the LayoutParams has no effect until a new layout pass is
				// requested.
				targetView.requestLayout();
			}
		});

	}

	/**
	 * 전화걸기.
	 */
	public void dialPhoneNumber(View view) {
		// ACTION_DIAL only opens the dialer with the number filled in and does not place the call,
		// so it works without CALL_PHONE.
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:0200000000"));
		// 전화걸기
		startActivity(intent);
	}

	/**
	 * 권한이 허가 된 이후.
	 */
	private void permSuccess(){  // 권한 체크 이후로직
		// This listener is set only after every permission is granted, so before that the login
		// button does nothing.
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Hides the keyboard before validation so that error toasts are not covered.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mobilePass.getWindowToken(), 0);
				String pass = mobilePass.getText().toString().trim();

				// Validation.
				if ("".equals(pass) ) {
					// 정보가 없습니다. 로그인 실패.
					Err.errToast(context, R.string.loginfail);
					// Every failure path makes the button clickable again, so the user can retry.
					btnLogin.setClickable(true);
				} else {
					// 네트워크 오류
					if (Boolean.FALSE.equals(Util.rtnNetWorkChk(context))) {
						Err.errToast(context, R.string.networkerror);
						btnLogin.setClickable(true);
					} else {
						// 서버접속 로그인.

						try {
							// 로그인 인증 하기.
							authChk(gdeviceid,pass);
						} catch (Exception e) {
						}
					}
				}
			}
		});


		// 앱 버전 정보.
		PackageInfo pInfo = null;
		try {
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Example: versionName "1.2" becomes 1.2f, which VersionChk later compares against the
		// server's number.
		version = Float.parseFloat(pInfo.versionName);

		// From here on, toasts and network checks use the application context rather than the
		// activity.
		context = getApplicationContext();

		// 네트워크 가능 체크
		if (Boolean.FALSE.equals(Util.rtnNetWorkChk(context))){
			Err.errToast(context, R.string.networkerror);
		} else {
			// Masterair 접속 권한. :::: DB에서 조회한다.
			runChkFenrivo();

		}
	}

	// 버전 정보 확인.
	private void VersionChk() {
		Util.Log("############## VersionChk");

		// Runs off the main thread because Util.sendData does network I/O. The result goes back
		// only as a Message.
		VersionChkThread = new Thread(new Runnable() {

			@Override
			public void run() {
				String[] variable = { "a" };
				String[] value = { "b" };
				ResultCode = null;
				try {
					// The request sends one fixed name/value pair; only the reply matters, and it
					// must parse as a float such as "1.3".
					ResultCode = Float.parseFloat(Util.sendData(variable, value, Const.devHost + "version.php",context));
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (NullPointerException | NumberFormatException e) {
					// No answer (null) or one that is not a version: reported as ERROR_UPGRADE below.
					e.printStackTrace();
				} finally {
					Util.Log("ResultCode = "+ResultCode+" / version = "+version);
					// Example: reply "1.3" with version 1.2 posts UPGRADE with "1.3"; reply "1.2"
					// posts PASS; no answer or an unparsable one posts ERROR_UPGRADE.
					if (null == ResultCode){
						Message msg = handler.obtainMessage();
						String[] resultStr = { "ERROR_UPGRADE", null };
						sndMsg = new ReceiverMsg(resultStr);
						msg.obj = sndMsg;
						handler.sendMessage(msg);
					}else if(ResultCode > version){
						apkVersion = Float.toString(ResultCode);
						Message msg = handler.obtainMessage();
						String[] resultStr = { "UPGRADE", apkVersion };
						sndMsg = new ReceiverMsg(resultStr);
						msg.obj = sndMsg;
						handler.sendMessage(msg);
					}else{
						Message msg = handler.obtainMessage();
						String[] resultStr = { "PASS", null };
						sndMsg = new ReceiverMsg(resultStr);
						msg.obj = sndMsg;
						handler.sendMessage(msg);
					}
				}
			}
		});

		// 네트워크 가능 체크
		if (Boolean.FALSE.equals(Util.rtnNetWorkChk(context))) {
			Err.errToast(context, R.string.networkerror);
		} else {
			// The thread is only started when the network check passes; otherwise the user sees
			// only a toast.
			VersionChkThread.start();
		}
	}

	private boolean hasAllPermissions() {
		for (String permission : REQUIRED_PERMISSIONS) {
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The request code guard keeps answers to requests made elsewhere from starting the login
		// flow.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Empty results are a cancelled request, such as a second request made while the first
		// is still open; the first one's own answer follows.
		if (requestCode == REQUEST_CODE_PERMISSIONS && grantResults.length > 0) {

			// 거부된 권한 목록 가져오기
			List<String> deniedPermissions = getDeniedPermissions();
			for(int i : grantResults) {
				Log.e("MASTER", "permissions = "+permissions+" // grantResults = "+i);
				// The first denied result shows the denial toast and returns, so permSuccess runs
				// only when every result is granted.
				if(PackageManager.PERMISSION_GRANTED != i) {
					// 거부된 권한 목록을 로그로 출력
					String deniedList = String.join(", ", deniedPermissions);
					Util.Log("deniedList = "+deniedList);
					Toast toast = Toast.makeText(this, "권한 허용을 안하면 앱을 사용할 수가 없습니다. \n\n거부된 권한: " + deniedList, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 200);
					toast.show();
					return;
				}
			}
			Toast toast=Toast.makeText(this, "모든 권한이 허용되었습니다!", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 200);
			toast.show();
			permSuccess();
		}
	}

	// 거부된 권한 목록을 가져오는 메서드
	private List<String> getDeniedPermissions() {
		// Builds the list from the current grant state rather than from grantResults, so it names
		// every permission still missing.
		List<String> deniedPermissions = new ArrayList<>();
		for (String permission : REQUIRED_PERMISSIONS) {
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				deniedPermissions.add(permission);
			}
		}
		return deniedPermissions;
	}

	/**
	 * MasterAIR 접속권한 체크
	 * @param mobileNo
	 * @param mPass
	 */
	private void authChk(final String mobileNo, final String mPass) {
		// 로딩창 생성
		if (mProgress == null) {
			// The loading dialog is created only when none exists, so repeated taps do not stack
			// dialogs.
			Refreshdialog(R.string.authchk);
		}

		Util.getMDN(context);

		// Both branches below post the same two-element array of the trimmed reply; the handler
		// decides what each code means.
		t = new Thread(new Runnable() {
			@Override
			public void run() {
				String gResult = "";
				try {
					String[] variable = { "mobilepw" };
					String[] value = { mPass };
					Util.Log("value=" + value.toString());
					gResult = Util.sendData(variable, value, "andLogin.php", context);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// sendData gives null when the server could not be reached.
				if (gResult == null) gResult = "";
				// Example: reply "SUCCESS_LOGIN" reaches the handler with arg1 0, which shows the
				// login-ok toast and opens start.
				if ("SUCCESS_LOGIN".equalsIgnoreCase(gResult)){
					// 접속 성공
					Message msg = handler.obtainMessage();
					String[] resultStr = { gResult.trim(), gResult.trim() };
					sndMsg = new ReceiverMsg(resultStr);
					msg.obj = sndMsg;
					handler.sendMessage(msg);
				}else{
					// 접속 실패.
					Message msg = handler.obtainMessage();
					String[] resultStr = { gResult.trim(), gResult.trim() };
					sndMsg = new ReceiverMsg(resultStr);
					msg.obj = sndMsg;
					handler.sendMessage(msg);
				}
			}
		});
		// 쓰레드 실행
		t.start();
	}

	private void Start() {
		// CLEAR_TOP with REORDER_TO_FRONT reuses any existing start activity, and finish() keeps
		// Back from returning to this screen.
		Intent intent = new Intent(this, start.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
				Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		finish();
	}

	private void Upgrade() {
		Util.Log("############## Upgrade ############# ");
		Const.strDownUrlDel(Const.appApkDir);
		TextView message = new TextView(this);
		message.setTextColor(Color.BLACK);
		// Shows both numbers, for example "1.2 => 1.3", using the field ResultCode that the
		// version thread wrote.
		message.setText(getString(R.string.apkupgrade)+"\n\n버젼정보 : "+version+" => "+ResultCode);
		message.setTextSize(22f);
		message.setPadding(50, 30, 50, 30);

		AlertDialog alertDialog = new AlertDialog.Builder(this,R.style.CustomAlertDialog)
				.setTitle(R.string.apkupgradetitle)
				.setView(message)
				.setPositiveButton(R.string.btnyes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://app.example/and"));

						// A specific browser package is tried first. If it is not installed,
						// ActivityNotFoundException drops the package so any app that can view the
						// link opens it.
						intent.setPackage("com.android.chrome");
						try {
							startActivity(intent);
							byeApp();
						}
						//chrome이 없을 경우 예외처리
						catch (ActivityNotFoundException ex) {
							intent.setPackage(null);
							startActivity(intent);
							byeApp();
						}
					}
				})
				.setNegativeButton(R.string.btnno, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						dialog.dismiss();
					}
				}).show();

	}

	//apk설치를 한다
	public void installAPK(String apkName){
		// The second dialog is dismissed before the installer takes over.
		if (null != mDialog2 &&
				mDialog2.isShowing()) {
			mDialog2.setCancelable(true);
			mDialog2.dismiss();
		}
		Util.Log("install = "+apkDownUrl + apkName);
		// The path is the download directory plus the name, for example "MasterAirSea_v1.3.apk".
		// If the file is missing, the user gets a toast and the button is enabled again.
		File apk = new File(apkDownUrl + apkName);
		if (apk.exists()) {
			Uri apkUri = Uri.fromFile(apk);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// This MIME type sends the file to the system package installer. The app then exits
			// through byeApp.
			intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
			startActivity(intent);
			byeApp();
		} else {
			// Apk 파일 읽는데 실패.
			Err.errToast(context, R.string.version_file_read_fail);
			btnLogin.setClickable(true);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Util.Log("keyCode cc = "+keyCode);
		// Only the Back key is handled, by calling End; the method returns false for every key.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
			{
				End();
				break;
			}
		}
		return false;
	}

	private void runChkFenrivo(){
		RunChkThread = new Thread(new Runnable() {
			@Override
			public void run() {
				String[] variable = { "appName","telNo","version"};
				// Sends the English app name, the phone number from Util.getMDN and the installed
				// version as text, for example "1.2".
				String[] value = { getString(R.string.app_name_en), Util.getMDN(context),version+"" };
				String gResult = "";
				try {
					Util.Log("XXXX = "+value.toString());
					gResult = Util.sendData(variable, value, Const.devAuth,context);
					Util.Log("gResult = "+gResult);
					Util.Log("XXXX = "+String.valueOf(Arrays.asList(value)));
				} catch (NullPointerException e) {
					Util.Log("NullPointerException 2= "+e.getMessage());
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// A non-empty reply is read as "CODE@message". For example, "LIMIT@text" gives
					// rstr "LIMIT" and posts "text" with arg1 8888.
					if (!"".equals(gResult.trim())) {
						String[] resultStr = gResult.split("@");
						String rstr = resultStr[0];
						String msgStr = resultStr[1];
						// Codes map to arg1 values: BLOCK and any unknown code give 9999 (the app
						// exits after the dialog), PASS gives 1308 (version check), and LIMIT
						// gives 8888 (warning only).
						if ("BLOCK".equals(rstr)) {
							// Masterair 접속권한 없음
							Message msg = handler.obtainMessage();
							msg.obj = msgStr;
							msg.arg1 = 9999;
							handler.sendMessage(msg);
						} else if ("PASS".equals(rstr)) {
							// 버젼 확인 하기.
							Message msg = handler.obtainMessage();
							msg.obj = msgStr;
							msg.arg1 = 1308;
							handler.sendMessage(msg);
						} else if ("LIMIT".equals(rstr)) {
							// 사용기간 지남.
							Message msg = handler.obtainMessage();
							msg.obj = msgStr;
							msg.arg1 = 8888;
							handler.sendMessage(msg);
						} else {
							// 실패. 종료한다.
							Message msg = handler.obtainMessage();
							msg.obj = msgStr;
							msg.arg1 = 9999;
							handler.sendMessage(msg);
						}
					} else {
						// An empty reply posts "ERROR" with arg1 left at 0, so the handler takes
						// its ReceiverMsg branch instead of devFail.
						Message msg = handler.obtainMessage();
						msg.obj = "ERROR";
						handler.sendMessage(msg);
					}
				}
			}
		});
		RunChkThread.start();
	}

	// 서버접속 실패
	private void devFail(final int mWarn, String message) {
		TextView msgTxt = new TextView(this);
		msgTxt.setTextColor(Color.BLACK);
		msgTxt.setText("     " + message);
		msgTxt.setTextSize(22f);
		msgTxt.setPadding(50, 30, 50, 30);

		AlertDialog alertDialog = new AlertDialog.Builder(this,R.style.CustomAlertDialog)
				.setTitle(R.string.warning)
				.setView(msgTxt)
				.setPositiveButton(R.string.btnyes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// 사용기간 지남(8888)이 아니면 종료한다.
						if (8888 != mWarn) {
							byeApp();
						}
					}
				}).show();
	}

	// 파일 다운.
	public class AsyncTaskDown extends AsyncTask<String, Integer, String> {
		ProgressDialog mProgressDialog;
		int value;

		@Override
		protected void onPreExecute() {
			value = 0;
			mProgressDialog = new ProgressDialog(main.this);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setMessage("다운 준비중입니다.");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setProgress(0);
			mProgressDialog.setMax(100);
			mProgressDialog.setSecondaryProgress(0);
			// The cancel button calls cancel(true), which interrupts the download thread;
			// onCancelled then dismisses the dialog instead of installing.
			mProgressDialog.setButton(context.getResources().getString(R.string.apkcancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 취소 하기.
					AsyncTaskDown.this.cancel(true);
				}
			});
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... url) {
			// doInBackground runs off the main thread, so the dialog message is changed through
			// runOnUiThread.
			runOnUiThread(() -> mProgressDialog.setMessage(url[2]));
			try {
				// apkDownUrl
				apkDownUrl = Const.strDownUrl(Const.appApkDir);

				// URL 그대로 사용하기.
				URL url_link =  new URL(url[0]);

				HttpURLConnection conn = (HttpURLConnection) url_link.openConnection();
				conn.connect();
				int lengthOfFile = conn.getContentLength();
				// input stream to read file - with 8k buffer
				String apkName = apkDownUrl + url[1];
				InputStream input = new BufferedInputStream(url_link.openStream());

				// Output stream
				OutputStream output = new FileOutputStream(apkName);
				byte data[] = new byte[1024];
				long total = 0;
				int count;
				// Example: after 512000 of 1024000 bytes the progress is 512000*100/1024000 = 50.
				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					publishProgress((int) (total * 100 / lengthOfFile));
					// writing data to file
					output.write(data, 0, count);
				}
				output.flush();
				output.close();
				input.close();
			} catch (Exception e) {
				// Cancelling here makes AsyncTask call onCancelled instead of onPostExecute, so a
				// failed download never reaches installAPK. The FAIL_UPGRADE message triggers the
				// error toast.
				this.cancel(true);
				mProgressDialog.dismiss();
				Message msg = handler.obtainMessage();
				String[] resultStr = { "FAIL_UPGRADE", null };
				sndMsg = new ReceiverMsg(resultStr);
				msg.obj = sndMsg;
				handler.sendMessage(msg);
			}
			return null;
		}

		@Override
		public void onProgressUpdate(Integer... progress) {
			mProgressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			// Example: "MasterAirSea_v" + "1.3" + ".apk" gives "MasterAirSea_v1.3.apk", which must
			// match the name passed as url[1].
			installAPK(apkName+apkVersion+".apk");
			mProgressDialog.dismiss();
		}

		@Override
		protected void onCancelled() {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Created while the activity is being constructed, so it is bound to the main Looper and all
	 * UI changes from worker results happen here.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Util.Log("xxxxxxx msg.arg1 = "+msg.arg1);

			// Only runChkFenrivo sets a positive arg1. The login, version and download results
			// leave it at 0 and carry a ReceiverMsg.
			if (msg.arg1 > 0) {
				if (RunChkThread != null) {
					RunChkThread.interrupt();
				}	
				// 1308 means access was granted, so the version check is the next step. Any other
				// positive code shows the server message in devFail.
				if (1308 == msg.arg1) {
					// Ver업
					VersionChk();
				} else  {
					// 결과값 사용하기.
					devFail(msg.arg1, msg.obj + "");
				}
			} else {
				stopThread();
				try {
					Util.Log("$$$$$ msg.obj = "+msg.obj.toString());
					objValue = (ReceiverMsg) msg.obj;
					String ResultCode = objValue._strArray[0].trim();
					Util.Log("ResultCode ssss = "+ResultCode);
					// These checks are independent ifs, so each code matches at most one branch.
					// SUCCESS_LOGIN is the only one that leaves this screen.
					if ("SUCCESS_LOGIN".equalsIgnoreCase(ResultCode)){
						Err.errToast(context, R.string.login_ok);
						Start();
					}
					if ("FAIL_PASS".equalsIgnoreCase(ResultCode)){
						Err.errToast(context, R.string.login_pass);
						btnLogin.setClickable(true);
					}
					if ("FAIL_LOGIN".equalsIgnoreCase(ResultCode)){
						Err.errToast(context, R.string.login_fail);
						btnLogin.setClickable(true);
					}
					if ("FAIL_BLOCK".equalsIgnoreCase(ResultCode)){
						Err.errToast(context, R.string.login_block);
						btnLogin.setClickable(true);
					}
					if ("ERROR_LOGIN".equalsIgnoreCase(ResultCode)){
						Err.errToast(context, R.string.login_err);
						btnLogin.setClickable(true);
					}
					// An empty code comes from authChk when the server could not be reached, so it
					// is shown as a network error.
					if ("".equals(ResultCode)){
						Err.errToast(context, R.string.networkerror);
						btnLogin.setClickable(true);
					}

					if (null != mDialog1 &&
							mDialog1.isShowing()) {
							mDialog1.setCancelable(true);
							mDialog1.dismiss();
					}

					// 버젼 확인 쓰레드 종료.
					VersionChkThread.interrupt();

					// UPGRADE opens the upgrade prompt. PASS only re-enables the button, so login
					// stays available whether or not the user upgrades.
					if ("UPGRADE".equals(ResultCode)) {
						Upgrade();
						btnLogin.setClickable(true);
					}
					if ("PASS".equals(ResultCode)) {
						btnLogin.setClickable(true);
					}

					if ("ERROR_UPGRADE".equals(ResultCode)) {
						Err.errToast(context, R.string.version_read_fail);
						btnLogin.setClickable(true);
					}
					if ("FAIL_UPGRADE".equals(ResultCode)) {
						Err.errToast(context, R.string.version_file_read_fail);
						btnLogin.setClickable(true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

}
