/*
 * Keeps three mutable, nullable strings: a license name, a license url and a source url.
 */
package collection

data class License(
        var licenseName: String?,
        var licenseUrl: String?,
        var sourceUrl: String?
)
