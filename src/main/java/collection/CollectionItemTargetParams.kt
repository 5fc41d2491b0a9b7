/*
 * Holds the optional id, station, guid and program that belong to an item target, and writes them
 * to a Parcel that CollectionItemTarget embeds inside its own.
 */
package collection

import android.os.Parcel
import android.os.Parcelable

data class CollectionItemTargetParams (
	var id: Int?,
	var station: String?,
	var guid: String?,
	var program: String?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A 0 flag marks a missing id, and a 1 is followed by the id itself, so an id of 0 stays
        // distinct from null.
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id!!)
        }
        parcel.writeString(station)
        parcel.writeString(guid)
        parcel.writeString(program)
    }

    companion object CREATOR : Parcelable.Creator<CollectionItemTargetParams> {
        override fun createFromParcel(parcel: Parcel): CollectionItemTargetParams {
            return CollectionItemTargetParams(
                if (parcel.readInt() == 0) null else parcel.readInt(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CollectionItemTargetParams?> {
            return arrayOfNulls(size)
		}
	}
}
