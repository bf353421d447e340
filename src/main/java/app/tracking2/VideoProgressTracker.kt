/*
 * Turns playback positions and player callbacks into events fanned out to every registered
 * Tracker. Flags make start, quartile, pause, resume, close, end, finish and complete fire at most
 * once per instance. Mute, unmute and click pass on every call. updateProgress works out progress
 * as position over duration and reports each whole second once. The quartile, midpoint and start
 * listener callbacks are empty, so those events come only from updateProgress.
 */
package app.tracking2

class VideoProgressTracker : AdEventListener {
    private var hasStarted = false
    private var reachedFirstQuartile = false
    private var reachedMidpoint = false
    private var reachedThirdQuartile = false
    private var completed = false
    /**
     * Neither paused nor resumed is ever reset, so only the first pause and the first resume are
     * passed on.
     */
    private var paused = false
    /**
     * onClose and onSkip share this flag, so whichever arrives first is the only one passed on.
     */
    private var closed = false
    private var reachedEnd = false
    private var finished = false
    private var resumed = false
    /**
     * A tracker added after an event has fired never receives that event.
     */
    private val trackers = mutableListOf<Tracker>()
    /**
     * Holds the whole seconds already passed to trackProgress.
     */
    private val trackedSeconds = hashSetOf<Long>()

    override fun onProgress(progress: Float) {}

    override fun onFinished() {
       if (!finished) {
            finished = true

            for (tracker in trackers) {
                tracker.onFinished()
            }
        }
    }

    override fun onTimeUpdate(duration: Long) {}

    override fun onMidpoint() {}

    override fun onPause() {
        if (!paused) {
            paused = true

            for (tracker in trackers) {
                tracker.onPause()
            }
        }
    }

    override fun onMute() {
        for (tracker in trackers) {
            tracker.onMute()
        }
    }

    override fun onUnmute() {
        for (tracker in trackers) {
            tracker.onUnmute()
        }
    }

    override fun onClick() {
        for (tracker in trackers) {
            tracker.onClick()
        }
    }

    override fun onThirdQuartile() {}

    override fun onResume() {
        if (!resumed) {
            resumed = true

            for (tracker: Tracker in trackers) {
                tracker.onResume()
            }
        }
    }

    override fun onClose() {
        if (!closed) {
            closed = true

            for (tracker: Tracker in trackers) {
                tracker.onClose()
            }
        }
    }

    override fun onFirstQuartile() {}

    override fun onSkip() {
        if (!closed) {
            closed = true

            for (tracker in trackers) {
                tracker.onSkip()
            }
        }
    }

    override fun onEnded() {
        if (!reachedEnd) {
            reachedEnd = true

            for (tracker in trackers) {
                tracker.onEnded()
            }
        }
    }

    override fun onStart() {}

    override fun onComplete() {
        if (!completed) {
            completed = true

            for (tracker in trackers) {
                tracker.onComplete()
            }
        }
    }

    /**
     * Nothing prevents duplicates, so a tracker added twice receives every event twice.
     */
    fun addTracker(tracker: Tracker) {
        trackers.add(tracker)
    }

    fun updateProgress(duration: Long, position: Long) {
        // A zero or negative duration returns before onStart and avoids dividing by zero, so no
        // events fire.
        if (duration <= 0) {
            return
        }

        // Integer division truncates, so 2999 ms reports second 2.
        val second = position / 1000
        val progress = position.toFloat() / duration

        if (!hasStarted) {
            hasStarted = true
            for (tracker in trackers) {
                tracker.onStart()
            }
        }

        // The thresholds are strict, so progress of exactly 0.25 does not fire. One call can pass
        // several thresholds: position 80000 with duration 100000 gives 0.8, which fires first
        // quartile, midpoint and third quartile in that order.
        if (!reachedFirstQuartile && progress > 0.25f) {
            reachedFirstQuartile = true
            for (tracker in trackers) {
                tracker.onFirstQuartile()
            }
        }

        if (!reachedMidpoint && progress > 0.5f) {
            reachedMidpoint = true
            for (tracker in trackers) {
                tracker.onMidpoint()
            }
        }

        if (!reachedThirdQuartile && progress > 0.75f) {
            reachedThirdQuartile = true
            for (tracker in trackers) {
                tracker.onThirdQuartile()
            }
        }

        // Seeking back to an already-reported second reports nothing. A jump forward reports only
        // the second it lands on.
        if (!trackedSeconds.contains(second)) {
            trackedSeconds.add(second)

            for(tracker in trackers) {
                tracker.trackProgress(second)
            }
        }
    }
}
