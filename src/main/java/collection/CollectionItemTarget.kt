/*
 * Describes where a collection item points: a service name, an item type, a flag and optional
 * parameters. It writes them to a Parcel in the order createFromParcel reads them back, with an
 * int presence flag before each nullable non-String field.
 */
package collection

import android.os.Parcel
import android.os.Parcelable

data class CollectionItemTarget(
	var service: String?,
	var type: CollectionItemType?,
	var isGone: Boolean?,
	var params: CollectionItemTargetParams?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(service)
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The enum travels as its constant name. On read, valueOf throws if the name does not
            // match a CollectionItemType constant.
            parcel.writeString(type?.name)
        }
        if (isGone == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isGone!!) 1 else 0)
        }
        if (params == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Params write their own fields inline after the flag and are read back by
            // CollectionItemTargetParams.createFromParcel from the same position.
            params?.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<CollectionItemTarget> {
        override fun createFromParcel(parcel: Parcel): CollectionItemTarget {
            return CollectionItemTarget(
                parcel.readString(),
				if (parcel.readInt() == 0) null else CollectionItemType.valueOf(parcel.readString()!!),
				if (parcel.readInt() == 0) null else parcel.readInt() != 0,
				if (parcel.readInt() == 0) null else CollectionItemTargetParams.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<CollectionItemTarget?> {
            return arrayOfNulls(size)
		}
	}
}
