/*
 * Holds one character's 23 integer stats, such as HP, level, gold, position and equipment, each
 * stored as the value plus a per-instance salt and decoded by subtracting it. The named getters
 * and setters decode and encode around every access. The game* methods build on them to clamp HP,
 * MP, attack, defense and item-use counts, and to advance level and experience through the
 * calcNextExp table. forceGetRawData and forceSetRawData address the same fields by STATUS_ID_*
 * index without any encoding, so whole records can be copied in their stored form. A record copied
 * raw only decodes correctly under the same salt it was written with.
 */
package jp.normelor.app.popla.data.set;

import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.popla.data.save.GameData;
import jp.normelor.app.popla.data.value.GameNum;

public class StatusData {

	/**
	 * Equals the number of STATUS_ID_* constants, 0 through 22, each of which maps to one field in
	 * the raw accessors; adding a field means adding an ID, a case in both switches, and raising
	 * this count.
	 */
	public static final int MAX_SAVE_STATUS_COUNT = 23; // 保存するキャラパラメータ数
	
	public static final int STATUS_ID_EXIST = 0;
	public static final int STATUS_ID_NOWHP = 1;
	public static final int STATUS_ID_MAXHP = 2;
	public static final int STATUS_ID_LV = 3;
	public static final int STATUS_ID_ATK = 4;
	public static final int STATUS_ID_DEF = 5;
	public static final int STATUS_ID_NOWEXP = 6;
	public static final int STATUS_ID_MAXEXP = 7;
	public static final int STATUS_ID_NOWMP = 8;
	public static final int STATUS_ID_MAXMP = 9;
	public static final int STATUS_ID_STATE = 10;
	public static final int STATUS_ID_GOLD = 11;
	public static final int STATUS_ID_MIZUID = 12;
	public static final int STATUS_ID_MIZUTIME = 13;
	public static final int STATUS_ID_NPC = 14;
	public static final int STATUS_ID_TRACK = 15;
	public static final int STATUS_ID_SEE = 16;
	public static final int STATUS_ID_TARGETID = 17;
	public static final int STATUS_ID_POSX = 18;
	public static final int STATUS_ID_POSY = 19;
	public static final int STATUS_ID_TARGETX = 20;
	public static final int STATUS_ID_TARGETY = 21;
	public static final int STATUS_ID_BODY = 22;
	
	/**
	 * Every stored field equals salt + value, so a raw 0 does not mean zero. Because int addition
	 * wraps, encoding and then decoding returns the original value even near Integer.MAX_VALUE.
	 */
	private int salt; // 暗号化のための加算値

	private int exist;		// 個体の存在
	private int hp;			// 個体の現在HP
	private int maxHp;		// 個体の最大HP
	private int lv;			// 個体のレベル
	private int atk;		// 個体の攻撃力
	private int def;		// 個体の防御力
	private int exp;		// 個体の現在経験値
	private int nextExp;	// 個体の次のレベルまでに必要な経験値
	private int mp;			// 個体の現MP
	private int maxMp;		// 個体の最大MP
	private int state;		// 個体の現在状態変化
	private int gold;		// 個体の所持金
	private int mizuId;		// 個体の所持道ID
	private int mizuTime;	// 個体の所持道の残り発動回数(切れる場合)
	private int npcId;		// 個体のNPC-ID
	private int trackState;	// 個体が追いかけ状態か
	private int see;		// 個体の見た目
	private int targetId;	// 個体が攻撃可能判定を行ったターゲットID
	private int posX;		// 個体の位置X
	private int posY;		// 個体の位置Y
	private int posTargetX;	// 個体が追いかけ中のターゲットX
	private int posTargetY;	// 個体が追いかけ中のターゲットY
	private int posBody;	// 装備：胴

	/**
	 * 初期化。<br/>
	 * 各パラメータはリセットされます。
	 * 
	 * @param salt_value 暗号化に使う値
	 */
	public StatusData(int salt_value) {
		// Passes the given salt on, so every field starts at decoded zero under that salt.
		resetAll(salt_value);
	}
	
	/**
	 * 初期化。<br/>
	 * 各パラメータはリセットされます。
	 */
	public StatusData() {
		// Takes its salt from GameData, which makes this instance share its encoding with that
		// save data.
		resetAll(GameData.getGameDataSaveDataSalt());
	}
	
	/**
	 * 全て初期値にリセット。<br/>
	 * 値はエンコードされた数値となるので注意。
	 */
	public void resetAll(int salt_value) {
		this.salt = salt_value;
		
		// Encoding zero yields the salt itself, so storing the salt in each field makes every
		// getter return 0 and isExist return false.
		int zerodata = salt_value;
		
		this.exist = zerodata;	// 個体の存在
		this.hp = zerodata;		// 個体の現在HP
		this.maxHp = zerodata;		// 個体の最大HP
		this.lv = zerodata;			// 個体のレベル
		this.atk = zerodata;		// 個体の攻撃力
		this.def = zerodata;		// 個体の防御力
		this.exp = zerodata;		// 個体の現在経験値
		this.nextExp = zerodata;	// 個体の次のレベルまでに必要な経験値
		this.mp = zerodata;			// 個体の現MP
		this.maxMp = zerodata;		// 個体の最大MP
		this.state = zerodata;		// 個体の状態変化
		this.gold = zerodata;		// 個体の所持金
		this.mizuId = zerodata;		// 個体の所持道
		this.mizuTime = zerodata;		// 個体の所持道王道発動残り回数
		this.npcId = zerodata;	// 個体のNPC-ID
		this.trackState = zerodata;	// 個体の追尾状態
		this.see = zerodata; 		// 個体の見た目
		this.targetId = zerodata;	// 個体が攻撃可能判定を行ったターゲットID
		this.posX = zerodata;		// 個体の位置X
		this.posY = zerodata;		// 個体の位置Y
		this.posTargetX = zerodata;// 個体が追いかけ中のターゲットX
		this.posTargetY = zerodata;// 個体が追いかけ中のターゲットY
		this.posBody = zerodata;	// 装備：胴
	}
	
	/**
	 * Clears the values but keeps the current salt; initEmptyStatus does exactly the same.
	 */
	public void reset() {
		resetAll(this.salt);
	}
	
	/**
	 * 主人公やNPC初期化用。<br/>
	 * NPCの場合の持ち物の初期化用に所持金も指定できます。<br/>
	 * MPは常に100になります。<br/>
	 * NPC-IDが1以下の場合はレベル1、経験値0、所持金0になります。
	 * 
	 * @param p_nid NPC-ID
	 * @param p_lv レベル
	 * @param p_hp HP
	 * @param p_atk 攻撃力
	 * @param p_def 防御力
	 * @param p_exp 経験値
	 * @param p_gold 所持金
	 */
	public void initMainStatus(int p_nid, int p_lv, int p_hp, int p_atk, int p_def, int p_exp, int p_gold){
		// Setters run before setLv so that calcNextExp, which reads the stored level, comes after
		// the level is set in both branches.
		this.setNpcId(p_nid);
		this.setHp(p_hp);
		this.setMaxHp(p_hp);
		this.setMp(100);
		this.setMaxMp(100);
		this.setAtk(p_atk);
		this.setDef(p_def);
		
		// NPC-IDs of 1 or below ignore p_lv, p_exp and p_gold and always start at level 1 with 0
		// experience, 0 gold and nextExp 2.
		if(p_nid <= 1){
			this.setLv(1);
			this.setExp(0);
			this.calcNextExp();
			this.setGold(0);
		} else {
			this.setGold(p_gold);
			// setLv ignores values above GameNum.MAX_LV_LIMIT, so an out-of-range p_lv leaves
			// whatever level was stored before, and nextExp is computed from that level.
			this.setLv(p_lv);
			this.setExp(p_exp);
			this.calcNextExp();
		}
		
		// Existence is set last, after every stat holds its intended value.
		this.setExist(true);
	}
	
	/**
	 * 何も持っていない状態にする。
	 */
	public void initEmptyStatus() {
		resetAll(this.salt);
	}
	
	/**
	 * 最大HP増減。<br/>
	 * 最大HPが現在HPを下回る場合は現在HPも合わせて下げる。<br/>
	 * 最大HPの下限は1。<br/>
	 * 
	 * @param v 増加数(マイナスで減少)
	 */
	public void gameAddMaxHp(int v) {
		// The floor of 1 also sets HP to 1, even when HP was 0 before. Example: maxHp 3, v -5
		// gives maxHp 1 and hp 1.
		if (this.getMaxHp()+ v < 1){
			this.setMaxHp(1);
			this.setHp(this.getMaxHp());
		} else{
			// Example: maxHp 10, hp 8, v -5 gives maxHp 5, and hp is lowered to 5 so it never
			// exceeds the maximum.
			if(this.getMaxHp()+ v < this.getHp()){
				this.setMaxHp(this.getMaxHp() + v);
				this.setHp(this.getMaxHp());
			} else {
				this.setMaxHp(this.getMaxHp() + v);
			}
		}
	}
	
	/**
	 * HP増減。<br/>
	 * 回復で使うだけだと思うが、一応作成。<br/>
	 * HP上限は最大HP、下限は0。<br/>
	 * 
	 * @param v 増加数(マイナスで減少)
	 */
	public void gameAddHp(int v) {
		// Clamps to the range 0 through maxHp. Example: hp 8 of 10 with v +5 gives 10, and with v
		// -20 gives 0.
		if (this.getHp()+ v > this.getMaxHp()){
			this.setHp(this.getMaxHp());
		} else{
			if(this.getHp()+ v < 0){
				this.setHp(0);
			} else {
				this.setHp(this.getHp() + v);
			}
		}
	}
	
	/**
	 * 最大MP増減。<br/>
	 * 最大MPが現在MPを下回る場合は現在MPも合わせて下げる。<br/>
	 * 最大MPの下限は1。<br/>
	 * 
	 * @param v 増加数(マイナスで減少)
	 */
	public void gameAddMaxMp(int v) {
		// Same floor-and-follow rule as gameAddMaxHp, applied to MP and maxMp.
		if (this.getMaxMp()+ v < 1){
			this.setMaxMp(1);
			this.setMp(this.getMaxMp());
		} else{
			if(this.getMaxMp()+ v < this.getMp()){
				this.setMaxMp(this.getMaxMp() + v);
				this.setMp(this.getMaxMp());
			} else {
				this.setMaxMp(this.getMaxMp() + v);
			}
		}
	}
	
	/**
	 * MP増減。<br/>
	 * 回復で使うだけだと思うが、一応作成。<br/>
	 * MP上限は最大MP、下限は0。<br/>
	 * 
	 * @param v 増加数(マイナスで減少)
	 */
	public void gameAddMp(int v) {
		// Clamps MP to the range 0 through maxMp, in the same order as gameAddHp.
		if (this.getMp()+ v > this.getMaxMp()){
			this.setMp(this.getMaxMp());
		} else{
			if(this.getMp()+ v < 0){
				this.setMp(0);
			} else {
				this.setMp(this.getMp() + v);
			}
		}
	}
	
	/**
	 * 攻撃力増減。<br/>
	 * 下限は1。<br/>
	 * 
	 * @param v 増加数(マイナスで減少)
	 * @param max 上限
	 */
	public void gameAddAtk(int v, int max) {
		// The upper bound is tested first, so if max is below 1 the result is max, not 1. Example:
		// atk 5, v +10, max 12 gives 12; atk 5, v -9 gives 1.
		if (this.getAtk()+ v > max){
			this.setAtk(max);
		} else{
			if(this.getAtk()+ v < 1){
				this.setAtk(1);
			} else {
				this.setAtk(this.getAtk() + v);
			}
		}
	}
	
	/**
	 * 防御力増減。<br/>
	 * 下限は1。<br/>
	 * 
	 * @param v 増加数(マイナスで減少)
	 * @param max 上限
	 */
	public void gameAddDef(int v, int max) {
		// Same clamping as gameAddAtk, applied to defense: the caller's max is the ceiling and 1
		// is the floor.
		if (this.getDef()+ v > max){
			this.setDef(max);
		} else{
			if(this.getDef()+ v < 1){
				this.setDef(1);
			} else {
				this.setDef(this.getDef() + v);
			}
		}
	}
	
	/**
	 * 王道使用回数増減。<br/>
	 * 
	 * @param v 増加数(マイナスで減少)
	 * @param max 上限
	 */
	public void gameAddMizuTime(int v, int max) {
		// Clamps to the range 0 through max, with the upper bound tested first.
		if (this.getMizuTime()+ v > max){
			this.setMizuTime(max);
		} else{
			if(this.getMizuTime()+ v < 0){
				this.setMizuTime(0);
			} else {
				this.setMizuTime(this.getMizuTime() + v);
			}
		}
	}
	
	/**
	 * 経験値追加。<br/>
	 * 経験値上昇でレベルが上がったりする場合はtrue、そうでない場合はfalseを返す。<br/>
	 * レベルが上がった場合は自動的に次の必要経験値の算出を行うので都度呼ぶ必要はない。<br/>
	 * 
	 * @param v 経験値
	 * @return trueでレベルが上がった
	 */
	public boolean gameAddExp(int v) {
		boolean is_level_up = false;
		// At GameNum.MAX_LV_LIMIT experience is not added at all, and false is returned.
		if(this.getLv() < GameNum.MAX_LV_LIMIT){
			// At most one level is gained per call, and any surplus experience is discarded.
			// Example: level 1 (nextExp 2), exp 1, v 5 gives level 2, exp 0 and nextExp 4,
			// returning true.
			if(this.getExp() + v >= this.getNextExp()){
				this.setExp(0);
				this.setLv(this.getLv() + 1);
				calcNextExp();
				is_level_up = true;
			} else {
				this.setExp(this.getExp() + v);
			}
		}

		return is_level_up;
	}
	
	/**
	 * レベルを1上げる。<br/>
	 * 経験値は0になり、次の必要経験値の算出も行う。<br/>
	 * 
	 * @return trueでレベルが上がった
	 */
	public boolean gameAddLv() {
		boolean is_level_up = false;
		// Unlike addLv, this is bounded by GameNum.MAX_LV_LIMIT rather than a caller-given
		// maximum, and it resets exp and recomputes nextExp.
		if(this.getLv() < GameNum.MAX_LV_LIMIT){
			this.setExp(0);
			this.setLv(this.getLv() + 1);
			calcNextExp();
			is_level_up = true;
		}

		return is_level_up;
	}
	
	/**
	 * 次に必要な経験値計算<br/>
	 */
	public void calcNextExp() {
		// Reads the decoded level, so the level must be set before this is called; levels of 1 or
		// below, including 0 and negatives, get 2.
		int p_lv = this.getLv();
		
		// Levels 2–6 come from the fixed table, and levels 7–9 use 3·lv+3, e.g. level 7 gives 24
		// and level 9 gives 30.
		if(p_lv < 10 ){
			if(p_lv <= 1){ this.setNextExp(2); } 
			else if(p_lv == 2) {this.setNextExp(4); } 
			else if(p_lv == 3) {this.setNextExp(7); } 
			else if(p_lv == 4) {this.setNextExp(10); } 
			else if(p_lv == 5) {this.setNextExp(14); } 
			else if(p_lv == 6) {this.setNextExp(18); } 
			else {this.setNextExp( (p_lv*3) + 3); }
		} else if(p_lv < 20 ){
			// Each later band of ten levels raises both the multiplier and the constant. For
			// example, level 10 needs 45 and level 19 needs 81, while level 20 jumps to 8·20+10 =
			// 170.
			this.setNextExp((p_lv*4) + 5);
		} else if(p_lv < 30 ){
			this.setNextExp((p_lv*8) + 10);
		} else if(p_lv < 40 ){
			this.setNextExp((p_lv*12) + 25);
		} else if(p_lv < 50 ){
			this.setNextExp((p_lv*16) + 50);
		} else if(p_lv < 60 ){
			this.setNextExp((p_lv*20) + 75);
		} else if(p_lv < 70 ){
			this.setNextExp((p_lv*25) + 100);
		} else if(p_lv < 80 ){
			this.setNextExp((p_lv*30) + 250);
		} else if(p_lv < 90 ){
			this.setNextExp((p_lv*40) + 500);
		} else {
			// Level 90 and above all use 50·lv+1000, e.g. level 90 gives 5500.
			this.setNextExp((p_lv*50) + 1000);
		}
	}
	
	/**
	 * indexによるデータ受け取り。<br/>
	 * 値の加工なし
	 * 
	 * @param id STATUS_ID_*
	 * @return saltエンコードされたままの値
	 */
	public int forceGetRawData(int id) {
		// Stays 0 for an unknown id, which is the raw value, not the salt, so decoding it gives
		// -salt rather than 0.
		int num = 0;

		switch (id) {
		case STATUS_ID_EXIST:
			num = this.exist;
			break;
		case STATUS_ID_NOWHP:
			num = this.hp;
			break;
		case STATUS_ID_MAXHP:
			num = this.maxHp;
			break;
		case STATUS_ID_LV:
			num = this.lv;
			break;
		case STATUS_ID_ATK:
			num = this.atk;
			break;
		case STATUS_ID_DEF:
			num = this.def;
			break;
		case STATUS_ID_NOWEXP:
			num = this.exp;
			break;
		case STATUS_ID_MAXEXP:
			num = this.nextExp;
			break;
		case STATUS_ID_NOWMP:
			num = this.mp;
			break;
		case STATUS_ID_MAXMP:
			num = this.maxMp;
			break;
		case STATUS_ID_STATE:
			num = this.state;
			break;
		case STATUS_ID_GOLD:
			num = this.gold;
			break;
		case STATUS_ID_MIZUID:
			num = this.mizuId;
			break;
		case STATUS_ID_MIZUTIME:
			num = this.mizuTime;
			break;
		case STATUS_ID_NPC:
			num = this.npcId;
			break;
		case STATUS_ID_TRACK:
			num = this.trackState;
			break;
		case STATUS_ID_SEE:
			num = this.see;
			break;
		case STATUS_ID_TARGETID:
			num = this.targetId;
			break;
		case STATUS_ID_POSX:
			num = this.posX;
			break;
		case STATUS_ID_POSY:
			num = this.posY;
			break;
		case STATUS_ID_TARGETX:
			num = this.posTargetX;
			break;
		case STATUS_ID_TARGETY:
			num = this.posTargetY;
			break;
		case STATUS_ID_BODY:
			num = this.posBody;
			break;
		// For an unknown id, only a log entry is written, and the 0 above is returned.
		default:
			DebugLog.e("*** (StatusData) ERROR ! forceGetThisData id = " + id);
			break;
		}

		return num;
	}
	
	/**
	 * indexによるデータ受け取り。<br/>
	 * salt値のデコード済み
	 * 
	 * @param id STATUS_ID_*
	 * @return デコードされた値
	 */
	public int forceGetRawDecodeData(int id) {
		// Decodes with the current salt. A raw value written under a different salt comes out
		// shifted by the difference between the two salts.
		return decodeSalt( forceGetRawData(id) );
	}
	
	/**
	 * indexによるデータセット。<br/>
	 * salt値でエンコードしてからセットする。
	 * 
	 * @param id STATUS_ID_*
	 * @param num エンコード前の値
	 */
	public void forceSetRawEncodeData(int id, int num) {
		// Encodes through the index path, so the value lands exactly as the matching named setter
		// would store it, except for setLv's level cap, which is bypassed here.
		forceSetRawData(id, encodeSalt(num) );
	}
	
	/**
	 * indexによるデータセット。<br/>
	 * saltエンコードなし。<br/>
	 * 
	 * @param id STATUS_ID_*
	 * @param num そのままセットする値
	 */
	public void forceSetRawData(int id, int num) {
		// Stores num unchanged; callers must pass a value already encoded with this instance's
		// salt, or the getters will read it shifted.
		switch (id) {
		case STATUS_ID_EXIST:
			this.exist = num;
			break;
		case STATUS_ID_NOWHP:
			this.hp = num;
			break;
		case STATUS_ID_MAXHP:
			this.maxHp = num;
			break;
		case STATUS_ID_LV:
			this.lv = num;
			break;
		case STATUS_ID_ATK:
			this.atk = num;
			break;
		case STATUS_ID_DEF:
			this.def = num;
			break;
		case STATUS_ID_NOWEXP:
			this.exp = num;
			break;
		case STATUS_ID_MAXEXP:
			this.nextExp = num;
			break;
		case STATUS_ID_NOWMP:
			this.mp = num;
			break;
		case STATUS_ID_MAXMP:
			this.maxMp = num;
			break;
		case STATUS_ID_STATE:
			this.state = num;
			break;
		case STATUS_ID_GOLD:
			this.gold = num;
			break;
		case STATUS_ID_MIZUID:
			this.mizuId = num;
			break;
		case STATUS_ID_MIZUTIME:
			this.mizuTime = num;
			break;
		case STATUS_ID_NPC:
			this.npcId = num;
			break;
		case STATUS_ID_TRACK:
			this.trackState = num;
			break;
		case STATUS_ID_SEE:
			this.see = num;
			break;
		case STATUS_ID_TARGETID:
			this.targetId = num;
			break;
		case STATUS_ID_POSX:
			this.posX = num;
			break;
		case STATUS_ID_POSY:
			this.posY = num;
			break;
		case STATUS_ID_TARGETX:
			this.posTargetX = num;
			break;
		case STATUS_ID_TARGETY:
			this.posTargetY = num;
			break;
		case STATUS_ID_BODY:
			this.posBody = num;
			break;
		// An unknown id only logs; no field changes.
		default:
			DebugLog.e("*** (StatusData) ERROR ! forceSetThisData id = " + id);
			break;
		}
	}
	
	/**
	 * A plain additive offset; decodeSalt is its exact inverse for every int, since overflow wraps
	 * the same way in both directions.
	 */
	private int encodeSalt(int v){ return salt + v; }
	private int decodeSalt(int v){ return v - salt; }

	/**
	 * 暗号化に使う加算値を返します。
	 * 
	 * @return salt値
	 */
	public int getSalt() {
		return salt;
	}

	/**
	 * Only the salt changes; stored fields keep their encoded values, so every getter afterwards
	 * returns its old value plus (old salt − new salt).
	 */
	public void setSalt(int salt) {
		this.salt = salt;
	}

	public boolean isExist() {
		// Only a decoded 1 counts as existing; any other value, including the reset state of 0,
		// reads as false.
		return decodeSalt(exist) == 1;
	}

	public int getHp() {
		return decodeSalt(hp);
	}

	public int getMaxHp() {
		return decodeSalt(maxHp);
	}

	public int getLv() {
		return decodeSalt(lv);
	}

	public int getAtk() {
		return decodeSalt(atk);
	}

	public int getDef() {
		return decodeSalt(def);
	}

	public int getExp() {
		return decodeSalt(exp);
	}

	public int getNextExp() {
		return decodeSalt(nextExp);
	}
	
	public int getMp() {
		return decodeSalt(mp);
	}

	public int getMaxMp() {
		return decodeSalt(maxMp);
	}
	
	public int getState() {
		return decodeSalt(state);
	}

	public int getGold() {
		return decodeSalt(gold);
	}

	public int getMizuId() {
		return decodeSalt(mizuId);
	}

	public int getMizuTime() {
		return decodeSalt(mizuTime);
	}
	
	public int getNpcId() {
		return decodeSalt(npcId);
	}
	
	public int getTrackState() {
		return decodeSalt(trackState);
	}

	public int getSee() {
		return decodeSalt(see);
	}

	public int getTargetId() {
		return decodeSalt(targetId);
	}
	
	public int getPosX() {
		return decodeSalt(posX);
	}
	
	public int getPosY() {
		return decodeSalt(posY);
	}

	public int getPosTargetX() {
		return decodeSalt(posTargetX);
	}
	
	public int getPosTargetY() {
		return decodeSalt(posTargetY);
	}
	
	public int getPosBody() {
		return decodeSalt(posBody);
	}

	/**
	 * Stores 1 for true and 0 for false, matching the exact-1 test in isExist.
	 */
	public void setExist(boolean ex) {
		if(ex){
			this.exist = encodeSalt(1);
		} else {
			this.exist = encodeSalt(0);
		}
	}

	public void setHp(int hp) {
		this.hp = encodeSalt(hp);
	}

	public void setMaxHp(int max_hp) {
		this.maxHp = encodeSalt(max_hp);
	}

	public void setLv(int lv) {
		// Values above GameNum.MAX_LV_LIMIT are silently ignored, leaving the previous level in
		// place; there is no lower bound.
		if(lv <= GameNum.MAX_LV_LIMIT ){
			this.lv = encodeSalt(lv);
		}
	}
	
	/**
	 * Unlike gameAddLv, this leaves exp and nextExp untouched, and setLv still refuses to pass
	 * GameNum.MAX_LV_LIMIT even if max is higher.
	 */
	public void addLv(int max) {
		if(this.getLv() < max ){
			this.setLv(this.getLv() + 1);
		}
	}

	public void setAtk(int atk) {
		this.atk = encodeSalt(atk);
	}

	public void setDef(int def) {
		this.def = encodeSalt(def);
	}

	public void setExp(int exp) {
		this.exp = encodeSalt(exp);
	}

	public void setNextExp(int next_exp) {
		this.nextExp = encodeSalt(next_exp);
	}
	
	public void setMp(int v) {
		this.mp = encodeSalt(v);
	}

	public void setMaxMp(int v) {
		this.maxMp = encodeSalt(v);
	}

	public void setState(int state) {
		this.state = encodeSalt(state);
	}

	public void setGold(int g) {
		this.gold = encodeSalt(g);
	}

	public void setMizuId(int v) {
		this.mizuId = encodeSalt(v);
	}

	public void setMizuTime(int v) {
		this.mizuTime = encodeSalt(v);
	}
	
	public void setNpcId(int npc_id) {
		this.npcId = encodeSalt(npc_id);
	}
	
	public void setTrackState(int track_state) {
		this.trackState = encodeSalt(track_state);
	}

	public void setSee(int see) {
		this.see = encodeSalt(see);
	}

	public void setTargetId(int target_id) {
		this.targetId = encodeSalt(target_id);
	}
	
	public void setPosX(int pos_x) {
		this.posX = encodeSalt(pos_x);
	}
	
	public void setPosY(int pos_y) {
		this.posY = encodeSalt(pos_y);
	}
	
	/**
	 * Sets both coordinates together, with the same encoding as setPosX and setPosY.
	 */
	public void setPosXY(int pos_x, int pos_y) {
		this.posX = encodeSalt(pos_x);
		this.posY = encodeSalt(pos_y);
	}

	public void setPosTargetX(int pos_target_x) {
		this.posTargetX = encodeSalt(pos_target_x);
	}
	
	public void setPosTargetY(int pos_target_y) {
		this.posTargetY = encodeSalt(pos_target_y);
	}
	
	public void setPosBody(int pos_body) {
		this.posBody = encodeSalt(pos_body);
	}
}
