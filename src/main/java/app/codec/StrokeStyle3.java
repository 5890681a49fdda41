/*
 * Holds a pen read from one of three record layouts and turns it into a StrokeStyle.
 * readDefinition, readPen and readExtPen fill the shared flag word, width, color and brush fields,
 * and each ends by forcing pathType to 0 when the style nibble is 5. createPen then takes one of
 * two branches: pens read by readExtPen without flag 0x10000 become width-1 lines with fixed dash
 * lengths, while all others take width, brush, dashes, cap and join from the stored fields.
 */
package app.codec;

/**
 * Pen definition from which stroke styles are created.
 */
final class StrokeStyle3 implements DrawableState {
	/**
	 * The low nibble selects the dash style, bits 0x0F00 the line position and join, bits 0xF000
	 * the cap hint, and bit 0x10000 the full pen form for extended pens.
	 */
	private int flags = 0;
	private float strokeWidth = 1;
	private RgbColor styleMode = RgbColor.BLACK;
	private int handle;
	private boolean initialized;

	// Extended
	private int styleIndex = 0;
	private byte[] dataBytes;
	/**
	 * 0 draws nothing, 1 a solid color, 2 a brush built from styleIndex and both colors, 3 an
	 * image from dataBytes.
	 */
	private int pathType = 1;
	private int[] dashPattern;

	/**
	 * Disables drawing when the pen style is 5.
	 */
	private void normalizePathType() {
		if ((flags & 0x0F) == 5) {
			pathType = 0;
		}
	}

	/**
	 * Creates pen from current style.
	 *
	 * @param brushColor Brush color.
	 * @return Pen, or null if nothing is drawn.
	 */
	final StrokeStyle createPen(RgbColor brushColor) {
		if (pathType == 0) {
			return null;
		}

		// Pens read by readExtPen without flag 0x10000 are drawn with width 1
		if (initialized && (flags & 0x10000) == 0) {
			var p = new StrokeStyle(styleMode, 1);
			int data = flags;

			switch (data & 0x0F) {
				case 0:
					p.setDashStyle(0);
					break;
				case 1:
					p.setDashStyle(5);
					// Fixed dash lengths are multiples of 3; style 3, for example, gives the
					// on-off pattern 9, 6, 3, 6.
					p.setCustomDashes(new float[]{3 * 6, 3 * 2});
					break;
				case 2:
					p.setDashStyle(5);
					p.setCustomDashes(new float[]{3, 3});
					break;
				case 3:
					p.setDashStyle(5);
					p.setCustomDashes(new float[]{3 * 3, 3 * 2, 3, 3 * 2});
					break;
				case 4:
					p.setDashStyle(5);
					p.setCustomDashes(new float[]{3 * 3, 3, 3, 3, 3, 3});
					break;
				case 7:
					p.setDashStyle(5);

					// User-defined dashes, scaled by 3
					if (dashPattern == null || dashPattern.length == 0) {
						p.setCustomDashes(new float[]{});
					} else {
						float[] pattern = new float[dashPattern.length];
						for (int i = 0; i < dashPattern.length; i++) {
							pattern[i] = dashPattern[i] * 3;
						}
						p.setCustomDashes(pattern);
					}

					break;
				case 8:
					p.setDashStyle(5);
					p.setCustomDashes(new float[]{1, 1});
					break;
				default:
					// Do nothing
			}

			return p;
		} else {
			// Create path
			if (pathType != 0) {
				StrokeStyle p2;
				switch (pathType) {
					case 2:
						p2 = new StrokeStyle(new BoundedPair(styleIndex, styleMode, brushColor), strokeWidth);
						break;
					case 3:
						p2 = new StrokeStyle(new CompressedImage(dataBytes, 0), strokeWidth);
						break;
					default:
						p2 = new StrokeStyle(styleMode, strokeWidth);
						break;
				}

				int data = flags;
				var unscaledPattern = dashPattern;

				switch (data & 0x0F) {
					case 0:
						p2.setDashStyle(0);
						break;
					case 1:
						p2.setDashStyle(1);
						break;
					case 2:
						p2.setDashStyle(2);
						break;
					case 3:
						p2.setDashStyle(3);
						break;
					case 4:
						p2.setDashStyle(4);
						break;
					case 7:
						p2.setDashStyle(5);

						// User-defined dashes, divided by the pen scale
						var scale = p2.getWidth();
						if (unscaledPattern == null || unscaledPattern.length == 0) {
							p2.setCustomDashes(new float[]{});
						} else {
							var pattern2 = new float[unscaledPattern.length];
							for (int i = 0; i < unscaledPattern.length; i++) {
								pattern2[i] = unscaledPattern[i] / scale;
							}
							p2.setCustomDashes(pattern2);
						}
						break;
					default:
						// Do nothing
				}

				// Only 0, 256 and 512 are accepted here and only 0, 4096 and 8192 below; any other
				// value in these bits throws, so a bad flag word fails createPen in this branch
				// rather than producing a default.
				switch (data & 0x0F00) {
					case 0:
						p2.setLinePosition(2);
						p2.setLineJoin(2);
						break;
					case 256:
						p2.setLinePosition(1);
						p2.setLineJoin(1);
						break;
					case 512:
						p2.setLinePosition(0);
						p2.setLineJoin(0);
						break;
					default:
						throw new IllegalStateException("Unknown pen end cap style.");
				}

				switch (data & 0xF000) {
					case 0:
						p2.setLineCapHint(2);
						break;
					case 4096:
						p2.setLineCapHint(1);
						break;
					case 8192:
						p2.setLineCapHint(0);
						break;
					default:
						throw new IllegalStateException("Unknown pen join style.");
				}

				return p2;
			} else {
				return null;
			}
		}
	}

	@Override
	public final void setHandle(int value) {
		handle = value;
	}

	public final float getStrokeWidth() {
		return strokeWidth;
	}

	/**
	 * Sets the pen style to 5, so that nothing is drawn.
	 */
	final void markClosed() {
		// Assigning 5 also clears every other flag bit, and createPen then returns null.
		flags = 5;
		normalizePathType();
	}

	final void setFillMode(RgbColor value) {
		styleMode = value;
	}

	/**
	 * Parses style from bytes.
	 *
	 * @param reader Style bytes.
	 */
	final void readDefinition(DataReader reader) throws Exception {
		flags = reader.readShort();
		strokeWidth = NumberMath.maxShort(reader.readShort(), (short)1);

		reader.readShort(); // Unused
		styleMode = reader.readColor();

		normalizePathType();
	}

	@Override
	public final int getHandle() {
		return handle;
	}

	/// <summary>
	/// Read pen definition.
	/// </summary>
	/// <param name="reader">Tag reader.</param>
	final void readPen(PenReader reader) throws Exception {
		// Fields are read in the order handle, flags, width, an unused int and color.
		handle = reader.readInt();
		flags = reader.readInt();

		// Width is at least 1
		strokeWidth = Math.max(reader.readInt(), 1);

		reader.readInt(); // Unused
		styleMode = reader.readColor();

		normalizePathType();
	}

	/// <summary>
	/// Read extended pen definition.
	/// </summary>
	/// <param name="reader">Tag reader.</param>
	final void readExtPen(PenReader reader) throws Exception {
		handle = reader.readInt();

		reader.readInt();
		var styleSize = reader.readInt();
		reader.readInt();
		int dataCount = reader.readInt();
		flags = (int) (reader.readUint32() & 0xFFFFFFFFL);
		strokeWidth = Math.max(reader.readInt(), 1);

		int brushType = (int) (reader.readUint32() & 0xFFFFFFFFL);
		// Only brush types 0 and 2 carry a color; for any other type the slot is skipped and the
		// previous color is kept.
		if (brushType == 0 || brushType == 2) {
			styleMode = reader.readColor();
		} else {
			reader.readInt();
		}

		styleIndex = reader.readInt();

		// Set style
		if ((brushType & 2) == 2) {
			pathType = 2;
		}

		var buffer = reader.readInt16Array();
		dashPattern = buffer;

		// Brush type 6 carries an image
		if (brushType == 6) {
			pathType = 3;
			reader.readInt();

			dataBytes = ImageFormatUtils.readDibAsBmp(reader, styleSize, dataCount);
		}

		normalizePathType();

		// Set only here, so createPen's first branch is reachable only after readExtPen.
		initialized = true;
	}

	@Override
	public final int getType() {
		return 2;
	}
}
