/*
 * Groups a type, url and length, each nullable and defaulting to null, so any of them may be left
 * out.
 */
package collection

data class Enclosure(
        val type: String? = null,
        val url: String? = null,
        val length: Long? = null
)
