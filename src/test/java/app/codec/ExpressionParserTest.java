/*
 * Parses expression strings with ExpressionParser and evaluates the resulting nodes, covering
 * operators, literals, casts, static and instance calls, lambdas passed to query-style methods,
 * and variable declarations. Most cases build a fresh parser through parser(), so nothing declared
 * in one case reaches another; the assignment test keeps a single parser because a declared
 * variable is only visible to later parses on that same instance.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** Expression strings parsed into expression nodes and evaluated against data sources. */
public class ExpressionParserTest {

    /** A data source whose members bare names read. */
    public static class Team {
        public List<ReflectionBindingTest.Person> getPeople() {
            return new ArrayList<>(List.of(new ReflectionBindingTest.Person("Ann", 31),
                    new ReflectionBindingTest.Person("Bob", 17), new ReflectionBindingTest.Person("Cy", 45)));
        }

        public int getSize() {
            return 3;
        }
    }

    private static ExpressionParser parser() {
        ExpressionParser parser = new ExpressionParser();
        // The unnamed Team source answers bare names such as size and people, 5 is reachable as x,
        // and registering Person lets casts, constructors and static calls name it.
        parser.setUp(List.of(ReflectionBindingTest.Person.class), new Object[] {new Team(), 5},
                new String[] {null, "x"}, false);
        return parser;
    }

    private static Object eval(String expression) throws Exception {
        return parser().parseExpression(expression).evaluate();
    }

    @Test
    public void parsesAndEvaluatesExpressions() throws Exception {
        assertEquals(7, eval("1 + 2 * 3"));
        assertEquals(9, eval("(1 + 2) * 3"));
        assertEquals(2.5, eval("10 / 4.0"));
        // 0x1F already has bit 1 set, so OR-ing 2 leaves 31.
        assertEquals(31, eval("0x1F | 2"));
        assertEquals(16, eval("1 << 4"));
        assertEquals("ab", eval("\"a\" + 'b'"));
        assertEquals(6, eval("size * 2"));
        assertEquals("big", eval("x > 3 ? \"big\" : \"small\""));
        assertEquals(true, eval("!false && x == 5 || size < 0"));
        assertEquals("d", eval("null ?? \"d\""));
        assertEquals(-5, eval("-x"));
        assertEquals(1.5, eval("(double)size / 2"));
        // The leading @ makes a verbatim string in which a doubled quote stands for one quote, and
        // the second literal's \n escape adds the newline.
        assertEquals("a\"b\n", eval("@\"a\"\"b\" + \"\\n\""));
        assertEquals(42, eval("Person.twice(21)"));
        assertEquals("Eve greets Bob", eval("new Person(\"Eve\", 7).greet(\"Bob\")"));
    }

    @Test
    public void lambdasBindTheirParameterToTheElementsOfTheTarget() throws Exception {
        // With ages 31, 17 and 45, two people are over 20, Bob is the first under 20, the ages sum
        // to 93 and Cy is the oldest; grouping by age > 20 yields two groups.
        assertEquals(2, eval("people.where(p => p.age > 20).count()"));
        assertEquals("Bob", eval("people.first(p => p.age < 20).name"));
        assertEquals(true, eval("people.any((Person p) => p.age == 45)"));
        assertEquals(93, eval("people.sum(p => p.age)"));
        assertEquals("Cy", eval("people.orderByDescending(p => p.age).first().getName()"));
        assertEquals(2, eval("people.groupBy(p => p.age > 20).count()"));
    }

    @Test
    public void assignmentsAndLoopHeadsDeclareVariables() throws Exception {
        ExpressionParser parser = parser();
        AssignmentStatement total = parser.parseAssignment("int total = size + 1");
        // The right side gives 3 + 1 = 4, and storing it in the target declares total, so the next
        // parse reads 4 * 10.
        total.getTarget().setValue(total.getValue().evaluate());
        assertEquals(40, parser.parseExpression("total * 10").evaluate());
        TypedPair loop = parser.parseForEach("p in people");
        assertEquals("p", loop.getSecond().getName());
        // The loop variable takes Person as its type from the elements of people.
        assertEquals(ReflectionBindingTest.Person.class, loop.getSecond().getType());
    }

    @Test
    public void malformedExpressionsAreRejected() {
        // Cases: empty input, a missing operand, an unterminated string, an unclosed parenthesis,
        // two operands with no operator, a two-character character literal and an unknown escape.
        for (String bad : new String[] {"", "1 +", "\"abc", "(1 + 2", "1 2", "'ab'", "\"\\q\""}) {
            try {
                parser().parseExpression(bad);
                fail(bad);
            } catch (InvalidStateException expected) {
                // rejected
            }
        }
    }
}
