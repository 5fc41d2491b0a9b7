/*
 * Carries a titled collection with an optional image, a layout string and a list of items, and
 * lets it cross process boundaries as an Android Parcelable. writeToParcel and
 * CollectionContentCreator.createFromParcel must handle the fields in the same order, so any field
 * added or moved has to change on both sides together.
 */
package collection

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CollectionContent(
        var title: String?,
        @field:SerializedName("keyword") var subtitle: String?,
        var description: String?,
        var image: CollectionImage?,
        var layout: String?,
        var items: List<CollectionItem>) : Parcelable {

        companion object {
            @JvmField val CREATOR = CollectionContentCreator()
        }

        override fun toString(): String {
            return "BundleCollectionContent(" +
                    "title=$title, " +
                    "subtitle=$subtitle, " +
                    "description=$description, " +
                    "image=$image, " +
                    "layout=$layout, " +
                    "items=$items)"
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
                writeString(title)
                writeString(subtitle)
                writeString(description)
                // A 0 or 1 flag comes before the image so the reader knows whether an image
                // follows; image is a var, so it needs !! because it cannot be smart cast.
                if (image == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    image!!.writeToParcel(this, flags)
                }
                writeString(layout)
                // Items go out as a count and then each item, e.g. two items give 2, item, item,
                // and the reader preallocates and reads exactly that many.
                writeInt(items.size)
                for (item in items) {
                    item.writeToParcel(this, flags)
                }
            }

        class CollectionContentCreator : Parcelable.Creator<CollectionContent> {

            override fun createFromParcel(parcel: Parcel): CollectionContent = parcel.run {
                CollectionContent(
                        title = readString(),
                        subtitle = readString(),
                        description = readString(),
                        image = if (readInt() == 0) null
                        else CollectionImage.CREATOR.createFromParcel(this),
                        layout = readString(),
                        items = readInt().let { size ->
                            ArrayList<CollectionItem>(size).apply {
                                for (i in 0 until size) {
                                    this += CollectionItem.CREATOR.createFromParcel(this@run)
                                }
                            }
                        })
            }

            override fun newArray(size: Int) = arrayOfNulls<CollectionContent>(size)
        }
}
