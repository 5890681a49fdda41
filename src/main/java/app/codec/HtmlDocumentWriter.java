/*
 * Turns a visited tree of page nodes into HTML markup through the inherited style-sheet writer.
 * Pages become positioned divs, text becomes spans and images become img elements, while checkbox
 * and select nodes become form controls. Axis-aligned solid lines and rectangles are written
 * directly as bordered divs; every other shape is gathered in pendingBox and later rendered as one
 * embedded graphic by flushPendingBox. The text, region, anchor, image and page-closing visitors
 * flush first, so that graphic keeps its place in document order. blockStack mirrors the open
 * styled regions: visitStyled pushes and visitStyledText pops, and the top entry decides rtl
 * direction and whether an unsheared transform is folded into image coordinates.
 */
package app.codec;

final class HtmlDocumentWriter extends SvgDocumentWriter {
  /**
   * Fonts whose spans get an explicit line-height equal to the font size; visitText looks the font
   * name up here.
   */
  private static String[] FONT_NAMES = {"Aldhabi", "Cambria Math", "DokChampa", "Gabriola",
      "Sitka Banner", "Sitka Display", "Sitka Heading", "Sitka Small", "Sitka Subheading",
      "Sitka Text"};

  /**
   * Created on first use by getTextMeasurer and reused for every bounds measurement after that.
   */
  private ContextVisitor textMeasurer;
  /**
   * Shapes that could not be written as styled divs, collected until the next flush; null when
   * none are waiting.
   */
  private StyledNode pendingBox;
  /**
   * Holds StyledNode regions, so every peek is cast back to StyledNode.
   */
  private ReverseStack blockStack = new ReverseStack();
  private HtmlStyleWriter context;

  public HtmlDocumentWriter(HtmlStyleWriter context) throws Exception {
    super(context);
    this.context = context;
  }

  /**
   * True when the region's transform can be folded into coordinates. That needs exactly one child,
   * a ResourceNode whose kind is neither 2 nor 3, and a transform with zero shear on both axes.
   * Such regions get no CSS transform; visitStyled and createPlacedRect apply the matrix to bounds
   * instead.
   */
  private static boolean isSingleAnchorChild(StyledNode region) throws Exception {
    if (region == null) {
      return false;
    }
    if (region.childCount() != 1) {
      return false;
    }
    ResourceNode resource = ClassCache.cast(region.childAt(0), ResourceNode.class);
    if (resource == null) {
      return false;
    }
    AffineMatrix matrix = region.getTransform();
    if (matrix == null) {
      return false;
    }
    return MathUtils.isZeroFloat(matrix.getShearX())
        && MathUtils.isZeroFloat(matrix.getShearY()) && resource.getKind() != 2
        && resource.getKind() != 3;
  }

  /**
   * An empty stack counts as not rtl. The top block's isHidden flag is what visitStyled writes as
   * direction rtl.
   */
  private boolean isStackTopRtl() {
    return blockStack.size() > 0 && ((StyledNode) blockStack.peek()).isHidden();
  }

  /**
   * Writes the pending context name as an alt attribute for images or a title for regions, then
   * clears it so each name lands on one element only.
   */
  private void writeAltOrTitle(boolean alt) {
    if (!PdfUtils.hasText(context.getName())) {
      return;
    }
    String name = alt ? "alt" : "title";
    getStyleSheet().writeAttribute(name, context.getName());
    context.setName("");
  }

  private ContextVisitor getTextMeasurer() {
    if (textMeasurer == null) {
      textMeasurer = new ContextVisitor();
    }
    return textMeasurer;
  }

  /**
   * Renders the collected shapes as a separate page into memory and writes the result as a
   * positioned div; does nothing when nothing is pending.
   */
  private void flushPendingBox() throws Exception {
    if (pendingBox == null) {
      return;
    }
    Bounds box = getTextMeasurer().evaluate((ShapeNode) pendingBox);
    // The graphic page is at least 11 by 11 even for thin shapes, so a box 40 wide and 0.5 high
    // gets a 40 by 11 page.
    PageDimension dimension =
        new PageDimension(Math.max(11F, box.getWidth()), Math.max(11F, box.getHeight()));
    // Replacing the transform with a translation by minus the box origin moves the shapes'
    // top-left corner to 0,0. A box starting at 50,20 is shifted by -50,-20, and the div is then
    // placed back at 50,20.
    pendingBox.setTransform(new AffineMatrix());
    pendingBox.getTransform().translate(-box.getX(), -box.getY());
    dimension.append(pendingBox);
    MemoryStream stream = new MemoryStream();
    ElementHandler handler = context.processPage(stream);
    handler.openDocument();
    handler.accept(dimension);
    handler.closeDocument();
    // Cleared before writeShapeDiv, which is called with flush false, so the same shapes cannot be
    // emitted twice.
    pendingBox = null;
    // Carries the index reached by the inner handler back into the document so later numbering
    // continues from it.
    getDocument().setCurrentIndex(handler.getState().getCurrentIndex());
    // Rewinds the stream so wrapSvg reads the graphic from its start.
    stream.seekTo(0L);
    writeShapeDiv(stream, box.toLong(), dimension.getBits(), false);
  }

  /**
   * No brush or a solid colour (kind 0): what a styled div can paint.
   */
  private static boolean isEmptyBox(Brush brush) {
    return brush == null || brush.getKind() == 0;
  }

  /**
   * Builds bounds from a packed position and a packed size. When the innermost open region is a
   * single anchor child, its transform was left out of the CSS, so it is applied here instead.
   */
  private Bounds createPlacedRect(long left, long top) throws Exception {
    StyledNode current = null;
    if (blockStack.size() > 0) {
      current = (StyledNode) blockStack.peek();
    }
    Bounds rect = new Bounds(left, top);
    return !isSingleAnchorChild(current) ? rect
        : ShapeMath.transformBounds(rect, current.getTransform());
  }

  /**
   * Skips the attribute entirely when no property was set.
   */
  private void writeStyle(CssWriter css) {
    String style = css.toString();
    if (PdfUtils.hasText(style)) {
      getStyleSheet().writeAttribute("style", style);
    }
  }

  @Override
  final void visitLong(LongNode node) {
    // Writes an absolutely positioned checkbox named after the node, marked checked when its flag
    // is set.
    getStyleSheet().writeStartElement("input");
    CssWriter css = new CssWriter();
    css.setProperty("position", "absolute");
    css.setPosition(node.getValue());
    writeStyle(css);
    getStyleSheet().writeAttribute("type", "checkbox");
    getStyleSheet().writeAttribute("name", node.getName());
    if (node.isFlag()) {
      getStyleSheet().writeAttribute("checked", "checked");
    }
    getStyleSheet().writeEndElement();
  }

  @Override
  final void visitClip(ClipNode node) throws Exception {
    boolean inlineDiv = false;
    // Works on a copy with its transform applied, so the node itself is left untouched; the
    // pending path below stores a fresh, untransformed copy instead.
    ClipNode clip = node.duplicate();
    AffineMatrix transform = clip.getMatrix();
    if (transform != null && !transform.isIdentity()) {
      clip.applyTransform(transform);
    }
    ClipNode next = clip.getNext();
    // True when the shape needs the graphic path: a following clip, a non-solid fill, or a stroke
    // that is dashed or not solid.
    boolean noDivNeeded =
        next != null || !isEmptyBox(clip.getPaint()) || clip.getStroke() != null
            && (clip.getStroke().getActiveDashes().length > 0
                || !isEmptyBox(clip.getStroke().getBrush()));
    // Simple axis-aligned shapes are written as styled divs; anything else is collected
    // into pendingBox and written later as one graphic.
    if (!noDivNeeded) {
      LongRangeList container = null;
      PathShape path = null;
      // Only a clip holding one container, which in turn holds one PathShape, is a candidate for a
      // div.
      if (clip.childCount() != 0 && clip.childCount() <= 1) {
        container = (LongRangeList) clip.childAt(0);
        if (container.childCount() != 0 && container.childCount() <= 1) {
          path = ClassCache.cast(container.childAt(0), PathShape.class);
        }
      }
      if (path != null) {
        // Each point is a long packing two floats, and the points are compared half by half. Two
        // points are inline when they share either float, meaning the segment is parallel to an
        // axis.
        if (path.getPoints().size() == 2) {
          long x0 = path.getPoints().get(0);
          long y0 = path.getPoints().get(1);
          inlineDiv =
              MathUtils.approxEquals(Float.intBitsToFloat((int) x0), Float.intBitsToFloat((int) y0)) || MathUtils.approxEquals(
                  PointPacking.highFloat(x0), PointPacking.highFloat(y0));
        } else if (path.getPoints().size() == 4) {
          LongRangeList contour = (LongRangeList) path.getOwner();
          long x0 = path.getPoints().get(0);
          long y0 = path.getPoints().get(1);
          long x1 = path.getPoints().get(2);
          long y1 = path.getPoints().get(3);
          // Four entries are inline only for a closed contour in which every neighbouring pair
          // matches, including the last and first entries.
          if (contour.isClosed()) {
            // Points such as 0,0 10,0 10,5 0,5 pass because each neighbour shares one float, while
            // a rotated square fails.
            inlineDiv =
                (MathUtils.approxEquals(Float.intBitsToFloat((int) x0),
                    Float.intBitsToFloat((int) y0)) || MathUtils.approxEquals(PointPacking.highFloat(x0),
                    PointPacking.highFloat(y0)))
                    && (MathUtils.approxEquals(Float.intBitsToFloat((int) y0),
                        Float.intBitsToFloat((int) x1)) || MathUtils.approxEquals(PointPacking.highFloat(y0),
                        PointPacking.highFloat(x1)))
                    && (MathUtils.approxEquals(Float.intBitsToFloat((int) x1),
                        Float.intBitsToFloat((int) y1)) || MathUtils.approxEquals(PointPacking.highFloat(x1),
                        PointPacking.highFloat(y1)))
                    && (MathUtils.approxEquals(Float.intBitsToFloat((int) y1),
                        Float.intBitsToFloat((int) x0)) || MathUtils.approxEquals(PointPacking.highFloat(y1),
                        PointPacking.highFloat(x0)));
          }
        }
      }
      if (inlineDiv) {
        // Pending shapes are written first so they precede this div in document order.
        flushPendingBox();
        Bounds box = ShapeMath.boundsOfPath(path.getPoints());
        ColorSource color = ClassCache.cast(clip.getPaint(), ColorSource.class);
        // Without a stroke, a solid fill with non-zero width and height still gets a 0.1 wide
        // border in the fill colour.
        StrokeStyle stroke = null;
        if (clip.getStroke() != null) {
          stroke = clip.getStroke();
        } else if (color != null && !MathUtils.isZeroFloat(box.getHeight())
            && !MathUtils.isZeroFloat(box.getWidth())) {
          stroke = new StrokeStyle(color.getValue(), 0.1F);
        }
        if (stroke != null) {
          // Shifts the box by half the stroke so the border sits centred on the path. A horizontal
          // line moves up and a vertical one moves left, while a rectangle moves both ways and
          // shrinks by one stroke width. A 10 by 5 rectangle with stroke 2 becomes 8 by 3 at
          // -1,-1, which under default content-box sizing spans 8 + 2 + 2 = 12: the path plus half
          // the stroke on each side.
          if (MathUtils.isZeroFloat(box.getHeight())) {
            box = new Bounds(box.getX(), box.getY() - stroke.getWidth() / 2F, box.getWidth(),
                box.getHeight());
          } else if (MathUtils.isZeroFloat(box.getWidth())) {
            box = new Bounds(box.getX() - stroke.getWidth() / 2F, box.getY(), box.getWidth(),
                box.getHeight());
          } else {
            box =
                new Bounds(box.getX() - stroke.getWidth() / 2F,
                    box.getY() - stroke.getWidth() / 2F, box.getWidth() - stroke.getWidth(),
                    box.getHeight() - stroke.getWidth());
          }
        }
        getStyleSheet().writeStartElement("div");
        getStyleSheet().writeAttribute("class", context.divClass());
        CssWriter css = new CssWriter();
        css.setPosition(box.toLong());
        css.setSize(box.hashLong());
        if (color != null) {
          css.setProperty("background-color", CssFormatter.toCss(color.getValue()));
        }
        if (stroke != null) {
          // Only a solid or absent stroke brush reaches this branch, so the cast holds; null means
          // no border is written.
          ColorSource brushColor = (ColorSource) stroke.getBrush();
          // Lines take a single border-top or border-left, while rectangles take a full border.
          String position =
              MathUtils.isZeroFloat(box.getHeight()) ? "border-top" : "border";
          position = MathUtils.isZeroFloat(box.getWidth()) ? "border-left" : position;
          if (brushColor != null) {
            css.setProperty(position,
                StringUtils4.format("solid {0} {1}",
                    CssWriter.formatLength(stroke.getWidth(), "pt"),
                    CssFormatter.toCss(brushColor.getValue())));
          }
        }
        writeStyle(css);
        getStyleSheet().closeTextElement();
        inlineDiv = true;
      }
    }
    if (!inlineDiv) {
      // Everything that was not written as a div is appended to pendingBox and written by the next
      // flush.
      if (pendingBox == null) {
        pendingBox = new StyledNode();
      }
      pendingBox.append(node.duplicate());
    }
  }

  /**
   * Empty regions are skipped exactly as in visitStyled, which does not push them, so the stack
   * stays balanced.
   */
  @Override
  final void visitStyledText(StyledNode region) throws Exception {
    if (region.childCount() == 0) {
      return;
    }
    flushPendingBox();
    // Closes the div and link opened by visitStyled and pops the region it pushed.
    getStyleSheet().closeTextElement();
    closeLink(region.getLink());
    blockStack.pop();
  }

  @Override
  final void visitNamed(NamedObject named) throws Exception {
    flushPendingBox();
    // Writes a named anchor at the object's position so links can target it.
    getStyleSheet().writeStartElement("a");
    getStyleSheet().writeAttribute("name", named.getNormalizedName());
    CssWriter css = new CssWriter();
    css.setPosition(named.getSize());
    writeStyle(css);
    getStyleSheet().closeTextElement();
  }

  @Override
  final void visitDimension(PageDimension dimension) {
    // Opens the page div with both the div and page classes. It stays open here and is closed by a
    // later closeTextElement, such as the one in visitStart.
    getStyleSheet().writeStartElement("div");
    getStyleSheet().writeAttribute("class",
        StringUtils4.format("{0} {1}", context.divClass(), context.pageClass()));
    CssWriter css = new CssWriter();
    css.setSize(dimension.getBits());
    writeStyle(css);
  }

  @Override
  final void visitText(TextNode node) throws Exception {
    // Empty text writes nothing and does not flush pending shapes.
    if (!PdfUtils.hasText(node.getText())) {
      return;
    }
    flushPendingBox();
    boolean matrixNeeded =
        node.getTransform() != null && !node.getTransform().isIdentity();
    // A non-identity matrix is written on a wrapper div, which is closed after the span.
    if (matrixNeeded) {
      getStyleSheet().writeStartElement("div");
      getStyleSheet().writeAttribute("class", context.divClass());
      CssWriter css = new CssWriter();
      css.transform(node.getTransform());
      writeStyle(css);
    }
    writeLink(node.getEffect(), false);
    getStyleSheet().writeStartElement("span");
    getStyleSheet().writeAttribute("class",
        StringUtils4.format("{0} {1}", context.spanClass(), context.textClass(node.getFont())));
    CssWriter css = new CssWriter();
    String text;
    float fontSize = node.getFont().getSize();
    // A 12 pt size is left to the class styles; any other size is written out.
    if (!MathUtils.approxEquals(fontSize, 12.0D)) {
      css.writeLength("font-size", fontSize, "pt");
    }
    // Text with an empty fill colour but an outline colour takes the outline colour, and black is
    // not written at all.
    String fontColor =
        CssFormatter.toCss(node.getColor().isEmpty() && !node.getOutlineColor().isEmpty() ? node
            .getOutlineColor() : node.getColor());
    if (!StringUtils4.equalsNullSafe(fontColor, "#000000")) {
      css.setProperty("color", fontColor);
    }
    // getOpacity supplies the letter-spacing, which is written only when non-zero.
    if (!MathUtils.isZeroFloat(node.getOpacity())) {
      css.writeLength("letter-spacing", node.getOpacity(), "pt");
    }
    css.setPosition(node.getTopLeft());
    String fontName = node.getFont().getFontName();
    if (ArrayUtils4.indexOf(FONT_NAMES, fontName) >= 0) {
      css.writeLength("line-height", node.getFont().getSize(), "pt");
    }
    // Direction is written only when it differs from the innermost open region's, so rtl text
    // inside an ltr region gets direction rtl.
    if (node.isBidiEnabled() != isStackTopRtl()) {
      css.setProperty("direction", node.isBidiEnabled() ? "rtl" : "ltr");
    }
    text =
        node.isBidiEnabled() ? CodePoints.normalizeChars(node.getText()) : node.getText();
    String symbolText = null;
    SymbolFontMap map = null;
    // Single-character text in Symbol or Wingdings is mapped to a code point and drawn in serif; a
    // code of 0 means the character has no mapping.
    if (PdfUtils.hasText(text) && text.length() <= 1) {
      if ("Symbol".equals(fontName)) {
        map = SymbolFontMap.SYMBOL;
      } else if ("Wingdings".equals(fontName)) {
        map = SymbolFontMap.WINGDINGS;
      }
      if (map != null && PdfUtils.hasText(text)) {
        StringBuilder builder = new StringBuilder(text.length());
        int i = 0;
        for (; i < text.length(); i++) {
          int code = map.codeFor(text.charAt(i));
          if (code == 0) {
            break;
          }
          StringAppender.appendIfNotNull(builder, CodePoints.codePointToString(code));
        }
        // A character without a mapping keeps the original text
        if (i >= text.length()) {
          symbolText = builder.toString();
        }
      }
    }
    if (symbolText != null) {
      css.setProperty("font-family", "serif");
      text = symbolText;
    }
    // Clip contours become a CSS clip built from their measured bounds.
    if (NodeCheckUtil.hasContours(node.getClip())) {
      css.clip(getTextMeasurer().evaluate((ShapeNode) node.getClip()));
    }
    writeStyle(css);
    getStyleSheet().writeRawText(XmlUtils.escapeText(text));
    getStyleSheet().closeTextElement();
    closeLink(node.getEffect());
    if (matrixNeeded) {
      getStyleSheet().closeTextElement();
    }
    // Text replaced by a symbol mapping is not passed to writeText.
    if (symbolText == null) {
      writeText(text, node.getFont(), node.isBidiEnabled());
    }
  }

  @Override
  final void visitStyled(StyledNode region) throws Exception {
    // Empty regions write nothing and are not pushed.
    if (region.childCount() == 0) {
      return;
    }
    flushPendingBox();
    writeLink(region.getLink(), false);
    getStyleSheet().writeStartElement("div");
    getStyleSheet().writeAttribute("class", context.divClass());
    CssWriter css = new CssWriter();
    // Single anchor children get no CSS transform; their matrix is applied to the clip here and to
    // image bounds in createPlacedRect.
    boolean single = isSingleAnchorChild(region);
    if (region.getTransform() != null && !single) {
      css.transform(region.getTransform());
    }
    if (NodeCheckUtil.hasClip(region)) {
      Bounds box = getTextMeasurer().evaluate((ShapeNode) region.getClip());
      if (region.getTransform() != null && single) {
        box = ShapeMath.transformBounds(box, region.getTransform());
      }
      // The clip box is one unit taller than the measured bounds.
      css.clip(new Bounds(box.getLeft(), box.getTop(), box.getWidth(),
          box.getHeight() + 1F));
    }
    // Pushed before the z-index check, so the stack size equals this region's depth. The outermost
    // region always gets z-index 1, and a region at depth 3 gets 3 only when one of its direct
    // children is a TextNode.
    blockStack.push(region);
    // Nested blocks only get a z-index when they hold text directly
    boolean needsZ = blockStack.size() != 1;
    if (needsZ) {
      NodeContainer container = ClassCache.cast(region, NodeContainer.class);
      needsZ = false;
      if (container != null) {
        for (int i = 0; i < container.childCount(); i++) {
          if (container.childAt(i) instanceof TextNode) {
            needsZ = true;
            break;
          }
        }
      }
      if (needsZ) {
        css.writeIntProperty("z-index", blockStack.size(), "");
      }
    } else {
      css.writeIntProperty("z-index", blockStack.size(), "");
    }
    if (region.isHidden()) {
      css.setProperty("direction", "rtl");
    }
    writeStyle(css);
    // Writes the pending context name as the region's title.
    writeAltOrTitle(false);
  }

  @Override
  final void visitEnd() {}

  @Override
  final void visitStart() throws Exception {
    // Flushes pending shapes, closes the current element and then flushes the writer.
    flushPendingBox();
    getStyleSheet().closeTextElement();
    getStyleSheet().flush();
  }

  @Override
  final void visitContent(ContentStream select) {
    // Writes a select element with one option for each getFilters entry.
    getStyleSheet().writeStartElement("select");
    CssWriter css = new CssWriter();
    css.setProperty("position", "absolute");
    if (select.isInline() != isStackTopRtl()) {
      css.setProperty("direction", select.isInline() ? "rtl" : "ltr");
    }
    css.setPosition(select.getLength());
    writeStyle(css);
    getStyleSheet().writeAttribute("name", select.getName());
    for (int i = 0; i < select.getFilters().size(); i++) {
      getStyleSheet().writeStartElement("option");
      // The option whose index equals getBitsPerComponent is selected; an index outside 0 to
      // size-1 selects none.
      if (i == select.getBitsPerComponent()) {
        getStyleSheet().writeAttribute("selected", "selected");
      }
      getStyleSheet().writeString((String) select.getFilters().get(i));
      getStyleSheet().closeTextElement();
    }
    getStyleSheet().closeTextElement();
  }

  @Override
  final void visitResource(ResourceNode image) throws Exception {
    flushPendingBox();
    Bounds box = image.getRange();
    // Bounds pass through the parent's inflateTransform and then through createPlacedRect, which
    // applies a single anchor region's matrix.
    if (image.getParent() != null) {
      box = image.getParent().inflateTransform(box);
    }
    Bounds placed = createPlacedRect(box.toLong(), box.hashLong());
    getStyleSheet().writeStartElement("img");
    getStyleSheet().writeAttribute("class", context.imageClass());
    CssWriter css = new CssWriter();
    css.setPosition(placed.toLong());
    css.setSize(placed.hashLong());
    writeStyle(css);
    // The src value comes from encodeBytes applied to the image data and its parent.
    getStyleSheet().writeAttribute("src",
        getDocument().encodeBytes(image.getData(), image.getParent()));
    writeAltOrTitle(true);
    getStyleSheet().closeTextElement();
  }

  /**
   * Writes a div at the given packed position holding the graphic read from stream. With flush
   * true, pending shapes are written first; flushPendingBox passes false because it has already
   * cleared them.
   */
  final void writeShapeDiv(DataStream stream, long left, long top, boolean flush)
      throws Exception {
    if (flush) {
      flushPendingBox();
    }
    Bounds placed = createPlacedRect(left, top);
    getStyleSheet().writeStartElement("div");
    getStyleSheet().writeAttribute("class", context.divClass());
    CssWriter css = new CssWriter();
    css.setPosition(placed.toLong());
    // Explicit pixel width and height are written only when styles are not inline. Width comes
    // from the low float of the packed size and height from the high one, each converted from
    // points and rounded.
    if (!context.getOptions().isInlineStyles()) {
      long size = placed.hashLong();
      css.writeIntProperty("width",
          MathUtils.roundToInt(UnitConverter.pointsToPixels(Float.intBitsToFloat((int) size))),
          "px");
      css.writeIntProperty("height",
          MathUtils.roundToInt(UnitConverter.pointsToPixels(PackedPoints.highFloat(size))),
          "px");
    }
    // Resets direction to ltr when the graphic sits inside an rtl region.
    if (isStackTopRtl()) {
      css.setProperty("direction", "ltr");
    }
    writeStyle(css);
    getStyleSheet().writeText(context.wrapSvg(stream), true);
    getStyleSheet().closeTextElement();
  }
}
