/*
 * Callback handing a listener the row position it was triggered for.
 */
package com.renterix.onclick;

public interface AddToLove {
    void callBackAddLove(int potision);
}
