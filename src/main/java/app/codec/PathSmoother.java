/*
 * Rebuilds a styled node tree with every path's curves flattened into sampled point runs, as an
 * ElementVisitor driven by graphicsElement.apply(this). The endVisit callbacks create fresh output
 * nodes, paths, segment lists and point buffers, and the beginVisit callbacks fill them and attach
 * them to the output, so both depend on the order in which ElementVisitor fires them. smooth is
 * the entry point: it wraps one path in a StyledNode, picks a spacing preset and returns the first
 * child of the rebuilt tree. Spacing values are parameters of the curve position, clamped to the
 * range 0.01 to 0.5.
 */
package app.codec;

public class PathSmoother extends ElementVisitor {
  private ClipNode tempPath;
  private PathShape points;
  private LongRangeList segments;
  private StyledNode output;
  /**
   * These defaults equal the coarse preset chosen when detail is false.
   */
  private float maxSpacing = 0.15F;
  private float spacing = 0.1F;

  /**
   * Returns the first child of the rebuilt root, which is expected to be the smoothed copy of
   * path.
   */
  public static ClipNode smooth(ClipNode path, boolean detail)
    throws Exception {
    StyledNode graphicsRoot = new StyledNode();
    graphicsRoot.append(path);
    StyledNode smoothedRoot = (new PathSmoother()).smoothWithPreset(graphicsRoot, detail);
    return (ClipNode) smoothedRoot.childAt(0);
  }

  protected final StyledNode getOutput() {
    return this.output;
  }

  protected final StyledNode smoothWithPreset(StyledNode graphicsElement, boolean detail)
    throws Exception {
    // The detail preset samples more densely: 0.025 for both values instead of 0.15 and 0.1.
    return detail ? this.smoothWith(graphicsElement, 0.025F, 0.025F) : this.smoothWith(graphicsElement, 0.15F, 0.1F);
  }

  @Override
  public final void beginVisit(StyledNode e)
    throws Exception {
    // Steps the output cursor back up to its owner, so the node opened in endVisit(StyledNode) is
    // left before the next sibling.
    if(output.getOwner() != null) output = (StyledNode) output.getOwner();

    super.beginVisit(e);
  }

  private StyledNode smoothWith(StyledNode graphicsElement, float maxSpacing, float spacing)
    throws Exception {
    // Both values are clamped first, then spacing is capped at maxSpacing, e.g. 0.4 and 0.45 end
    // as 0.4 and 0.4.
    maxSpacing = MathUtils.clampFloat(maxSpacing, 0.01F, 0.5F);
    this.maxSpacing = maxSpacing;
    spacing = MathUtils.clampFloat(spacing, 0.01F, 0.5F);
    this.spacing = spacing;
    if(spacing > this.maxSpacing) this.spacing = this.maxSpacing;

    graphicsElement.apply(this);
    return this.output;
  }

  @Override
  public final void beginVisit(ClipNode path) {
    // Stroke and paint of the source path carry over to its rebuilt copy.
    tempPath.setStroke(path.getStroke());
    tempPath.setPaint(path.getPaint());
    output.append(tempPath);
  }

  @Override
  public final void beginVisit(LongRangeList e)
    throws Exception {
    // The shared point buffer becomes the segment list's only content before sampled points are
    // added to it.
    segments.append(points);
    tempPath.append(segments);
    super.beginVisit(e);
  }

  @Override
  public final void beginVisit(PackedVector4 curve)
    throws Exception {
    float maxDelta = this.maxSpacing;
    float delta = this.spacing;
    if(curve != null) {

      // When both control points fall within the span from start to end, delta 1 keeps only the
      // two end points.
      LongSpan range = new LongSpan(curve.getX(), curve.getW());
      if(range.containsPoint(curve.getY()) && range.containsPoint(curve.getZ())) {
        delta = 1.0F;
      } else {
        // Otherwise the step shrinks with curve length: length 45 gives (45 - 5) / 10 = 4, so 0.15
        // / 5 = 0.03, then raised to the 0.1 floor.
        delta = maxDelta / ((int) ((curve.getLength() - 5.0D) / 10.0D) + 1);
        if(delta < this.spacing) {
          delta = this.spacing;
        }
      }

      // Starting at maxDelta forces the first position to be kept.
      float dst = maxDelta;

      float pos;

      // Sample the curve, keeping points where it bends or the spacing is reached
      for(pos = 0.0F; pos <= delta / 2.0F + 1.0F; pos += delta) {
        double curvature = curve.curvatureAt(pos);
        dst += delta;
        // A point is kept where the curvature exceeds 0.003, where the distance since the last
        // kept point reaches maxDelta, or at the end; positions past 1 are clamped.
        if(curvature > 0.003D || dst >= maxDelta || pos >= 1.0F) {
          if(pos > 1.0F) pos = 1.0F;

          this.points.getPoints().add(curve.interpolateAt(pos));
          dst = 0.0F;
        }
      }
    }

    // Neighbouring curves share end points, so repeats are dropped after each curve.
    this.points.removeDuplicates();
    super.beginVisit(curve);
  }

  @Override
  public final void endVisit(StyledNode e)
    throws Exception {
    // The first styled node becomes the root; each later one is nested under the current output
    // node, which then moves down into it.
    if(this.output == null) {
      this.output = new StyledNode();
    } else {
      StyledNode child = new StyledNode();
      this.output.append(child);
      this.output = child;
    }

    this.output.setTransform(e.getTransform());
    super.endVisit(e);
  }

  @Override
  public final void endVisit(ClipNode path)
    throws Exception {
    tempPath = new ClipNode();
    super.endVisit(path);
  }

  @Override
  public final void endVisit(LongRangeList e)
    throws Exception {
    this.segments = new LongRangeList();
    // Only the closed flag is copied; the segments are refilled from the sampled points.
    this.segments.setClosed(e.isClosed());
    this.points = new PathShape();
    super.endVisit(e);
  }

  @Override
  public final void endVisit(PathShape e)
    throws Exception {
    // Existing straight runs are merged into the same buffer as the sampled curve points.
    this.points.getPoints().addAll(e.getPoints());
    this.points.removeDuplicates();
    super.endVisit(e);
  }

  @Override
  public final void endVisit(ResourceNode e)
    throws Exception {
    // Resource nodes are attached unchanged to the current output node.
    this.output.append(e);
    super.endVisit(e);
  }
}
