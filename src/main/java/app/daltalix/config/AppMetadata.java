/*
 * Holds one app's metadata as an immutable value and flattens it into an Android Parcel. The first
 * constructor builds instances locally: it validates appId, turns an empty appDimension into null,
 * and fixes enableMax to 0 and extraParams to null. The second constructor takes every field as
 * given, in field-number order. writeToParcel writes numbered records inside one enclosing record,
 * so field numbers and widths must stay in step with the code that reads the parcel back.
 */
package app.daltalix.config;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.service.ipc.Preconditions;
import parcel.ParcelWriter;
import parcelable.AbstractParcelable;

public final class AppMetadata extends AbstractParcelable {
    /**
     * Creator that the Parcelable machinery uses to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<AppMetadata> CREATOR = new AppMetadataCreator();
    public final String appId;
    public final String appDimension;
    public final String appVersion;
    public final long errorId;
    public final String domain;
    public final long spamLetterCount;
    public final long spamLetterRange;
    public final String errorMessagePattern;
    public final boolean arrayFieldMeta;
    public final boolean branchField;
    public final String appInstanceId;
    /**
     * Deprecated; the validating constructor always stores 0, so only the second constructor
     * carries another value, which is still written as field 13.
     */
    @Deprecated
    public final long enableMax;
    public final long aliases;
    public final int spamLetterThreshold;
    public final boolean debugEnabled;
    public final boolean force;
    public final String counterPrecondition;
    /**
     * A null value means unset and leaves field 21 out of the parcel.
     */
    public final Boolean enableMeasurement;
    public final long libraryVersion;
    /**
     * Raw list written with Parcel.writeStringList, so its elements must be strings; null omits
     * field 23.
     */
    public final List enableNumericLevels;
    public final String extraParams;
    public final String errorIdMd5;
    public final String appKeyVersion;
    public final String cancelAfterLongParam;

    public AppMetadata(String appId, String appDimension, String appVersion, long errorId, String domain,
            long spamLetterCount, long spamLetterRange, String errorMessagePattern, boolean arrayFieldMeta,
            boolean branchField, String appInstanceId, long aliases, int spamLetterThreshold, boolean debugEnabled,
            boolean force, String counterPrecondition, Boolean enableMeasurement, long libraryVersion,
            List enableNumericLevels, String errorIdMd5, String appKeyVersion, String cancelAfterLongParam) {
        // Validated by Preconditions.checkNotEmpty before any field is assigned; the second
        // constructor skips this check.
        Preconditions.checkNotEmpty(appId);
        this.appId = appId;
        // TextUtils.isEmpty is true for both null and "", so an empty dimension and a missing one
        // are stored and parcelled the same way.
        this.appDimension = !TextUtils.isEmpty(appDimension) ? appDimension : null;
        this.appVersion = appVersion;
        this.errorId = errorId;
        this.domain = domain;
        this.spamLetterCount = spamLetterCount;
        this.spamLetterRange = spamLetterRange;
        this.errorMessagePattern = errorMessagePattern;
        this.arrayFieldMeta = arrayFieldMeta;
        this.branchField = branchField;
        this.appInstanceId = appInstanceId;
        this.enableMax = 0L;
        this.aliases = aliases;
        this.spamLetterThreshold = spamLetterThreshold;
        this.debugEnabled = debugEnabled;
        this.force = force;
        this.counterPrecondition = counterPrecondition;
        this.enableMeasurement = enableMeasurement;
        this.libraryVersion = libraryVersion;
        this.enableNumericLevels = enableNumericLevels;
        // This constructor has no extraParams parameter, so locally built instances always write
        // field 24 with a null string.
        this.extraParams = null;
        this.errorIdMd5 = errorIdMd5;
        this.appKeyVersion = appKeyVersion;
        this.cancelAfterLongParam = cancelAfterLongParam;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Opens the enclosing record; its result r goes to the finishRecord call at the end, so
        // every field write must happen between the two.
        int r = ParcelWriter.printByteArray(parcel, 20293);
        ParcelWriter.storeStringInRecord(parcel, 2, this.appId);
        ParcelWriter.storeStringInRecord(parcel, 3, this.appDimension);
        ParcelWriter.storeStringInRecord(parcel, 4, this.appVersion);
        ParcelWriter.storeStringInRecord(parcel, 5, this.domain);
        // Each fixed-size field first passes its field number and the byte width of the next value
        // to storeLongInRecord: 8 before writeLong, 4 before writeInt. Changing a field's Java
        // type means changing both calls together.
        ParcelWriter.storeLongInRecord(parcel, 6, 8);
        parcel.writeLong(this.spamLetterCount);
        ParcelWriter.storeLongInRecord(parcel, 7, 8);
        parcel.writeLong(this.spamLetterRange);
        ParcelWriter.storeStringInRecord(parcel, 8, this.errorMessagePattern);
        ParcelWriter.storeLongInRecord(parcel, 9, 4);
        // Booleans are written as ints, 1 for true and 0 for false.
        parcel.writeInt(this.arrayFieldMeta ? 1 : 0);
        ParcelWriter.storeLongInRecord(parcel, 10, 4);
        parcel.writeInt(this.branchField ? 1 : 0);
        // errorId is written as field 11, after the two boolean fields, although it is declared
        // fourth.
        ParcelWriter.storeLongInRecord(parcel, 11, 8);
        parcel.writeLong(this.errorId);
        ParcelWriter.storeStringInRecord(parcel, 12, this.appInstanceId);
        ParcelWriter.storeLongInRecord(parcel, 13, 8);
        parcel.writeLong(this.enableMax);
        ParcelWriter.storeLongInRecord(parcel, 14, 8);
        parcel.writeLong(this.aliases);
        ParcelWriter.storeLongInRecord(parcel, 15, 4);
        parcel.writeInt(this.spamLetterThreshold);
        ParcelWriter.storeLongInRecord(parcel, 16, 4);
        parcel.writeInt(this.debugEnabled ? 1 : 0);
        // Field number 17 is skipped here, and 20 is skipped after 19; neither appears in this
        // layout.
        ParcelWriter.storeLongInRecord(parcel, 18, 4);
        parcel.writeInt(this.force ? 1 : 0);
        ParcelWriter.storeStringInRecord(parcel, 19, this.counterPrecondition);
        Boolean enableMeasurement = this.enableMeasurement;
        // When enableMeasurement is null nothing is written for field 21, so null is told apart
        // from false by the field's absence.
        if (enableMeasurement != null) {
            ParcelWriter.storeLongInRecord(parcel, 21, 4);
            parcel.writeInt(enableMeasurement.booleanValue() ? 1 : 0);
        }
        ParcelWriter.storeLongInRecord(parcel, 22, 8);
        parcel.writeLong(this.libraryVersion);
        List list = this.enableNumericLevels;
        if (list != null) {
            // The variable-length list gets its own nested record, opened and closed around
            // writeStringList, and is skipped entirely when null.
            int r2 = ParcelWriter.printByteArray(parcel, 23);
            parcel.writeStringList(list);
            ParcelWriter.finishRecord(parcel, r2);
        }
        ParcelWriter.storeStringInRecord(parcel, 24, this.extraParams);
        ParcelWriter.storeStringInRecord(parcel, 25, this.errorIdMd5);
        ParcelWriter.storeStringInRecord(parcel, 26, this.appKeyVersion);
        ParcelWriter.storeStringInRecord(parcel, 27, this.cancelAfterLongParam);
        ParcelWriter.finishRecord(parcel, r);
    }

    /**
     * Stores every argument as given, with no check or normalisation, so appDimension may be ""
     * and enableMax and extraParams keep the caller's values. Parameter order follows field
     * numbers 2 to 27 rather than the first constructor's order: domain comes before the two
     * counts and errorId follows branchField.
     */
    public AppMetadata(String appId, String appDimension, String appVersion, String domain, long spamLetterCount,
            long spamLetterRange, String errorMessagePattern, boolean arrayFieldMeta, boolean branchField,
            long errorId, String appInstanceId, long enableMax, long aliases, int spamLetterThreshold,
            boolean debugEnabled, boolean force, String counterPrecondition, Boolean enableMeasurement,
            long libraryVersion, ArrayList enableNumericLevels, String extraParams, String errorIdMd5,
            String appKeyVersion, String cancelAfterLongParam) {
        this.appId = appId;
        this.appDimension = appDimension;
        this.appVersion = appVersion;
        this.errorId = errorId;
        this.domain = domain;
        this.spamLetterCount = spamLetterCount;
        this.spamLetterRange = spamLetterRange;
        this.errorMessagePattern = errorMessagePattern;
        this.arrayFieldMeta = arrayFieldMeta;
        this.branchField = branchField;
        this.appInstanceId = appInstanceId;
        this.enableMax = enableMax;
        this.aliases = aliases;
        this.spamLetterThreshold = spamLetterThreshold;
        this.debugEnabled = debugEnabled;
        this.force = force;
        this.counterPrecondition = counterPrecondition;
        this.enableMeasurement = enableMeasurement;
        this.libraryVersion = libraryVersion;
        this.enableNumericLevels = enableNumericLevels;
        this.extraParams = extraParams;
        this.errorIdMd5 = errorIdMd5;
        this.appKeyVersion = appKeyVersion;
        this.cancelAfterLongParam = cancelAfterLongParam;
    }
}
