/*
 * Package-private holder for two strings, accessed directly through fields.
 */
package app.codec;

final class StringPair {
    String first;
    String second;

    StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
