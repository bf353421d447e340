/*
 * Contract that decides what follows a spin and answers once with an AfterSpinResult.
 */
package pch.apps.pchslots.mvp.model.use_cases.slot_machine

import io.reactivex.Single
import pch.apps.pchslots.mvp.model.services.tournament.model.SpinResult
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.model.AfterSpinData
import pch.apps.pchslots.mvp.model.use_cases.slot_machine.model.AfterSpinResult
import pch.apps.pchslots.persistence.dao.slot_machine.model.life_feed.LifeFeedManager

interface GetAfterSpinActionUseCase {
    /**
     * The signature allows a null spin result and a null life feed manager, so an implementation
     * must accept both.
     */
    fun getAfterSpinAction(result: SpinResult?, afterSpinData: AfterSpinData, actionName: String, slotsContentPath: String, isSweepstakesAvailable: Boolean, trackerIcons: List<String>, lifeFeedManager: LifeFeedManager?): Single<AfterSpinResult>
}

