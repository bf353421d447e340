/*
 * Holds the privacy URL and a rules URL joined from two parts at construction; the facts URL is
 * the rules URL with the FACTS fragment appended, built with a new StringBuilder on every call.
 */
package pch.apps.pchslots.mvp.model.use_cases.nav_bar.rules_and_facts;

import util.text.builders.MessageBuilders;

public class GameUrlsImpl implements GameUrls {

    public static final String FACTS = "#facts";

    public String mPrivacyUrl;
    public String mRulesUrl;

    public GameUrlsImpl(String privacyUrl, String rulesUrlPart1, String rulesUrlPart2) {
        mPrivacyUrl = privacyUrl;
        mRulesUrl = MessageBuilders.concatStrings(rulesUrlPart1, rulesUrlPart2);
    }

    @Override
    public String getFactsUrl() {
        return MessageBuilders.appendTwoStrings(new StringBuilder(), mRulesUrl, FACTS);
    }

    @Override
    public String getPrivacyPolicyUrl() {
        return mPrivacyUrl;
    }

    @Override
    public String getRulesUrl() {
        return mRulesUrl;
    }

}
