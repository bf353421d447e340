/*
 * Because the ordinal is what gets sent, the order of constants is part of the data. The first
 * constant is sent as 0, and inserting, removing or reordering constants changes the number of
 * every later one.
 */
package app.cache.media

/**
 * Kinds of client error; the server receives the ordinal.
 */
enum class ClientErrorType {
    HYPRErrorTypeUnspecified,
    HYPRErrorTypeJSONParsingFailure,
    HYPRErrorTypeJsonValidation,
    HYPRErrorTypeCacheJournal,
    HYPRErrorTypeFailureToLoad,
    HYPRErrorTypeVastCachingAssetError,
    HYPRErrorTypeVastPlayerError,
    HYPRErrorTypeSDKInternalError,
    HYPRErrorTypePostOfferQuestionsNotSupported,
    HYPRErrorInvalidEndpoint,
    HYPRErrorAdDisplay,
    HYPRErrorExitingAd,
    HYPRErrorCollectionTypeJavaScriptEvaluation
}
