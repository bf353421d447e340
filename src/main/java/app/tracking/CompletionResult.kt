/*
 * Outcome of a completion: success, or an error with code and message.
 */
package app.tracking

sealed class CompletionResult {
    object Success : CompletionResult()
    class Error(val code: Int, val message: String) : CompletionResult()
}
