package app.view.callback;

/** Takes a value and returns the remaining value. */
public interface InsetsConsumer {
    /**
     * Input and result are both IBrokerService, so consumers can be chained.
     */
    IBrokerService consumeInsets(IBrokerService insets);
}
