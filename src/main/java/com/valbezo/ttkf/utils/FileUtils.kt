package com.valbezo.ttkf.utils

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

object FileUtils {

    /**
     * The last path segment of the url, without query or fragment.
     */
    fun getFileNameByUrl(url: String): String {
        return url.substringBefore('#').substringBefore('?').substringAfterLast('/')
    }

    /**
     * Copies the whole stream into the file (replacing it) and closes both.
     */
    fun writeFile(input: InputStream, file: File) {
        file.parentFile?.mkdirs()
        input.use { source ->
            FileOutputStream(file).use { target -> source.copyTo(target) }
        }
    }
}
