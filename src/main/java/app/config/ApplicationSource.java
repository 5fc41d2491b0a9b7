/*
 * Builds the event for an application lifecycle change: the constructor maps source codes 1 to 4
 * to start, enterBackground, enterForeground and crashed, and fills comment and category through
 * InputSanitizer from null values.
 */
package app.config;

public final class ApplicationSource extends TrackingEvent {
    public ApplicationSource(int sourceCode) {
        this.type = "application";

        String state;

        switch (sourceCode) {
            case 1:
                state = "start";
                break;
            case 2:
                state = "enterBackground";
                break;
            case 3:
                state = "enterForeground";
                break;
            case 4:
                state = "crashed";
                break;
            default:
                // Any other code throws NullPointerException, since throw null does.
                throw null;
        }

        this.state = state;
        this.comment = InputSanitizer.sanitizeValue(2, null, "comment");
        this.category = InputSanitizer.sanitizeValue(3, null, "category");
    }

    @Override
    public final String getType() {
        return "application";
    }
}
