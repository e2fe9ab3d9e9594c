/*
 * Holds one room's record: grid position, id, a direction code, size, and counts of items and NPCs
 * placed in it. The constructor takes the side length and stores both it and its square. The
 * setters change each value on its own, so roomSize and roomSizeOnly can drift apart after
 * setRoomSize or setRoomSizeOnly. Both counters start at 0 and grow through countUpMaxItem and
 * countUpMaxEnemy or are set directly.
 */
package jp.normelor.app.engine.lib.game;

/**
 * 〈概要〉
 * マップ情報をいれるクラス
 */
class MapInfo {


    private int roomX;    //マップ内座標
    private int roomY;    //マップ内座標
    private int roomId;    //部屋ID
    private int roomDir;    //NORTH SOUTH WEST EAST

    private int roomSize;        //部屋の面積
    private int roomSizeOnly;    //部屋の一辺の広さ
    private int maxItem;        //部屋に発生するアイテムの最大値
    private int maxEnemy;        //部屋に発生するNPCの最大値

    public MapInfo(int id, int x, int y, int dir, int size) {
        this.roomX = x;
        this.roomY = y;
        this.roomId = id;
        this.roomDir = dir;
        // Area is the side squared, e.g. size 5 gives 25.
        this.roomSize = size * size;
        this.roomSizeOnly = size;
        maxItem = 0;
        maxEnemy = 0;
    }


    public int getRoomX() {
        return roomX;
    }

    public int getRoomY() {
        return roomY;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getRoomSize() {
        return roomSize;
    }


    public int getMaxItem() {
        return maxItem;
    }

    public int getMaxEnemy() {
        return maxEnemy;
    }


    public int getRoomDir() {
        return roomDir;
    }

    public int getRoomSizeOnly() {
        return roomSizeOnly;
    }

    public void setRoomSizeOnly(int roomSizeOnly) {
        this.roomSizeOnly = roomSizeOnly;
    }

    public void setRoomDir(int roomDir) {
        this.roomDir = roomDir;
    }

    public void setRoomX(int roomX) {
        this.roomX = roomX;
    }

    public void setRoomY(int roomY) {
        this.roomY = roomY;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setRoomSize(int roomSize) {
        this.roomSize = roomSize;
    }


    /**
     * Adds one each time it is called; setMaxItem overwrites the count.
     */
    public void countUpMaxItem() {
        ++maxItem;
    }

    public void setMaxItem(int maxItem) {
        this.maxItem = maxItem;
    }

    public void countUpMaxEnemy() {
        ++maxEnemy;
    }

    public void setMaxEnemy(int maxEnemy) {
        this.maxEnemy = maxEnemy;
    }
}
