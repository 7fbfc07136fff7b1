package com.valbezo.ttkf.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.valbezo.ttkf.R;

/**
 * A dialog without title or frame that shows the given view; its size and place are set by the
 * caller (setCenterDialogStyle / setBottomDialogStyle).
 */
public class CommonDialog extends Dialog {
    private final View view;

    public CommonDialog(Context context, View view, boolean cancelable, boolean canceledOnTouchOutside) {
        super(context, R.style.CommonDialogStyle);
        this.view = view;
        setContentView(view);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    public View getView() {
        return view;
    }

    public void closed() {
        if (isShowing()) {
            dismiss();
        }
    }
}
