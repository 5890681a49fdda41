/*
 * Maps values in and out for the object types it supports.
 */
package app.codec;

interface ObjectMapper {

	boolean supportsType(Class objectType);

	Object mapIn(Object value);

	Object mapOut(Object value);
}
