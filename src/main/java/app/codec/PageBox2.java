package app.codec;

public final class PageBox2 {
    private int left;
    private int top;
    /**
     * right and bottom hold the box's width and height in pixels, not edge coordinates.
     */
    private int right;
    private int bottom;
    private double width;
    private double height;
    private boolean empty;

    private PageBox2(int left, int top, int right, int bottom, double width, double height) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.width = width;
        this.height = height;
        // A zero resolution on either axis marks the box empty and sets both resolutions to 96, so
        // the later divisions by width and height never divide by zero.
        if (width == 0 || height == 0) {
            empty = true;
            this.width = 96;
            this.height = 96;
        }
    }

    public static PageBox2 empty() {
        return new PageBox2(0, 0, 0, 0, 0, 0);
    }

    public static PageBox2 ofCorners(int left, int top, int right, int bottom, double width, double height) {
        // Edges become sizes: corners (10,20) and (110,70) give 100 by 50.
        return new PageBox2(left, top, right - left, bottom - top, width, height);
    }

    public static PageBox2 ofSquare(int width, int height, double dpi) {
        return new PageBox2(0, 0, width, height, dpi, dpi);
    }

    public static PageBox2 ofSize(int width, int height, double dpiWidth, double dpiHeight) {
        return new PageBox2(0, 0, width, height, dpiWidth, dpiHeight);
    }

    public static PageBox2 ofEmu(int x1, int y1, int x2, int y2, int emuWidth, int emuHeight) {
        int pixWidth = x2 - x1;
        int pixHeight = y2 - y1;
        // 914400 EMU per inch
        double widthDpi = emuWidth != 0 ? (double) pixWidth / (emuWidth / 914400.0) : 0;
        // 200 pixels over 1828800 EMU (2 inches) gives 100 dpi; a zero EMU size gives 0, which the
        // constructor turns into an empty 96 dpi box.
        double heightDpi = emuHeight != 0 ? (double) pixHeight / (emuHeight / 914400.0) : 0;
        return new PageBox2(x1, y1, pixWidth, pixHeight, widthDpi, heightDpi);
    }

    public final double getHeightInPoints() {
        // Pixels divided by dpi, times 72: 192 pixels at 96 dpi gives 144.
        return (bottom / height) * 72.0;
    }

    public final int getBottom() {
        return top + bottom;
    }

    public final double getWidthInPoints() {
        return (right / width) * 72.0;
    }

    public final int getHeight() {
        return bottom;
    }

    public final int getHeightTwips() {
        return UnitConverter.ratioToTwips(bottom, height);
    }

    public final int getLeft() {
        return left;
    }

    public final double getDpiX() {
        return width;
    }

    public final int getTop() {
        return top;
    }

    public final int getWidthTwips() {
        return UnitConverter.ratioToTwips(right, width);
    }

    public final int getHeightEmu() {
        return UnitConverter.pointsToEmu(getHeightInPoints());
    }

    public final boolean isEmpty() {
        return empty;
    }

    public final double getDpiY() {
        return height;
    }

    public final long getPixelSize() {
        // Packs the pixel width and height into a single long.
        return PointPacker.packInts(right, bottom);
    }

    public final int getWidthEmu() {
        return UnitConverter.pointsToEmu(getWidthInPoints());
    }

    public final int getRightEdge() {
        // Left edge plus pixel width gives the right edge coordinate.
        return left + right;
    }

    public final int getPixelWidth() {
        return right;
    }
}
