package androidx.databinding;

/**
 * Stand-in for the class the data binding build step generates in each app: the merged mapper of
 * the app's module mappers. They are compiled with the app, not with this stand-in, so each is
 * looked up by name the way the runtime loads feature mappers: one that is not built is skipped,
 * and the app module's mapper brings the others through collectDependencies.
 */
class DataBinderMapperImpl extends MergedDataBinderMapper {

    private static final String[] MODULE_MAPPERS = {
            "com.brarefen.basics.DataBinderMapperImpl",
            "com.brarefen.common.DataBinderMapperImpl",
            "com.brarefen.modulepay.DataBinderMapperImpl",
            "com.lorvadex.module_user.DataBinderMapperImpl",
    };

    DataBinderMapperImpl() {
        // Every listed module mapper is added here, whereas the generated class adds only its own
        // module's mapper, created with new.
        for (String name : MODULE_MAPPERS) {
            try {
                addMapper((DataBinderMapper) Class.forName(name).getDeclaredConstructor().newInstance());
            } catch (ClassNotFoundException e) {
                // not part of this build
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create data binder mapper " + name, e);
            }
        }
    }
}
