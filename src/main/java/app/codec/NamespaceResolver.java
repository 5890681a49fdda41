/*
 * Two-way lookup between namespace prefixes and namespace URIs.
 */
package app.codec;

public interface NamespaceResolver {
	public String getNamespaceURI(String prefix);

	public String getPrefix(String namespaceURI);
}
