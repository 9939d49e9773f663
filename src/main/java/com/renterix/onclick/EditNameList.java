/*
 * Callback handing a listener a name, an id and a row position.
 */
package com.renterix.onclick;

public interface EditNameList {
    void clickEditName(String name, String id, int position);
}
