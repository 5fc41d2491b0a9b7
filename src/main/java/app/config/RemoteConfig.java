/*
 * Holds a tracking configuration parsed from JSON and moves it between a raw resource bundled per
 * session type, a file in the app's private files directory and this in-memory object. loadConfig
 * tries the stored file first and falls back to the bundled resource; save writes the root
 * document back to the same file path, and deleteStoredConfig removes it. The constructor
 * validates the JSON and fills defaults, so every instance has a configuration block and a tcf
 * block with a vendors key. getVendors and isAutomaticProcess read the tcf block on demand.
 */
package app.config;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class RemoteConfig
{
    /**
     * Subdirectory of getFilesDir used by save, loadStoredConfig and deleteStoredConfig; each file
     * name inside it is the session prefix plus FILE_NAME, so the two session types keep separate
     * files.
     */
    private static final String DIR = "daltalix";
    public static final String FILE_NAME = "config.dat";

    public final String configVersion;
    public final Long configTtl;
    public final int cacheTtl;
    public final int maxBulkEvents;
    public final int hashing;
    public final JSONObject activeEvents;
    public final JSONObject tcf;
    public final boolean offlineMode;
    /**
     * The full parsed document, kept so save and toString reproduce every key, including ones the
     * fields do not expose.
     */
    public final JSONObject root;

    public RemoteConfig( JSONObject root, SessionType sessionType ) throws JSONException
    {
        this.root = root;

        // SZM Session Tracking soll standardmäßig Offline sein
        final boolean isSzm = sessionType == SessionType.SZM;

        String formatVersion = root.optString( "formatVersion", "1.0.0" );
        // Defaults to 60 * 60 * 24 = 86400 when absent; cacheTtl uses the same default.
        this.configTtl = root.optLong( "configTtl", 60 * 60 * 24 );

        // getJSONObject throws JSONException when "configuration" or, below, "tcf" is missing, so
        // such documents never produce an instance; optional keys fall back to defaults instead.
        final JSONObject configuration = root.getJSONObject( "configuration" );
        final String configVersion = configuration.optString( "configVersion", "1.0" );
        final String privacySetting = configuration.optString( "privacySetting", "LIN" );
        final int hashing = configuration.optInt( "hashing", 0 );
        final int cacheTtl = configuration.optInt( "cache", 60 * 60 * 24 );
        final int maxBulkEvents = configuration.optInt( "maxBulkEvents", 50 );
        final JSONObject activeEvents = configuration.optJSONObject( "activeEvents" );
        final JSONObject tcf = configuration.getJSONObject( "tcf" );
        if( !tcf.has( "vendors" ) )
        {
            throw new JSONException( "TCF vendors are missing in configuration" );
        }
        // Only an explicit offlineMode key overrides the session default: with no key, an SZM
        // config is offline and an OEWA config is not.
        final boolean offlineMode = configuration.optBoolean( "offlineMode", isSzm );

        this.configVersion = configVersion;
        this.cacheTtl = cacheTtl;
        this.maxBulkEvents = maxBulkEvents;
        this.hashing = hashing;
        // Replaced by an empty object so callers can query activeEvents without a null check.
        this.activeEvents = activeEvents != null ? activeEvents : new JSONObject();
        this.offlineMode = offlineMode;
        this.tcf = tcf;
    }

    public static RemoteConfig parse( InputStream inputStream, SessionType sessionType ) throws JSONException
    {
        // The \A delimiter matches only at the start of input, so next() returns the whole stream
        // as one token; an empty stream makes Scanner throw NoSuchElementException, which reaches
        // the caller.
        final String json = new java.util.Scanner( inputStream ).useDelimiter( "\\A" ).next();
        // The cast fails with ClassCastException if the top-level value is not an object, e.g. a
        // JSON array.
        JSONObject root = (JSONObject) new JSONTokener( json ).nextValue();
        try
        {
            inputStream.close();
        }
        catch( Exception e )
        {
            // closing failures are ignored
        }

        return new RemoteConfig( root, sessionType );
    }

    @androidx.annotation.Nullable
    public static RemoteConfig loadRawConfig( Context ctx, SessionType sessionType )
    {
        RemoteConfig config;
        try
        {
            // A missing resource gives id 0, whose open throws; that and every parse or validation
            // error land in the catch below.
            config = parse( ctx.getResources().openRawResource( getRawResourceId( ctx, sessionType ) ), sessionType );
            return config;
        }
        catch( Exception e )
        {
            e.printStackTrace();
            return null;
        }
    }

    public static RemoteConfig loadConfig( Context ctx, SessionType sessionType )
    {
        try
        {
            // Any exception here, including the FileNotFoundException that loadStoredConfig throws
            // for every failure, triggers the fallback; the result can still be null when the
            // bundled resource is unusable too.
            return loadStoredConfig( ctx, sessionType );
        }
        catch( Exception e )
        {
            // no usable stored config, fall back to the bundled one
            return loadRawConfig( ctx, sessionType );
        }
    }

    /**
     * The resource name is the session's prefix followed by "daltalix_lib_config". getIdentifier
     * returns 0 when no such resource exists, and opening id 0 throws.
     */
    public static int getRawResourceId( Context ctx, SessionType sessionType )
    {
        return ctx.getResources().getIdentifier( ctx.getPackageName() + ":raw/" + SdkUtils.configPrefix( sessionType ) + "daltalix_lib_config", null, null );
    }

    @SuppressWarnings("ConstantConditions")
    public ArrayList<Integer> getVendors()
    {
        // A fresh list on each call, so callers may modify it; it stays empty when the vendors
        // entry is not an array.
        final ArrayList<Integer> vendors = new ArrayList<Integer>();

        final JSONArray vendorIds = tcf.optJSONArray( "vendors" );
        if( vendorIds == null )
        {
            return vendors;
        }

        try
        {
            for( int i = 0; i < vendorIds.length(); ++i )
            {
                vendors.add( vendorIds.getInt( i ) );
            }
        }
        catch( JSONException e )
        {
            // keeps the vendors read so far
        }
        return vendors;
    }

    /**
     * Writes to files/daltalix/<prefix>config.dat, the same path loadStoredConfig reads.
     */
    public void save( Application app, SessionType sessionType )
    {
        File dir = new File( app.getFilesDir(), DIR );
        if( !dir.exists() )
        {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        // Same name construction as loadStoredConfig and deleteStoredConfig, so a saved file is
        // found on the next load for the same session type.
        File file = new File( dir, SdkUtils.configPrefix( sessionType ) + FILE_NAME );

        if( root != null )
        {
            SdkUtils.saveFile( file, root.toString() );
        }
    }

    public static void deleteStoredConfig( Application app, SessionType sessionType )
    {
        File dir = new File( app.getFilesDir(), DIR );
        // Nothing is deleted when the directory was never created.
        if( dir.exists() )
        {
            File file = new File( dir, SdkUtils.configPrefix( sessionType ) + FILE_NAME );
            SdkUtils.deleteWithChecksum( file );
        }
    }

    public static RemoteConfig loadStoredConfig( Context ctx, SessionType sessionType ) throws FileNotFoundException
    {
        FileInputStream fileIn = null;
        File configFile = null;
        File dir = new File( ctx.getFilesDir(), DIR );
        try
        {
            configFile = new File( dir, SdkUtils.configPrefix( sessionType ) + FILE_NAME );
            fileIn = new FileInputStream( configFile );
            // Reads the whole file as one token; an empty file makes Scanner throw here, which
            // reaches the generic catch.
            final String json = new java.util.Scanner( fileIn ).useDelimiter( "\\A" ).next();

            // Parsed before the checksum test, so malformed JSON also ends in the generic catch.
            JSONObject root = (JSONObject) new JSONTokener( json ).nextValue();

            // an empty file or a failed checksum counts as no stored config
            if( json.length() > 0 )
            {
                if( SdkUtils.verifyChecksum( configFile, json ) )
                {
                    try
                    {
                        // Returning here still runs the finally block, which closes the stream.
                        return new RemoteConfig( root, sessionType );
                    }
                    catch( Exception e )
                    {
                        // invalid stored config
                    }
                }
            }
        }
        catch( FileNotFoundException fnfe )
        {
            // fallthrough
        }
        catch( Exception e )
        {
            // unreadable stored config
        }
        finally
        {
            if( fileIn != null ) try
            {
                fileIn.close();
            }
            catch( IOException ioe )
            {
                // closing failures are ignored
            }
        }
        // Reached on every failure path, so callers see one exception type whether the file was
        // missing, unreadable, malformed, unverified or rejected by the constructor.
        throw new FileNotFoundException();
    }

    public boolean isAutomaticProcess()
    {
        if( tcf == null )
        {
            return false;
        }
        try
        {
            // getBoolean also accepts the strings "true" and "false"; any other value or an absent
            // key yields false.
            return tcf.getBoolean( "automaticProcess" );
        }
        catch( JSONException e )
        {
            // missing or invalid flag
        }
        return false;
    }

    @Override
    public String toString()
    {
        // Prints the whole root document, not only the extracted fields.
        return root.toString();
    }
}
