/*
 * Locates start and stop guard patterns in a binarized image and returns their corner points.
 * detect runs findCandidates on the black matrix, and on an inverted copy when nothing is found.
 * findCandidates calls findAllPatterns repeatedly. findAllPatterns uses findPatternCorners once
 * for the start pattern and once for the stop pattern to its right. findPatternCorners scans rows
 * with findRunEdges, which accepts a sequence of bars and spaces when scoreRatio rates it close
 * enough to the pattern's module widths.
 */
package pelbero.barcode2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

public abstract class PatternDetector {
    /**
     * Module widths of the start guard, alternating runs beginning with a set pixel; they sum to
     * 17 modules, while the stop guard below sums to 18.
     */
    private static final int[] START_PATTERN = {8, 1, 1, 1, 1, 1, 1, 3};
    private static final int[] STOP_PATTERN = {7, 1, 1, 3, 1, 1, 1, 2, 1};
    /**
     * Corners from findPatternCorners come as top of left edge, top of right edge, bottom of left
     * edge, bottom of right edge. Slots 0 to 3 receive the outer corners (start left top, start
     * left bottom, stop right top, stop right bottom) and slots 4 to 7 the inner ones.
     */
    private static final int[] START_CORNER_INDEXES = new int[]{0, 4, 1, 5};
    private static final int[] STOP_CORNER_INDEXES = new int[]{6, 2, 7, 3};

    private static void placeCorners(ResultPoint[] result, ResultPoint[] corners, int[] mapping) {
        for (int i = 0; i < mapping.length; i++) {
            result[mapping[i]] = corners[i];
        }
    }

    /**
     * Collects eight-point arrays left to right across a band of rows, then drops below the lowest
     * bottom corner found and repeats. With multiple false it returns after the first hit. The
     * search ends at the first call that finds neither pattern when no hit has occurred in the
     * current band.
     */
    private static List findCandidates(boolean multiple, BitMatrix bits) {
        List results = new ArrayList();
        int startRow = 0;
        int startColumn = 0;
        boolean foundInRow = false;

        while (startRow < bits.getHeight()) {
            ResultPoint[] patterns = findAllPatterns(bits, startRow, startColumn);

            // Neither a start (slot 0) nor a stop (slot 3) was found from this position.
            if (patterns[0] == null && patterns[3] == null) {
                if (!foundInRow) {
                    break;
                }
            } else {
                results.add(patterns);
                if (!multiple) {
                    break;
                }
                // Resume to the right of this barcode: from the stop pattern's top-right corner,
                // or from the start pattern's top-right corner when no stop was found.
                if (patterns[2] != null) {
                    startColumn = (int) patterns[2].getX();
                    startRow = (int) patterns[2].getY();
                } else {
                    startColumn = (int) patterns[4].getX();
                    startRow = (int) patterns[4].getY();
                }
                foundInRow = true;
                continue;
            }

            // Continue below the lowest pattern found so far.
            Iterator iterator = results.iterator();
            while (iterator.hasNext()) {
                ResultPoint[] queuedPatterns = (ResultPoint[]) iterator.next();
                if (queuedPatterns[1] != null) {
                    startRow = (int) Math.max(startRow, queuedPatterns[1].getY());
                }
                if (queuedPatterns[3] != null) {
                    startRow = Math.max(startRow, (int) queuedPatterns[3].getY());
                }
            }

            // Step 5 rows below the lowest bottom corner found so far and rescan from the left
            // border.
            startRow += 5;
            startColumn = 0;
            foundInRow = false;
        }

        return results;
    }

    /**
     * The returned DetectionResult carries whichever matrix the points refer to. That is the
     * inverted copy whenever the second pass ran, even if it also found nothing.
     */
    public static DetectionResult detect(BinaryBitmap image, Map hints, boolean multiple) throws NotFoundException {
        BitMatrix bits = image.getBlackMatrix();
        List barcodeCoordinates = findCandidates(multiple, bits);

        if (barcodeCoordinates.isEmpty()) {
            // Cloning before flip leaves the matrix returned by getBlackMatrix unchanged, so
            // light-on-dark codes are searched without altering the source.
            bits = bits.clone();
            bits.flip();
            barcodeCoordinates = findCandidates(multiple, bits);
        }

        return new DetectionResult(bits, barcodeCoordinates);
    }

    /**
     * Scans row y rightwards from startX for runs matching pattern and returns the first and last
     * x of the match, or null. counters is scratch space whose length must equal pattern's.
     */
    private static int[] findRunEdges(BitMatrix bits, int startX, int y, int width, boolean dark, int[] pattern, int[] counters) {
        Arrays.fill(counters, 0, counters.length, 0);
        int depth = 0;

        // Back up over at most 3 set pixels so that a bar beginning just left of startX is counted
        // whole.
        while (bits.get(startX, y) && startX > 0 && depth++ < 3) {
            startX--;
        }

        int counterPosition = 0;
        int start = startX;

        for (; startX < width; startX++) {
            // With dark false on entry, set pixels extend the current counter; a pixel of the
            // other colour closes it and starts the next run.
            if (bits.get(startX, y) != dark) {
                counters[counterPosition]++;
            } else {
                // All runs are filled. The sequence is accepted if its average deviation is under
                // 0.42; otherwise the oldest bar-and-space pair is dropped and the rest shifted
                // down, keeping the colour order, and the scan slides on.
                if (counterPosition == pattern.length - 1) {
                    if (scoreRatio(counters, pattern, 0.8f) < 0.42f) {
                        return new int[]{start, startX};
                    }
                    start += counters[0] + counters[1];
                    System.arraycopy(counters, 2, counters, 0, counterPosition - 1);
                    counters[counterPosition - 1] = 0;
                    counters[counterPosition] = 0;
                    counterPosition--;
                } else {
                    counterPosition++;
                }

                counters[counterPosition] = 1;
                dark = !dark;
            }
        }

        // A match ending at the right border has no closing colour change, so it is scored here;
        // startX equals width, hence the end is width - 1.
        if (counterPosition == pattern.length - 1 && scoreRatio(counters, pattern, 0.8f) < 0.42f) {
            return new int[]{start, startX - 1};
        }
        return null;
    }

    /**
     * Probes every fifth row from startY for the first match, climbs to its topmost matching row,
     * then follows it down row by row to its bottom. Returns the corners top-left, top-right,
     * bottom-left and bottom-right, or all nulls when the match spans fewer than 10 rows.
     */
    private static ResultPoint[] findPatternCorners(BitMatrix bits, int height, int width, int startY, int startX, int[] pattern) {
        ResultPoint[] result = new ResultPoint[4];
        int[] previousPattern = new int[pattern.length];
        boolean firstPhase = false;
        int[] edges = null;

        for (; startY < height; startY += 5) {
            edges = findRunEdges(bits, startX, startY, width, false, pattern, previousPattern);
            if (edges != null) {
                // Walk up one row at a time while the pattern still matches; the first failing row
                // is undone so startY ends on the top row.
                while (startY > 0) {
                    int[] nextEdges = findRunEdges(bits, startX, --startY, width, false, pattern, previousPattern);
                    if (nextEdges == null) {
                        startY++;
                        break;
                    }
                    edges = nextEdges;
                }

                result[0] = new ResultPoint(edges[0], startY);
                result[1] = new ResultPoint(edges[1], startY);
                firstPhase = true;
                break;
            }
        }

        // Each row is searched from the last accepted left edge and is accepted only if both edges
        // moved by fewer than 5 pixels, so the edges may drift along a skewed code.
        int y = startY + 1;
        if (firstPhase) {
            int[] originalEdges = {(int) result[0].getX(), (int) result[1].getX()};
            int tolerance = 0;

            while (y < height) {
                edges = findRunEdges(bits, originalEdges[0], y, width, false, pattern, previousPattern);
                if (edges != null && Math.abs(originalEdges[0] - edges[0]) < 5 && Math.abs(originalEdges[1] - edges[1]) < 5) {
                    originalEdges = edges;
                    tolerance = 0;
                } else {
                    // Gaps of up to 26 missed rows are bridged; the 27th consecutive miss ends
                    // tracking without advancing y.
                    if (tolerance > 25) {
                        break;
                    }
                    tolerance++;
                }
                y++;
            }

            // Whether the loop broke or reached height, this lands y on the last accepted row. For
            // example, with height 100 and the last match on row 90, nine misses leave y at 100
            // and tolerance at 9, so y becomes 90.
            y -= tolerance + 1;
            result[2] = new ResultPoint(originalEdges[0], y);
            result[3] = new ResultPoint(originalEdges[1], y);
        }

        // Matches shorter than 10 rows are rejected. When no start row was found, y is startY + 1,
        // so the result is cleared as well.
        if (y - startY < 10) {
            Arrays.fill(result, null);
        }

        return result;
    }

    /**
     * The stop pattern is searched from the start pattern's top row and right edge, so it is found
     * to the right of the start; without a start, the caller's position is used.
     */
    private static ResultPoint[] findAllPatterns(BitMatrix bits, int row, int column) {
        int height = bits.getHeight();
        int width = bits.getWidth();
        ResultPoint[] result = new ResultPoint[8];

        placeCorners(result, findPatternCorners(bits, height, width, row, column, START_PATTERN), START_CORNER_INDEXES);

        if (result[4] != null) {
            column = (int) result[4].getX();
            row = (int) result[4].getY();
        }

        placeCorners(result, findPatternCorners(bits, height, width, row, column, STOP_PATTERN), STOP_CORNER_INDEXES);

        return result;
    }

    /**
     * Rates how well run widths fit pattern. unitSize is pixels per module, and the result is the
     * total deviation per pixel. It is infinity if fewer pixels than modules were seen or if any
     * run strays by more than maxIndividualVariance modules. Example with the start pattern and
     * runs 17,2,2,2,2,2,2,5: 34 pixels over 17 modules gives unitSize 2, the deviations of 1 and 1
     * stay under 1.6, and the score is 2/34, about 0.06.
     */
    private static float scoreRatio(int[] counters, int[] patterns, float maxIndividualVariance) {
        int numCounters = counters.length;
        int totalCount = 0;
        int totalPattern = 0;

        for (int i = 0; i < numCounters; i++) {
            totalCount += counters[i];
            totalPattern += patterns[i];
        }

        if (totalCount < totalPattern) {
            return Float.POSITIVE_INFINITY;
        }

        float unitSize = (float) totalCount / totalPattern;
        float maxIndividualVarianceRelative = maxIndividualVariance * unitSize;
        float totalVariance = 0.0f;

        for (int x = 0; x < numCounters; x++) {
            int counter = counters[x];
            float scaledPattern = patterns[x] * unitSize;
            float variance = counter > scaledPattern ? counter - scaledPattern : scaledPattern - counter;

            if (variance > maxIndividualVarianceRelative) {
                return Float.POSITIVE_INFINITY;
            }

            totalVariance += variance;
        }

        return totalVariance / totalCount;
    }
}
