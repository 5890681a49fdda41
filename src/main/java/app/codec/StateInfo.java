package app.codec;

/**
 * The state a StateSource reports.
 */
public class StateInfo {
}
