/*
 * Carries an image license's name, url and value through an Android Parcel: writeToParcel writes
 * the three strings in a fixed order, and LicenseCreator, exposed as CREATOR, rebuilds an instance
 * by reading them back.
 */
package collection

import android.os.Parcel
import android.os.Parcelable

data class CollectionImageLicense(
    val name: String?,
    val url: String?,
    val value: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(url)
        dest.writeString(value)
    }

    class LicenseCreator : Parcelable.Creator<CollectionImageLicense> {
        override fun createFromParcel(parcel: Parcel): CollectionImageLicense {
            // The reads must follow the write order, name then url then value; reordering either
            // side would silently swap field contents.
            return CollectionImageLicense(parcel.readString(), parcel.readString(), parcel.readString())
        }
        override fun newArray(size: Int): Array<CollectionImageLicense?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CollectionImageLicense> = LicenseCreator()
    }
}
