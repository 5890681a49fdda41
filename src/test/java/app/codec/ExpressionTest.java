/*
 * Builds expression nodes directly through their factory methods, without the parser, and
 * evaluates them against a Person reached by reflection. Literal nodes come from LiteralFactory,
 * and members and calls are resolved when the node is created. A FeatureContext decides what
 * happens when a member cannot be resolved: with false the factory throws InvalidStateException
 * naming it, with true the node evaluates to null. Operator factories check operand types at once,
 * so an invalid pairing fails on creation rather than on evaluate.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** Expression nodes evaluated against an object through reflection: members, method calls and indexers. */
public class ExpressionTest {

    /**
     * Wraps each value in a literal node so it can serve as a call or indexer argument.
     */
    private static ReflectiveBinding[] args(Object... values) {
        ReflectiveBinding[] nodes = new ReflectiveBinding[values.length];
        for (int i = 0; i < values.length; i++) {
            nodes[i] = LiteralFactory.of(values[i]);
        }
        return nodes;
    }

    @Test
    public void evaluatesMemberChainsMethodCallsAndIndexers() throws Exception {
        FeatureContext context = new FeatureContext(false);
        ReflectiveBinding ann = LiteralFactory.of(new ReflectionBindingTest.Person("Ann", 31));
        MemberGetter name = MemberGetter.resolveGetter(ann, "name", context);
        assertEquals(String.class, name.getType());
        assertEquals("Ann", name.evaluate());
        // Member nodes chain: the String returned by name is the target of length, which gives 3
        // for "Ann".
        assertEquals(3, MethodCallNode.create(name, "length", args(), context).evaluate());
        assertEquals("Ann greets Bob", MethodCallNode.create(ann, "greet", args("Bob"), context).evaluate());
        // The greet overload is chosen by argument type: a String argument gives the greeting form
        // and an int gives "Ann x2".
        assertEquals("Ann x2", MethodCallNode.create(ann, "greet", args(2), context).evaluate());
        assertEquals(10, MethodCallNode.createForType(ReflectionBindingTest.Person.class, "twice", args(5), context).evaluate());
        ReflectiveBinding list = LiteralFactory.of(new ArrayList<>(List.of("a", "b", "c")));
        // The indexer on a list reads by position, so index 2 gives "c".
        assertEquals("c", IndexerAccess.create(list, args(2), context).evaluate());
    }

    @Test
    public void appliesArithmeticComparisonAndLogicalOperatorsInTreeOrder() throws Exception {
        FeatureContext c = new FeatureContext(false);
        ReflectiveBinding ann = LiteralFactory.of(new ReflectionBindingTest.Person("Ann", 31));
        ReflectiveBinding age = MemberGetter.resolveGetter(ann, "age", c);
        // 2 + 3 * 4 and (2 + 3) * 4
        assertEquals(14, BinaryExpression.add(LiteralFactory.of(2),
                BinaryExpression.multiply(LiteralFactory.of(3), LiteralFactory.of(4), c), c).evaluate());
        assertEquals(20, BinaryExpression.multiply(BinaryExpression.add(LiteralFactory.of(2),
                LiteralFactory.of(3), c), LiteralFactory.of(4), c).evaluate());
        // Dividing the double 5.0 by the int 2 gives 2.5.
        assertEquals(2.5, BinaryExpression.divide(LiteralFactory.of(5.0), LiteralFactory.of(2), c).evaluate());
        // age is 31, so 31 % 2 is 1, and adding the long 1L below widens the sum to the Long 32.
        assertEquals(1, BinaryExpression.modulo(age, LiteralFactory.of(2), c).evaluate());
        assertEquals(32L, BinaryExpression.add(age, LiteralFactory.of(1L), c).evaluate());
        ReflectiveBinding older = BinaryExpression.greaterThan(age, LiteralFactory.of(30), c);
        assertEquals(Boolean.TRUE, older.evaluate());
        assertEquals(Boolean.FALSE, BinaryExpression.andAlso(older,
                BinaryExpression.lessThan(age, LiteralFactory.of(18), c), c).evaluate());
        assertEquals(Boolean.TRUE, BinaryExpression.orElse(older, LiteralFactory.of(false), c).evaluate());
        assertEquals("Ann!", BinaryExpression.add(MemberGetter.resolveGetter(ann, "name", c),
                LiteralFactory.of("!"), c).evaluate());
        assertEquals(Boolean.TRUE, BinaryExpression.equal(age, LiteralFactory.of(31), c).evaluate());
        assertEquals(Boolean.FALSE, UnaryExpression.makeNot(older, c).evaluate());
        assertEquals(-31, UnaryExpression.makeNegate(age, c).evaluate());
        assertEquals(-2.5, UnaryExpression.makeNegate(LiteralFactory.of(2.5), c).evaluate());
        // The ones' complement of 5 is -6, as ~5 is in Java.
        assertEquals(-6, UnaryExpression.makeOnesComplement(LiteralFactory.of(5), c).evaluate());
        // The converter yields a double: 31 becomes 31.0 and the boolean true becomes 1.0.
        assertEquals(31.0, ValueConverter.forSource(age).evaluate());
        assertEquals(1.0, ValueConverter.forSource(older).evaluate());
        // age > 30 ? "senior" : "junior"
        assertEquals("senior", ConditionalExpression.create(BinaryExpression.greaterThan(age, LiteralFactory.of(30), c),
                LiteralFactory.of("senior"), LiteralFactory.of("junior"), c).evaluate());
        Object made = ConstructedValue2.create(ReflectionBindingTest.Person.class, args("Eve", 7), c).evaluate();
        assertEquals("Eve", ((ReflectionBindingTest.Person) made).getName());
        try {
            // No '-' applies to a string and a boolean, and the factory call itself throws, before
            // any evaluate.
            BinaryExpression.subtract(LiteralFactory.of("a"), LiteralFactory.of(true), c);
            fail();
        } catch (InvalidStateException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("'-'"));
        }
    }

    @Test
    public void unknownMembersRaiseTheBindingErrorUnlessTheContextIsReady() throws Exception {
        ReflectiveBinding ann = LiteralFactory.of(new ReflectionBindingTest.Person("Ann", 31));
        try {
            MemberGetter.resolveGetter(ann, "salary", new FeatureContext(false));
            fail();
        } catch (InvalidStateException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("salary"));
        }
        try {
            // No greet overload accepts a double and an int, so creating the call fails and the
            // message names the method.
            MethodCallNode.create(ann, "greet", args(1.5, 2), new FeatureContext(false));
            fail();
        } catch (InvalidStateException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("greet"));
        }
        // A ready context turns the unknown member into a node that evaluates to null instead of
        // throwing.
        assertNull(MemberGetter.resolveGetter(ann, "salary", new FeatureContext(true)).evaluate());
    }
}
