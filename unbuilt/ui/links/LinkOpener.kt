/*
 * Opens a URL in a Custom Tab or through UrlLauncher and returns whether it opened. A BooleanRef
 * starts true, and every failure path goes through reportFailure to showErrorToast, which clears
 * it, shows a toast and logs the error. The result reflects only failures reported before openUrl
 * returns.
 */
package ui.links

import launcher.UrlLauncher
import logging.Logger
import resources.StringRes

import android.content.ActivityNotFoundException
import android.content.Context
import android.net.Uri
import android.widget.Toast

import androidx.browser.customtabs.CustomTabsIntent

import kotlin.jvm.internal.Ref

object LinkOpener {
  /**
   * Binds the ref and context so the failure path can be passed to UrlLauncher as a plain function
   * reference.
   */
  private class LinkOpenErrorHandler(
    private val opened: Ref.BooleanRef,
    private val context: Context,
  ) {
    fun handleError(e: java.lang.Exception) {
      reportFailure(opened, context, e)
    }
  }

  private fun showErrorToast(opened: Ref.BooleanRef, context: Context, e: Exception) {
    opened.element = false
    // ActivityNotFoundException gets the no-app message; every other exception gets the generic
    // failure message.
    val error = if (e is ActivityNotFoundException) {
      context.getString(StringRes.no_app_for_link)
    } else {
      context.getString(StringRes.failed_to_open_link)
    }
    Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
    Logger.logError(error, e)
  }

  private fun reportFailure(opened: Ref.BooleanRef, context: Context, e: Exception) {
    showErrorToast(opened, context, e)
  }

  fun openUrl(context: Context, url: String, method: OpenLinkMethod): Boolean {
    val opened = Ref.BooleanRef()
    opened.element = true

    when (method) {
      OpenLinkMethod.IN_APP_BROWSER -> {
        val customTabsIntent = CustomTabsIntent.Builder().build()
        try {
          customTabsIntent.launchUrl(context, Uri.parse(url))
        } catch (e: ActivityNotFoundException) {
          reportFailure(opened, context, e)
        } catch (e: IllegalArgumentException) {
          reportFailure(opened, context, e)
        }
      }
      OpenLinkMethod.EXTERNAL_BROWSER,
      OpenLinkMethod.DEEP_LINK,
      -> {
        UrlLauncher.launch(context, url, LinkOpenErrorHandler(opened, context)::handleError)
      }
    }
    return opened.element
  }
}
