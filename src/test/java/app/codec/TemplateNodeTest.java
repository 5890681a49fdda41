/*
 * Builds node trees by hand and visits them against a proxy document that logs each call. An
 * EmptyVisitor root holds a ReferenceTreeVisitor band, value setters, a mark node or an image
 * task. Expressions come from an ExpressionParser set up with the given root objects. The expected
 * logs show the call order: one pass for each band element, the values written within it, then
 * visitExit and finish.
 */
package app.codec;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;

/** The template node tree: a repeated band over a sequence writes its value nodes once per element. */
public class TemplateNodeTest {

    /** A document that records what the nodes write; each band pass maps the band's keys to "key#pass". */
    private static ObjectAccessor recorder(List<String> log) {
        // The pass counter sits in an array so that the lambda can update it; it is shared by
        // every call on one proxy.
        int[] pass = {0};
        return (ObjectAccessor) Proxy.newProxyInstance(ObjectAccessor.class.getClassLoader(),
                new Class[] {ObjectAccessor.class}, (proxy, method, args) -> {
                    // A four-argument call whose third argument is a Map starts a band pass. Each
                    // key is rewritten in place to "key#pass", so later writes show which pass
                    // supplied their names.
                    if (args != null && args.length == 4 && args[2] instanceof Map) {
                        pass[0]++;
                        Map map = (Map) args[2];
                        // The loop runs over a copy of the key set while putting into the map.
                        for (Object key : new ArrayList<>(map.keySet())) {
                            map.put(key, key + "#" + pass[0]);
                        }
                        log.add("pass " + pass[0]);
                    } else if (args != null && args.length == 4 && args[2] instanceof String) {
                        log.add(args[0] + ".." + args[1] + ": " + args[2]);
                    } else {
                        // Any other call is logged by method name, plus the simple class name of
                        // the fourth argument when there are four.
                        log.add(method.getName() + (args != null && args.length == 4 ? " " + args[3].getClass().getSimpleName() : ""));
                    }
                    return null;
                });
    }

    @Test
    public void aBandRepeatsItsChildrenForEachElement() throws Exception {
        ExpressionParser parser = new ExpressionParser();
        // Team is the only root object and its name is null, so expressions reach its members
        // directly, as "people" does.
        parser.setUp(List.of(), new Object[] {new ExpressionParserTest.Team()}, new String[] {null}, false);
        ReferenceTreeVisitor band = new ReferenceTreeVisitor("b", parser.parseForEach("p in people"));
        band.addChild(new DefaultValueSetter("n", "n", parser.parseExpression("p.name"), null, 0, 0, false), band);
        // Format 7 spells the number in words.
        band.addChild(new DefaultValueSetter("a", "a", parser.parseExpression("p.age"), null, 7, 0, false), band);
        EmptyVisitor root = new EmptyVisitor();
        root.addChild(band, null);
        List<String> log = new ArrayList<>();
        // Three people give three passes. Keys n and a become n#1, a#1 and so on, showing that
        // each write uses the names the document supplied for that pass.
        root.visit(recorder(log));
        assertEquals(List.of("pass 1", "n#1..n#1: Ann", "a#1..a#1: Thirty-one",
                "pass 2", "n#2..n#2: Bob", "a#2..a#2: Seventeen",
                "pass 3", "n#3..n#3: Cy", "a#3..a#3: Forty-five", "visitExit", "finish"), log);
    }

    @Test
    public void aNextMarkMovesTheBandOnWithinOnePass() throws Exception {
        ExpressionParser parser = new ExpressionParser();
        parser.setUp(List.of(), new Object[] {new ExpressionParserTest.Team()}, new String[] {null}, false);
        ReferenceTreeVisitor band = new ReferenceTreeVisitor("b", parser.parseForEach("p in people"));
        band.addChild(new DefaultValueSetter("x", "x", parser.parseExpression("p.name"), null, 0, 0, false), band);
        // The mark node writes a pair and moves the band to the next element within the same pass.
        // Pass 1 writes Ann and then Bob; pass 2 writes Cy, and with no element left, y repeats
        // Cy.
        band.addChild(new DefaultElementHandler("m", "m"), band);
        band.addChild(new DefaultValueSetter("y", "y", parser.parseExpression("p.name"), null, 0, 0, false), band);
        EmptyVisitor root = new EmptyVisitor();
        root.addChild(band, null);
        List<String> log = new ArrayList<>();
        root.visit(recorder(log));
        assertEquals(List.of("pass 1", "x#1..x#1: Ann", "writePair", "y#1..y#1: Bob",
                "pass 2", "x#2..x#2: Cy", "writePair", "y#2..y#2: Cy", "visitExit", "finish"), log);
    }

    @Test
    public void anImageNodeHandsAStreamToTheDocumentAsADataStream() throws Exception {
        ExpressionParser parser = new ExpressionParser();
        // Here the only root object is a ByteArrayInputStream named "logo".
        parser.setUp(List.of(), new Object[] {new java.io.ByteArrayInputStream(new byte[] {1, 2})},
                new String[] {"logo"}, false);
        EmptyVisitor root = new EmptyVisitor();
        root.addChild(new ImageWriteTask("i", "i", parser.parseExpression("logo"), 7), null);
        List<String> log = new ArrayList<>();
        root.visit(recorder(log));
        // The stream reaches the document as a MemoryStream, which is the only write logged before
        // finish.
        assertEquals(List.of("write MemoryStream", "finish"), log);
    }
}
