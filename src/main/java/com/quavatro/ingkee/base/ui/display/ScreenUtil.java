package com.quavatro.ingkee.base.ui.display;

import android.content.Context;

public class ScreenUtil {

    /** Converts dp to pixels, rounded to the nearest pixel. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
