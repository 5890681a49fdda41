package app.codec;

final class BoundsHolder
        extends PdfStateHolder {
    private Bounds bounds;


    final void setBounds(Bounds bounds) {


        this.bounds = bounds;
    }


}
