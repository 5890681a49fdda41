/*
 * Lets the estimator read a buffer that may be longer than its data: only the first length() bytes
 * count.
 */
package app.codec;

/**
 * The bytes a scan estimator reads: the buffer and how many of its bytes are valid.
 */
interface InputBytes {
    byte[] bytes();

    int length();
}
