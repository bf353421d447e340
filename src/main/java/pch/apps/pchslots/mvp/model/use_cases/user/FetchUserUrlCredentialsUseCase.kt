/*
 * Contract giving, as a property stream, a map from placeholder names to the user's values.
 */
package pch.apps.pchslots.mvp.model.use_cases.user

import java.util.HashMap
import rx.Observable

/** The user's values that URL credentials placeholders are filled with. */
interface FetchUserUrlCredentialsUseCase {
    val userUrlCredentials: Observable<HashMap<String, String>>
}
