/*
 * Supplies a new MyGlideImageLoader on every invocation; no instance is shared.
 */
package com.valbezo.ttkf.ui.home

import com.valbezo.ttkf.utils.MyGlideImageLoader

internal object ImageLoaderProvider : () -> MyGlideImageLoader {

    override fun invoke(): MyGlideImageLoader {
        return MyGlideImageLoader()
    }
}
