package app.codec;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Gives each resource (font, clip path, gradient, hatch, texture) written into an SVG document's
 * defs one id, made from a pattern such as "clip{0}" and the document's next id; a resource
 * named again gets its first id. Iterates the named resources as id to resource entries, in the
 * order they were named.
 */
final class ResourceNamer implements Iterable<Map.Entry> {
    private DocumentNode document;
    private String pattern;
    private HashMap ids = new HashMap();
    private LinkedHashMap resources = new LinkedHashMap();

    ResourceNamer(DocumentNode document, String pattern) {
        this.document = document;
        this.pattern = pattern;
    }

    final String getName(Object resource) {
        String id = (String) ids.get(resource);
        if (id == null) {
            id = StringUtils4.format(pattern, Integer.valueOf(document.nextId()));
            ids.put(resource, id);
            resources.put(id, resource);
        }
        return id;
    }

    final int getCount() {
        return resources.size();
    }

    @Override
    public final Iterator<Map.Entry> iterator() {
        return (Iterator) resources.entrySet().iterator();
    }
}
