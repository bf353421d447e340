/*
 * Creates the app's object graphs when the process starts and acts as a registry of graphs that
 * screens and services build later, keyed by strings. Any context reaches the single instance
 * through getPchSlots, which casts the application context.
 */
package pch.apps.pchslots

import android.app.Application
import android.content.Context
import pch.apps.pchslots.dagger.components.BaseApplicationComponent
import pch.apps.pchslots.dagger.components.DaggerApplicationComponent
import pch.apps.pchslots.dagger.components.DaggerBaseApplicationComponent
import pch.apps.pchslots.dagger.modules.ApplicationModule
import pch.apps.pchslots.dagger.modules.DomainModule
import pch.apps.pchslots.dagger.modules.NetworkModule
import pch.apps.pchslots.dagger.modules.PersistenceModule
import pch.apps.pchslots.dagger.modules.StorageModule

/**
 * The application: builds the two app-wide graphs once, and keeps the graphs of the screens and
 * services under their keys so that a recreated screen finds its graph again.
 */
class PCHSlots : Application() {

    /**
     * Reading this lateinit property before onCreate has run throws; only onCreate assigns it.
     */
    lateinit var applicationComponent: BaseApplicationComponent
        private set

    /**
     * This map is not synchronized, and a key put twice keeps only the later graph.
     */
    private val components = HashMap<String, Any>()

    override fun onCreate() {
        super.onCreate()
        // The first graph is built before the second because the second takes it as a constructor
        // argument.
        val appGraph = DaggerApplicationComponent(ApplicationModule(this), StorageModule())
        applicationComponent = DaggerBaseApplicationComponent(NetworkModule(), PersistenceModule(), DomainModule(), appGraph)
    }

    fun putComponent(key: String, component: Any) {
        components[key] = component
    }

    /**
     * Returns null when nothing is stored under the key, including after removeComponent.
     */
    fun getComponent(key: String): Any? = components[key]

    fun removeComponent(key: String) {
        components.remove(key)
    }

    companion object {
        @JvmStatic
        fun getPchSlots(context: Context): PCHSlots = context.applicationContext as PCHSlots
    }
}
