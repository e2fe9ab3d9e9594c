/*
 * Parses a room description from tagged text and holds the result: room name, flag key, BGM id, a
 * grid of camera ids, a camera path per id, and the model, texture and placement strings for each
 * model entry. loadRoomInfo is the only parser; it resets everything, reads each section in a
 * fixed order and returns early on the first missing piece. exist becomes true only when the run
 * reaches checkMapDataOK and that check passes. The camera array is sized from the largest id in
 * the map grid, so the map section must be parsed before the cameras. The remaining methods are
 * getters, setters and grid lookups.
 */
package jp.normelor.app.popla.data.set;

import java.util.ArrayList;
import java.util.StringTokenizer;

import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.app.StaticFunc;

public class RoomData {
    /**
     * Set only at the end of a full parse; any early return from loadRoomInfo leaves it false
     * while keeping the fields already filled.
     */
    private boolean exist;
    private String infoVersion;

    /**
     * Largest value in the map grid, found by searchCameraIdMax; camera ids run from 1 to this
     * value.
     */
    private int cameraIdMax;
    /**
     * Indexed by camera id; slot 0 is an empty placeholder.
     */
    private CameraData[] cameraData;

    private String roomName;
    private String flagKey;
    private int roomBgmId;

    private int mapX;
    private int mapY;
    /**
     * Indexed as map[x][y] with mapX columns and mapY rows; each cell holds a camera id.
     */
    private int[][] map;

    /**
     * Parallel arrays with one entry per model entry, filled by loadRoomInfo; an entry that fails
     * to split stays an empty string.
     */
    private String[] modelDat;
    private String[] modelTex;
    private String[] modelPos;

    /**
     * Read by the no-argument checkMap; resetAllData sets it to 0.
     */
    private int posX;
    private int posY;

    public int getCameraIdMax() {
        return cameraIdMax;
    }

    public void setCameraIdMax(int cameraIdMax) {
        this.cameraIdMax = cameraIdMax;
    }

    public String getInfoVersion() {
        return infoVersion;
    }

    /**
     * Returns null when no camera data is loaded or the index is past the end.
     */
    public CameraData getCameraData(int index) {
        if (this.cameraData == null || this.cameraData.length <= index) return null;
        return this.cameraData[index];
    }

    public void setInfoVersion(String infoVersion) {
        this.infoVersion = infoVersion;
    }

    public void setCameraData(CameraData[] cameraData) {
        this.cameraData = cameraData;
    }

    public int getPosX() {
        return this.posX;
    }

    public int getPosY() {
        return this.posY;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getFlagKey() {
        return flagKey;
    }

    public int getRoomBgmId() {
        return roomBgmId;
    }

    public int getMapX() {
        return mapX;
    }

    public int getMapY() {
        return mapY;
    }

    public int[][] getMap() {
        return this.map;
    }

    public String getModelDat(int index) {
        if (this.modelDat == null || this.modelDat.length <= index) return null;
        return modelDat[index];
    }

    public String getModelTex(int index) {
        if (this.modelTex == null || this.modelTex.length <= index) return null;
        return this.modelTex[index];
    }

    public String getModelPos(int index) {
        if (this.modelPos == null || this.modelPos.length <= index) return null;
        return this.modelPos[index];
    }

    public int getModelDatSize() {
        return this.modelDat == null ? 0 : modelDat.length;
    }

    public int getModelTexSize() {
        return this.modelTex == null ? 0 : modelTex.length;
    }

    public int getModelPosSize() {
        return this.modelPos == null ? 0 : modelPos.length;
    }

    public boolean isExist() {
        return exist;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setFlagKey(String flagKey) {
        this.flagKey = flagKey;
    }

    public void setRoomBgmId(int roomBgmId) {
        this.roomBgmId = roomBgmId;
    }

    public void setMapX(int mapX) {
        this.mapX = mapX;
    }

    public void setMapY(int mapY) {
        this.mapY = mapY;
    }

    public void setMap(int[][] map) {
        this.map = map;
    }

    public void setModelDat(String[] modelDat) {
        this.modelDat = modelDat;
    }

    public void setModelTex(String[] modelTex) {
        this.modelTex = modelTex;
    }

    public void setModelPos(String[] modelPos) {
        this.modelPos = modelPos;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public RoomData() {
        resetAllData();
    }

    public void resetAllData() {
        this.exist = false;
        this.infoVersion = "";
        this.cameraIdMax = 0;
        this.cameraData = null;
        this.roomName = "";
        this.flagKey = "";
        this.roomBgmId = 0;
        this.mapX = 0;
        this.mapY = 0;
        this.map = null;
        this.modelDat = null;
        this.modelTex = null;
        this.modelPos = null;
        this.posX = 0;
        this.posY = 0;
    }

    /**
     * Steps run in this order: end-tag check, the four simple tags, map grid, cameras, then
     * models. Each simple tag's value runs from just after the tag to the first following </>; a
     * missing tag or terminator logs an error and returns.
     */
    public void loadRoomInfo(String text_data, String cur_dir) {
        this.resetAllData();
        if (text_data == null || cur_dir == null) {
            DebugLog.e("* Stage Data Load ERROR : NULL");
            return;
        }

        String details;
        String TAG;
        int ret, ret_end, check_id, i, x, y, index;
        int[][] set_map = null;

        // The whole text must contain <TEXT:END> somewhere, or nothing is parsed.
        if (text_data.indexOf("<TEXT:END>", 0) < 0) {
            DebugLog.e("* Stage Data Load ERROR : No End Tag");
            return;
        }

        // <VERSION>
        TAG = "<VERSION>";
        ret = text_data.indexOf(TAG, 0);
        if (ret >= 0) {
            ret_end = text_data.indexOf("</>", ret + 1);
            if (ret_end > 0) {
                details = text_data.substring(ret + TAG.length(), ret_end);
                this.setInfoVersion(details);
            } else {
                DebugLog.e("* Stage Data Load NG (End Tag) : " + TAG);
                return;
            }
        } else {
            DebugLog.e("* Stage Data Load ERROR : " + TAG);
            return;
        }

        // <MAP:NAME>
        TAG = "<MAP:NAME>";
        ret = text_data.indexOf(TAG, 0);
        if (ret >= 0) {
            ret_end = text_data.indexOf("</>", ret + 1);
            if (ret_end > 0) {
                details = text_data.substring(ret + TAG.length(), ret_end);
                this.setRoomName(details);
            } else {
                DebugLog.e("* Stage Data Load NG (End Tag) : " + TAG);
                return;
            }
        } else {
            DebugLog.e("* Stage Data Load ERROR : " + TAG);
            return;
        }

        // <MAP:FLAG>
        TAG = "<MAP:FLAG>";
        ret = text_data.indexOf(TAG, 0);
        if (ret >= 0) {
            ret_end = text_data.indexOf("</>", ret + 1);
            if (ret_end > 0) {
                details = text_data.substring(ret + TAG.length(), ret_end);
                this.setFlagKey(details);
            } else {
                DebugLog.e("* Stage Data Load NG (End Tag) : " + TAG);
                return;
            }
        } else {
            DebugLog.e("* Stage Data Load ERROR : " + TAG);
            return;
        }

        // <MAP:BGM>
        TAG = "<MAP:BGM>";
        ret = text_data.indexOf(TAG, 0);
        if (ret >= 0) {
            ret_end = text_data.indexOf("</>", ret + 1);
            if (ret_end > 0) {
                details = text_data.substring(ret + TAG.length(), ret_end);
                // The BGM value is converted with StaticFunc.getStrToInt.
                this.setRoomBgmId(StaticFunc.getStrToInt(details));
            } else {
                DebugLog.e("* Stage Data Load NG (End Tag) : " + TAG);
                return;
            }
        } else {
            DebugLog.e("* Stage Data Load ERROR : " + TAG);
            return;
        }

        // <MAP:DATA>
        check_id = 1;
        TAG = "<MAP:DATA>";
        ret = text_data.indexOf(TAG, 0);
        if (ret >= 0) {
            ret++;
            if (text_data.indexOf("<|", ret) < 0) {
                DebugLog.e("* Stage Data Load ERROR : <MAP:DATA-TAG>");
                return;
            }
            ArrayList<String> arr_map = new ArrayList<String>();
            ret_end = ret;
            // Collects every <|...|> row after the tag, and the text between the markers becomes
            // one map row; the rows <|0,1,1|> and <|0,2,2|> yield two rows.
            while (text_data.indexOf("|>", ret_end) >= 0) {
                ret = text_data.indexOf("<|", ret_end);
                if (ret < 0) {
                    break;
                }
                ret_end = text_data.indexOf("|>", ret + 2);
                arr_map.add(text_data.substring(ret + 2, ret_end));
                DebugLog.d("* Stage Data Load ... " + text_data.substring(ret + 2, ret_end));
                ret_end += 2;
            }
            if (arr_map.size() == 0) {
                DebugLog.e("* Stage Data Load ERROR : Map Size Y Zero");
                return;
            }
            y = arr_map.size();
            x = 0;
            // Width is the comma-token count of the first row only; in the example x=3 and y=2, so
            // set_map is int[3][2].
            StringTokenizer stx = new StringTokenizer(arr_map.get(0), ",");
            while (stx.hasMoreTokens()) {
                stx.nextToken();
                x++;
            }
            if (x == 0) {
                DebugLog.e("* Stage Data Load ERROR : Map Size X Zero");
                return;
            }
            DebugLog.d("* Map Size (" + x + "x" + y + ")");
            this.setMapX(x);
            this.setMapY(y);
            set_map = new int[x][y];
            for (i = 0; i < y; i++) {
                x = 0;
                StringTokenizer st = new StringTokenizer(arr_map.get(i), ",");
                // Tokens beyond mapX are dropped, and short rows leave their remaining cells at 0.
                while (st.hasMoreTokens() && x < this.mapX) {
                    details = st.nextToken();
                    set_map[x][i] = StaticFunc.getStrToInt(details);
                    x++;
                }
            }
            this.setMap(set_map);
            // The largest cell value becomes the number of cameras to read; in the example it is
            // 2.
            check_id = searchCameraIdMax();
        } else {
            DebugLog.e("* " + TAG + " Not Found -> Dungeon Mode is Map Data Skip");
        }
        // A grid of only zero or negative values gives zero and aborts the load.
        if (check_id == 0) {
            DebugLog.e("* Stage Data Load ERROR : Camera ID MAX is Zero !");
            return;
        }
        /* CAMERA */
        CameraData[] camera_tmp = null;
        TAG = "<MAP:CAMERA>";
        ret_end = 0;
        index = text_data.indexOf(TAG, ret_end);
        if (index >= 0) {
            ret = 0;
            // The array gets one extra slot so that cameras are indexed directly by id from 1;
            // slot 0 is never filled from the text.
            check_id++;
            camera_tmp = new CameraData[check_id];
            camera_tmp[ret] = new CameraData();
            ret = 1;
            while (ret < check_id) {
                camera_tmp[ret] = new CameraData();
                // Each camera is found by its [id] marker, searched from the current position, and
                // read as [id]startH(startX,startY)->endH(endX,endY): for [1]5(2,3)->5(4,6) the
                // start is H 5 at (2,3) and the end is H 5 at (4,6). An id with no marker keeps a
                // CameraData on which setExist(true) is never called.
                ret_end = text_data.indexOf("[" + ret + "]", index);
                if (ret_end >= 0) {
                    index = text_data.indexOf("]", ret_end) + 1;

                    i = text_data.indexOf("(", index);
                    camera_tmp[ret].setStartH(StaticFunc.getStrToInt(text_data.substring(index, i)));
                    index = i + 1;

                    i = text_data.indexOf(",", index);
                    camera_tmp[ret].setStartX(StaticFunc.getStrToInt(text_data.substring(index, i)));
                    index = i + 1;

                    i = text_data.indexOf(")->", index);
                    camera_tmp[ret].setStartY(StaticFunc.getStrToInt(text_data.substring(index, i)));
                    index = i + 3;

                    i = text_data.indexOf("(", index);
                    camera_tmp[ret].setEndH(StaticFunc.getStrToInt(text_data.substring(index, i)));
                    index = i + 1;

                    i = text_data.indexOf(",", index);
                    camera_tmp[ret].setEndX(StaticFunc.getStrToInt(text_data.substring(index, i)));
                    index = i + 1;

                    i = text_data.indexOf(")", index);
                    camera_tmp[ret].setEndY(StaticFunc.getStrToInt(text_data.substring(index, i)));

                    camera_tmp[ret].setExist(true);
                    // The next search resumes three characters after this marker's start, which is
                    // just past [n] for a one-digit id.
                    index = ret_end + 3;
                }
                ret++;
            }
            this.setCameraData(camera_tmp);
        } else {
            DebugLog.e("* Stage Data Load ERROR : " + TAG);
            return;
        }

        /* MODEL */
        TAG = "<MAP:MODEL>";
        index = text_data.indexOf(TAG, 0);
        if (index < 0) {
            DebugLog.e("* Stage Data Load ERROR : " + TAG);
            return;
        }
        index++;
        int data_max = 0;
        ArrayList<String> arr_dat = new ArrayList<String>();
        ret_end = index;
        // Collects each <{...)> entry, keeping the text between <{ and )>.
        while (text_data.indexOf(")>", ret_end) >= 0) {
            ret = text_data.indexOf("<{", ret_end);
            if (ret < 0) {
                break;
            }
            ret_end = text_data.indexOf(")>", ret + 2);
            String mod = text_data.substring(ret + 2, ret_end);
            // Spaces are removed, then path shorthands are expanded: ./ becomes the cur_dir
            // folder, and @mod/, @tex/, @com/, @set/ and @obj/ become their data/ subfolders.
            if (mod.indexOf(" ", 0) >= 0) {
                mod = mod.replace(" ", "");
            }
            if (mod.indexOf("./", 0) >= 0) {
                mod = mod.replace("./", cur_dir + "/");
            }
            if (mod.indexOf("@mod/", 0) >= 0) {
                mod = mod.replace("@mod/", "data/model/");
            }
            if (mod.indexOf("@tex/", 0) >= 0) {
                mod = mod.replace("@tex/", "data/texture/");
            }
            if (mod.indexOf("@com/", 0) >= 0) {
                mod = mod.replace("@com/", "data/texture/common/");
            }
            if (mod.indexOf("@set/", 0) >= 0) {
                mod = mod.replace("@set/", "data/texture/set/");
            }
            if (mod.indexOf("@obj/", 0) >= 0) {
                mod = mod.replace("@obj/", "data/model/obj/");
            }
            arr_dat.add(mod);
            ret_end += 2;
        }
        data_max = arr_dat.size();
        if (data_max == 0) {
            DebugLog.e("* Stage Data Load ERROR : Model Data None");
            return;
        }

        // モデルセット
        DebugLog.d("* Model Data Count (" + data_max + ")");
        String[] sdat = new String[data_max];
        String[] stex = new String[data_max];
        String[] spos = new String[data_max];
        for (i = 0; i < data_max; i++) {
            sdat[i] = "";
            stex[i] = "";
            spos[i] = "";

            String txt = arr_dat.get(i);
            // Each entry is split at its two +( markers, dropping the one character before each
            // marker: the entry <{P)+(M)+(T)> gives position P, model M and texture T. A missing
            // marker logs an error and leaves empty strings, but loading continues.
            ret = txt.indexOf("+(", 0);
            if (ret < 0) {
                DebugLog.e("* Stage Data Load ERROR (MODEL) Tag Not Found : " + txt);
            } else {
                spos[i] = txt.substring(0, ret - 1);
                ret += 2;
                ret_end = txt.indexOf("+(", ret);
                if(ret_end < 0) {
                    DebugLog.e("* Stage Data Load ERROR (TEXTURE) Tag Not Found : " + txt);
                } else {
                    sdat[i] = txt.substring(ret, ret_end - 1);
                    stex[i] = txt.substring(ret_end + 2);
                    DebugLog.v("Load OK(" + i + ") Model [ " + sdat[i] + " ] Texture [ " + stex[i] + " ] Info [ " + spos[i] + " ]");
                }
            }
        }
        this.setModelDat(sdat);
        this.setModelTex(stex);
        this.setModelPos(spos);

        // exist reflects only the final consistency check.
        this.setExist(checkMapDataOK());
    }

    public int checkMap(int x, int y) {
        // Returns -1 for coordinates outside the grid or when no map is loaded; otherwise returns
        // the camera id of that cell.
        if (this.mapX <= x || x < 0 || this.mapY <= y || y < 0 || this.map == null) {
            return -1;
        }
        return this.map[x][y];
    }

    public int checkMap() {
        if (this.mapX <= this.posX || this.posX < 0 || this.mapY <= this.posY || this.posY < 0 || this.map == null) {
            return -1;
        }
        return this.map[this.posX][this.posY];
    }

    /**
     * Scans the whole grid for its largest value, stores it in cameraIdMax and returns it; the
     * result is zero when there is no grid or no positive cell.
     */
    public int searchCameraIdMax() {
        this.cameraIdMax = 0;
        if (this.mapX <= 0 || this.mapY <= 0 || this.map == null) {
            return this.cameraIdMax;
        }
        for (int y = 0; y < this.mapY; y++) {
            for (int x = 0; x < this.mapX; x++) {
                if (this.map[x][y] > this.cameraIdMax) {
                    this.cameraIdMax = this.map[x][y];
                }
            }
        }
        return this.cameraIdMax;
    }

    /**
     * Requires the model and texture arrays, a non-empty grid and at least one camera id; model
     * positions are not checked.
     */
    public boolean checkMapDataOK() {
        return this.modelDat != null && this.modelTex != null && this.map != null && this.mapX > 0 && this.mapY > 0 && this.cameraIdMax > 0;
    }
}
