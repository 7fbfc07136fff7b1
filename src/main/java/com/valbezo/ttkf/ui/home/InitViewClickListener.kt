/*
 * A shared, stateless click listener whose onClick ignores the view and does nothing.
 */
package com.valbezo.ttkf.ui.home

import android.view.View

internal object InitViewClickListener : View.OnClickListener {
    override fun onClick(v: View?) {

    }
}
