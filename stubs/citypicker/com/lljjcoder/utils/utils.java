// Stands in for citypicker's utils: dims the activity window while a picker popup shows.
package com.lljjcoder.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class utils {

    public static void showPop(Context context) {
        setWindowAlpha(context, 0.5f);
    }

    public static void dismissPop(Context context) {
        setWindowAlpha(context, 1f);
    }

    private static void setWindowAlpha(Context context, float alpha) {
        if (context instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            params.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(params);
        }
    }
}
