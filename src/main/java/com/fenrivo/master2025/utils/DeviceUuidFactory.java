/*
 * Builds a device identifier string. getDeviceid2 always hashes the telephony device ID, the SIM
 * serial and ANDROID_ID into a UUID. getDeviceid does the same below Android 10, and on Android 10
 * and later Base64-encodes the Widevine DRM unique ID instead.
 */
package com.fenrivo.master2025.utils;

import android.content.Context;
import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.util.UUID;

/**
 * 디바이스아이디생성하는 클래스
 *
 */
public class DeviceUuidFactory {

	/**
	 * 기기 ID, SIM 시리얼, ANDROID_ID 로 디바이스 아이디 생성
	 */
	public static String getDeviceid2(Context context){
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		// Prefixing "" turns a null return into the text "null", so hashCode is never called on
		// null.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();

		androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);

		// The ANDROID_ID hash fills the high 64 bits and the device and serial hashes fill the low
		// 64. A non-negative ANDROID_ID hash sign-extends to zeros, so the first group becomes
		// 00000000.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String deviceId = deviceUuid.toString();
		// Only the first eight-digit group can end in "-". A non-negative ANDROID_ID hash
		// therefore turns a 36-character UUID into 27 characters, and a negative one leaves all
		// 36.
		deviceId = deviceId.replace("00000000-","");
		deviceId = deviceId.toUpperCase();
		return deviceId;
	}


	/**
	 * Android 10 이상은 Widevine 고유 ID, 그 이하는 기기 ID 기반으로 생성
	 * 실패시 null
	 */
	public static String getDeviceid(Context context) {
		String resultUid = null;

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);
			MediaDrm wvDrm = null;
			try {
				wvDrm = new MediaDrm(WIDEVINE_UUID);
				byte[] wvId = wvDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
				// Base64.DEFAULT appends a line break, which trim removes.
				resultUid = Base64.encodeToString(wvId, Base64.DEFAULT).trim();
			} catch (UnsupportedSchemeException e) {
				// Only UnsupportedSchemeException is caught, and in that case resultUid stays
				// null.
				e.printStackTrace();
			}
		}else{
			final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

			final String tmDevice, tmSerial, androidId;
			tmDevice = "" + tm.getDeviceId();
			tmSerial = "" + tm.getSimSerialNumber();

			androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);

			UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
			String deviceId = deviceUuid.toString();
			deviceId = deviceId.replace("00000000-","");
			deviceId = deviceId.toUpperCase();
			resultUid = deviceId;
		}
		return resultUid;
	}
}
