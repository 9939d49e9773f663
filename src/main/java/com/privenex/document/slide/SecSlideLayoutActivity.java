package com.privenex.document.slide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.privenex.polarisoffice6.R;
import com.tallator.view.activity.PPTActivity2;

/**
 * First step of a new presentation: the layout of its first slide. The editor is then started
 * with the launch extras and the chosen layout as "key_ppt_template" (0 = title slide ... 10 =
 * vertical title and text, the engine's layouts 2..12).
 */
public class SecSlideLayoutActivity extends Activity {
	private static final int[] LAYOUT_NAMES = {
		R.string.string_slide_master_name_title, R.string.string_slide_master_name_obj,
		R.string.string_slide_master_name_sechead, R.string.string_slide_master_name_twoobj,
		R.string.string_slide_master_name_twotext_twoobj, R.string.string_slide_master_name_titleonly,
		R.string.fm_msg_blank, R.string.string_slide_master_name_objtx, R.string.string_slide_master_name_pictx,
		R.string.string_slide_master_name_vertx, R.string.string_slide_master_name_vertitle_and_tx };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.dm_layout);
		ListView list = new ListView(this);
		String[] names = new String[LAYOUT_NAMES.length];
		for (int i = 0; i < names.length; i++)
			names[i] = getString(LAYOUT_NAMES[i]);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent editor = new Intent(getIntent());
				editor.setClass(SecSlideLayoutActivity.this, PPTActivity2.class);
				editor.putExtra("key_ppt_template", position);
				startActivity(editor);
				finish();
			}
		});
		setContentView(list);
	}
}
