/*
 * Builds one PDF page. Drawing calls from a node tree write content-stream operators through a
 * single stream writer, which the canvas, text renderer and paint writer all share. Links, widgets
 * and form fields collect in an annotation list, and tagged content is wrapped in marked-content
 * sequences tied to a structure tree. Most drawing methods first call endText, and each clip or
 * transform opened by applyClipPath must be closed by writeClipEnd under the same condition so
 * that saved states balance. writeContent finally writes the page dictionary, which refers to the
 * stream, the resources and the annotations.
 */
package app.codec;

import java.util.Map;

public final class PdfPageWriter extends Container {
   /**
    * Holds the objects of link annotations, signature widgets and form fields; it is written as
    * /Annots only when at least one is present.
    */
   private AnnotationList annotations = new AnnotationList();
   private float pageWidth;
   private float pageHeight;
   /**
    * Every content operator of the page goes through this writer, and its reference becomes the
    * page's /Contents entry.
    */
   private PdfStreamWriter streamWriter;
   private NumberSequenceWriter canvas;
   private PdfResources resources;
   private PdfTextRenderer graphicsState;
   private PaintWriter objectWriter;
   /**
    * Hands out MCIDs to paragraph tags and supplies the /StructParents index written in the page
    * dictionary.
    */
   private EntryRegistry structureTree;

   public PdfPageWriter(FormContext context, float width, float height) throws Exception {
      super(context);
      this.pageWidth = width;
      this.pageHeight = height;
      this.streamWriter = new PdfStreamWriter(this.getContext());
      this.canvas = new NumberSequenceWriter(this.streamWriter);
      this.resources = new PdfResources(this.getContext());
      this.graphicsState = new PdfTextRenderer(this.getContext(), this.streamWriter, this.resources);
      this.objectWriter = new PaintWriter(this.getContext(), this.resources, this.streamWriter);
      // The cache is reset before the flip is concatenated. The matrix (1, 0, 0, -1, 0, h) maps
      // (x, y) to (x, h - y), so on a page 842 high, y = 0 lands at 842, the top edge.
      this.getContext().getCache().resetState();
      // Flip the y axis so that the origin is at the top left of the page.
      this.getContext().getCache().concatMatrix(new AffineMatrix(1.0F, 0.0F, 0.0F, -1.0F, 0.0F, this.pageHeight), this.streamWriter);
      this.structureTree = this.getContext().getDocument().createStructureTree(this.getReference());
   }

   private static boolean isNullOrEmpty(Brush brush) {
      return brush == null || brush.isEmpty();
   }

   /**
    * A stroke whose brush is null or empty is treated the same as no stroke at all.
    */
   private static boolean isNullOrNoContent(StrokeStyle style) {
      return style == null || isNullOrEmpty(style.getBrush());
   }

   /**
    * Writes a BDC operator with an inline property dictionary, such as /P <</MCID 3>> BDC. Keys
    * and values both go through writeName, so each value must already be in PDF syntax.
    * endMarkedContent writes the matching EMC.
    */
   private void writeMarkedContent(String tag, DeviceColorSpace props) throws Exception {
      this.graphicsState.endText();
      this.streamWriter.writeName(tag);
      this.streamWriter.writeString("<<");

      for (Map.Entry entry : (Iterable<Map.Entry>) props) {
         this.streamWriter.writeName((String)entry.getKey());
         this.streamWriter.writeName((String)entry.getValue());
      }

      this.streamWriter.writeName(">>");
      this.streamWriter.writeName("BDC");
   }

   /**
    * True only for a tagged document and a node with at least one child. Begin and end methods
    * both test this, so a node gets BDC and EMC together, as long as its child count does not
    * change between the two calls.
    */
   private boolean isTaggedWithMcid(NodeContainer node) {
      return this.getContext().isTagged() && node.childCount() != 0;
   }

   /**
    * Builds a link annotation over the entry's rectangle as normalized by the cache. It then adds
    * the annotation's object to the page's annotation list and registers the annotation in the
    * field registry.
    */
   private LinkAnnotation createStructElem(PdfNameEntry entry) {
      LinkAnnotation annotation = new LinkAnnotation(this.getContext(), this.getContext().getCache().normalizeRect(entry.getOwner()), entry.getName(), entry.isPrefixed());
      Lists.addAndGetIndex(this.annotations, annotation.getObject());
      this.getContext().getFieldRegistry().addEntry(annotation);
      return annotation;
   }

   private void endMarkedContent() throws Exception {
      this.graphicsState.endText();
      this.streamWriter.writeName("EMC");
   }

   /**
    * Saves the graphics state, then applies the transform and clip. W n sets the clipping path
    * from the path just written without painting it. force saves the state even when there is no
    * transform or clip, which paintPath uses when the node strokes or fills.
    */
   private void applyClipPath(WriterPair drawable, boolean force) throws Exception {
      if (force || NodeCheckUtil.hasTransformOrClip(drawable)) {
         this.graphicsState.endText();
         this.getContext().getCache().saveState(this.streamWriter);
         if (NodeCheckUtil.hasTransform(drawable)) {
            this.getContext().getCache().concatMatrix(drawable.getTransform(), this.streamWriter);
         }

         if (NodeCheckUtil.hasClip(drawable)) {
            NumberSequenceWriter pathWriter = new NumberSequenceWriter(this.streamWriter);
            drawable.getClip().apply(pathWriter);
            this.streamWriter.writeName("W n");
         }
      }

   }

   /**
    * Restores the state saved by applyClipPath. Callers must pass the same drawable and the same
    * force value they used there, or save and restore fall out of balance.
    */
   private void writeClipEnd(WriterPair drawable, boolean force) throws Exception {
      if (force || NodeCheckUtil.hasTransformOrClip(drawable)) {
         this.graphicsState.endText();
         this.getContext().getCache().restoreState(this.streamWriter);
      }

   }

   /**
    * Builds a destination on this page from an offset normalized by the cache.
    */
   private PdfDestination makeObjectRef(long offset) {
      return PdfDestination.fromPacked(this.getReference(), this.getContext().getCache().normalizeLong(offset));
   }

   /**
    * Opens the item's transform and clip, which stay in effect until endClip is called with the
    * same item. A link on the item becomes a page annotation and is reported to the structure
    * tree.
    */
   public final void addContentItem(StyledNode item) throws Exception {
      this.graphicsState.endText();
      this.applyClipPath(item, false);
      if (item.getLink() != null) {
         LinkAnnotation annotation = this.createStructElem(item.getLink());
         this.structureTree.notifyItem(annotation, item.getLink());
      }

   }

   @Override
   protected final void writeObject(AppearanceContext context) throws Exception {
      this.streamWriter.write(context);
   }

   /**
    * Writes nothing to the content stream; it only records a destination on this page for the
    * node's offset as a tree-builder attribute.
    */
   public final void drawLine(NumericNode node) {
      PdfDestination destination = this.makeObjectRef(node.getOffset());
      this.getContext().getTreeBuilder().addAttribute(node, destination);
   }

   public final void endTaggedArtifact(IndexedName2 node) throws Exception {
      if (this.isTaggedWithMcid(node)) {
         this.endMarkedContent();
      }
   }

   /**
    * Calls endVisit on the canvas; addRawOperator calls beginVisit on the same canvas with the
    * same argument type.
    */
   public final void appendOperator(LongRangeList list) throws Exception {
      this.canvas.endVisit(list);
   }

   /** The page's indirect reference, as the page tree and widgets name it. */
   final String getPageRef() {
      return this.getReference();
   }

   public final float getPageHeight() {
      return this.pageHeight;
   }

   final void addAnnotationRef(SignatureWidget widget) {
      Lists.addAndGetIndex(this.annotations, widget.getObject());
   }

   public final float getPageWidth() {
      return this.pageWidth;
   }

   /**
    * Takes an MCID from structureTree.add and opens a /P sequence that carries it. /Lang is added
    * only when the node's language has text and differs from the document language. For example, a
    * "de" node on an "en" document gives <</MCID 4 /Lang (de)>>.
    */
   public final void writeParagraphTag(IndexedName2 node) throws Exception {
      if (this.isTaggedWithMcid(node)) {
         int mcid = this.structureTree.add(node);
         String language = node.getName();
         DeviceColorSpace properties = new DeviceColorSpace();
         properties.put("/MCID", FloatFormatter.toIntString(mcid));
         if (PdfUtils.hasText(language) && !StringUtils4.equalsNullSafe(this.getContext().getLanguage(), language)) {
            properties.put("/Lang", StringUtils4.format("({0})", language));
         }

         this.writeMarkedContent("/P", properties);
      }
   }

   public final void endTaggedBlock(IndexedEntry entry) throws Exception {
      if (this.isTaggedWithMcid(entry)) {
         this.endMarkedContent();
      }
   }

   /**
    * Applies the same top-left origin flip as the constructor.
    */
   public final void applyPageFlip() throws Exception {
      this.graphicsState.endText();
      AffineMatrix flip = new AffineMatrix(1.0F, 0.0F, 0.0F, -1.0F, 0.0F, this.pageHeight);
      this.getContext().getCache().concatMatrix(flip, this.streamWriter);
   }

   final void addAnnotationRefFrom(FormField source) {
      Lists.addAndGetIndex(this.annotations, source.getObject());
   }

   /**
    * /MediaBox spans 0,0 to width,height, for example [0 0 595 842]. The transparency group is
    * left out whenever a PDF/A level is set. Tagged documents get /StructParents from the
    * structure tree, and /Tabs /S makes tab order follow the structure.
    */
   @Override
   protected final void writeContent(PdfWriter writer) throws Exception {
      writer.writeDictStart();
      writer.writeEntryIfPresent("/Type", "/Page");
      writer.writeEntryIfPresent("/Parent", this.getContext().getPageTree().getReference());
      writer.writeEntryIfPresent("/Contents", this.streamWriter.getReference());
      writer.writeRectEntry("/MediaBox", new Bounds(0.0F, 0.0F, this.pageWidth, this.pageHeight));
      writer.writeString("/Resources");
      this.resources.writeTo(writer);
      if (!this.getContext().hasPdfALevel()) {
         writer.writeEntryIfPresent("/Group", "<</Type/Group/S/Transparency/CS/DeviceRGB>>");
      }

      if (this.annotations.size() > 0) {
         writer.writeString("/Annots");
         this.annotations.writeTo(writer);
      }

      if (this.getContext().isTagged()) {
         writer.writeIntEntry("/StructParents", this.structureTree.getIndex());
         writer.writeEntryIfPresent("/Tabs", "/S");
      }

      writer.writeDictEnd();
   }

   /**
    * Opens the state with force set when the node strokes or fills; paintAndClose restores it
    * later under the same condition. The bounds computed here feed the brush and line setup.
    */
   public final void paintPath(ClipNode node) throws Exception {
      this.graphicsState.endText();
      this.applyClipPath(node, NodeCheckUtil.hasStrokeOrFill(node));
      // The bounds are measured without the node's own transform.
      AffineMatrix matrix = node.getMatrix();
      node.setMatrix((AffineMatrix)null);
      Bounds bounds = (new ContextVisitor()).evaluate((ShapeNode)node);
      node.setMatrix(matrix);
      // The fill is set up before the stroke, and each is skipped when its brush is null or empty.
      if (!isNullOrEmpty(node.getPaint())) {
         this.objectWriter.writeBrush(node.getPaint(), false, bounds);
      }

      if (!isNullOrNoContent(node.getStroke())) {
         this.objectWriter.writeLine(node.getStroke(), bounds);
      }

   }

   /**
    * Opens an /Artifact sequence whose /Type comes from the entry's index: 0 gives /Pagination, 1
    * /Layout and 2 /Page. Any other index keeps the initial value of type. /BBox is written as
    * left, top, right, bottom.
    */
   public final void writeArtifact(IndexedEntry entry) throws Exception {
      if (this.isTaggedWithMcid(entry)) {
         DeviceColorSpace properties = new DeviceColorSpace();
         String type = "";
         switch(entry.getIndex()) {
         case 0:
            type = "/Pagination";
            break;
         case 1:
            type = "/Layout";
            break;
         case 2:
            type = "/Page";
         }

         properties.put("/Type", type);
         if (!entry.getOwner2().isEmpty()) {
            Bounds box = entry.getOwner2().getBox();
            properties.put("/BBox", StringUtils4.format("[{0} {1} {2} {3}]", PdfWriter.formatFloat(box.getLeft()), PdfWriter.formatFloat(box.getTop()), PdfWriter.formatFloat(box.getRight()), PdfWriter.formatFloat(box.getBottom())));
         }

         // For pagination artifacts, bits 1, 2, 4 and 8 of the count add /Top, /Bottom, /Left and
         // /Right. A count of 5 therefore gives [/Top /Left ].
         if (entry.getIndex() == 0 && entry.getCount() != 0) {
            int flags = entry.getCount();
            StringBuilder builder = new StringBuilder();
            StringAppender.appendIfNotNull(builder, "[");
            if ((flags & 1) != 0) {
               StringAppender.appendIfNotNull(builder, "/Top ");
            }

            if ((flags & 2) != 0) {
               StringAppender.appendIfNotNull(builder, "/Bottom ");
            }

            if ((flags & 4) != 0) {
               StringAppender.appendIfNotNull(builder, "/Left ");
            }

            if ((flags & 8) != 0) {
               StringAppender.appendIfNotNull(builder, "/Right ");
            }

            StringAppender.appendIfNotNull(builder, "]");
            properties.put("/Attached", builder.toString());
         }

         this.writeMarkedContent("/Artifact", properties);
      }
   }

   public final void endClip(StyledNode drawable) throws Exception {
      this.writeClipEnd(drawable, false);
   }

   /**
    * Picks the painting operator. Fill and stroke together give b for a closed last segment and B
    * otherwise; fill alone gives f; stroke alone gives s or S; neither gives n. A flags value of 0
    * appends *, the even-odd rule, so a closed, filled, stroked path with flags 0 writes b*. The
    * state that paintPath saved is restored afterwards.
    */
   public final void paintAndClose(ClipNode node) throws Exception {
      PdfStreamWriter writer = this.streamWriter;
      StringBuilder builder = new StringBuilder();
      if (!isNullOrEmpty(node.getPaint()) && !isNullOrNoContent(node.getStroke())) {
         StringAppender.appendIfNotNull(builder, node.isLastSegmentClosed() ? "b" : "B");
         if (node.getFlags() == 0) {
            StringAppender.appendIfNotNull(builder, "*");
         }
      } else if (!isNullOrEmpty(node.getPaint())) {
         StringAppender.appendIfNotNull(builder, "f");
         if (node.getFlags() == 0) {
            StringAppender.appendIfNotNull(builder, "*");
         }
      } else if (!isNullOrNoContent(node.getStroke())) {
         StringAppender.appendIfNotNull(builder, node.isLastSegmentClosed() ? "s" : "S");
      } else {
         StringAppender.appendIfNotNull(builder, "n");
      }

      writer.writeName(builder.toString());
      this.writeClipEnd(node, NodeCheckUtil.hasStrokeOrFill(node));
   }

   public final void drawShading(ResourceNode node) throws Exception {
      this.graphicsState.endText();
      Bounds range = node.getRange();
      // When the parent box is not empty, the drawing area comes from
      // parent.inflateTransform(range); otherwise the range is used unchanged.
      Bounds area = !BoundingBox.isEmptyOrNull(node.getParent()) ? node.getParent().inflateTransform(range) : range;
      this.objectWriter.drawImageAt(node.getData(), area, node.getParent());
   }

   public final void addRawOperator(LongRangeList list) throws Exception {
      this.canvas.beginVisit(list);
   }

   public final void addBlockOperator(PackedVector4 segment) throws Exception {
      this.canvas.beginVisit(segment);
   }

   /**
    * Builds a destination on this page from the named object's size. The destination is registered
    * in the field registry under the normalized name and also added to the tree builder as a named
    * entry.
    */
   public final void addPageLink(NamedObject named) {
      PdfDestination destination = this.makeObjectRef(named.getSize());
      this.getContext().getFieldRegistry().register(named.getNormalizedName(), destination);
      this.getContext().getTreeBuilder().addNamed(named, destination);
   }

   /**
    * Opens and closes its own clip around the text, so no separate endClip call is needed. A link
    * effect becomes an annotation, just as in addContentItem.
    */
   public final void writeStructuredElement(TextNode node) throws Exception {
      this.applyClipPath(node, false);
      if (node.getEffect() != null) {
         LinkAnnotation annotation = this.createStructElem(node.getEffect());
         this.structureTree.notifyItem(annotation, node.getEffect());
      }

      this.graphicsState.showText(node);
      this.writeClipEnd(node, false);
   }

   public final void appendCanvasOperator(PathShape shape) throws Exception {
      this.canvas.endVisit(shape);
   }
}
