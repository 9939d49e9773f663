package com.renterix.onclick;

/** A tap on the row at a position. */
public interface EventClick {
    void onClick(int position);
}
