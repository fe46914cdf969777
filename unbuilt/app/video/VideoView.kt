/*
 * A video view that plays a Uri through PlayerEngine onto a TextureView and exposes the player to
 * a MediaController. When the TextureView's SurfaceTexture appears, the view wraps it in a Surface
 * and hands it to the player. It then opens the source, or, if the source is already prepared,
 * reapplies the saved position and play state. Once the source is prepared, the video size fixes
 * the texture's layout for FIT or FILL scaling. seekPosition and savedPlaying carry the position
 * and play flag across surface loss, restoreState and the time before preparing. openGeneration
 * drops callbacks from an open that has been superseded or released.
 */
package app.video

import util.Callback2
import android.content.Context
import android.graphics.SurfaceTexture
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.MediaController

/**
 * Video view built on a [TextureView]; it plays through [PlayerEngine]
 * and implements [MediaController.MediaPlayerControl].
 *
 * Design notes:
 * - The Surface lifecycle is managed through [TextureView.SurfaceTextureListener],
 *   and a generation counter keeps late callbacks from acting on stale state.
 */
class VideoView(
    context: Context,
    attrs: AttributeSet? = null,
    private val showControls: Boolean,
    private val audioEnabled: Boolean,
) : FrameLayout(context, attrs), MediaController.MediaPlayerControl {

    // ==================== Enum ====================

    enum class ScaleMode { FIT, FILL }

    // ==================== Immutable playback-state snapshot ====================

    /**
     * Immutable snapshot of the playback state.
     */
    class PlaybackState(val position: Int, val isPlaying: Boolean)

    // ==================== Internal components ====================

    private val textureView: TextureView = TextureView(context)
    /**
     * Built with audioEnabled and owned by this view; release() releases it.
     */
    private val player: PlayerEngine = PlayerEngine(context, audioEnabled)
    /**
     * Registered once, on the first available surface, and removed in release(); it recomputes the
     * texture size after every global layout pass.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { updateTextureLayout() }

    // ==================== State ====================

    private var controller: MediaController? = null
    private var surface: Surface? = null

    /**
     * Cleared by every new open, by setVideoUri and by release(); the MediaPlayerControl methods
     * touch the player only while it is true.
     */
    private var prepared = false
    private var released = false

    private var uri: Uri? = null
    private var videoWidth = 0
    private var videoHeight = 0
    private var scaleMode = ScaleMode.FIT
    private var firstFrameShown = false
    private var firstFrameListener: Callback2? = null

    /**
     * The position to apply once prepared or once the surface returns; it is also what
     * getCurrentPosition reports while not prepared.
     */
    private var seekPosition = 0
    /**
     * Whether playback should start after preparing or when the surface comes back.
     */
    private var savedPlaying = false
    private var layoutListenerAttached = false

    /**
     * Incremented by each openSource and by release(); open callbacks compare their captured value
     * against it and do nothing on a mismatch.
     */
    private var openGeneration = 0
    private var autoPlay = true

    // ==================== Init ====================

    init {
        setClipToPadding(true)
        setClipChildren(true)

        addView(textureView, LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT,
            Gravity.CENTER,
        ))

        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(st: SurfaceTexture, w: Int, h: Int) {
                // After release() a new surface is ignored, so the player is never reattached.
                if (released) return
                // Hand the old surface to the player
                val old = releaseSurface()
                // Any previous Surface is passed to setSurface before the new one is created and
                // attached.
                if (old != null) {
                    player.setSurface(old)
                }
                // Create the new surface
                surface = Surface(st)
                player.attachSurface(surface)
                if (!layoutListenerAttached) {
                    viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
                    layoutListenerAttached = true
                }
                // If prepared, the surface is returning after being destroyed, so the saved state
                // is reapplied instead of reopening. Otherwise this is the first surface, and the
                // source opens now if a uri is set.
                if (prepared) {
                    seekIfPrepared(seekPosition)
                    if (savedPlaying) start()
                    updateTextureLayout()
                } else {
                    openSource()
                }
            }

            override fun onSurfaceTextureDestroyed(st: SurfaceTexture): Boolean {
                val old = releaseSurface()
                if (!released) {
                    // The state is read before pause(), or savedPlaying would always be false.
                    // Both reads go to the player only while prepared.
                    savedPlaying = isPlaying
                    seekPosition = currentPosition
                    if (prepared) pause()
                    player.setSurface(old)
                }
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true
            }

            override fun onSurfaceTextureSizeChanged(st: SurfaceTexture, w: Int, h: Int) {
                updateTextureLayout()
            }

            override fun onSurfaceTextureUpdated(st: SurfaceTexture) {
                // Fires at most once per source, because setVideoUri resets firstFrameShown;
                // frames that arrive before prepared are ignored.
                if (!firstFrameShown && prepared) {
                    firstFrameShown = true
                    firstFrameListener?.invoke()
                }
            }
        }

        // The controller is always bound to this view, but it is anchored and enabled only when
        // showControls is true.
        val mediaController = MediaController(context)
        mediaController.setMediaPlayer(this)
        if (showControls) {
            mediaController.setAnchorView(this)
            mediaController.setEnabled(true)
        }
        controller = mediaController
        setOnClickListener { onViewClick(it) }
    }

    // ==================== Surface management ====================

    private fun releaseSurface(): Surface? {
        // The field is cleared before returning, so the same Surface is handed out only once.
        val s = surface
        surface = null
        return s
    }

    // ==================== Prepared callback ====================

    private fun onPlayerPrepared(width: Int, height: Int) {
        if (released) return
        prepared = true
        videoWidth = width
        videoHeight = height
        updateTextureLayout()
        // Restore the playback position from seekPosition
        if (seekPosition > 0) {
            // A positive seekPosition is a restored position; zero means a new video, which seeks
            // to 1 ms instead; negative values skip seeking.
            seekIfPrepared(seekPosition)
        } else if (seekPosition == 0) {
            // New video: seek to 1 ms
            seekIfPrepared(1)
        }
        // savedPlaying already follows autoPlay for a new video, and keeps a restored state.
        if (savedPlaying) start()
        // The controller is shown only when showControls is true.
        if (showControls) controller?.show()
    }

    // ==================== Layout sizing ====================

    private fun updateTextureLayout() {
        // Any zero dimension returns early, so the ratios below never divide by zero.
        if (released || width == 0 || height == 0 || videoWidth == 0 || videoHeight == 0) return
        val viewW = width
        val viewH = height
        val viewR = viewW.toFloat() / viewH
        val videoR = videoWidth.toFloat() / videoHeight

        val params = textureView.layoutParams as LayoutParams
        // Example: a 1000x500 view (ratio 2.0) and a 1920x1080 video (ratio ≈1.778), so videoR <
        // viewR. FIT gives height 500 and width 888, with bars at the sides. FILL gives width 1000
        // and height 562, and the overflow is cut by the clipping set in init.
        if (scaleMode == ScaleMode.FIT) {
            if (videoR > viewR) {
                params.width = viewW
                params.height = (viewW / videoR).toInt()
            } else {
                params.height = viewH
                params.width = (viewH * videoR).toInt()
            }
        } else {
            if (videoR > viewR) {
                params.height = viewH
                params.width = (viewH * videoR).toInt()
            } else {
                params.width = viewW
                params.height = (viewW / videoR).toInt()
            }
        }
        params.gravity = Gravity.CENTER
        // Reassigning layoutParams makes the new size take effect on the next layout.
        textureView.layoutParams = params
        textureView.visibility = View.VISIBLE
        textureView.alpha = 1f
        invalidate()
    }

    // ==================== Video source opening ====================

    private fun openSource() {
        // Does nothing until a uri exists; setVideoUri and onSurfaceTextureAvailable each call
        // this again in whichever order they come.
        if (released || uri == null) return
        // Each callback captures this value, so a later open or release() makes results from this
        // one stale.
        val gen = ++openGeneration
        prepared = false
        player.open(
            uri = uri!!,
            onPrepared = { w, h -> if (!released && gen == openGeneration) onPlayerPrepared(w, h) },
            onVideoSizeChanged = { w, h ->
                if (!released && gen == openGeneration) {
                    videoWidth = w
                    videoHeight = h
                    updateTextureLayout()
                }
            },
        )
    }

    private fun seekIfPrepared(position: Int) {
        // Seeks before preparing are dropped here; callers keep the target in seekPosition so
        // onPlayerPrepared applies it later.
        if (prepared && position >= 0) player.seekTo(position)
    }

    // ==================== Click handling ====================

    private fun onViewClick(v: View) {
        if (showControls) controller?.show()
    }

    // ==================== Playback state accessor ====================

    /**
     * Returns an immutable snapshot of the current playback state.
     * It stays safe to read after [release].
     */
    val playbackState: PlaybackState
        get() = PlaybackState(
            position = if (prepared) player.currentPosition else seekPosition,
            isPlaying = if (prepared) player.isPlaying else savedPlaying,
        )

    // ==================== Lifecycle ====================

    /**
     * Releases all resources. Do not use this VideoView afterwards.
     */
    fun release() {
        // Safe to call twice: later calls return at once.
        if (released) return
        released = true
        prepared = false
        // Invalidates any pending prepared or size callback from the current open.
        openGeneration++
        // Hide the controller and drop the reference
        controller?.hide()
        controller = null
        // Detach the surface
        player.detachSurface(releaseSurface())
        player.release()
        if (layoutListenerAttached) {
            viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
            layoutListenerAttached = false
        }
    }

    // ==================== Public API ====================

    fun setAutoPlay(autoPlay: Boolean) {
        this.autoPlay = autoPlay
    }

    fun setMuted(muted: Boolean) {
        if (!released) player.setMuted(muted)
    }

    fun setFirstFrameListener(listener: Callback2?) {
        this.firstFrameListener = listener
        // A late listener still hears about a frame that was already shown.
        if (firstFrameShown && listener != null) listener()
    }

    /**
     * Restores the playback state from a [PlaybackState].
     */
    fun restoreState(state: PlaybackState) {
        // Before preparing, this only stores the values for onPlayerPrepared or the next surface
        // to apply.
        seekPosition = state.position
        savedPlaying = state.isPlaying
        if (prepared) {
            seekIfPrepared(seekPosition)
            if (savedPlaying) start() else pause()
        }
    }

    fun setScaleMode(type: ScaleMode) {
        this.scaleMode = type
        updateTextureLayout()
    }

    /**
     * Sets the video source.
     */
    fun setVideoUri(uri: Uri) {
        // A new source starts from its beginning; a state restored before the first source stays.
        if (this.uri != null && this.uri != uri) seekPosition = 0
        this.uri = uri
        prepared = false
        firstFrameShown = false
        // The play flag takes autoPlay only when starting from 0, so a nonzero restored state
        // keeps its own flag.
        if (seekPosition == 0) savedPlaying = autoPlay
        // If the texture is not yet available, onSurfaceTextureAvailable opens the source later.
        if (textureView.isAvailable && !released) openSource()
    }

    /**
     * Resumes playback when autoPlay is true and the player is prepared but paused.
     */
    fun resumeIfAutoPlay() {
        if (prepared && !released && !player.isPlaying && autoPlay) {
            start()
        }
    }

    // ==================== MediaPlayerControl ====================

    override fun start() {
        if (prepared && !released) player.start()
    }

    override fun pause() {
        if (prepared && !released) player.pause()
    }

    /**
     * Reports 0 until prepared and after release.
     */
    override fun getDuration(): Int = if (prepared && !released) player.duration else 0

    override fun getCurrentPosition(): Int = if (prepared && !released) player.currentPosition else seekPosition

    override fun seekTo(pos: Int) {
        seekPosition = pos
        seekIfPrepared(pos)
    }

    override fun isPlaying(): Boolean = prepared && !released && player.isPlaying

    /**
     * Buffering is not tracked; the value is always 0.
     */
    override fun getBufferPercentage(): Int = 0

    override fun canPause(): Boolean = true
    override fun canSeekBackward(): Boolean = true
    override fun canSeekForward(): Boolean = true

    override fun getAudioSessionId(): Int {
        return player.audioSessionId
    }

    // ==================== View detachment ====================

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching releases the view for good; released is never reset, so a reattached view will
        // not open again.
        release()
    }
}
