package com.privenex.document.word;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.FormActivity;

/**
 * Bookmarks: inserts one at the caret ("bookmarkState" says whether that is possible there; the
 * result is BOOKMARKMODE 1 with the name in BOOKMAKRNAME). The document's bookmarks are listed: a
 * click moves the caret to one, a long click deletes it.
 */
public class BookmarkActivity extends FormActivity {

    private EditText mName;

    @Override
    protected void buildForm() {
        setTitle(R.string.dm_bookmark);
        mName = addEdit(R.string.dm_bookmark_name, "Bookmark" + (EvInterface.getInterface().IGetBookmarkCount_Editor() + 1), false);
        mName.setEnabled(getIntent().getBooleanExtra("bookmarkState", false));
        for (final String bookmark : EvInterface.getInterface().IGetBookmarkNames()) {
            Button item = addButton(mForm, R.string.dm_bookmark, v -> {
                EvInterface.getInterface().IBookmarkEditor(3, bookmark);
                finish();
            });
            item.setText(bookmark);
            item.setOnLongClickListener(v -> {
                EvInterface.getInterface().IBookmarkEditor(2, bookmark);
                mForm.removeView(v);
                return true;
            });
        }
    }

    @Override
    protected void onOk() {
        String name = mName.getText().toString().trim();
        if (!mName.isEnabled()) {
            finish();
        } else if (name.isEmpty() || !Character.isLetter(name.charAt(0)) || name.contains(" ")) {
            mName.setError(getText(R.string.dm_bookmark_name_invalid));
        } else {
            Intent result = new Intent();
            result.putExtra("BOOKMARKMODE", 1);
            result.putExtra("BOOKMAKRNAME", name);
            finishOk(result);
        }
    }
}
