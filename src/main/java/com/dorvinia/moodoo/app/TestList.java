/*
 * Shows the test records handed over in the "data" intent extra as a list and drives two follow-up
 * requests through AppThread. The first record's nextpage value decides paging: "0" disables the
 * next-page button, and any other value makes the button send a g_reportlist request with that
 * value as limit. Tapping a row sends a g_report request for that record's id. Both requests read
 * the uid from the Config.SP_XML preferences; the row request is skipped when no uid is stored,
 * the paging one is not. A missing or empty extra only shows a dialog and leaves the list without
 * an adapter.
 */
package com.dorvinia.moodoo.app;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinia.moodoo.share.AppThread;
import com.dorvinia.moodoo.tools.Config;
import com.dorvinia.moodoo.tools.Util;
import com.dorvinia.moodoo.tools.data_list_parcelable;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class TestList extends MyActivity{
	ImageButton toback;
	ListView mylist;
	Button pageNext;

	/**
	 * Records from the launching intent; the click listeners read this same list, so it backs both
	 * paging and row clicks.
	 */
	List<data_list_parcelable> testRecords;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testlist);
		
		// Views must be looked up before the record checks below use pageNext and mylist.
		initViews();
		
		testRecords = getIntent().getParcelableArrayListExtra("data");
		if ( testRecords == null ) {
			Util.Dialog(TestList.this, "没有您的测试记录！");
		} else if ( testRecords.size() <= 0 ) {
			Util.Dialog(TestList.this, "没有您的测试记录！");
		} else {
			// Paging info is read from the first record only, and equals is called on
			// getNextpage(), so that value is expected to be non-null.
			if ( testRecords.get(0).getNextpage().equals("0") ) {
				
				pageNext.setEnabled(false);
				
			} else {
				
				pageNext.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences sp = getSharedPreferences(Config.SP_XML, MODE_PRIVATE);
						String uid = sp.getString(Config.UID, "");
						
				    	ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();	
				    	params.add(new BasicNameValuePair("act", "g_reportlist"));
						params.add(new BasicNameValuePair("uid", ""+uid));
						// The nextpage value from the first record is passed back unchanged as the
						// limit parameter.
						params.add(new BasicNameValuePair("limit", ""+testRecords.get(0).getNextpage()));
						
						new AppThread(TestList.this, Config.ACTION_LIST, true, params).start();
					}
				});
			}
			
			Data_adapter TestData = new Data_adapter(testRecords);
			mylist.setAdapter(TestData);
		}
		
		
	}

    private void initViews() {	
    	toback = (ImageButton)findViewById(R.id.bt_back);
    	mylist = (ListView)findViewById(R.id.mylist);
    	
    	pageNext= (Button)findViewById(R.id.page_next);
    	toback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				finish();
				
			}
		});
    	
    }
	/**
	 * Adapter over the record list; positions map directly to list indexes and also serve as item
	 * ids.
	 */
	public class Data_adapter extends BaseAdapter {
		private LayoutInflater inflater;
		
		List<data_list_parcelable> data;
		Data_adapter(List<data_list_parcelable> d)
		{
			data=d;
			inflater = LayoutInflater.from(TestList.this);
		}

		@Override
		public int getCount() {

			return data.size();
		}
		
		@Override
		public Object getItem(int position) {
			return data.get(position);
		} 
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// Each call inflates a new row instead of reusing convertView; for a null record the
			// given convertView is returned unchanged.
			if(data.get(position) != null)
			{
				convertView = inflater.inflate(R.layout.testlist_item, null);
				TextView t1 = (TextView)convertView.findViewById(R.id.item_w1);
				TextView t2 = (TextView)convertView.findViewById(R.id.item_w2);
				TextView t3 = (TextView)convertView.findViewById(R.id.item_w3);
				ImageView view = (ImageView)convertView.findViewById(R.id.line);
				
				if ( data.get(position).getDateline() != null ){
					// Keeps only the first 10 characters of the dateline; a non-null value shorter
					// than that makes substring throw.
					t1.setText(data.get(position).getDateline().substring(0, 10)); 
				}
				t2.setText(data.get(position).getPart());
				t3.setText(data.get(position).getGeneral());

				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences sp = getSharedPreferences(Config.SP_XML, MODE_PRIVATE);
						String uid = sp.getString(Config.UID, "");
						// An empty uid means no user is stored, so the tap does nothing.
						if (!uid.equals("")) {
				    		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();	
				    		params.add(new BasicNameValuePair("act", "g_report"));
				    		params.add(new BasicNameValuePair("uid", ""+uid));
				    		// testRecords is the same list the adapter was built from, so position
				    		// indexes the tapped record.
				    		params.add(new BasicNameValuePair("rid", ""+testRecords.get(position).getId()));
				    		new AppThread(TestList.this, Config.ACTION_REPORT, true, params).start();
						}
					}
				});

			}
			
			return convertView;
		}
		
	}
	
}
