/*
 * One method over an input slice and an output position; it returns an int and may throw
 * ParseFailureException.
 */
package app.codec;

/**
 * 数据处理器
 */
public interface Processor
{
    int process
    (
            byte[] param,
            int offset,
            int len,
            byte[] resp,
            int pos
    )
        throws ParseFailureException;
}
