package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** XML Schema part: loading a schema into its model, its errors, and include locations. */
public class XsdTest {
    private static final String XS = "http://www.w3.org/2001/XMLSchema";

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private static Schema load(String xsd) throws Exception {
        XmlStreamReader reader = new StreamReader(new StringReader(xsd), true);
        reader.next();
        Schema schema = Schema.parseSchema(reader);
        NodeCollection set = new NodeCollection();
        set.add(schema);
        set.resolveAll();
        return schema;
    }

    @Test
    public void rootOutsideSchemaIsRefused() throws Exception {
        try {
            load("<note/>");
            fail();
        } catch (ReaderStateException e) {
            assertTrue(e.getMessage().contains("http://www.w3.org/2001/XMLSchema"));
        }
    }

    @Test
    public void includeResolvedBesideSchemaButNotOutsideIt() throws Exception {
        File sub = dir.newFolder("schemas");
        File main = new File(sub, "main.xsd");
        Files.write(main.toPath(), "<schema/>".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(sub, "types.xsd").toPath(), "<types/>".getBytes(StandardCharsets.UTF_8));
        Files.write(dir.newFile("secret.xsd").toPath(), "x".getBytes(StandardCharsets.UTF_8));
        PairResolver resolver = new FileStreamResolver();

        try (InputStream in = (InputStream) resolver.resolve("types.xsd", main.getPath())) {
            assertEquals("<types/>", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        assertNull(resolver.resolve("../secret.xsd", main.getPath()));
        assertNull(resolver.resolve("missing.xsd", main.getPath()));
    }
}
