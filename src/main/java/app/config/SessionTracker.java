/*
 * Shared tracking machinery for the per-type session trackers: static state holds the application,
 * one background HandlerThread, a dispatcher and the activity lifecycle callbacks, while each
 * subclass instance owns its own Tracker. startSession must run first: it stores the application,
 * registers the callbacks, creates or revalidates the Tracker, starts the thread and queues the
 * session work. After that, the callbacks count visible activities to detect when the app enters
 * or leaves the foreground, queueing tasks on every active session and posting start or stop tasks
 * to the thread. Activities recreated for a configuration change are kept out of that count.
 */
package app.config;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import at.orf.news.NewsApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class SessionTracker
{
    /**
     * Cleared on the first counted activity start, so the QueueTask batch runs once per process,
     * not once per foreground entry.
     */
    public static boolean firstStart = true;

    /** Turns on the tracker's debug logging. */
    public static boolean debugLogging = false;

    /**
     * Set by the first startSession only; later calls keep the first application. The start, stop
     * and send tasks read it from here.
     */
    public static Application application;

    public Tracker session;

    /**
     * Number of started activities that were not recreated for a configuration change; 0 means the
     * app is in the background. Only the lifecycle callbacks change it.
     */
    public static int activityCount = 0;

    /**
     * A type counts as active once its tracker holds a Tracker object, even before that Tracker
     * reports started; the list is always ordered SZM then OEWA.
     */
    public static ArrayList<SessionType> getActiveSessionTypes()
    {
        ArrayList<SessionType> types = new ArrayList<SessionType>();

        if( SzmSessionTracker.getInstance().session != null )
        {
            types.add( SessionType.SZM );
        }
        if( OewaSessionTracker.getInstance().session != null )
        {
            types.add( SessionType.OEWA );
        }

        return types;
    }

    /**
     * Any value other than OEWA, including null, maps to the SZM tracker.
     */
    public static SessionTracker getTrackerFor( SessionType type )
    {
        if( type == SessionType.OEWA )
        {
            return OewaSessionTracker.getInstance();
        }
        return SzmSessionTracker.getInstance();
    }

    public static TrackingThread thread;

    /**
     * Configuration changes that mark an activity as recreated: the stop and restart they cause
     * are left out of activityCount.
     */
    public static final int[] configChangeFlags = {ActivityInfo.CONFIG_NAVIGATION, ActivityInfo.CONFIG_ORIENTATION};
    /**
     * Keeps a list of currently custom tracked activities. Only {@link #configChangeFlags} will be tracked.
     */
    public static final List activities = Collections.synchronizedList( new ArrayList() );

    @androidx.annotation.NonNull
    public static TrackingThread getThread()
    {
        if( thread == null )
        {
            thread = new TrackingThread( "TrackingThread" );
        }
        return thread;
    }

    /**
     * <p>Enqueues a task on the tracking thread.</p>
     */
    public synchronized static void post( SafeTask task )
    {
        // The class lock serializes concurrent posts, including the lazy creation in getThread
        // they trigger.
        getThread().post( task );
    }

    /**
     * <p>Thread that runs the tasks posted by the session and the activity lifecycle callbacks</p>
     */
    public static final class TrackingThread extends HandlerThread
    {
        /**
         * Set by start once the looper exists, or by post if a task arrives first.
         */
        public Handler handler;

        public TrackingThread( String name )
        {
            super( name );
        }

        public synchronized void post( SafeTask task )
        {
            // Before start has run, the handler is built on the calling thread's looper, so tasks
            // posted then run on that thread rather than this one.
            if( handler == null )
            {
                handler = new Handler( Looper.myLooper() );
            }

            handler.post( task );
        }

        @Override
        public void start()
        {
            try
            {
                super.start();
                // getLooper blocks until the new thread has prepared its looper, so the handler
                // then targets this thread; a second start throws before this line and keeps the
                // existing handler.
                handler = new Handler( getLooper() );
            }
            catch( IllegalThreadStateException e )
            {
                // thread was already started
            }
            catch( Exception e )
            {
                // start failures are ignored
            }
        }

        /**
         * Get current state of thread instance
         *
         * @return string containing label and current state of thread instance
         */
        @Override
        public String toString()
        {
            return super.toString() + "_STATE[" + getState() + "]";
        }
    }

    /**
     * Target of the StartTask, SendTask and StopTask posts.
     */
    public static final SessionDispatcher dispatcher = new SessionDispatcher();

    public final static Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks()
    {
        @Override
        public void onActivityCreated( Activity activity, Bundle savedInstance )
        {
            // Only a recreated activity carries a saved bundle; fresh activities have none and are
            // counted normally on start.
            if( savedInstance != null )
            {
                int changingConfigurationFlags = savedInstance.getInt( "flag_configuration_changes", 0 );

                // Pairs with onActivitySaveInstanceState: the outgoing instance saved its
                // changing-configuration flags, and if any listed flag is set the new instance is
                // marked so onActivityStarted skips counting it.
                if( SdkUtils.matchesAnyFlag( configChangeFlags, changingConfigurationFlags ) )
                {
                    activities.add( activity );
                }
            }
        }

        @Override
        public void onActivityResumed( Activity activity )
        {
        }

        @Override
        public void onActivityPaused( Activity activity )
        {
        }

        @Override
        public void onActivitySaveInstanceState( Activity activity, Bundle bundle )
        {
            if( SdkUtils.matchesAnyFlag( configChangeFlags, activity.getChangingConfigurations() ) )
            {
                // Stored only when a listed flag is set, so otherwise the key is absent and reads
                // as 0.
                bundle.putInt( "flag_configuration_changes", activity.getChangingConfigurations() );
            }
        }

        @Override
        public void onActivityDestroyed( Activity activity )
        {
        }

        @Override
        public void onActivityStarted( Activity activity )
        {
            // A marked activity is unmarked and not counted; this balances onActivityStopped,
            // which skipped the decrement for the instance it replaced.
            if( activities.contains( activity ) )
            {
                activities.remove( activity );
            }
            else
            {
                // only on the first start in this app session
                if( firstStart )
                {
                    firstStart = false;
                    for( SessionType sessionType : getActiveSessionTypes() )
                    {
                        Tracker session = getTrackerFor( sessionType ).session;
                        session.enqueue( new QueueTask( session, 1 ) );
                    }
                }

                // A move from 0 to 1 means the app came to the foreground: every active session
                // gets a ScheduleTask and the dispatcher's start callback is posted.
                if( activityCount == 0 )
                {
                    for( SessionType sessionType : getActiveSessionTypes() )
                    {
                        Tracker session = getTrackerFor( sessionType ).session;
                        session.enqueue( new ScheduleTask( session, 1 ) );
                    }

                    post( new StartTask() );
                }

                ++activityCount;
            }
        }

        @Override
        public void onActivityStopped( Activity activity )
        {
            // activities stopped for a configuration change are not counted
            if( SdkUtils.matchesAnyFlag( configChangeFlags, activity.getChangingConfigurations() ) )
            {
                return;
            }

            // Example: two visible activities stop in turn, so the count goes 2, 1, 0, and only
            // the second stop queues the shutdown work.
            --activityCount;

            if( activityCount == 0 )
            {
                for( SessionType sessionType : getActiveSessionTypes() )
                {
                    Tracker session = getTrackerFor( sessionType ).session;
                    // For each active session the ShutdownTask is enqueued before the
                    // EventSendTask, and the stop callback is posted only after every session has
                    // both.
                    session.enqueue( new ShutdownTask(
                            session,
                            0
                    ) );
                    session.enqueue( new EventSendTask(
                            session,
                            new ApplicationSource( 2 ),
                            true
                    ) );
                }

                post( new StopTask() );
            }
        }
    };

    /**
     * <p>Starts a session of this tracker's type.</p>
     *
     * @param app             Application instance
     * @param offerIdentifier the offer identifier
     */
    public abstract void start( NewsApp app, String offerIdentifier );

    public abstract SessionType getSessionType();

    /**
     * <p>Returns the clientId, tag, identifier that is used for this session.</p>
     *
     * @return String ID
     */
    public final String getIdentifier()
    {
        // Returns the clientId only while the session is started; otherwise an empty string, also
        // when no session exists.
        if( isSessionActive() )
        {
            return session.clientId;
        }
        else
        {
            return "";
        }
    }

    /**
     * <p>This method starts a new Sessiontracker session.</p>
     *
     * @param app             Application instance
     * @param sessionType     Session type (SZM or OEWA)
     * @param offerIdentifier the clientId
     */
    @SuppressWarnings("WeakerAccess")
    public synchronized final void startSession( NewsApp app, SessionType sessionType, String offerIdentifier )
    {
        if( application == null )
        {
            application = app;
        }
        application.registerActivityLifecycleCallbacks( lifecycleCallbacks );

        // All three identifiers pass through InputSanitizer; hybridIdentifier and customerData
        // start from null, so whatever the sanitizer returns for null is what gets stored and
        // compared.
        offerIdentifier = InputSanitizer.sanitizeValue( 1, offerIdentifier, "offerIdentifier" );
        String hybridIdentifier = InputSanitizer.sanitizeValue( 1, null, "hybridIdentifier" );
        String customerData = InputSanitizer.sanitizeValue( 1, null, "customerData" );

        if( session == null )
        {
            // The first call per tracker creates the Tracker; later calls reuse it.
            session = new Tracker(
                    application,
                    sessionType,
                    offerIdentifier,
                    hybridIdentifier,
                    customerData
            );
        }
        else
        {
            /*
             * Reuse the last created session; its identifiers must not change.
             */
            session.setIdentifier( customerData );

            session.resetPrivacySetting();

            // A restart must pass the same sanitized offerIdentifier; TextUtils.equals treats two
            // nulls as equal, so a null compared with a stored null passes.
            if(
                    !TextUtils.equals( offerIdentifier, session.clientId ) ||
                            !TextUtils.equals( hybridIdentifier, session.applicationDomain )
            )
            {
                throw new IllegalArgumentException( "offerIdentifier or hybridIdentifier must not change" );
            }
        }

        // make sure the thread is started already
        if( !getThread().isAlive() )
        {
            // Only a never-started thread is started; a finished thread stays as is, since a Java
            // thread cannot be restarted.
            final Thread.State state = getThread().getState();
            if( state == Thread.State.NEW )
            {
                getThread().start();
            }
        }

        // The session task goes to the Tracker's queue and the flush is posted to the tracking
        // thread, so each startSession ends with a dispatcher flush.
        session.enqueue( new SessionTask( session, 1 ) );
        post( new SendTask() );
    }

    /**
     * @return true if there's an active session.
     */
    @SuppressWarnings("WeakerAccess")
    public final boolean isSessionActive()
    {
        // Needs both a Tracker and its started flag; a Tracker exists before it reports started.
        return session != null && session.started;
    }

    /**
     * <p>This method can be used for sending user defined events.</p>
     *
     * @param event event to send
     */
    @SuppressWarnings("WeakerAccess")
    public final void track( final TrackingEvent event )
    {
        if( isSessionActive() )
        {
            // Events are dropped without notice while no session is active.
            session.enqueue( new EventSendTask( session, event, false ) );
        }
    }

    public final void applyCustomConsent()
    {
        if( session == null )
        {
            Log.e( "DaltaLix", "<" + getSessionType().code + "> Consent could not be set because the session is not active. Please start session first." );
            return;
        }

        RemoteConfig configuration = session.config;
        if( configuration == null )
        {
            // Thrown rather than logged, unlike the missing-session case above.
            throw new IllegalStateException( "Unable to validate custom consent before configuration is initialized." );
        }

        // Room needed for 2 digits plus 4 per vendor: with 2 vendors 2 + 4 * 2 = 10 fits the 10
        // digits and the custom string is set; with 3 vendors 14 does not, and the standard string
        // is used.
        int expectedLengthWithVendors = 2 + 4 * configuration.getVendors().size();
        // the custom consent string has 10 hex digits
        if(
                10 >= expectedLengthWithVendors &&
                        "0000810000".matches( "[a-fA-F0-9]*" )
        )
        {
            session.consentString = "0000810000";
        }
        else
        {
            // standard consent string
            final String consent = "0000000000";
            session.consentString = consent;
        }
    }

    public final void whenConfigured()
    {
        // consent
        if( session.config == null )
        {
            // Without a config yet, consent is left to a ConsentCallback holding this tracker;
            // both paths read session, so startSession must have run first.
            session.listener = new ConsentCallback( this );
        }
        else
        {
            applyCustomConsent();
        }
    }

    /**
     * <p>
     * This method sets whether data tracking is limited.
     * </p>
     *
     * @param limited whether data tracking is limited
     */
    @SuppressWarnings("WeakerAccess")
    public final void setDataConsent( boolean limited )
    {
        // Requires startSession to have created the session.
        session.limited = limited;
    }
}
