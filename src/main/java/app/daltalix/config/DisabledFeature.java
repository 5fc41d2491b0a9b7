/*
 * A Component that always reports itself disabled; the constructor just passes the context up.
 */
package app.daltalix.config;

public final class DisabledFeature extends Component {
    @Override
    public final boolean isEnabled() {
        return false;
    }

    public DisabledFeature(MeasurementContext context) {
        super(context);
    }
}
