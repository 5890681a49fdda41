package app.codec;

final class PackagedFallbackProvider extends RecordRenderer {
    public PackagedFallbackProvider(MetafileInfo input, RenderSettings renderer) {
        super(input, renderer);
    }

    @Override
    protected final ClipRegion renderRecord(ParseState state) throws Exception {
        MetafileInfo metafile = getInput();
        return new RecordPlayer(metafile, renderer).parse(state.isLevelZero(), state.isFlagged());
    }

    @Override
    public final ClipRegion render(ParseState state) throws Exception {
        // The embedded data is tried only when the state is enabled, and only if decoding returns
        // bytes. Otherwise the base renderer is used.
        if(state.isEnabled()) {
            byte[] bytes = FontStreamDecoder.decode(getInput());
            if(bytes != null) {
                RecordRenderer r = RecordRenderer.createFromBytes(bytes, renderer);
                ClipRegion region = r.render(state);
                MetafileInfo metafile = r.getInput();
                // A missing transform is created first, so there is always a matrix for the append
                // below.
                if(region.getTransform() == null) {
                    region.setTransform(new AffineMatrix());
                }
                // Maps the embedded metafile's bounds onto this input's bounds, so its output fits
                // where this record is placed.
                AffineMatrix matrix = AffineMatrix.between(Bounds.fromIntRect(metafile.getBounds()), Bounds.fromIntRect(getInput().getBounds()));
                region.getTransform().append(matrix, 1);
                return region;
            }
        }
        return super.render(state);
    }
}
