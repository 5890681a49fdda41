/*
 * Reduces the colors of a buffer of three-byte pixels to a 256-entry palette by training a
 * one-dimensional network of neurons. The calls must come in this order. learn moves neurons
 * toward sampled pixels, working at values shifted left by 4. unbiasNetwork scales them back to
 * 0..255 and records each neuron's position in slot 3. buildNetIndex sorts neurons by the second
 * channel and fills netIndex. After that, nearestIndex maps a pixel to a palette index, and
 * colormap emits the palette in slot-3 order. pixelCount serves as a byte length, because learn
 * steps and wraps its byte position against it.
 */
package app.codec;

final class NeuQuantizer {
   /**
    * Holds 256 neurons of four ints each: three channel values, then the palette index that
    * unbiasNetwork stores.
    */
   protected int[][] network;
   /**
    * Maps each second-channel value from 0 to 255 to the sorted network position where
    * nearestIndex begins its search.
    */
   protected int[] netIndex = new int[256];
   /**
    * learn uses these per-neuron counters to favor neurons that seldom win. freq starts at 256 and
    * bias starts at 0.
    */
   protected int[] bias = new int[256];
   protected int[] freq = new int[256];
   /**
    * Holds neighbour update weights indexed by distance from the winning neuron. They are rebuilt
    * whenever the radius shrinks.
    */
   protected int[] radPower = new int[32];
   protected byte[] pixels;
   protected int pixelCount;
   protected int sampleFactor;
   protected int alphaDecay;

   public NeuQuantizer(byte[] pixels, int pixelCount, int sampleFactor) {
      this.pixels = pixels;
      this.pixelCount = pixelCount;
      this.sampleFactor = sampleFactor;
      this.network = new int[256][];

      for(int i = 0; i < 256; ++i) {
         this.network[i] = new int[4];
         int[] neuron = this.network[i];
         // Spreads the neurons along the gray diagonal at training scale, at i*16. For example, i
         // = 128 gives 2048, which is 128 shifted left by 4.
         int initial = (i << 12) / 256;
         neuron[2] = initial;
         neuron[1] = initial;
         neuron[0] = initial;
         this.freq[i] = 256;
         this.bias[i] = 0;
      }
   }

   // Sorts the network by the second component and builds the lookup index for it
   public final void buildNetIndex() {
      int previousValue = 0;
      int startPos = 0;
      int next;

      // Selection sort: each pass finds the smallest second channel in positions i..255 and swaps
      // all four values into position i. It must run after unbiasNetwork, because these values
      // index the 256-entry netIndex.
      for(int i = 0; i < 256; i = next) {
         int[] neuron = this.network[i];
         int smallestValue = neuron[1];
         next = i + 1;
         int smallestPos = i;

         for(int j = next; j < 256; ++j) {
            int[] candidate = this.network[j];
            if (candidate[1] < smallestValue) {
               smallestValue = candidate[1];
               smallestPos = j;
            }
         }

         int[] smallest = this.network[smallestPos];
         if (i != smallestPos) {
            int swap = smallest[0];
            smallest[0] = neuron[0];
            neuron[0] = swap;
            swap = smallest[1];
            smallest[1] = neuron[1];
            neuron[1] = swap;
            swap = smallest[2];
            smallest[2] = neuron[2];
            neuron[2] = swap;
            swap = smallest[3];
            smallest[3] = neuron[3];
            neuron[3] = swap;
         }

         // When the value changes, the previous value gets the midpoint of its run, and each
         // skipped value gets the new run's start. For example, if value 3 fills positions 4..6
         // and value 6 starts at 7, netIndex[3] = (4+7)>>1 = 5, while netIndex[4] and netIndex[5]
         // are both 7.
         if (smallestValue != previousValue) {
            this.netIndex[previousValue] = startPos + i >> 1;

            while(++previousValue < smallestValue) {
               this.netIndex[previousValue] = i;
            }

            startPos = i;
            previousValue = smallestValue;
         }
      }

      // The last run is closed at position 255, and values above the largest present value point
      // to 255.
      this.netIndex[previousValue] = startPos + 255 >> 1;

      for(int i = previousValue + 1; i < 256; ++i) {
         this.netIndex[i] = 255;
      }
   }

   /**
    * Shifts each channel right by 4 to undo the training scale. Stores the neuron's current
    * position in slot 3, and buildNetIndex later carries that value along while it reorders the
    * neurons.
    */
   public final void unbiasNetwork() {
      for(int i = 0; i < 256; ++i) {
         int[] neuron = this.network[i];
         neuron[0] >>= 4;
         neuron[1] >>= 4;
         neuron[2] >>= 4;
         neuron[3] = i;
      }
   }

   public final void learn() {
      int lengthCount = this.pixelCount;
      int step = 1509;
      // Buffers shorter than 1509 bytes are sampled at every step instead of being thinned by
      // sampleFactor.
      if (lengthCount < 1509) {
         this.sampleFactor = 1;
      }

      int factor = this.sampleFactor;
      // For example, factor 10 gives (9/3)+30 = 33, so alpha loses 1/33 of itself at each decay
      // point.
      this.alphaDecay = (factor - 1) / 3 + 30;
      byte[] source = this.pixels;
      // Sets the number of training samples. For example, 30000 bytes at factor 10 gives 1000
      // samples, and with delta = 10, alpha and the radius decay every 10 samples.
      int samplePixels = lengthCount / (factor * 3);
      int delta = samplePixels / 100;
      // The radius starts at 32 and is also kept as 32<<6 so that it can shrink by 1/30 per decay
      // in integer steps.
      int radiusBiased = 2048;
      int radius = 32;

      for(int i = 0; i < 32; ++i) {
         // Gives the initial weights against the 262144 divisor. For example, i = 1 gives
         // (1023*256/1024)*1024 = 255*1024 = 261120, which is nearly a full move.
         this.radPower[i] = (1024 - i * i) * 256 / 1024 * 1024;
      }

      // Step through the pixels by an amount not dividing the pixel count
      int total = this.pixelCount;
      if (total < 1509) {
         step = 3;
      } else if (total % 499 != 0) {
         step = 1497;
      } else if (total % 491 != 0) {
         step = 1473;
      } else if (total % 487 != 0) {
         step = 1461;
      }

      int alpha = 1024;
      int sampled = 0;
      int position = 0;

      while(sampled < samplePixels) {
         int channel0 = (source[position + 0] & 255) << 4;
         int channel1 = (source[position + 1] & 255) << 4;
         int channel2 = (source[position + 2] & 255) << 4;
         int bestDistance = Integer.MAX_VALUE;
         int bestPos = -1;
         int bestBiasPos = -1;
         int bestBiasDistance = Integer.MAX_VALUE;

         // Finds both the plain nearest neuron, by the sum of absolute differences, and the
         // nearest after subtracting bias>>12. Each neuron's freq also loses 1/1024 of itself, and
         // that amount is added to bias times 1024.
         for(int i = 0; i < 256; ++i) {
            int[] neuron = this.network[i];
            int dist0 = neuron[0] - channel0;
            if (dist0 < 0) {
               dist0 = -dist0;
            }

            int dist1 = neuron[1] - channel1;
            if (dist1 < 0) {
               dist1 = -dist1;
            }

            int partial = dist0 + dist1;
            int dist2 = neuron[2] - channel2;
            if (dist2 < 0) {
               dist2 = -dist2;
            }

            int distance = partial + dist2;
            if (distance < bestDistance) {
               bestPos = i;
               bestDistance = distance;
            }

            int biasDistance = distance - (this.bias[i] >> 12);
            if (biasDistance < bestBiasDistance) {
               bestBiasPos = i;
               bestBiasDistance = biasDistance;
            }

            int decay = this.freq[i] >> 10;
            this.freq[i] -= decay;
            this.bias[i] += decay << 10;
         }

         // The plain winner gains frequency and loses bias, which makes it less likely to win the
         // biased search next time. The biased winner is the neuron that gets moved toward the
         // sample.
         this.freq[bestPos] += 64;
         this.bias[bestPos] -= 65536;
         int[] winner = this.network[bestBiasPos];
         // alpha starts at 1024, so the first update sets the winner exactly to the sample.
         winner[0] -= (winner[0] - channel0) * alpha / 1024;
         winner[1] -= (winner[1] - channel1) * alpha / 1024;
         winner[2] -= (winner[2] - channel2) * alpha / 1024;
         if (radius != 0) {
            // Move the neighbours of the winner towards the sample
            int low = bestBiasPos - radius;
            // Bounds are exclusive, so with this clamp, up stops at 255 and down stops at 0.
            if (low < -1) {
               low = -1;
            }

            int high = bestBiasPos + radius;
            if (high > 256) {
               high = 256;
            }

            int up = bestBiasPos + 1;
            int down = bestBiasPos - 1;
            int m = 1;

            while(up < high || down > low) {
               // m is the distance from the winner, and the neighbours at the same distance on
               // both sides get the same weight.
               int weight = this.radPower[m++];
               if (up < high) {
                  int[] neighbour = this.network[up++];

                  try {
                     neighbour[0] -= (neighbour[0] - channel0) * weight / 262144;
                     neighbour[1] -= (neighbour[1] - channel1) * weight / 262144;
                     neighbour[2] -= (neighbour[2] - channel2) * weight / 262144;
                  } catch (Exception e) {
                  }
               }

               if (down > low) {
                  int[] neighbour = this.network[down--];

                  try {
                     neighbour[0] -= (neighbour[0] - channel0) * weight / 262144;
                     neighbour[1] -= (neighbour[1] - channel1) * weight / 262144;
                     neighbour[2] -= weight * (neighbour[2] - channel2) / 262144;
                  } catch (Exception e) {
                  }
               }
            }
         }

         // Wraps by subtracting the byte count, so sampling continues around the buffer.
         position += step;
         if (position >= lengthCount) {
            position -= this.pixelCount;
         }

         ++sampled;
         // When there are fewer than 100 samples, delta would be 0, so it is forced to 1 to keep
         // the modulo valid.
         if (delta == 0) {
            delta = 1;
         }

         // Every delta samples, alpha and the radius shrink. Once the radius reaches 1 or less,
         // neighbour updates stop. The weights are rebuilt with the current alpha; for example,
         // radius 20 and alpha 1000 give radPower[0] = 256000.
         if (sampled % delta == 0) {
            alpha -= alpha / this.alphaDecay;
            radiusBiased -= radiusBiased / 30;
            radius = radiusBiased >> 6;
            if (radius <= 1) {
               radius = 0;
            }

            for(int i = 0; i < radius; ++i) {
               int radiusSquared = radius * radius;
               this.radPower[i] = (radiusSquared - i * i) * 256 / radiusSquared * alpha;
            }
         }
      }
   }

   /**
    * Searches outward in both directions from netIndex[channel1] over the sorted network. Each
    * direction stops once the second-channel gap alone reaches the best distance found so far.
    * Distances are sums of absolute differences starting from a bound of 1000, and the method
    * returns slot 3, or -1 if no neuron comes under that bound. Requires unbiasNetwork and
    * buildNetIndex to have run.
    */
   public final int nearestIndex(int channel0, int channel1, int channel2) {
      int up = this.netIndex[channel1];
      int down = up - 1;
      int bestDistance = 1000;
      int best = -1;

      while(up < 256 || down >= 0) {
         if (up < 256) {
            int[] neuron = this.network[up];
            int dist = neuron[1] - channel1;
            if (dist >= bestDistance) {
               up = 256;
            } else {
               ++up;
               if (dist < 0) {
                  dist = -dist;
               }

               int dist0 = neuron[0] - channel0;
               if (dist0 < 0) {
                  dist0 = -dist0;
               }

               int partial = dist + dist0;
               // Reads the third channel only when the first two channels are already below the
               // best distance.
               if (partial < bestDistance) {
                  int dist2 = neuron[2] - channel2;
                  if (dist2 < 0) {
                     dist2 = -dist2;
                  }

                  int distance = partial + dist2;
                  if (distance < bestDistance) {
                     best = neuron[3];
                     bestDistance = distance;
                  }
               }
            }
         }

         if (down >= 0) {
            int[] neuron = this.network[down];
            int dist = channel1 - neuron[1];
            if (dist >= bestDistance) {
               down = -1;
            } else {
               --down;
               if (dist < 0) {
                  dist = -dist;
               }

               int dist0 = neuron[0] - channel0;
               if (dist0 < 0) {
                  dist0 = -dist0;
               }

               int partial = dist + dist0;
               if (partial < bestDistance) {
                  int dist2 = neuron[2] - channel2;
                  if (dist2 < 0) {
                     dist2 = -dist2;
                  }

                  int distance = dist2 + partial;
                  if (distance < bestDistance) {
                     best = neuron[3];
                     bestDistance = distance;
                  }
               }
            }
         }
      }

      return best;
   }

   /**
    * Writes three bytes per palette entry. Entry k comes from the neuron whose slot 3 is k, which
    * matches the indices that nearestIndex returns.
    */
   public final byte[] colormap() {
      byte[] map = new byte[768];
      int[] order = new int[256];

      for(int i = 0; i < 256; ++i) {
         // Inverts slot 3, so that order[palette index] gives the neuron's position in the sorted
         // network.
         order[this.network[i][3]] = i;
      }

      int index = 0;
      int offset = 0;

      while(index < 256) {
         int neuronIndex = order[index];
         int next = offset + 1;
         map[offset] = (byte)this.network[neuronIndex][0];
         int last = next + 1;
         map[next] = (byte)this.network[neuronIndex][1];
         map[last] = (byte)this.network[neuronIndex][2];
         offset = last + 1;
         ++index;
      }

      return map;
   }
}
