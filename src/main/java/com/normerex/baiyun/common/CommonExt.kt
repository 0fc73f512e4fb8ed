package com.normerex.baiyun.common

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.normerex.baiyun.http.APIService
import com.normerex.baiyun.web.WebViewDetailActivity

/**
 * Opens url in the app's web screen.
 */
fun Context.startWeb(url: String) {
    startActivity(Intent(this, WebViewDetailActivity::class.java).putExtra("url", url))
}

@JvmName("startWebIn")
fun startWeb(context: Context, url: String) = context.startWeb(url)

/**
 * Opens url in the app's web screen under the given title.
 */
fun Context.startWeb2(url: String, title: String) {
    startActivity(
        Intent(this, WebViewDetailActivity::class.java).putExtra("url", url).putExtra("title", title)
    )
}

/**
 * Adds the session id to url while logged in, as APIService.appendToekn does.
 */
fun String.appendToekn(): String = APIService.appendToekn(this)

/**
 * A two-button dialog: each button closes it and then runs its callback.
 */
fun Fragment.showDialogSC(
    content: String,
    title: String,
    positiveText: String,
    positiveBack: () -> Unit,
    negativeText: String,
    negativeBack: () -> Unit = {}
) {
    AlertDialog.Builder(requireContext())
        .setTitle(title)
        .setMessage(content)
        .setPositiveButton(positiveText) { _, _ -> positiveBack() }
        .setNegativeButton(negativeText) { _, _ -> negativeBack() }
        .show()
}

fun showDialogSCNot(
    fragment: Fragment,
    content: String,
    title: String,
    positiveText: String,
    positiveBack: () -> Unit,
    negativeText: String,
    negativeBack: () -> Unit
) = fragment.showDialogSC(content, title, positiveText, positiveBack, negativeText, negativeBack)
