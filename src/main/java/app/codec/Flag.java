/*
 * Single-method interface reporting through isEnabled whether an implementer is switched on.
 */
package app.codec;

public interface Flag {

    boolean isEnabled();
}
