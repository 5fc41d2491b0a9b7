/*
 * Plain mutable holder of five long values with no logic; all start at zero.
 */
package app.daltalix.config;

public final class TimingStats {
    public long totalCount;
    public long lastTime;
    public long firstTime;
    public long maxValue;
    public long minValue;
}
