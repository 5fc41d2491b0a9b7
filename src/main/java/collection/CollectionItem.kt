/*
 * Holds one collection entry and moves it through an Android Parcel and back. writeToParcel writes
 * each field in declaration order and puts a 0/1 presence flag before each nullable Int and nested
 * object. ItemCreator, published as CREATOR, reads exactly that sequence back, so both methods
 * must change together.
 */
package collection

import android.os.Parcel
import android.os.Parcelable

data class CollectionItem(
    var id: Int?,
    var postdate: String?,
    var target: CollectionItemTarget?,
    var content: CollectionItemContent?,
    var programTitle: String?,
    var playlistUniqueId: String?,
    var mCollectionId: Int?,
    var mSharingUrl: String?,
    var isPlaylistItem: Boolean
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A nullable Int is written as a flag, then the value: a null id writes only 0, while id 7
        // writes 1 and then 7.
        if (id == null) { dest.writeInt(0) } else { dest.writeInt(1); dest.writeInt(id!!) }
        dest.writeString(postdate)
        // Target and content write their own fields inline right after the flag, so their CREATORs
        // must consume them at this same position.
        if (target == null) { dest.writeInt(0) } else { dest.writeInt(1); target!!.writeToParcel(dest, flags) }
        if (content == null) { dest.writeInt(0) } else { dest.writeInt(1); content!!.writeToParcel(dest, flags) }
        dest.writeString(programTitle)
        dest.writeString(playlistUniqueId)
        if (mCollectionId == null) { dest.writeInt(0) } else { dest.writeInt(1); dest.writeInt(mCollectionId!!) }
        dest.writeString(mSharingUrl)
        // The Boolean is written as an Int, 1 for true and 0 for false, and any nonzero value is
        // read back as true.
        dest.writeInt(if (isPlaylistItem) 1 else 0)
    }

    class ItemCreator : Parcelable.Creator<CollectionItem> {
        override fun createFromParcel(parcel: Parcel): CollectionItem {
            return CollectionItem(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else CollectionItemTarget.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else CollectionItemContent.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readInt() != 0
            )
        }
        override fun newArray(size: Int): Array<CollectionItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CollectionItem> = ItemCreator()
    }
}
