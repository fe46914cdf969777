/*
 * Places widgets through Robolectric's shadow AppWidgetManager, clicks buttons in the rendered
 * view and reads the activity intent each click started. It checks that every button opens
 * MainActivity with its deep-link URI as data. The last test checks that an update with an empty
 * id array leaves a placed widget's view unchanged.
 */
package com.example.merlin_app_flutter

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.view.View
import com.foyer.merlin.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetProvidersTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = shadowOf(AppWidgetManager.getInstance(app))

    /**
     * performClick fires the button's PendingIntent, and nextStartedActivity takes the oldest
     * started intent off the shadow application, so routes are read in click order.
     */
    private fun routeOf(widget: View, buttonId: Int): String {
        widget.findViewById<View>(buttonId)!!.performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ComponentName(app, MainActivity::class.java), started.component)
        return started.dataString!!
    }

    @Test
    fun quickActionsButtonsOpenTheirRoutes() {
        val widget = manager.getViewFor(manager.createWidget(QuickActionsWidgetProvider::class.java, R.layout.quick_actions_widget))
        assertEquals("merlin://normal_chat", routeOf(widget, R.id.qa_search_bar))
        assertEquals("merlin://pdf_chat", routeOf(widget, R.id.qa_pdf_chat))
        assertEquals("merlin://chatbots", routeOf(widget, R.id.qa_chatbots))
        assertEquals("merlin://image_chat_camera", routeOf(widget, R.id.qa_camera))
        assertEquals("merlin://image_chat_gallery", routeOf(widget, R.id.qa_gallery))
    }

    @Test
    fun searchWidgetButtonsOpenTheirRoutes() {
        val widget = manager.getViewFor(manager.createWidget(SearchWidgetProvider::class.java, R.layout.search_widget_layout))
        assertEquals("merlin://normal_chat", routeOf(widget, R.id.search_bar))
        assertEquals("merlin://image_chat_camera", routeOf(widget, R.id.camera_button))
    }

    @Test
    fun updateWithNoIdsChangesNothing() {
        // With views always recreated, any update of this widget would produce a new view object,
        // so assertSame shows that no update happened.
        manager.setAlwaysRecreateViewsDuringUpdate(true)
        val id = manager.createWidget(QuickActionsWidgetProvider::class.java, R.layout.quick_actions_widget)
        val before = manager.getViewFor(id)
        manager.getAppWidgetProviderFor(id).onUpdate(app, AppWidgetManager.getInstance(app), intArrayOf())
        assertSame(before, manager.getViewFor(id))
    }
}
