/*
 * Splits text into runs of consecutive code points that share a font, choosing each code point's
 * font once and caching it in chosen. width sums each run's width, scaled by size over 1000, and
 * show emits one setFont and showText pair per run. The font list is fixed when the object is
 * built, from the text given then, so later text with other characters never brings in a fallback
 * font.
 */
package standin.server;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the conversion server stand-in: draws text in a main font and, for the characters it
 * lacks, in a fallback font (DroidSansFallback, which has CJK, where a jar on the class path
 * brings it). A character neither has is drawn as '?', a control character as a space.
 */
final class FontRuns {
    private static final String FALLBACK_FONT = "/fonts/DroidSansFallback.ttf";

    private final List<PDFont> fonts = new ArrayList<>();
    private final Map<Integer, PDFont> chosen = new HashMap<>();

    /** Fonts for {@code text}: the fallback is loaded only when the main font lacks some of it. */
    FontRuns(PDDocument pdf, PDFont main, String text) throws IOException {
        fonts.add(main);
        if (text.codePoints().anyMatch(c -> !Character.isISOControl(c) && !has(main, c))) {
            try (InputStream data = FontRuns.class.getResourceAsStream(FALLBACK_FONT)) {
                if (data != null) {
                    fonts.add(PDType0Font.load(pdf, data));
                }
            }
        }
    }

    float width(String text, float size) throws IOException {
        float width = 0;
        for (Run run : runs(text)) {
            width += run.font.getStringWidth(run.text) / 1000 * size;
        }
        return width;
    }

    /** Shows the text at the current text position, switching fonts as needed (inside BT/ET). */
    void show(PDPageContentStream content, String text, float size) throws IOException {
        for (Run run : runs(text)) {
            content.setFont(run.font, size);
            content.showText(run.text);
        }
    }

    private List<Run> runs(String text) {
        List<Run> runs = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        PDFont currentFont = null;
        for (int c : text.codePoints().toArray()) {
            PDFont font = chosen.computeIfAbsent(c, this::fontFor);
            String shown = Character.isISOControl(c) ? " " : has(font, c) ? new String(Character.toChars(c)) : "?";
            if (font != currentFont && current.length() > 0) {
                runs.add(new Run(currentFont, current.toString()));
                current.setLength(0);
            }
            currentFont = font;
            current.append(shown);
        }
        if (current.length() > 0) {
            runs.add(new Run(currentFont, current.toString()));
        }
        return runs;
    }

    /** The first font that has the character, else the main font. */
    private PDFont fontFor(int c) {
        for (PDFont font : fonts) {
            if (!Character.isISOControl(c) && has(font, c)) {
                return font;
            }
        }
        return fonts.get(0);
    }

    private static boolean has(PDFont font, int c) {
        try {
            font.encode(new String(Character.toChars(c)));
            return true;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }

    private static final class Run {
        final PDFont font;
        final String text;

        Run(PDFont font, String text) {
            this.font = font;
            this.text = text;
        }
    }
}
