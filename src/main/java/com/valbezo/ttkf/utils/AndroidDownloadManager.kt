/*
 * Downloads a file over HTTP on a background thread into the apk folder and reports progress and
 * the result on the main thread. download sets a flag shared by all instances, then streams the
 * body to disk, posting each new whole percentage. On any failure it deletes the partial file.
 * Finally it clears the flag and posts either onSuccess or onFailed. installApk is independent of
 * download and opens the system installer for a given file path.
 */
package com.valbezo.ttkf.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.content.FileProvider
import com.valbezo.ttkf.Constants
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream

/**
 * Downloads an update apk into [path] under the url's file name, one download at a time, and
 * hands it to the system installer.
 */
class AndroidDownloadManager private constructor() {

    /**
     * True while any download of this class runs.
     */
    val isDownLoad: Boolean
        get() = downloading

    /**
     * title names the download for the user; the file takes its name from the url.
     */
    fun download(url: String, title: String, listener: AndroidDownloadManagerListener) {
        // The flag lives in the companion, so every instance shares it. It is set before the
        // thread starts, so isDownLoad reads true immediately.
        downloading = true
        // Every callback is posted to the main looper, so listener methods run on the UI thread
        // whichever thread called download.
        val handler = Handler(Looper.getMainLooper())
        Thread {
            val file = File(path, getFileName(url))
            val ok = try {
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body()
                    // A non-success status or a missing body counts as failure before the file is
                    // opened.
                    if (!response.isSuccessful || body == null) {
                        false
                    } else {
                        file.parentFile?.mkdirs()
                        // contentLength is -1 when the server sends no length. In that case the
                        // percentage below stays 0.
                        val total = body.contentLength()
                        var done = 0L
                        var lastPer = -1
                        body.byteStream().use { input ->
                            FileOutputStream(file).use { output ->
                                val buffer = ByteArray(8192)
                                while (true) {
                                    val read = input.read(buffer)
                                    if (read < 0) break
                                    output.write(buffer, 0, read)
                                    done += read
                                    // The multiplication is done on Long. For example, 524288
                                    // bytes of a 2097152-byte body gives 524288 * 100 / 2097152 =
                                    // 25.
                                    val per = if (total > 0) (done * 100 / total).toInt() else 0
                                    // onChange is posted only when the whole percentage changes,
                                    // not for every 8192-byte buffer.
                                    if (per != lastPer) {
                                        lastPer = per
                                        handler.post { listener.onChange(per) }
                                    }
                                }
                            }
                        }
                        true
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            // Deleting on failure keeps a partial apk from being left at the final file name.
            if (!ok) file.delete()
            // The flag is cleared before the result is posted, so a listener may start another
            // download from onSuccess or onFailed.
            downloading = false
            handler.post { if (ok) listener.onSuccess() else listener.onFailed() }
        }.start()
    }

    companion object {
        @Volatile
        private var downloading = false
        private val client by lazy { OkHttpClient() }

        /**
         * Folder the apk files are saved in.
         */
        val path: String = Constants.APP_DIR + File.separator + "apk"

        fun newInstance(): AndroidDownloadManager = AndroidDownloadManager()

        fun getFileName(url: String): String = FileUtils.getFileNameByUrl(url)

        /**
         * Opens the system installer on the apk at path (through this app's file provider from
         * Android 7 on).
         */
        fun installApk(context: Context, path: String) {
            val file = File(path)
            val intent = Intent(Intent.ACTION_VIEW)
            val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
            } else {
                Uri.fromFile(file)
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            // NEW_TASK allows the installer to be started from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
