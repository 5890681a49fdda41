/*
 * Builds and serializes a check box form field that carries two appearance streams, one for the
 * off state and one for the on state. The constructor reads the checked flag and appearance name
 * from the node and draws both streams into in-memory form XObjects sized to the field's width and
 * height. writeObject emits the field and then both streams. writeDictionary points the field's
 * /AP entry at the two streams and picks the active state from checked.
 */
package app.codec;

final class CheckBoxAppearance
  extends FormField
{
  ////////////////////////////////////////////////////////////////
  // Parameterized Constructor
  ////////////////////////////////////////////////////////////////
  
  CheckBoxAppearance(PdfPageWriter writer, LongNode node) throws Exception
  {
    super(writer, node);
    checked = node.isFlag();
    setAppearanceName(node.getName());
    
    // The box starts at the origin because it is the XObject's own coordinate space; only the
    // field's width and height carry over, so a 20 by 10 field gives a box from 0,0 to 20,10.
    Bounds rectangle = new Bounds(0.0F, 0.0F, 
    
      getFieldBounds().getWidth(), 
      getFieldBounds().getHeight());
    
    // The off stream holds only the frame drawn by writeAppearance; the on stream below starts
    // with the same frame and colour and then adds the cross.
    offAppearance = new FormXObject(getDocument());
    offAppearance.setBBox(rectangle);
    offAppearance.setContent(new MemoryStream());
    
    writeAppearance(new PdfWriter(offAppearance.getContent()), 
    
      rectangle, getColor(), 
      getBorderWidth());
    
    onAppearance = new FormXObject(getDocument());
    onAppearance.setBBox(rectangle);
    onAppearance.setContent(new MemoryStream());
    
    PdfWriter contents = 
    
      new PdfWriter(onAppearance.getContent());
    
    RgbColor color = getColor();
    
    writeAppearance(contents, rectangle, color, getBorderWidth());
    applyStroke(contents, color, true);
    
    // Each pair of points joins opposite corners: m moves to the first corner, l lines to the
    // second and s closes and strokes the path, so the two strokes together draw an X.
    contents.writeFloat(rectangle.getLeft());
    contents.writeSpace();
    contents.writeFloat(rectangle.getTop());
    contents.writeString(" m ");
    contents.writeFloat(rectangle.getRight());
    contents.writeSpace();
    contents.writeFloat(rectangle.getBottom());
    contents.writeString(" l s ");
    
    contents.writeFloat(rectangle.getLeft());
    contents.writeSpace();
    contents.writeFloat(rectangle.getBottom());
    contents.writeString(" m ");
    contents.writeFloat(rectangle.getRight());
    contents.writeSpace();
    contents.writeFloat(rectangle.getTop());
    contents.writeString(" l s ");
  }
  
  ////////////////////////////////////////////////////////////////
  // Serializes
  ////////////////////////////////////////////////////////////////

  @Override
  protected final void writeObject(AppearanceContext context) 

    throws Exception {
    super.writeObject(context);
    
    // Both appearance streams are written as separate objects right after the field's own object;
    // writeDictionary refers to them only by reference.
    onAppearance.write(context);
    offAppearance.write(context);
  }
  
  @Override
  protected final int getFlags()
  {
    // No field flag bits are set for this check box.
    return 0;
  }
  
  @Override
  protected final void writeDictionary(PdfWriter writer)
    throws Exception
  {
    // /DV is written only for a checked box; an unchecked one leaves the default value out.
    if (checked) {
      writer.writeEntryIfPresent(
        "/DV", checked ? "/On" : "/Off");
    }
    // /AP holds a normal-appearance dictionary that maps the state names /Off and /On to the two
    // streams, and /AS then selects the one that matches checked.
    writer.writeString("/AP");
    writer.writeDictStart();
    writer.writeString("/N");
    writer.writeDictStart();
    writer.writeKey("/Off");
    writer.writeKey(
      offAppearance.getReference());
    writer.writeKey("/On");
    writer.writeKey(
      onAppearance.getReference());
    writer.writeDictEnd();
    writer.writeDictEnd();
    writer.writeEntryIfPresent(
      "/AS", !checked ? 
      "/Off" : "/On");
  }
  
  ////////////////////////////////////////////////////////////////
  // Private Fields
  ////////////////////////////////////////////////////////////////
  
  private FormXObject onAppearance;
  private FormXObject offAppearance;
  private boolean checked = false;
}
