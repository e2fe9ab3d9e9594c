package jp.normelor.app.popla.base;

import android.content.res.AssetManager;
import android.view.View;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import javax.microedition.khronos.opengles.GL10;

import jp.normelor.app.engine.gl3d.base.DrawManager;
import jp.normelor.app.engine.gl3d.base.ObjPolygon;
import jp.normelor.app.engine.gl3d.base.Objects;
import jp.normelor.app.engine.gl3d.base.Scene;
import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.app.SoundManager;
import jp.normelor.app.engine.lib.app.StaticFunc;
import jp.normelor.app.engine.lib.app.StorageManager;
import jp.normelor.app.engine.lib.game.AutoMap3D;
import jp.normelor.app.engine.lib.game.FadeManager;
import jp.normelor.app.engine.lib.game.MessageManager;
import jp.normelor.app.engine.lib.game.ScriptEngine;
import jp.normelor.app.engine.lib.game.StaticScript;
import jp.normelor.app.engine.lib.gl.SpriteImage2D;
import jp.normelor.app.engine.lib.gl.TextureLoader;
import jp.normelor.app.popla.data.save.GameData;
import jp.normelor.app.popla.data.set.ModelSet;
import jp.normelor.app.popla.data.set.NpcData;
import jp.normelor.app.popla.data.set.RoomData;
import jp.normelor.app.popla.data.value.StaticValues;

public abstract class Room3DActivity extends RoomBaseActivity implements
        View.OnClickListener {

    public RoomData dataRoom;
    public NpcData dataNpc[];
    /**
     * 主人公のセット
     */
    public ModelSet player;
    public ModelSet npcModel[];
    protected GlRoom3D gl3D;

    AutoMap3D autoMap;
    public ScriptEngine script;
    public DrawManager mStageMap;

    FadeManager fade;

    MessageManager message;
    /**
     * ステージLOADING中か？
     */
    protected boolean now_loading_next_floor;
    /**
     * ロード順番管理
     */
    protected int loading_all_count, loading_data_count;
    private boolean mFadeFirst;
    public SpriteImage2D glSprite_system;

    public void autoLoading3dModel(GL10 gl) {
        // Rebuilds mStageMap.obj from the room's model list. GL textures of the old models are
        // deleted first, because clearing the map alone would leave them allocated.
        if (dataRoom.isExist()) {
            {
                if (mStageMap.obj != null) {
                    int z;
                    for (z = 0; z < mStageMap.obj.size(); z++) {
                        if (mStageMap.obj.get(z) == null) {
                        } else if (mStageMap.obj.get(z).mModel == null) {
                        } else {
                            int[] tmp_texid = new int[1];
                            tmp_texid[0] = mStageMap.obj.get(z).mModel
                                    .getTextureID();
                            gl.glDeleteTextures(1, tmp_texid, 0);
                            gl.glFlush();
                        }
                    }
                    mStageMap.obj.clear();
                }

                // 各預定表をクリア
                if (mStageMap.scene != null) {
                    mStageMap.scene.clear();
                }

                System.gc();

                int err = 0;
                for (int i = 0; i < dataRoom.getModelDatSize(); i++) {
                    String path = dataRoom.getModelDat(i);
                    // A path with no "." is counted in err and gets no object, so the scene array
                    // below is sized only for the models that loaded.
                    if (path.indexOf(".", 0) < 0) {
                        DebugLog.e("* Dat Path Error : " + path);
                        err++;
                    } else {
                        Objects ob = new Objects(new ObjPolygon(this,
                                path));
                        // モデルの環境設定をする
                        // 書式：POS(x,z) | MOV(x,z) | SIZE(x percentage) | DIR(1) | H(123) |
                        // RX(45) | RY(45) | RZ(45) | ROLL(0)

                        String pos = dataRoom.getModelPos(i);

                        // Requires at least one character before the first "(". Each key is
                        // searched from the start, so only its first occurrence counts. Example:
                        // "POS(3,5) SIZE(150) RY(9000) ROLL(370)" gives setPos(3,5), scale 1.5,
                        // angle Y 90.0 and addAngle(10).
                        if (pos.indexOf("(", 0) > 0) {
                            int a, b, x, y, s;
                            a = pos.indexOf("POS(", 0);
                            if (a >= 0) {
                                a = a + 4;
                                b = pos.indexOf(",", a);
                                if (b > 0) {
                                    x = StaticFunc.getStrToInt(pos.substring(a,
                                            b));
                                    a = b + 1;
                                    b = pos.indexOf(")", a);
                                    if (b > 0) {
                                        y = StaticFunc.getStrToInt(pos
                                                .substring(a, b));
                                        ob.setPos(x, y);
                                    }
                                }
                            }
                            a = pos.indexOf("MOV(", 0);
                            if (a >= 0) {
                                a = a + 4;
                                b = pos.indexOf(",", a);
                                if (b > 0) {
                                    x = StaticFunc.getStrToInt(pos.substring(a,
                                            b));
                                    a = b + 1;
                                    b = pos.indexOf(")", a);
                                    if (b > 0) {
                                        y = StaticFunc.getStrToInt(pos
                                                .substring(a, b));
                                        ob.addPosXYZ(x, 0, y);
                                    }
                                }
                            }
                            a = pos.indexOf("SIZE(", 0);
                            if (a >= 0) {
                                a = a + 5;
                                b = pos.indexOf(")", a);
                                if (b > 0) {
                                    s = StaticFunc.getStrToInt(pos.substring(a,
                                            b));
                                    // Percent: SIZE(50) gives 0.5.
                                    ob.setScale(s / 100f);
                                }
                            }
                            a = pos.indexOf("DIR(", 0);
                            if (a >= 0) {
                                a = a + 4;
                                b = pos.indexOf(")", a);
                                if (b > 0) {
                                    ob.setDir(pos.substring(a, b));
                                }
                            }
                            a = pos.indexOf("H(", 0);
                            if (a >= 0) {
                                a = a + 2;
                                b = pos.indexOf(")", a);
                                if (b > 0) {
                                    s = StaticFunc.getStrToInt(pos.substring(a,
                                            b));
                                    ob.setPos(s);
                                }
                            }
                            a = pos.indexOf("RX(", 0);
                            if (a >= 0) {
                                a = a + 3;
                                b = pos.indexOf(")", a);
                                if (b > 0) {
                                    s = StaticFunc.getStrToInt(pos.substring(a,
                                            b));
                                    // Angles are given in hundredths, so RX(4500) gives 45.0 and
                                    // RX(45) gives 0.45.
                                    ob.setAngleX(s / 100f);
                                }
                            }
                            a = pos.indexOf("RY(", 0);
                            if (a >= 0) {
                                a = a + 3;
                                b = pos.indexOf(")", a);
                                if (b > 0) {
                                    s = StaticFunc.getStrToInt(pos.substring(a,
                                            b));
                                    ob.setAngleY(s / 100f);
                                }
                            }
                            a = pos.indexOf("RZ(", 0);
                            if (a >= 0) {
                                a = a + 3;
                                b = pos.indexOf(")", a);
                                if (b > 0) {
                                    s = StaticFunc.getStrToInt(pos.substring(a,
                                            b));
                                    ob.setAngleZ(s / 100f);
                                }
                            }
                            a = pos.indexOf("ROLL(", 0);
                            if (a >= 0) {
                                a = a + 5;
                                b = pos.indexOf(")", a);
                                if (b > 0) {
                                    s = StaticFunc.getStrToInt(pos.substring(a,
                                            b));
                                    // Java remainder keeps the sign: 370 gives 10 and -370 gives
                                    // -10.
                                    ob.addAngle(s % 360);
                                }
                            }
                        }
                        // Keyed by the model-data index i. The texture step uses the same
                        // numbering to assign textures.
                        mStageMap.obj.put(i, ob);
                    }
                }

                // 各預定表に3Dモデルの配列を登録
                mStageMap.scene.put(0, new Scene(new int[dataRoom
                        .getModelDatSize() - err], dataRoom
                        .getModelDatSize() - err));
            }
        } else {
            DebugLog.e("* Now Loading ... ERROR : room data is not exist !? +++++++++++++++++++++++++++++++++++++++");
        }
    }

    /**
     * Reloads stage textures and assigns them to the existing objects, which are kept. Models that
     * use the same texture path share one GL texture, loaded once.
     */
    public void autoLoading3dTexture(GL10 gl) {
        int index = 0, z, cnt = 0;

        {
            if (mStageMap.obj != null) {
                for (z = 0; z < mStageMap.obj.size(); z++) {
                    if (mStageMap.obj.get(z) == null) {
                    } else if (mStageMap.obj.get(z).mModel == null) {
                    } else {
                        int[] tmp_texid = new int[1];
                        tmp_texid[0] = mStageMap.obj.get(z).mModel
                                .getTextureID();
                        gl.glDeleteTextures(1, tmp_texid, 0);
                        gl.glFlush();
                    }
                }
            }

            System.gc();

            HashMap<String, String> texmap = new HashMap<String, String>();
            HashMap<String, Integer> texmaptoid = new HashMap<String, Integer>();
            HashMap<Integer, Integer> texIdMap = new HashMap<Integer, Integer>();
            for (int i = 0; i < dataRoom.getModelTexSize(); i++) {
                String path = dataRoom.getModelTex(i);

                if (path.indexOf(".", 0) < 0) {
                    DebugLog.e("* Tex Path Error : " + path);
                } else {
                    if (!texmap.containsKey(path)) {
                        int tex_id = -1;
                        try {
                            tex_id = TextureLoader.loadTextureAssets(gl,
                                    this, path);
                            texIdMap.put(cnt, tex_id);
                            // texmap holds the model indexes for a path as a comma list. For
                            // example, a path used by models 0 and 3 becomes "0,3".
                            texmap.put(path, i + "");
                            texmaptoid.put(path, texIdMap.get(cnt));
                            cnt++;
                        } catch (Exception e) {
                            DebugLog.e("* Texture New Loaded ERROR : "
                                    + path + " (" + e.getMessage() + ")");
                            StaticFunc
                                    .fatalError("Texture New Loaded ERROR : "
                                            + path);
                        }
                    } else {
                        // 同じテクスチャを使うモデル番号をカンマ区切りで追加
                        String tmp = (String) texmap.get(path);
                        texmap.remove(path);
                        texmap.put(path, tmp + "," + i);
                    }
                }
            }

            Iterator<Map.Entry<String, String>> iterator = texmap.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> e = iterator.next();

                if (texmaptoid.containsKey(e.getKey())) {
                    String tmp = e.getValue();
                    int tex_id = texmaptoid.get(e.getKey());

                    if (tmp.indexOf(",") < 0) {
                        try {
                            index = Integer.parseInt(tmp);
                            mStageMap.obj.get(index).mModel
                                    .setTextureID(tex_id);
                        } catch (Exception e1) {
                            DebugLog.e("* Integer Only ID Error : " + tmp);
                        }
                    } else {
                        StringTokenizer st = new StringTokenizer(tmp, ",");
                        while (st.hasMoreTokens()) {
                            // Each index has its own try, so a bad or missing entry is logged and
                            // the remaining indexes still get the texture.
                            try {
                                index = Integer.parseInt(st.nextToken());
                                mStageMap.obj.get(index).mModel
                                        .setTextureID(tex_id);

                            } catch (Exception ee) {
                                DebugLog.e("* Integer ID Error :index("
                                        + index + ") texid(" + tex_id
                                        + ") " + ee.toString());
                            }
                        }
                    }

                }
            }
            DebugLog.d("* Now Loading ... Stage Texture : Load OK");
        }
    }

    /**
     * Input is blocked while any non-zero lock code is set or while the app is being killed.
     */
    public boolean isUserKeyLock() {
        if (keyLockCode != 0) {
            DebugLog.e("* USER KEY LOCKED ! LOCK ID : " + keyLockCode);
            return true;
        }
        if (kill) {
            DebugLog.e("* USER KEY LOCKED ! APP KILLING !");
            return true;
        }
        return false;
    }

    /**
     * ダンジョンしたに進んだ場合・・・
     */

    public boolean nowLoadingNextFloor(GL10 gl) {
        // Drives a floor change as a per-frame state machine: each call advances loading_all_count
        // by one and does one step, so heavy work is spread over frames. Returns true only on the
        // call that finishes. The caller keeps calling while it returns false.
        boolean dungeon_ok = false;

        loading_all_count++;

        // First call (count 0 becomes 1): reset state, save the party and start the next floor's
        // BGM. The clamp to 1 also covers a count that had gone below zero.
        if (loading_all_count <= 1) {

            mFadeFirst = false;
            loading_all_count = 1;
            loading_data_count = 0;

            setNowCtrlMode(0);
            GameData.currentLongTime = 0;

            GameData.addNextFloor();

            cameraLookAtNullSpace();
            message.resetAll();
            script.init();

            GameData.initFloorData();
            GameData.calcNowEquipStatus(); // 今の装備状態を算出
            GameData.deleteAllFloorItem();

            // プレイヤーのデータを保存
            if (GameData.isSaveEnd()) {
                GameData.handItemSave();
            }

            // Needs at least 8 entries in dataNpc and saveStatus. Entry 0 stores its current turn
            // as track state. Entries 1 to 7 are hidden and get track state 1 in AI mode, else 0.
            for (int n = 0; n < 8; n++) {
                if (n > 0) {
                    dataNpc[n].setExist(false);
                    if (dataNpc[n].isAiMode()) {
                        GameData.saveDataAll.saveStatus[n]
                                .setTrackState(1);
                    } else {
                        GameData.saveDataAll.saveStatus[n]
                                .setTrackState(0);
                    }
                } else {
                    GameData.saveDataAll.saveStatus[0].setTrackState(dataNpc[0]
                            .getTurnNow());
                }
                GameData.saveDataAll.saveStatus[n].setPosBody(dataNpc[n]
                        .getBody());
                GameData.saveDataAll.saveStatus[n].setPosX(dataNpc[n].getPosX());
                GameData.saveDataAll.saveStatus[n].setPosY(dataNpc[n].getPosY());
                GameData.saveDataAll.saveStatus[n].setPosTargetX(dataNpc[n]
                        .getTargetX());
                GameData.saveDataAll.saveStatus[n].setPosTargetY(dataNpc[n]
                        .getTargetY());
                dataNpc[n].emotion.resetEmotionId();
            }


            //ここからローディング処理
            initLoading(GameData.getNowFloor());

            // 次のBGMを流しはじめる
            SoundManager.bgmDirectPlay(this, GameData.getBgmId(), true);

            System.gc();
        } else if (loading_all_count == 2) {

            useNpcModelInit();

            // In dungeon mode the room map is left null with a fixed 64 x 64 size, and the stage
            // comes from the generated dungeon.
            if (isDungeonMode()) {
                autoMap = new AutoMap3D(
                        getDungeonSizeXY(GameData.getNowFloor()),
                        getDungeonSizeXY(GameData.getNowFloor()),
                        GameData.isFloorWalkExtend());
                reloadStageForDungeon(GameData.getNowFloor());

                dataRoom.setMap(null);

                dataRoom.setMapX(64);
                dataRoom.setMapY(64);
            } else {
                reloadStageForRoom();
            }

            System.gc();
        } else if (loading_all_count == 3) {
            // Caps the repeat below at 1000 sub-steps, so a step that never completes ends in a
            // fatal error rather than looping forever.
            if (loading_data_count > 999) {
                StaticFunc.fatalError("Data Loaded ERROR : count = "
                        + loading_data_count);
            } else {

                // saveAll is called with a sub-index until it returns true. Decrementing
                // loading_all_count makes the next call's increment land on step 3 again, with
                // loading_data_count as the sub-index.
                if (GameData.saveDataAll.saveAll(loading_data_count) == false) {
                    loading_data_count++;
                    loading_all_count--;
                } else {
                    loading_data_count = 0;
                    GameData.setGameDataExist(true);
                    DebugLog.e("*** Now Loading ... Data Save OK ***");

                    // Models are rebuilt only when the model name is non-empty and differs from
                    // the last loaded one. oldModelName is updated after, so a later floor with
                    // the same name skips the reload. This must run before the texture step, which
                    // assigns textures to the objects created here.
                    if (GameData.oldModelName.equals(GameData.newModelName)
                            || GameData.newModelName.length() <= 0) {
                        DebugLog.d("* Now Loading ... Stage Model is Not Change.");
                    } else {
                        autoLoading3dModel(gl);

                        DebugLog.d("* Now Loading ... Stage Model is Change -> "
                                + GameData.newModelName);
                        GameData.oldModelName = GameData.newModelName;
                    }
                }
            }
        } else if (loading_all_count == 4) {
            if (loading_data_count > 999) {
                StaticFunc.fatalError("Data Loaded ERROR : count = "
                        + loading_data_count);
            } else {
                // Same repeat scheme as step 3: nowLoadingData is called with rising sub-indexes
                // until it returns true, then the sub-index goes back to 0.
                if (nowLoadingData(gl, loading_data_count) == false) {
                    loading_data_count++;
                    loading_all_count--;
                } else {
                    DebugLog.d("* Now Loading ... Other Data : Load OK("
                            + loading_data_count + ")");
                    if (GameData.oldTextureName.equals(GameData.newTextureName)
                            || GameData.newTextureName.length() <= 0) {
                        DebugLog.d("* Now Loading ... Stage Texture is Not Change.");
                    } else {
                        autoLoading3dTexture(gl);

                        DebugLog.d("* Now Loading ... Stage Texture is Change -> "
                                + GameData.newTextureName);
                        GameData.oldTextureName = GameData.newTextureName;
                    }
                    if (isDungeonMode()) {
                        updateMiniMap(gl);
                    }

                    loading_data_count = 0;
                }
            }
        } else if (_loadCountMax > 0 && _loadCountNow < _loadCountMax) {
            // NPCの描画データを用意する
            if (npcModel == null) {
                DebugLog.e("* Now Loading Error ! NPC = NULL !");
            } else {
                if (_loadCountNow >= npcModel.length) {
                    DebugLog.e("* Now Loading Error ! NPC = "
                            + npcModel.length + " , But Now ID = "
                            + _loadCountNow);
                } else {
                    nowLoadingNPC(gl, _loadCountNow);
                }
            }
            firstLoadCountNext();
            if (_loadCountNow == _loadCountMax) {
                DebugLog.d("* Now Loading ... NPC Data(" + _loadCountNow
                        + ") : Load OK");
            }
        } else if (GameData.isSaveEnd()) {
            mFadeFirst = true;
        } else {
            // Stage and every model are drawn once while the frame rate is low. Loading only ends
            // once _FPS is above 25 with no fatal error. At exactly 25 nothing is drawn and
            // loading does not end.
            if (_FPS < 25) {
                mStageMap.DrawStageScene(gl, gl3D.mPolygonRenderer, 0);

                // キャラの動作をロード（一度でも全てのキャラを描画しとく）
                if (npcModel != null) {
                    // Starts at 1. The player model is drawn separately below.
                    for (int i = 1; i < npcModel.length; i++) {
                        npcModel[i].setAnimationTime(0);
                        npcModel[i].draw(gl);
                    }
                }
                if (player != null) {
                    player.setAnimationIdNow(0);
                    player.setAnimationTime(0);
                    player.draw(gl);
                }
            }

            calculateFPS(System.nanoTime());
            if (_FPS > 25 && StaticFunc.getFatalError() == false) {
                mFadeFirst = true;
                DebugLog.d("* Now Loading ... FPS(" + _FPS + ") OK");
            } else {
                // Raising the count past 1000 right after the fatal error keeps this branch from
                // firing again at that count.
                if (_rateErrorCount == 1000) {
                    StaticFunc.fatalError("読み込みに失敗しました。端末の性能不足の可能性があります。");
                    _rateErrorCount++;
                }
            }
        }

        if (!mFadeFirst) {
            // ロード中・・・ＧＬを消す
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

            if (GameData.isSaveEnd()) {
                // Sizes for the loading image: the right edge of the source rect grows by 5 per
                // band (476, 481, 486, 491) while X moves left by 4 (56, 52, 48, 44).
                glSprite_system.setImageRect(320, 32, 512, 64);
                glSprite_system.setPosXY(56, 285);
                glSprite_system.draw(gl, 1.5f);
            } else {
                if (loading_all_count <= 4) {
                    glSprite_system.setImageRect(320, 0, 476, 32);
                    glSprite_system.setPosXY(56, 250);
                } else if (loading_all_count <= 8) {
                    glSprite_system.setImageRect(320, 0, 481, 32);
                    glSprite_system.setPosXY(52, 250);
                } else if (loading_all_count <= 10) {
                    glSprite_system.setImageRect(320, 0, 486, 32);
                    glSprite_system.setPosXY(48, 250);
                } else {
                    glSprite_system.setImageRect(320, 0, 491, 32);
                    glSprite_system.setPosXY(44, 250);
                }
                glSprite_system.draw(gl, 1.5f);
            }

            // 残りの体力を画面表示する
            if (GameData.draw_hp_text) {
                redrawPlayerStatus(gl);
            }
        } else {

            System.gc();

            DebugLog.e("* Floor Load OK : Load Data(" + loading_data_count
                    + ") , Load All(" + loading_all_count + ")");
            // Resets both counters so the next floor change starts again at step 1.
            now_loading_next_floor = false;
            loading_all_count = 0;
            loading_data_count = 0;

            // After a save-end the save-end script runs from a black screen. Otherwise the player
            // model is placed from dataNpc[0] and the screen fades in.
            if (GameData.isSaveEnd()) {

                nextScriptStart(0, StaticScript.getScript_SaveEnd());
                GameData.resetAllNpcAction();
                fade.setBlackOut(true);
                fade.setExist(true);
            } else {
                if (dataNpc[0].isExist()) {
                    player.setBodyTurn(dataNpc[0].getBody());
                    player.setPosXY(dataNpc[0].getPosX(), dataNpc[0].getPosY());
                    autoResetCamera();
                }
                fade.setFade(true);


                GameData.setGameDataExist(false);
            }
            dungeon_ok = true;
        }

        return dungeon_ok;
    }

    /**
     * Loads the room info from assets under "room/<name>". Each missing piece ends in a fatal
     * error, and parsing goes to dataRoom.loadRoomInfo. File names are appended to assetsFileList,
     * which is not emptied here.
     */
    public void reloadStageForRoom() {

        String path = "room/" + getRoomAssetsName();

        AssetManager assetMgr = this.getResources().getAssets();
        try {
            String fileList[] = assetMgr.list(path);
            for (int i = 0; i < fileList.length; i++) {
                assetsFileList.add(fileList[i]);
            }
        } catch (IOException e) {
            StaticFunc.fatalError(new Throwable().getStackTrace(), "assetsにアクセスできません。");
        }
        if (assetsFileList.size() == 0)
            StaticFunc.fatalError(new Throwable().getStackTrace(), "[" + path + "]にファイルが見つかりません。");
        if (assetsFileList.contains("info.sec") == false)
            StaticFunc.fatalError(new Throwable().getStackTrace(), "[" + path + "]に[info.sec]ファイルが見つかりません。");

        DebugLog.v("File List (" + assetsFileList.size() + ") " + path);

        String info_file = "info.sec";
        // The plain info.log takes precedence over info.sec when both exist, but it is allowed
        // only in debug mode.
        if (assetsFileList.contains("info.log")) {
            info_file = "info.log";
            if (StaticValues.debug_mode == false) {
                StaticFunc.fatalError(
                        new Throwable().getStackTrace(),
                        "デバッグ用の暗号化されてないファイル「" + info_file + "」が「" + getRoomAssetsName() + "」に含まれています。");
            }
        }

        String sec = null;
        try {
            // The ".sec" suffix picks the secStringLoad reader. Any other name is read as plain
            // text.
            if (info_file.indexOf(".sec") > 0) {
                sec = StorageManager.secStringLoad(
                        this.getResources().getAssets().open(path + "/" + info_file), 0);
                DebugLog.e("* LOAD OK -> " + info_file + " : " + path);
            } else {
                sec = StorageManager.txtStringLoad(this.getResources().getAssets().open(path + "/" + info_file));
                DebugLog.e("* DEBUG LOAD OK -> " + info_file + " : " + path);
            }
        } catch (IOException e) {
            e.printStackTrace();
            StaticFunc.fatalError(new Throwable().getStackTrace(), "assetsのファイル読み込みエラーです。参照パス：" + path);
        }


        dataRoom.loadRoomInfo(sec, path);
    }
}
