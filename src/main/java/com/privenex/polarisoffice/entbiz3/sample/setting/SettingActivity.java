/*
 * Shows a checkable list of the options whose codes arrive in the launching intent, then returns
 * the user's choices to the caller. makeList turns the codes into rows, and initLayout binds them
 * and ticks each row from its starting flag. From then on the checked state lives in the ListView,
 * which marks each CheckableLinearLayout row. When OK is pressed, onButtonClick reads the checked
 * positions back and maps each one to its option name through settingNumberList, which makeList
 * filled.
 */
package com.privenex.polarisoffice.entbiz3.sample.setting;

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

public class SettingActivity extends Activity {

	private ListView mSettingListView;	
	private SettingAdapter mSettingAdapter;
	/**
	 * Codes of the listed options in row order; row i shows the option for code
	 * settingNumberList.get(i).
	 */
	ArrayList<Integer> settingNumberList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Saved state is not handed to the superclass, so the list is rebuilt from the launching
		// intent.
		super.onCreate(null);
		setContentView(R.layout.setting_main);		
				
		initLayout();
		
		Toast.makeText(this, "If document is open, this page is not operate", Toast.LENGTH_SHORT).show();
	}

	public void initLayout() {
		ArrayList<SettingListItem> listItem = makeList();
		mSettingListView = (ListView) findViewById(R.id.setting_listview);
		mSettingAdapter = new SettingAdapter(listItem);
		mSettingListView.setAdapter(mSettingAdapter);
		mSettingListView.setItemsCanFocus(false);
		mSettingListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		
		// Starting ticks come from each item's flag. The adapter never sets the box, so this is
		// where the initial state is applied.
		for(int i = 0 ; i < listItem.size(); i++)
			mSettingListView.setItemChecked(i, listItem.get(i).optionEnable);

	}

	public ArrayList<SettingListItem> makeList() {
		ArrayList<SettingListItem> resultList = new ArrayList<SettingListItem>();
		Intent intent = getIntent();
		settingNumberList = intent.getIntegerArrayListExtra("settingNumberList");
		// The intent must carry settingNumberList, and each code must be a valid index into
		// SettingListItemStr. A missing flag counts as enabled, and a missing description extra
		// leaves the text null.
		for(int i = 0; i < settingNumberList.size(); i++){
			SettingListItem listItem = new SettingListItem();
			listItem.optionName = SampleDefine.SettingListItemStr[settingNumberList.get(i)];
			listItem.optionEnable = intent.getBooleanExtra(SampleDefine.SettingListItemStr[settingNumberList.get(i)], true);
			listItem.optionDescription = intent.getStringExtra(SampleDefine.SettingListItemStr[settingNumberList.get(i)] + "des");
			resultList.add(listItem);
		}
		return resultList;
	}
	
	public void onButtonClick(View v) {
		if(v.getId() == R.id.setting_ok){
			Intent intent = new Intent();
			SparseBooleanArray items = mSettingListView.getCheckedItemPositions();
			// Each result extra is keyed by the option's name and holds items.get(i), the flag the
			// list keeps for position i.
			for (int i=0; i<items.size();i++)
				intent.putExtra(SampleDefine.SettingListItemStr[settingNumberList.get(i)], items.get(i));
			setResult(RESULT_OK, intent);
		}
		// Any other button closes without setting a result, so the caller sees a cancel.
		finish();
	}
	
	public class SettingListItem {
		public String optionName;
		public boolean optionEnable;
		public String optionDescription;
	}
	
	public class SettingAdapter extends BaseAdapter {

		private LayoutInflater m_oInflater = LayoutInflater.from(SettingActivity.this);

		private ArrayList<SettingListItem> m_oOptionList;
		
		public SettingAdapter(ArrayList<SettingListItem> m_oOptionList) {
			this.m_oOptionList = m_oOptionList;
		}
		
		public void addItem(SettingListItem optionItem) {
			m_oOptionList.add(optionItem);
		}
		
		public void clear()
		{
			m_oOptionList.clear();
		}

		public class ViewHolder {
			CheckBox m_cbSettingEnable;
			TextView m_tvSettingName;
			TextView m_tvSettingDesc;
		}

		@Override
		public int getCount() {
			return m_oOptionList.size();
		}

		@Override
		public Object getItem(int position) {
			// Positions past the end yield null, and getView then returns null for them.
			if (m_oOptionList.size() == 0) {
				return null;
			} else if (m_oOptionList.size() > position) {
				return m_oOptionList.get(position);
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.e("HSH","HSH getview position = "+position); 

			ViewHolder m_viewHolder;
			if (convertView == null) {
				convertView = (CheckableLinearLayout) m_oInflater.inflate(R.layout.setting_list_item, parent, false);
				m_viewHolder = new ViewHolder();
				m_viewHolder.m_cbSettingEnable = (CheckBox) convertView.findViewById(R.id.enableCheck);
				m_viewHolder.m_tvSettingName = (TextView) convertView.findViewById(R.id.itemName);
				m_viewHolder.m_tvSettingDesc = (TextView) convertView.findViewById(R.id.itemDescription);
				
				convertView.setTag(m_viewHolder);
			} else { 
				m_viewHolder = (ViewHolder) convertView.getTag();
			}

			SettingListItem m_oItem = (SettingListItem) getItem(position);
			
			// Item 없음.
			if (m_oItem == null)
				return null;

			// The row also carries its item under a keyed tag, beside the ViewHolder stored as the
			// plain tag.
			convertView.setTag(R.integer.tag_list_item, m_oItem);

			m_viewHolder.m_tvSettingName.setText(m_oItem.optionName);
			m_viewHolder.m_tvSettingDesc.setText(m_oItem.optionDescription);
			m_viewHolder.m_tvSettingDesc.setSelected(true);

			return convertView;
		}
	}
}
