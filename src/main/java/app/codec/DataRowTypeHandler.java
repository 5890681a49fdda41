/*
 * Type handler for DataRow items, kept as a single shared INSTANCE behind a private constructor.
 * acceptsType decides which collection types count as iterables of rows. supportsType decides
 * which value types count as rows. toRow casts each item to DataRow.
 */
package app.codec;

import com.aspose.words.net.System.Data.DataRow;
import com.aspose.words.net.System.Data.DataRowCollection;

final class DataRowTypeHandler extends DataRowAccessor implements TypeAccessor
{
    /**
     * Private marker interface returned by getIterableType, so acceptsType can match it by
     * identity.
     */
    private interface RowCollectionType extends Iterable
    {
        
    }
    
    private DataRowTypeHandler() {}
    
    static DataRowTypeHandler INSTANCE = new DataRowTypeHandler();
    
    @Override
    protected final DataRow toRow(Object item) { return (DataRow)item; }
    
    @Override
    public final boolean acceptsType(Class type) 
    { 
        // The two marker types must match exactly, while any DataRowCollection subclass is
        // accepted through isAssignableFrom.
        if (RelatedRowIterable.class == type)
            return true;
        
        if (RowCollectionType.class == type)
            return true;
        
        if (DataRowCollection.class.isAssignableFrom(type))
            return true;

        return false; 
    }
    
    @Override
    public final boolean supportsType(Class type) 
    {
        return DataRow.class.isAssignableFrom(type);
    }
    
    @Override
    public final Class getValueType() { return DataRow.class; }    
    @Override
    public final Class getIterableType() { return RowCollectionType.class; }    
}
