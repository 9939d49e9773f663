package com.privenex.office.docview.object;

import android.graphics.Point;

/** What the gesture processor knows of the selected object, filled from the engine. */
public class PhObjectDefine {
    public static class OBJECT_INFO {
        public int mObjectType;
        public final Point startRangePoint = new Point();
        public final Point endRangePoint = new Point();
    }

    public static class OBJECT_MULTI_INFO {
        public int nObjectCount;
    }
}
