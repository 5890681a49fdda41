/*
 * Declares TableHook, an interface with no members.
 */
package app.codec;

public interface TableHook {
}
