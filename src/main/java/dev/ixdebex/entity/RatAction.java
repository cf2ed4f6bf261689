package dev.ixdebex.entity;

/**
 * The animation the rat is currently playing, looked up by id.
 */
public enum RatAction {
    NONE,
    DIG,
    SHAKE,
    POINT,
    /** Curled up at camp — held rather than played, so it carries no timer. */
    SLEEP,
    STARE;

    public static RatAction byId(int id) {
        RatAction[] values = values();
        // Out-of-range ids fall back to NONE instead of wrapping.
        return id >= 0 && id < values.length ? values[id] : NONE;
    }
}
