/*
 * Holds the content shown on the slots home page: texts, icon and banner URLs, and identifiers.
 */
package pch.apps.pchslots.persistence.dao.slot_machine.model

data class HomePageInfo(
  val actionPathName: String,
  val tournamentRulesUrl: String,
  val iconUrls: List<String>,
  val headerImageUrls: List<String>,
  val headerText: String,
  val newUserFooterText: String,
  val returningUserFooterText: String,
  var firstUnCompleteRound: Int,
  val slotHomeBanners: List<String>,
  val slotHome2MMBanner: String,
  val slotsEventBanner: String,
  val sweepsId: String,
  val baseUrl: String
)
