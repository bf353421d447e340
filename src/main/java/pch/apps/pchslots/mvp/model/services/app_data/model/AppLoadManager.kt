/*
 * Holds the latest app-load answer and indexes it for lookup. init takes an AppLoadResult,
 * remembers the previous app id, rebuilds both content maps and the screen map from scratch, and
 * flags the data as updated. Every other member only reads gameData or the maps. Most getters walk
 * gameData through _appData and _v26_Config and yield null when any step is missing, while
 * mandatePasswordUrl, upgradeDialogData and slotCPs substitute empty defaults.
 */
package pch.apps.pchslots.mvp.model.services.app_data.model

import pch.apps.pchslots.persistence.dao.app_data.model.PCHRewardsConfiguration
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Action
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.AppLoadResult
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.Content
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.GameData
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.v26.Screen
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.v26.UpgradeLogic
import pch.apps.pchslots.persistence.dao.app_data.model.app_load.v26.V26Config
import rx.Observable

/**
 * The app data of the day (one shared instance): the last game/load answer with its content paths
 * and screens indexed by name. [init] replaces it; the app id it held before stays in [oldAppId].
 */
class AppLoadManager {

    /**
     * Null until the first init, which is why every derived getter uses safe calls.
     */
    var gameData: GameData? = null
        private set

    var appId: String? = null
        private set

    /**
     * Taken from appId at the start of init, so comparing it with appId shows whether the latest
     * load changed the app id.
     */
    var oldAppId: String? = null
        private set

    /** False when the data was only revalidated, true after a fresh load. */
    var updatedData: Boolean = false

    /** Content path name -> content path. */
    var mapContent: MutableMap<String, Content> = HashMap()
        private set

    /** Content path name -> its actions. */
    var contentMap: MutableMap<String, List<Action>> = HashMap()
        private set

    /** Screen name (e.g. "SLOTS") -> screen. */
    var screensMap: MutableMap<String, Screen> = HashMap()
        private set

    /**
     * Every derived getter below goes through this chain, so a missing _appData or _v26_Config
     * makes them all null or default.
     */
    val v26Config: V26Config?
        get() = gameData?._appData?._v26_Config

    val baseUrl: String?
        get() = gameData?._appData?.baseUrl

    val midtierUrls: Map<String, String>?
        get() = gameData?._appData?.midtierUrls

    /**
     * Never null: a missing URL becomes the empty string.
     */
    val mandatePasswordUrl: String
        get() = gameData?._appData?.mandatePasswordUrl.orEmpty()

    val pchRewardsConfiguration: PCHRewardsConfiguration?
        get() = v26Config?.pchRewardsConfiguration

    /** The lowest app version that may run, and the newest one. */
    val requiredVersion: String?
        get() = v26Config?.upgradeLogic?.requiredVersion

    val currentVersion: String?
        get() = v26Config?.upgradeLogic?.currentVersion

    /**
     * Never null: without upgrade logic, an UpgradeLogic with both values null is returned.
     */
    val upgradeDialogData: UpgradeLogic
        get() = v26Config?.upgradeLogic ?: UpgradeLogic(null, null)

    /**
     * The raw list in server order; getSweepMileStone counts over it rather than over mapContent,
     * so entries sharing a name are each counted.
     */
    val contentList: List<Content>?
        get() = gameData?._content

    /** The screen of the slots tournament. */
    val slotsScreen: Screen?
        get() = screensMap["SLOTS"]

    /** The content paths the SLOTS screen starts. */
    val slotCPs: List<String>
        get() = screensMap["SLOTS"]?._content?._items?.map { it._actionPath } ?: emptyList()

    /** The sweepstakes paths the user has completed, [currentPathName] counted as completed now. */
    fun getSweepMileStone(currentPathName: String): Observable<Int> = Observable.fromCallable {
        // Counted when subscribed (fromCallable), so the result reflects the latest init. For
        // example, two Sweepstakes paths with status 3 plus the current path at status 1 give 3. A
        // non-Sweepstakes path named currentPathName is not counted, and a missing content list
        // gives 0.
        contentList.orEmpty().count {
            it._pch_app_content_path_type == "Sweepstakes" && (it._status == 3 || it._name == currentPathName)
        }
    }

    fun init(appLoadResult: AppLoadResult) {
        // Must run before appId is replaced; otherwise oldAppId would end up equal to the new id.
        oldAppId = appId
        gameData = appLoadResult._gameData
        appId = gameData?._appData?._appId
        // New maps are assigned instead of calling clear(), so maps handed out earlier keep the
        // previous load's entries.
        mapContent = HashMap()
        contentMap = HashMap()
        gameData?._content?.forEach {
            // Content sharing a name overwrites the earlier entry in both maps, so the last one
            // wins.
            mapContent[it._name] = it
            contentMap[it._name] = it._actions
        }
        screensMap = HashMap()
        // This runs after gameData is set, because v26Config reads it; a duplicate screen name
        // keeps the last screen.
        v26Config?.screens?.forEach { screensMap[it._name] = it }
        // init always sets this to true; nothing in this class sets it back to false.
        updatedData = true
    }
}
