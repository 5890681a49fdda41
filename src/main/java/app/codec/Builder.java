/*
 * One method only; how keys and parameter sets combine is left to implementations.
 */
package app.codec;

/**
 * 根据样式键和参数构建字符串的接口
 */
public interface Builder
{
    String build(StyleKey key, ParamSet[] rtfSet);
}
