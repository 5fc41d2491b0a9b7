package collection

import android.os.Parcel
import android.os.Parcelable
import java.util.LinkedHashMap

data class CollectionImage(
        val alttext: String?,
        val srcTemplate: String?,
        val src: String?,
        val srcSet: List<SrcSet>?,
        val srcSetString: String?,
        val versions: Map<String, CollectionImageVersion>,
        val copyright: String?,
        val sourceUrl: String?,
        val license: CollectionImageLicense?) : Parcelable {

    companion object {
        @JvmField val CREATOR = CollectionImageCreator()
    }
    
    override fun describeContents(): Int = 0

    override fun toString(): String {
        return "CollectionImage(" +
                "alttext=$alttext, " +
                "srcTemplate=$srcTemplate, " +
                "src=$src, " +
                "srcSet=$srcSet, " +
                "srcSetString=$srcSetString, " +
                "versions=$versions, " +
                "copyright=$copyright, " +
                "sourceUrl=$sourceUrl, " +
                "license=$license)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(alttext)
        writeString(srcTemplate)
        writeString(src)
        // srcSet gets a presence flag and then a count, so null writes only 0 while an empty list
        // writes 1 then 0, and the reader keeps that distinction.
        if (srcSet == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(srcSet.size)
            for (d in srcSet) {
                d.writeToParcel(dest, flags)
            }
        }
        writeString(srcSetString)
        // versions has no presence flag because it is non-null; it is written as a count followed
        // by key and value pairs in the map's iteration order.
        writeInt(versions.size)
        for ((k,v) in versions) {
            writeString(k)
            v.writeToParcel(dest, flags)
        }
        writeString(copyright)
        writeString(sourceUrl)
        // license is a val, so the null check smart casts it and no !! is needed.
        if (license == null) {
            writeInt(0)
        } else {
            writeInt(1)
            license.writeToParcel(dest, flags)
        }
    }

    class CollectionImageCreator : Parcelable.Creator<CollectionImage> {

        /**
         * Each readInt here consumes the flag or count the writer put at that position; reading
         * one out of order shifts every later field.
         */
        override fun createFromParcel(parcel: Parcel) = parcel.run {
            CollectionImage(
                    alttext = readString(),
                    srcTemplate = readString(),
                    src = readString(),
                    srcSet = if (readInt() == 0) null
                    else readInt().let { size ->
                        ArrayList<SrcSet>(size).apply {
                            for (i in 0 until size) {
                                this += SrcSet.CREATOR.createFromParcel(this@run)
                            }
                        }
                    },
                    srcSetString = readString(),
                    versions = readInt().let { size ->
                        LinkedHashMap<String?, CollectionImageVersion>(size).apply {
                            for (i in 0 until size) {
                                this[readString()] = CollectionImageVersion.CREATOR.createFromParcel(this@run)
                            }
                        }
                    } as Map<String, CollectionImageVersion>,
                    copyright = readString(),
                    sourceUrl = readString(),
                    license = if (readInt() == 0) null
                    else CollectionImageLicense.CREATOR.createFromParcel(this))
        }

        override fun newArray(size: Int) = arrayOfNulls<CollectionImage>(size)
    }
}
