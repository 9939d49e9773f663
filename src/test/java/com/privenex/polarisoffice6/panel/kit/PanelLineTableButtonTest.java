package com.privenex.polarisoffice6.panel.kit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.polarisoffice6.R;
import com.tallator.view.activity.PPTActivity2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PanelLineTableButtonTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The table-border panel of a presentation: the types lie over two rows of five, the width is on a wheel. */
	@Test
	public void linePanelReportsTheTypeAndWidthPicked() throws Exception {
		File doc = tmp.newFile("talk.ppt");
		Files.write(doc.toPath(), "table".getBytes());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PPTActivity2.class);
		intent.putExtra("INTCMD", 0);
		intent.putExtra("key_filename", doc.getPath());
		ActivityController<PPTActivity2> controller = Robolectric.buildActivity(PPTActivity2.class, intent).setup();
		PPTActivity2 activity = controller.get();
		List<String> picks = new ArrayList<>();
		PanelLineTableButton panel = new PanelLineTableButton(activity, null);
		panel.init(activity.getMainFragment(), 7, GUIStyleInfo.StyleType.eSlide, new PanelLineButton.OnLineChangeListener() {
			public void onClickLineType(int lineType) { picks.add("type " + lineType); }
			public void onLineColor(int color) { picks.add("color " + color); }
			public void onLineWidth(int width) { picks.add("width " + width); }
		});
		activity.setContentView(panel);
		idle();
		PanelButtonImage row1 = panel.findViewById(R.id.lineType1), row2 = panel.findViewById(R.id.lineType2);
		assertEquals(0, row1.getSelection()); // a table border starts on the first type, 0.25 pt wide

		row2.getChildAt(2).performClick(); // the third type of the second row is type 8
		idle();
		assertEquals(List.of("type 8", "width 25"), picks);
		assertEquals(-1, row1.getSelection());
		assertEquals(2, row2.getSelection());

		ViewGroup wheelRow = (ViewGroup) ((ViewGroup) panel.findViewById(R.id.lineWidthSpin)).getChildAt(0);
		((ViewGroup) wheelRow.getChildAt(0)).getChildAt(2).performClick(); // + : the next width, 0.5 pt
		assertEquals(List.of("type 8", "width 25", "width 50"), picks);

		panel.setLineTypeIndex(true, 0, 0, 0); // put aside: nothing selected
		assertEquals(-1, row2.getSelection());
		panel.setLineTypeIndex(true, 1, 0, 0); // brought back
		assertEquals(2, row2.getSelection());
		controller.pause().stop().destroy();
	}
}
