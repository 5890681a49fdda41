/*
 * Builds and serializes a PDF catalog dictionary that links the page tree, outlines, viewer
 * preferences, interactive form, language, structure tree, metadata and output intents. The
 * constructor creates the page and outline trees, and also the metadata writer (plus an output
 * profile writer for PDF/A) when the document is PDF/A or its settings report PDF version 2.
 * writeObject emits the child objects, and writeContent writes the catalog dictionary with entries
 * referring to them. Viewer preferences and the AcroForm are created lazily, so they are written
 * only after their getters have been called.
 */
package app.codec;

/**
 * Represents a PdfCatalog dictionary object.
 */
final class PdfCatalog extends Container {
   private PageTree pages;
   private TreeBuilder outlines;
   private ViewerPreferences viewerPreferences;
   private String lang = "";
   /**
    * Created only for PDF/A documents, and both write methods use it only under the same isPdfA
    * check.
    */
   private DestOutputProfileWriter destOutputProfile;
   /**
    * Non-null only for PDF/A or PDF version setting 2, the same conditions under which both write
    * methods read it.
    */
   private XmpMetadataWriter metadata;
   private StructTreeRootWriter structTreeRoot;
   private AcroForm acroForm;
   private PdfGoToAction openAction;
   /**
    * Zero means no /PageLayout entry is written; 1 to 5 map to layout names in writeContent, and
    * any other nonzero value throws.
    */
   private int pageLayout = 0;

   PdfCatalog(FormContext context) throws Exception {
      super(context);
      pages = new PageTree(context);
      outlines = new TreeBuilder(context);
      // PDF/A is checked first, so a PDF/A document with version setting 2 still gets both
      // writers.
      if (getDocument().isPdfA()) {
         destOutputProfile = new DestOutputProfileWriter(getDocument());
         metadata = new XmpMetadataWriter(getDocument());
      } else if (getDocument().getSettings().getPdfVersion() == 2) {
         metadata = new XmpMetadataWriter(getDocument());
      }
   }

   private boolean hasAcroForm() {
      return this.acroForm != null;
   }

   /**
    * @param structTreeRoot the structure tree root to set
    */
   public final void setStructTreeRoot(StructTreeRootWriter structTreeRoot) {
      this.structTreeRoot = structTreeRoot;
   }

   @Override
   protected final void writeObject(AppearanceContext context) throws Exception {
      if (viewerPreferences != null) {
         viewerPreferences.write(context);
      }

      if (hasAcroForm()) {
         getAcroForm().write(context);
      }

      pages.write(context);
      if (!outlines.isEmptyTree()) {
         this.outlines.appendNode(context);
      }

      // PDF/A metadata keeps the Dublin Core part, while version-2 metadata skips it.
      if (getDocument().isPdfA()) {
         this.destOutputProfile.write(context);
         this.metadata.setSkipDublinCore(false);
         this.metadata.write(context);
      } else if (getDocument().getSettings().getPdfVersion() == 2) {
         this.metadata.setSkipDublinCore(true);
         this.metadata.write(context);
      }

      if (getDocument().isTagged()) {
         // Outside PDF/A, the structure tree goes into a new object stream that is then written;
         // under PDF/A it is written straight to the context.
         if (!getDocument().isPdfA()) {
            ObjectStreamWriter objectStream = new ObjectStreamWriter(getDocument());
            structTreeRoot.write(objectStream);
            objectStream.write(context);
         } else {
            structTreeRoot.write(context);
         }
      }
   }

   final String getLang() {
      return this.lang;
   }

   final ViewerPreferences getViewerPreferences() {
      // The first call creates the preferences, which from then on are written by writeObject and
      // referenced from the catalog.
      if (viewerPreferences == null) {
         this.viewerPreferences = new ViewerPreferences(getDocument());
      }
      return viewerPreferences;
   }

   final TreeBuilder getOutlines() {
      return this.outlines;
   }

   final PageTree getPages() {
      return this.pages;
   }

   @Override
   protected final void writeContent(PdfWriter writer) throws Exception {
      writer.writeDictStart();
      writer.writeEntryIfPresent("/Type", "/Catalog");
      writer.writeEntryIfPresent("/Pages", pages.getReference());
      // The outline tree is built here before its root name is read for the /Outlines entry.
      if (!outlines.isEmptyTree()) {
         this.outlines.build();
         writer.writeEntryIfPresent("/Outlines", this.outlines.getRootName());
      }
      if (viewerPreferences != null) {
         writer.writeEntryIfPresent("/ViewerPreferences", viewerPreferences.getReference());
      }

      // For example, pageLayout 2 writes /PageLayout /TwoColumnLeft, and 7 throws
      // IllegalArgumentException.
      if (pageLayout != 0) {
         String name;
         switch (pageLayout) {
            case 0:
               name = "/SinglePage";
               break;
            case 1:
               name = "/OneColumn";
               break;
            case 2:
               name = "/TwoColumnLeft";
               break;
            case 3:
               name = "/TwoColumnRight";
               break;
            case 4:
               name = "/TwoPageLeft";
               break;
            case 5:
               name = "/TwoPageRight";
               break;
            default:
               throw new IllegalArgumentException("Parameter name: value");
         }
         writer.writeEntryIfPresent("/PageLayout", name);
      }
      // The outline page mode is dropped when there are no outlines to show.
      int mode = (getDocument().getSettings().getPageMode() != 1
            || !outlines.isEmptyTree() ? getDocument().getSettings().getPageMode() : 0);
      // For example, page mode 1 with an empty outline tree becomes 0, so no /PageMode entry is
      // written.
      if (mode != 0) {
         writer.writeEntryIfPresent("/PageMode", PageModes.toName(mode));
      }

      // Applies only when viewer preferences already exist, because the null check runs before the
      // getter that would create them.
      if (mode == 3 && viewerPreferences != null) {
         getViewerPreferences().enableNonFullScreenPageMode();
      }
      if (hasAcroForm()) {
         writer.writeEntryIfPresent("/AcroForm", getAcroForm().getReference());
      }
      // lang starts empty, so /Lang is written only after setLang stores text that
      // PdfUtils.hasText accepts.
      if (PdfUtils.hasText(lang)) {
         writer.writeStringValue("/Lang", lang, true);
      }
      if (getDocument().isTagged()) {
         // Needs setStructTreeRoot to have been called whenever the document has a structure tree.
         writer.writeEntryIfPresent("/StructTreeRoot", structTreeRoot.getReference());
         writer.writeKey("/MarkInfo");
         writer.writeDictStart();
         writer.writeEntryIfPresent("/Marked", "true");
         writer.writeDictEnd();
      }
      if (getDocument().isPdfA()) {
         writer.writeEntryIfPresent("/Metadata", metadata.getReference());
         // The key is followed by a one-element array holding an inline OutputIntent dictionary
         // that refers to the output profile object.
         writer.writeEntryIfPresent("/OutputIntents", " ");
         writer.writeString("[");
         writer.writeDictStart();
         writer.writeEntryIfPresent("/Type", "/OutputIntent");
         writer.writeStringValue("/Info", "sRGB IEC61966-2.1", true);
         writer.writeEntryIfPresent("/S", "/GTS_PDFA1");
         writer.writeStringValue("/OutputConditionIdentifier", "Custom", true);
         writer.writeEntryIfPresent("/DestOutputProfile", destOutputProfile.getReference());
         writer.writeDictEnd();
         writer.writeString("]");
      } else if (getDocument().getSettings().getPdfVersion() == 2) {
         writer.writeEntryIfPresent("/Metadata", metadata.getReference());
      }
      if (getDocument().getSettings().hasOpenAction()) {
         writer.writeString("/OpenAction ");
         // Both branches target the first page; open page 0 uses create with a zero coordinate and
         // the zoom factor, and any other value passes the open page setting to the constructor.
         PdfDestination destination = (getDocument().getSettings().getOpenPage() == 0
               ? PdfDestination.create(this.pages.getFirstPageName(), 0.0F,
                     getDocument().getThreshold(), getDocument().getSettings().getZoomFactor())
               : new PdfDestination(this.pages.getFirstPageName(),
                     getDocument().getSettings().getOpenPage(), getDocument().getThreshold()));
         openAction = new PdfGoToAction(destination);
         openAction.writeAction(writer);
      }
      writer.writeDictEnd();
   }

   final AcroForm getAcroForm() {
      // Like the viewer preferences, calling this once is enough to make the form written and
      // referenced.
      if (acroForm == null) {
         this.acroForm = new AcroForm(getDocument());
      }
      return acroForm;
   }

   final void setLang(String lang) {
      this.lang = lang;
   }
}
