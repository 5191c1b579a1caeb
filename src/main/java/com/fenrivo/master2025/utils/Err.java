/*
 * Sends an error string resource to Util.showToast, passing a flag of 1 for the five resource IDs
 * listed below and 0 for any other.
 */
package com.fenrivo.master2025.utils;

import android.content.Context;

import com.fenrivo.master2025.R;

/*
 * Toast 에러 표시
 */
public class Err {

	public static void errToast(Context context, int errcode){
		int islong = 0;
		if(errcode==R.string.networkerror || 
				errcode==R.string.hawb_save_ok ||
				errcode==R.string.hawb_save_fail ||
				errcode==R.string.hawb_already||
				errcode==R.string.new_barcode
				) {
			islong = 1;
		}
		Util.showToast(context, errcode, islong);
	}

}
