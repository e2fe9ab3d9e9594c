package jp.normelor.app.popla.base;

import android.view.View;
import javax.microedition.khronos.opengles.GL10;
import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.app.RandomNum;
import jp.normelor.app.engine.lib.game.ScriptEngine;
import jp.normelor.app.engine.lib.game.StaticScript;
import jp.normelor.app.engine.lib.gl.SpriteImage2D;
import jp.normelor.app.popla.data.db.DatabaseItem;
import jp.normelor.app.popla.data.save.GameData;
import jp.normelor.app.popla.data.set.ModelSet;
import jp.normelor.app.popla.data.set.NpcData;

public abstract class Room3DActivity extends RoomBaseActivity implements View.OnClickListener {

    // 各種データ&ゲーム制御クラス群
    public ScriptEngine script = null;


    public ModelSet[] npcModel;
    public NpcData[] dataNpc;

    SpriteImage2D glSprite_o_kusa, glSprite_x_kusa;
    SpriteImage2D glSprite_x_box, glSprite_o_box;
    SpriteImage2D glSprite_obake;

    // *******************************************************
    // *******************************************************
    // アイテム
    // *******************************************************
    // *******************************************************

    // アイテム(床)データを実際に使う
    public void floorItemDirectUse( int index, boolean use_kinoko ) {
        // Both an unloaded save and an out-of-range index return before saveItemHand is read.
        if( GameData.isSaveDataOK() ) {
            if( !GameData.isItemBoxIndex( index ) ) {
                DebugLog.e( "*** Use Floor Item Index Error : " + index );
                return; // 範囲外
            }
        } else {
            DebugLog.e( "*** Use Floor Item Index Error : " + index );
            return; // 範囲外
        }

        boolean use = false;    // アイテムの使用に成功したか？

        // 使用アイテムのデータベース更新
        DatabaseItem.updateData( GameData.saveDataAll.saveItemHand[index].getItemId(), GameData.saveDataAll.saveItemHand[index].getItemSeed() );
        // The switch reads DatabaseItem.itemSeed as it stands after the updateData call above, so
        // that call has to come first.
        switch( DatabaseItem.itemSeed ) {
            case 1: // おいしい肉
                useItemStatusApply( 0, DatabaseItem.status_1_type, DatabaseItem.status_1_power );
                useItemStatusApply( 0, DatabaseItem.status_2_type, DatabaseItem.status_2_power );
                useItemStatusApply( 0, DatabaseItem.status_3_type, DatabaseItem.status_3_power );
                // Only seed 1 sets use. Seeds 2, 3, 4 and 6 start player actions 18, 20, 19 and 21
                // and leave the slot and gold unchanged here.
                use = true;
                break;
            case 2:
                GameData.setCurrentItemId( index );
                GameData.resetAllNpcAction();
                setNpcAction( 0, 18, true );
                break;
            case 3:
                GameData.setCurrentItemId( index );
                GameData.resetAllNpcAction();
                setNpcAction( 0, 20, true );
                break;
            case 4:
                GameData.setCurrentItemId( index );
                GameData.resetAllNpcAction();
                setNpcAction( 0, 19, true );
                break;
            case 6:
                GameData.setCurrentItemId( index );
                GameData.resetAllNpcAction();
                setNpcAction( 0, 21, true );
                break;
            default:
                DebugLog.e( "*** Use Floor Item Seed Error : " + index );
                break;
        }

        // The item is consumed only when use is true. With use_kinoko the whole slot is removed
        // whatever its count. Otherwise one is taken, for example 3 becomes 2, and a count of 1
        // removes the slot and its floor map entry.
        if( use ) {
            if( GameData.saveDataAll.saveItemHand[index].isShopItem() ) {
                // お店の商品なら代金を加算する
                GameData.setGameDataYourGold( GameData.getGameDataYourGold() + DatabaseItem.getShopGoldBuy( index ) );
            }
            if( use_kinoko ) {
                GameData.itemForceDelete( index );
                deleteFloorItemMapIndex( index );
            } else {
                if( GameData.saveDataAll.saveItemHand[index].getItemCountNow() > 1) {
                    GameData.saveDataAll.saveItemHand[index].setItemCountNow( GameData.saveDataAll.saveItemHand[index].getItemCountNow() - 1 );
                } else {
                    GameData.itemForceDelete( index );
                    deleteFloorItemMapIndex( index );
                }
            }
        }
    }

    /**
     * A negative target discards the item without applying any effect, but still consumes one like
     * a normal use.
     */
    public void myItemDirectUse( GL10 gl, int index, int target ) {
        if( GameData.isSaveDataOK() ) {
            if( !GameData.isItemBoxIndex( index ) ) {
                DebugLog.e( "*** Use My Item Index Error : " + index );
                return; // 範囲外
            }
        } else {
            DebugLog.e( "*** Use My Item Index Error : " + index );
            return; // 範囲外
        }

        boolean use = false;    // アイテムの使用に成功したか？

        // 使用アイテムのデータベース更新
        DatabaseItem.updateData( GameData.saveDataAll.saveItemHand[index].getItemId(), GameData.saveDataAll.saveItemHand[index].getItemSeed() );
        DatabaseItem.itemIndex = index;

        if( target < 0 ) {
            use = true; // アイテムの破棄
        } else {
            switch( GameData.saveDataAll.saveItemHand[index].getItemSeed() ) {
                case 1: // おいしい肉
                case 2:
                case 4:
                    useItemStatusApply( 0, DatabaseItem.status_1_type, DatabaseItem.status_1_power );
                    useItemStatusApply( 0, DatabaseItem.status_2_type, DatabaseItem.status_2_power );
                    useItemStatusApply( 0, DatabaseItem.status_3_type, DatabaseItem.status_3_power );
                    use = true;
                    break;
                case 3: // カード
                    useCardApply( gl, index, DatabaseItem.itemId );
                    use = true;
                    break;
                case 6:
                    useNageruApply( target, index, DatabaseItem.itemId );
                    use = true;
                    break;

                default:
                    DebugLog.e( "*** Use My Item Seed Error : " + index );
                    break;
            }
        }

        if( use ) {
            // Seed 7 items leave the hand whole whatever their count. If the removed entry is the
            // equipped one, equip is switched off. If the equipped entry comes after it, its index
            // is moved down. Both checks run before handItemDelete, so they compare against the
            // hand as it was.
            if( GameData.handItemSearch( index ) ) {
                // 装備しているアイテムの個数を１つ減らす or 破棄
                if( GameData.saveDataAll.saveItemHand[index].getItemSeed() != 7 &&
                        GameData.saveDataAll.saveItemHand[index].getItemCountNow() > 1 ) {
                    GameData.saveDataAll.saveItemHand[index].setItemCountNow( GameData.saveDataAll.saveItemHand[index].getItemCountNow() - 1 );
                } else {
                    if( GameData.getNowEquipIndex() == GameData.currentHandItemIndex ) {
                        GameData.setEquipOFF();
                    } else if( GameData.getNowEquipIndex() > GameData.currentHandItemIndex ) {
                        GameData.downEquipIndex( GameData.currentHandItemIndex );
                    }

                    GameData.handItemDelete( GameData.currentHandItemIndex );
                    GameData.saveDataAll.saveItemHand[index].setExist( false );
                }
            } else {
                // 装備していないアイテムの個数を１つ減らす or 破棄
                if( GameData.saveDataAll.saveItemHand[index].getItemCountNow() > 1 ) {
                    GameData.saveDataAll.saveItemHand[index].setItemCountNow( GameData.saveDataAll.saveItemHand[index].getItemCountNow() - 1 );
                } else {
                    GameData.itemForceDelete( index );
                    deleteFloorItemMapIndex( index );
                }
            }
            // The inventory is refreshed after every consumed use, including discards.
            updateItemInventory();
        }
    }

    // 天使／悪魔が引いたカードの数値を返す
    // 一の位が効果、アイテムID 6 の場合は百の位に追加効果が入る
    public int useTensiAkuma() {
        int ret = 0;    // 戻り値の行動

        // shopNpcId > 0 is checked before dataNpc is indexed with it. This path returns 0 and
        // skips the item 6 block, since that block needs ret > 0.
        if( GameData.isDoroboNow() && GameData.shopNpcId > 0 && dataNpc[GameData.shopNpcId].isExist() ) {

            ret = 0;    // 何もしない

        } else {

            // お店のある場所で、店員がいればたまに花／お金の効果
            if( isShopArea( dataNpc[0].getPosX(), dataNpc[0].getPosY() ) && // お店のある場所、
                (GameData.shopNpcId > 0 &&  dataNpc[GameData.shopNpcId].isExist()) &&
                RandomNum.get(3) == 1  ) {
                if( GameData.getFlowerX() > GameData.getFlowerO() ) {
                    ret = 1;
                } else if( GameData.getGameDataYourGold() > 0 ) {
                    ret = 2;
                }
            }

            if( RandomNum.get(2) == 1 && ret == 0 ) {

                // Integer halving. With max HP 25 the threshold is 12, so HP 11 qualifies and HP
                // 12 does not.
                if( GameData.getNpcStatus( 0, 1 ) < (GameData.getNpcStatus( 0, 2 ) / 2) ) {   // HPが半分以下
                    ret = 6;    // HP回復
                } else if( GameData.getNpcStatus( 0, 8 ) < (GameData.getNpcStatus( 0, 9 ) / 2) ) {   // MPが半分以下
                    ret = 7;    // MP回復
                } else if( GameData.getGameDataMyGold() < 1000 ) {  // お金が少ない
                    ret = 8;    // お金追加
                } else if( GameData.getNpcStatus( 0, 3 ) < 99 ) {  // レベルが最大でない

                    // さらに抽選に当たった時だけ
                    if( RandomNum.get(3) == 1 ) {
                        ret = 9;    // レベルアップ
                    }

                }
            }

            if( ret == 0 && nearMonsterCount( dataNpc[0].getPosX(), dataNpc[0].getPosY(), 3 ) > 0 ) {    // すぐ近くに敵が１匹以上いる
                if( RandomNum.get(4) == 1 ) {
                    ret = 5;
                } else {
                    if( GameData.getNpcStatus( 0, 1 ) < (GameData.getNpcStatus( 0, 2 ) / 2) ) {   // HPが半分以下
                        ret = 3;
                    } else {
                        ret = 4;
                    }
                }
            }

            // 何も決まらなかった場合
            if( ret == 0 ) {
                ret = 8;
            }

        }

        // アイテムID 6 なら追加効果を抽選して百の位に加算
        if( DatabaseItem.itemId == 6 && ret > 0 ) {

            boolean bad = false;    // 追加効果決定済みか？

            if( !bad && RandomNum.get(4) == 1 &&
                    GameData.getNpcStatus( 0, 3 ) > 2 ) {   // レベルが３以上なら
                ret += 100;
                bad = true;
            }

            if( !bad && RandomNum.get(2) == 1 && (
                        GameData.getNpcStatus( 0, 1 ) > 10 ||
                        GameData.getNpcStatus( 0, 8 ) > 10
                    ) ) {   // HPかMPが10より大きいなら
                ret += 200;
                bad = true;
            }

            if( !bad && RandomNum.get(4) == 1 && GameData.getFloorItemCountNotStore() >= 3  ) {   // 床のアイテムが３つ以上なら
                ret += 300;
                bad = true;
            }

            if( !bad && RandomNum.get(2) == 1 && floorMonsterCount() >= 3  ) {   // 床に敵が３匹以上いるなら
                ret += 400;
                bad = true;
            }

            // getNowEquipIndex is checked for >= 0 before it indexes saveItemHand.
            if( !bad && RandomNum.get(2) == 1 && ( GameData.getNowEquipIndex() >= 0 && GameData.saveDataAll.saveItemHand[GameData.getNowEquipIndex()].getEquipSkill() > 1 ) ) {
                ret += 500;
                bad = true;
            }

            if( !bad ) {   // どれにも当たらなかった時
                ret += 600;
            }

        }

        return ret;
    }

    // ターゲット指定して使う
    public void useNageruApply( int target, int index, int itemId ) {
        script.setSelectId( 1 );
    }

    // カードを使う
    public void useCardApply( GL10 gl, int index, int itemId ) {
        // Select id starts at 1. Each branch where the card does nothing resets it to 0, so any
        // new failing path must set 0 itself.
        script.setSelectId( 1 );

        switch( itemId ) { // カードの種類へ

            case 1: // のうりょくカード
                if( StaticScript.itemPow == 1 ) {
                    npcStatusAdd( 0, 4, 1, 1, 99 ); // 命中値
                } else if( StaticScript.itemPow == 2 ) {
                    npcStatusAdd( 0, 5, 1, 1, 99 ); // 回避値
                } else if( StaticScript.itemPow == 3 ) {
                    npcStatusAdd( 0, 2, 1, 1, 999 ); // HPMAX
                } else if( StaticScript.itemPow == 4 ) {
                    npcStatusAdd( 0, 9, 1, 1, 999 ); // MPMAX
                } else {
                    npcStatusAdd( 0, 3, 1, 1, 99 ); // レベル
                    GameData.npcResetLvStatus( 0 );
                    GameData.addNowEquipLv( 1 );
                    updateItemInventory();  // 持ち物更新

                }
                break;

            case 2: // 混乱カード
                // ギャラリーＮＰＣ全員のアクション：メンタルが動き出す
                for( int i=1; i<8; i++ ) {
                    if ( dataNpc[i].isExist() ) {
                        // Only NPCs whose getAiEye is above 0 are affected.
                        if ( dataNpc[i].getAiEye( ) > 0 ) { // 目が見えてるものは
                            dataNpc[i].emotion.setEmotion( 11, 50 ); // 困惑状態へ
                        }
                    }
                }
                break;

            case 3: // 魅惑カード
                // ギャラリーＮＰＣ全員のアクション：メンタルが動き出す
                for( int i=1; i<8; i++ ) {
                    if ( dataNpc[i].isExist() ) {
                        if ( dataNpc[i].getAiEye( ) > 0 ) { // 目が見えてるものは
                            dataNpc[i].emotion.setEmotion( 7, 50 ); // 魅惑状態へ
                        }
                    }
                }
                break;

            case 4: // 睡眠カード
                // ギャラリーＮＰＣ全員のアクション：メンタルが動き出す
                for( int i=1; i<8; i++ ) {
                    if ( dataNpc[i].isExist() ) {
                        if ( dataNpc[i].getAiEye( ) > 0 ) { // 目が見えてるものは
                            dataNpc[i].emotion.setEmotion( 3, 50 ); // 睡眠状態へ
                        }
                    }
                }
                break;

            case 5:
                // オブジェクトのテクスチャを切り替えて正体を表示する
                for( int i=1; i<8; i++ ) {

                    // The npc id picks the sprite: 3 and 4 use the box sprites at 64x64, while 30,
                    // 31/32 and 41 use 128x128 sprites.
                    if( dataNpc[i].isExist() ) {
                        if( dataNpc[i].getNpcId() == 3 ) {
                            npcModel[i].models[0].resetTextureId( gl, glSprite_o_box.getTextureId(), 64, 64 );
                        }
                        if( dataNpc[i].getNpcId() == 4 ) {
                            npcModel[i].models[0].resetTextureId( gl, glSprite_x_box.getTextureId(), 64, 64 );
                        }
                        if( dataNpc[i].getNpcId() == 30  ) {
                            npcModel[i].models[0].resetTextureId( gl, glSprite_o_kusa.getTextureId(), 128, 128 );
                        }
                        if( dataNpc[i].getNpcId() == 31  ||
                            dataNpc[i].getNpcId() == 32 ) {
                            npcModel[i].models[0].resetTextureId( gl, glSprite_x_kusa.getTextureId(), 128, 128 );
                        }
                        if( dataNpc[i].getNpcId() == 41  ) {
                            npcModel[i].models[0].resetTextureId( gl, glSprite_obake.getTextureId(), 128, 128 );
                        }
                    }
                }

                // 手持ちでない seed 1 のアイテムの表示を性能に応じて切り替える
                for( int n=0; n<34; n++ ) {
                    if( GameData.saveDataAll.saveItemHand[n].isExist() ) {
                        if( !GameData.saveDataAll.saveItemHand[n].isMyItem() ) {// 手札でなければ対象
                            if( GameData.saveDataAll.saveItemHand[n].getItemSeed() == 1 ) {
                                // ステータス変更処理
                                DatabaseItem.updateData( GameData.saveDataAll.saveItemHand[n].getItemId(), GameData.saveDataAll.saveItemHand[n].getItemSeed() );
                                if( DatabaseItem.status_2_power < 0 ) {
                                    if( DatabaseItem.status_2_power < -30 ) {

                                        GameData.saveDataAll.saveItemHand[n].setEquipInCnt( 14 );
                                    } else {
                                        GameData.saveDataAll.saveItemHand[n].setEquipInCnt( 13 );
                                    }
                                } else {
                                    GameData.saveDataAll.saveItemHand[n].setEquipInCnt( 12 );
                                }
                            }
                        }
                    }
                }

                break;

            // There is no break here, so case 6 applies its hundreds-digit effect and then runs
            // case 7's ones-digit code. For example, 206 first sets HP and MP to 1, then refills
            // HP to its maximum.
            case 6: // 追加効果（百の位）を適用した後、一の位の効果へ続く
                int pow_x = StaticScript.itemPow / 100;

                if( pow_x == 1 ) {
                    // Halves the level with integer division. Level 7 adds -3 and becomes 4, and
                    // min 1 keeps the level at 1 or more.
                    npcStatusAdd( 0, 3, GameData.getNpcStatus( 0, 3 ) / 2 * -1, 1, 99 );
                    GameData.npcResetLvStatus( 0 );
                    GameData.addNowEquipLv( GameData.getNpcStatus( 0, 3 ) / 2 * -1 );
                    updateItemInventory();  // 持ち物更新
                }
                if( pow_x == 2 ) {
                    GameData.statusSetNowHp( 0, 1 );
                    GameData.statusSetNowMp( 0, 1 );
                }
                if( pow_x == 3 ) {
                    GameData.changeFloorItemKinoko( 1 );
                }
                if( pow_x == 4 ) {
                    for( int n=1; n<8; n++ ) {    // 全ＮＰＣのレベルを自分のレベル＋１５分上げる
                        if( dataNpc[n].isExist() ) {
                            // Each other NPC gains the player's level plus 15, capped at 99. With
                            // the player at level 90, another NPC at 10 would reach 115 and is
                            // held at 99.
                            npcStatusAdd( n, 3, GameData.getNpcStatus( 0, 3 ) + 15, 1, 99 );
                            GameData.npcResetLvStatus( n );
                        }
                    }
                }
                if( pow_x == 5 ) {
                    GameData.setNowEquipSkillId( 0 );   // 装備のスキルを消し去る
                }
                if( pow_x == 6 ) {
                    GameData.setGameDataYourGold( GameData.getGameDataYourGold() + 1000 ); // おかね１０００追加
                }

            case 7:
                // Only the ones digit counts here. For example, 206 gives 6.
                int pow_o = StaticScript.itemPow % 10;

                if( pow_o == 1 ) {  // 花の交換
                    GameData.setFlowerO( GameData.getFlowerX() );
                }
                if( pow_o == 2 ) {
                    // Gold is cleared before the shop items become the player's.
                    GameData.setGameDataYourGold( 0 );
                    GameData.shopItemIsMyItem();    // お店の商品すべて所持
                }
                if( pow_o == 3 ) {  // 睡眠状態へ
                    for( int i=1; i<8; i++ ) {
                        if( dataNpc[i].isExist() ) {
                            dataNpc[i].emotion.setEmotion( 3, 15 );
                        }
                    }
                }
                if( pow_o == 4 ) {  // 魅惑状態へ
                    for( int i=1; i<8; i++ ) {
                        if( dataNpc[i].isExist() ) {
                            dataNpc[i].emotion.setEmotion( 7, 20 );
                        }
                    }
                }
                if( pow_o == 5 ) {
                     for( int i=1; i<8; i++ ) {
                        if( dataNpc[i].isExist() ) {
                            dataNpc[i].emotion.setEmotion( 10, 10 );
                        }
                    }
                }
                if( pow_o == 6 ) {  // HPフル
                    GameData.setNpcStatus( 0, 1, GameData.getNpcStatus( 0, 2 ) );
                }
                if( pow_o == 7 ) {  // MPフル
                    GameData.setNpcStatus( 0, 8, GameData.getNpcStatus( 0, 9 ) );
                }
                if( pow_o == 8 ) {
                    GameData.setGameDataMyGold( GameData.getGameDataMyGold() + 1000 ); // おかね１０００追加
                }
                if( pow_o == 9 ) {
                    npcStatusAdd( 0, 3, 1, 1, 99 ); // レベル
                    GameData.npcResetLvStatus( 0 );
                    GameData.addNowEquipLv( 1 );
                    updateItemInventory();  // 持ち物更新
                }

                break;


            case 8: // ふくかカード
                if( GameData.getNowEquipIndex() >= 0 && GameData.handItemCheck( GameData.getNowEquipIndex() ) ) {
                    GameData.addNowEquipLv( RandomNum.get(3) + 1 );
                    updateItemInventory();  // 持ち物更新
                } else {
                    script.setSelectId( 0 );    // 装備品がなければ不発
                }
                break;

            case 9: // へんかんカード
                DebugLog.e( "Now Equip Id = " + GameData.getNowEquipIndex() );

                if( GameData.getNowEquipIndex() >= 0 && GameData.handItemCheck( GameData.getNowEquipIndex() ) ) {

                    int random_seed = RandomNum.get(5) + 2;
                    int random_id = useChangeCardId( random_seed );

                    // Equip is switched off before the new item is placed at the current index.
                    GameData.setEquipOFF(); // 装備解除
                    GameData.setFloorItem( GameData.getCurrentIndex(), 0, 0, random_id, random_seed, 1, true, false, true );

                    updateItemInventory();  // 持ち物更新
                } else {
                    script.setSelectId( 0 );    // 装備品がなければ不発
                }
                break;

            case 10: // オートこうせいカード
                if( GameData.ringAutoGousei() ) {
                    updateItemInventory();  // 持ち物更新
                } else {
                    script.setSelectId( 0 );
                }
                break;

            case 11: // オートしゅくふくカード
                if( GameData.ringAutoSyukuhuku() ) {
                    updateItemInventory();  // 持ち物更新
                } else {
                    script.setSelectId( 0 );
                }
                break;

            default:
                // エラー
                DebugLog.e( "*** Card ID Error : " + itemId );
                break;
        }
    }

    // 変換後のアイテムIDを返す
    public int useChangeCardId( int seed ) {
        // ret is drawn before the switch, so every seed except 8 returns the random id, including
        // seeds that only log.
        int ret = RandomNum.get(10) + 1;
        switch( seed ) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
                break;
            case 8:
                ret = 1;
                break;
            default:
                DebugLog.e( "*** useChangeCardId Seed Error : " + seed );
                break;
        }
        return ret;
    }

    // アイテムの使用の結果
    public void useItemStatusApply( int id, int use_seed, int use_power ) {
        if( use_seed == 0 ) {   // SEED=0は何もしない
            return;
        }

        switch( use_seed ) {

            case 1:     // HP増やす
                // HP and MP may drop to 0 and are capped at statuses 2 and 9. Other stats floor at
                // 1.
                npcStatusAdd( id, use_seed, use_power, 0, GameData.getNpcStatus( id, 2 ) );
                break;
            case 2:     // HP最大値
            case 9:     // MP最大値
                npcStatusAdd( id, use_seed, use_power, 1, 999 );
                break;

            case 3: // レベル
                npcStatusAdd( id, use_seed, use_power, 1, 99 );
                GameData.npcResetLvStatus( id );
                GameData.addNowEquipLv( use_power );
                updateItemInventory();
                break;

            case 4: // 命中値
            case 5: // 回避値
                npcStatusAdd( id, use_seed, use_power, 1, 99 );
                break;

            case 8: // MP増やす
                npcStatusAdd( id, use_seed, use_power, 0, GameData.getNpcStatus( id, 9 ) );
                break;

            case 10:
                // 感情値を変異させる
                if( use_power < 0 ) {
                    // A negative power clears only that emotion id. For example, -7 clears emotion
                    // 7 and leaves any other emotion in place.
                    npcEmotionHeal( id, use_power * -1 );
                } else {
                    npcEmotionApply( id, use_power );
                }
                break;

            case 11:
                npcStatusAdd( id, use_seed, use_power, 1, 99999 );
                break;

            case 12: // 異常値
            case 13: // 異常値
                // Statuses 12 and 13 are set directly, with no clamp.
                GameData.setNpcStatus( id, use_seed, use_power );
                break;

            default:
                DebugLog.e( "*** Item Use Status Error : " + use_seed );
                break;

        }
    }

    // ステータスを加算し、最小／最大値に収める
    public void npcStatusAdd( int id, int seed, int pow, int min, int max ) {
        // The max clamp runs before the min clamp, so if min exceeds max, min wins. For example,
        // 95 + 10 with max 99 gives 99, and 150 - 200 with min 1 gives 1.
        GameData.setNpcStatus( id, seed, GameData.getNpcStatus( id, seed ) + pow );
        if( GameData.getNpcStatus( id, seed ) > max ) {
            GameData.setNpcStatus( id, seed, max );
        }
        if( GameData.getNpcStatus( id, seed ) < min ) {
            GameData.setNpcStatus( id, seed, min );
        }
    }

    // 感情値をプラスする
    public void npcEmotionApply( int npcid, int emotionId ) {
        // Applying the emotion the NPC already has is ignored, so its duration is not renewed.
        if( dataNpc[npcid].emotion.getEmotionId() == emotionId ) {
            DebugLog.e( "npcEmotionApply(Npc[" + npcid + "]) Already Emotion Id = " + emotionId + " !" );
            return;
        }
        if( emotionId == 0 ) {
            dataNpc[npcid].emotion.resetEmotionId();
        } else {
            // Leaving emotion 7 removes that NPC's current action first.
            if( dataNpc[npcid].emotion.getEmotionId() == 7 ) {   // 今発情中ならアクション中止
                GameData.removeThisNpcAction( npcid );
            }

            // Duration depends on the emotion. For 11, HP 40 gives 20 + RandomNum.get(30) + 5.
            if( emotionId == 11 ) {
                // 混乱：HPの半分に乱数を加えた長さ
                dataNpc[npcid].setEmotion( emotionId, GameData.getNpcStatus( npcid, 1 ) / 2 + RandomNum.get(30) + 5 );
            } else if( emotionId == 1 ) {
                dataNpc[npcid].setEmotion( emotionId, RandomNum.get(50) + 50 );
            } else if( emotionId == 7 ) {
                dataNpc[npcid].setEmotion( emotionId, RandomNum.get(10) + 10 );
            } else {
                dataNpc[npcid].setEmotion( emotionId, RandomNum.get(10) + 5);
            }
        }
    }

    // 感情値を解除する
    public void npcEmotionHeal( int npcid, int emotionId ) {
        // Does nothing unless the current emotion matches.
        if( dataNpc[npcid].emotion.getEmotionId() == emotionId ){
            dataNpc[npcid].emotion.resetEmotionId();
        }
    }


    /**
     * Counts npc id 30 across all 8 entries, including index 0.
     */
    public int floorFlowerCount() {
        int cnt = 0;
        for( int n=0; n<8; n++ ) {
            if( dataNpc[n].isExist() ) {
                if( dataNpc[n].getNpcId() == 30 ) {
                    cnt ++;
                }
            }
        }
        return cnt;
    }


}
