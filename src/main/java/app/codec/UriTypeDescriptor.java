/*
 * Describes the URI type: it maps java.net.URI to the SQL code CodeTable.URI_TYPE with a scale of
 * zero.
 */
package app.codec;

import java.net.URI;

public final class UriTypeDescriptor extends TypeDescriptorBase
{
    @Override
    public final Class getJavaClass() {
        return URI.class;
    }

    @Override
    public final int getSqlType() {
        return CodeTable.URI_TYPE;
    }

    @Override
    public final int getScale() {
        return 0;
    }
}
