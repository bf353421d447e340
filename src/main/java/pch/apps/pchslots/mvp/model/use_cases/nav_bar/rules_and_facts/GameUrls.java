/*
 * Contract with three no-argument getters, each giving one page URL as a plain string.
 */
package pch.apps.pchslots.mvp.model.use_cases.nav_bar.rules_and_facts;

/** The legal pages of the game: official rules, sweepstakes facts and privacy policy. */
public interface GameUrls {

    String getFactsUrl();

    String getPrivacyPolicyUrl();

    String getRulesUrl();
}
