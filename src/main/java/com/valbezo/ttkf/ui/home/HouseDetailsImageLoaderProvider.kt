/*
 * Hands out a new image loader instance each time it is invoked.
 */
package com.valbezo.ttkf.ui.home

import com.valbezo.ttkf.utils.MyGlideImageLoader

object HouseDetailsImageLoaderProvider : () -> MyGlideImageLoader {

    override fun invoke(): MyGlideImageLoader {
        return MyGlideImageLoader()
    }
}
