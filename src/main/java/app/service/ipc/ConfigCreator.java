/*
 * Rebuilds a ServiceConfig from a parcel by walking tagged fields up to the end position returned
 * by ParcelReader.readHeader. Each field header picks which of the five values to read, and
 * unknown ids are skipped. Absent fields keep their 0 or false defaults. finishHeader is then
 * given that same end position.
 */
package app.service.ipc;

import android.os.Parcel;
import android.os.Parcelable;

import app.service.parcel.ParcelReader;

public final class ConfigCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int pos = ParcelReader.readHeader(parcel);

        int packageVersion = 0;
        int serviceVersion = 0;
        int apiVersion = 0;
        boolean initialData = false;
        boolean debugPhase = false;

        while (parcel.dataPosition() < pos) {
            int fieldHeader = parcel.readInt();

            // The char cast keeps only the low 16 bits as the field id, so a header of 0x00080004
            // selects id 4, serviceVersion.
            switch ((char) fieldHeader) {
                case 1:
                    packageVersion = ParcelReader.readIntField(parcel, fieldHeader);
                    continue;
                case 2:
                    initialData = ParcelReader.readBooleanField(parcel, fieldHeader);
                    continue;
                case 3:
                    debugPhase = ParcelReader.readBooleanField(parcel, fieldHeader);
                    continue;
                case 4:
                    serviceVersion = ParcelReader.readIntField(parcel, fieldHeader);
                    continue;
                case 5:
                    apiVersion = ParcelReader.readIntField(parcel, fieldHeader);
                    continue;
            }

            ParcelReader.skipField(parcel, fieldHeader);
        }

        ParcelReader.finishHeader(parcel, pos);

        // The parcel numbers its fields 1 to 5 in a different order, while the constructor takes
        // the three ints first and then both booleans.
        return new ServiceConfig(packageVersion, serviceVersion, apiVersion, initialData, debugPhase);
    }

    @Override
    public final Object[] newArray(int size) { return new ServiceConfig[size]; }
}
