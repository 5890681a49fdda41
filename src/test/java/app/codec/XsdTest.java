package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** XML Schema part: schema locations resolved beside the including schema. */
public class XsdTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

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
