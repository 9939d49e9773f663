package com.privenex.document.sheet.activities;

import com.privenex.document.baseframe.PlainEditorFragment;
import com.privenex.document.text.fragment.TextEditorFragment;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The sheet document screen that SheetActivity2 hosts. What the workbook holds (protection, pivot
 * tables, custom XML) is read from its OOXML parts; binary and CSV workbooks have none of them.
 */
public class SheetEditorFragment extends PlainEditorFragment {

    public boolean IsProtectSheet() {
        return workbookHas("xl/worksheets/", "<sheetProtection");
    }

    public boolean IsPivotTableInDoc() {
        return workbookHas("xl/pivotTables/", null);
    }

    public boolean IsIncludeCustomXML() {
        return workbookHas("customXml/", null);
    }

    /** Whether the workbook has a part under prefix whose text holds marker (any part for null). */
    private boolean workbookHas(String prefix, String marker) {
        try (ZipFile zip = new ZipFile(mDocInfo.getOpenPath())) {
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                if (entry.getName().startsWith(prefix)
                        && (marker == null || TextEditorFragment.readText(zip.getInputStream(entry)).contains(marker)))
                    return true;
            }
        } catch (IOException e) {
            // not a zip package: .xls, .csv
        }
        return false;
    }
}
