/*
 * Lists inbound shipments from "xml/getInboundList.php" in two tabs, unsigned ("nsign") and signed
 * ("sign"), with checkboxes that collect shipment numbers. loadContent delivers the reply to the
 * handler, FillLayout sorts the records into txtContent_nsign and txtContent_sign, and
 * ListViewNoti shows the list chosen by tabMenu through TextListAdapter. refreshYn is set to "Y"
 * before going to the scanner or a detail screen, so onResume reloads on return. Checked numbers
 * collect in arrHawbNo and go to areaInboundView when a checked row is opened.
 */
package com.fenrivo.master2025;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrivo.barcode.client.android.CaptureActivity;
import com.fenrivo.master2025.common.CommonActivity;
import com.fenrivo.master2025.common.Const;
import com.fenrivo.master2025.utils.Err;
import com.fenrivo.master2025.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class areaInList extends CommonActivity {
	private Context context;
	private ListView listview;
	private TextListAdapter txtadapter;
	private TextView txt;
	/**
	 * Menu.FIRST is 1, so the ids are 1, 2 and 3; REFRESH is also the request code for the
	 * scanner.
	 */
	public static final int REFRESH = Menu.FIRST;
	public static final int PICKUP_STANDBY = Menu.FIRST+1;
	public static final int PICKUP_FINISH = Menu.FIRST+2;
	
	ImageView btnHome;
	Button btnReload;
	Button btnScan;
	Button btnInList;
	Button btnInSignList;
	String tabMenu ;
	String value;
	/**
	 * Each entry holds one record's fields as a List; FillLayout fills these lists and each reload
	 * path clears them first.
	 */
	ArrayList<List>  txtContent_nsign;
	ArrayList<List>  txtContent_sign;
	/**
	 * Numbers whose boxes are checked, shared by both tabs; only the refresh in onResume clears
	 * it.
	 */
	ArrayList<String>  arrHawbNo = null;
	Intent intent;
	/**
	 * It is null until something sets it, so the first onResume after onCreate does not load a
	 * second time.
	 */
	String refreshYn;
	
	// *********** 핸들러 객체 블럭 ********* //
		private  Handler handler = new Handler() {
			// 메시지 핸들러블럭
			public  void   handleMessage(Message msg) {
			 super.handleMessage(msg); 
			 stopThread();
			 Util.Log("msg.obj= "+msg.obj);
			  
			 objValue = (CommonActivity.ReceiverMsg)msg.obj ;
			 // The lists were cleared for this load, so the old rows go too; FillLayout shows
			 // the new ones.
			 listview.setAdapter(null);
			 
			 String sCode = objValue._strArray[0].toString().trim();
			 String areaDatas = null;
			 if (objValue._strArray[1] != null) {
				 areaDatas = objValue._strArray[1].toString();
			 } else {
				 areaDatas = "";
			 }

			 // Any code other than SUCCESS, and SUCCESS with an empty payload, shows the same
			 // inbound_null toast.
			 if("SUCCESS".equalsIgnoreCase(sCode)) {
				 if ("".equals(areaDatas)) {
					 Err.errToast(context, R.string.inbound_null);
				 } else {
					 FillLayout(areaDatas);
				 }
			 }
			 
			 if("ERROR".equalsIgnoreCase(sCode)) {
				 Err.errToast(context, R.string.inbound_null);
			 }
			 
			 if("FAIL".equalsIgnoreCase(sCode)) {
				  Err.errToast(context, R.string.inbound_null);
			 }
			}
		};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.area_inbound_list);
		context = this;

		txtContent_nsign = new ArrayList<List>();
		txtContent_sign = new ArrayList<List>();
		arrHawbNo = new ArrayList<String>();
		
		url = "xml/getInboundList.php";
		// params and vals are inherited fields sent with every load, including reloads from the
		// button, the menu and onResume.
		params = new String[] { "aa" };
		vals = new String[] { "bb" };
		tabMenu = "nsign";
		loadContent(params, vals, url, handler);	
	    

	    btnReload = (Button)findViewById(R.id.btnReload);
	    btnHome = (ImageView)findViewById(R.id.btnHome);
	    
	    btnReload.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) {						
				// Both lists are emptied first because FillLayout only appends; arrHawbNo is kept,
				// so checks survive this reload.
				txtContent_nsign.clear();
				txtContent_sign.clear();
				loadContent(params, vals, url, handler);
			}
		});
	    
	    btnHome.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {
				intent = new Intent(context, start.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);	
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}			
		});
		
		btnScan = (Button)findViewById(R.id.btnScan);
		btnInList = (Button)findViewById(R.id.btnInList);
		btnInSignList = (Button)findViewById(R.id.btnInSignList);
		btnInList.setBackgroundResource(R.drawable.body_back_on);
		btnInSignList.setBackgroundResource(R.drawable.body_back);
		
		btnScan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set before leaving so onResume reloads the lists when the scanner closes.
				refreshYn = "Y";
				Intent intent = new Intent(context, CaptureActivity.class);
				intent.putExtra("uid", "");	
				intent.putExtra("flag", "import_scan");						
				startActivityForResult(intent, REFRESH);
			}
		});

		btnInList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnInList.setBackgroundResource(R.drawable.body_back_on);
				btnInSignList.setBackgroundResource(R.drawable.body_back);
				tabMenu = "nsign";
				// Switching tabs only rebuilds the adapter from lists already loaded; nothing is
				// fetched.
				ListViewNoti(txtContent_nsign);
			}
		});
		
		btnInSignList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnInList.setBackgroundResource(R.drawable.body_back);
				btnInSignList.setBackgroundResource(R.drawable.body_back_on);
				tabMenu = "sign";
				ListViewNoti(txtContent_sign);
			}
		});		
		
		listview = (ListView) findViewById(R.id.listview);
		listview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		listview.setScrollbarFadingEnabled(false);
		
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent,
					View v,
					int position,
					long id) {

				TextView tt = (TextView) v.findViewById(R.id.txtHawbNo);
				// The tag holds the whole record List, so its toString is the bracketed field
				// list, e.g. "[f0, f1, ...]", and that text is sent as "areaInfo".
				String hawbno = tt.getTag().toString();
				refreshYn = "Y";
				intent = new Intent(areaInList.this,
						areaInboundView.class);
				intent.putExtra("areaInfo", hawbno);						
				
				String arrHawbNoStr = "";
				// The checked numbers go along only when the tapped row is itself checked.
				// Arrays.asList wraps the list once more, so checks on A and B give "[[A, B]]";
				// otherwise an empty string is sent.
				if(arrHawbNo.contains(""+tt.getText())){
					arrHawbNoStr = "" + Arrays.asList(arrHawbNo).toString()+"";
				}

				Util.Log("arrHawbNoStr = " + arrHawbNoStr);
				intent.putExtra("arrHawbno", arrHawbNoStr);			
								
				// NO_HISTORY keeps areaInboundView off the back stack once the user leaves it.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(intent);
				refreshYn = "Y";
				
			}        	
        });  
		
	}	

	@Override
	public void onResume() {
		Log.i(Const.LOG_TAG, "####################  areaInList onResume / "+refreshYn );
		// The tab buttons are restored from tabMenu because FillLayout will show that same tab
		// again.
		if ("Y".equals(refreshYn)) {
			if ("sign".equals(tabMenu)) {
				btnInList.setBackgroundResource(R.drawable.body_back);
				btnInSignList.setBackgroundResource(R.drawable.body_back_on);
			} else {
				btnInList.setBackgroundResource(R.drawable.body_back_on);
				btnInSignList.setBackgroundResource(R.drawable.body_back);
			}
			txtContent_nsign.clear();
			txtContent_sign.clear();
			arrHawbNo.clear();
			loadContent(params, vals, url, handler);
		}
		// Reset on every resume, so only an explicit leave action triggers the next reload.
		refreshYn = "N";
		super.onResume();
	}	

	private void FillLayout(String getTextString) {
		  Util.Log("getTextString = "+getTextString);
		  // Records are separated by "@@" and fields within a record by "^".
		  String[] AreaInfo = getTextString.split("\\@@");
		  Util.Log("AreaInfo = "+AreaInfo.length);
		  if (AreaInfo.length > 0) {
			  for (String areainfo : AreaInfo) {
				// Limit -1 keeps trailing empty fields, so a record whose last fields are blank
				// still has index 12; each record needs at least 13 fields.
				String[] tmp1 = areainfo.split("\\^", -1);
				// A blank field 12 means unsigned; any other value means signed.
				if ("".equals(tmp1[12].toString().trim())) { //사인이 없는것 (배송아직안한거)
					txtContent_nsign.add(Arrays.asList(tmp1));
					
				} else {  //사인이 있는것
					txtContent_sign.add(Arrays.asList(tmp1));
				}
			}
		  }
		  
		  // Any tabMenu value other than "sign" shows the unsigned tab.
		  if ("sign".equals(tabMenu)) {
			  tabMenu = "sign";
			  ListViewNoti(txtContent_sign);
		  } else {
			  tabMenu = "nsign";
			  ListViewNoti(txtContent_nsign);
		  }
		 
	}
	
	// 리스트 뷰 처리
	private void ListViewNoti(ArrayList<List>  txtContent_) {
		try {
			// The HashSet drops records whose fields are all equal, because the Lists compare by
			// content, and it also loses the server order, so rows appear in hash order.
			ArrayList temp = new ArrayList(new HashSet(txtContent_));
			txtadapter = new TextListAdapter(this, temp);
			listview.setAdapter(txtadapter);
			listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			txtadapter.notifyDataSetChanged();

			if (txtContent_ != null) {
				// The empty check looks at the source list, so the toast reports the tab that was
				// chosen.
				if (txtContent_.size() == 0) {
					Err.errToast(context, R.string.inbound_sign_null);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		// groupId, itemId, order, title;
		menu.add(0, REFRESH, 0, R.string.pickup_all);
		menu.add(0, PICKUP_STANDBY, 0, R.string.pickup_by);
		menu.add(0, PICKUP_FINISH, 0, R.string.pickup_ok);
		
        return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// REFRESH reloads like the reload button; the other two switch tabs without changing the
		// tab button backgrounds.
		switch (item.getItemId()) {
		case REFRESH:
			txtContent_nsign.clear();
			txtContent_sign.clear();
			loadContent(params, vals, url, handler);
			return true;
		case PICKUP_STANDBY:
			Util.Log("HORIZONTAL_ID");
			tabMenu = "nsign";
			ListViewNoti(txtContent_nsign);
			return true;
		case PICKUP_FINISH:
			Util.Log("TOP_ID");
			tabMenu = "sign";
			ListViewNoti(txtContent_sign);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	

	/**
	 * Adapter over one tab's record Lists; each row shows fields 3, 5 and 7 and a checkbox linked
	 * to arrHawbNo.
	 */
	private class TextListAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;
		private ArrayList<List> txtContent;

		public TextListAdapter(Context Context, ArrayList<List> txtContent_) {
			mContext = Context;
			mInflater = LayoutInflater.from(Context);
			txtContent = txtContent_;
		}

		public int getCount() {
			return txtContent.size();
		}

		public Object getItem(int position) {
			return txtContent.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			TextListItemContainer holder;
			
			// A row is inflated only when no recycled view is given, and its child views are
			// cached in a TextListItemContainer on the row's tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.area_inbound_listview,
						null);
				holder = new TextListItemContainer();
				holder.txtHawbNo = (TextView) convertView.findViewById(R.id.txtHawbNo);
				holder.txtShipper = (TextView) convertView.findViewById(R.id.txtShipper);
				holder.txtCnee = (TextView) convertView.findViewById(R.id.txtCnee);
				holder.cb_checkbox = (CheckBox)convertView.findViewById(R.id.cb_checkbox);
				
				convertView.setTag(holder);
			} else {
				holder = (TextListItemContainer) convertView.getTag();
			}
				// The whole record goes on the number view's tag for the item click handler to
				// read.
				holder.txtHawbNo.setTag(txtContent.get(position));
				holder.txtHawbNo.setText(
						txtContent.get(position).get(3).toString().trim());
				holder.txtHawbNo.setTypeface(Util.setFont());
				holder.txtHawbNo.setTextSize(mContext.getResources().getDimension(fontSize));
				
				holder.txtShipper.setText(
						txtContent.get(position).get(5).toString().trim());
				holder.txtShipper.setTextColor(getResources().getColor(R.color.blackw));
				holder.txtShipper.setTypeface(Util.setFont());
				holder.txtShipper.setTextSize(mContext.getResources().getDimension(fontSize));
				
				holder.txtCnee.setText(txtContent.get(position).get(7).toString().trim());
				holder.txtCnee.setTextColor(getResources().getColor(R.color.blackw));
				holder.txtCnee.setTypeface(Util.setFont());
				holder.txtCnee.setTextSize(mContext.getResources().getDimension(fontSize));
	
				final String hawbno = txtContent.get(position).get(3).toString().trim();
				// Taken once at bind time to restore the check. The listener looks the list up
				// again, so checking a number already in the list does not add it twice.
				boolean isFind=arrHawbNo.contains(hawbno);
				
				CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener(){
	
					@Override
					public void onCheckedChanged(CompoundButton gv, boolean isChecked) {
						
						if(gv.getId() == R.id.cb_checkbox){
							
							Util.Log("***************  hawbno *****************\n");
							
								// A freshly inflated row is not yet on screen, so isShown is false
								// and binding it changes nothing; only visible boxes edit
								// arrHawbNo.
								if(gv.isShown()){
									if(isChecked){
										if(!arrHawbNo.contains(hawbno)){							
											arrHawbNo.add(hawbno);
											
										}
									}else{
										if(arrHawbNo.indexOf(hawbno)>-1){
											// remove gets an int, so it deletes by position;
											// indexOf supplies the position of the matching
											// number.
											arrHawbNo.remove((arrHawbNo.indexOf(hawbno)));
										}
									}
								}
							
							Util.Log(Arrays.asList(arrHawbNo).toString());
						}
					}		
	
					
	
				};
				
				// The listener is attached before the reset below, so the reset goes through it.
				holder.cb_checkbox.setOnCheckedChangeListener(mCheckedChangeListener);
				
				// On a recycled box that is visible and checked, this fires the new listener with
				// false and drops this row's number from arrHawbNo; when isFind is true,
				// setChecked(true) below fires it again and adds the number back.
				holder.cb_checkbox.setChecked( false );	
				if(isFind){
					holder.cb_checkbox.setChecked( true );
				}
				
			return convertView;
		}
	}
	/**
	 * Holds one row's child views so getView skips the lookups when a row is recycled.
	 */
	private class TextListItemContainer { 
		TextView txtHawbNo;
		TextView txtShipper;
		TextView txtCnee;
		CheckBox cb_checkbox;
		
	}
}
