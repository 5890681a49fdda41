/*
 * Records each name it maps and returns the name unchanged.
 */
package app.codec;

import java.util.HashSet;

public final class UniqueNameSet extends NameMapper {
    private HashSet<String> names = new HashSet<String>();

    @Override
    public final String map(String name) {
        names.add(name);
        return name;
    }
}
