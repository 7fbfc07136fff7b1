// Stands in for the picture fork's camera screen (a plain stand-in): it shows the record control with the code to be read out.
package com.luck.picture.lib;

import android.app.Activity;
import android.os.Bundle;

import com.luck.picture.lib.widget.MyCaptureLayout;

public class CameraActivity extends Activity {
    /** The code shown on the record control (MyCaptureLayout reads it when built). */
    public static String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new MyCaptureLayout(this));
    }
}
