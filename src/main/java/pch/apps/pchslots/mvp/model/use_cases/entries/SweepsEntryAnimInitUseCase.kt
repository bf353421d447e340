/*
 * Declares a use case that builds one entry-animation Config from a path name and a game id.
 */
package pch.apps.pchslots.mvp.model.use_cases.entries

import rx.Single

interface SweepsEntryAnimInitUseCase {
    data class Config(val start: Int, val end: Int, val message: String,
                      val sweeps: List<Int>, val multiplier: String)

    fun execute(pathName: String, gameId: String) : Single<Config>
}
