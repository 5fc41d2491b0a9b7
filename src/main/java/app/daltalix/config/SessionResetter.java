/*
 * A ServiceComponent whose onReset is empty; it holds no state of its own.
 */
package app.daltalix.config;

public final class SessionResetter extends ServiceComponent {
    @Override
    public final void onReset() {}

    public SessionResetter(MeasurementService measurementService) {
        super(measurementService);
    }
}
