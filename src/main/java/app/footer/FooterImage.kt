package app.footer

import java.io.Serializable

/**
 * An icon shown in the footer, with its size and optional link.
 */
data class FooterImage(val url: String, val height: Int, val width: Int, val link: String?) : Serializable
