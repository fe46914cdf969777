/*
 * Turns each kind of tracking data into the matching TrackingEvent subtype and passes it straight
 * to EventsManager.track, one event per call, with no filtering or batching here. Every record
 * method copies eventId, trackingId and createdAt unchanged from the data and adds the caller's
 * capture method. The remaining fields depend on the event kind.
 */
package tracking

import events.EventsManager
import trackingdata.ActionData
import trackingdata.BatchData
import trackingdata.CompletionData
import trackingdata.ComponentData
import trackingdata.FlowData
import trackingdata.InteractionData
import trackingdata.LifecycleData
import trackingdata.SessionData
import trackingdata.TransitionData

/**
 * Builds [TrackingEvent]s from tracking data and hands them to the [EventsManager].
 */
class EventRecorder(private val eventsManager: EventsManager) {

    // Convenience: default captureMethod = MANUAL.
    fun recordManual(data: ComponentData) = record(data, CaptureMethod.MANUAL)
    /**
     * Only component, batch, lifecycle, session and flow data have MANUAL shortcuts. Interaction,
     * transition, action and completion events must be given a capture method explicitly.
     */
    fun recordManualBatch(data: BatchData) = recordBatch(data, CaptureMethod.MANUAL)
    fun recordManualEvent(data: LifecycleData) = recordEvent(data, CaptureMethod.MANUAL)
    fun recordManualSession(data: SessionData) = recordSession(data, CaptureMethod.MANUAL)
    fun recordManualFlow(data: FlowData) = recordFlow(data, CaptureMethod.MANUAL)

    /**
     * Component, lifecycle, session and completion events are built from the same six data fields
     * plus the capture method. A new shared field therefore has to be added to each of those four
     * methods.
     */
    fun record(data: ComponentData, captureMethod: CaptureMethod) {
        eventsManager.track(data.let {
            TrackingEvent.Component(
                eventId = it.eventId,
                trackingId = it.trackingId,
                createdAt = it.createdAt,
                componentTypeKey = it.componentTypeKey,
                componentIdentifier = it.componentIdentifier,
                componentContainerId = it.componentContainerId,
                captureMethod = captureMethod
            )
        })
    }

    /**
     * Batch events never take a container id from the data: it is always set to null. The data's
     * component list is passed through as the batch contents.
     */
    fun recordBatch(data: BatchData, captureMethod: CaptureMethod) {
        eventsManager.track(data.let {
            TrackingEvent.Batch(
                eventId = it.eventId,
                trackingId = it.trackingId,
                createdAt = it.createdAt,
                batchId = it.batchId,
                componentContainerId = null,
                captureMethod = captureMethod,
                components = it.components
            )
        })
    }

    /**
     * Takes LifecycleData and emits a TrackingEvent.Lifecycle that has the same fields as a
     * component event.
     */
    fun recordEvent(data: LifecycleData, captureMethod: CaptureMethod) {
        eventsManager.track(data.let {
            TrackingEvent.Lifecycle(
                eventId = it.eventId,
                trackingId = it.trackingId,
                createdAt = it.createdAt,
                componentTypeKey = it.componentTypeKey,
                componentIdentifier = it.componentIdentifier,
                componentContainerId = it.componentContainerId,
                captureMethod = captureMethod
            )
        })
    }

    /**
     * Session events take the same component fields as component events, and no session-specific
     * field of SessionData is read here.
     */
    fun recordSession(data: SessionData, captureMethod: CaptureMethod) {
        eventsManager.track(data.let {
            TrackingEvent.Session(
                eventId = it.eventId,
                trackingId = it.trackingId,
                createdAt = it.createdAt,
                componentTypeKey = it.componentTypeKey,
                componentIdentifier = it.componentIdentifier,
                componentContainerId = it.componentContainerId,
                captureMethod = captureMethod
            )
        })
    }

    /**
     * Flow events carry no component fields. They take the session id, flow id, node id, node
     * instance id, node name and node type from the data.
     */
    fun recordFlow(data: FlowData, captureMethod: CaptureMethod) {
        eventsManager.track(data.let {
            TrackingEvent.Flow(
                eventId = it.eventId,
                trackingId = it.trackingId,
                createdAt = it.createdAt,
                sessionId = it.sessionId,
                flowId = it.flowId,
                nodeId = it.nodeId,
                nodeInstanceId = it.nodeInstanceId,
                nodeName = it.nodeName,
                nodeType = it.nodeType,
                captureMethod = captureMethod
            )
        })
    }

    /**
     * Interaction events are component events plus the data's interaction type.
     */
    fun recordInteraction(data: InteractionData, captureMethod: CaptureMethod) {
        eventsManager.track(data.let {
            TrackingEvent.Interaction(
                eventId = it.eventId,
                trackingId = it.trackingId,
                createdAt = it.createdAt,
                componentTypeKey = it.componentTypeKey,
                componentIdentifier = it.componentIdentifier,
                componentContainerId = it.componentContainerId,
                captureMethod = captureMethod,
                interactionType = it.interactionType,
            )
        })
    }

    /**
     * Transition events have no component fields. They record a waypoint id, the names of the
     * screens moved from and to, and the data's type.
     */
    fun recordTransition(data: TransitionData, captureMethod: CaptureMethod) {
        eventsManager.track(data.let {
            TrackingEvent.Transition(
                eventId = it.eventId,
                trackingId = it.trackingId,
                createdAt = it.createdAt,
                waypointId = it.waypointId,
                fromScreenName = it.fromScreenName,
                toScreenName = it.toScreenName,
                captureMethod = captureMethod,
                type = it.type
            )
        })
    }

    /**
     * Action events are component events plus the data's action type.
     */
    fun recordAction(data: ActionData, captureMethod: CaptureMethod) {
        eventsManager.track(data.let {
            TrackingEvent.Action(
                eventId = it.eventId,
                trackingId = it.trackingId,
                createdAt = it.createdAt,
                componentTypeKey = it.componentTypeKey,
                componentIdentifier = it.componentIdentifier,
                componentContainerId = it.componentContainerId,
                captureMethod = captureMethod,
                actionType = it.actionType
            )
        })
    }

    /**
     * Completion events carry only the shared component fields and the capture method, with
     * nothing specific to completion.
     */
    fun recordCompletion(data: CompletionData, captureMethod: CaptureMethod) {
        eventsManager.track(data.let {
            TrackingEvent.Completion(
                eventId = it.eventId,
                trackingId = it.trackingId,
                createdAt = it.createdAt,
                componentTypeKey = it.componentTypeKey,
                componentIdentifier = it.componentIdentifier,
                componentContainerId = it.componentContainerId,
                captureMethod = captureMethod
            )
        })
    }
}
