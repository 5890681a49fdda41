/*
 * A pixel rectangle with separate horizontal and vertical resolutions, made only through static
 * factories from corners, sizes or EMU extents. Getters convert its size to points, twips and EMU
 * by dividing pixels by resolution. A zero resolution marks the box empty and swaps in 96 on both
 * axes.
 */
package app.codec;

public final class PageBox2 {
    /**
     * Set only in the constructor and never changed afterwards.
     */
    private int left;
    private int top;
    private int pixelWidth;
    private int pixelHeight;
    private double dpiX;
    private double dpiY;
    private boolean empty;

    private PageBox2(int left, int top, int pixelWidth, int pixelHeight, double dpiX, double dpiY) {
        this.left = left;
        this.top = top;
        this.pixelWidth = pixelWidth;
        this.pixelHeight = pixelHeight;
        this.dpiX = dpiX;
        this.dpiY = dpiY;
        // A zero resolution on either axis marks the box empty and sets both resolutions to 96, so
        // the later divisions by dpiX and dpiY never divide by zero.
        if (dpiX == 0 || dpiY == 0) {
            empty = true;
            this.dpiX = 96;
            this.dpiY = 96;
        }
    }

    /**
     * All zeros, so the result reports isEmpty and uses 96 on both axes.
     */
    public static PageBox2 empty() {
        return new PageBox2(0, 0, 0, 0, 0, 0);
    }

    public static PageBox2 ofCorners(int left, int top, int right, int bottom, double dpiX, double dpiY) {
        // Width and height are differences, so left 10 and right 110 give width 100.
        return new PageBox2(left, top, right - left, bottom - top, dpiX, dpiY);
    }

    public static PageBox2 ofSquare(int width, int height, double dpi) {
        return new PageBox2(0, 0, width, height, dpi, dpi);
    }

    public static PageBox2 ofSize(int width, int height, double dpiWidth, double dpiHeight) {
        return new PageBox2(0, 0, width, height, dpiWidth, dpiHeight);
    }

    /**
     * Resolution is pixels per inch of physical size: 96 pixels over 914400 EMU gives 96 dpi.
     */
    public static PageBox2 ofEmu(int x1, int y1, int x2, int y2, int emuWidth, int emuHeight) {
        int pixWidth = x2 - x1;
        int pixHeight = y2 - y1;
        // 914400 EMU per inch
        double widthDpi = emuWidth != 0 ? (double) pixWidth / (emuWidth / 914400.0) : 0;
        double heightDpi = emuHeight != 0 ? (double) pixHeight / (emuHeight / 914400.0) : 0;
        return new PageBox2(x1, y1, pixWidth, pixHeight, widthDpi, heightDpi);
    }

    public final double getHeightInPoints() {
        // Pixels over dpi gives inches, times 72 gives points: 192 pixels at 96 dpi gives 144.
        return (pixelHeight / dpiY) * 72.0;
    }

    public final int getBottom() {
        return top + pixelHeight;
    }

    public final double getWidthInPoints() {
        return (pixelWidth / dpiX) * 72.0;
    }

    public final int getHeight() {
        return pixelHeight;
    }

    public final int getHeightTwips() {
        return UnitConverter.ratioToTwips(pixelHeight, dpiY);
    }

    public final int getLeft() {
        return left;
    }

    public final double getDpiX() {
        return dpiX;
    }

    public final int getTop() {
        return top;
    }

    public final int getWidthTwips() {
        return UnitConverter.ratioToTwips(pixelWidth, dpiX);
    }

    public final int getHeightEmu() {
        // Goes through points, so the point arithmetic and pointsToEmu's conversion both apply.
        return UnitConverter.pointsToEmu(getHeightInPoints());
    }

    public final boolean isEmpty() {
        return empty;
    }

    public final double getDpiY() {
        return dpiY;
    }

    public final long getPixelSize() {
        // Packs width and height into one long with PointPacker.
        return PointPacker.packInts(pixelWidth, pixelHeight);
    }

    public final int getWidthEmu() {
        return UnitConverter.pointsToEmu(getWidthInPoints());
    }

    public final int getRightEdge() {
        // The inverse of ofCorners: left plus width returns the right corner passed in.
        return left + pixelWidth;
    }

    public final int getPixelWidth() {
        return pixelWidth;
    }
}
