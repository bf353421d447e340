/*
 * Immutable value that carries the name and email strings, two URL strings, two SpinnerItem option
 * lists, two opt-in strings and a FullRegFormVersion together as one object.
 */
package pch.apps.pchslots.mvp.model.use_cases.auth.registration.model

import pch.apps.pchslots.persistence.dao.app_data.model.FullRegFormVersion

data class InitFullRegUpgradeData(
    val plainEmail:          String,
    val firstName:           String,
    val lastName:            String,
    val termsOfUseUrl:       String,
    val privacyRulesUrl:     String,
    val titleList:           List<SpinnerItem>,
    val states:              List<SpinnerItem>,
    val optInPCH:            String,
    val optInSearchAndWin:   String,
    val fullRegFormVersion:  FullRegFormVersion
)
