/*
 * Reads the login values from the private "MasterAir" preferences, returning "fail" for any
 * missing key.
 */
package com.fenrivo.master2025.utils;

import android.content.Context;
import android.content.SharedPreferences;

/*
 * Application 정보 관리
 */
public class PrefUtil
{
	/**
	 * Only the constructor sets this static field, so a PrefUtil must be created before any static
	 * getter is called.
	 */
	static SharedPreferences mPreferences;
	
	public PrefUtil(Context context) {
		mPreferences = context.getSharedPreferences("MasterAir", Context.MODE_PRIVATE);
	}
	
	public static boolean LoginChk(){
		// A user counts as logged in whenever a uid has been stored.
		if("fail".equals(getUserId())){
			return false;
		}else{
			return true;
		}
	}
	public static String getUserIdx(){
		return mPreferences.getString("idx", "fail"); // idx
	}
	
	public static String getUserId(){
		return mPreferences.getString("uid", "fail"); // id
	}
	
	public String getUserNm(){
		return mPreferences.getString("uname", "fail"); // name
	}

	public  String getLogin(){
		return mPreferences.getString("autologin", "fail"); // autologin
	}
	
}
