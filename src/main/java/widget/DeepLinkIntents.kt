package widget

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Builds the PendingIntents that open an activity at a deep-link route.
 */
class DeepLinkIntents private constructor() {
    /**
     * The URI is the intent's data, so each route gets its own PendingIntent.
     */
    fun pendingIntentFor(context: Context, activityClass: Class<out Activity>, uri: Uri): PendingIntent {
        val intent = Intent(Intent.ACTION_VIEW, uri, context, activityClass)
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }

    companion object {
        val helper = DeepLinkIntents()
    }
}
