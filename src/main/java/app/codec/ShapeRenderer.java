/*
 * Collects drawing calls into a tree of nodes: reset creates a root layer, pushClip nests a node
 * under the current layer and makes it current, and each drawing call appends a path, text or
 * image node to the layer on top. Drawing state such as line width, the two colours, font, scale,
 * corner size and the last frame lives in fields that setters change and later calls read. The
 * style number given to each shape call picks, through applyPaint, whether the node is stroked or
 * filled and with what. Segments move a shared current point, so lineTo and offsetCurrentPoint
 * continue from the end of the last one.
 */
package app.codec;

/**
 * Builds a tree of drawing nodes. Points and sizes are longs packing two floats: x comes from the
 * low 32 bits and y from PointPacking.highFloat.
 */
final class ShapeRenderer {
	private Reporter     reporter;
	/**
	 * Starts empty. reset pushes the root layer that every drawing call appends to.
	 */
	private ReverseStack stack    = new ReverseStack();
	private PictOptions  options  = null;
	private byte[]       pathBytes;
	private byte[]       imageBytes;
	private Bounds    strokeColor;
	private RgbColor     lineCap;
	private RgbColor     lineJoin;
	/**
	 * Last non-empty frame given to addArea, addEllipse, addArc or setClip; a later call with an
	 * empty frame reuses it. It starts empty, so such a call before any frame draws nothing.
	 */
	private Bounds    clipBounds;
	/**
	 * End of the last segment drawn by moveTo; lineTo and offsetCurrentPoint start from it.
	 */
	private long         currentPoint;
	private long         textPosition;
	/**
	 * Corner size for addEllipse: the low float is the corner width and the high float the corner
	 * height; zero makes addEllipse draw a plain rectangle.
	 */
	private long         arcRadius;
	private float        lineWidth;
	private IntObjectMap   fontNames;
	private String       fontName;
	private int          fontSize;
	private int          fontStyle;
	/**
	 * Scale pair for text; it starts at (1,1), which drawText treats as no transform.
	 */
	private long         scale;
	
	/**
	 * Defaults are line width 1, Arial at size 12 with style 0, WHITE and BLACK colours, empty
	 * frames and zero points.
	 */
	public ShapeRenderer(PictOptions options) {
		strokeColor   = Bounds.EMPTY;
		lineCap       = RgbColor.WHITE;
		lineJoin      = RgbColor.BLACK;
		clipBounds    = Bounds.EMPTY;
		currentPoint  = 0L;
		textPosition  = 0L;
		arcRadius     = 0L;
		lineWidth     = 1F;
		fontNames     = new IntObjectMap();
		fontName      = "Arial";
		fontSize      = 12;
		fontStyle     = 0;
		scale         = PointPacking.packFloats(1F, 1F);
		
		this.options = options;
	}
	
	/**
	 * Does nothing while no reporter is set.
	 */
	public void addMetadata(int tag, String data) {
		Reporter current = reporter;
		if (current != null) {
			current.report(tag, 10, data);
		}
	}
	
	public void setScale(long scale) {
		this.scale = scale;
	}
	
	public void setClipBounds(Bounds strokeColor) {
		this.strokeColor = strokeColor;
	}
	
	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}
	
	public void setLineCap(RgbColor lineCap) {
		this.lineCap = lineCap;
	}
	
	public void setLineJoin(RgbColor lineJoin) {
		this.lineJoin = lineJoin;
	}
	
	public void setStrokeColor(byte[] pathBytes) {
		this.pathBytes = pathBytes;
	}
	
	public void setImageBytes(byte[] imageBytes) {
		this.imageBytes = imageBytes;
	}
	
	public Bounds getBounds() {
		return strokeColor;
	}
	
	public void setArcRadius(long arcRadius) {
		this.arcRadius = arcRadius;
	}
	
	public long getTextPosition() {
		return textPosition;
	}
	
	public void lineTo(long point) throws Exception {
		moveTo(currentPoint, point);
	}
	
	public void setFontSize(int size) {
		fontSize = size;
	}
	
	public void setFontStyle(int style) {
		fontStyle = style;
	}
	
	/**
	 * Must run before any drawing call, since drawing calls append to currentLayer and the stack
	 * starts empty.
	 */
	public void reset() {
		stack.clear();
		pushClip(new StyledNode());
	}
	
	/**
	 * The node is appended to the current layer before it is pushed, so it stays in the tree after
	 * finishLayer pops it.
	 */
	public void pushClip(StyledNode commands) {
		if (stack.size() > 0) {
			currentLayer().append(commands);
		}
		stack.push(commands);
	}
	
	public void finishLayer() {
		while (stack.size() > 1) {
			stack.pop();
		}
	}
	
	public void addPath(long[] data, int format) throws Exception {
		// ClipNode is handed a fresh copy of data rather than the caller's array.
		long[] copy = new long[data.length];
		
		for (int i = 0; i < data.length; i ++) {
			copy[i] = data[i];
		}
		
		ClipNode point = ClipNode.fromLongArray(
			copy,
			false,
			false
		);
		
		applyPaint(point, format);
		currentLayer().append(point);
	}
	
	/**
	 * Draws a stroked segment (style 0) from point to next and makes next the current point.
	 */
	public void moveTo(long point, long next) throws Exception {
		ClipNode commands = ClipNode.fromLongs(point, next);
		applyPaint(commands, 0);
		currentLayer().append(commands);
		currentPoint = next;
	}
	
	public void drawText(long point, String text) throws Exception {
		// Each U+00A5 in the text becomes U+2022 before the node is built.
		String cleaned = StringUtils4.replaceChar(text, '\u00A5', '\u2022');
		TextNode commands = new TextNode(
			options.createLabel(
				fontName,
				fontSize,
				fontStyle
			),
			new ColorSource(
				lineJoin
			),
			point,
			cleaned
		);
		// A transform is set only when either scale component is not roughly 1, so the default
		// (1,1) leaves the node untransformed.
		if (
			!MathUtils.approxEquals(
				Float.intBitsToFloat((int) scale), 
				1D
			) ||
			!MathUtils.approxEquals(
				PointPacking.highFloat(scale), 
				1D
			)
		) {
			commands.setTransform(new AffineMatrix());
			// The node is translated to its top-left corner, the scale pair is applied, and it is
			// translated back. This makes the scale act around getTopLeft() rather than the
			// origin.
			commands.getTransform().translate(
				-Float.intBitsToFloat(
					(int) commands.getTopLeft()
				),
				-PointPacking.highFloat(commands.getTopLeft()),
				1
			);
			commands.getTransform().scale(
				Float.intBitsToFloat(
					(int) scale
				), 
				PointPacking.highFloat(scale),
				1
			);
			commands.getTransform().translate(
				Float.intBitsToFloat(
					(int) commands.getTopLeft()
				),
				PointPacking.highFloat(commands.getTopLeft()),
				1
			);
		}
		currentLayer().append(commands);
		textPosition = point;
	}
	
	public void appendImage(
		PdfStateHolder source
	) throws Exception {
		// The pixel data renders itself against this renderer, and its bytes are placed at the
		// destination rectangle's location and size.
		byte[] bytes = source.getPixData().render(
			this
		);
		ResourceNode commands = new ResourceNode(
			source.getDestRect().getLocation(),
			source.getDestRect().getSize(),
			bytes
		);
		currentLayer().append(commands);
	}
	
	public void addArea(Bounds frame, int paintStyle) throws Exception {
		if (frame.isEmpty()) {
			clipBounds = this.clipBounds;
		} else {
			clipBounds = frame;
		}
		
		if (!clipBounds.isEmpty()) {
			ClipNode point = ClipNode.fromRect(clipBounds);
			applyPaint(point, paintStyle);
			currentLayer().append(point);
		}
	}
	
	public void addEllipse(Bounds frame, int style) throws Exception {
		if (PointPacking.isZero(arcRadius)) {
			addArea(frame, style);
			return;
		}
		if (frame.isEmpty()) {
			clipBounds = this.clipBounds;
		} else {
			clipBounds = frame;
		}
		if (clipBounds.isEmpty()) {
			return;
		}
		// Builds a rounded rectangle from four 90-degree corner arcs starting at 180, 270, 0 and
		// 90 degrees, then closes it. For a frame from (0,0) to (100,50) and a corner size of
		// (10,6), the top-right corner box sits at (90,0) and the bottom-right one at (90,44),
		// each 10 by 6.
		ClipNode point     = new ClipNode();
		LongRangeList commands = new LongRangeList();
		point.append(commands);
		
		Stroke polygon1 = new Stroke(
			new Bounds(
				clipBounds.getLeft(),
				clipBounds.getTop(),
				Float.intBitsToFloat((int) arcRadius),
				PointPacking.highFloat(arcRadius)
			),
			180D,
			90D
		);
		Stroke polygon2 = new Stroke(
			new Bounds(
				clipBounds.getRight() - Float.intBitsToFloat((int) arcRadius),
				clipBounds.getTop(),
				Float.intBitsToFloat((int) arcRadius),
				PointPacking.highFloat(arcRadius)
			),
			270D,
			90D
		);
		Stroke polygon3 = new Stroke(
			new Bounds(
				clipBounds.getRight() - Float.intBitsToFloat((int) arcRadius),
				clipBounds.getBottom() - PointPacking.highFloat(arcRadius),
				Float.intBitsToFloat((int) arcRadius),
				PointPacking.highFloat(arcRadius)
			),
			0D,
			90D
		);
		Stroke polygon4 = new Stroke(
			new Bounds(
				clipBounds.getLeft(),
				clipBounds.getBottom() - PointPacking.highFloat(arcRadius),
				Float.intBitsToFloat((int) arcRadius),
				PointPacking.highFloat(arcRadius)
			),
			90D,
			90D
		);
		
		commands.addFromList(polygon1);
		commands.addFromList(polygon2);
		commands.addFromList(polygon3);
		commands.addFromList(polygon4);
		commands.setClosed(true);
		
		applyPaint(point, style);
		currentLayer().append(point);
	}
	
	public void addArc(Bounds frame, int min, int max, int style) throws Exception {
		if (frame.isEmpty()) {
			clipBounds = this.clipBounds;
		} else {
			clipBounds = frame;
		}
		if (clipBounds.isEmpty()) {
			return;
		}
		
		// The start angle is moved back by 90 degrees, so a min of 0 starts the arc at -90; max is
		// passed unchanged.
		Stroke polygon    = new Stroke(
			clipBounds,
			min - 90,
			max
		);
		LongRangeList commands = new LongRangeList();
		commands.addFromList(polygon);
		
		ClipNode point    = new ClipNode();
		point.append(commands);
		
		// Any non-zero style closes the arc so that it can be filled.
		if (style != 0) {
			commands.setClosed(true);
		}
		
		applyPaint(point, style);
		currentLayer().append(point);
	}
	
	public void setClip(Bounds frame, int style) throws Exception {
		if (frame.isEmpty()) {
			this.clipBounds = clipBounds;
		} else {
			this.clipBounds = frame;
		}
		if (clipBounds.isEmpty()) {
			return;
		}

		// The frame is appended as a painted node like the other shapes, and the layer stack is
		// left as it is.
		Stroke polygon = new Stroke(this.clipBounds);
		LongRangeList commands = new LongRangeList();
		commands.addFromList(polygon);
		
		ClipNode point = new ClipNode();
		point.append(commands);
		applyPaint(point, style);
		
		currentLayer().append(point);
	}
	
	public void registerFont(int id, String name) {
		fontNames.put(id, name);
	}
	
	public void selectFont(int id) {
		// An id that was never registered leaves the current font name unchanged.
		if (fontNames.get(id) != null) {
			fontName = (String) fontNames.get(id);
		}
	}
	
	// 0 strokes the outline; 1 to 4 fill it with a colour or an image pattern
	private void applyPaint(ClipNode point, int style) throws Exception {
		// Style 1 fills with lineJoin and style 2 with lineCap, which start as BLACK and WHITE.
		// Styles 3 and 4 use the image bytes with the two colours in opposite order, and any other
		// value leaves the node unpainted.
		switch (style) {
			case 0: {
				// The stroke is built from pathBytes, both colours and the line width.
				point.setStroke(
					new StrokeStyle(
						MatrixBuilder.encodeBits(
							pathBytes,
							lineCap, 
							lineJoin
						),
						lineWidth
					)
				);
				break;
			}
			case 1: {
				point.setPaint(
					new ColorSource(
						lineJoin
					)
				);
				break;
			}
			case 2: {
				point.setPaint(
					new ColorSource(
						lineCap
					)
				);
				break;
			}
			case 3: {
				point.setPaint(
					MatrixBuilder.encodeBits(
						imageBytes,
						lineJoin, 
						lineCap
					)
				);
				break;
			}
			case 4: {
				point.setPaint(
					MatrixBuilder.encodeBits(
						imageBytes,
						lineCap,
						lineJoin
					)
				);
				break;
			}
			default: break;
		}
	}


	public StyledNode currentLayer() {
		return (StyledNode) stack.peek();
	}
	
	/**
	 * Draws from point to that point shifted by the offsets: (10,20) with offsets (5,-3) gives a
	 * segment ending at (15,17), which becomes the current point.
	 */
	public void offsetPoint(long point, int xOffset, int yOffset) throws Exception {
		moveTo(
			point, 
			PointPacking.packFloats(
				Float.intBitsToFloat((int) point) + xOffset,
				PointPacking.highFloat(point) + yOffset
			)
		);
	}
	
	public void offsetCurrentPoint(int xOffset, int yOffset) throws Exception {
		offsetPoint(currentPoint, xOffset, yOffset);
	}
}
