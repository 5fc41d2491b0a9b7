/*
 * Describes an uploaded media item with its station, categories, enclosures, flags, duration and
 * timestamps. Every property defaults to null, so an instance can be built from any subset of
 * fields. Dates stay as unparsed strings.
 */
package collection

data class Upload(val href : String? = null,
                  val id: Long? = null,
                  val station : String? = null,
                  val entity : String? = null,
                  val guid : String? = null,
                  val slug : String? = null,
                  val title: String? = null,
                  val description : String? = null,
                  val moderator  : String? = null,
                  val category: String? = null,
                  val subCategory: String? = null,
                  val enclosures : List<Enclosure>? = null,
                  val isAdFree : Boolean? = null,
                  val isOnline : Boolean? = null,
                  val postDate: String? = null,
                  val pullDate: String? = null,
                  val duration: Long? = null,
                  val modifytime: String? = null,
                  val expiry: String? = null )
