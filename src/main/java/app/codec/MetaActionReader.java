/*
 * Reads one metafile action per readAction call from a MetafileParser: an unsigned 16-bit
 * identifier, then a record header into the reused table field, then a switch that hands the
 * identifier to one drawing, image, color, push/pop or font method on the parser. Identifiers
 * listed as unsupported, and any unknown one, only produce a logger report naming the action or
 * giving the number. Every path then calls skipBytes with the header's size and the stream
 * position taken right after the header, and getTable exposes the header last read.
 */
package app.codec;

/**
 * Represents a reader of metafile actions.
 */
final class MetaActionReader
{
    /**
     * One header instance is shared by all calls; each readAction overwrites it, so a reference
     * obtained from getTable reflects only the latest action.
     */
    private RecordHeader2 table = new RecordHeader2();

    /**
     * Returns the shared header, not a copy.
     */
    final RecordHeader2 getTable() {
        return table;
    }

    /**
     * Exceptions from the parser's reads and handlers propagate unchanged, in which case the final
     * skipBytes is not reached.
     */
    final void readAction(MetafileParser context) throws Exception {

        // Masked to the range 0 to 65535 so a short with its top bit set compares as a positive
        // value instead of a negative one.
        int identifier = context.readShort() & 0xFFFF;
        // Reading the header first means jumpTo, taken next, is the position just past the header,
        // before any handler consumes bytes.
        table.read(context);

        // Recorded before dispatch so the final skipBytes call gets a start point that does not
        // depend on how many bytes the chosen handler read.
        int jumpTo = (int) context.getStream().getPosition();

        // Each case ends in break, so exactly one handler or report runs per action.
        switch (identifier) {
            case 112: // META_TEXT_ACTION
                context.drawString();
                break;

            case 114: // META_STRETCHTEXT_ACTION
                context.drawTextAt();
                break;

            case 113: // META_TEXTARRAY_ACTION
                context.drawTextRef();
                break;

            case 104: // META_ROUNDRECT_ACTION
                context.drawRoundRect();
                break;

            // The two bitmap actions share readImage with false, while the scaled variants below
            // pass true.
            case 116: // META_BMP_ACTION
            case 119: // META_BMPEX_ACTION
                context.readImage(false);
                break;

            case 117: // META_BMPSCALE_ACTION
            case 120: // META_BMPEXSCALE_ACTION
                context.readImage(true);
                break;

            case 110: // META_POLYGON_ACTION
                context.drawPolygon();
                break;

            case 103: // META_RECT_ACTION
                context.drawFilledRect();
                break;

            case 106: // META_ARC_ACTION
                context.drawRectangle();
                break;

            case 107: // META_PIE_ACTION
                context.drawPie();
                break;

            case 108: // META_CHORD_ACTION
                context.drawEllipse();
                break;

            // Point and pixel actions both go to drawPoint.
            case 101: // META_POINT_ACTION
            case 100: // META_PIXEL_ACTION
                context.drawPoint();
                break;

            case 105: // META_ELLIPSE_ACTION
                context.drawBounds();
                break;

            case 109: // META_POLYLINE_ACTION
                context.drawPolyline();
                break;

            case 111: // META_POLYPOLYGON_ACTION
                context.drawPolyPolygon();
                break;

            case 102: // META_LINE_ACTION
                context.drawLine();
                break;

            case 133: // META_FILLCOLOR_ACTION
                context.initStrokeColor();
                break;

            case 132: // META_LINECOLOR_ACTION
                context.initFillPaint();
                break;

            case 134: // META_TEXTCOLOR_ACTION
                context.initStrokePaint();
                break;

            case 139: // META_PUSH_ACTION
                context.pushColor();
                break;

            case 140: // META_POP_ACTION
                context.popColor();
                break;

            case 138: // META_FONT_ACTION
                context.readHeader();
                break;

            // Null and comment actions are reported by name with the same first two report
            // arguments as the unsupported list below, then skipped by the final skipBytes.
            case 0: // META_NULL_ACTION
            case 512: // META_COMMENT_ACTION
                context.getLogger().report(
                    0,
                    11,
                    StringUtils4.format("'{0}' action is not supported by AW.",
                        identifier == 0 ? "META_NULL_ACTION" : "META_COMMENT_ACTION"));

                break;

            // Known but unhandled actions: the nested ternary turns the identifier back into its
            // name for the message, so 126 gives "'META_HATCH_ACTION' action is not supported by
            // AW."
            case 115: // META_TEXTRECT_ACTION
            case 118: // META_BMPSCALEPART_ACTION
            case 121: // META_BMPEXSCALEPART_ACTION
            case 122: // META_MASK_ACTION
            case 123: // META_MASKSCALE_ACTION
            case 124: // META_MASKSCALEPART_ACTION
            case 125: // META_GRADIENT_ACTION
            case 126: // META_HATCH_ACTION
            case 127: // META_WALLPAPER_ACTION
            case 128: // META_CLIPREGION_ACTION
            case 129: // META_ISECTRECTCLIPREGION_ACTION
            case 130: // META_ISECTREGIONCLIPREGION_ACTION
            case 131: // META_MOVECLIPREGION_ACTION
            case 135: // META_TEXTFILLCOLOR_ACTION
            case 136: // META_TEXTALIGN_ACTION
            case 137: // META_MAPMODE_ACTION
            case 141: // META_RASTEROP_ACTION
            case 142: // META_TRANSPARENT_ACTION
            case 143: // META_EPS_ACTION
            case 144: // META_REFPOINT_ACTION
            case 145: // META_TEXTLINECOLOR_ACTION
            case 146: // META_TEXTLINE_ACTION
            case 147: // META_FLOATTRANSPARENT_ACTION
            case 148: // META_GRADIENTEX_ACTION
            case 149: // META_LAYOUTMODE_ACTION
            case 150: // META_TEXTLANGUAGE_ACTION
            case 151: // META_OVERLINECOLOR_ACTION
                context.getLogger().report(
                    0,
                    11,
                    StringUtils4.format("'{0}' action is not supported by AW.", identifier == 115
                        ? "META_TEXTRECT_ACTION"
                        : identifier == 118
                        ? "META_BMPSCALEPART_ACTION"
                        : identifier == 121
                        ? "META_BMPEXSCALEPART_ACTION"
                        : identifier == 122
                        ? "META_MASK_ACTION"
                        : identifier == 123
                        ? "META_MASKSCALE_ACTION"
                        : identifier == 124
                        ? "META_MASKSCALEPART_ACTION"
                        : identifier == 125
                        ? "META_GRADIENT_ACTION"
                        : identifier == 126
                        ? "META_HATCH_ACTION"
                        : identifier == 127
                        ? "META_WALLPAPER_ACTION"
                        : identifier == 128
                        ? "META_CLIPREGION_ACTION"
                        : identifier == 129
                        ? "META_ISECTRECTCLIPREGION_ACTION"
                        : identifier == 130
                        ? "META_ISECTREGIONCLIPREGION_ACTION"
                        : identifier == 131
                        ? "META_MOVECLIPREGION_ACTION"
                        : identifier == 135
                        ? "META_TEXTFILLCOLOR_ACTION"
                        : identifier == 136
                        ? "META_TEXTALIGN_ACTION"
                        : identifier == 137
                        ? "META_MAPMODE_ACTION"
                        : identifier == 141
                        ? "META_RASTEROP_ACTION"
                        : identifier == 142
                        ? "META_TRANSPARENT_ACTION"
                        : identifier == 143
                        ? "META_EPS_ACTION"
                        : identifier == 144
                        ? "META_REFPOINT_ACTION"
                        : identifier == 145
                        ? "META_TEXTLINECOLOR_ACTION"
                        : identifier == 146
                        ? "META_TEXTLINE_ACTION"
                        : identifier == 147
                        ? "META_FLOATTRANSPARENT_ACTION"
                        : identifier == 148
                        ? "META_GRADIENTEX_ACTION"
                        : identifier == 149
                        ? "META_LAYOUTMODE_ACTION"
                        : identifier == 150
                        ? "META_TEXTLANGUAGE_ACTION"
                        : identifier == 151
                        ? "META_OVERLINECOLOR_ACTION"
                        : Integer.toString(identifier)));

                break;

            // Any identifier not listed above is reported with the number itself and a first
            // argument of 4 instead of 0; skipBytes still runs afterwards.
            default:
                context.getLogger().report(
                    4,
                    11,
                    StringUtils4.format("Action '{0}' is unexpected.", identifier));
        }

        // Runs after every case, including reported ones; the size is cut to its low 32 bits
        // before the int cast, and jumpTo anchors the call at the end of the header.
        context.skipBytes((int)(table.getSize() & 0xFFFFFFFFL), jumpTo);
    }
}
