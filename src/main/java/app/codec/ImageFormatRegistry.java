/*
 * Keeps lookup tables linking numeric format ids to display names, MIME types and file extensions.
 * The static block fills all five tables through register. The order of those calls therefore
 * decides which id a shared MIME type or extension resolves to, and which MIME type or extension
 * an id reports. getIdForMimeType and getIdForExtension map text back to an id and return 0 when
 * the text is blank or unregistered.
 */
package app.codec;

public final class ImageFormatRegistry {
   private static ImageContext formatNames = new ImageContext(50);
   private static DeviceColorSpace idsByMimeType = new DeviceColorSpace(false);
   private static DeviceColorSpace idsByExtension = new DeviceColorSpace(false);
   private static ImageContext mimeTypes = new ImageContext();
   private static ImageContext extensions = new ImageContext();

   static {
      // "text/xml" first maps to 1, so getIdForMimeType("text/xml") is 1 even though WordML (17)
      // also lists it; "application/xml" then also resolves to 1, while id 1 keeps "text/xml" as
      // its MIME type.
      register(1, "Xml", "text/xml", (String)null);
      register(1, "Xml", "application/xml", (String)null);
      register(8, "Tiff", "image/tiff", "tif");
      register(8, "Tiff", (String)null, "tiff");
      register(7, "Bmp", "image/bmp", "bmp");
      register(6, "Png", "image/png", "png");
      register(5, "Jpeg", "image/jpeg", "jpeg");
      register(5, "Jpeg", (String)null, "jpg");
      register(2, "Emf", "image/x-emf", "emf");
      register(3, "Wmf", "image/x-wmf", "wmf");
      register(4, "Pict", "image/x-pict", "pict");
      register(4, "Pict", (String)null, "pct");
      register(9, "Gif", "image/gif", "gif");
      register(32, "Xps", "application/vnd.ms-xpsdocument", "xps");
      register(33, "Oxps", "application/oxps", "oxps");
      register(31, "Pdf", "application/pdf", "pdf");
      register(38, "Ps", "application/postscript", "ps");
      register(39, "Pcl", "application/pcl", "pcl");
      register(34, "Svg", "image/svg+xml", "svg");
      register(29, "Epub", "application/epub+zip", "epub");
      register(25, "Html", "text/html", "html");
      register(25, "Html", (String)null, "htm");
      register(25, "Html", (String)null, "xhtml");
      // "html" is already taken by 25, so getIdForExtension("html") stays 25 while HtmlFixed (26)
      // still gets "html" as its own extension.
      register(26, "HtmlFixed", (String)null, "html");
      register(30, "Txt", "text/plain", "txt");
      // Doc (11) is registered before DocPreWord97 (10), so both "doc" and "application/msword"
      // resolve to 11. Dot (12) keeps "application/msword" as its MIME type but is found in
      // reverse only through "dot".
      register(11, "Doc", "application/msword", "doc");
      register(12, "Dot", "application/msword", "dot");
      register(10, "DocPreWord97", (String)null, "doc");
      register(24, "Rtf", "application/rtf", "rtf");
      register(17, "WordML", "text/xml", "wml");
      register(17, "WordML", (String)null, "wordml");
      register(17, "WordML", (String)null, "xml");
      register(27, "Mhtml", "multipart/related", "mht");
      register(27, "Mhtml", (String)null, "mhtml");
      register(27, "Mhtml", (String)null, "mhtm");
      register(27, "Mhtml", (String)null, "msg");
      register(27, "Mhtml", (String)null, "eml");
      register(28, "Mobi", (String)null, "mobi");
      register(13, "Docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "docx");
      register(14, "Docm", "application/vnd.ms-word.document.macroEnabled.12", "docm");
      register(15, "Dotx", "application/vnd.openxmlformats-officedocument.wordprocessingml.template", "dotx");
      register(16, "Dotm", "application/vnd.ms-word.template.macroEnabled.12", "dotm");
      register(22, "Odt", "application/vnd.oasis.opendocument.text", "odt");
      register(23, "Ott", "application/vnd.oasis.opendocument.text-template", "ott");
      // All four FlatOpc ids share "fopc", which resolves to 18, the first of them.
      register(18, "FlatOpc", "application/vnd.openxmlformats-officedocument.wordprocessingml.document+xml", "fopc");
      register(19, "FlatOpcMacroEnabled", "application/vnd.ms-word.document.macroEnabled.main+xml", "fopc");
      register(20, "FlatOpcTemplate", "application/vnd.openxmlformats-officedocument.wordprocessingml.template.main+xml", "fopc");
      register(21, "FlatOpcTemplateMacroEnabled", "application/vnd.ms-word.template.macroEnabledTemplate.main+xml", "fopc");
      register(36, "XamlFlow", "application/xaml+xml", "xaml");
      register(37, "XamlFlowPack", "application/xaml+xml", "xamlpack");
      // "xaml" already resolves to 36 and "application/xml" to 1, so neither reverse lookup ever
      // returns 35.
      register(35, "XamlFixed", "application/xml", "xaml");
      register(40, "QuickTimeMovie", "application/movie", "mov");
      register(41, "Ico", "image/x-icon", "ico");
      register(42, "Odttf", "application/vnd.openxmlformats-officedocument.obfuscatedFont", "odttf");
   }

   public static String getMimeType(int id) {
      return (String)mimeTypes.get(id);
   }

   public static String getFormatName(int id) {
      String name = (String)formatNames.get(id);
      PdfUtils.hasText(name);
      return name;
   }

   public static String getExtension(int id) {
      return (String)extensions.get(id);
   }

   public static int getIdForExtension(String extension) {
      if (!PdfUtils.hasText(extension)) {
         return 0;
      } else {
         String key;
         // Only one leading dot is removed: ".tif" becomes "tif" and returns 8.
         if (extension.startsWith(".")) {
            key = extension.substring(1);
         } else {
            key = extension;
         }

         Object id = idsByExtension.get(key);
         return id == null ? 0 : (Integer)id;
      }
   }

   // The first registration of an id, MIME type or extension wins; later ones are ignored.
   private static void register(int id, String name, String mimeType, String extension) {
      if (!formatNames.containsKey(id)) {
         formatNames.add(id, name);
      }

      if (mimeType != null) {
         if (!mimeTypes.containsKey(id)) {
            mimeTypes.add(id, mimeType);
         }

         if (!idsByMimeType.contains(mimeType)) {
            idsByMimeType.put(mimeType, id);
         }
      }

      if (extension != null) {
         if (!extensions.containsKey(id)) {
            extensions.add(id, extension);
         }

         if (!idsByExtension.contains(extension)) {
            idsByExtension.put(extension, id);
         }
      }

   }

   public static int getIdForMimeType(String mimeType) {
      // The MIME type is looked up exactly as given, with no trimming or stripping of parameters.
      if (!PdfUtils.hasText(mimeType)) {
         return 0;
      } else {
         Object id = idsByMimeType.get(mimeType);
         return id == null ? 0 : (Integer)id;
      }
   }
}
