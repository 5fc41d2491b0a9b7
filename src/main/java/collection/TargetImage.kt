package collection

import android.os.Parcel
import android.os.Parcelable

data class TargetImage(val src: String?,
                       val width: Long?,
                       val alttext: String?,
                       val copyright: String?,
                       val height: Long?
                             ) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(src)
        // A nullable Long cannot be written directly, so an int flag of 0 or 1 comes before it.
        if (width == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(width!!)
        }
        parcel.writeString(alttext)
        parcel.writeString(copyright)
        if (height == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(height!!)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the Creator by the name CREATOR; createFromParcel passes the Parcel to the
     * secondary constructor.
     */
    companion object CREATOR : Parcelable.Creator<TargetImage> {
        override fun createFromParcel(parcel: Parcel): TargetImage {
            return TargetImage(parcel)
        }

        override fun newArray(size: Int): Array<TargetImage?> {
            return arrayOfNulls(size)
        }
    }

}
