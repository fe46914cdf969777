package workflow

import logging.Logger
import workflowmodel.Workflow
import workflowmodel.WorkflowStep
import workflowmodel.WorkflowTriggerAction
import workflowmodel.WorkflowTriggerType

/**
 * Manages workflow step traversal.
 *
 * Maintains a current step pointer and navigation history. Navigation is
 * driven by trigger actions — the navigator does not fetch or transform steps.
 */
class WorkflowNavigator(private val workflow: Workflow) {

    /**
     * Starts on the workflow's initial step with empty history; currentStep is null if this id is
     * not a key in workflow.steps.
     */
    private var currentStepId: String = workflow.initialStepId
    /**
     * Stack of step ids left behind; the last element is the step back would return to.
     */
    private val stepHistory = ArrayDeque<String>()

    /** Whether there is a previous step the user can navigate back to. */
    val hasPreviousStep: Boolean get() = stepHistory.isNotEmpty()

    /** The step the user is currently on. */
    val currentStep: WorkflowStep? get() = workflow.steps[currentStepId]

    /** The step the user would return to on back. Null when history is empty. */
    val previousStep: WorkflowStep? get() = stepHistory.lastOrNull()?.let { workflow.steps[it] }

    /**
     * Removes the most recent entry from the step history and makes it the current step.
     * Returns the resulting current step, or null when history is empty or the step is missing.
     */
    fun popPreviousStep(): WorkflowStep? {
        if (stepHistory.isEmpty()) return null
        // The popped id becomes current even if the workflow has no such step, in which case
        // currentStep is null afterwards.
        val previousStepId = stepHistory.removeLast()
        currentStepId = previousStepId
        return workflow.steps[previousStepId]
    }
    /**
     * Resolves a trigger to its target step without mutating navigator state.
     *
     * Returns null when the trigger does not map to a navigate action or
     * when the target step is not found in the workflow.
     */
    fun resolveTriggerStep(componentId: String, triggerType: WorkflowTriggerType): WorkflowStep? {
        // Same lookup as navigateByTrigger, but silent and without touching current step or
        // history.
        val workflowStep = currentStep ?: return null
        // When several triggers match, the first in list order wins.
        val trigger = workflowStep.triggers.firstOrNull {
            it.componentId == componentId && it.type == triggerType
        } ?: return null
        val action = workflowStep.actions[trigger.actionId] ?: return null
        if (action !is WorkflowTriggerAction.Navigate) return null
        val targetStepId = action.stepId
        return workflow.steps[targetStepId]
    }

    /**
     * Looks up the trigger's action, resolves the target step id, and
     * navigates if it resolves. No-ops (returns null) if no matching
     * trigger is found, the action is not a navigate action, or the step
     * is missing.
     */
    fun navigateByTrigger(componentId: String, triggerType: WorkflowTriggerType): WorkflowStep? {
        val workflowStep = currentStep ?: return null
        val trigger = workflowStep.triggers.firstOrNull {
            it.componentId == componentId && it.type == triggerType
        } ?: run {
            Logger.error("No trigger found for componentId '$componentId' and type '$triggerType' in step '${workflowStep.id}'")
            return null
        }
        val action = workflowStep.actions[trigger.actionId] ?: run {
            Logger.error("No trigger action found for actionId '${trigger.actionId}' in step '${workflowStep.id}'")
            return null
        }
        if (action !is WorkflowTriggerAction.Navigate) {
            Logger.error("Unknown workflow trigger action type for actionId '${trigger.actionId}' — ignoring")
            return null
        }
        val targetStepId = action.stepId
        val nextWorkflowStep = workflow.steps[targetStepId]
        if (nextWorkflowStep == null) {
            Logger.error("Step '$targetStepId' not found in workflow '${workflow.id}'")
            return null
        }
        // Reached only once the target step exists, so a failed lookup leaves history and current
        // step unchanged; the old id is pushed before it is overwritten.
        stepHistory.addLast(currentStepId)
        currentStepId = targetStepId
        return nextWorkflowStep
    }
}
