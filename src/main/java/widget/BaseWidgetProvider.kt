/*
 * Adapts the platform's widget update callback so that subclasses implement an onUpdate that also
 * receives the app's private widget_data preferences, opened again for each update.
 */
package widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.SharedPreferences

/**
 * App-widget provider that hands each update on with the app's widget data.
 */
abstract class BaseWidgetProvider : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Android keeps one SharedPreferences instance per name in a process, so reopening it on
        // every update costs little.
        val widgetData = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        onUpdate(context, appWidgetManager, appWidgetIds, widgetData)
    }

    abstract fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        widgetData: SharedPreferences
    )

    private companion object {
        const val PREFERENCES = "widget_data"
    }
}
