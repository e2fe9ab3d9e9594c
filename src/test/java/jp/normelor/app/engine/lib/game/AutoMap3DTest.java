/*
 * Builds 80 floors (sizes 4 to 7, ex off and on, seeds 0 to 9) and checks each one through
 * checkMap on the 64x64 tile grid. Each floor is made repeatable by seeding the Random held in
 * RandomNum's private static field. The checks are that every floor tile can be walked to from the
 * start, the goal is floor, each room block's open edges match its id family and facing, and
 * one-cell rooms keep their random point in their own 7x7 cell. names runs parallel to the floor
 * list so a failing assertion names its floor. JUnit makes a fresh instance for each test, so
 * names starts empty each time.
 */
package jp.normelor.app.engine.lib.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;

import jp.normelor.app.engine.lib.app.RandomNum;

/**
 * Floors built the way the dungeons build them (AutoMap3D(size, size, ex), then
 * autoSetEndPoint and reverseStartEnd) and expanded to tiles by AutoMapData.
 */
public class AutoMap3DTest {
    private final List<String> names = new ArrayList<String>();

    // Dungeon sizes 4..7, ex off and on, seeds 0..9.
    private List<AutoMap3D> floors() throws Exception {
        // Reflection reaches the static field so that setSeed fixes every later random draw. The
        // cast assumes the field holds a java.util.Random.
        Field f = RandomNum.class.getDeclaredField("random");
        f.setAccessible(true);
        Random random = (Random) f.get(null);
        List<AutoMap3D> list = new ArrayList<AutoMap3D>();
        // 4 sizes times 2 ex values times 10 seeds gives 80 floors, all in the same order for
        // every test.
        for (int size = 4; size <= 7; size++) {
            for (int ex = 0; ex < 2; ex++) {
                for (int seed = 0; seed < 10; seed++) {
                    random.setSeed(seed);
                    AutoMap3D map = new AutoMap3D(size, size, ex == 1);
                    // A floor whose autoSetEndPoint returns false fails here, before any other
                    // check runs on it.
                    assertTrue(map.autoSetEndPoint());
                    // The swap comes after the goal is set, so start_pos and end_pos as read below
                    // are the values after the swap.
                    map.reverseStartEnd();
                    list.add(map);
                    names.add("size " + size + " ex " + (ex == 1) + " seed " + seed);
                }
            }
        }
        return list;
    }

    @Test
    public void everyFloorCellIsReachableFromStart() throws Exception {
        List<AutoMap3D> maps = floors();
        for (int i = 0; i < maps.size(); i++) {
            AutoMap3D map = maps.get(i);
            // The start tile must be floor itself, or the search below would begin on a wall and
            // count it as reached.
            assertTrue(names.get(i), map.checkMap(map.start_pos_64x, map.start_pos_64y) > 0);
            // Breadth-first flood fill with four-way steps. A tile is marked seen when it is
            // queued, so no tile is counted twice.
            boolean[][] seen = new boolean[64][64];
            ArrayDeque<int[]> queue = new ArrayDeque<int[]>();
            queue.add(new int[] {map.start_pos_64x, map.start_pos_64y});
            seen[map.start_pos_64x][map.start_pos_64y] = true;
            int reached = 0;
            while (!queue.isEmpty()) {
                int[] p = queue.poll();
                reached++;
                int[][] steps = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
                for (int[] s : steps) {
                    int x = p[0] + s[0];
                    int y = p[1] + s[1];
                    // checkMap is tested before seen[x][y]. Steps off the grid (x or y of -1 or
                    // 64) therefore rely on checkMap returning 0 or less, which stops the array
                    // from being indexed out of range.
                    if (map.checkMap(x, y) > 0 && !seen[x][y]) {
                        seen[x][y] = true;
                        queue.add(new int[] {x, y});
                    }
                }
            }
            // Comparing the total floor count with the reached count proves connectivity. For
            // example, 300 floor tiles but only 290 reached means 10 tiles lie where the start
            // cannot walk.
            int floor = 0;
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) {
                    if (map.checkMap(x, y) > 0) {
                        floor++;
                    }
                }
            }
            assertEquals(names.get(i), floor, reached);
        }
    }

    @Test
    public void goalStandsOnFloor() throws Exception {
        List<AutoMap3D> maps = floors();
        for (int i = 0; i < maps.size(); i++) {
            AutoMap3D map = maps.get(i);
            assertTrue(names.get(i), map.checkMap(map.end_pos_64x, map.end_pos_64y) > 0);
        }
    }

    @Test
    public void openingsMatchRoomIdAndDirection() throws Exception {
        List<AutoMap3D> maps = floors();
        for (int i = 0; i < maps.size(); i++) {
            AutoMap3D map = maps.get(i);
            for (int bx = 0; bx < AutoMap3D.MAP_DIVX_MAX; bx++) {
                for (int by = 0; by < AutoMap3D.MAP_DIVY_MAX; by++) {
                    int id = map._div_map[bx][by];
                    // Blocks with an id of 0 or less hold no room and have no opening rule.
                    if (id <= 0) {
                        continue;
                    }
                    int dir = map._div_dir[bx][by];
                    // The back is always open; the family names the other open sides.
                    List<Integer> open = new ArrayList<Integer>();
                    open.add(map.getReverse(dir));
                    for (char c : sides(id).toCharArray()) {
                        // For example, an id of 2104 is family 21, "CR". Its open sides are then
                        // the back, centre and right, each turned into a compass side from dir by
                        // getDirThis.
                        int side = c == 'L' ? AutoMap3D.MAP_LEFT : c == 'R' ? AutoMap3D.MAP_RIGHT : AutoMap3D.MAP_CENTER;
                        open.add(map.getDirThis(dir, side));
                    }
                    // The loop assumes SOUTH through WEST are consecutive ints that cover all four
                    // sides.
                    for (int d = AutoMap3D.MAP_SOUTH; d <= AutoMap3D.MAP_WEST; d++) {
                        String msg = names.get(i) + " block (" + bx + "," + by + ") id " + id + " dir " + dir + " edge " + d;
                        boolean any = false;
                        for (int k = 0; k < 7; k++) {
                            any |= edge(map, bx, by, d, k) > 0;
                        }
                        // An open edge has floor in its middle; a closed one has none.
                        assertEquals(msg, open.contains(d), edge(map, bx, by, d, 3) > 0);
                        // any makes the rule hold along the whole edge: a closed edge has no floor
                        // on any of its seven tiles, and an open edge has floor on at least one.
                        assertEquals(msg, open.contains(d), any);
                    }
                }
            }
        }
    }

    @Test
    public void smallRoomPointsFallInTheirOwnCell() throws Exception {
        List<AutoMap3D> maps = floors();
        for (int i = 0; i < maps.size(); i++) {
            AutoMap3D map = maps.get(i);
            for (int j = 0; j < map.roomInfo.size(); j++) {
                // Only rooms of size 1 or less are checked.
                if (map.getRoomInfoSize(j) > 1) {
                    continue;
                }
                String msg = names.get(i) + " room " + j;
                // floorDiv by 7 turns a tile coordinate into its cell: tile 23 gives cell 3.
                // Unlike /, it rounds -1 down to -1 rather than to 0.
                assertEquals(msg, map.getRoomInfo7X(j), Math.floorDiv(map.getRoomInfoRandomX(j), 7));
                assertEquals(msg, map.getRoomInfo7Y(j), Math.floorDiv(map.getRoomInfoRandomY(j), 7));
            }
        }
    }

    // Open sides besides the back, from the family (ROAD_TO_*).
    private static String sides(int id) {
        // The family is the id's hundreds: 2104 / 100 = 21. An id outside these eight families
        // throws, so a new family fails the test rather than passing unchecked.
        switch (id / 100) {
        case 10: return "";
        case 11: return "L";
        case 12: return "R";
        case 13: return "C";
        case 21: return "CR";
        case 22: return "LC";
        case 23: return "LR";
        case 30: return "LCR";
        }
        throw new AssertionError("room id " + id);
    }

    // Tile k (0..6) of the block's edge on side d.
    private static int edge(AutoMap3D map, int bx, int by, int d, int k) {
        // East and west edges fix x at the block's last or first column, and k runs along y; south
        // and north fix y instead. For example, block (2,1) north, k 3 gives tile (17,7).
        int x = bx * 7 + (d == AutoMap3D.MAP_EAST ? 6 : d == AutoMap3D.MAP_WEST ? 0 : k);
        int y = by * 7 + (d == AutoMap3D.MAP_SOUTH ? 6 : d == AutoMap3D.MAP_NORTH ? 0 : k);
        return map.checkMap(x, y);
    }
}
