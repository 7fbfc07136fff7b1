/*
 * A Glide bitmap transformation that centre-crops the image to the target size, then rounds its
 * corners by radius pixels. The disk cache key, equals and hashCode all include the radius. Glide
 * therefore keeps separate cached results for different radii and reuses the result for equal
 * ones.
 */
package com.valbezo.ttkf.utils

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * Glide transformation: centre-crops the image to the view and rounds its corners by radius px.
 */
class CornerTransform(context: Context, private val radius: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Cropping first puts the rounded corners on the edges of the final output size.
        val cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        return TransformationUtils.roundedCorners(pool, cropped, radius)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray(CHARSET))
        // The radius is added as four bytes after the id, so radius 8 and radius 16 produce
        // different cache keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array())
    }

    override fun equals(other: Any?): Boolean = other is CornerTransform && other.radius == radius

    override fun hashCode(): Int = ID.hashCode() * 31 + radius

    companion object {
        private const val ID = "com.valbezo.ttkf.utils.CornerTransform"
    }
}
