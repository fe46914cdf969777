/*
 * Turns a workflow screen into a screen configuration by pairing the caller's UI config with the
 * ScreenData that createScreenData builds. That method also works on its own.
 */
package workflow

import com.revenuecat.purchases.i_2
import com.revenuecat.purchases.v_2

import screenmodel.ScreenData
import workflowmodel.WorkflowScreen

/**
 * Maps [WorkflowScreen] objects to [i_2.a_2] instances.
 */
object ScreenMapper {

    /**
     * Creates a [i_2.a_2] from a [WorkflowScreen] and its
     * associated [v_2].
     */
    fun createScreenConfig(
        screen: WorkflowScreen,
        screenId: String,
        uiConfig: v_2
    ): i_2.a_2 {
        // The UI config is passed first and the screen data second. The screen's own
        // uiConfigIdentifier and uiConfigVersion are not compared with uiConfig here.
        return i_2.a_2(
            uiConfig,
            createScreenData(
                screen = screen,
                screenId = screenId
            )
        )
    }

    fun createScreenData(
        screen: WorkflowScreen,
        screenId: String
    ): ScreenData {
        // Only screenId comes from the caller, and every other field is read unchanged from the
        // screen. A field added to both types must also be copied here.
        return ScreenData(
            screenId = screenId,
            defaultLocaleIdentifier = screen.defaultLocaleIdentifier,
            localizedStrings = screen.localizedStrings,
            controlComponents = screen.controlComponents,
            selectInputComponents = screen.selectInputComponents,
            actionComponents = screen.actionComponents,
            uiStyles = screen.uiStyles,
            uiConfigIdentifier = screen.uiConfigIdentifier,
            uiConfigVersion = screen.uiConfigVersion,
            viewComponent = screen.viewComponent,
            customActions = screen.customActions,
            customVariables = screen.customVariables
        )
    }
}
