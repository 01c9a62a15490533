/*
 * Downloads a jar over HTTP to a fixed ucomic.jar path and reports the outcome through the
 * download callback. The flow requires HTTP 200 and a positive announced length, then streams the
 * body to disk. It then compares the counted bytes and the file size with that length before
 * reporting success. Each callback call is wrapped in withContext(Dispatchers.IO).
 */
package com.home.udianshijia.utils

import android.os.Build
import com.blankj.utilcode.util.Utils
import com.bramenia.tvcat.net.inter.IJarDownloadCallback
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun downloadJarFile(
    urlString: String,
    callback: IJarDownloadCallback
) {
    try {
        val connection = URL(urlString).openConnection() as HttpURLConnection
        // Both values are milliseconds, and a timeout is raised as an IOException.
        connection.connectTimeout = 10000
        connection.readTimeout = 15000

        // Reading responseCode sends the request, so connection errors are thrown here.
        val responseCode = connection.responseCode

        if (responseCode != HttpURLConnection.HTTP_OK) {
            println("HTTP Response Code: $responseCode")
            withContext(Dispatchers.IO) {
                callback.onFailure("Failed to download jar file. Response code: $responseCode")
            }
            return
        }

        val expectedLength = connection.contentLength
        println("Expected content length: $expectedLength bytes")

        // contentLength is -1 when the server gives no length, so both unknown-length and empty
        // bodies end here.
        if (expectedLength <= 0) {
            withContext(Dispatchers.IO) {
                reportEmptyContent(callback, expectedLength)
            }
            return
        }

        // the same folder initialize() reads (app-private on Android 14+)
        val jarDir = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) File(Utils.getApp().filesDir, "jars") else File(UComicJarLoader.JAR_DIR)
        val filePath = File(jarDir, "ucomic.jar").path
        println("Downloading to: $filePath")

        if (!jarDir.exists()) {
            // If creating the folder fails, opening the FileOutputStream throws and the
            // IOException branch reports it.
            jarDir.mkdirs()
        }
        val inputStream: InputStream = BufferedInputStream(connection.inputStream)
        var totalBytesRead = 0
        FileOutputStream(filePath).use {
            val dataBuffer = ByteArray(4096)
            var bytesRead: Int
            // read returns -1 at end of stream, and only the first bytesRead bytes of the buffer
            // are written.
            while (inputStream.read(dataBuffer).also { bytesRead = it } != -1) {
                totalBytesRead += bytesRead
                it.write(dataBuffer, 0, bytesRead)
            }
        }
        inputStream.close()
        connection.disconnect()

        println("Download completed. Total bytes downloaded: $totalBytesRead")

        // Both the counted bytes and the file on disk must match the announced length
        val jarFile = File(filePath)
        // For example, if 10000 bytes are announced but the stream ends after 8192, this check
        // fails.
        if (totalBytesRead != expectedLength || jarFile.length() != expectedLength.toLong()) {
            println("Mismatch in downloaded file size. Expected: $expectedLength, Actual: $totalBytesRead")
            withContext(Dispatchers.IO) {
                callback.onFailure("Downloaded file size mismatch. Please try again.")
            }
            return
        }

        withContext(Dispatchers.IO) {
            reportSuccess(callback)
        }
    } catch (e: IOException) {
        e.printStackTrace()
        withContext(Dispatchers.IO) {
            callback.onFailure(e.message ?: "Unknown error occurred")
        }
    } catch (e: Exception) {
        e.printStackTrace()
        withContext(Dispatchers.IO) {
            callback.onFailure("Unexpected error: ${e.message}")
        }
    }
}
