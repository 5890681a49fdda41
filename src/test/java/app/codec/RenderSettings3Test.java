/*
 * Runs RenderSettings3.render with named data sources, a template expression and a document, then
 * checks what the document was given. Both the template and the document are dynamic proxies. The
 * template only returns its text, and the document logs the string it is written and the
 * no-argument calls it receives, such as finish. The tests cover registered types, flag bit 0 for
 * unknown members, and data sets or tables reached with or without a source name.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.aspose.words.net.System.Data.DataSet;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** The public entry that runs a template against named data sources and writes the result. */
public class RenderSettings3Test {

    /**
     * getValue returns the expression text, equals compares by identity, and every other call
     * returns null.
     */
    private static TextStyle template(String text) {
        return (TextStyle) Proxy.newProxyInstance(TextStyle.class.getClassLoader(), new Class[] {TextStyle.class},
                (p, m, a) -> m.getName().equals("getValue") ? text : m.getName().equals("equals") ? p == a[0] : null);
    }

    /** A document that records the texts written to it and its finish. */
    private static ObjectAccessor writer(List<String> log) {
        // Only 4-argument calls whose third argument is a String are logged, and only that string
        // is recorded. No-argument calls log their method name.
        return (ObjectAccessor) Proxy.newProxyInstance(ObjectAccessor.class.getClassLoader(),
                new Class[] {ObjectAccessor.class}, (p, m, a) -> {
                    if (a != null && a.length == 4 && a[2] instanceof String) {
                        log.add((String) a[2]);
                    } else if (a == null) {
                        log.add(m.getName());
                    }
                    // Boolean methods get false and all others get null. A method with any other
                    // primitive return type would fail on unboxing the null.
                    return m.getReturnType() == Boolean.TYPE ? false : null;
                });
    }

    @Test
    public void rendersATemplateOverNamedSourcesAndRegisteredTypes() throws Exception {
        RenderSettings3 settings = new RenderSettings3();
        settings.getTypes().addType(Math.class);
        List<String> log = new ArrayList<>();
        // addType lets the expression name Math directly. The count of 2 people over 18 goes
        // through max(2, 1) and is then joined with the text.
        settings.render(new String[] {"team"}, new Object[] {new ExpressionParserTest.Team()},
                template("Math.max(team.people.count(p => p.age > 18), 1) + \" adults\""), writer(log));
        assertEquals(List.of("2 adults", "finish"), log);
    }

    @Test
    public void anUnknownMemberFailsUnlessFlagBitZeroAllowsIt() throws Exception {
        RenderSettings3 settings = new RenderSettings3();
        Object[] sources = {new ExpressionParserTest.Team()};
        List<String> log = new ArrayList<>();
        // With flags 0 the unknown member throws before anything is written. That is why the log
        // afterwards holds only the second run.
        assertThrows(IllegalStateException.class, () -> settings.render(new String[] {"team"}, sources,
                template("team.missing"), writer(log)));
        settings.setFlags(1);
        settings.render(new String[] {"team"}, sources, template("team.missing"), writer(log));
        // Bit 0 lets the unknown member evaluate to an empty string, which is written as usual and
        // followed by finish.
        assertEquals(List.of("", "finish"), log);
    }

    @Test
    public void rendersTablesRowsAndRelatedRowsOfADataSetAndATable() throws Exception {
        DataSet set = DataAdapterTest.orders();
        RenderSettings3 settings = new RenderSettings3();
        List<String> log = new ArrayList<>();
        for (String text : new String[] {"Customer.count()", "Order.sum(r => r.Total)",
                "Customer.first(c => c.Id == 2).Name", "Order.first().Customer.Name"}) {
            // Each expression runs twice, once on the named source and once with a null name where
            // the tables are reached directly. Every result therefore appears twice in the log.
            settings.render(new String[] {"ds"}, new Object[] {set}, template("ds." + text), writer(log));
            settings.render(new String[] {null}, new Object[] {set}, template(text), writer(log));
        }
        // A single table as the source gives 3 rows whose Total sums to 20.5.
        settings.render(new String[] {"t"}, new Object[] {set.getTables().get("Order")},
                template("t.count() + \" \" + t.sum(r => r.Total)"), writer(log));
        settings.setFlags(1);
        settings.render(new String[] {"ds"}, new Object[] {set}, template("ds.Missing"), writer(log));
        // Every render ends with finish, so it is removed and only the written texts are compared.
        log.removeIf("finish"::equals);
        assertEquals(List.of("2", "2", "20.5", "20.5", "Bob", "Bob", "Ann", "Ann", "3 20.5", ""), log);
    }
}
