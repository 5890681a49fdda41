/*
 * Computes a string hash that gives the same value for strings differing only in letter case.
 */
package app.codec;

public final class CaseInsensitiveHash {
    public static int hashIgnoreCase(String input) {
        int hash = 0;
        for(int i = 0; i < input.length(); i++) {
            hash *= 31;
            int c = input.charAt(i);
            if(c <= 127) {
                if(c >= 97 && c <= 122) {
                    // XOR with 32 turns 'a'..'z' into 'A'..'Z', so "ab" hashes as 65*31+66 = 2081,
                    // the same as "AB"; overflow wraps silently.
                    c = c ^ 32;
                }
            } else {
                c = Character.toUpperCase(c);
            }
            hash += c;
        }
        return hash;
    }
}
