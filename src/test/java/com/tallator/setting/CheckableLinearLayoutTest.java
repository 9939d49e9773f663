package com.tallator.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.privenex.polarisoffice6.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheckableLinearLayoutTest {
    @Test
    public void rowCheckedStateLivesInItsCheckBox() {
        Application app = RuntimeEnvironment.getApplication();
        CheckableLinearLayout row = (CheckableLinearLayout) LayoutInflater.from(app)
                .inflate(R.layout.setting_list_item, new FrameLayout(app), false);
        CheckBox box = row.findViewById(R.id.enableCheck);

        assertFalse(row.isChecked());
        row.toggle();
        assertTrue(box.isChecked());
        assertTrue(row.isChecked());
        row.setChecked(false);
        assertFalse(box.isChecked());
    }
}
