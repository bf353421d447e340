/*
 * Presenter contract with a single reset of the header.
 */
package app.seltanex.header

/**
 * The presenter of the web traffic header.
 */
interface SeltaNexHeaderContract {
    fun resetHeader()
}
