/*
 * Scores a filled ByteMatrix for mask selection, with cells holding 1 for dark and 0 for light,
 * and tells which cells a mask pattern selects. Four public scores cover runs of one color, 2x2
 * blocks of one color, 1:1:3:1:1 patterns beside light margins, and the balance of dark to light.
 * A caller can add them for one total, since each already carries its own weight. Every method is
 * static and reads only the matrix it is given, so the scores can be computed in any order.
 */
package com.google.zxing.g.c;

import com.google.zxing.qrcode.encoder.ByteMatrix;

/**
 * Holds only static helpers with no shared state; the package-private modifiers limit callers to
 * this package.
 */
final class d {

  // Penalty for runs of five or more same-colored cells, in rows and columns.
  static int sameColorRunPenalty(ByteMatrix matrix) {
    // The horizontal pass scans rows and the vertical pass scans columns, so a cell can add to the
    // score in both directions.
    return sameColorRunPenalty(matrix, true) + sameColorRunPenalty(matrix, false);
  }

  // Penalty for every 2x2 block of same-colored cells.
  static int sameColorBlockPenalty(ByteMatrix matrix) {
    byte[][] array = matrix.getArray();
    int width = matrix.getWidth();
    int height = matrix.getHeight();
    int penalty = 0;
    // Each block is keyed by its top-left cell, which needs a right and a lower neighbour, so the
    // last row and column are never used as corners. Overlapping blocks each count: a 3x3 area of
    // one color holds 4 blocks and scores 12.
    for (int y = 0; y < height - 1; y++) {
      byte[] arrayY = array[y];
      byte[] arrayYP1 = array[y + 1];
      for (int x = 0; x < width - 1; x++) {
        byte value = arrayY[x];
        if (value == arrayY[x + 1] && value == arrayYP1[x] && value == arrayYP1[x + 1]) {
            penalty++;
        }
      }
    }
    return penalty * 3;
  }

  // Penalty for 1:1:3:1:1 dark/light patterns bordered by four light cells, horizontally and vertically.
  static int finderLikePatternPenalty(ByteMatrix matrix) {
    int badPatterns = 0;
    byte[][] array = matrix.getArray();
    int width = matrix.getWidth();
    int height = matrix.getHeight();

    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        // The x + 6 < width test comes first so that short-circuit evaluation stops any read past
        // the row. The light margin is tried on the right first and then on the left; because the
        // two are joined by ||, a pattern with light on both sides still counts once. For example,
        // the row 1,0,1,1,1,0,1,0,0,0,0 matches at x = 0.
        if (x + 6 < width
              && array[y][x] == 1
              && array[y][x + 1] == 0
              && array[y][x + 2] == 1
              && array[y][x + 3] == 1
              && array[y][x + 4] == 1
              && array[y][x + 5] == 0
              && array[y][x + 6] == 1
              &&
              ((x + 10 < width
                        && array[y][x + 7] == 0
                        && array[y][x + 8] == 0
                        && array[y][x + 9] == 0
                        && array[y][x + 10] == 0)
                  ||
                 (x - 4 >= 0
                        && array[y][x - 1] == 0
                        && array[y][x - 2] == 0
                        && array[y][x - 3] == 0
                        && array[y][x - 4] == 0))) {
          badPatterns++;
        }
        // This is the column form of the test above and runs on its own for the same cell, so one
        // cell can add a match in each direction.
        if (y + 6 < height
              && array[y][x] == 1
              && array[y + 1][x] == 0
              && array[y + 2][x] == 1
              && array[y + 3][x] == 1
              && array[y + 4][x] == 1
              && array[y + 5][x] == 0
              && array[y + 6][x] == 1
              &&
              ((y + 10 < height
                        && array[y + 7][x] == 0
                        && array[y + 8][x] == 0
                        && array[y + 9][x] == 0
                        && array[y + 10][x] == 0)
                  ||
                 (y - 4 >= 0
                        && array[y - 1][x] == 0
                        && array[y - 2][x] == 0
                        && array[y - 3][x] == 0
                        && array[y - 4][x] == 0))) {
          badPatterns++;
        }
      }
    }
    // Each match weighs 40, so two matches score 80.
    return badPatterns * 40;
  }

  // Penalty for deviation of the dark-cell ratio from one half.
  static int darkRatioPenalty(ByteMatrix matrix) {
    int numDarkCells = 0;
    byte[][] array = matrix.getArray();
    int width = matrix.getWidth();
    int height = matrix.getHeight();
    for (int y = 0; y < height; y++) {
      byte[] arrayY = array[y];
      for (int x = 0; x < width; x++) {
        if (arrayY[x] == 1) {
          numDarkCells += 1;
        }
      }
    }
    // An empty matrix gives 0 / 0 = NaN, and Java casts NaN to int as 0, so the score is 0 in that
    // case.
    int numTotalCells = matrix.getHeight() * matrix.getWidth();
    double darkRatio = (double) numDarkCells / numTotalCells;
    // The deviation from one half is counted in whole 5% steps, and each step is worth 10. With
    // 62% dark cells, 0.12 * 20 = 2.4, which truncates to 2 and scores 20.
    return (int) (Math.abs(darkRatio - 0.5) * 20.0) * 10;
  }

  // Whether the given mask pattern applies to the cell at (x, y).
  static boolean isMasked(int maskPattern, int x, int y) {
    // x is the column and y the row, and a true result means the mask selects that cell. Case 4 at
    // x = 3, y = 2 gives (1 + 1) & 1 = 0, so the cell is selected.
    switch (maskPattern) {
      case 0:
        return ((y + x) & 0x1) == 0;
      case 1:
        return (y & 0x1) == 0;
      case 2:
        return x % 3 == 0;
      case 3:
        return (y + x) % 3 == 0;
      case 4:
        return (((y >>> 1) + x / 3) & 0x1) == 0;
      case 5:
        int temp = y * x;
        // Both terms are non-negative, so the sum is zero only when the product is divisible by 6.
        // That covers row 0 and column 0, and it covers x = 2, y = 3 (product 6).
        return (temp % 3) + (temp & 0x1) == 0;
      case 6:
        temp = y * x;
        // Unlike case 5, only the parity of the sum is tested. For a product of 4, 1 + 0 is odd,
        // so the cell is not selected.
        return (((temp % 3) + (temp & 0x1)) & 0x1) == 0;
      case 7:
        temp = y * x;
        return ((temp % 3 + ((y + x) & 0x1)) & 0x1) == 0;
      default:
        // Only patterns 0 through 7 are accepted.
        throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
    }
  }

  
  /**
   * A run of five scores 3, and each further cell adds 1, so a run of seven scores 5. Horizontal
   * mode bounds i by getHeight() and j by getWidth(); vertical mode swaps them.
   */
  private static int sameColorRunPenalty(ByteMatrix matrix, boolean horizontal) {
    int iLimit = horizontal ? matrix.getHeight() : matrix.getWidth();
    int jLimit = horizontal ? matrix.getWidth() : matrix.getHeight();
    byte[][] array = matrix.getArray();
    int penalty = 0;
    // In horizontal mode i picks the row and j walks along it; in vertical mode i picks the
    // column.
    for (int i = 0; i < iLimit; i++) {
      int numSameBitCells = 0;
      // -1 differs from the 0 and 1 the matrix holds, so the first cell of each line starts a new
      // run.
      byte prevBit = (byte) -1;
      for (int j = 0; j < jLimit; j++) {
        byte bit;
        if (horizontal) {
          bit = array[i][j];
        } else {
          bit = array[j][i];
        }
        // A run is scored only when a cell of another color ends it; continue skips the reset so
        // the run keeps growing.
        if (bit == prevBit) {
          numSameBitCells++;
          continue;
        } else if (numSameBitCells >= 5) {
          penalty += 3 + (numSameBitCells - 5);
        }
        numSameBitCells = 1;  // Include the cell itself.
        prevBit = bit;
      }
      // A run that reaches the end of the line has no cell to close it, so it is scored here. A
      // line of seven cells of one color adds 5.
      if (numSameBitCells >= 5) {
        penalty += 3 + (numSameBitCells - 5);
      }
    }
    return penalty;
  }

}
