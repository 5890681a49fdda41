/*
 * Resolves a name against a raw ArrayList stack to an int.
 */
package app.codec;

import java.util.ArrayList;

/**
 * @exclude
 */
public interface NameResolver {
	int resolveName(ArrayList stack, String name) throws Exception;
}
