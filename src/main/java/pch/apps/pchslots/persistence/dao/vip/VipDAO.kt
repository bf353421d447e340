/*
 * Reads a user's VIP badge value and full VIP config, and records that the VIP alert was shown,
 * each as an RxJava Single or Completable for the given credentials.
 */
package pch.apps.pchslots.persistence.dao.vip

import io.reactivex.Completable
import io.reactivex.Single
import pch.apps.pchslots.mvp.model.services.authenticate.model.UserCredentials
import pch.apps.pchslots.persistence.dao.vip.model.VipConfig

interface VipDAO {
    fun getVipBadgeStatus(isCacheIgnored: Boolean, userCredentials: UserCredentials): Single<Int>
    fun getVipConfig(isCacheIgnored: Boolean, userCredentials: UserCredentials): Single<VipConfig>
    fun markAlertShown(userCredentials: UserCredentials): Completable
}

