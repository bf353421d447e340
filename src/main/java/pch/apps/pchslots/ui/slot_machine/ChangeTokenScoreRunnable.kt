/*
 * Counts the score panel up by value over five seconds, redrawing the counter every 100 ms. run
 * reads targetScore as the start, raises targetScore by value, and when the timer ends it writes
 * the exact total and calls manageSpin(true), which only syncs the counter.
 */
package pch.apps.pchslots.ui.slot_machine

import android.os.CountDownTimer
import android.widget.TextView
import pch.apps.libraries.ui.utils.StringUtils
import pch.apps.pchslots.R

class ChangeTokenScoreRunnable(private val scoreView: SlotMachineScorePanelView, private val value: Int) : Runnable {

    override fun run() {
        val startScore = scoreView.targetScore
        scoreView.score = startScore
        scoreView.targetScore = value + startScore

        object : CountDownTimer(5000, 100) {
            override fun onTick(millisUntilFinished: Long) {
                val duration = 5000L
                // percentage of the countdown already elapsed
                val progress = ((duration - millisUntilFinished) * 100 / duration).toInt()
                // Example: start 1000, value 200, 3000 ms left gives progress 40 and score 1080.
                scoreView.score = value * progress / 100 + startScore
                scoreView.findViewById<TextView>(R.id.counter)!!.setText(StringUtils.formatNumber(scoreView.score.toLong()))
            }

            override fun onFinish() {
                scoreView.score = value + startScore
                scoreView.findViewById<TextView>(R.id.counter)!!.setText(StringUtils.formatNumber(scoreView.score.toLong()))
                scoreView.manageSpin(true)
            }
        }.start()
    }
}
