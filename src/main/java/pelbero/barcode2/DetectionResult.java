/*
 * Holds the outcome of guard-pattern detection: the bit matrix that was searched and the list of
 * eight-point corner arrays found in it.
 */
package pelbero.barcode2;

import java.util.List;

import com.google.zxing.common.BitMatrix;

public final class DetectionResult {
   private final BitMatrix bits;
   private final List patterns;

   public DetectionResult(BitMatrix bits, List patterns) {
      this.bits = bits;
      this.patterns = patterns;
   }

   public BitMatrix getBits() {
      return this.bits;
   }

   public List getPatterns() {
      return this.patterns;
   }
}
