package app.config;

/**
 * Event of type "internetConnection" carrying the connection state, or of type "view"
 * when created without a state.
 */
public final class ConnectionEvent extends TrackingEvent
{
    /**
     * Available network
     */
    static final int ESTABLISHED = 1;

    /**
     * Internet connection lost
     */
    static final int LOST = 2;

    /**
     * Changed to another interface
     */
    static final int SWITCHED = 3;

    /**
     * 0 for a connection event, 1 for a view event
     */
    public final int kind;

    /**
     * The no-argument form creates a view event with no state.
     */
    public ConnectionEvent()
    {
        kind = 1;
    }

    @Override
    public final String getType()
    {
        // Any kind other than 0 reports "view".
        switch( kind )
        {
            case 0:
                return "internetConnection";
            default:
                return "view";
        }
    }

    /**
     * @param state to set
     * @see ConnectionEvent#ESTABLISHED
     * @see ConnectionEvent#LOST
     * @see ConnectionEvent#SWITCHED
     */
    public ConnectionEvent( int state )
    {
        kind = 0;
        type = "internetConnection";

        String stateString;
        // Only ESTABLISHED, LOST and SWITCHED are accepted. Any other value throws
        // NullPointerException.
        switch( state )
        {
            case ESTABLISHED:
                stateString = "established";
                break;
            case LOST:
                stateString = "lost";
                break;
            case SWITCHED:
                stateString = "switchedInterface";
                break;
            default:
                throw new NullPointerException();
        }

        this.state = stateString;

        // comment and category are produced by the sanitizer from null input.
        comment = InputSanitizer.sanitizeValue( 2, null, "comment" );
        category = InputSanitizer.sanitizeValue( 3, null, "category" );
    }
}
