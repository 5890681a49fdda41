/*
 * Describes the base type, mapping Object to type code CodeTable.code11 with a fixed length of 12.
 * It is shared through INSTANCE, and subclasses such as DateTypeInfo2 override the Java class and
 * the type code.
 */
package app.codec;

public class TypeInfo extends BaseTypeInfo {

    //公开的共享实例
    public static final TypeInfo INSTANCE = new TypeInfo();
    //获取公开实例
    public static TypeInfo getInstance(){
        return TypeInfo.INSTANCE;
    }

    /**
     * Because this method is static, it returns Settings.defaultLevel whatever subclass is in use.
     */
    public static int getTag(){
        return Settings.defaultLevel;
    }

    @Override
    public Class getJavaClass() {
        return Object.class;
    }

    @Override
    public int getTypeCode() {
        return CodeTable.code11;
    }

    @Override
    public int getFixedLength() {
        return 12;
    }
}
