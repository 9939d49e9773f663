package com.privenex.document.slide;

import android.content.Intent;
import android.widget.EditText;

import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.FormActivity;

/**
 * The slide range a slide show runs over, seeded with START_PAGE..LAST_PAGE (-1 means the whole
 * deck). The result holds START_PAGE_NUM and LAST_PAGE_NUM, kept within the deck and in order.
 */
public class AllocatePageActivity extends FormActivity {
	private EditText mStart, mEnd;

	@Override
	protected void buildForm() {
		setTitle(R.string.dm_slide_show);
		int total = EvInterface.getInterface().IGetConfig().nTotalPages;
		int start = getIntent().getIntExtra("START_PAGE", -1);
		int end = getIntent().getIntExtra("LAST_PAGE", -1);
		mStart = addEdit(R.string.slide_show_range_from, String.valueOf(start < 1 ? 1 : start), true);
		mEnd = addEdit(R.string.slide_show_range_to, String.valueOf(end < 1 ? total : end), true);
	}

	@Override
	protected void onOk() {
		int total = EvInterface.getInterface().IGetConfig().nTotalPages;
		int start = Math.max(1, Math.min(intOf(mStart, 1), total));
		int end = Math.max(start, Math.min(intOf(mEnd, total), total));
		Intent result = new Intent();
		result.putExtra("START_PAGE_NUM", start);
		result.putExtra("LAST_PAGE_NUM", end);
		finishOk(result);
	}
}
