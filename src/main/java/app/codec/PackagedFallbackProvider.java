/*
 * Renders a metafile whose contents may carry an embedded, encoded metafile. When rendering is
 * enabled and decoding yields bytes, the inner metafile is rendered and mapped onto the outer
 * metafile's bounds; otherwise the superclass renders normally.
 */
package app.codec;

final class PackagedFallbackProvider extends MetafileReader2 {
    public PackagedFallbackProvider(MetafileInfo input, RenderSettings renderer) {
        super(input, renderer);
    }

    @Override
    protected final StyledNode renderRecord(ParseState state) throws Exception {
        MetafileInfo metafile = getInput();
        // Passes the level-zero and flagged state of the parse state to a fresh record parser.
        return new WmfRecordParser(metafile, renderer).parse(state.isLevelZero(), state.isFlagged());
    }

    @Override
    public final StyledNode render(ParseState state) throws Exception {
        if(state.isEnabled()) {
            byte[] bytes = FontStreamDecoder.decode(getInput());
            if(bytes != null) {
                MetafileReader2 r = MetafileReader2.createFromBytes(bytes, renderer);
                StyledNode region = r.render(state);
                MetafileInfo metafile = r.getInput();
                // A missing transform is created first so that applyAt below has a matrix to
                // update.
                if(region.getTransform() == null) {
                    region.setTransform(new AffineMatrix());
                }
                // Maps the inner metafile's bounds onto the outer metafile's bounds, so the
                // embedded drawing fills the outer area.
                AffineMatrix matrix = AffineMatrix.between(Bounds.fromIntRect(metafile.getBounds()), Bounds.fromIntRect(getInput().getBounds()));
                region.getTransform().applyAt(matrix, 1);
                return region;
            }
        }
        return super.render(state);
    }
}
