/*
 * Shows a grid of area buttons, three per row, built from a delimited list fetched from
 * "xml/getArea.php". onResume and a tap on the outer layout call loadContent with the handler. The
 * handler turns the reply's status and payload into a toast or a call to FillLayout. Tapping a
 * button checks the network, then opens areaList with that button's id as the "pid" extra, and the
 * home image returns to start.
 */
package com.fenrivo.master2025;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenrivo.master2025.common.CommonActivity;
import com.fenrivo.master2025.utils.Err;
import com.fenrivo.master2025.utils.Util;

public class area extends CommonActivity {
	private Context context;
	private LinearLayout layout_2;
	private LinearLayout cell;
	private LinearLayout row;
	private LinearLayout rows;
	private LinearLayout table;
	/**
	 * areaVal, PickupPerson and PickupId are shared statics that FillLayout overwrites for each
	 * cell; a click reads its id from the cell's tag, not from here.
	 */
	private static String[] areaVal;
	private static String PickupPerson;
	private static String PickupId;
	/**
	 * Buttons per row; FillLayout uses it both to divide the width and to count rows.
	 */
	private int sizex=3;	//컬럼
	ScrollView scrollview;
	
	private View.OnClickListener myOnclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View b) {
            // Only an explicit FALSE blocks the move; any other result, null included, goes on to
            // open areaList.
            if (Boolean.FALSE.equals(Util.rtnNetWorkChk(context)) ) {
        	    Err.errToast(context, R.string.networkerror);										
            } else {            
				Intent intent = new Intent(area.this, areaList.class);
				// The tag is the id set in FillLayout; concatenation turns a null tag into the
				// text "null".
				intent.putExtra("pid", b.getTag()+"");
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);  
            }
		}
	};

		// *********** 핸들러 객체 블럭 ********* //
	private  Handler handler = new Handler() {
		// 메시지 핸들러블럭
		public  void   handleMessage(Message msg) {
		 super.handleMessage(msg); 
		 stopThread();
		 Util.Log("msg.obj= "+msg.obj);
		  
		 objValue = (CommonActivity.ReceiverMsg)msg.obj ;
		 // The reply is read as _strArray[0] holding a status code and _strArray[1] the payload,
		 // and a null payload counts as empty; a code other than SUCCESS, ERROR or FAIL does
		 // nothing.
		 String sCode = objValue._strArray[0].toString().trim();
		 String areaDatas = null;
		 if (objValue._strArray[1] != null) {
			 areaDatas = objValue._strArray[1].toString();
		 } else {
			 areaDatas = "";
		 }

		 if("SUCCESS".equalsIgnoreCase(sCode)) {
			 // SUCCESS with an empty payload only shows the area_null toast and leaves the grid
			 // from the last load in place.
			 if ("".equals(areaDatas)) {
				 Err.errToast(context, R.string.area_null);
			 } else {
				 FillLayout(areaDatas);
			 }
		 } 		 
		 
		 if("ERROR".equalsIgnoreCase(sCode)) {
			 Err.errToast(context, R.string.area_err);
		 }
		 
		 if("FAIL".equalsIgnoreCase(sCode)) {
			  Err.errToast(context, R.string.area_err);
		 }
		}
	};
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.area);
		
		context = this;
		url = "xml/getArea.php";
		
		layout_2 = (LinearLayout)findViewById(R.id.linearlayout1);
		
		layout_2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Tapping the outer layout reloads with no parameters through the same handler.
				loadContent(null, null, url, handler);
			}
		});
		
		ImageView btnHome = (ImageView)this.findViewById(R.id.btnHome);
		btnHome.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {
				Intent intent = new Intent(context, start.class);
				// CLEAR_TOP with SINGLE_TOP reuses an existing start instance and removes the
				// activities above it.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);	
				startActivity(intent);

				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}			
		});
	
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume follows onCreate, so this makes the first load and also refreshes the grid on
		// each return from areaList.
		loadContent(null, null, url, handler);
	}

	private void FillLayout(String areaDatas) {

		// Records are separated by "^" and each is split on "@@" into the label (field 0) and the
		// id (field 1); a record without "@@" has no field 1 and throws when it is read.
		String[] areaDataA = areaDatas.split("\\^");
		int areaDataSize = areaDataA.length;
		layout_2.setOrientation(LinearLayout.VERTICAL);
		// Clearing layout_2 first makes each call rebuild the grid rather than add to it.
		layout_2.removeAllViews();
		layout_2.setGravity(Gravity.CENTER);
		
	    table = new LinearLayout(this);
		table.setOrientation(LinearLayout.VERTICAL);
		table.removeAllViews();
		table.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		
	    LayoutParams btnParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);		
	    
	    scrollview = new ScrollView(this);
	    scrollview.removeAllViews();
	    scrollview.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
	    scrollview.setFillViewport(true);
	    scrollview.setScrollbarFadingEnabled(false);
		
	   
	    rows = new LinearLayout(this);
	    rows.setOrientation(LinearLayout.VERTICAL);
	    rows.removeAllViews();
	    rows.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

	    btnParam.setMargins(4, 2, 4, 2);
		
	    // Each label gets an equal share of the display width less 80, e.g. (1080 - 80) / 3 = 333.
	    int txtWidth = (Util.getDisplay(context)[0]-80)/sizex;
	    Util.Log("txtWidth = " + txtWidth);
    	if (areaDataSize > 0) {
    		int sizey = 0;
    		// The row count is the ceiling of items per row, plus one when the count divides
    		// evenly: 7 items give 2.33, so 3 rows of 3, 3 and 1; 6 items give 2 + 1 = 3 rows, and
    		// the last has no buttons.
    		float fsize = (float) areaDataSize / (float)sizex;
    		sizey = (int) Math.ceil(fsize);
    		if (areaDataSize%sizex==0) sizey = sizey+1;
    		
    		Util.Log("areaDataSize = " + areaDataSize + " / fsize = " + fsize + " / sizey = " + sizey);
    		
    		// k walks the records across rows while j counts the slots in a row; k keeps rising
    		// past the end, so slots after the last record stay empty.
    		for(int i=0, k=0;i<sizey;i++) {
    			row = new LinearLayout(this);
				row.setOrientation(LinearLayout.HORIZONTAL);
				row.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));// 레이아웃 Param
				row.setGravity(Gravity.CENTER);

				row.setPadding(0,10,10,0);
				for(int j=0;j<sizex;) {
					if (k<areaDataSize) {
						areaVal = null;
						areaVal = areaDataA[k].toString().split("\\@@");
		    			PickupPerson = areaVal[0].toString();
		    			PickupId = areaVal[1].toString(); 
						
		    			cell = new LinearLayout(this);
		    			cell.setBackgroundResource(R.drawable.btn_area);
		    			cell.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		    			cell.setGravity(Gravity.CENTER);
		    			// The id goes on the tag so the one shared myOnclickListener can tell
		    			// cells apart.
		    			cell.setTag(PickupId);
		    			cell.setOnClickListener(myOnclickListener);
		    			
		    		    TextView pickupgoodpeopleview = new TextView(this);
		    			pickupgoodpeopleview.setLayoutParams(new LinearLayout.LayoutParams(txtWidth, txtHeight));
		    			pickupgoodpeopleview.setText(PickupPerson);
		    			pickupgoodpeopleview.setTextColor(Color.BLACK);
		    			pickupgoodpeopleview.setTypeface(Util.setFont());
		    			// txtHeight and fontSize are inherited fields that this class reads but
		    			// does not set.
		    			pickupgoodpeopleview.setTextSize(context.getResources().getDimension(fontSize));
		    			pickupgoodpeopleview.setGravity(Gravity.CENTER);	
		    			pickupgoodpeopleview.setTypeface(pickupgoodpeopleview.getTypeface(), Typeface.BOLD);
		    			// The label is also the content description, so screen readers announce
		    			// the area name.
		    			cell.setContentDescription(PickupPerson);
		    			
		    			cell.addView(pickupgoodpeopleview);
		    			row.addView(cell, btnParam);      	
					}
					j++;k++;
				}
				
				rows.addView(row, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			
			table.addView(rows,
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.FILL_PARENT));
			
			table.setGravity(Gravity.CENTER);
			scrollview.addView(table, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			
			// Views nest as layout_2, scrollview, table, rows, row, cell, TextView; nothing
			// appears until this final add.
			layout_2.addView(scrollview);
    	}
	}
	
	
}
