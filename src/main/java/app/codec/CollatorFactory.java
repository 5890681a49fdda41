/*
 * Returns a java.text.Collator for the locale that SystemLocale reports.
 */
package app.codec;

import java.text.Collator;

/**
 * 指定locale, 一个Collator工厂.
 */
public final class CollatorFactory
{
    /**
     * 创建一个默认的Collator.
     */
    public static Collator getCollator()
    {
        return Collator.getInstance(SystemLocale.getLocale().getLocale());
    }
}
