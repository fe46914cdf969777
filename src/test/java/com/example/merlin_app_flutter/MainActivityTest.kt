package com.example.merlin_app_flutter

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.foyer.merlin.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private fun routeShownFor(intent: Intent): String =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
            .findViewById<TextView>(R.id.route)!!.text.toString()

    @Test
    fun showsTheRouteThatAWidgetButtonOpenedItWith() {
        val app = RuntimeEnvironment.getApplication()
        val manager = shadowOf(AppWidgetManager.getInstance(app))
        val widget = manager.getViewFor(manager.createWidget(QuickActionsWidgetProvider::class.java, R.layout.quick_actions_widget))
        widget.findViewById<View>(R.id.qa_pdf_chat)!!.performClick()

        assertEquals("pdf_chat", routeShownFor(shadowOf(app).nextStartedActivity))
        assertEquals("home", routeShownFor(Intent(app, MainActivity::class.java)))
    }
}
