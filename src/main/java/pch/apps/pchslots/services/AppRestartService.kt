/*
 * Runs on the IntentService worker thread for each intent it receives. It reads the
 * running-process list before stopping the timer service, then kills every process whose name
 * matches the package_name string. After a two-second pause it starts the package's launch intent,
 * and it ends by killing its own process.
 */
package pch.apps.pchslots.services

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.app.IntentService
import android.content.Intent
import android.os.Process
import pch.apps.pchslots.R
import pch.apps.pchslots.services.timer.TimerService

/**
 * Restarts the app: stops the timer service, kills the app's processes and relaunches its launcher activity.
 */
class AppRestartService : IntentService(AppRestartService::class.java.simpleName) {

    override fun onHandleIntent(intent: Intent?) {
        val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val runningAppProcesses = manager.runningAppProcesses

        stopService(Intent(this, TimerService::class.java))

        val runningProcesses = ArrayList<RunningAppProcessInfo>().also {
            // The match is exact, so only processes named exactly as the package_name resource are
            // killed.
            it += runningAppProcesses.filter { it.processName == getString(R.string.package_name) }
        }
        for (processInfo in runningProcesses) {
            Process.killProcess(processInfo.pid)
        }

        try {
            // If the pause is interrupted, the trace is printed and the relaunch still goes ahead.
            Thread.sleep(2000)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        val packageName = getString(R.string.package_name)
        val intentNew: Intent? = packageManager.getLaunchIntentForPackage(packageName)
        intentNew?.addCategory(Intent.CATEGORY_LAUNCHER)
        // When the package has no launch intent, nothing is started, but the service still stops
        // and kills its process.
        if (intentNew != null) {
            startActivity(intentNew)
        }
        stopSelf()
        Process.killProcess(Process.myPid())
    }

}
