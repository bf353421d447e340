/*
 * Implements RewardedVideoDAO, holding the MyTrueTime it is constructed with.
 */
package pch.apps.pchslots.persistence.dao.rewards

import pch.apps.libraries.utils.time.MyTrueTime

class RewardedVideoDAOImpl(private val myTrueTime: MyTrueTime) : RewardedVideoDAO
