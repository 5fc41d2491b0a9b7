/*
 * Pairs a nullable sophoraId with a nullable firstPublicationDate, which is stored as an unparsed
 * string.
 */
package collection

data class MetaInfo(
        var sophoraId: String?,
        var firstPublicationDate: String?
)
