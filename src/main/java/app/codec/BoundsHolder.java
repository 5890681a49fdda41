package app.codec;

final class BoundsHolder
        extends PdfStateHolder {
    private Rectangle bounds;


    final void setBounds(Rectangle bounds) {


        this.bounds = bounds;
    }


}
