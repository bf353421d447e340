/*
 * Builds the data that the full-registration upgrade form starts from: the session's email and
 * names, the terms and privacy links from cached app-load configuration, the form version, and
 * fixed title and state lists for spinners. getInitData zips five sources, so it emits only after
 * each source has emitted, pairing their items in order. An error from any source ends the stream.
 */
package pch.apps.pchslots.mvp.model.use_cases.auth.registration

import pch.apps.pchslots.mvp.model.services.app_data.AppDataService
import pch.apps.pchslots.mvp.model.services.authenticate.SessionService
import pch.apps.pchslots.mvp.model.use_cases.auth.registration.model.InitFullRegUpgradeData
import pch.apps.pchslots.mvp.model.use_cases.auth.registration.model.SpinnerItem
import rx.Observable

class InitFullRegUpgradeUseCaseImpl(
    val sessionService: SessionService,
    val appDataService: AppDataService
) : InitFullRegUpgradeUseCase {

    /**
     * The form version is read when this method is called, not on subscription, because
     * Observable.just takes an already computed value. Since that source emits once, the zip emits
     * at most one result.
     */
    override fun getInitData(): Observable<InitFullRegUpgradeData> {
        // The lambda's username parameter receives the plain-credentials email. A null email
        // becomes an empty string when the data object is built.
        return Observable.zip(
            sessionService.getCredentials(SessionService.CredentialsType.PLAIN).map { creds -> creds.email }.toObservable(),
            sessionService.userFirstName.toObservable(),
            sessionService.getUserLastName().toObservable(),
            appDataService.getAppLoadManagerCached(),
            Observable.just(appDataService.getFullRegFormVersion())
        ) { username, fistName, lastName, appLoad, fullRegFormVersion ->
            val termsOfServiceUrl = appLoad.v26Config?._general?.termsOfUseURL.orEmpty()
            // A configuration with no v26Config or no _general section yields empty strings for
            // both links rather than nulls.
            val privacyPolicyUrl = appLoad.v26Config?._general?.privacyURL.orEmpty()
            // Both spinner lists are built again for every zipped emission, so each result gets
            // its own list instances.
            val titles = getTitles()
            val states = getStates()
            // Arguments are positional, so their order must match the InitFullRegUpgradeData
            // constructor.
            return@zip InitFullRegUpgradeData(
                username ?: "",
                fistName,
                lastName,
                termsOfServiceUrl,
                privacyPolicyUrl,
                titles,
                states,
                "PCHCOM",
                "BLINGO",
                fullRegFormVersion
            )
        }
    }

    /**
     * Index 0 is a prompt entry with no second value, so real titles start at index 1.
     */
    private fun getTitles(): List<SpinnerItem> {
        return mutableListOf(
            SpinnerItem("Title"),
            SpinnerItem("Mr."),
            SpinnerItem("Mrs."),
            SpinnerItem("Ms.")
        )
    }

    /**
     * The list holds 56 entries: the prompt at index 0, then 52 entries sorted by name (the 50
     * states plus District of Columbia and Puerto Rico), then 3 military entries. Every entry
     * after the prompt pairs a name with a two-letter code.
     */
    private fun getStates(): List<SpinnerItem> {
        val methodStates = mutableListOf<SpinnerItem>()
        // Placeholder entry, then the states, DC and Puerto Rico
        methodStates.add(SpinnerItem("State"))
        methodStates.add(SpinnerItem("Alabama", "AL"))
        methodStates.add(SpinnerItem("Alaska", "AK"))
        methodStates.add(SpinnerItem("Arizona", "AZ"))
        methodStates.add(SpinnerItem("Arkansas", "AR"))
        methodStates.add(SpinnerItem("California", "CA"))
        methodStates.add(SpinnerItem("Colorado", "CO"))
        methodStates.add(SpinnerItem("Connecticut", "CT"))
        methodStates.add(SpinnerItem("Delaware", "DE"))
        methodStates.add(SpinnerItem("District of Columbia", "DC"))
        methodStates.add(SpinnerItem("Florida", "FL"))
        methodStates.add(SpinnerItem("Georgia", "GA"))
        methodStates.add(SpinnerItem("Hawaii", "HI"))
        methodStates.add(SpinnerItem("Idaho", "ID"))
        methodStates.add(SpinnerItem("Illinois", "IL"))
        methodStates.add(SpinnerItem("Indiana", "IN"))
        methodStates.add(SpinnerItem("Iowa", "IA"))
        methodStates.add(SpinnerItem("Kansas", "KS"))
        methodStates.add(SpinnerItem("Kentucky", "KY"))
        methodStates.add(SpinnerItem("Louisiana", "LA"))
        methodStates.add(SpinnerItem("Maine", "ME"))
        methodStates.add(SpinnerItem("Maryland", "MD"))
        methodStates.add(SpinnerItem("Massachusetts", "MA"))
        methodStates.add(SpinnerItem("Michigan", "MI"))
        methodStates.add(SpinnerItem("Minnesota", "MN"))
        methodStates.add(SpinnerItem("Mississippi", "MS"))
        methodStates.add(SpinnerItem("Missouri", "MO"))
        methodStates.add(SpinnerItem("Montana", "MT"))
        methodStates.add(SpinnerItem("Nebraska", "NE"))
        methodStates.add(SpinnerItem("Nevada", "NV"))
        methodStates.add(SpinnerItem("New Hampshire", "NH"))
        methodStates.add(SpinnerItem("New Jersey", "NJ"))
        methodStates.add(SpinnerItem("New Mexico", "NM"))
        methodStates.add(SpinnerItem("New York", "NY"))
        methodStates.add(SpinnerItem("North Carolina", "NC"))
        methodStates.add(SpinnerItem("North Dakota", "ND"))
        methodStates.add(SpinnerItem("Ohio", "OH"))
        methodStates.add(SpinnerItem("Oklahoma", "OK"))
        methodStates.add(SpinnerItem("Oregon", "OR"))
        methodStates.add(SpinnerItem("Pennsylvania", "PA"))
        methodStates.add(SpinnerItem("Puerto Rico", "PR"))
        methodStates.add(SpinnerItem("Rhode Island", "RI"))
        methodStates.add(SpinnerItem("South Carolina", "SC"))
        methodStates.add(SpinnerItem("South Dakota", "SD"))
        methodStates.add(SpinnerItem("Tennessee", "TN"))
        methodStates.add(SpinnerItem("Texas", "TX"))
        methodStates.add(SpinnerItem("Utah", "UT"))
        methodStates.add(SpinnerItem("Vermont", "VT"))
        methodStates.add(SpinnerItem("Virginia", "VA"))
        methodStates.add(SpinnerItem("Washington", "WA"))
        methodStates.add(SpinnerItem("West Virginia", "WV"))
        methodStates.add(SpinnerItem("Wisconsin", "WI"))
        methodStates.add(SpinnerItem("Wyoming", "WY"))
        // APO/FPO military addresses
        methodStates.add(SpinnerItem("APO/FPO AA", "AA"))
        methodStates.add(SpinnerItem("APO/FPO AE", "AE"))
        methodStates.add(SpinnerItem("APO/FPO AP", "AP"))
        return methodStates
    }


}
