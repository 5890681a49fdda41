/*
 * Drives TemplateParser through anonymous Template subclasses whose buildTemplate calls the tag
 * methods in document order. The resulting node tree is then visited against a recording proxy,
 * and the log is checked. The tag text sits in a shared one-element array: expr and head store it
 * just before asking the parser to read it, and the proxy TextStyle context returns it from
 * getValue. Well-formed templates are checked for written text, chart data, colours and inserted
 * content; ill-formed ones must throw IllegalStateException with the formatted message.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** The template engine's entry: tags handed to TemplateParser become a node tree that writes a document. */
public class TemplateParserTest {

    /** A template builder whose tags are given as steps; tag() is the text of the tag being read. */
    private abstract static class Template extends TemplateParser {
        /**
         * The text of the tag being read, shared by expr, head and the context's getValue answer.
         * It must be set right before the parser reads a tag.
         */
        final String[] tag = {""};

        final ValueSupplier expr(String text) {
            tag[0] = text;
            // The supplier is built from the text just stored, read back through the context.
            return getExpression();
        }

        final TypedPair head(String text) {
            tag[0] = text;
            return getLoopHead();
        }

        @Override
        protected String formatError(String message) {
            return "Template error: " + message;
        }

        final Visitor parse(List<String> log) throws Exception {
            return parse(log, null);
        }

        /**
         * The parser's root objects are an unnamed Team and a two-byte array named "doc". The
         * renderer is null unless a bitmap tag needs it.
         */
        final Visitor parse(List<String> log, BitmapRenderer renderer) throws Exception {
            TextStyle context = (TextStyle) Proxy.newProxyInstance(TextStyle.class.getClassLoader(),
                    new Class[] {TextStyle.class}, (p, m, a) -> m.getName().equals("getValue") ? tag[0] : null);
            ExpressionParser parser = new ExpressionParser();
            parser.setUp(List.of(), new Object[] {new ExpressionParserTest.Team(), new byte[] {1, 2}},
                    new String[] {null, "doc"}, false);
            // A recorder on the same log is handed to parse, so calls the parser makes on the
            // document while building, such as getDocumentType, are logged before the visit's
            // calls.
            return parse(parser, context, recorder(log), renderer);
        }
    }

    /** A document that records the texts, chart data and calls written to it; every node is kept. */
    private static ObjectAccessor recorder(List<String> log) {
        return (ObjectAccessor) Proxy.newProxyInstance(ObjectAccessor.class.getClassLoader(),
                new Class[] {ObjectAccessor.class}, (proxy, method, args) -> {
                    // Methods returning boolean get false, because a null returned by a proxy for
                    // a primitive return type would throw.
                    if (method.getReturnType() == Boolean.TYPE) {
                        return false;
                    }
                    // A value write is logged as its text alone.
                    if (args != null && args.length == 4 && args[2] instanceof String) {
                        log.add((String) args[2]);
                    } else if (args != null && args[args.length - 1] instanceof int[]) {
                        log.add("begin " + Arrays.toString((int[]) args[2]));
                    } else if (args != null && args.length == 5) {
                        log.add("point " + args[0] + " " + args[1] + " " + args[2]);
                    } else if (args != null && args.length == 3 && method.getName().equals("write")) {
                        log.add("write " + args[2].getClass().getSimpleName() + " " + args[2]);
                    } else if (method.getName().startsWith("set") || method.getName().equals("removeSeries")) {
                        log.add(method.getName() + " " + Arrays.toString(args));
                    } else if (args == null) {
                        log.add(method.getName());
                    }
                    return null;
                });
    }

    @Test
    public void aBandWithAConditionWritesTheTakenBranchForEachElement() throws Exception {
        Template template = new Template() {
            @Override
            protected void buildTemplate() {
                // The condition holds two options; c2 has no expression and acts as the branch
                // taken when c1 fails.
                beginBand("b", head("p in people"));
                pushCondition("if");
                pushOption("c1", expr("p.age > 18"));
                addRunNode("n", "n", expr("p.name"), null, 0, 0, false);
                endOption("c1", false);
                pushOption("c2", null);
                addRunNode("m", "m", expr("p.name + \" (minor)\""), null, 0, 0, false);
                endOption("c2", true);
                endCondition("if", false);
                endBand("b", false);
                closeDocument();
            }
        };
        List<String> log = new ArrayList<>();
        template.parse(log).visit(recorder(log));
        // Ann (31) and Cy (45) pass p.age > 18, while Bob (17) takes the second option and gets "
        // (minor)".
        assertEquals(List.of("Ann", "Bob (minor)", "Cy", "finish"), log);
    }

    @Test
    public void aChartWritesOnePointPerElement() throws Exception {
        Template template = new Template() {
            @Override
            protected void buildTemplate() {
                // The last argument sets the number of y-series, as the begin flags array shows:
                // one entry here, two in the next test.
                beginChart("c", "c", head("p in people"), "Ages", 1);
                setSharedXValue(expr("p.name"));
                setYValue(0, expr("p.age"));
                endChart();
            }
        };
        List<String> log = new ArrayList<>();
        template.parse(log).visit(recorder(log));
        // A string x-value shared by the chart: flags 4 | 1.
        assertEquals(List.of("begin [5]", "point 0 Ann 31", "point 0 Bob 17", "point 0 Cy 45", "applyData", "end",
                "finish"), log);
    }

    @Test
    public void aRemovedSeriesGetsNoPointsAndIsDroppedAfterTheColoursAndData() throws Exception {
        Template template = new Template() {
            @Override
            protected void buildTemplate() {
                // Both series get flags 5 at begin, but only series 0 gets points, because series
                // 1 is flagged for removal.
                beginChart("c", "c", head("p in people"), "Ages", 2);
                setSharedXValue(expr("p.name"));
                setYValue(0, expr("p.age"));
                setYValue(1, expr("p.age * 2"));
                // 0xff0000 has no alpha bits, so it is written as the opaque 0xffff0000.
                setSeriesColor(0, expr("0xff0000"));
                setRemovalFlag(1, expr("true"));
                endChart();
            }
        };
        List<String> log = new ArrayList<>();
        template.parse(log).visit(recorder(log));
        // The order is points, then colours, then applyData, then removeSeries, then end.
        assertEquals(List.of("begin [5, 5]", "point 0 Ann 31", "point 0 Bob 17", "point 0 Cy 45",
                "setSeriesColor [0, " + 0xffff0000 + "]", "applyData", "removeSeries [1]", "end", "finish"), log);
    }

    @Test
    public void aBackgroundColourIsWrittenAfterItsContentUnlessItIsTransparent() throws Exception {
        Template template = new Template() {
            @Override
            protected void buildTemplate() {
                // The colour is written after its content: "first" comes before the colour write
                // in the log.
                pushBgColor("c1", expr("0x336699"));
                addRunNode("n", "n", expr("\"first\""), null, 0, 0, false);
                endBgColor("c1");
                // A blank colour string is transparent: the content stays, no colour is written.
                pushBgColor("c2", expr("\"  \""));
                addRunNode("m", "m", expr("\"second\""), null, 0, 0, false);
                endBgColor("c2");
            }
        };
        List<String> log = new ArrayList<>();
        template.parse(log).visit(recorder(log));
        // An integer colour without alpha bits is opaque.
        assertEquals(List.of("first", "write Integer " + 0xff336699, "second", "finish"), log);
    }

    @Test
    public void aDocumentTagHandsTheBytesItsExpressionGivesToTheDocument() throws Exception {
        Template template = new Template() {
            @Override
            protected void buildTemplate() {
                // "doc" evaluates to the two-byte array root object.
                addDocumentNode("d", "d", expr("doc"));
            }
        };
        List<String> log = new ArrayList<>();
        template.parse(log).visit(recorder(log));
        // The parser asks the document for the type of document it can insert.
        assertEquals("getDocumentType", log.get(0));
        // The expression's bytes are handed to the document as a byte[].
        assertTrue(log.get(1), log.get(1).startsWith("write byte[]"));
        // The third entry is finish, so no other call is made.
        assertEquals(3, log.size());
    }

    @Test
    public void aBitmapTagHandsItsValueToTheHostsRenderer() throws Exception {
        Template template = new Template() {
            @Override
            protected void buildTemplate() {
                // The host renderer receives a record whose value at index 14 is the tag's
                // evaluated text; the node writes nothing else to the document.
                addBitmapNode("bc", "bc", expr("\"12345\""), new BitmapRecord(0, 1, 1, 0, 0, 0, 0, null, 0, 0, 0, 0, false));
            }
        };
        List<String> log = new ArrayList<>();
        // The renderer lambda logs into the same list before the visit's own calls.
        template.parse(log, record -> log.add("render " + record.getValues()[14])).visit(recorder(log));
        assertEquals(List.of("render 12345", "finish"), log);
    }

    /**
     * Passes only if parsing alone throws IllegalStateException with a message containing the
     * expected text; no visit is needed.
     */
    private static void assertTemplateError(String expected, Template template) throws Exception {
        try {
            template.parse(new ArrayList<>());
            fail();
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(expected));
        }
    }

    @Test
    public void illFormedTemplatesAreRejected() throws Exception {
        // A band end inside an open condition is rejected, with the message prefixed by
        // formatError.
        assertTemplateError("Template error: A band end is not expected.", new Template() {
            @Override
            protected void buildTemplate() {
                pushCondition("if");
                endBand("b", false);
            }
        });
        // A band that is begun but never ended fails once the tags run out.
        assertTemplateError("Unexpected end of template.", new Template() {
            @Override
            protected void buildTemplate() {
                beginBand("b", head("p in people"));
            }
        });
        // p.name gives a string, so it cannot be a y-value.
        assertTemplateError("An y-value expression must return a numeric value.", new Template() {
            @Override
            protected void buildTemplate() {
                beginChart("c", "c", head("p in people"), "Ages", 1);
                setYValue(0, expr("p.name"));
            }
        });
        // Setting only an x-value leaves series 0 without a y-value, which is reported by the time
        // the chart is closed.
        assertTemplateError("An y-value expression is not defined for a series.", new Template() {
            @Override
            protected void buildTemplate() {
                beginChart("c", "c", head("p in people"), "Ages", 1);
                setXValue(0, expr("p.name"));
                endChart();
            }
        });
    }
}
