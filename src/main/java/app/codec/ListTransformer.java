/*
 * Contract mapping an input ArrayList plus a ValueSource to a result list.
 */
package app.codec;

import java.util.ArrayList;

public interface ListTransformer {
	public ArrayList transform(ArrayList input, ValueSource ref) throws Exception;
}
