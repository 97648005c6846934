/*
 * Builds a Uri for a file. On Android N and later it returns a content Uri from FileProvider, with
 * the provider class's canonical name as the authority. On older versions it returns a plain file
 * Uri.
 */
package com.jalrilio.library.util

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

fun <T : FileProvider> getUriFromFile(context: Context, provider: T, file: File): Uri {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        val name = provider.javaClass.canonicalName!!
        FileProvider.getUriForFile(context, name, file)
    } else {
        Uri.fromFile(file)
    }
}
