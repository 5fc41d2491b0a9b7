/*
 * Holds one video entry in which only title, id and isRelevantForQuote are required, and every
 * other field is nullable, including the nested TeaserImage and MetaInfo.
 */
package collection

/**
 * Every property is a var, so an instance can change after it is built; duration is an Int and
 * killDate stays a string.
 */
data class OnVideo(
        var title: String,
        var text: String?,
        var duration: Int?,
        var killDate: String?,
        var disablePreroll: Boolean?,
        var service: String?,
        var type: String?,
        var id: String,
        var isRelevantForQuote: Boolean,
        var path: String?,
        var category: String?,
        var source: String?,
        var teaserImage: TeaserImage?,
        var metaInfo: MetaInfo?,
        var linkText: String?,
        var linkUrl: String?
)
