/*
 * Converts by a numeric type. Office inputs (7 to 9) never load a PDF: their extracted text goes
 * to textToPdf. Every other type opens the input PDF once with the passWord field and hands the
 * open document to one writer, which streams into the output file. Text outputs work from
 * pageTexts, which runs one PDFTextStripper a page at a time, so each list entry matches one page;
 * image outputs render the pages with PDFRenderer instead. Both textToPdf and addWatermark measure
 * and draw through FontRuns, which must be built with the whole text first so that a fallback font
 * is loaded when the main one lacks characters.
 */
package standin.server;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.util.Matrix;
import org.apache.poi.extractor.ExtractorFactory;
import org.apache.poi.extractor.POITextExtractor;
import org.apache.poi.sl.usermodel.PictureData;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFPictureData;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.BreakType;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * The conversions of the conversion server stand-in ({@link ConvertServer}), done with PDFBox
 * and Apache POI. Types: 1 PDF to .docx (its text, a page break per page), 2 PDF to .xlsx (a
 * sheet per page, a row per text line), 3 PDF to .pptx (a slide per page, showing the page), 4 PDF
 * to a zip of a JPG per page, 5 PDF to a zip of an HTML file per page, 6 PDF to .txt, 7/8/9 Word,
 * Excel or PowerPoint document to a PDF of its text, 17 PDF with a watermark on every page.
 */
final class Conversions {
    private static final float MARGIN = 56;
    private static final float TEXT_SIZE = 11;
    private static final float LEADING = 15;

    private Conversions() {
    }

    /** The extension of a type's result; IllegalArgumentException for an unknown type. */
    static String extension(int type) {
        switch (type) {
            case 1:
                return "docx";
            case 2:
                return "xlsx";
            case 3:
                return "pptx";
            case 4:
            case 5:
                return "zip";
            case 6:
                return "txt";
            case 7:
            case 8:
            case 9:
            case 17:
                return "pdf";
            default:
                throw new IllegalArgumentException("unknown convertType " + type);
        }
    }

    /**
     * Converts {@code input} by {@code type} into {@code output}. A PDF that {@code passWord}
     * does not open throws PDFBox's InvalidPasswordException.
     */
    static void convert(int type, File input, Map<String, String> fields, File output) throws IOException {
        String password = fields.getOrDefault("passWord", "");
        if (type >= 7 && type <= 9) {
            textToPdf(officeText(input, password), output);
            return;
        }
        try (PDDocument pdf = Loader.loadPDF(input, password);
             OutputStream out = Files.newOutputStream(output.toPath())) {
            switch (type) {
                case 1:
                    toDocx(pageTexts(pdf), out);
                    break;
                case 2:
                    toXlsx(pageTexts(pdf), out);
                    break;
                case 3:
                    toPptx(pdf, out);
                    break;
                case 4:
                    toJpgZip(pdf, out);
                    break;
                case 5:
                    toHtmlZip(pageTexts(pdf), out);
                    break;
                case 6:
                    out.write(String.join("", pageTexts(pdf)).getBytes(StandardCharsets.UTF_8));
                    break;
                case 17:
                    addWatermark(pdf, fields);
                    pdf.setAllSecurityToBeRemoved(true);
                    pdf.save(out);
                    break;
                default:
                    throw new IllegalArgumentException("unknown convertType " + type);
            }
        }
    }

    private static List<String> pageTexts(PDDocument pdf) throws IOException {
        PDFTextStripper stripper = new PDFTextStripper();
        List<String> pages = new ArrayList<>();
        for (int i = 1; i <= pdf.getNumberOfPages(); i++) {
            stripper.setStartPage(i);
            stripper.setEndPage(i);
            pages.add(stripper.getText(pdf));
        }
        return pages;
    }

    private static void toDocx(List<String> pages, OutputStream out) throws IOException {
        try (XWPFDocument docx = new XWPFDocument()) {
            for (int i = 0; i < pages.size(); i++) {
                for (String line : pages.get(i).split("\\R")) {
                    docx.createParagraph().createRun().setText(line);
                }
                if (i < pages.size() - 1) {
                    XWPFParagraph pageBreak = docx.createParagraph();
                    pageBreak.createRun().addBreak(BreakType.PAGE);
                }
            }
            docx.write(out);
        }
    }

    private static void toXlsx(List<String> pages, OutputStream out) throws IOException {
        try (XSSFWorkbook workbook = new XSSFWorkbook()) {
            for (int i = 0; i < pages.size(); i++) {
                XSSFSheet sheet = workbook.createSheet("Page " + (i + 1));
                String[] lines = pages.get(i).split("\\R");
                for (int row = 0; row < lines.length; row++) {
                    sheet.createRow(row).createCell(0).setCellValue(lines[row]);
                }
            }
            workbook.write(out);
        }
    }

    private static void toPptx(PDDocument pdf, OutputStream out) throws IOException {
        try (XMLSlideShow slides = new XMLSlideShow()) {
            PDRectangle first = pdf.getPage(0).getMediaBox();
            slides.setPageSize(new Dimension(Math.round(first.getWidth()), Math.round(first.getHeight())));
            PDFRenderer renderer = new PDFRenderer(pdf);
            for (int i = 0; i < pdf.getNumberOfPages(); i++) {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(renderer.renderImageWithDPI(i, 96, ImageType.RGB), "png", png);
                XSLFPictureData picture = slides.addPicture(png.toByteArray(), PictureData.PictureType.PNG);
                slides.createSlide().createPicture(picture)
                        .setAnchor(new Rectangle2D.Double(0, 0, first.getWidth(), first.getHeight()));
            }
            slides.write(out);
        }
    }

    private static void toJpgZip(PDDocument pdf, OutputStream out) throws IOException {
        PDFRenderer renderer = new PDFRenderer(pdf);
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i < pdf.getNumberOfPages(); i++) {
                BufferedImage image = renderer.renderImageWithDPI(i, 150, ImageType.RGB);
                zip.putNextEntry(new ZipEntry("page_" + (i + 1) + ".jpg"));
                ImageIO.write(image, "jpg", zip);
                zip.closeEntry();
            }
        }
    }

    private static void toHtmlZip(List<String> pages, OutputStream out) throws IOException {
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i < pages.size(); i++) {
                StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Page ")
                        .append(i + 1).append("</title></head><body>\n");
                for (String line : pages.get(i).split("\\R")) {
                    html.append("<p>").append(escapeHtml(line)).append("</p>\n");
                }
                html.append("</body></html>\n");
                zip.putNextEntry(new ZipEntry("page_" + (i + 1) + ".html"));
                zip.write(html.toString().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
    }

    private static String escapeHtml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The text of a Word, Excel or PowerPoint document (OOXML or the older binary formats). */
    private static String officeText(File input, String password) throws IOException {
        try (POITextExtractor extractor = ExtractorFactory.createExtractor(input, password.isEmpty() ? null : password)) {
            return extractor.getText();
        }
    }

    /** Writes text onto A4 pages, wrapping lines at the margins. */
    private static void textToPdf(String text, File output) throws IOException {
        try (PDDocument pdf = new PDDocument();
             InputStream fontData = PDDocument.class.getResourceAsStream("/org/apache/pdfbox/resources/ttf/LiberationSans-Regular.ttf")) {
            text = text.replace('\t', ' ');
            FontRuns fonts = new FontRuns(pdf, PDType0Font.load(pdf, fontData), text);
            float width = PDRectangle.A4.getWidth() - 2 * MARGIN;
            List<String> lines = new ArrayList<>();
            for (String paragraph : text.split("\\R", -1)) {
                wrap(paragraph, fonts, width, lines);
            }
            PDPageContentStream content = null;
            float y = 0;
            for (String line : lines) {
                if (content == null || y < MARGIN) {
                    if (content != null) {
                        content.endText();
                        content.close();
                    }
                    PDPage page = new PDPage(PDRectangle.A4);
                    pdf.addPage(page);
                    content = new PDPageContentStream(pdf, page);
                    content.beginText();
                    y = PDRectangle.A4.getHeight() - MARGIN;
                    content.newLineAtOffset(MARGIN, y);
                } else {
                    content.newLineAtOffset(0, -LEADING);
                }
                fonts.show(content, line, TEXT_SIZE);
                y -= LEADING;
            }
            if (content == null) {
                pdf.addPage(new PDPage(PDRectangle.A4));
            } else {
                content.endText();
                content.close();
            }
            pdf.save(output);
        }
    }

    /** Breaks a paragraph into lines no wider than {@code width}, after spaces or ideographs. */
    private static void wrap(String paragraph, FontRuns fonts, float width, List<String> lines) throws IOException {
        StringBuilder line = new StringBuilder();
        for (String word : paragraph.split("(?<= )|(?<=\\p{IsIdeographic})")) {
            if (line.length() > 0 && fonts.width(line + word.trim(), TEXT_SIZE) > width) {
                lines.add(line.toString().trim());
                line.setLength(0);
            }
            line.append(word);
        }
        lines.add(line.toString().trim());
    }

    /**
     * Draws contentText over every page as the app's preview does: rows fontSize + 10 apart,
     * copies two text widths apart with every other row shifted by one, turned degress degrees
     * counter-clockwise about the page centre, in colour R, G, B at opacity A (0-255), in
     * Helvetica regular, bold, italic or bold italic (fontType 0-3), see {@link FontRuns}.
     */
    private static void addWatermark(PDDocument pdf, Map<String, String> fields) throws IOException {
        String text = fields.getOrDefault("contentText", "");
        if (text.isEmpty()) {
            throw new IllegalArgumentException("contentText is required");
        }
        float size = intField(fields, "fontSize", 18);
        double angle = Math.toRadians(intField(fields, "degress", 0));
        Standard14Fonts.FontName[] names = {Standard14Fonts.FontName.HELVETICA, Standard14Fonts.FontName.HELVETICA_BOLD,
                Standard14Fonts.FontName.HELVETICA_OBLIQUE, Standard14Fonts.FontName.HELVETICA_BOLD_OBLIQUE};
        int fontType = intField(fields, "fontType", 0);
        FontRuns fonts = new FontRuns(pdf, new PDType1Font(names[fontType >= 0 && fontType < names.length ? fontType : 0]), text);
        float textWidth = Math.max(fonts.width(text, size), 1);
        PDExtendedGraphicsState opacity = new PDExtendedGraphicsState();
        opacity.setNonStrokingAlphaConstant(intField(fields, "colorA", 255) / 255f);

        for (PDPage page : pdf.getPages()) {
            PDRectangle box = page.getCropBox();
            float reach = (float) Math.hypot(box.getWidth(), box.getHeight()) / 2;
            try (PDPageContentStream content = new PDPageContentStream(pdf, page,
                    PDPageContentStream.AppendMode.APPEND, true, true)) {
                content.setGraphicsStateParameters(opacity);
                content.setNonStrokingColor(intField(fields, "colorR", 0) / 255f,
                        intField(fields, "colorG", 0) / 255f, intField(fields, "colorB", 0) / 255f);
                content.transform(Matrix.getRotateInstance(angle, box.getLowerLeftX() + box.getWidth() / 2,
                        box.getLowerLeftY() + box.getHeight() / 2));
                content.beginText();
                int row = 0;
                for (float y = reach; y >= -reach - size; y -= size + 10, row++) {
                    for (float x = -reach - (row % 2) * textWidth; x < reach; x += 2 * textWidth) {
                        content.setTextMatrix(Matrix.getTranslateInstance(x, y));
                        fonts.show(content, text, size);
                    }
                }
                content.endText();
            }
        }
    }

    private static int intField(Map<String, String> fields, String name, int fallback) {
        String value = fields.get(name);
        if (value == null || value.trim().isEmpty()) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(name + " is not a number: " + value);
        }
    }
}
