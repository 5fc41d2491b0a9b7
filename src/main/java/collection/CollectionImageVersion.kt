/*
 * Wraps one nullable image source string so it can be written into an Android Parcel and rebuilt
 * from it through VersionCreator.
 */
package collection

import android.os.Parcel
import android.os.Parcelable

data class CollectionImageVersion(
    val src: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(src)
    }

    class VersionCreator : Parcelable.Creator<CollectionImageVersion> {
        override fun createFromParcel(parcel: Parcel): CollectionImageVersion {
            return CollectionImageVersion(parcel.readString())
        }
        override fun newArray(size: Int): Array<CollectionImageVersion?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CollectionImageVersion> = VersionCreator()
    }
}
