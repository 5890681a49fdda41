/*
 * Callback that rewrites a single node or a byte array; TreeNode applies it to each of its
 * children.
 */
package app.codec;

public interface StreamTransform {
    RgbColor transformNode(RgbColor node);

    byte[] transformBytes(byte[] data) throws Exception;
}
