/*
 * Makes an image source entry Parcelable so it can go into a Bundle or Intent. writeToParcel and
 * createFromParcel must keep the same field order: four nullable Longs, each with a presence flag,
 * and then two strings.
 */
package collection

import android.os.Parcel
import android.os.Parcelable

data class SrcSet(
    val width: Long?,
    val height: Long?,
    val quality: Long?,
    val resolution: Long?,
    val descriptor: String?,
    val src: String?
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each Long is written as 0 when null, or as 1 followed by its value; for example, width 640
     * and height null write 1, 640, 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (width == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(width)
        }
        if (height == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(height)
        }
        if (quality == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(quality)
        }
        if (resolution == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(resolution)
        }
        dest.writeString(descriptor)
        dest.writeString(src)
    }

    companion object CREATOR: Parcelable.Creator<SrcSet> {
        override fun createFromParcel(parcel: Parcel): SrcSet {
            // Arguments are evaluated in order, so each flag is read just before its value.
            return SrcSet(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SrcSet?> {
            return arrayOfNulls(size)
        }

    }

}
