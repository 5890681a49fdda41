/*
 * Runs query operators such as filtering, ordering, grouping, aggregates and element picks over a
 * list of Person objects. Each lambda is a Predicate that wraps an expression tree over one
 * LoopVariable. Some operators are reached by name through MethodCallNode and work only after a
 * handler has been registered on the context's state. Others are built directly through their
 * factories.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** The query operators over a list, with lambdas whose bodies are expression nodes. */
public class QueryOperatorTest {
    /**
     * JUnit creates a new test instance for every test, so each test gets a fresh context and
     * handlers registered in one test do not leak into another.
     */
    private final FeatureContext context = new FeatureContext(false);

    /**
     * The ages are Ann 31, Bob 17, Cy 45 and Dee 12. Their sum is 105 and exactly two are over 18.
     */
    private static ArrayList<ReflectionBindingTest.Person> people() {
        return new ArrayList<>(List.of(new ReflectionBindingTest.Person("Ann", 31),
                new ReflectionBindingTest.Person("Bob", 17), new ReflectionBindingTest.Person("Cy", 45),
                new ReflectionBindingTest.Person("Dee", 12)));
    }

    /** p => p.age &gt; limit */
    private ReflectiveBinding olderThan(int limit) {
        // The getter is resolved against the variable's declared class when the tree is built, not
        // when it is evaluated.
        LoopVariable p = LoopVariable.ofClass(ReflectionBindingTest.Person.class, "p");
        ReflectiveBinding body = BinaryExpression.greaterThan(
                MemberGetter.resolveGetter(p, "age", context), LiteralFactory.of(limit), context);
        // The body and its parameter are wrapped as a literal value, so the lambda can be passed
        // as an ordinary call argument.
        return LiteralFactory.of(new Predicate(body, new LoopVariable[] {p}));
    }

    /** p => p.age */
    private ReflectiveBinding age() {
        LoopVariable p = LoopVariable.ofClass(ReflectionBindingTest.Person.class, "p");
        return LiteralFactory.of(new Predicate(MemberGetter.resolveGetter(p, "age", context), new LoopVariable[] {p}));
    }

    private static List<String> names(Object people) {
        List<String> names = new ArrayList<>();
        // Operator results are only known to be iterable, so this uses a raw cast.
        for (Object p : (Iterable) people) {
            names.add(((ReflectionBindingTest.Person) p).getName());
        }
        return names;
    }

    @Test
    public void ordersByKeysThroughTheRegisteredOperators() throws Exception {
        // The handler must be registered before create, since the name is resolved when the node
        // is built.
        context.getState().registerHandler(OrderingBinder.INSTANCE);
        ArrayList<ReflectionBindingTest.Person> people = people();
        people.add(new ReflectionBindingTest.Person("Al", 17));
        ReflectiveBinding source = LiteralFactory.of(people);
        // Al (17) is appended after Bob (17) and still follows him, so ties keep their source
        // order.
        assertEquals(List.of("Dee", "Bob", "Al", "Ann", "Cy"),
                names(MethodCallNode.create(source, "orderBy", new ReflectiveBinding[] {age()}, context).evaluate()));
        LoopVariable p = LoopVariable.ofClass(ReflectionBindingTest.Person.class, "p");
        ReflectiveBinding name = LiteralFactory.of(new Predicate(MemberGetter.resolveGetter(p, "name", context), new LoopVariable[] {p}));
        MethodCallNode byAgeDescending = MethodCallNode.create(source, "orderByDescending", new ReflectiveBinding[] {age()}, context);
        // Descending by age gives Cy 45, Ann 31, the tie at 17, and Dee 12. thenBy name breaks the
        // tie as Al before Bob.
        assertEquals(List.of("Cy", "Ann", "Al", "Bob", "Dee"),
                names(MethodCallNode.create(byAgeDescending, "thenBy", new ReflectiveBinding[] {name}, context).evaluate()));
    }

    @Test
    public void ordersANullKeyBeforeTheOthers() throws Exception {
        context.getState().registerHandler(OrderingBinder.INSTANCE);
        ArrayList<ReflectionBindingTest.Person> people = people();
        people.add(new ReflectionBindingTest.Person(null, 20));
        LoopVariable p = LoopVariable.ofClass(ReflectionBindingTest.Person.class, "p");
        ReflectiveBinding name = LiteralFactory.of(new Predicate(MemberGetter.resolveGetter(p, "name", context), new LoopVariable[] {p}));
        // A null name sorts ahead of every non-null name.
        assertEquals(java.util.Arrays.asList(null, "Ann", "Bob", "Cy", "Dee"),
                names(MethodCallNode.create(LiteralFactory.of(people), "orderBy", new ReflectiveBinding[] {name}, context).evaluate()));
    }

    @Test
    public void callsQueryOperatorsByNameThroughTheRegisteredResolver() throws Exception {
        context.getState().registerHandler(LinqMethodResolver.INSTANCE);
        ReflectiveBinding source = LiteralFactory.of(people());
        MethodCallNode adults = MethodCallNode.create(source, "where", new ReflectiveBinding[] {olderThan(18)}, context);
        assertEquals(List.of("Ann", "Cy"), names(adults.evaluate()));
        // Only the two adults are summed: 31 + 45 = 76.
        assertEquals(76, MethodCallNode.create(adults, "sum", new ReflectiveBinding[] {age()}, context).evaluate());
        // 105 / 4 = 26.25, returned as a double rather than rounded.
        assertEquals(26.25, MethodCallNode.create(source, "average", new ReflectiveBinding[] {age()}, context).evaluate());
        assertEquals(4, MethodCallNode.create(source, "count", new ReflectiveBinding[0], context).evaluate());

        context.getState().registerHandler(GroupByFunction.INSTANCE);
        List<Integer> sizes = new ArrayList<>();
        // Grouping by the predicate's result gives one group for true (Ann, Cy) and one for false
        // (Bob, Dee).
        for (Object group : (Iterable) MethodCallNode.create(source, "groupBy", new ReflectiveBinding[] {olderThan(18)}, context).evaluate()) {
            sizes.add(names(group).size());
        }
        assertEquals(List.of(2, 2), sizes);
    }

    @Test
    public void filtersTakesSkipsAndPicks() throws Exception {
        ReflectiveBinding source = LiteralFactory.of(people());
        // The results below trace the four bounded forms. Filtering keeps Ann and Cy. Taking 2
        // gives Ann and Bob, and skipping 2 leaves Cy and Dee. With the predicate, the range stops
        // at Bob (17), so it keeps only Ann. The limited form drops leading matches, so it starts
        // at Bob.
        assertEquals(List.of("Ann", "Cy"), names(BoundedIterable.createSized(source, olderThan(18), context).evaluate()));
        assertEquals(List.of("Ann", "Bob"), names(BoundedIterable.createMin(source, LiteralFactory.of(2), context).evaluate()));
        assertEquals(List.of("Cy", "Dee"), names(BoundedIterable.createSpan(source, LiteralFactory.of(2), context).evaluate()));
        assertEquals(List.of("Ann"), names(BoundedIterable.createRange(source, olderThan(18), context).evaluate()));
        assertEquals(List.of("Bob", "Cy", "Dee"), names(BoundedIterable.createLimited(source, olderThan(18), context).evaluate()));
        assertEquals("Cy", ((ReflectionBindingTest.Person) ElementPicker.first(source, olderThan(40), context).evaluate()).getName());
        // No one is over 90, so the default result is null instead of an exception.
        assertNull(ElementPicker.firstOrDefault(source, olderThan(90), context).evaluate());
        assertEquals(2, IterableSizeValue.create(source, olderThan(18)).evaluate());
        assertEquals(45, ExtremeValueAggregator.createMax(source, age()).evaluate());
        assertEquals(12, ExtremeValueAggregator.createMin(source, age()).evaluate());
        // Everyone is over 10, but only Cy is over 40. ofTrue is TRUE only when every element
        // matches, while ofFalse with the 40 limit is TRUE.
        assertEquals(Boolean.TRUE, IterableMatcher.ofTrue(source, olderThan(10)).evaluate());
        assertEquals(Boolean.FALSE, IterableMatcher.ofTrue(source, olderThan(40)).evaluate());
        assertEquals(Boolean.TRUE, IterableMatcher.ofFalse(source, olderThan(40)).evaluate());
    }
}
