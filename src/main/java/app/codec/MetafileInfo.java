/*
 * Identifies a metafile's type from its stream, parses its header with the reader that type needs,
 * and works out its bounding frame, all in the constructor. Types 3, 4 and 5 use a PageLayout
 * reader. Type 2 uses a HeadTable followed by a ShortHeaderParser, and type 1 only the
 * ShortHeaderParser. Any other type throws IllegalStateException, here and in the accessors. The
 * stream position after the header reads becomes dataSize, and fallbackSize (defaultSize unless
 * given) supplies the frame when none is found.
 */
package app.codec;

public final class MetafileInfo {
   public static long defaultSize;
   private long fallbackSize;
   private DataStream stream;
   private int metafileType;
   private PageLayout wmfReader;
   private HeadTable emfReader;
   private ShortHeaderParser rasterReader;
   private int dataSize;
   private IntRect bounds;

   public MetafileInfo(byte[] data) throws Exception {
      this(new MemoryStream(data));
   }

   private float getDpi() {
      if (this.isEmf()) {
         // Only type 2 takes its resolution from the HeadTable; every other type reports 96.
         return this.emfReader.getUnitsPerEm();
      } else {
         return 96.0F;
      }
   }

   private boolean isWmf() {
      boolean isType3;
      if (this.metafileType == 3) {
         isType3 = true;
      } else {
         isType3 = false;
      }

      return isType3 || (this.metafileType == 5 || this.metafileType == 4);
   }

   private boolean isEmf() {
      return this.metafileType == 2;
   }

   final GraphicsStateBase getMetafileInfo() {
      switch(this.metafileType) {
      case 1:
         return new MetafileFrameInfo(PointPacker.toCanonical(this.fallbackSize), 0L, PointPacker.toCanonical(this.bounds.getSize()), 1.0F, 1.0F);
      case 2:
         long position = this.bounds.getPosition();
         // The packed position long is split into its low and high 32 bits. The scales divide
         // getWidth() and getHeight() by 96, and for type 2 both return getDpi().
         return new MetafileFrameInfo(PointPacker.toCanonical(this.fallbackSize), PointPacking.packFloats((int)position, (int)(position >> 32)), PointPacker.toCanonical(this.bounds.getSize()), this.getWidth() / 96.0F, this.getHeight() / 96.0F);
      case 3:
      case 4:
      case 5:
         return this.wmfReader.getBounds();
      default:
         throw new IllegalStateException("Unknown metafile type.");
      }
   }

   final float getWidth() {
      switch(this.metafileType) {
      case 1:
      case 2:
         return this.getDpi();
      case 3:
      case 4:
      case 5:
         return this.wmfReader.getDpiX();
      default:
         throw new IllegalStateException("Unknown metafile type.");
      }
   }

   final int getDataSize() {
      return this.dataSize;
   }

   final float getHeight() {
      switch(this.metafileType) {
      case 1:
      case 2:
         return this.getDpi();
      case 3:
      case 4:
      case 5:
         return this.wmfReader.getDpiY();
      default:
         throw new IllegalStateException("Unknown metafile type.");
      }
   }

   public final byte[] toByteArray() throws Exception {
      return !this.isWmf() ? (new EmbeddedFontReader(this)).getFontData() : null;
   }

   final int getHeaderSize() {
      // rasterReader is created only for non-WMF types, so the isWmf guard keeps this from reading
      // it when it was never set.
      return this.isWmf() ? 0 : this.rasterReader.getUnsignedValue();
   }

   public final IntRect getBounds() {
      return this.bounds;
   }

   final DataStream getStream() {
      return this.stream;
   }

   public final long getFrameBits() {
      return this.bounds.getSize();
   }

   final int getMetafileType() {
      return this.metafileType;
   }

   public MetafileInfo(DataStream stream) throws Exception {
      this(stream, defaultSize);
   }

   private MetafileInfo(DataStream stream, long fallbackSize) throws Exception {
      this.fallbackSize = 0L;
      this.stream = stream;
      this.fallbackSize = fallbackSize;
      this.metafileType = ImageFormatUtils.detectFormat(stream);
      if (this.metafileType == 0) {
         throw new IllegalStateException("Unknown metafile type.");
      } else {
         // Rewinds so the header readers start at byte 0 wherever format detection left the
         // stream.
         this.stream.seekTo(0L);
         BufferedInput input = new BufferedInput(this.stream);
         if (this.isWmf()) {
            this.wmfReader = new PageLayout();
            this.wmfReader.readFrom(input);
         } else {
            if (this.isEmf()) {
               this.emfReader = new HeadTable();
               this.emfReader.read(input);
            }

            // Runs on the same input after the HeadTable for type 2, and from the start for type
            // 1.
            this.rasterReader = new ShortHeaderParser();
            this.rasterReader.parseHeader(input);
         }

         // The header size: the records start where the header reads stopped.
         this.dataSize = (int)this.stream.getPosition();
         IntRect frame;
         switch(this.metafileType) {
         case 1:
            // bounds gets a fallback frame before the BoundsTracker is built, because the tracker
            // receives this object; an empty rendered frame also falls back to fallbackSize.
            this.bounds = new IntRect(0L, fallbackSize);
            BoundsTracker renderer = new BoundsTracker(this, new RenderSettings(FontMetricsFactory.getInstance()));
            frame = IntRect.fromFloatRect(renderer.getBounds());
            if (frame.isEmpty()) {
               frame = new IntRect(0L, fallbackSize);
            }
            break;
         case 2:
            if (this.emfReader.hasArea()) {
               frame = this.emfReader.getBounds();
            } else {
               frame = new IntRect(0L, fallbackSize);
            }
            break;
         case 3:
         case 4:
         case 5:
            frame = this.wmfReader.getPrintArea();
            break;
         default:
            throw new IllegalStateException("Unknown metafile type.");
         }

         // An empty frame keeps its corner but becomes 1 × 1, so an area-less frame at (5, 7) ends
         // as (5, 7, 1, 1).
         this.bounds = frame.isEmpty() ? new IntRect(frame.getLeftEdge(), frame.getTop(), 1, 1) : frame;
      }
   }

   static {
      // Packs 1280 and 1024 into one long through PointPacker.
      defaultSize = PointPacker.packInts(1280, 1024);
   }
}
