/*
 * Counts down on the main looper: start schedules tick, which reports the remaining time as hours,
 * minutes and seconds and reposts itself until nothing is left, while stop cancels any pending
 * tick.
 */
package countdown

import android.os.Handler
import android.os.Looper
import org.joda.time.DateTime

/**
 * Counts down to [date]: every [interval] ms, on the main thread, [onTick] gets the hours, minutes
 * and seconds left (0, 0, 0 once the time is reached, after which it stops).
 */
class CountDownHelper(
    private val date: DateTime,
    private val interval: Long = 1000L,
    private val onTick: (Int, Int, Int) -> Unit
) {
    private val handler = Handler(Looper.getMainLooper())

    private val tick = object : Runnable {
        override fun run() {
            // A past date clamps to 0; for example, 3,725,000 ms left gives 3725 s, reported as 1,
            // 2, 5, and hours are not capped at 24.
            val left = maxOf(0L, date.millis - System.currentTimeMillis())
            val seconds = left / 1000
            onTick((seconds / 3600).toInt(), (seconds / 60 % 60).toInt(), (seconds % 60).toInt())
            if (left > 0) handler.postDelayed(this, interval)
        }
    }

    fun start() {
        // Removing first keeps repeated start calls from running two tick chains at once.
        handler.removeCallbacks(tick)
        handler.post(tick)
    }

    fun stop() {
        handler.removeCallbacks(tick)
    }
}
