/*
 * Shows a checkable list of settings built from the launching intent and returns the user's
 * choices as the activity result. The intent carries settingNumberList, a list of indexes into
 * SampleDefine.SettingListItemStr. For each index, the name string is the key of a boolean extra
 * that gives the initial check state, and with "des" appended it is the key of a string extra that
 * gives the description. initLayout builds the rows through makeList and checks them.
 * onButtonClick then writes each row's state back under the same keys. The ListView's choice mode
 * holds the check state, while the adapter only fills in the texts.
 */
package com.tallator.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.polarisoffice6.R;

import java.util.ArrayList;

public class SettingActivity extends Activity{
	
	private SettingAdapter mSettingAdapter;
	private ListView mSettingListView;

	/**
	 * Set by makeList and read again by onButtonClick, so result positions line up with the rows
	 * built from it.
	 */
	ArrayList<Integer> settingNumberList = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(null);
		
		setContentView(R.layout.setting_main);	
		initLayout();
		Toast.makeText(this, "If document is open, this page is not operate", Toast.LENGTH_SHORT).show();
	}
	
	public void initLayout(){
		
		ArrayList<SettingListItem> oRetList = makeList();
		
		mSettingListView = (ListView)this.findViewById(R.id.setting_listview);
		mSettingAdapter = new SettingAdapter(oRetList);
		
		mSettingListView.setAdapter(mSettingAdapter);
		mSettingListView.setItemsCanFocus(false);
		mSettingListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		
		for (int i=0;i<oRetList.size();i++){
			// Check state is kept by the ListView per position rather than in the recycled rows.
			// ListView applies it to each Checkable row, which forwards it to the row's CheckBox.
			mSettingListView.setItemChecked(i, oRetList.get(i).optionEnable);
		}
	}
	
	public ArrayList<SettingListItem> makeList(){
		ArrayList<SettingListItem> oRetList = new ArrayList<SettingListItem>();
		Intent i = getIntent();	
		
		//get feature list from intent. 
		settingNumberList = i.getIntegerArrayListExtra("settingNumberList");

		for(int index = 0 ; index < settingNumberList.size();index++){
			SettingListItem listitem = new SettingListItem();
			listitem.optionName = SampleDefine.SettingListItemStr[settingNumberList.get(index)];
			// A missing boolean extra defaults to enabled. A missing description yields null,
			// which a TextView shows as empty text.
			listitem.optionEnable = i.getBooleanExtra(
					SampleDefine.SettingListItemStr[settingNumberList.get(index)], true);
			listitem.optionDescription = i.getStringExtra(
					SampleDefine.SettingListItemStr[settingNumberList.get(index)]+"des" );
			
			oRetList.add(listitem);
		}		
		return oRetList;
	}		
	
	/**
	 * Any button other than setting_ok finishes without calling setResult, so the caller sees the
	 * default RESULT_CANCELED.
	 */
	public void onButtonClick(View v) {
		if (v.getId() == R.id.setting_ok) {		
			Intent i = new Intent();			
			SparseBooleanArray checked = mSettingListView.getCheckedItemPositions();			
			// unchecked positions may be missing from the array, so walk every list position
			for (int index=0;index<settingNumberList.size();index++){
				i.putExtra(SampleDefine.SettingListItemStr[settingNumberList.get(index)] , checked.get(index));
			}
			setResult(Activity.RESULT_OK, i);
		}
		finish();
	}
	
	public class SettingListItem {
	    public String optionName;
	    public String optionDescription;
	    public boolean optionEnable;
	}
	
	public class SettingAdapter extends BaseAdapter {

	        private ArrayList<SettingListItem> m_oOptionList;
	        private LayoutInflater m_oInflater;

	        public class ViewHolder {
	            CheckBox m_cbSettingEnable;
	            TextView m_tvSettingName;
	            TextView m_tvSettingDesc;
	        }

	        public SettingAdapter(ArrayList<SettingListItem> optionList) {
	            super();
	            m_oInflater = LayoutInflater.from(SettingActivity.this);
	            m_oOptionList = optionList;
	        }

	        public int getCount() {
	            return m_oOptionList.size();
	        }

	        /**
	         * For an empty list or an out-of-range position this returns null instead of throwing,
	         * and getView then returns null as well.
	         */
	        public Object getItem(int position) {
	            if (m_oOptionList.size() == 0) {
	                return null;
	            }

	            if (m_oOptionList.size() <= position) {
	                return null;
	            }

	            return m_oOptionList.get(position);
	        }

	        public View getView(final int position, View convertView, ViewGroup parent) {
	            ViewHolder holder;
	            Log.e("HSH", "HSH getview position = " + position);
	            View llView;

	            // A row is inflated only when the ListView offers no recycled view. The holder
	            // caches the three child views in the row's default tag, so recycled rows skip
	            // findViewById.
	            if (convertView == null) {
	                llView = (CheckableLinearLayout) m_oInflater.inflate(R.layout.setting_list_item, parent, false);

	                holder = new ViewHolder();

	                holder.m_cbSettingEnable = (CheckBox) llView.findViewById(R.id.enableCheck);
	                holder.m_tvSettingName = (TextView) llView.findViewById(R.id.itemName);
	                holder.m_tvSettingDesc = (TextView) llView.findViewById(R.id.itemDescription);                

	                llView.setTag(holder);
	            } else {
	                llView = convertView;
	                holder = (ViewHolder) llView.getTag();
	            }

	            SettingListItem oItem = (SettingListItem) getItem(position);
	            if (oItem == null) {
	                return null;
	            }

	            // The item is stored under a separate keyed tag, which leaves the default tag free
	            // for the ViewHolder.
	            llView.setTag(R.integer.tag_list_item, oItem);
	            
	            holder.m_tvSettingName.setText(oItem.optionName);
	            holder.m_tvSettingDesc.setText(oItem.optionDescription);
	            holder.m_tvSettingDesc.setSelected (true);           

	            return llView;
	        }

	        public void addItem(SettingListItem data) {
	            m_oOptionList.add(data);
	        }

	        public void clear() {
	            m_oOptionList.clear();
	        }

			@Override
			public long getItemId(int position) {
				return position;
			}
	    }
	
}
