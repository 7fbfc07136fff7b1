/*
 * Builds and shows a two-button message dialog from the `dialog_message2` layout. The shorter
 * overloads fill in defaults: no cancel on outside touch, cancelable, centred. The full overload
 * then picks a window shape. `CENTER` gives a box three quarters of the screen wide; any other
 * gravity gives a full-width sheet pinned to the bottom. It fills the title and message, then
 * wires both buttons to the caller's listener, handing it the dialog.
 */
package com.luck.picture.lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.luck.picture.lib.R;

public class DialogUtil {

    /**
     * Used both to inflate the layout and to read the screen width; the dialog builders take their
     * own context argument instead.
     */
    private final Context context;

    public DialogUtil(Context context) {
        this.context = context;
    }

    /**
     * Neither button dismisses the dialog by itself, so implementations must call `dismiss()` on
     * the dialog they receive if it should close.
     */
    public interface OnMessageSimpleDialogListener {
        void onLeft(Dialog dialog);

        void onRight(Dialog dialog);
    }

    public Dialog showMessageSimpleDialog(String title, String message, String left, String right, final OnMessageSimpleDialogListener listener) {
        return showMessageSimpleDialog(title, message, left, right, false, true, listener);
    }

    public Dialog showMessageSimpleDialog(String title, String message, String left, String right, boolean isCancelOnTouchOutside, boolean isCancelable, final OnMessageSimpleDialogListener listener) {
        return showMessageSimpleDialog(title, message, left, right, isCancelOnTouchOutside, isCancelable, Gravity.CENTER, listener);
    }

    /**
     * Any gravity value other than `Gravity.CENTER` (for example `Gravity.BOTTOM` or
     * `Gravity.TOP`) produces the bottom sheet. The listener is invoked without a null check, so
     * it must not be null.
     */
    public Dialog showMessageSimpleDialog(String title, String message, String left, String right, boolean isCancelOnTouchOutside, boolean isCancelable, int gravity, final OnMessageSimpleDialogListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_message2, null);
        final Dialog dialog;
        if (gravity == Gravity.CENTER)
            dialog = getCenterDialog(context, view);
        else dialog = getBottomDialog(context, view);
        // These override the outside-touch default each builder sets (false for centre, true for
        // bottom), so the caller's flags always win.
        dialog.setCanceledOnTouchOutside(isCancelOnTouchOutside);
        dialog.setCancelable(isCancelable);
        dialog.show();
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_message = view.findViewById(R.id.tv_message);
        // An empty or null title hides the title row entirely instead of leaving a blank gap.
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(title);
        }
        tv_message.setText(message);
        TextView tv_left = view.findViewById(R.id.tv_left);
        // Button labels are only replaced when non-empty, so null or "" keeps whatever text the
        // layout defines.
        if (!TextUtils.isEmpty(left))
            tv_left.setText(left);
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeft(dialog);
            }
        });
        TextView tv_right = view.findViewById(R.id.tv_right);
        if (!TextUtils.isEmpty(right))
            tv_right.setText(right);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRight(dialog);
            }
        });
        return dialog;
    }

    public Dialog getCenterDialog(Context context, View contentView) {
        Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (null != window) {
            View decorView = window.getDecorView();
            // Zeroing the decor padding lets the content fill exactly the width set in the layout
            // params below.
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            if (null != lp) {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                // Example: a 1080 px wide screen gives 3 * 1080 / 4 = 810 px. Multiplying before
                // dividing keeps the integer result from rounding down early.
                lp.width = 3 * getScreenWidth() / 4;
                lp.gravity = Gravity.CENTER;
                window.setAttributes(lp);
            }
        }
        return dialog;
    }

    private int getScreenWidth() {
        // Reads the display metrics from the application context, so the value is the full display
        // width in pixels.
        return this.context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    private Dialog getBottomDialog(Context context, View contentView) {
        return getBottomDialog(context, contentView, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private Dialog getBottomDialog(Context context, View contentView, int height) {
        Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (null != window) {
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            if (null != lp) {
                // `height` is either a pixel value or a `LayoutParams` constant such as
                // `WRAP_CONTENT`, which the one-argument overload passes.
                lp.height = height;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.BOTTOM;
                window.setAttributes(lp);
            }
        }
        return dialog;
    }
}
