package androidx.databinding;

/**
 * Stand-in for the class the data binding build step generates in each app: the merged mapper
 * that starts from the app module's own mapper (com.brarefen.basics.DataBinderMapperImpl, looked up
 * by name because it is compiled with the app, not with this stand-in).
 */
class DataBinderMapperImpl extends MergedDataBinderMapper {

    private static final String APP_MAPPER = "com.brarefen.basics.DataBinderMapperImpl";

    DataBinderMapperImpl() {
        try {
            addMapper((DataBinderMapper) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no data binder mapper " + APP_MAPPER, e);
        }
    }
}
