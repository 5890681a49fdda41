package app.codec;

/**
 * Creates glyph nodes. The node parsed from a glyph's data is cached; each
 * request gets a copy placed with its own transform.
 */
final class GlyphRenderer {
	private ParseState state;
	
	private boolean autoScale;
	
	private float scaleLimit;
	
	private ImageCache cache;
	
	public GlyphRenderer(ParseState state) {
		this(state, false, 0.0F);
	}
	
	public final ResourceProvider getFontPath() {
		return state.getOwner();
	}
	
	public GlyphRenderer(ParseState state, boolean autoScale, float scaleLimit) {
		this.cache = new ImageCache();
		this.state = state;
		this.autoScale = autoScale;
		this.scaleLimit = scaleLimit;
	}
	
	/**
	 * Parses the glyph's data in a 1000 x 1000 space and caches the result,
	 * scaling it down first when auto-scaling is on and it is too large.
	 * Returns a copy that is clipped to the glyph box and transformed by
	 * translation, then scale to the box, then a move to the box origin.
	 */
	public final StyledNode renderGlyph(ResourceNode node, RenderSettings policy) throws Exception {
		// The cache is keyed by the glyph data bytes. A null parse result is also cached, and
		// every request for that data then returns null.
		if (!cache.containsKey(node.getData())) {
			byte[] atRoot = node.getData();
			
			// Glyphs are parsed into a 1000 x 1000 space, the same as the default target box
			// below.
			long matrix = PackedPoints.packFloats(1000.0F, 1000.0F);
			MetafileReader2 parse = MetafileReader2.createFromBytes(atRoot, policy);
					
			StyledNode result = parse.renderAt(matrix, state);
			
			if (autoScale && result != null) {
				BoundsVisitor visitor = new BoundsVisitor();
				
				visitor.measure(result);	
				// The scale is the smaller of two limits. For example, a limit of 500 and a max
				// abs of 1000 give 499/1000 = 0.499. A max scale of 2592 gives 1296/2592 = 0.5.
				// The result is 0.499.
				float scale = Math.min(visitor.getMaxAbs() >= scaleLimit ? (scaleLimit - 1.0F) /  visitor.getMaxAbs()  : 1.0F, visitor.getMaxScale() >= 1296.0F ? 1296.0F / visitor.getMaxScale() : 1.0F);
				
				if (!(scale >= 1.0F)) {
					new ScaleVisitor().applyScale(result, scale);
					
					if (result.getTransform() == null)
						result.setTransform(new AffineMatrix());
					
					// The inverse scale on the node transform keeps the drawn size unchanged after
					// shrinking the contents.
					result.getTransform().scale(1.0f / scale, 1.0f / scale, 0);
				}
			
			}
			
			cache.store(node.getData(), null, result);
		}
		
		StyledNode tmp = (StyledNode) cache.lookup(node.getData(), null);
		
		if (tmp == null)
			return null;
		
		// Each request works on a copy, so the transforms below never change the cached node.
		tmp = (StyledNode)tmp.copy();
		
		StyledNode result = new StyledNode();
		
		result.append(tmp);
		
		Bounds targetBBox = new Bounds(0.0F, 0.0F, 1000.0F, 1000.0F);
		
		if (!BoundingBox.isEmptyOrNull(node.getParent()))
			targetBBox = node.getParent().deflateTransform(targetBBox);
		
		result.setClip(ClipNode.fromRect(targetBBox));
		
		result.setTransform(new AffineMatrix());
		
		// The packed long keeps x as float bits in the low 32 bits and y in the high 32 bits. The
		// length is packed the same way.
		result.getTransform().translate(Float.intBitsToFloat((int) node.getStart()), PointPacking.highFloat(node.getStart()), 0);
		
		// The box is scaled to the requested size. For example, a length of 10 over a 1000-wide
		// box scales by 0.01.
		result.getTransform().scale(Float.intBitsToFloat((int) node.getLength()) / targetBBox.getWidth(), PackedPoints.highFloat(node.getLength()) / targetBBox.getHeight(), 0);
		
		result.getTransform().translate(-targetBBox.getX(), -targetBBox.getY(), 0);
		
		return result;
	}
}
