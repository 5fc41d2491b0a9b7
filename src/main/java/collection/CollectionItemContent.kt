/*
 * Carries the display and playback details of one collection item and flattens them into an
 * Android Parcel. The parcel holds no field names, only a sequence of values, so writeToParcel and
 * CREATOR.createFromParcel must walk the fields in the same order. Strings are written directly
 * because Parcel accepts null strings. Every other nullable field is preceded by an int flag: 0
 * for null, 1 for present.
 */
package collection

import android.os.Parcel
import android.os.Parcelable

data class CollectionItemContent (
	var title: String?,
	var subtitle: String?,
	var expiry: String?,
	var airDate: String?,
	var niceTime: String?,
	var station: String?,
	var duration: Long?,
	var description: String?,
	var targetImage: TargetImage?,
	var programTitle: String?,
	var image: CollectionImage?,
	var type: String?,
	var useLiveStream: Boolean?,
	var slug: String?,
	var podcastSlug: String?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(expiry)
        parcel.writeString(airDate)
        parcel.writeString(niceTime)
        parcel.writeString(station)
        // A Long cannot be written as null, so the flag tells the reader whether a value follows;
        // a null duration writes only the 0.
        if (duration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(duration!!)
        }
        parcel.writeString(description)
        if (targetImage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested image writes its own fields inline right after the flag, and
            // createFromParcel reads them back from that same position through
            // TargetImage.createFromParcel.
            targetImage?.writeToParcel(parcel, flags)
        }
        parcel.writeString(programTitle)
        if (image == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            image?.writeToParcel(parcel, flags)
        }
        parcel.writeString(type)
        // The Boolean takes two ints: false writes 1 then 0, true writes 1 then 1, and null writes
        // just 0. The reader restores the value with != 0.
        if (useLiveStream == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (useLiveStream!!) 1 else 0)
        }
        parcel.writeString(slug)
        parcel.writeString(podcastSlug)
    }

    companion object CREATOR : Parcelable.Creator<CollectionItemContent> {
        override fun createFromParcel(parcel: Parcel): CollectionItemContent {
            // Arguments follow constructor order, which matches the write order above, so adding
            // or moving a field means changing both places together.
            return CollectionItemContent(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				if (parcel.readInt() == 0) null else parcel.readLong(),
				parcel.readString(),
				if (parcel.readInt() == 0) null else TargetImage.createFromParcel(parcel),
				parcel.readString(),
				if (parcel.readInt() == 0) null else CollectionImage.CREATOR.createFromParcel(parcel),
				parcel.readString(),
				if (parcel.readInt() == 0) null else parcel.readInt() != 0,
				parcel.readString(),
				parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CollectionItemContent?> {
            return arrayOfNulls(size)
		}
	}
}
