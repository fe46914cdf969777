/*
 * The app's start: Robolectric stands in for the Android device and this class does a launcher's
 * part only. It places every widget that the manifest declares, prints each button's route, sends
 * one button's PendingIntent, shows the MainActivity that it opens, and saves a PNG of each widget
 * and of that activity under target/start/. Run it with the README's start command.
 */
package com.example.merlin_app_flutter

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import com.foyer.merlin.R
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics mode makes view.draw paint real pixels into the saved bitmaps.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    private val app = RuntimeEnvironment.getApplication()
    private val widgets = AppWidgetManager.getInstance(app)
    /**
     * Relative to the working directory; mkdirs creates the folder if it is missing.
     */
    private val out = File("target/start").apply { mkdirs() }

    /**
     * Width is fixed and height may grow only up to the given limit, so each image is as tall as
     * its content needs.
     */
    private fun savePng(view: View, name: String, width: Int, height: Int) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File(out, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  saved target/start/$name.png")
    }

    /**
     * Depth-first in child order; only leaf views with a click listener count, so a clickable
     * ViewGroup is never returned.
     */
    private fun buttons(view: View): List<View> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
        else listOfNotNull(view.takeIf { it.hasOnClickListeners() })

    @Test
    fun run() {
        // Restricted to this package, the query returns each receiver the manifest declares for
        // the widget update action.
        val update = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.packageName)
        var opened: Intent? = null
        for ((index, receiver) in app.packageManager.queryBroadcastReceivers(update, 0).withIndex()) {
            // Ids start at 1, one per provider.
            val id = index + 1
            val component = ComponentName(receiver.activityInfo.packageName, receiver.activityInfo.name)
            println("Placing widget $id: ${component.className}")
            shadowOf(widgets).bindAppWidgetId(id, component)
            // The provider is built by reflection with its no-argument constructor and called
            // directly; AppWidgetProvider.onReceive turns this update intent into onUpdate for the
            // one id in the extra.
            val provider = Class.forName(component.className).getDeclaredConstructor().newInstance() as BroadcastReceiver
            provider.onReceive(app, Intent(update).setComponent(component).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
            // The shadow manager returns the view built from the RemoteViews that the provider set
            // for this id.
            val view = shadowOf(widgets).getViewFor(id)
            for (button in buttons(view)) {
                button.performClick()
                val intent = shadowOf(app).nextStartedActivity
                println("  ${app.resources.getResourceEntryName(button.id)} -> ${intent.dataString}")
                // If several widgets had this button, the last one's intent is kept.
                if (button.id == R.id.qa_pdf_chat) opened = intent
            }
            savePng(view, component.className.substringAfterLast('.'), 1080, 600)
        }
        // setup runs the activity through create, start and resume with the clicked intent, so the
        // activity gets the route as its data.
        val activity = Robolectric.buildActivity(MainActivity::class.java, opened).setup().get()
        println("MainActivity opened by qa_pdf_chat shows: ${activity.findViewById<android.widget.TextView>(R.id.route)!!.text}")
        // The decor view covers the whole window, not only the content layout.
        savePng(activity.window.decorView, "MainActivity", 1080, 1920)
    }
}
