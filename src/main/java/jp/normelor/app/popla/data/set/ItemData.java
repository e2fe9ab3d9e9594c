/*
 * Stores one item's thirteen values, each kept as value plus a per-object salt. Setters add the
 * salt, getters subtract it, and a boolean is stored as a salted 1 or 0 and reads true only when
 * it decodes to exactly 1. forceGetRawData and forceSetRawData read and write the stored,
 * still-salted values by index 0 to 12. Raw values saved this way therefore decode correctly only
 * together with the same salt.
 */
package jp.normelor.app.popla.data.set;

import jp.normelor.app.engine.lib.app.DebugLog;

public class ItemData {

    /**
     * Number of raw indexes the force accessors accept and the number of passes debugInfo makes.
     */
    public static final int MAX_SAVE_ITEM_COUNT = 13;

    //データ##########################################################################
    //0
    private int exist;      //存在するか
    //2
    private int posX;       //x 座標
    //3
    private int posY;       //y 座標
    //1
    private int itemId;     //アイテムID
    //4
    private int itemSeed;
    //5
    private int myItem;     //自分のアイテムか
    //6
    private int storeItem;  //ショップアイテムか
    //7
    private int plus;
    //8
    private int itemGold;   //アイテムのお金
    //9
    private int itemCountNow;
    //10
    private int itemCountMax;
    //11
    private int equipInCnt;
    //12
    private int equipSkill;

    //SALT
    private int salt;


    //コンストラクタ
    public ItemData(int salt_value) {
        // The argument becomes the salt and also the stored value of each field, so a new item
        // decodes to all zeros.
        resetAll(salt_value);
    }


    //データ操作##########################################################################
    public void resetAll(int zero) {
        // Each field is set equal to the salt, so each getter decodes to 0 and each boolean reads
        // false. Example: resetAll(50) stores 50 everywhere, and getPosX returns 0.
        salt = zero;
        exist = zero;
        posX = zero;
        posY = zero;
        itemId = zero;
        itemSeed = zero;
        myItem = zero;
        storeItem = zero;
        plus = zero;
        equipInCnt = zero;
        equipSkill = zero;
        itemCountNow = zero;
        itemCountMax = zero;
        itemGold = zero;
    }

    //現在のSALTのまま全データを初期化する
    public void reset() {
        // Clears the item but keeps the salt, so later setters go on encoding with it.
        resetAll(salt);
    }

    //フォースデータ
    public int forceGetRawData(int id) {
        //corresponding table
        //0: exist
        //1: itemid
        //2: posx
        //3: posy
        //4: itemseed
        //5: myitem
        //6: storeitem
        //7: plus
        //8: money
        //9: count_now
        //10: count_max
        //11: equip in count
        //12: equip skill count

        int num = 0;

        // Returns the stored value, not the decoded one: with salt 100 and posX 5, id 2 gives 105.
        // An unknown id is logged and returns 0.
        switch (id) {
            case 0:
                num = exist;
                break;
            case 1:
                num = itemId;
                break;
            case 2:
                num = posX;
                break;
            case 3:
                num = posY;
                break;
            case 4:
                num = itemSeed;
                break;
            case 5:
                num = myItem;
                break;
            case 6:
                num = storeItem;
                break;
            case 7:
                num = plus;
                break;
            case 8:
                num = itemGold;
                break;
            case 9:
                num = itemCountNow;
                break;
            case 10:
                num = itemCountMax;
                break;
            case 11:
                num = equipInCnt;
                break;
            case 12:
                num = equipSkill;
                break;
            default:
                DebugLog.e("*** (ItemData) ERROR ! forceGetThisData id = " + id);
                break;
        }

        return num;
    }

    //フォース設定
    public void forceSetRawData(int id, int num) {
        // num is stored as given and must already include the salt. An unknown id is logged and
        // changes nothing.
        switch (id) {
            case 0:
                exist = num;
                break;
            case 1:
                itemId = num;
                break;
            case 2:
                posX = num;
                break;
            case 3:
                posY = num;
                break;
            case 4:
                itemSeed = num;
                break;
            case 5:
                myItem = num;
                break;
            case 6:
                storeItem = num;
                break;
            case 7:
                plus = num;
                break;
            case 8:
                itemGold = num;
                break;
            case 9:
                itemCountNow = num;
                break;
            case 10:
                itemCountMax = num;
                break;
            case 11:
                equipInCnt = num;
                break;
            case 12:
                equipSkill = num;
                break;
            default:
                DebugLog.e("*** (ItemData) ERROR ! forceSetThisData id = " + id);
                break;
        }
    }


    //ソルト暗号化 0以下の数字も想定する
    private int encodeSalt(int v) {
        // Example: with salt 100, v -3 is stored as 97. If the sum overflows, int wrapping is
        // undone by the subtraction in decodeSalt, so the round trip still gives back v.
        return salt + v;
    }

    private int decodeSalt(int v) {
        return v - salt;
    }

    //getter/setter ##########################################

    public int getSalt() {
        return salt;
    }

    /**
     * Stored fields are not re-encoded. A posX stored as 105 under salt 100 reads as 15 after
     * setSalt(90).
     */
    public void setSalt(int salt) {
        this.salt = salt;
    }

    //存在
    public boolean isExist() {
        // Only a decoded value of exactly 1 means true; raw values written with any other number
        // read as false.
        if (decodeSalt(exist) == 1) {
            return true;
        }
        return false;
    }

    public int getPosX() {
        return decodeSalt(posX);
    }

    public int getPosY() {
        return decodeSalt(posY);
    }

    public int getItemId() {
        return decodeSalt(itemId);
    }

    public int getItemSeed() {
        return decodeSalt(itemSeed);
    }

    public int getItemCountNow() {
        return decodeSalt(itemCountNow);
    }

    public int getItemCountMax() {
        return decodeSalt(itemCountMax);
    }

    public int getItemGold() {
        return decodeSalt(itemGold);
    }

    //自分アイテム
    public boolean isMyItem() {
        if (decodeSalt(myItem) == 1) {
            return true;
        }
        return false;
    }

    //ショップアイテム
    public boolean isShopItem() {
        if (decodeSalt(storeItem) == 1) {
            return true;
        }
        return false;
    }

    public int getPlus() {
        return decodeSalt(plus);
    }

    public int getEquipInCnt() {
        return decodeSalt(equipInCnt);
    }


    public int getEquipSkill() {
        return decodeSalt(equipSkill);
    }


    //setter設定ブロック ##################################################################
    public void setExist(boolean exist) {
        if (exist == true) {
            this.exist = encodeSalt(1);
        } else {
            this.exist = encodeSalt(0);
        }
    }

    public void setPosX(int posX) {
        this.posX = encodeSalt(posX);
    }

    public void setPosY(int posY) {
        this.posY = encodeSalt(posY);
    }

    /**
     * Encodes both coordinates with the current salt, the same as calling setPosX and setPosY.
     */
    public void setPosXY(int posx, int posy) {
        this.posX = encodeSalt(posx);
        this.posY = encodeSalt(posy);
    }

    public void setItemId(int itemId) {
        this.itemId = encodeSalt(itemId);
    }

    public void setItemSeed(int seed) {
        this.itemSeed = encodeSalt(seed);
    }

    public void setItemCountNow(int count) {
        this.itemCountNow = encodeSalt(count);
    }

    public void setItemCountMax(int count) {
        this.itemCountMax = encodeSalt(count);
    }

    public void setItemGold(int g) {
        this.itemGold = encodeSalt(g);
    }

    //自分アイテム
    public void setMyItem(boolean myitem) {
        if (myitem == true) {
            this.myItem = encodeSalt(1);
        } else {
            this.myItem = encodeSalt(0);
        }
    }

    //ショップアイテム
    public void setShopItem(boolean store) {
        if (store == true) {
            this.storeItem = encodeSalt(1);
        } else {
            this.storeItem = encodeSalt(0);
        }
    }

    public void setPlus(int plus) {
        this.plus = encodeSalt(plus);
    }

    public void setEquipInCnt(int equip) {
        equipInCnt = encodeSalt(equip);
    }

    public void setEquipSkill(int equip) {
        equipSkill = encodeSalt(equip);
    }


    //デバッグ出力 ####################################################################
    public void debugInfo(int id) {
        // Writes one labelled, decoded value per index 0 to 12. The lines appear in the order the
        // if branches map indexes to fields.
        for (int i = 0; i < MAX_SAVE_ITEM_COUNT; i++) {
            if (i == 0) {
                DebugLog.e("* ITEM ID(" + id + ") -> Exist : " + isExist());
            }
            if (i == 5) {
                DebugLog.e("* ITEM ID(" + id + ") -> MyItem : " + isMyItem());
            }
            if (i == 6) {
                DebugLog.e("* ITEM ID(" + id + ") -> Shop : " + isShopItem());
            }
            if (i == 3) {
                DebugLog.e("* ITEM ID(" + id + ") -> ID : " + getItemId());
            }
            if (i == 4) {
                DebugLog.e("* ITEM ID(" + id + ") -> Seed : " + getItemSeed());
            }
            if (i == 1) {
                DebugLog.e("* ITEM ID(" + id + ") -> X : " + getPosX());
            }
            if (i == 2) {
                DebugLog.e("* ITEM ID(" + id + ") -> Y : " + getPosY());
            }
            if (i == 8) {
                DebugLog.e("* ITEM ID(" + id + ") -> Gold : " + getItemGold());
            }
            if (i == 7) {
                DebugLog.e("* ITEM ID(" + id + ") -> Plus : " + getPlus());
            }
            if (i == 9) {
                DebugLog.e("* ITEM ID(" + id + ") -> CountNow : " + getItemCountNow());
            }
            if (i == 10) {
                DebugLog.e("* ITEM ID(" + id + ") -> CountMax : " + getItemCountMax());
            }
            if (i == 11) {
                DebugLog.e("* ITEM ID(" + id + ") -> equip incnt : " + getEquipInCnt());
            }
            if (i == 12) {
                DebugLog.e("* ITEM ID(" + id + ") -> equip skill : " + getEquipSkill());
            }

        }
    }
}
