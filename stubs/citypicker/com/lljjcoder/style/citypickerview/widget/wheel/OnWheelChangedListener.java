// Stands in for citypicker's OnWheelChangedListener: told the old and new current item of a wheel.
package com.lljjcoder.style.citypickerview.widget.wheel;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
