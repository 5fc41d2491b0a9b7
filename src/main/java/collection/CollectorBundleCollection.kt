/*
 * Pairs a numeric collection id with its content and writes both to a Parcel: the id first, then
 * the content's own fields inline.
 */
package collection

import android.os.Parcel
import android.os.Parcelable

data class CollectorBundleCollection(
	@field:com.google.gson.annotations.SerializedName("id") var collectionId: Int,
	var content: CollectionContent
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(collectionId)
        // No presence flag is written because content is non-null, so createFromParcel reads the
        // content straight after the id.
        content.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<CollectorBundleCollection> {
        override fun createFromParcel(parcel: Parcel): CollectorBundleCollection {
            return CollectorBundleCollection(
                parcel.readInt(),
                CollectionContent.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<CollectorBundleCollection?> {
            return arrayOfNulls(size)
		}
	}
}
