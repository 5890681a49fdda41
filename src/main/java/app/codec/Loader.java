/*
 * Contract for loading a collection of items, failing with DecodeException.
 */
package app.codec;

import java.util.Collection;

public interface Loader<T>
{
	Collection<T> loadAll() throws DecodeException;
}
