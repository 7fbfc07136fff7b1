// Stands in for the picture fork's util Utlis: dp to pixels.
package com.luck.picture.lib.util;

import android.content.Context;

public class Utlis {
    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
