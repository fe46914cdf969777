/*
 * Sets up the search home-screen widget. For each instance it inflates search_widget_layout and
 * binds the search bar and the camera button to MainActivity deep links built by
 * DeepLinkIntents.helper. It then pushes the result to AppWidgetManager.
 */
package com.example.merlin_app_flutter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.widget.RemoteViews

import com.foyer.merlin.R

import widget.BaseWidgetProvider
import widget.DeepLinkIntents

/**
 * Search widget:
 *   - Search pill (tap → new chat screen)
 *   - Camera button (tap → image-chat camera)
 */
class SearchWidgetProvider : BaseWidgetProvider() {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        widgetData: SharedPreferences
    ) {
        // A separate RemoteViews is built for each id, so every instance gets both click bindings;
        // with an empty id array nothing is updated.
        appWidgetIds.forEach { widgetId ->
            val views = RemoteViews(context.packageName, R.layout.search_widget_layout)

            // ── Search pill → open new chat ─────────────────────────────────────
            views.setOnClickPendingIntent(
                R.id.search_bar,
                DeepLinkIntents.helper.pendingIntentFor(
                    context,
                    MainActivity::class.java,
                    Uri.parse("merlin://normal_chat")
                )
            )

            // ── Camera button → image-chat camera ───────────────────────────────
            views.setOnClickPendingIntent(
                R.id.camera_button,
                DeepLinkIntents.helper.pendingIntentFor(
                    context,
                    MainActivity::class.java,
                    Uri.parse("merlin://image_chat_camera")
                )
            )

            // Until this call the click bindings exist only in the local RemoteViews; this call
            // replaces what the widget with this id shows.
            appWidgetManager.updateAppWidget(widgetId, views)
        }
    }
}
