/*
 * Blurs a BitmapImage in place with a separable integer kernel: buildKernel sets up weights for
 * each kernel position and a lookup table of weight times value for 256 channel levels. blur then
 * runs a horizontal weighted pass and a vertical one, dividing each sum by the weights of the
 * samples that lie inside the image. Kernels are shared per radius through a static cache guarded
 * by cacheLock.
 */
package app.codec;

final class BlurFilter {
  /**
   * Row k holds kernelSums[k] * v for v in 0..255, so a channel value indexes a column and each
   * sample costs a lookup instead of a multiply.
   */
  private int[][] table;
  
  /**
   * Weights of length 2*radius+1: position radius ± d gets (radius − d)², the center gets radius²,
   * and both ends get 0, so radius 3 gives 0,1,4,9,4,1,0.
   */
  private int[] kernelSums;
  
  private int radius;
  
  private static ImageContext cache = new ImageContext();
  
  private static Object cacheLock = new Object();
  
  private void buildKernel(int paramInt) {
    // Clamped to 1..248; radius 1 gives weights 0,1,0, so each pixel keeps its own value.
    this.radius = Math.min(Math.max(1, paramInt), 248);
    KernelCache kernelCache = lookupKernel(this.radius);
    if (kernelCache != null) {
      this.kernelSums = kernelCache.sums;
      this.table = kernelCache.table;
    } else {
      this.kernelSums = new int[this.radius * 2 + 1];
      this.table = new int[this.radius * 2 + 1][256];
      // b1 stops at radius − 1, so indexes 0 and 2*radius keep weight 0 and an all-zero table row.
      for (int b1 = 1; b1 < this.radius; b1++) {
        int i = this.radius - b1;
        int j = this.radius + b1;
        this.kernelSums[0x0 | j] = i * i;
        this.kernelSums[0x0 | i] = this.kernelSums[j];
        for (int b = 0; b < 256; b++) {
          this.table[0x0 | j][b] = this.kernelSums[i] * b;
          this.table[0x0 | i][b] = this.table[j][b];
        } 
      } 
      this.kernelSums[this.radius] = this.radius * this.radius;
      int b2;
      for (b2 = 0; b2 < 256; b2++)
        this.table[this.radius][b2] = this.kernelSums[this.radius] * b2; 
      KernelCache kernelCache1 = new KernelCache(this.kernelSums, this.table);
      Object object = null;
      // Checked again under the lock before inserting; if another thread stored this radius first,
      // this instance keeps its own arrays and the cache is left unchanged.
      synchronized (cacheLock) {
        object = cache.get(this.radius);
      } 
      if (object == null)
        synchronized (cacheLock) {
          if (cache.hasKey(this.radius))
            return; 
          cache.set(this.radius, kernelCache1);
        }  
    } 
  }
  
  /**
   * Returns the cached kernel or null, reading under cacheLock and reading again inside the lock
   * when the first read finds nothing.
   */
  private static KernelCache lookupKernel(int paramInt) {
    KernelCache kernelCache;
    synchronized (cacheLock) {
      kernelCache = (KernelCache)cache.get(paramInt);
    } 
    if (kernelCache == null)
      synchronized (cacheLock) {
        if (cache.hasKey(paramInt))
          kernelCache = (KernelCache)cache.get(paramInt); 
      }  
    return kernelCache;
  }
  
  BlurFilter(int paramInt) {
    buildKernel(paramInt);
  }
  
  /**
   * Overwrites the image through setPixel and allocates two sets of four width*height int buffers,
   * one for the source channels and one for the row-blurred result.
   */
  public final void blur(BitmapImage paramBitmapImage) {
    int b;
    int i = paramBitmapImage.getWidth() * paramBitmapImage.getHeight();
    ChannelBuffers channelBuffers1 = new ChannelBuffers(i);
    int pixel = 0;
    for (b = 0; b < paramBitmapImage.getHeight(); b++) {
      for (int b1 = 0; b1 < paramBitmapImage.getWidth(); b1++) {
        RgbColor rgbColor = new RgbColor(paramBitmapImage.getPixel(b1, b));
        // The red buffer takes blue() and the blue buffer takes red(); the final argb call passes
        // the sums in the matching crossed order.
        channelBuffers1.getRed()[pixel] = rgbColor.blue();
        channelBuffers1.getGreen()[pixel] = rgbColor.green();
        channelBuffers1.getBlue()[pixel] = rgbColor.red();
        channelBuffers1.getAlpha()[pixel] = rgbColor.alpha();
        pixel++;
      } 
    } 
    // Horizontal pass: only samples inside the current row are weighted.
    ChannelBuffers channelBuffers2 = new ChannelBuffers(i);
    int b2 = 0;
    int pixelIndex = 0;
    for (b = 0; b < paramBitmapImage.getHeight(); b++) {
      for (int b1 = 0; b1 < paramBitmapImage.getWidth(); b1++) {
        // First window index is pixelIndex − radius; b2 is the row's first index, so positions
        // outside [b2, b2 + width) are skipped.
        int b3 = pixelIndex - this.radius;
        long j = 0;
        long k = 0;
        long m = 0;
        long n = 0;
        int i1 = 0;
        for (int b4 = 0; b4 < this.kernelSums.length; b4++) {
          if (b3 >= b2 && b3 < paramBitmapImage.getWidth() + b2) {
            j += this.table[b4][channelBuffers1.getRed()[b3]];
            k += this.table[b4][channelBuffers1.getGreen()[b3]];
            m += this.table[b4][channelBuffers1.getBlue()[b3]];
            n += this.table[b4][channelBuffers1.getAlpha()[b3]];
            i1 += this.kernelSums[b4];
          } 
          b3++;
        } 
        // i1 is never 0 because the center is always in range with weight radius²; for example,
        // radius 3 at a row's first pixel divides by 9 + 4 + 1 + 0 = 14.
        channelBuffers2.getRed()[pixelIndex] = (int) (j / i1);
        channelBuffers2.getGreen()[pixelIndex] = (int) (k / i1);
        channelBuffers2.getBlue()[pixelIndex] = (int) (m / i1);
        channelBuffers2.getAlpha()[pixelIndex] = (int) (n / i1);
        pixelIndex++;
      } 
      b2 += paramBitmapImage.getWidth();
    } 
    // Vertical pass: only rows inside the image are weighted.
    for (b = 0; b < paramBitmapImage.getHeight(); b++) {
      int firstRow = b - this.radius;
      // This is negative for rows near the top, but b3 is only used as an index when sampleRow
      // lies inside the image.
      int b5 = paramBitmapImage.getWidth() * firstRow;
      for (int b1 = 0; b1 < paramBitmapImage.getWidth(); b1++) {
        int b3 = b5 + b1;
        int sampleRow = firstRow;
        long alphaSum = 0;
        int weight = 0;
        long blueSum = 0;
        long greenSum = 0;
        long redSum = 0;
        for (int m = 0; m < this.kernelSums.length; m++) {
          if (sampleRow >= 0 && sampleRow < paramBitmapImage.getHeight()) {
            redSum += this.table[m][channelBuffers2.getRed()[b3]];
            greenSum += this.table[m][channelBuffers2.getGreen()[b3]];
            blueSum += this.table[m][channelBuffers2.getBlue()[b3]];
            alphaSum += this.table[m][channelBuffers2.getAlpha()[b3]];
            weight += this.kernelSums[m];
          } 
          b3 += paramBitmapImage.getWidth();
          sampleRow++;
        } 
        paramBitmapImage.setPixel(b1, b, RgbColor.argb((int) (alphaSum / weight), (int) (blueSum / weight), (int) (greenSum / weight), (int) (redSum / weight)));
      } 
    } 
  }
  
  private static final class KernelCache {
    int[] sums;
    
    int[][] table;
    
    public KernelCache(int[] param1ArrayOfint, int[][] param1ArrayOfint1) {
      this.sums = param1ArrayOfint;
      this.table = param1ArrayOfint1;
    }
  }
  
  private static final class ChannelBuffers {
    private int[] red;
    
    private int[] green;
    
    private int[] blue;
    
    private int[] alpha;
    
    public final int[] getGreen() {
      return this.green;
    }
    
    public final int[] getAlpha() {
      return this.alpha;
    }
    
    public final int[] getBlue() {
      return this.blue;
    }
    
    public final int[] getRed() {
      return this.red;
    }
    
    public ChannelBuffers(int param1Int) {
      this.red = new int[param1Int];
      this.green = new int[param1Int];
      this.blue = new int[param1Int];
      this.alpha = new int[param1Int];
    }
  }
}
