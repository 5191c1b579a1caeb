/*
 * Loads the area items for the "pid" passed in, lists them, and opens areaView for a tapped row.
 * loadContent sends the pid to getAreaItem.php, and the reply reaches handler, which passes a
 * non-empty body to FillLayout. FillLayout splits the body into records, sorts each by whether
 * field 19 is blank, and ListViewNoti binds the full list through TextListAdapter. The options
 * menu rebinds the adapter to all records, the blank-field-19 ones, or the rest. The reload
 * button, the menu refresh and onResume all reuse the params and vals set in onCreate.
 */
package com.fenrivo.master2025;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrivo.master2025.common.CommonActivity;
import com.fenrivo.master2025.common.Const;
import com.fenrivo.master2025.utils.Err;
import com.fenrivo.master2025.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class areaList extends CommonActivity {
	private Context context;
	private ListView listview;
    private TextListAdapter txtadapter;
    /**
     * Options-menu item ids, consecutive from Menu.FIRST, matched in onOptionsItemSelected.
     */
    public static final int REFRESH = Menu.FIRST;
	public static final int PICKUP_STANDBY = Menu.FIRST+1;
	public static final int PICKUP_FINISH = Menu.FIRST+2;
	/**
	 * Every parsed record as a list of its ^-separated fields. txtContent_npick holds the records
	 * whose field 19 is blank and txtContent_pick the rest; FillLayout rebuilds all three
	 * together.
	 */
	ArrayList<List> txtContent;
	ArrayList<List> txtContent_npick;
	ArrayList<List> txtContent_pick;
	Intent intent;
	String value;
	Button btnReload;
	ImageView btnHome;
	private TextView txt;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
        setContentView(R.layout.area_list);
        context = this;
        
        intent = getIntent();        
        value = intent.getStringExtra("pid");
        
        // The two filtered lists start empty, so the menu filters show an empty list before the
        // first reply arrives. txtContent stays null until FillLayout fills it.
        txtContent = null; 
        txtContent_pick = new ArrayList<List>();
        txtContent_npick = new ArrayList<List>();

        // url, params and vals are inherited; they are set to the single parameter pid with the
        // intent's value and reused by every later reload.
        url = "xml/getAreaItem.php";
        params = new String[1];
        vals = new String[1];
        
        params[0] = "pid";
        vals[0] = value;  
        
        Util.Log("pickup_id="+value);
        
        loadContent(params,vals,"xml/getAreaItem.php",handler);
        btnReload = (Button)findViewById(R.id.btnReload);
        btnHome = (ImageView)findViewById(R.id.btnHome);
        
        // Reload repeats the same request; the list is replaced only when handler gets the reply.
        btnReload.setOnClickListener(new View.OnClickListener(){
        	@Override
			public void onClick(View v){
        		txtContent = null;  
                loadContent(params,vals,"xml/getAreaItem.php",handler);                                 	
			}        	
        }); 

        btnHome.setOnClickListener(new View.OnClickListener(){
        	@Override
			public void onClick(View v){
        		// CLEAR_TOP with SINGLE_TOP returns to an existing area instance and removes the
        		// activities above it, rather than starting another.
        		intent = new Intent(context, area.class); 
        		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);                        
				startActivity(intent);
	            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);                            	
			}        	
        });
        
        listview=(ListView)findViewById(R.id.listview);
        
        listview.setScrollBarStyle(android.view.View.SCROLLBARS_OUTSIDE_OVERLAY);
        listview.setScrollbarFadingEnabled(false);
        
        // The row's txtSubject tag holds the record's field list, set in getView. Its toString
        // gives "[f0, f1, ...]", which is passed on as "areaInfo". NO_HISTORY keeps areaView off
        // the back stack once the user leaves it.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id){
            	TextView data = (TextView) view.findViewById(R.id.txtSubject);
            	intent = new Intent(areaList.this, areaView.class);
                intent.putExtra("areaInfo", data.getTag().toString()); 
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NO_HISTORY);   
                startActivity(intent);
            }
        });
    }

	@Override
	public void onResume() {
        Log.i(Const.LOG_TAG, "####################  areaList onResume / "+refreshYn);
	    // The flag is reset to "N" after the check, so each time it is set to "Y" causes exactly
	    // one reload.
	    if("Y".equals(refreshYn)) {
            txtContent = null;
            loadContent(params,vals,"xml/getAreaItem.php",handler);
        }       
	    refreshYn = "N";
		super.onResume();
	}


	/**
	 * stopThread runs for every message. _strArray[0] is the result word and _strArray[1], when
	 * not null, is the body. SUCCESS with an empty body shows area_null and leaves the current
	 * list as it is; ERROR and FAIL share the area_err toast.
	 */
	private Handler handler = new Handler(){
    	public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = null;
            String resultMsg = "";
            stopThread();
            Util.Log("msg.obj= "+msg.obj );
            objValue = (ReceiverMsg)msg.obj;
            result = objValue._strArray[0].toString().trim();
            if(objValue._strArray[1] != null) resultMsg = objValue._strArray[1].toString();  
            
            if ("SUCCESS".equalsIgnoreCase(result))  {
                if("".equals(resultMsg)) {
                    Err.errToast(context, R.string.area_null);
                }else {                     
                	FillLayout(resultMsg);
                }                 
            }
            if ("ERROR".equalsIgnoreCase(result))   {Err.errToast(context, R.string.area_err);}
            if ("FAIL".equalsIgnoreCase(result))    {Err.errToast(context, R.string.area_err);}
        }
    };
    private void FillLayout(String getTextString){
    	Util.Log("getTextString = "+getTextString);
    	txtContent = null;  
    	txtContent = new ArrayList<List>();
    	txtContent_pick = new ArrayList<List>();
    	txtContent_npick = new ArrayList<List>();
    	String[] get_div = getTextString.split("\\@@");
    	String[] get_main = null;
        Util.Log("AreaInfo = " + get_div.length);
        if(get_div.length > 0){
             for(int i=0; i<get_div.length; i++){
            	  // Index 19 is read, so each record must give at least 20 fields. The limit -1
            	  // keeps trailing empty fields, which String.split would otherwise drop.
            	  get_main = get_div[i].split("\\^", -1);
                  txtContent.add(Arrays.asList(get_main));
                  
                  Util.Log("AreaInfoSub[19] ="+get_main[19]);
                  
                  // Field 19 decides the bucket: blank or whitespace goes to txtContent_npick,
                  // anything else to txtContent_pick. Every record is also added to txtContent.
                  if("".equals(get_main[19].toString().trim()))
                  {
                	  txtContent_npick.add(Arrays.asList(get_main));
                  }else{
                	  txtContent_pick.add(Arrays.asList(get_main));  
                  }
                  
             } 
            Util.Log("txtContent = "+txtContent.size()+" / "+get_div[0].split("\\^").length);
            Util.Log("txtContent_npick = "+txtContent_npick.size()+" / "+get_main[19]);
            Util.Log("txtContent_pick = "+txtContent_pick.size()+" / "+get_main[19]);                  
        }
                      
        ListViewNoti(txtContent);
    }
    /**
     * A new adapter is made on each call, so switching lists from the menu just swaps the data
     * set. An empty list also shows the pickup_null toast.
     */
    private void ListViewNoti(ArrayList<List> txtContent){
    	txtadapter = new TextListAdapter(this, txtContent);
        listview.setAdapter(txtadapter);  
        txtadapter.notifyDataSetChanged();
        if(txtContent.size() == 0) Err.errToast(context, R.string.pickup_null);
    }
    /**
     * Binds records by fixed field index: 0 is the status, 1, 12, 3 and 7 make the subject, 13 and
     * 14 the date line, 9 and 10 the contact line, 15 the memo and 11 the address.
     */
    private class TextListAdapter extends BaseAdapter{
        private Context mContext;
        private LayoutInflater mInflater;
        private ArrayList<List> txtContent;

        /**
         * Keeps a reference to the caller's list, not a copy, so changes to that list show after
         * notifyDataSetChanged.
         */
        public TextListAdapter(Context c, ArrayList<List> arrData){ 
        	mContext=c;
        	mInflater = LayoutInflater.from(mContext); 
        	
        	txtContent = arrData; 
        } 
        
        public int getCount(){
            return txtContent.size() ;
        }        
        public Object getItem(int position){
            return txtContent.get(position);
        }
        
        public long getItemId(int position){
            return position;
        }
        
        public View getView(int position, View reuseview, ViewGroup parent){
        	RelativeLayout layout = null;
            // A fresh row is inflated only when no recycled view is offered. The holder caches the
            // row's child views in its tag, so recycled rows skip the findViewById calls.
            if(reuseview == null){
                layout = (RelativeLayout) mInflater.inflate(R.layout.area_listview,null); 
                
                TextListItemContainer holder = new TextListItemContainer();

                holder.imgIcon = (ImageView)layout.findViewById(R.id.imgIcon);
                holder.txtSubject = (TextView)layout.findViewById(R.id.txtSubject);
                holder.txtDate = (TextView)layout.findViewById(R.id.txtDate);
                holder.txtMan = (TextView)layout.findViewById(R.id.txtMan);
                holder.txtMemo = (TextView)layout.findViewById(R.id.txtMemo); 
                holder.txtAddr = (TextView)layout.findViewById(R.id.txtAddr);
                holder.layout4 = (LinearLayout)layout.findViewById(R.id.layout4);
                
                layout.setTag(holder);
            }else{
            	layout = (RelativeLayout) reuseview;
            }

            TextListItemContainer holder = (TextListItemContainer) layout.getTag();
              
           	// The whole record is kept as the tag so onItemClick can forward it.
           	holder.txtSubject.setTag(txtContent.get(position)); 
           	// If fields 1, 12, 3 and 7 are "A", "B", "C" and "D", the subject reads "A/B - C
           	// [D]".
           	holder.txtSubject.setText(txtContent.get(position).get(1).toString().trim()+"/"+txtContent.get(position).get(12).toString().trim()
                                                                               +" - "+txtContent.get(position).get(3).toString().trim()
                                                                               +"  ["+txtContent.get(position).get(7).toString().trim()+"]"); 
            holder.txtSubject.setTypeface(Util.setFont());
            holder.txtSubject.setTextSize(mContext.getResources().getDimension(fontSize));
               
            // Field 0 picks the icon and subject color: N or Y gives step 1 in red, F gives step 2
            // in black, and R gives step 3 in green.
            if("N".equals(txtContent.get(position).get(0).toString().trim())||
               "Y".equals(txtContent.get(position).get(0).toString().trim())) {	 	
            	   holder.imgIcon.setImageResource(R.drawable.icn_step1);
            	   holder.txtSubject.setTextColor(getResources().getColor(R.color.red));
            }
            if("F".equals(txtContent.get(position).get(0).toString().trim())) { 	
            	   holder.imgIcon.setImageResource(R.drawable.icn_step2);
            	   holder.txtSubject.setTextColor(getResources().getColor(R.color.black));
            }
            if("R".equals(txtContent.get(position).get(0).toString().trim())) { 	
            	   holder.imgIcon.setImageResource(R.drawable.icn_step3);
            	   holder.txtSubject.setTextColor(getResources().getColor(R.color.green));
            }
                
            // TextUtils.concat keeps the bold span that Html.fromHtml puts on field 14; plain
            // string concatenation would drop it.
            holder.txtDate.setText(TextUtils.concat("요청일시 : "+txtContent.get(position).get(13).toString().trim()+"  ", Html.fromHtml("<b>"+txtContent.get(position).get(14).toString().trim()+"</b>"))); 
            holder.txtDate.setTextColor(getResources().getColor(R.color.black));
            holder.txtDate.setTypeface(Util.setFont());
            holder.txtDate.setTextSize(mContext.getResources().getDimension(fontSize));
            
            holder.txtMan.setText("담당자 : "+txtContent.get(position).get(9).toString().trim()
                                            +" / 전화번호 : "+txtContent.get(position).get(10).toString().trim()); 
            holder.txtMan.setTextColor(getResources().getColor(R.color.blackw));
            holder.txtMan.setTypeface(Util.setFont());
            holder.txtMan.setTextSize(mContext.getResources().getDimension(fontSize));
            
            // Visibility is set on every bind because rows are recycled. A row whose memo field 15
            // is blank hides layout4, and every other row shows it.
            holder.layout4.setVisibility(View.VISIBLE);
            if(!"".equals(txtContent.get(position).get(15).toString().trim())) {
	            holder.txtMemo.setText("메모 : "+txtContent.get(position).get(15).toString().trim());
	            holder.txtMemo.setTextColor(getResources().getColor(R.color.blackw));
	            holder.txtMemo.setTypeface(Util.setFont());
	            holder.txtMemo.setTextSize(mContext.getResources().getDimension(fontSize));
            }else{
            	holder.layout4.setVisibility(View.GONE);
            }
           	
           	holder.txtAddr.setText(txtContent.get(position).get(11).toString().trim());
           	holder.txtAddr.setTextColor(getResources().getColor(R.color.blackw));
           	holder.txtAddr.setTypeface(Util.setFont());
           	holder.txtAddr.setTextSize(mContext.getResources().getDimension(fontSize));
           	
            return layout;
        }
    }
    
    /**
     * View holder stored as each row's tag by getView.
     */
    private class TextListItemContainer{
        public ImageView imgIcon;
        public TextView txtSubject;
        public TextView txtDate;
        public TextView txtMan;
        public TextView txtMemo;
        public TextView txtAddr;
        public LinearLayout layout4;
        
    } 
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    super.onCreateOptionsMenu(menu);
	    menu.add(0, REFRESH, 0, R.string.pickup_all);
	    menu.add(0, PICKUP_STANDBY, 0, R.string.pickup_by);
	    menu.add(0, PICKUP_FINISH, 0, R.string.pickup_ok);
	    return true;
	}
	
	/* Handles item selections*/
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // REFRESH repeats the server request. The two filters only rebind lists already built by
	    // the last FillLayout and send no new request.
	    switch (item.getItemId()) {
        case REFRESH:
            txtContent = null;  
            loadContent(params,vals,"xml/getAreaItem.php",handler);                             
            return true;
        case PICKUP_STANDBY:
        	Util.Log("HORIZONTAL_ID");
        	ListViewNoti(txtContent_npick);
        	return true;
        case PICKUP_FINISH:
        	Util.Log("TOP_ID");
        	ListViewNoti(txtContent_pick);
        	return true;
        }
        
	    return super.onOptionsItemSelected(item);
	}
}
