package com.example.merlin_app_flutter

import android.appwidget.AppWidgetManager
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
    @Test
    fun showsTheRouteThatAWidgetButtonOpenedItWith() {
        val app = RuntimeEnvironment.getApplication()
        val manager = shadowOf(AppWidgetManager.getInstance(app))
        val widget = manager.getViewFor(manager.createWidget(QuickActionsWidgetProvider::class.java, R.layout.quick_actions_widget))
        widget.findViewById<View>(R.id.qa_pdf_chat)!!.performClick()

        val activity = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("pdf_chat", activity.findViewById<TextView>(R.id.route)!!.text.toString())
    }
}
