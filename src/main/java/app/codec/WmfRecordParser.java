/*
 * Plays a WMF record stream into a RasterCanvasHandler that doParse creates before handing control
 * to the base player, which calls processRecord once per record. Each case reads its fields from
 * the shared DataReader in file order, then changes the current GraphicsState, saves or restores
 * state, adds or deletes a GDI object table entry, or draws. Creations, deletions and selections
 * must agree on slot numbers for later records to find the right object. processRecord returns
 * true for every record type, known or not.
 */
package app.codec;

/**
 * Plays the records of a WMF metafile into a {@link RasterCanvasHandler}, as {@link EmfRecordParser}
 * does for EMF: mapping, state, object and drawing records. Each created object takes the lowest
 * free slot of the object table, as WMF handles do; objects it does not draw with (palettes,
 * regions, pattern brushes) still take their slot. Other records are skipped.
 */
final class WmfRecordParser extends MetafilePlayer {
    /**
     * Null until doParse assigns it, and every record case reads through it.
     */
    private RasterCanvasHandler renderer;

    WmfRecordParser(MetafileInfo metafile, RenderSettings settings) {
        super(metafile, settings);
    }

    @Override
    protected final StyledNode doParse() throws Exception {
        // Created fresh for each parse, before super.doParse starts calling processRecord.
        this.renderer = new RasterCanvasHandler(getMetafileInfo(), false, getSource());
        try {
            super.doParse();
            return this.renderer.getResult();
        } finally {
            // Runs after getResult has supplied the return value, and also when parsing throws.
            this.renderer.execute();
        }
    }

    private GraphicsState getDrawingState() {
        // Fetched on every call rather than cached, so each record acts on whatever state the
        // handler's reader holds at that moment, including after a save or restore.
        return this.renderer.getReader().getWriter();
    }

    /** Stores the object under the lowest free handle. */
    private void addObject(DrawableState obj) {
        GdiObjectTable table = this.renderer.getReader().getReader();
        int handle = 0;
        // Probes handles from 0 upward. With handles 0 and 2 in use and 1 freed by
        // META_DELETEOBJECT, the new object gets 1.
        while (table.getObject(handle) != null) {
            handle++;
        }
        obj.setHandle(handle);
        table.add(obj);
    }

    /** A WMF rectangle: bottom, right, top, left. */
    private Bounds readRect() throws Exception {
        return getReader().readVectorSwapped();
    }

    private String readText(int length) throws Exception {
        // Text is always decoded with CodePageDecoder.of(0), whatever font is selected.
        return getReader().readString(length, CodePageDecoder.of(0));
    }

    @Override
    protected final boolean processRecord() throws Exception {
        DataReader reader = getReader();
        switch (getRecord().getType()) {
            case 523: // META_SETWINDOWORG
                // Each window and viewport record carries one point, which readPointYX reads y
                // first and returns packed into a long.
                getDrawingState().getGraphics().setOriginX(reader.readPointYX());
                break;
            case 524: // META_SETWINDOWEXT
                getDrawingState().getGraphics().setHeight(reader.readPointYX());
                break;
            case 525: // META_SETVIEWPORTORG
                getDrawingState().getGraphics().setOriginY(reader.readPointYX());
                break;
            case 526: // META_SETVIEWPORTEXT
                getDrawingState().getGraphics().setWidth(reader.readPointYX());
                break;
            case 259: // META_SETMAPMODE
                getDrawingState().getGraphics().setMapMode(reader.readShort());
                break;
            case 258: // META_SETBKMODE
                getDrawingState().setBackgroundMode(reader.readShort());
                break;
            case 262: // META_SETPOLYFILLMODE
                getDrawingState().setPolyFillMode(reader.readShort());
                break;
            case 260: // META_SETROP2
                getDrawingState().setRop2(reader.readShort());
                break;
            case 302: // META_SETTEXTALIGN
                getDrawingState().setTextAlign(reader.readShort());
                break;
            case 521: // META_SETTEXTCOLOR
                getDrawingState().setTextColor(reader.readColor());
                break;
            case 513: // META_SETBKCOLOR
                getDrawingState().setBackgroundColor(reader.readColor());
                break;
            case 30: // META_SAVEDC
                this.renderer.getReader().pushMark();
                break;
            case 295: // META_RESTOREDC
                this.renderer.getReader().popMark();
                break;
            case 1045: // META_EXCLUDECLIPRECT
                getDrawingState().clipPath(readRect());
                break;
            case 1046: // META_INTERSECTCLIPRECT
                getDrawingState().fillPath(readRect());
                break;
            case 532: // META_MOVETO
                getDrawingState().setCurrentPosition(reader.readPointYX());
                break;
            case 531: { // META_LINETO: the line ends where the next one starts
                long point = reader.readPointYX();
                this.renderer.lineTo(point);
                getDrawingState().setCurrentPosition(point);
                break;
            }
            case 1055: { // META_SETPIXEL
                // The record stores the color before the point, so the color must be read first.
                RgbColor color = reader.readColor();
                this.renderer.setPixel(reader.readPointYX(), color);
                break;
            }
            case 1051: // META_RECTANGLE
                this.renderer.drawRectangle(readRect());
                break;
            case 1048: // META_ELLIPSE
                this.renderer.drawEllipse(readRect());
                break;
            case 1564: { // META_ROUNDRECT: height, width, then the rectangle
                long corner = reader.readPointYX();
                this.renderer.drawRoundRect(readRect(), corner);
                break;
            }
            case 804: // META_POLYGON
                this.renderer.drawPolygon(reader.readLongs());
                break;
            case 805: // META_POLYLINE
                this.renderer.drawPolyline(reader.readLongs());
                break;
            case 1336: // META_POLYPOLYGON
                this.renderer.drawPolyPolygon(reader.readLongMatrix());
                break;
            case 301: // META_SELECTOBJECT
                // Handles are unsigned 16-bit values. The mask turns a raw short of -1 into 65535
                // instead of a negative index.
                getDrawingState().selectObject(reader.readShort() & 0xffff);
                break;
            case 496: // META_DELETEOBJECT
                // Freeing the slot lets addObject give the same handle to the next object created.
                this.renderer.getReader().getReader().delete(reader.readShort() & 0xffff);
                break;
            case 762: { // META_CREATEPENINDIRECT
                StrokeStyle3 pen = new StrokeStyle3();
                pen.readDefinition(reader);
                addObject(pen);
                break;
            }
            case 764: { // META_CREATEBRUSHINDIRECT
                // Fields come in record order: style, color, hatch. Style is masked to unsigned,
                // while hatch stays a signed short.
                int style = reader.readShort() & 0xffff;
                RgbColor color = reader.readColor();
                int hatch = reader.readShort();
                addObject(EmfRecordParser.createBrush(style, color, hatch, RgbColor.SUBSTITUTE_COLOR));
                break;
            }
            case 763: { // META_CREATEFONTINDIRECT
                FontRecord font = new FontRecord(this.renderer.getReader().getErrorHandler());
                font.readFrom(reader);
                addObject(font);
                break;
            }
            case 247: // META_CREATEPALETTE
            case 1791: // META_CREATEREGION
            case 322: // META_DIBCREATEPATTERNBRUSH
            case 505: // META_CREATEPATTERNBRUSH
                // Placeholders keep handle numbers in step with the file. Without them, a later
                // object would take a lower slot, and SELECTOBJECT or DELETEOBJECT would reach the
                // wrong entry.
                addObject(new ValueHolder2(RgbColor.SUBSTITUTE_COLOR));
                break;
            case 1313: { // META_TEXTOUT: length, string (word-aligned), y, x
                // The length counts bytes of text and is read as unsigned.
                int length = reader.readShort() & 0xffff;
                String text = readText(length);
                // The string is padded to a whole 16-bit word, so an odd length such as 5 is
                // followed by one pad byte. Skipping that byte keeps y and x aligned.
                if ((length & 1) != 0) {
                    reader.readByte();
                }
                long point = reader.readPointYX();
                this.renderer.drawText(point, text, null, 1, 1f, 1f, null);
                break;
            }
            case 2610: { // META_EXTTEXTOUT: y, x, length, options, [rectangle], string
                // Unlike META_TEXTOUT, the point comes first and nothing follows the string.
                long point = reader.readPointYX();
                int length = reader.readShort() & 0xffff;
                int options = reader.readShort() & 0xffff;
                Bounds bounds = null;
                // Option value 2 fills the background and 4 clips. The rectangle is present when
                // either is set. Options 4 reads the rectangle and clips without filling, while
                // options 0 leaves bounds null and does neither.
                if ((options & 6) != 0) {
                    bounds = reader.readVectorInOrder();
                }
                String text = readText(length);
                if ((options & 2) != 0) {
                    this.renderer.fillBackground(bounds);
                }
                ClipNode clip = (options & 4) != 0 ? ClipNode.fromRect(bounds) : null;
                this.renderer.drawText(point, text, null, 1, 1f, 1f, clip);
                break;
            }
            default:
                break;
        }
        return true;
    }
}
