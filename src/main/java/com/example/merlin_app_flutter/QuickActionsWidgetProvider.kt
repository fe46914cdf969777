package com.example.merlin_app_flutter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.widget.RemoteViews

import com.foyer.merlin.R

import widget.BaseWidgetProvider
import widget.DeepLinkIntents

class QuickActionsWidgetProvider : BaseWidgetProvider() {
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        widgetData: SharedPreferences
    ) {
        // Each id gets its own freshly built RemoteViews, so every instance carries the full set
        // of click bindings; an empty id array leaves all widgets untouched.
        appWidgetIds.forEach { widgetId ->
            val views = RemoteViews(context.packageName, R.layout.quick_actions_widget)

            // Search bar → new chat
            views.setOnClickPendingIntent(
                R.id.qa_search_bar,
                DeepLinkIntents.helper.pendingIntentFor(
                    context,
                    MainActivity::class.java,
                    Uri.parse("merlin://normal_chat")
                )
            )

            // Feature buttons
            views.setOnClickPendingIntent(
                R.id.qa_pdf_chat,
                DeepLinkIntents.helper.pendingIntentFor(
                    context,
                    MainActivity::class.java,
                    Uri.parse("merlin://pdf_chat")
                )
            )
            views.setOnClickPendingIntent(
                R.id.qa_chatbots,
                DeepLinkIntents.helper.pendingIntentFor(
                    context,
                    MainActivity::class.java,
                    Uri.parse("merlin://chatbots")
                )
            )
            // Camera and gallery both lead to image chat, and the URI path is the only thing that
            // tells the two taps apart.
            views.setOnClickPendingIntent(
                R.id.qa_camera,
                DeepLinkIntents.helper.pendingIntentFor(
                    context,
                    MainActivity::class.java,
                    Uri.parse("merlin://image_chat_camera")
                )
            )
            views.setOnClickPendingIntent(
                R.id.qa_gallery,
                DeepLinkIntents.helper.pendingIntentFor(
                    context,
                    MainActivity::class.java,
                    Uri.parse("merlin://image_chat_gallery")
                )
            )

            // The bindings set above take effect only after this call, which replaces the whole
            // view set shown for this id.
            appWidgetManager.updateAppWidget(widgetId, views)
        }
    }
}
