/*
 * Binds fields, properties, overloaded and static methods, constructors and indexers of a class
 * through MethodBinder, then calls the resulting Invocation objects on real instances. Each lookup
 * takes its argument types as ComparableNode wrappers and picks the overload from them.
 * InvocationResolver chooses between reflection and the data-table adapter based on the type it is
 * given.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;
import org.junit.Test;

/** Members, methods, constructors and indexers of a class bound through reflection, as expressions call them. */
public class ReflectionBindingTest {

    /** The object the expressions bind to. */
    public static class Person {
        /**
         * age is a public field, while name is private with a getter. This gives both ways of
         * reaching a member.
         */
        public int age;
        private final String name;

        public Person(String name, int age) {
            this.name = name;
            this.age = age;
        }

        public String getName() {
            return name;
        }

        public String greet(String other) {
            return name + " greets " + other;
        }

        public String greet(int times) {
            return name + " x" + times;
        }

        public static int twice(int value) {
            return 2 * value;
        }
    }

    /**
     * Wraps each class in the type node that the binder's lookups take.
     */
    private static ComparableNode[] types(Class... classes) {
        ComparableNode[] nodes = new ComparableNode[classes.length];
        for (int i = 0; i < classes.length; i++) {
            nodes[i] = new ComparableNode(classes[i]);
        }
        return nodes;
    }

    @Test
    public void readsFieldsAndPropertiesAndCallsTheBestOverload() throws Exception {
        MethodBinder binder = new MethodBinder(Person.class);
        Person ann = new Person("Ann", 31);
        // The binder looks the field up by name, and invoke reads it from the instance passed in.
        assertEquals(31, binder.getField(null, "age").invoke(ann));
        // name has no public field, but it still binds, and its reported type is String.
        Invocation name = binder.getField(null, "name");
        assertEquals(String.class, name.getType().getType());
        assertEquals("Ann", name.invoke(ann));
        // An unknown member gives null rather than throwing.
        assertNull(binder.getField(null, "missing"));

        assertEquals("Ann greets Bob", binder.findMethod("greet", types(String.class)).invoke(ann, "Bob"));
        assertEquals("Ann x3", binder.findMethod("greet", types(int.class)).invoke(ann, 3));
        // A static method is invoked with a null target.
        assertEquals(14, binder.findStaticMethod("twice", types(int.class)).invoke(null, 7));
        // Neither greet overload takes Object, so no overload matches and the lookup returns null.
        assertNull(binder.findMethod("greet", types(Object.class)));
    }

    @Test
    public void resolverPicksTheReflectionBinderOrTheDataAdapterByType() throws Exception {
        FeatureContext context = new FeatureContext(false);
        // A plain class type goes to reflection binding, so age is read from the instance's field.
        Invocation age = InvocationResolver.getProperty(new ComparableNode(Person.class), "age", context);
        assertEquals(40, age.invoke(new Person("Dee", 40)));

        com.aspose.words.net.System.Data.DataTable table = new com.aspose.words.net.System.Data.DataTable("T");
        table.getColumns().add("Qty", Integer.class);
        table.getRows().add(4);
        // A DataRow-typed value over this table resolves Qty as a column, and invoke reads it from
        // the row.
        Invocation qty = InvocationResolver.getProperty(
                TypedValueFactory.create(com.aspose.words.net.System.Data.DataRow.class, table, null), "Qty", context);
        assertEquals(4, qty.invoke(table.getRows().get(0)));
    }

    @Test
    public void constructsAndIndexes() throws Exception {
        // The constructor is chosen by the (String, int) argument types, and its invocation has no
        // target.
        Object made = new MethodBinder(Person.class).createInstance(types(String.class, int.class)).invoke(null, "Cy", 5);
        assertEquals("Cy", ((Person) made).getName());
        // The indexer on List taking an int reads by position, so index 1 of [a, b] gives "b".
        Invocation item = new MethodBinder(List.class).findIndexer(types(int.class));
        assertEquals("b", item.invoke(List.of("a", "b"), 1));
    }
}
