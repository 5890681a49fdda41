/*
 * Gives read access to a key, a result and a runtime type.
 */
package app.codec;

interface KeyedValue {
    Object getKey();

    Object getResult();

    Class getType();
}
