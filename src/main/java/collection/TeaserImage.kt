/*
 * Holds a teaser image's text metadata, license, one chosen variant and a list of variants, all
 * mutable and nullable.
 */
package collection

data class TeaserImage(var alttext: String?,
                       var caption: String?,
                       var copyright: String?,
                       var license: License?,
                       var linkUrl: String?,
                       var variant: Image?,
                       var variants: List<Image>?) {
    /**
     * Lists every property in declaration order.
     */
    override fun toString(): String {
        return "TeaserImage(alttext=$alttext, caption=$caption, copyright=$copyright, license=$license, linkUrl=$linkUrl, variant=$variant, variants=$variants)"
    }
}
