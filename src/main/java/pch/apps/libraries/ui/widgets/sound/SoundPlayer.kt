package pch.apps.libraries.ui.widgets.sound

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaMetadataRetriever
import android.media.SoundPool
import android.os.SystemClock

/**
 * Plays the game's raw sound resources through one SoundPool. Sounds play only while the user's
 * setting is on and the player is active (screens deactivate it while they are in the background).
 */
class SoundPlayer(context: Context, private val controller: SoundPlayerController) {

    /**
     * Told once every sound of one loadSounds call has loaded; soundId is the id that call returned.
     */
    abstract class SoundPoolLoadListenerAdapter {
        abstract fun onLoadComplete(soundId: Int)
    }

    private class PendingLoad(val sampleIds: MutableSet<Int>, val listener: SoundPoolLoadListenerAdapter?)

    private val appContext = context.applicationContext
    private val soundPool: SoundPool = SoundPool.Builder()
        .setMaxStreams(MAX_STREAMS)
        .setAudioAttributes(AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build())
        .build()

    // raw resource id -> SoundPool sample id
    private val samples = HashMap<Int, Int>()
    private val loadedSamples = HashSet<Int>()
    // raw resource id -> streams started for it
    private val streams = HashMap<Int, MutableList<Int>>()
    // raw resource id -> uptime at which its last stream ends (a looped one: when stopped)
    private val playingUntil = HashMap<Int, Long>()
    // raw resource id -> length of the sound in ms (0 when it can't be read)
    private val durations = HashMap<Int, Long>()
    private val pendingLoads = HashMap<Int, PendingLoad>()
    // samples asked to play before they finished loading: sample id -> the play, made once loaded
    private val pendingPlays = HashMap<Int, () -> Unit>()
    private var nextLoadId = 1
    private var active = true

    init {
        soundPool.setOnLoadCompleteListener { _, sampleId, status ->
            if (status != 0) return@setOnLoadCompleteListener
            loadedSamples.add(sampleId)
            pendingPlays.remove(sampleId)?.invoke()
            val done = ArrayList<Int>()
            for ((loadId, pending) in pendingLoads) {
                pending.sampleIds.remove(sampleId)
                if (pending.sampleIds.isEmpty()) done.add(loadId)
            }
            done.forEach { pendingLoads.remove(it)?.listener?.onLoadComplete(it) }
        }
    }

    fun isSoundEnabled(): Boolean = controller.isSoundEnabled()

    /**
     * Flips the user's sound setting, stopping what plays when it turns off; returns the new value.
     */
    fun toggleSound(): Boolean {
        val enabled = !controller.isSoundEnabled()
        controller.setSoundEnabled(enabled)
        if (!enabled) stop()
        return enabled
    }

    /**
     * An inactive player keeps its sounds loaded but plays nothing and pauses what plays.
     */
    fun setActive(active: Boolean) {
        this.active = active
        if (active) soundPool.autoResume() else soundPool.autoPause()
    }

    fun pause() = setActive(false)

    fun resume() = setActive(true)

    fun load(resId: Int): Int = samples.getOrPut(resId) { soundPool.load(appContext, resId, 1) }

    /**
     * Loads the sounds not loaded yet. Returns 0 when all were loaded already (the listener is then
     * not called), else an id that the listener gets once they have all loaded.
     */
    fun loadSounds(resIds: IntArray, listener: SoundPoolLoadListenerAdapter?): Int {
        val waiting = HashSet<Int>()
        for (resId in resIds) {
            val sampleId = load(resId)
            if (!loadedSamples.contains(sampleId)) waiting.add(sampleId)
        }
        if (waiting.isEmpty()) return 0
        val loadId = nextLoadId++
        pendingLoads[loadId] = PendingLoad(waiting, listener)
        return loadId
    }

    fun play(resId: Int) = play(resId, 1f, 0)

    fun playLooped(resId: Int) = play(resId, 1f, -1)

    /**
     * Plays the sound unless the same sound is already playing.
     */
    fun playOnce(resId: Int) {
        if ((playingUntil[resId] ?: 0L) <= SystemClock.uptimeMillis()) play(resId)
    }

    fun getPlayRunnable(resId: Int, volume: Float): Runnable = Runnable { play(resId, volume, 0) }

    private fun canPlay() = active && controller.isSoundEnabled()

    private fun play(resId: Int, volume: Float, loop: Int) {
        if (!canPlay()) return
        val sampleId = load(resId)
        if (!loadedSamples.contains(sampleId)) {
            pendingPlays[sampleId] = { play(resId, volume, loop) }
            return
        }
        val streamId = soundPool.play(sampleId, volume, volume, 1, loop, 1f)
        if (streamId != 0) {
            streams.getOrPut(resId) { ArrayList() }.add(streamId)
            playingUntil[resId] = if (loop == 0) SystemClock.uptimeMillis() + duration(resId) else Long.MAX_VALUE
        }
    }

    private fun duration(resId: Int): Long = durations.getOrPut(resId) {
        val retriever = MediaMetadataRetriever()
        try {
            appContext.resources.openRawResourceFd(resId).use { retriever.setDataSource(it.fileDescriptor, it.startOffset, it.length) }
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: RuntimeException) {
            0L
        } finally {
            retriever.release()
        }
    }

    fun stop(resId: Int) {
        playingUntil.remove(resId)
        streams.remove(resId)?.forEach { soundPool.stop(it) }
    }

    fun stop() {
        streams.keys.toList().forEach { stop(it) }
    }

    fun stopSounds(resIds: IntArray) = resIds.forEach { stop(it) }

    fun muteSounds(resIds: IntArray) = resIds.forEach { resId -> streams[resId]?.forEach { soundPool.setVolume(it, 0f, 0f) } }

    fun unmuteSounds(resIds: IntArray) = resIds.forEach { resId -> streams[resId]?.forEach { soundPool.setVolume(it, 1f, 1f) } }

    /**
     * Stops and unloads the given sounds; they load again when next played.
     */
    fun releaseSounds(resIds: IntArray) {
        for (resId in resIds) {
            stop(resId)
            samples.remove(resId)?.let {
                soundPool.unload(it)
                loadedSamples.remove(it)
                pendingPlays.remove(it)
            }
        }
    }

    /**
     * Stops and unloads every sound; the player stays usable (it is shared by the whole app).
     */
    fun release() {
        releaseSounds(samples.keys.toIntArray())
        pendingLoads.clear()
    }

    companion object {
        private const val MAX_STREAMS = 8
    }
}
