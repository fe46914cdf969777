package app.richtext

/**
 * Tracks the current operational phase and dirty state of the editor.
 */
class PhaseState {
    var phase: Phase = Phase.Idle
        private set

    var hasPending: Boolean = false
        private set

    var dirty: Boolean = false
        private set

    fun setPhase(newPhase: Phase) {
        phase = newPhase
    }

    /** Revert to Idle phase. */
    fun resetPhase() {
        phase = Phase.Idle
    }

    fun setDirty(value: Boolean) {
        dirty = value
    }

    fun setHasPending(value: Boolean) {
        hasPending = value
    }

    val isManagingAnchors: Boolean get() = phase == Phase.ManagingAnchors
    val isImporting: Boolean get() = phase == Phase.Importing
    /**
     * Any phase other than Idle counts as busy.
     */
    val isBusy: Boolean get() = phase != Phase.Idle

    /**
     * Execute [block] with the phase set to [newPhase], restoring the
     * previous phase after the block completes (even on exception).
     */
    fun <T> runInPhase(newPhase: Phase, block: () -> T): T {
        // Restores the previous phase rather than Idle, so nested calls unwind correctly;
        // resetPhase always forces Idle.
        val prev = phase
        phase = newPhase
        return try {
            block()
        } finally {
            phase = prev
        }
    }
}
