package jp.normelor.app.engine.lib.game;

/**
 * 自動マップの区画データ (7x7)
 * -------------------------------------------<br>
 * setRoomInfoで区画を選び、getMapDataで1マスずつ取得する。<br>
 * 0:壁 1:床。中央(3,3)は常に床。<br>
 * -------------------------------------------<br>
 */
class AutoMapData {
    // 方向ごとに開いているか (添字はMAP_SOUTH..MAP_WEST)
    private static boolean[] open = new boolean[5];
    // 部屋の半径 (0:中央のみ, 1:3x3, 2:5x5)
    private static int half;

    /**
     * 区画の設定
     * @param roomId 部屋ID (種類・道・サイズ)
     * @param dir 区画に入った向き (この逆側が入口で、常に開いている)
     */
    public static void setRoomInfo(int roomId, int dir) {
        int type = roomId / 100 / 10;
        int road = roomId / 100 % 10;
        // SOUTH(1)->EAST(2)->NORTH(3)->WEST(4) is a turn to the left each step.
        open = new boolean[5];
        open[(dir + 1) % 4 + 1] = true; // 後ろ
        open[dir % 4 + 1] = isOpen(type, road, AutoMap3D.MAP_LEFT);
        open[dir] = isOpen(type, road, AutoMap3D.MAP_CENTER);
        open[(dir + 2) % 4 + 1] = isOpen(type, road, AutoMap3D.MAP_RIGHT);
        half = roomId % 10 - 1;
    }

    /**
     * 1: that side only, 2: every side but the road, 3: every side.
     */
    private static boolean isOpen(int type, int road, int side) {
        return type == 3 || (type == 2 ? road != side : road == side);
    }

    /**
     * マップデータ取得
     * @param x 区画内X (0-6, 東が+)
     * @param y 区画内Y (0-6, 南が+)
     * @param ex 通路を広げる (The code only says the walk is "extended" on these floors; the
     *           plainest reading taken here is corridors three tiles wide instead of one.)
     * @return 0:壁 1:床
     */
    public static int getMapData(int x, int y, boolean ex) {
        int dx = Math.abs(x - 3);
        int dy = Math.abs(y - 3);
        int w = ex ? 1 : 0;
        // 中央の部屋
        if (dx <= half && dy <= half) {
            return 1;
        }
        // 中央から開いている辺の中央までの通路
        if (dx <= w && ((y <= 3 && open[AutoMap3D.MAP_NORTH]) || (y >= 3 && open[AutoMap3D.MAP_SOUTH]))) {
            return 1;
        }
        if (dy <= w && ((x <= 3 && open[AutoMap3D.MAP_WEST]) || (x >= 3 && open[AutoMap3D.MAP_EAST]))) {
            return 1;
        }
        return 0;
    }
}
