/*
 * Walks the twenty stage grids, checking that each is 13 rows of 26 cells, tallying how often each
 * cell value appears, and asserting those tallies and the bottom row.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Every stage holds what Level counts on: 15 points, 5 enemy starts, coins and a floor.
 */
public class LevelGridsTest {

    private static final int[][][] STAGES = {Level1.grid, Level2.grid, Level3.grid, Level4.grid,
        Level5.grid, Level6.grid, Level7.grid, Level8.grid, Level9.grid, Level10.grid, Level11.grid,
        Level12.grid, Level13.grid, Level14.grid, Level15.grid, Level16.grid, Level17.grid,
        Level18.grid, Level19.grid, Level20.grid};

    @Test
    public void everyStageHasFifteenPointsFiveEnemiesCoinsAndAFloor() {
        for (int stage = 0; stage < STAGES.length; stage++) {
            // There is one slot per cell value from 0 to 5, so any other value throws
            // ArrayIndexOutOfBoundsException at the increment and fails the test.
            int[] counts = new int[6];
            assertEquals(13, STAGES[stage].length);
            for (int[] row : STAGES[stage]) {
                assertEquals(26, row.length);
                for (int cell : row) {
                    counts[cell]++;
                }
            }
            String name = "Level" + (stage + 1);
            assertEquals(name, 15, counts[2]);
            assertEquals(name, 5, counts[3]);
            assertTrue(name, counts[5] > 0);
            // Row 12 is the last of the 13 rows, and every cell in it must be 1.
            for (int cell : STAGES[stage][12]) {
                assertEquals(name + " floor", 1, cell);
            }
        }
    }
}
