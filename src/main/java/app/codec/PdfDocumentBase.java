package app.codec;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

abstract class PdfDocumentBase {
   private Reporter warningCallback;
   private StringBuilder textBuffer = new StringBuilder();
   private String resourcePath;
   private ImageCache compressedCache = new ImageCache();
   private IntObjectMap hashCache = new IntObjectMap();
   private DeviceColorSpace fontCache = new DeviceColorSpace();
   private ImageFormatChecker compressor;
   private int imageCount;
   private HashMap fontNames = new HashMap();
   private int bookmarkCount;
   private HashMap bookmarkNames = new HashMap();
   private NodeProperties options = new NodeProperties();
   private NamedElement writer;
   private Formatter encoding;

   final NamedElement getWriter() {
      return this.writer;
   }

   protected final ImageCache getCompressedCache() {
      return this.compressedCache;
   }

   final NodeProperties getOptions() {
      return this.options;
   }

   /**
    * The callback is checked first, so a null one throws before any field is set; openXps picks
    * both the namespace writer and the Formatter.
    */
   protected PdfDocumentBase(String resourcePath, int jpegQuality, Reporter callback, boolean openXps) {
      Objects.requireNonNull(callback, "warningCallback");
      this.resourcePath = resourcePath;
      this.warningCallback = callback;
      this.compressor = new ImageFormatChecker(jpegQuality, callback);
      this.writer = openXps ? new OxpsNamespaces() : new XpsNamespaces2();
      this.encoding = Formatter.create(openXps);
   }

   protected String imageFileName(byte[] data) throws Exception {
      int formatCode = ImageFormatUtils.detectFormatCode(data);
      // Pre-increment numbers images from 1, so the first call yields image1 with the detected
      // extension, joined onto resourcePath.
      return this.resolveName(StringUtils4.format("image{0}.{1}", ++this.imageCount, ImageFormatRegistry.getExtension(formatCode)));
   }

   final void setOptions(NodeProperties value) {
      this.options = value;
   }

   String fontKey(FontDescriptor font) throws Exception {
      return this.fontFileName(font);
   }

   final String bookmarkId(String name) {
      String id = (String)this.bookmarkNames.get(name);
      if (id != null) {
         return id;
      } else {
         // Post-increment numbers bookmarks from 0: the first new name gets bookmark_0, and asking
         // again for that name returns the same id.
         id = StringUtils4.format("bookmark_{0}", this.bookmarkCount++);
         this.bookmarkNames.put(name, id);
         return id;
      }
   }

   final String widthTable(FontDescriptor font, String text) throws Exception {
      PdfSerializer serializer = this.getEntry(font);
      StringBuilder builder = new StringBuilder();
      CodePointIterator codePoints = new CodePointIterator(text);
      Iterator iterator = codePoints.iterator();

      while(iterator.hasNext()) {
         int codePoint = (Integer)iterator.next();
         GlyphBounds bounds = font.getMetrics().getGlyphBounds(codePoint);
         String prefix = CodePoints.isSupplementary(codePoint) ? "(2:1)" : "";
         // Width is xMax scaled per font scale; e.g. xMax 500 with scale 1000 gives 50.
         String width = FloatFormatter.formatFloat(bounds.getXMax() * 100.0F / font.getScale());
         // Each entry is the prefix, the serializer's glyph id, a comma, the width and a
         // semicolon; empty text yields an empty string.
         StringAppender.appendFormat(builder, "{0}{1},{2};", prefix, serializer.resolve(codePoint), width);
      }

      // Drop the trailing separator
      if (builder.length() > 0) {
         builder.setLength(builder.length() - 1);
      }

      return builder.toString();
   }

   abstract boolean isEmbeddedObfuscated();

   final Formatter getEncoding() {
      return this.encoding;
   }

   final void warn(int code, String message) {
      this.warningCallback.report(code, 4, message);
   }

   protected final String resolveName(String name) {
      return UriUtil.joinPath(this.resourcePath, name);
   }

   protected String fontFileName(FontDescriptor font) throws Exception {
      // File names are memoized by full name, so the hash key and extension are computed only on
      // the first request for a font.
      String fileName = (String)this.fontNames.get(font.getFullName());
      if (fileName == null) {
         HashKey key = HashKeyFactory.computeKey(font.getFullName(), font.getStyleFlags());
         String extension = this.isEmbeddedObfuscated() ? "odttf" : "ttf";
         fileName = this.resolveName(StringUtils4.format("{0}.{1}", key.derive("D"), extension));
         this.fontNames.put(font.getFullName(), fileName);
      }

      return fileName;
   }

   private PdfSerializer getEntry(FontDescriptor font) throws Exception {
      String fileName = this.fontFileName(font);
      // Serializers are cached by resolved file name, so descriptors that map to the same file
      // share one serializer.
      PdfSerializer serializer = (PdfSerializer)this.fontCache.get(fileName);
      if (serializer == null) {
         serializer = font.createSerializer();
         this.fontCache.put(fileName, serializer);
      }

      return serializer;
   }

   final DeviceColorSpace getFontCache() {
      return this.fontCache;
   }

   final String encodeText(FontDescriptor font, String text) throws Exception {
      PdfSerializer serializer = this.getEntry(font);
      // The shared buffer is cleared on each call; toString copies its contents, so a returned
      // string stays valid after later calls.
      this.textBuffer.setLength(0);
      CodePointIterator codePoints = new CodePointIterator(text);
      Iterator iterator = codePoints.iterator();

      while(iterator.hasNext()) {
         int codePoint = (Integer)iterator.next();
         // Code points the serializer resolves to a negative id are dropped from the output.
         if (serializer.resolve(codePoint) >= 0) {
            StringAppender.appendIfNotNull(this.textBuffer, CodePoints.codePointToString(codePoint));
         }
      }

      return this.textBuffer.toString();
   }

   PartEntry getCompressed(byte[] data, BoundingBox bounds) throws Exception {
      // The first level caches conversion by content: the hash finds a candidate and Arrays.equals
      // confirms it, so a colliding array is converted again and replaces that slot.
      int hash = Arrays.hashCode(data);
      Object[] cached = (Object[])this.hashCache.get(hash);
      byte[] encoded = cached != null && Arrays.equals((byte[])cached[0], data) ? (byte[])cached[1] : null;
      if (encoded == null) {
         encoded = this.compressor.convertIfNeeded(data);
         // A clone is stored so later changes the caller makes to data cannot alter the cached
         // comparison key.
         this.hashCache.put(hash, new Object[]{data.clone(), encoded});
      }

      // The second level caches by converted bytes plus bounds, so the same image cropped
      // differently becomes separate entries, each with its own numbered file name.
      PartEntry entry = (PartEntry)this.compressedCache.lookup(encoded, bounds);
      if (entry == null) {
         byte[] cropped = this.compressor.cropBytes(encoded, bounds);
         entry = new PartEntry(this.imageFileName(cropped), ImageFormatUtils.readImageInfoAuto(cropped), cropped);
         this.compressedCache.store(encoded, bounds, entry);
      }

      return entry;
   }

   final ImageFormatChecker getCompressor() {
      return this.compressor;
   }
}
