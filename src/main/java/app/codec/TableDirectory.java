/*
 * A plain mutable holder with no checks; whoever parses the offset table fills both fields.
 */
package app.codec;

/**
 * The offset table at the start of an sfnt font: its version (0x00010000 for TrueType outlines,
 * 'OTTO' for CFF, 'true') and its table count.
 */
final class TableDirectory {
    int version;
    int numTables;
}
