/*
 * Holds optional progressive and HLS URI template strings.
 */
package collection

data class UriTemplates(val progressive: String? = null,
                        val hls: String? = null) {
    /**
     * Prints the name URITemplates.
     */
    override fun toString(): String {
        return "URITemplates(progressive=$progressive, hls=$hls)"
    }
}
