/*
 * Base callback for a picker's confirmed item and checkbox changes.
 */
package com.valbezo.ttkf.widget.pickerview;

public abstract class OnItemSelectedListener {

    public void onSelected(String addressName, int id){
    }

    public void onCheckChanged(boolean isChecked){

    }
}
