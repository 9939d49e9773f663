package com.renterix.onclick;

import com.renterix.model.Song;

/** Asks the host to delete the song file of a row. */
public interface UpdateData {
    void callBackUpdateData(Song obj, int potision);
}
