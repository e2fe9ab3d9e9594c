/*
 * Builds a dungeon layout on a 9x9 grid of cells, draws each cell as a 7x7 block of a 64x64 tile
 * map, and then spreads item, enemy and shop counts over the rooms. Each constructor resets the
 * state and calls resetMapAll, which places a start room and then calls gotoNextRoom again and
 * again. On an empty cell, makeNewRoad picks a room shape from the free neighbours. On an existing
 * room, checkReturnMap trims its openings and the turn helpers aim the walker before walkNow steps
 * on. Once the walk stops, createArrayData fills each room's tiles from AutoMapData. Callers then
 * run autoSetEndPoint, autoSetItem and autoSetEnemy in that order, because autoSetItem skips the
 * end room and autoSetEnemy reads the shop position left by autoSetItem.
 */
package jp.normelor.app.engine.lib.game;

import java.util.ArrayList;

import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.app.RandomNum;

/**
 * 自動マップ生成クラス
 * -------------------------------------------<br>
 * 9x9が最大範囲となる。<br>
 * マップサイズとしては<br>
 * 63x63が最大。<br>
 * -------------------------------------------<br>
 * 
 */
public class AutoMap3D {
    // define
    public final static int MAP_WEST   = 4;
    /**
     * Absolute directions are SOUTH=1, EAST=2, NORTH=3 and WEST=4. walkNow moves north as y-1 and
     * west as x-1, so y grows southward.
     */
    public final static int MAP_EAST   = 2;
    public final static int MAP_NORTH  = 3;
    public final static int MAP_SOUTH  = 1;
    /**
     * The relative turn codes LEFT=1, RIGHT=2 and CENTER=3 only mean something beside a facing
     * direction. CENTER has the same value 3 as MAP_NORTH, so a comparison must not mix the two
     * sets.
     */
    public final static int MAP_CENTER = 3;
    public final static int MAP_LEFT   = 1;
    public final static int MAP_RIGHT  = 2;
    /**
     * The tile arrays are 64 wide, but 9 cells of 7 tiles reach only index 62, so createArrayData
     * never writes row or column 63 and they stay 0.
     */
    public final static int MAP_SIZEX_MAX = 64;
    public final static int MAP_SIZEY_MAX = 64;
    public final static int MAP_DIVX_MAX = 9; // 9x9 * 7 = 63
    public final static int MAP_DIVY_MAX = 9;
    /**
     * Room ids encode their shape. id/100/10 is the type (1 single exit or dead end, 2 T junction,
     * 3 crossing), id/100%10 is the road digit (0 none, 1 left, 2 right, 3 center) and id%10 is
     * the variant 1 to 3. For example, 2302 gives type 2, road 3, and 1001 gives type 1, road 0.
     */
    public final static int X0_001 = 1001;
    public final static int X0_002 = 1002;
    public final static int X0_003 = 1003;
    public final static int L1_001 = 1101;
    public final static int L1_002 = 1102;
    public final static int L1_003 = 1103;
    public final static int R1_001 = 1201;
    public final static int R1_002 = 1202;
    public final static int R1_003 = 1203;
    public final static int C1_001 = 1301;
    public final static int C1_002 = 1302;
    public final static int C1_003 = 1303;
    public final static int L2_001 = 2101;
    public final static int L2_002 = 2102;
    public final static int L2_003 = 2103;
    public final static int R2_001 = 2201;
    public final static int R2_002 = 2202;
    public final static int R2_003 = 2203;
    public final static int C2_001 = 2301;
    public final static int C2_002 = 2302;
    public final static int C2_003 = 2303;
    public final static int X3_001 = 3001;
    public final static int X3_002 = 3002;
    public final static int X3_003 = 3003;
    /**
     * Each table holds the three variants of one shape, and callers pick one with
     * RandomNum.get(length) as the index.
     */
    public final static int[] ROAD_TO_X0 = {X0_001,X0_002,X0_003};
    public final static int[] ROAD_TO_L1 = {L1_001,L1_002,L1_003};
    public final static int[] ROAD_TO_R1 = {R1_001,R1_002,R1_003};
    public final static int[] ROAD_TO_C1 = {C1_001,C1_002,C1_003};
    public final static int[] ROAD_TO_L2 = {L2_001,L2_002,L2_003};
    public final static int[] ROAD_TO_R2 = {R2_001,R2_002,R2_003};
    public final static int[] ROAD_TO_C2 = {C2_001,C2_002,C2_003};
    public final static int[] ROAD_TO_X3 = {X3_001,X3_002,X3_003};

    /**
     * Holds one MapInfo per placed room, in creation order; only setRoomId appends to it. After
     * construction, index 0 is the start room, because init empties the list and resetMapAll
     * places the start first.
     */
    public ArrayList<MapInfo> roomInfo = new ArrayList<MapInfo>();

    // value
    public int _map[][]; // 64x64 = 0
    /**
     * Together with _map above, these are three tile layers indexed [x][y] over 0..63. _map gets
     * room tiles from createArrayData, while the item and NPC layers are only cleared or written
     * through their accessors. The check methods return -1 for reads outside the range.
     */
    public int _map_item[][]; // 64x64
    public int _map_npc[][]; // 64x64
    /**
     * Holds the room id of each cell, where 0 means no room yet; makeNewRoad only builds into
     * cells whose value is 0 or less.
     */
    public int _div_map[][]; // 9x9 = 0
    /**
     * Holds the direction the walker was facing when the cell's room was placed; checkReturnMap
     * and turnRoadLeft compare against it to tell how a room was entered.
     */
    public int _div_dir[][]; // 9x9

    /**
     * offset_x and offset_y are the first usable cell indexes, and cells below them lie outside
     * the map. map_x and map_y count the usable cells on each axis.
     */
    public int offset_x,offset_y;
    public int map_x,map_y;
    /**
     * Counts the rooms added by setRoomId; makeNewRoad compares it with room_max to force dead
     * ends.
     */
    public int room_count;
    /**
     * Walker cell and facing for the generation loop: the turn helpers write my_dir and walkNow
     * writes the position.
     */
    public int my_pos_x,my_pos_y;
    public int my_dir;
    /**
     * Fields ending in 7x/7y are cell indexes; those ending in 64x/64y hold the matching center
     * tile, cell * 7 + 3.
     */
    public int start_pos_7x,start_pos_7y;
    public int start_pos_64x,start_pos_64y;
    public int start_dir;
    public int end_pos_7x,end_pos_7y;
    public int end_pos_64x,end_pos_64y;
    /**
     * Number of T junctions and crossings created so far, capped by roadT_max and road10_max.
     */
    public int roadT_now,road10_now;
    public int room_max;
    public int roadT_max;
    public int road10_max;
    public int loop_count;
    /**
     * Scratch cell that turnDirNext writes and makeNewRoad reads right after through
     * checkNextMapOK. reverseStartEnd also uses it as a swap temporary, so a call placed between
     * those two steps would change what is checked.
     */
    public int next_x,next_y;

    /**
     * Shop state, set by autoSetItem; a shop cell of (0,0) also stands for "no shop".
     */
    public boolean shopExist;
    public int shop_7x,shop_7y;
    public int shop_cx,shop_cy;
    /**
     * Respawn tile found by searchRespawnXY, or (0,0) when none was found.
     */
    public int resp_x,resp_y;

    /**
     * スタート地点とゴール地点を入れ替える
     */
    public void reverseStartEnd() {
        // Swaps the cell coordinates through next_x/next_y and then recomputes both tile centers.
        // start_dir is not swapped.
        next_x = end_pos_7x;
        next_y = end_pos_7y;
        end_pos_7x = start_pos_7x;
        end_pos_7y = start_pos_7y;
        start_pos_7x = next_x;
        start_pos_7y = next_y;
        // Example: cell 4 gives tile 4 * 7 + 3 = 31, the middle of tiles 28 to 34.
        start_pos_64x = start_pos_7x * 7 + 3;
        start_pos_64y = start_pos_7y * 7 + 3;
        end_pos_64x = end_pos_7x * 7 + 3;
        end_pos_64y = end_pos_7y * 7 + 3;
    }

    /**
     * 分割マップの範囲内かどうか
     * @param x 分割マップX座標
     * @param y 分割マップY座標
     * @return true:範囲内
     */
    public boolean isDivSizeXY(int x, int y) {
        // Uses the same rule as checkMapXY: from the offset up to index 8 on each axis.
        return x >= offset_x && x < MAP_DIVX_MAX && y >= offset_y && y < MAP_DIVY_MAX;
    }

    public boolean isShopExist() {
        return shopExist;
    }

    /**
     * ショップ情報をクリア
     */
    public void resetShopExist() {
        shopExist = false;
        shop_7x = 0; shop_7y = 0; shop_cx = 0; shop_cy = 0;
    }

    public int getShop7X() {
        return shop_7x;
    }

    public int getShop7Y() {
        return shop_7y;
    }

    public int getShopX() {
        return shop_cx;
    }

    public int getShopY() {
        return shop_cy;
    }

    public int getRespX() {
        return resp_x;
    }

    public int getRespY() {
        return resp_y;
    }

    public int getRoomInfoId(int id) {
        // Returns the id stored in MapInfo when the room was created. checkReturnMap rewrites only
        // _div_map, so this value can differ from the cell's current id.
        return roomInfo.get(id).getRoomId();
    }

    /**
     * 部屋内のランダムなX座標を取得
     * @param id 部屋番号
     * @return 64x64マップのX座標
     */
    public int getRoomInfoRandomX(int id) {
        int result;
        // When getRoomSize() is above 1, the tile is cell * 7 plus a draw on getRoomSize() - 1,
        // shifted by 4 - getRoomSizeOnly(); cell 2 with getRoomSizeOnly() 2 gives 14 + 2 + the
        // draw. Smaller rooms follow getRoomDir(): WEST counts draw+1 tiles in from the block's
        // west edge, EAST counts back from tile 6, and any other direction uses column 3.
        MapInfo info = roomInfo.get(id);
        if (info.getRoomSize() > 1) {
            int base = info.getRoomX() * 7 + RandomNum.get(info.getRoomSize() - 1);
            result = 4 - info.getRoomSizeOnly() + base;
        } else if (info.getRoomDir() == MAP_WEST) {
            result = info.getRoomX() * 7 + (RandomNum.get(3) + 1);
        } else if (info.getRoomDir() == MAP_EAST) {
            result = info.getRoomX() * 7 + 6 - (RandomNum.get(3) + 1);
        } else {
            result = info.getRoomX() * 7 + 3;
        }
        return result;
    }

    /**
     * 部屋内のランダムなY座標を取得
     * @param id 部屋番号
     * @return 64x64マップのY座標
     */
    public int getRoomInfoRandomY(int id) {
        int result;
        MapInfo info = roomInfo.get(id);
        // Uses the same scheme on y: SOUTH counts back from the block's tile 6, NORTH counts in
        // from tile 0, and any other direction uses row 3.
        if (info.getRoomSize() > 1) {
            int base = info.getRoomY() * 7 + RandomNum.get(info.getRoomSize() - 1);
            result = 4 - info.getRoomSizeOnly() + base;
        } else if (info.getRoomDir() == MAP_SOUTH) {
            result = info.getRoomY() * 7 + 6 - (RandomNum.get(3) + 1);
        } else if (info.getRoomDir() == MAP_NORTH) {
            result = info.getRoomY() * 7 + (RandomNum.get(3) + 1);
        } else {
            result = info.getRoomY() * 7 + 3;
        }
        return result;
    }

    public int getRoomInfoCenterX(int id) {
        return roomInfo.get(id).getRoomX() * 7 + 3;
    }

    public int getRoomInfoCenterY(int id) {
        return roomInfo.get(id).getRoomY() * 7 + 3;
    }

    public int getRoomInfo7X(int id) {
        return roomInfo.get(id).getRoomX();
    }

    public int getRoomInfo7Y(int id) {
        return roomInfo.get(id).getRoomY();
    }

    /**
     * 部屋がショップかどうか
     * @param id 部屋番号
     * @return true:ショップ
     */
    public boolean isRoomInfoShop(int id) {
        // Cell (0,0) doubles as "no shop". autoSetItem never picks a room at (0,0), so a real shop
        // is never reported there.
        if (shop_7x == 0 && shop_7y == 0) {
            return false;
        }
        return shop_7x == roomInfo.get(id).getRoomX() && shop_7y == roomInfo.get(id).getRoomY();
    }

    public int getRoomInfoItem(int id) {
        return roomInfo.get(id).getMaxItem();
    }

    public int getRoomInfoEnemy(int id) {
        return roomInfo.get(id).getMaxEnemy();
    }

    public int getRoomInfoSize(int id) {
        return roomInfo.get(id).getRoomSize();
    }

    /**
     * 周囲の部屋から再出現位置を探す
     * @param x 分割マップX座標
     * @param y 分割マップY座標
     * @return true:見つかった
     */
    public boolean searchRespawnXY(int x, int y) {
        // Clears the result first, so a failed search leaves the respawn tile at (0,0).
        resp_x = 0;
        resp_y = 0;
        search:
        for ( int xx = 0; xx < 5; xx++ ) {
            for ( int yy = 0; yy < 5; yy++ ) {
                // 5x5の外周のみ (中央列は除く)
                if (xx == 2 || (xx != 0 && xx != 4 && yy != 0 && yy != 4)) {
                    continue;
                }
                int px = x - 2 + xx;
                int py = y - 2 + yy;
                // A cell qualifies when it lies in the full 9x9 grid (offsets are not applied),
                // its center tile is above 0, its NPC tile is 0, and a RandomNum.get(3) draw is
                // not 1. That draw lets the scan pass over a cell that is otherwise valid.
                if (px >= 0 && px < MAP_DIVX_MAX && py >= 0 && py < MAP_DIVY_MAX
                        && checkMap(px * 7 + 3, py * 7 + 3) > 0
                        && checkNpcMap(px * 7 + 3, py * 7 + 3) == 0
                        && RandomNum.get(3) != 1) {
                    resp_x = px * 7 + 3;
                    resp_y = py * 7 + 3;
                    break search;
                }
            }
        }
        // A found center tile is at least 3 on each axis, so any nonzero coordinate means success.
        return resp_x > 0 || resp_y > 0;
    }

    /**
     * マップID取得
     * @return 範囲外なら-1
     */
    public int checkMap(int x, int y) {
        // Bounds are 0..63 on both axes. Because -1 is returned outside them, tests such as > 0 or
        // == 0 both fail there.
        if (x < MAP_SIZEX_MAX && x >= 0 && y < MAP_SIZEY_MAX && y >= 0 && _map != null) {
            return _map[x][y];
        }
        return -1;
    }

    /**
     * 分割マップID取得
     * @return 範囲外なら-1
     */
    public int checkDivMap(int x, int y) {
        // Bounds are 0..8 on the full grid, whatever the offsets are.
        if (x < MAP_DIVX_MAX && x >= 0 && y < MAP_DIVY_MAX && y >= 0 && _map != null) {
            return _div_map[x][y];
        }
        return -1;
    }

    /**
     * NPCマップID取得
     * @return 範囲外なら-1
     */
    public int checkNpcMap(int x, int y) {
        if (x < MAP_SIZEX_MAX && x >= 0 && y < MAP_SIZEY_MAX && y >= 0 && _map != null) {
            return _map_npc[x][y];
        }
        return -1;
    }

    /**
     * アイテムマップID取得
     * @return 範囲外なら-1
     */
    public int checkItemMap(int x, int y) {
        if (x < MAP_SIZEX_MAX && x >= 0 && y < MAP_SIZEY_MAX && y >= 0 && _map != null) {
            return _map_item[x][y];
        }
        return -1;
    }
    
    /**
     * マップ生成 (部屋数・分岐数を指定)
     * @param ex AutoMapDataへ渡すフラグ
     */
    public AutoMap3D(int mapSizeX, int mapSizeY, int roomMax, int roadT, int road10, boolean ex) {
        // Array Create
        /*-------------*/
        _map = new int[MAP_SIZEX_MAX][MAP_SIZEY_MAX];
        _map_item = new int[MAP_SIZEX_MAX][MAP_SIZEY_MAX];
        _map_npc = new int[MAP_SIZEX_MAX][MAP_SIZEY_MAX];
        _div_map = new int[MAP_DIVX_MAX][MAP_DIVY_MAX];
        _div_dir = new int[MAP_DIVX_MAX][MAP_DIVY_MAX];
        /*-------------*/
        init();
        // init sets these limits to 1, so the assignments must come after it; resetMapAll then
        // raises room_max to at least 3.
        room_max = roomMax;
        roadT_max = roadT;
        road10_max = road10;
        resetMapAll(mapSizeX, mapSizeY, ex);
    }
    
    /**
     * マップ生成
     * @param mapSizeX マップXサイズ
     * @param mapSizeY マップYサイズ
     * @param ex AutoMapDataへ渡すフラグ
     */
    public AutoMap3D(int mapSizeX, int mapSizeY, boolean ex) {
        // Array Create
        /*-------------*/
        _map = new int[MAP_SIZEX_MAX][MAP_SIZEY_MAX];
        _map_item = new int[MAP_SIZEX_MAX][MAP_SIZEY_MAX];
        _map_npc = new int[MAP_SIZEX_MAX][MAP_SIZEY_MAX];
        _div_map = new int[MAP_DIVX_MAX][MAP_DIVY_MAX];
        _div_dir = new int[MAP_DIVX_MAX][MAP_DIVY_MAX];
        /*-------------*/
        init();
        // The limits scale with the requested size. 5x5 gives (25 / 4) * 3 = 18 rooms, 18 / 2 + 1
        // = 10 T junctions and 18 / 5 + 1 = 4 crossings; 9x9 gives 60, 31 and 13.
        room_max = (mapSizeX * mapSizeY / 4) * 3;
        roadT_max = room_max / 2 + 1;
        road10_max = room_max / 5 + 1;
        resetMapAll(mapSizeX, mapSizeY, ex);
    }
    
    /**
     * 変数初期化
     */
    private void init() {
        // Resets every scalar field and empties roomInfo, but leaves _map, _div_map and _div_dir
        // as they are. The constructors call it on newly allocated arrays, which are all zero.
        initArrayItemAndNpc();
        offset_x = 0; offset_y = 0; map_x = 0; map_y = 0; room_count = 0;
        my_pos_x = 0; my_pos_y = 0; my_dir = 0;
        start_pos_7x = 0; start_pos_7y = 0; start_pos_64x = 0; start_pos_64y = 0; start_dir = 0;
        end_pos_7x = 0; end_pos_7y = 0; end_pos_64x = 0; end_pos_64y = 0;
        roadT_now = 0;road10_now = 0;
        room_max = 1;roadT_max = 1;road10_max = 1;loop_count = 0;
        next_x = 0; next_y = 0;
        shop_7x = 0; shop_7y = 0; shop_cx = 0; shop_cy = 0; shopExist = false;
        resp_x = 0; resp_y = 0;
        roomInfo.clear();
    }
    
    /**
     * アイテムとNPCマップ初期化
     */
    public void initArrayItemAndNpc() {
        // Zeroes only the item and NPC layers; the tile and cell layers are not touched.
        for ( int i = 0; i < MAP_SIZEX_MAX; i++ ) {
            for ( int j = 0; j < MAP_SIZEY_MAX; j++ ) {
                _map_item[i][j] = 0;
                _map_npc[i][j] = 0;
            }
        }
    }

    /**
     * ゴール設定
     * @return true:OK, false:ゴール設定失敗
     */
    public boolean autoSetEndPoint() {
        // Needs at least two rooms, because the start room is excluded. On failure the end
        // position keeps its previous values and false is returned.
        boolean result = false;
        if (roomInfo == null) {
            DebugLog.e("* Auto Map End Pos Error !");
        } else {
            // Random End Point Area
            int rooms = roomInfo.size();
            if (rooms <= 1) {
                DebugLog.e("* Auto Map Info Size Error !");
            } else {
                // With 6 rooms the pick is RandomNum.get(5) + 1. The +1 keeps index 0, the start
                // room, out of the choice.
                int id = RandomNum.get( rooms - 1 ) + 1;   // 0は除外する
                end_pos_7x = roomInfo.get(id).getRoomX();
                end_pos_7y = roomInfo.get(id).getRoomY();
                end_pos_64x = end_pos_7x * 7 + 3;
                end_pos_64y = end_pos_7y * 7 + 3;
                result = true;
            }
        }
        return result;
    }
    
    /**
     * マップにアイテム設置
     * @param cntMaxx 生成個数
     * @param shopRate 店の生成確率 (0-100)
     * @return true:OK, false:エラー
     */
    public boolean autoSetItem(int cntMaxx, int shopRate) {
        // Each of the cntMaxx iterations is one placement attempt on a random room, so skipped or
        // full rooms make the final count lower than requested. The counts live in the MapInfo
        // entries; on this object only the shop fields change.
        boolean result = false;
        int cntItem = cntMaxx; // カウンターコピー用
        if (roomInfo == null) {
            DebugLog.e("* Auto Map Item Error !");
        } else {
            // Random Item Area
            int rooms = roomInfo.size();
            if (rooms == 0) {
                DebugLog.e("* Auto Map Info Size Error !");
            } else {
                // ショップの生成
                boolean shop_exist = false;
                // A shop is requested when shopRate is above a RandomNum.get(100) draw. At most
                // one gets built, because the pending flag clears as soon as one is placed.
                if ( shopRate > RandomNum.get(100) ) {
                    shop_exist = true;
                }

                // 店発生初期化
                shop_7x = 0; shop_7y = 0; shop_cx = 0; shop_cy = 0; shopExist = false;
                // cnt counts the items granted, and a shop adds 8 to it.
                int cnt = 0;
                if ( cntItem > 0 ) {
                    for ( int i = 0; i < cntItem; i++ ) {
                        int num = RandomNum.get(rooms);
                        // The start and end rooms are matched by cell, so the skip works whatever
                        // list index they have.
                        if (roomInfo.get(num).getRoomX() == start_pos_7x && roomInfo.get(num).getRoomY() == start_pos_7y) {
                            continue; // スタート地点 or ゴール地点では配置しない
                        }
                        if (roomInfo.get(num).getRoomX() == end_pos_7x && roomInfo.get(num).getRoomY() == end_pos_7y) {
                            continue; // スタート地点 or ゴール地点では配置しない
                        }
                        // Cell coordinates are never negative, so this skips only a room at cell
                        // (0,0), which keeps the (0,0) "no shop" marker unambiguous.
                        if (roomInfo.get(num).getRoomX() <= 0 && roomInfo.get(num).getRoomY() <= 0) {
                            continue;   // 左上部分では何もしない
                        }
                        if (shop_exist && !shopExist) {
                            // The shop needs more than 8 items still owed and getRoomSizeOnly()
                            // above 1. With cntMaxx 10 it can only be placed while cnt is 0 or 1;
                            // after that, ordinary placements continue while the flag stays set.
                            if ( (cntItem - cnt) > 8 && roomInfo.get(num).getRoomSizeOnly() > 1) {
                                // 残りアイテム数が8を超え、サイズ2以上の部屋だけにする
                                shop_7x = roomInfo.get(num).getRoomX();
                                shop_7y = roomInfo.get(num).getRoomY();
                                shop_cx = shop_7x * 7 + 3;
                                shop_cy = shop_7y * 7 + 3;
                                // The shop room gets exactly 8 items and 1 enemy, replacing
                                // whatever it had.
                                roomInfo.get(num).setMaxItem(8); // アイテム8個設定
                                roomInfo.get(num).setMaxEnemy(1);
                                shop_exist = false;	// フラグOFF; これでショップは一個になる。
                                cnt += 8;
                                shopExist = true;
                                DebugLog.e("Store Create (" + shop_7x + "," + shop_7y + ") Room Size(" + roomInfo.get(num).getRoomSizeOnly() + ")");
                            }
                            else if( roomInfo.get(num).getRoomSize() > roomInfo.get(num).getMaxItem() && roomInfo.get(num).getMaxItem() <= 3 ) {
                                // While a shop is pending, ordinary rooms still get items. A
                                // room's count rises only while it is 3 or less and below
                                // getRoomSize(), which caps it at 4.
                                roomInfo.get(num).countUpMaxItem();
                                cnt++;
                            } 
                        } else {
                            // Stops as soon as cnt reaches the requested total.
                            if ( (cntItem - cnt) <= 0 ) {
                                break;
                            }
                            // 一般部屋に、アイテムを配置
                            if( roomInfo.get(num).getRoomSize() > roomInfo.get(num).getMaxItem() && roomInfo.get(num).getMaxItem() <= 3 ) {
                                roomInfo.get(num).countUpMaxItem();
                                cnt++;
                            }
                        }
                    }
                }
                DebugLog.d("Now Room Count(" + rooms + ") , Item Count(" + cnt + "/" + cntItem + ")");
                result = true;
            }
        }
        return result;
    }
    
    /**
     * マップに敵を設置
     * @param cntMax 生成数
     * @return true:OK, false:エラー
     */
    public boolean autoSetEnemy(int cntMax) {
        // Returns false without any change when cntMax is 0 or negative, or when there are no
        // rooms.
        boolean result = false;
        if (cntMax <= 0) {
            DebugLog.e("* Enemy is " + cntMax);
        } else if (roomInfo == null) {
            DebugLog.e("* Auto Map Enemy Error ! cntMax = " + cntMax);
        } else {
            // Random Enemy Area
            int rooms = roomInfo.size();
            if (rooms == 0) {
                DebugLog.e("* Auto Map Info Size Error !");
            } else {
                int cntEnemy = cntMax;
                // The shop already holds one enemy from autoSetItem, so one fewer is handed out
                // here; autoSetItem has to run first for this to apply.
                if ( shop_7x > 0 || shop_7y > 0 ) {
                    cntEnemy--; // ショップある場合は、モンスター個数を減らす
                    DebugLog.e("Now Room Count(" + rooms + ") , Shop Pos(" + shop_7x + "," + shop_7y + ")");
                }
                int cnt = 0;
                if ( cntEnemy > 0 ) {
                    for ( int i = 0; i < cntEnemy; i++ ) {
                        int num = RandomNum.get(rooms);
                        // With no shop the fields are (0,0), so a room at cell (0,0) is skipped as
                        // well.
                        if (roomInfo.get(num).getRoomX() == shop_7x && roomInfo.get(num).getRoomY() == shop_7y) {
                            continue; // ショップのある部屋では配置しない
                        }

                        // A room's enemy count rises only while it is below getRoomSize(), so
                        // drawing a full room wastes the attempt.
                        if( roomInfo.get(num).getRoomSize() > roomInfo.get(num).getMaxEnemy() ) {
                            roomInfo.get(num).countUpMaxEnemy();
                            cnt++;
                        } 
                    }
                }
                DebugLog.d("Now Room Count(" + rooms + ") , Enemy Count(" + cnt + "/" + cntEnemy + ")");
                result = true;
            }
        }
        return result;
    }

    /**
     * 自動でマップを生成
     * @param ex AutoMapDataへ渡すフラグ
     */
    public void resetMapAll(int mapSizeX, int mapSizeY, boolean ex) {

        // 部屋数の下限は3
        if ( room_max < 3 ) {
            room_max = 3;
        }

        // マップサイズ設定
        if (mapSizeX < MAP_DIVX_MAX && mapSizeX >= 3) {
            // Sizes 3 to 8 shrink the grid from the top-left: mapSizeX 5 gives offset 4 and usable
            // cells 4..8. Any other value, including 9 or more, uses all nine.
            offset_x = MAP_DIVX_MAX - mapSizeX;
        } else {
            offset_x = 0;
        }
        if (mapSizeY < MAP_DIVY_MAX && mapSizeY >= 3) {
            offset_y = MAP_DIVY_MAX - mapSizeY;
        } else {
            offset_y = 0;
        }
        // map_x is the number of usable cells, for example 9 - 4 = 5.
        map_x = ( MAP_DIVX_MAX - offset_x );
        map_y = ( MAP_DIVY_MAX - offset_y );

        // startポジション作成。
        my_pos_x = RandomNum.get(map_x) + offset_x;
        my_pos_y = RandomNum.get(map_y) + offset_y;
        // A random direction code that the next four checks replace on a grid edge with the inward
        // direction. Later checks win, so in the top-left corner the result is SOUTH.
        my_dir = RandomNum.get(4) + 1;
        // マップ端を超える場合は、向きを変更。
        if ( ( my_pos_x + 0  ) <= offset_x )    { my_dir = MAP_EAST; }
        if ( ( my_pos_x + 1  ) >= MAP_DIVX_MAX ) { my_dir = MAP_WEST; }
        if ( ( my_pos_y + 0 ) <= offset_y )      { my_dir = MAP_SOUTH; }
        if ( ( my_pos_y + 1 ) >= MAP_DIVY_MAX )  { my_dir = MAP_NORTH; }
        turnReverse(my_dir);
        // turnReverse above stores the start room facing away from the inward direction. The start
        // room is a dead-end shape, so the first gotoNextRoom turns around again and the first
        // step goes inward.
        setRoomId(my_pos_x, my_pos_y, my_dir, ROAD_TO_X0[1] );
        start_pos_7x = my_pos_x;
        start_pos_7y = my_pos_y;
        start_pos_64x = start_pos_7x * 7 + 3;
        start_pos_64y = start_pos_7y * 7 + 3;
        start_dir = my_dir;
        loop_count = 0;
        // リピートタイム
        for(;;) {
            // Each call either builds a room in the current empty cell without moving, or leaves
            // an existing room by one step, so every new cell takes two iterations.
            boolean next = gotoNextRoom(my_pos_x, my_pos_y);
            // false means no move happened, for example because walkNow would leave the grid.
            // Reaching the start cell again also ends the walk.
            if ( !next ) {
                break;
            }
            // 行き詰まる　or 帰ってくるとストップ
            if (start_pos_7x == my_pos_x && start_pos_7y == my_pos_y) {
                break;
            }
            loop_count++;
            // Hard cap: after 301 counted steps the walk stops with an error log, even if it never
            // returns to the start.
            if (loop_count > 300) {
                DebugLog.e("* Error ! Loop Count : " + loop_count);
                break;
            }
        }
        
        // Room Map Create
        for ( int x = offset_x; x < MAP_DIVX_MAX; x++ ) {
            for ( int y = offset_y; y < MAP_DIVY_MAX; y++ ) {
                // Only cells holding a room get tiles; the others keep what _map held, which is
                // zero on a new object.
                if ( _div_map[x][y] > 0 ) {
                    createArrayData(x, y, ex);
                }
            }
        }
        
        DebugLog.e("* AutoMap3D OK : Rooms(" + room_count + ") Loop Count(" + loop_count + ") ");
    }
    
    public void createArrayData(int dx, int dy, boolean ex) {
        // AutoMapData is set up with the cell's id and entry direction before its tiles are read.
        // getMapData gets the local offsets 0..6 and the ex flag, so cell 2 fills tiles 14..20 on
        // each axis.
        AutoMapData.setRoomInfo(_div_map[dx][dy], _div_dir[dx][dy]);
        for ( int x = dx * 7; x < (dx+1) * 7; x++ ) {
            for ( int y = dy * 7; y < (dy+1) * 7; y++ ) {
                _map[x][y] = AutoMapData.getMapData(x - dx * 7, y - dy * 7, ex);
            }
        }
    }

    public boolean gotoNextRoom(int x, int y) {
        // x and y are used only for the range check. All later work uses my_pos_x, my_pos_y and
        // my_dir, which resetMapAll passes in as the arguments.
        boolean moved = false;
        if (!checkMapXY(x, y)) {
            DebugLog.e("* Error ! checkMapXY : " + x + "," + y);
            return moved;
        }
        if (_div_map[x][y] > 0) {
            // Runs before the shape is read, so the turn below uses the trimmed id.
            checkReturnMap(x, y);    // ここで、過去に作成した部屋と繋がっているかをチェック
            // 部屋が既に繋がって生成されている場合は、道の種類と向きを取得
            int road = _div_map[x][y] / 100 % 10;
            int room_type = _div_map[x][y] / 100 / 10;
            // A road digit of 0 marks either a crossing (type 3), which turns left of my_dir, or a
            // dead end (type 1), which turns around.
            if (road == 0) {
                if (room_type > 1) {
                    // 左に向きを変える
                    turnNow(1);
                    moved = walkNow(my_pos_x, my_pos_y, my_dir);
                } else {
                    // 行き止まりなので引き返す
                    turnReverse(my_dir);
                    moved = walkNow(my_pos_x, my_pos_y, my_dir);
                }
            } else {
                // 道の向きに沿って、自動で曲がる
                turnRoadLeft(road, room_type);
                moved = walkNow(my_pos_x, my_pos_y, my_dir);
            }
        } else if (makeNewRoad(my_pos_x, my_pos_y, my_dir)) {
            // Empty cell: the room is placed but the walker stays, so the next call leaves through
            // the new room.
            moved = true;
        }
        return moved;
    }
    
    /**
     * 新しく部屋を生成
     * @param x マップX座標
     * @param y マップY座標
     * @param d 向き
     * @return true:ok, false:ng
     */
    public boolean makeNewRoad(int x, int y, int d)
    {
        // Tests the cells to the left, right and front of d, picks a shape with at most that many
        // exits, and stores it with setRoomId whenever it returns true. It returns false only for
        // an out-of-range cell or a direction of 0 or less.
        boolean result = false;
        if (!checkMapXY(x, y)) {
            return result;
        }
        if (d <= 0) {
            return result;
        }
        boolean turn_l = false; // 左方向に開いているか
        boolean turn_c = false; // 中方向に開いているか
        boolean turn_r = false; // 右方向に開いているか
        int max_road = 0;
        // turnDirNext leaves the neighbour in next_x/next_y for checkNextMapOK to read. A side
        // counts as open when it is in range, passes the start rule and holds no room.
        if (turnDirNext(x, y, d, MAP_LEFT)) {
            if (checkStartDirTurnOK(x, y, d, MAP_LEFT)) { 
                if (checkNextMapOK(next_x, next_y, x, y)) { turn_l = true; max_road++; }
            }
        }
        if (turnDirNext(x, y, d, MAP_RIGHT)) {
            if (checkStartDirTurnOK(x, y, d, MAP_RIGHT)) { 
                if (checkNextMapOK(next_x, next_y, x, y)) { turn_r = true; max_road++; }
            }
        }
        if (turnDirNext(x, y, d, MAP_CENTER)) {
            if (checkStartDirTurnOK(x, y, d, MAP_CENTER)) {
                if (checkNextMapOK(next_x, next_y, x, y)) { turn_c = true; max_road++; }
            }
        }
        // デフォルトは何も繋がっていない四つ角としておく。
        int room = ROAD_TO_X0[RandomNum.get(ROAD_TO_X0.length)];
        
        // 部屋数が増えたら、一定確率で行き止まりにする。
        if (room_count > 3) {
            // rate scales the dead-end thresholds. With room_max 18 it is 2, so from 4 rooms one
            // draw on 5 may close the room, and from 10 rooms two more draws on 2 may.
            int rate = (room_max / 10 + 1); // 暴発防止 部屋が少ない時
            if ( max_road > 0 && room_count >= (rate * 2) && RandomNum.get(5) == 1 ) {
                max_road = 0;
            }
            if ( max_road > 0 && room_count >= (rate * 5) && RandomNum.get(2) == 1 ) {
                max_road = 0;
            }
            if ( max_road > 0 && room_count >= (rate * 5) && RandomNum.get(2) == 1 ) {
                max_road = 0;
            }
        }
        // More rooms than room_max, or no open side, keeps the default dead end.
        if (max_road == 0 || room_count > room_max) {
            setRoomId(x, y, d, room); // 行き止まり部屋を作成
            result = true;
        } else {

            boolean create = false;
            // rnd picks the preferred side by comparison with MAP_LEFT (1) and MAP_RIGHT (2); any
            // other value prefers center.
            int rnd = RandomNum.get(3);

            // Crossings and T junctions are placed only when both coordinates differ from the
            // start cell, so never in its row or column.
            if (max_road >= 3) {
                // 分岐点のある部屋を作成
                if (road10_now < road10_max) {
                    // スタート地点と同じ列・行では生成しない
                    if (x != start_pos_7x && y != start_pos_7y) {
                        // 確率を与える。
                        if ( RandomNum.get(3) == 1) {
                            room = ROAD_TO_X3[RandomNum.get(ROAD_TO_X3.length)];
                            road10_now++;
                            create = true;
                        }
                    }
                }

                // With three open sides, a T is picked by rnd and closes one side.
                if (!create && roadT_now < roadT_max) {
                    // スタート地点と同じ列・行では生成しない
                    if (x != start_pos_7x && y != start_pos_7y) {
                        // 確率を与える
                        if ( RandomNum.get(2) == 1) {
                            // T型分岐点の向き
                            if (rnd == MAP_LEFT) {
                                room = ROAD_TO_L2[RandomNum.get(ROAD_TO_L2.length)];
                            } else if (rnd == MAP_RIGHT) {
                                room = ROAD_TO_R2[RandomNum.get(ROAD_TO_R2.length)];
                            } else {
                                room = ROAD_TO_C2[RandomNum.get(ROAD_TO_C2.length)];
                            }
                            roadT_now++;
                            create = true;
                        }
                    }
                }
            } else if (max_road == 2) {
                // T型分岐点を作成
                if (roadT_now < roadT_max) {
                    // スタート地点と同じ列・行では生成しない
                    if (x != start_pos_7x && y != start_pos_7y) {
                        // 確率を与える
                        if ( RandomNum.get(2) == 1) {
                            // T型分岐点の向き
                            if (rnd == MAP_LEFT) {
                                // With exactly two open sides, exactly one flag is false. Every
                                // branch ends on the T variant named after that closed side (a
                                // closed left gives an L2 id), whatever rnd is; rnd only changes
                                // the order of the checks.
                                if (!turn_l) {
                                    room = ROAD_TO_L2[RandomNum.get(ROAD_TO_L2.length)];
                                } else if (!turn_r) {
                                    room = ROAD_TO_R2[RandomNum.get(ROAD_TO_R2.length)];
                                } else {
                                    room = ROAD_TO_C2[RandomNum.get(ROAD_TO_C2.length)];
                                }
                            } else if (rnd == MAP_RIGHT) {
                                if (!turn_r) {
                                    room = ROAD_TO_R2[RandomNum.get(ROAD_TO_R2.length)];
                                } else if (!turn_l) {
                                    room = ROAD_TO_L2[RandomNum.get(ROAD_TO_L2.length)];
                                } else {
                                    room = ROAD_TO_C2[RandomNum.get(ROAD_TO_C2.length)];
                                }
                            } else {
                                if (!turn_c) {
                                    room = ROAD_TO_C2[RandomNum.get(ROAD_TO_C2.length)];
                                } else if (!turn_l) {
                                    room = ROAD_TO_L2[RandomNum.get(ROAD_TO_L2.length)];
                                } else {
                                    room = ROAD_TO_R2[RandomNum.get(ROAD_TO_R2.length)];
                                }
                            }
                            roadT_now++;
                            create = true;
                        }
                    }
                }
            }
            if (!create) {
                // 部屋数が上限に達していれば、一定確率で行き止まり部屋を作成
                if (RandomNum.get(10) == 1 && room_count >= room_max) {
                    // When room_count equals room_max (a larger count was handled above), a draw
                    // of 1 on 10 still ends the path here with the default dead end.
                    setRoomId(x, y, d, room); // 行き止まり部屋を作成
                    result = true;
                    return result;
                }

                // 乱数で選んだ方向を優先して繋げる
                if (rnd == MAP_LEFT) {
                    // Picks a single-exit room toward rnd's side if that side is open, otherwise
                    // the next open side. max_road is at least 1 here, so one of the three always
                    // matches.
                    if (turn_l) {
                        room = ROAD_TO_L1[RandomNum.get(ROAD_TO_L1.length)];
                    } else if (turn_r) {
                        room = ROAD_TO_R1[RandomNum.get(ROAD_TO_R1.length)];
                    } else if (turn_c) {
                        room = ROAD_TO_C1[RandomNum.get(ROAD_TO_C1.length)];
                    }
                } else if (rnd == MAP_RIGHT) {
                    if (turn_r) {
                        room = ROAD_TO_R1[RandomNum.get(ROAD_TO_R1.length)];
                    } else if (turn_l) {
                        room = ROAD_TO_L1[RandomNum.get(ROAD_TO_L1.length)];
                    } else if (turn_c) {
                        room = ROAD_TO_C1[RandomNum.get(ROAD_TO_C1.length)];
                    }
                } else {
                    if (turn_c) {
                        room = ROAD_TO_C1[RandomNum.get(ROAD_TO_C1.length)];
                    } else if (turn_r) {
                        room = ROAD_TO_R1[RandomNum.get(ROAD_TO_R1.length)];
                    } else if (turn_l) {
                        room = ROAD_TO_L1[RandomNum.get(ROAD_TO_L1.length)];
                    }
                }
            }
            // Stores the chosen id with the walker's direction as the entry direction.
            setRoomId(x, y, d, room);
            result = true;
            return result;
        }
        return result;
    }

    /**
     * 既に部屋が生成されているところに入ってきたかどうかをチェック
     * @param x マップX座標
     * @param y マップY座標
     * @return 変更後のマップID。0なら変更なし
     */
    public int checkReturnMap(int x, int y) {
        // Trims the exits of a junction the walker enters again. An exit toward a neighbour is
        // closed when that neighbour holds a room (nonzero _div_dir) whose entry direction is not
        // the step from this cell to it. Each step reads the updated id, so a crossing can drop to
        // a T and then to a single exit within one call.
        int result;
        if (!checkMapXY(x, y)) {
            result = 0;
        } else if ((_div_map[x][y] == 0 && _div_dir[x][y] == 0)) {
            result = 0;
        } else {
            int oldRoom = _div_map[x][y];
            int dir = _div_dir[x][y];
            int px, py;
            int road1 = _div_map[x][y] / 100 % 10;
            int nextDir = 0;
            // Crossing: the cell ahead is checked first, and a mismatch makes the room a C2, with
            // the center closed.
            if (_div_map[x][y] / 100 / 10 == 3) {
                px = x;
                py = y;
                if (dir==MAP_NORTH) {py--;}if (dir==MAP_SOUTH) {py++;}if (dir==MAP_EAST) {px++;}if (dir==MAP_WEST) {px--;}
                int otherDir = _div_dir[px][py];
                if (otherDir > 0) {
                    if(dir != otherDir) {
                        _div_map[x][y] = ROAD_TO_C2[RandomNum.get(ROAD_TO_C2.length)];
                    }
                }
            }
            int road2 = _div_map[x][y] / 100 % 10;
            if (_div_map[x][y] / 100 / 10 == 3) {
                px = x;
                py = y;
                // Left of the stored direction: stored NORTH looks at x-1 and expects WEST there,
                // and a mismatch makes the room an L2.
                if (dir==MAP_NORTH) {px--;nextDir=MAP_WEST;}if (dir==MAP_SOUTH) {px++;nextDir=MAP_EAST;}if (dir==MAP_EAST) {py--;nextDir=MAP_NORTH;}if (dir==MAP_WEST) {py++;nextDir=MAP_SOUTH;}
                int otherDir = _div_dir[px][py];
                if (otherDir > 0) {
                    if(nextDir != otherDir) {
                        _div_map[x][y] = ROAD_TO_L2[RandomNum.get(ROAD_TO_L2.length)];
                    }
                }
            }
            int road3 = _div_map[x][y] / 100 % 10;
            if (_div_map[x][y] / 100 / 10 == 3) {
                px = x;
                py = y;
                // Right of the stored direction: stored NORTH looks at x+1 and expects EAST there,
                // and a mismatch makes the room an R2.
                if (dir==MAP_NORTH) {px++;nextDir=MAP_EAST;}if (dir==MAP_SOUTH) {px--;nextDir=MAP_WEST;}if (dir==MAP_EAST) {py++;nextDir=MAP_SOUTH;}if (dir==MAP_WEST) {py--;nextDir=MAP_NORTH;}
                int otherDir = _div_dir[px][py];
                if (otherDir > 0) {
                    if(nextDir != otherDir) {
                        _div_map[x][y] = ROAD_TO_R2[RandomNum.get(ROAD_TO_R2.length)];
                    }
                }
            }

            int road = _div_map[x][y] / 100 % 10;
            // L2 (front and right open): a blocked front leaves R1, and then a blocked right
            // leaves C1.
            if (_div_map[x][y] / 100 / 10 == 2 && road == 1) {
                px = x;
                py = y;
                if (dir==MAP_NORTH) {py--;}if (dir==MAP_SOUTH) {py++;}if (dir==MAP_EAST) {px++;}if (dir==MAP_WEST) {px--;}
                int otherDir = _div_dir[px][py];
                if (otherDir > 0) {
                    if(dir != otherDir) {
                        _div_map[x][y] = ROAD_TO_R1[RandomNum.get(ROAD_TO_R1.length)];
                    }
                }
            }
            road = _div_map[x][y] / 100 % 10;
            if (_div_map[x][y] / 100 / 10 == 2 && road == 1) {
                px = x;
                py = y;
                if (dir==MAP_NORTH) {px++;nextDir=MAP_EAST;}if (dir==MAP_SOUTH) {px--;nextDir=MAP_WEST;}if (dir==MAP_EAST) {py++;nextDir=MAP_SOUTH;}if (dir==MAP_WEST) {py--;nextDir=MAP_NORTH;}
                int otherDir = _div_dir[px][py];
                if (otherDir > 0){
                    if (nextDir != otherDir) {
                        _div_map[x][y] = ROAD_TO_C1[RandomNum.get(ROAD_TO_C1.length)];
                    }
                }
            }
            road = _div_map[x][y] / 100 % 10;
            // R2 (front and left open): a blocked front gives L1, and a blocked left gives C1.
            if (_div_map[x][y] / 100 / 10 == 2 && road == 2) {
                px = x;
                py = y;
                if (dir==MAP_NORTH) {py--;}if (dir==MAP_SOUTH) {py++;}if (dir==MAP_EAST) {px++;}if (dir==MAP_WEST) {px--;}
                int otherDir = _div_dir[px][py];
                if (otherDir > 0) {
                    if(dir != otherDir) {
                        _div_map[x][y] = ROAD_TO_L1[RandomNum.get(ROAD_TO_L1.length)];
                    }
                }
            }
            road = _div_map[x][y] / 100 % 10;
            if (_div_map[x][y] / 100 / 10 == 2 && road == 2) {
                px = x;
                py = y;
                if (dir==MAP_NORTH) {px--;nextDir=MAP_WEST;}if (dir==MAP_SOUTH) {px++;nextDir=MAP_EAST;}if (dir==MAP_EAST) {py--;nextDir=MAP_NORTH;}if (dir==MAP_WEST) {py++;nextDir=MAP_SOUTH;}
                int otherDir = _div_dir[px][py];
                if (otherDir > 0) {
                    if(nextDir != otherDir) {
                        _div_map[x][y] = ROAD_TO_C1[RandomNum.get(ROAD_TO_C1.length)];
                    }
                }
            }
            road = _div_map[x][y] / 100 % 10;
            // C2 (left and right open): a blocked left gives R1, and a blocked right gives L1.
            if (_div_map[x][y] / 100 / 10 == 2 && road == 3) {
                px = x;
                py = y;
                if (dir==MAP_NORTH) {px--;nextDir=MAP_WEST;}if (dir==MAP_SOUTH) {px++;nextDir=MAP_EAST;}if (dir==MAP_EAST) {py--;nextDir=MAP_NORTH;}if (dir==MAP_WEST) {py++;nextDir=MAP_SOUTH;}
                int otherDir = _div_dir[px][py];
                if (otherDir > 0)     {
                    if(nextDir != otherDir) {
                        _div_map[x][y] = ROAD_TO_R1[RandomNum.get(ROAD_TO_R1.length)];
                    }
                }
            }
            road = _div_map[x][y] / 100 % 10;
            if (_div_map[x][y] / 100 / 10 == 2 && road == 3) {
                    px = x;
                    py = y;
                    if (dir==MAP_NORTH) {px++;nextDir=MAP_EAST;}if (dir==MAP_SOUTH) {px--;nextDir=MAP_WEST;}if (dir==MAP_EAST) {py++;nextDir=MAP_SOUTH;}if (dir==MAP_WEST) {py--;nextDir=MAP_NORTH;}
                    int otherDir = _div_dir[px][py];
                    if (otherDir > 0)     {
                        if(nextDir != otherDir) {
                            _div_map[x][y] = ROAD_TO_L1[RandomNum.get(ROAD_TO_L1.length)];
                        }
                    }
            }
            // Returns the new id, or 0 when nothing changed. roomInfo still holds the id from
            // creation.
            result = ( oldRoom != _div_map[x][y] ) ? _div_map[x][y] : 0;
        }
        return result;
    }
    
    /**
     * マップ設定取得
     * @param x マップX座標
     * @param y マップY座標
     * @return マップID
     */
    public int getNpcMapId(int x, int y) {
        // Indexes directly without a bounds check, so tiles outside 0..63 throw
        // ArrayIndexOutOfBoundsException; checkNpcMap is the checked read.
        return _map_npc[x][y];
    }
    
    /**
     * マップ設定
     * @param x マップX座標
     * @param y マップY座標
     * @param id マップID
     */
    public void setNpcMapId(int x, int y, int id) {
        // Writes only when the value differs, again without a bounds check.
        if (_map_npc[x][y]!=id) {
            _map_npc[x][y] = id;
        }
    }
    
    /**
     * 部屋設定
     * @param x マップX座標
     * @param y マップY座標
     * @param d 向き
     * @param id マップID
     */
    public void setRoomId(int x, int y, int d, int id) {
        // Ignores out-of-range cells. A MapInfo is added and room_count raised only when the cell
        // was empty, so rewriting a cell updates its id and direction without adding a second
        // entry. The last argument is id % 10, the variant digit.
        if (checkMapXY(x, y)) {
            if (_div_map[x][y] == 0) {
                roomInfo.add(new MapInfo(id, x, y, d, id % 10));
                room_count++;
            }
            _div_map[x][y] = id;
            _div_dir[x][y] = d;
        }
    }
    
    // -------------- > Method Map Item < --------------

    /**
     * アイテムマップ消去
     * @param x マップX座標
     * @param y マップY座標
     */
    public void deleteItemMapId(int x, int y) {
        // Clears one item tile without a bounds check.
        _map_item[x][y] = 0;
        return;
    }
    
    /**
     * アイテムマップ設定 (処理なし)
     * @param x マップX座標
     * @param y マップY座標
     * @param id マップID
     */
    public void setItemMapId(int x, int y, int id) {
        return;
    }

    /**
     * アイテムマップ取得 (処理なし)
     * @param x マップX座標
     * @param y マップY座標
     */
    public void getItemMapId(int x, int y) {
        return;
    }

    /**
     * マップの範囲内かをチェック
     * @param x マップX座標
     * @param y マップY座標
     * @return true:範囲内
     */
    public boolean checkMapXY(int x, int y) {
        // Valid cells run from the offset to 8 on each axis; offset 4 accepts 4..8.
        boolean check = false;
        if (x >= offset_x && x < MAP_DIVX_MAX) {
            if (y >= offset_y && y < MAP_DIVY_MAX) {
                check = true;
            }
        }
        return check;
    }

    /**
     * マップが未使用かどうかをチェック
     * @param x マップX座標
     * @param y マップY座標
     * @param oldx 古いマップX座標
     * @param oldy 古いマップY座標
     * @return true:OK, false:先がない
     */
    public boolean checkNextMapOK(int x, int y, int oldx, int oldy) {
        // True only for an in-range cell that holds no room (_div_map 0 or less).
        boolean check = false;
        boolean map  = checkMapXY(x, y);
        if ( map && _div_map[x][y] <= 0 ) {
            check = true;
        } else {
            return false;
        }
        return check;
    }
    
    /**
     * スタート地点で壁にぶつかる可能性はないか
     * @param x X座標
     * @param y Y座標
     * @param dir 向き
     * @param next 位置
     * @return true:OK, false:NG
     */
    public boolean checkStartDirTurnOK(int x, int y, int dir, int next)
    {
        boolean check = false;
        // Reads the stored direction of the start room. If it points north or south, a cell left
        // or right of the start column may not open toward that column; if it points east or west,
        // the same holds for the start row. Example: with the start at (4,4) stored NORTH, cell
        // (2,6) cannot open EAST and (6,1) cannot open WEST.
        int d = _div_dir[start_pos_7x][start_pos_7y];
        if (d == MAP_NORTH) {
            if ( x < start_pos_7x ) {
                if ( ( getDirThis(d, MAP_RIGHT) == getDirThis( dir, next) ) ) return false;
            }
            else if ( x > start_pos_7x ) {
                if ( ( getDirThis(d,   MAP_LEFT ) == getDirThis( dir, next) ) ) return false;
            }
        }
        else if (d == MAP_SOUTH) {
            if ( x > start_pos_7x ) {
                if ( ( getDirThis(d, MAP_RIGHT) == getDirThis( dir, next) ) ) return false;
            }
            else if ( x < start_pos_7x ) {
                if ( ( getDirThis(d,   MAP_LEFT ) == getDirThis( dir, next) ) ) return false;
            }
        }
        else if (d == MAP_EAST) {
            if ( y < start_pos_7y ) {
                if ( ( getDirThis(d, MAP_RIGHT ) == getDirThis( dir, next) ) ) return false;
            }
            else if ( y > start_pos_7y ) {
                if ( ( getDirThis( d, MAP_LEFT  ) == getDirThis( dir, next) ) ) return false;
            }
        }
        else if (d == MAP_WEST) {
            if ( y > start_pos_7y ) {
                if ( ( getDirThis( d, MAP_RIGHT ) == getDirThis( dir, next) ) ) return false;
            }
            else if ( y < start_pos_7y ) {
                if ( ( getDirThis( d, MAP_LEFT  ) == getDirThis( dir, next) ) ) return false;
            }
        }
        check = true;
        return check;
    }
    
    /**
     * 三方向調査 (左、中、右)
     * @param x X座標
     * @param y Y座標
     * @param dir 向き
     * @param next 位置
     * @return true:OK, false:範囲外
     */
    public boolean turnDirNext(int x, int y, int dir, int next) {
        // Writes next_x/next_y even when the neighbour is out of range, and the caller reads them
        // right after. An unknown dir leaves them at x,y and returns false.
        boolean ok = false;
        next_x = x;
        next_y = y;
        // Left and right follow the facing: facing north, left is x-1; facing south, left is x+1;
        // facing west, left is y+1; facing east, left is y-1.
        if (dir == MAP_NORTH) {
            if (next == MAP_LEFT) {
                next_x = x - 1;
                ok = checkMapXY(x - 1, y);
            } else if (next == MAP_RIGHT) {
                next_x = x + 1;
                ok = checkMapXY(x + 1, y);
            } else {
                next_y = y - 1;
                ok = checkMapXY(x, y - 1);
            }
            return ok;
        }
        if (dir == MAP_SOUTH) {
            if (next == MAP_LEFT) {
                next_x = x + 1;
                ok = checkMapXY(x + 1, y);
            } else if (next == MAP_RIGHT) {
                next_x = x - 1;
                ok = checkMapXY(x - 1, y);
            } else {
                next_y = y + 1;
                ok = checkMapXY(x, y + 1);
            }
            return ok;
        }
        if (dir == MAP_WEST) {
            if (next == MAP_LEFT) {
                next_y = y + 1;
                ok = checkMapXY(x, y + 1);
            } else if (next == MAP_RIGHT) {
                next_y = y - 1;
                ok = checkMapXY(x, y - 1);
            } else {
                next_x = x - 1;
                ok = checkMapXY(x - 1, y);
            }
            return ok;
        }
        if (dir == MAP_EAST) {
            if (next == MAP_LEFT) {
                next_y = y - 1;
                ok = checkMapXY(x, y - 1);
            } else if (next == MAP_RIGHT) {
                next_y = y + 1;
                ok = checkMapXY(x, y + 1);
            } else {
                next_x = x + 1;
                ok = checkMapXY(x + 1, y);
            }
            return ok;
        }
        return ok;
    }
    
    /**
     * 道の形に沿って通路を決定
     * @param road 道
     * @param road_type type
     */
    public void turnRoadLeft(int road, int road_type) {
        // Sets my_dir for leaving a room, and the caller then steps with walkNow. For type 1,
        // entering in the stored direction turns toward the road's side; any other entry turns
        // opposite the stored direction, back out the way the room was first entered.
        if (road_type == 1) {
            if ( _div_dir[my_pos_x][my_pos_y] == my_dir ) {
                // 道の方向に曲がる
                turnThis( _div_dir[my_pos_x][my_pos_y], road );
            }
            else {
                // 180度回転
                turnReverse( _div_dir[my_pos_x][my_pos_y] );
            }
        } else if (road_type == 2) {
            // Tjunction
            if (road == 1) {
                // For L2, entering in the stored direction keeps my_dir, so the walker goes
                // straight. Entering against it turns to the stored right; entering from a side
                // heads opposite the stored direction.
                if ( _div_dir[my_pos_x][my_pos_y] != my_dir ) {
                    // 進む方向に振り向き壁
                    if ( getMyDirThis( _div_dir[my_pos_x][my_pos_y] ) == MAP_CENTER ) {
                        turnThis( _div_dir[my_pos_x][my_pos_y], MAP_RIGHT );
                    } else {
                        turnReverse( _div_dir[my_pos_x][my_pos_y] );
                    }
                }
            }
            if (road == 2) {
                // For R2, entering in the stored direction turns to the stored left. Entering
                // against it keeps heading the same way, and entering from a side turns to the
                // stored direction.
                if ( _div_dir[my_pos_x][my_pos_y] != my_dir ) {
                    // 進む方向に振り向き壁
                    if ( getMyDirThis( _div_dir[my_pos_x][my_pos_y] ) == MAP_CENTER ) {
                        turnReverse( _div_dir[my_pos_x][my_pos_y] );
                    } else {
                        turnThis( _div_dir[my_pos_x][my_pos_y], MAP_CENTER );
                    }
                } else {
                    turnThis( _div_dir[my_pos_x][my_pos_y], MAP_LEFT );
                }
            }
            if (road == 3) {
                // For C2, entering in the stored direction turns to the stored left. Entering from
                // the stored left side turns to the stored right; any other entry heads opposite
                // the stored direction.
                if ( _div_dir[my_pos_x][my_pos_y] != my_dir ) {
                    // 進む方向に振り向き壁
                    if ( getMyDirThis( _div_dir[my_pos_x][my_pos_y] ) == MAP_LEFT ) {
                        turnThis( _div_dir[my_pos_x][my_pos_y], MAP_RIGHT );
                    } else {
                        turnReverse( _div_dir[my_pos_x][my_pos_y] );
                    }
                } else {
                    turnThis( _div_dir[my_pos_x][my_pos_y], MAP_LEFT );
                }
            }
        }
    }
    
    /**
     * 逆向きを取得
     * @param dir 向き
     * @return 逆向き
     */
    public int getReverse(int dir) {
        // Unknown codes log an error and return 0.
        int result = MAP_SOUTH; // Debug 対策
        if (dir==MAP_NORTH) {
            result = MAP_SOUTH;
        }
        else if (dir==MAP_SOUTH) {
            result = MAP_NORTH;
        }
        else if (dir==MAP_WEST ) {
            result = MAP_EAST;
        }
        else if (dir==MAP_EAST ) {
            result = MAP_WEST;
        }
        else {
            DebugLog.e( "* Error ! getReverse(" + dir + ")" );
            result = 0;
        }
        return result;
    }
    
    /**
     * どの位置とと向かい合っているか
     * @param dir 向き
     * @param d 位置
     * @return 位置
     */
    public int getDirThis(int dir, int d) {
        // Maps a relative side to an absolute direction; facing SOUTH, MAP_LEFT gives EAST.
        // Unknown inputs give 0. checkStartDirTurnOK compares two of these results.
        int result = MAP_WEST; // Debug 対策
        if ( dir == MAP_NORTH ) {
            if (d == MAP_LEFT) {
                result = MAP_WEST;
            }
            else if (d == MAP_RIGHT) {
                result = MAP_EAST;
            }
            else if (d == MAP_CENTER) {
                result = MAP_NORTH;
            }
            else {
                result = 0;
            }
        }
        else if ( dir == MAP_SOUTH ) {
            if (d == MAP_LEFT) {
                result = MAP_EAST;
            }
            else if (d == MAP_RIGHT) {
                result = MAP_WEST;
            }
            else if (d == MAP_CENTER) {
                result = MAP_SOUTH;
            }
            else {
                result = 0;
            }
        }
        else if ( dir == MAP_WEST ) {
            if (d == MAP_LEFT) {
                result = MAP_SOUTH;
            }
            else if (d == MAP_RIGHT) {
                result = MAP_NORTH;
            }
            else if (d == MAP_CENTER) {
                result = MAP_WEST;
            }
            else {
                result = 0;
            }
        }
        else if ( dir == MAP_EAST ) {
            if (d == MAP_LEFT) {
                result = MAP_NORTH;
            }
            else if (d == MAP_RIGHT) {
                result = MAP_SOUTH;
            }
            else if (d == MAP_CENTER) {
                result = MAP_EAST;
            }
            else {
                result = 0;
            }
        }
        else {
            DebugLog.e("* Error ! getDirThis(" + dir + "," + d + ")");
            result = 0;
        }
        return result;
    }
    
    /**
     * 今歩いている道とどのように繋がっているか
     * @param dir 向き
     * @return 位置
     */
    public int getMyDirThis(int dir) {
        // Places my_dir relative to dir. It returns MAP_RIGHT when my_dir equals getDirThis(dir,
        // MAP_LEFT), MAP_LEFT when it equals getDirThis(dir, MAP_RIGHT), and MAP_CENTER when it
        // equals dir or its reverse. Example: dir NORTH with my_dir WEST gives MAP_RIGHT.
        int result = MAP_RIGHT; // Debug 対策
        if (dir==MAP_NORTH) {
            if (my_dir == MAP_WEST) {
                result = MAP_RIGHT;
            } else if (my_dir == MAP_EAST) {
                result = MAP_LEFT;
            } else {
                result = MAP_CENTER;
            }
        }
        else if (dir==MAP_SOUTH) {
            if (my_dir == MAP_EAST) {
                result = MAP_RIGHT;
            } else if (my_dir == MAP_WEST) {
                result = MAP_LEFT;
            } else {
                result = MAP_CENTER;
            }
        }
        else if (dir==MAP_WEST ) {
            if (my_dir == MAP_SOUTH) {
                result = MAP_RIGHT;
            } else if (my_dir == MAP_NORTH) {
                result = MAP_LEFT;
            } else {
                result = MAP_CENTER;
            }
        }
        else if (dir==MAP_EAST ) {
            if (my_dir == MAP_NORTH) {
                result = MAP_RIGHT;
            } else if (my_dir == MAP_SOUTH) {
                result = MAP_LEFT;
            } else {
                result = MAP_CENTER;
            }
        }
        else {
            DebugLog.e("* Error ! getMyDirThis(" + dir + "," + my_dir + ")");
            result = 0;
        }
        return result;
    }
    
    /**
     * 向きを変更
     * @param dir 向き
     * @param next 位置
     */
    public void turnThis(int dir, int next) {
        // Uses the same table as getDirThis but writes my_dir; unknown combinations leave my_dir
        // unchanged.
        if (dir == MAP_NORTH) {
            if (next == MAP_LEFT) {
                my_dir = MAP_WEST;
            } else if (next == MAP_RIGHT) {
                my_dir = MAP_EAST;
            } else if (next == MAP_CENTER) {
                my_dir = dir;
            }
        } else if (dir == MAP_SOUTH) {
            if (next == MAP_LEFT) {
                my_dir = MAP_EAST;
            } else if (next == MAP_RIGHT) {
                my_dir = MAP_WEST;
            } else if (next == MAP_CENTER) {
                my_dir = dir;
            }
        } else if (dir == MAP_WEST) {
            if (next == MAP_LEFT) {
                my_dir = MAP_SOUTH;
            } else if (next == MAP_RIGHT) {
                my_dir = MAP_NORTH;
            } else if (next == MAP_CENTER) {
                my_dir = dir;
            }
        } else if (dir == MAP_EAST) {
            if (next == MAP_LEFT) {
                my_dir = MAP_NORTH;
            } else if (next == MAP_RIGHT) {
                my_dir = MAP_SOUTH;
            } else if (next == MAP_CENTER) {
                my_dir = dir;
            }
        }
    }
    
    /**
     * 向きを180度変更
     * @param d 向き
     */
    public void turnReverse(int d) {
        // Sets my_dir to the reverse of d, not of the current my_dir; turnRoadLeft passes the
        // room's stored direction.
        if (d == MAP_NORTH) {
            my_dir = MAP_SOUTH;
        } else if (d == MAP_SOUTH) {
            my_dir = MAP_NORTH;
        } else if (d == MAP_WEST) {
            my_dir = MAP_EAST;
        } else if (d == MAP_EAST) {
            my_dir = MAP_WEST;
        }
    }
    
    /**
     * 今歩いている方向から目的の方向に体を向ける
     * @param d 位置
     */
    public void turnNow(int d) {
        // Turns relative to the current my_dir. CENTER keeps the facing, and unknown values change
        // nothing.
        if (d == MAP_CENTER) {
            return;
        }
        if (my_dir == MAP_NORTH) {
            if (d == MAP_LEFT) {
                my_dir = MAP_WEST;
            } else if (d == MAP_RIGHT) {
                my_dir = MAP_EAST;
            }
        } else if (my_dir == MAP_SOUTH) {
            if (d == MAP_LEFT) {
                my_dir = MAP_EAST;
            } else if (d == MAP_RIGHT) {
                my_dir = MAP_WEST;
            }
        } else if (my_dir == MAP_WEST) {
            if (d == MAP_LEFT) {
                my_dir = MAP_SOUTH;
            } else if (d == MAP_RIGHT) {
                my_dir = MAP_NORTH;
            }
        } else if (my_dir == MAP_EAST) {
            if (d == MAP_LEFT) {
                my_dir = MAP_NORTH;
            } else if (d == MAP_RIGHT) {
                my_dir = MAP_SOUTH;
            }
        }
    }
    
    /**
     * 向きに沿って1マス進む
     * @param x マップX座標
     * @param y マップY座標
     * @param d 向き
     * @return true:OK, false:NG (範囲外)
     */
    public boolean walkNow(int x, int y, int d) {
        // Moves only when both the current cell and the target cell are in range. On false, my_pos
        // stays as it was, which makes gotoNextRoom report no move.
        boolean result = false;
        int px = x; int py = y;
        if (checkMapXY(px, py)) {
            if (d == MAP_NORTH) {
                py--;
            } else if (d == MAP_SOUTH) {
                py++;
            } else if (d == MAP_WEST) {
                px--;
            } else if (d == MAP_EAST) {
                px++;
            }
            if (checkMapXY(px, py)) {
                my_pos_x = px;
                my_pos_y = py;
                result = true;
            }
        }
        return result;
    }
    
}
