/*
 * Keeps a workflow manager, UI, checkpoint and audience configuration providers, a local rules
 * evaluator and an offerings function as private constructor state of a CheckpointResolver
 * implementation.
 */
package checkpoints

import audiences.AudiencesConfigProvider
import checkpointsconfig.CheckpointsConfigProvider
import rules.LocalRulesEvaluator
import uiconfig.UiConfigProvider
import workflows.WorkflowManager

internal class DefaultCheckpointResolver(
    private val workflowManager: WorkflowManager,
    private val uiConfigProvider: UiConfigProvider,
    private val checkpointsConfigProvider: CheckpointsConfigProvider,
    private val audiencesConfigProvider: AudiencesConfigProvider,
    private val localRulesEvaluator: LocalRulesEvaluator,
    private val getOfferings: Function1<*, *>,
) : CheckpointResolver {

    private companion object
}
