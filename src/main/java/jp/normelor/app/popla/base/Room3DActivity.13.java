package jp.normelor.app.popla.base;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.app.SoundManager;
import jp.normelor.app.engine.lib.app.StaticFunc;
import jp.normelor.app.engine.lib.app.TextManager;
import jp.normelor.app.engine.lib.game.StaticScript;
import jp.normelor.app.popla.alice.R;
import jp.normelor.app.popla.data.db.DatabaseItem;
import jp.normelor.app.popla.data.save.GameData;
import jp.normelor.app.popla.data.set.NpcData;

public abstract class Room3DActivity extends RoomBaseActivity implements View.OnClickListener {
	// NPCデータ (0番が主人公)
	public NpcData[] dataNpc;
	
	/** インベントリのアイテムでのダイアログセット */
	public void openItemDialog(final int item_index, final int item_id, final int item_seed, final int nowCtrlMode) {
		// nowCtrlMode 0 is the loading state: play sound 8 and show nothing. 1 is the normal
		// control mode. Any other non-zero value still opens the dialog, but only as a read-only
		// view with a single close button.
		if(nowCtrlMode==0){
			DebugLog.e("* USER KEY DISABLED ! LOADING WAIT !!");
			SoundManager.sePlay(8);
			return;
		}
		if(StaticFunc.getFatalError()) {
			DebugLog.e("openItemDialog("+item_index+") : Now Fatal error !");
			return;
		}
		
		// All view inflation and the Dialog are built inside runOnUiThread, because Android views
		// may only be created and touched on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String txt;
        		int atk,def;
        		// This runs before the equip branch below reads GameData.currentHandItemIndex for
        		// this item.
        		GameData.handItemSearch(item_index);
        		// The floor item under the hero is looked up in the same saveItemHand array as
        		// hand items. A value of -1 means nothing is there and "put" is a plain drop.
        		GameData.changeItemId = getFloorItemMapThis(dataNpc[0].getPosX(), dataNpc[0].getPosY());
            	// A floor item with seed 1 cannot be discarded. changeItemId is reset to -1 so the
            	// dialog offers "put" instead of "exchange", and putItem then refuses because the
            	// tile is occupied.
            	if(GameData.changeItemId>=0){
            		if(GameData.saveDataAll.saveItemHand[GameData.changeItemId].getItemSeed()==1) {
            			// 捨てられないアイテムが落ちていたら、交換に対処できない。
            			GameData.changeItemId = -1;
            		}
            	} 
            	
            	// DatabaseItem holds shared static state. putItem overwrites it later, so every
            	// field the dialog needs is read here, before any button can be clicked.
            	DatabaseItem.updateData(item_id,item_seed);
        		DatabaseItem.itemIndex = item_index;
        		
        		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE); 
    			View layout = inflater.inflate(R.layout.layout_item_dialog,(ViewGroup)findViewById(R.id.item_dialog_layout)); 
        		
    			ImageView itemImage = (ImageView)layout.findViewById(R.id.item_image); 
    			TextView itemName = (TextView)layout.findViewById(R.id.item_name);
    			TextView txtMemo1 = (TextView)layout.findViewById(R.id.item_memo1);
    			TextView txtMemo2 = (TextView)layout.findViewById(R.id.item_memo2);
    			TextView txtMemo3 = (TextView)layout.findViewById(R.id.item_memo3);
    			TextView txtMemoEnd = (TextView)layout.findViewById(R.id.item_endmemo);
    			
    			itemName.setTextColor(0xFFFFFFFF);
    			
    	     	itemImage.setImageResource(DatabaseItem.itemImage);
    			itemName.setText(DatabaseItem.itemName);
    			
    			txt = DatabaseItem.itemText;
    			// "</>" in item text is the line-break marker.
    			if(txt.indexOf("</>")>=0) txt = txt.replace("</>", "\n");
    			txtMemo1.setText(txt);
    			SoundManager.sePlay(6);

    			final Dialog d = new Dialog(Room3DActivity.this, R.style.Theme_MyDialog);
    			Button btn1 = (Button)layout.findViewById(R.id.dc_select3_btn1);
    			Button btn2 = (Button)layout.findViewById(R.id.dc_select3_btn2);
    			Button btn3 = (Button)layout.findViewById(R.id.dc_select3_btn3);
    			
    			// フォントの変更
				if(TextManager.textTypeFace != null) {
					itemName.setTypeface(TextManager.textTypeFace);
					txtMemo1.setTypeface(TextManager.textTypeFace);
					txtMemo2.setTypeface(TextManager.textTypeFace);
					txtMemo3.setTypeface(TextManager.textTypeFace);
					txtMemoEnd.setTypeface(TextManager.textTypeFace);
					btn1.setTypeface(TextManager.textTypeFace);
					btn2.setTypeface(TextManager.textTypeFace);
					btn3.setTypeface(TextManager.textTypeFace);
				}
				
    			// All three buttons start hidden and each type re-shows the ones it uses. An
    			// unknown type only logs, leaving every button hidden.
    			btn1.setVisibility(View.INVISIBLE);
    			btn2.setVisibility(View.INVISIBLE);
    			btn3.setVisibility(View.INVISIBLE);

    			// Shop items that have not been paid for show their price. Other items collapse
    			// the end line so it takes no space.
    			if(GameData.saveDataAll.saveItemHand[item_index].isShopItem()){
    				txtMemoEnd.setText("値札："+DatabaseItem.getShopGoldBuy(item_index)+"G");
    				txtMemoEnd.setVisibility(View.VISIBLE);
    			} else {
    				txtMemoEnd.setText("");
    				txtMemoEnd.setVisibility(View.GONE);
    			}
    			
    			switch(DatabaseItem.itemType) {
    			case 2:
    				btn1.setVisibility(View.VISIBLE);
    				btn2.setVisibility(View.VISIBLE);
    				btn3.setVisibility(View.VISIBLE);
    				txtMemo2.setText(StaticScript.getScriptItemBaseText(item_index));
    				// ステータスカード用
    				if(DatabaseItem.itemSeed==3 && DatabaseItem.itemId==1) {
    					txtMemo3.setText(StaticScript.getScriptItemStatusCard(dataNpc[0].emotion.getEmotionId()));
    					txtMemo3.setVisibility(View.VISIBLE);
    				} else txtMemo3.setVisibility(View.GONE);
    				
    				// Outside control mode, btn2 becomes the only visible button and just closes
    				// the dialog. btn1 and btn3 are removed.
    				if(nowCtrlMode!=1) {
    					// 操作モード以外では使用不可
    					btn1.setVisibility(View.GONE);
    					btn2.setVisibility(View.VISIBLE);
    					btn3.setVisibility(View.GONE);
    					txtMemoEnd.setVisibility(View.VISIBLE);
    					txtMemoEnd.setText("今はアイテムを使用できません。");
    					btn2.setText("閉じる");
    					btn2.setOnClickListener(new OnClickListener() {
    						public void onClick(View v){
    							d.dismiss();
    						}
    					});
    				}
    				else {
    					// Seed picks the action: 2 or below eats (action 18), 4 uses (19), 3 uses
    					// (20). Any other seed gets the label but no listener.
    					if(DatabaseItem.itemSeed<=2){
    						btn1.setText("食べる");
    						btn1.setOnClickListener(new OnClickListener() {
    							public void onClick(View v){
    								// Ownership is checked again at click time. The item may have
    								// been put or exchanged since the dialog opened, and then the
    								// click only closes the dialog.
    								if(GameData.isMyItemThisId(item_index)) {
    									// 使用時の処理
    									GameData.setCurrentItemId(item_index);
    									GameData.resetAllNpcAction();
    									setNpcAction(0,18,true); //食べる
    								}
    								d.dismiss();
    							}
    						});
    	    			} else if(DatabaseItem.itemSeed==4) {
    	    				btn1.setText("使う");
    						btn1.setOnClickListener(new OnClickListener() {
    							public void onClick(View v){
    								if(GameData.isMyItemThisId(item_index)) {
    									GameData.setCurrentItemId(item_index);
    									// 使用時の処理
    									GameData.resetAllNpcAction();
    									setNpcAction(0,19,true); //使う
    								}
    								d.dismiss();
    							}
    						});
    	    			} else if(DatabaseItem.itemSeed==3) {
    	    				btn1.setText("使う");
    						btn1.setOnClickListener(new OnClickListener() {
    							public void onClick(View v){
    								if(GameData.isMyItemThisId(item_index)) {
    									GameData.setCurrentItemId(item_index);
    									// 使用時の処理
    									GameData.resetAllNpcAction();
    									setNpcAction(0,20,true); //使う
    								}
    								d.dismiss();
    							}
    						});
    	    			} else btn1.setText("使う");
    					
    					// The button label comes from changeItemId as it was when the dialog
    					// opened. putItem reads GameData.changeItemId again when clicked.
    					if(GameData.changeItemId>=0){
    						btn2.setText("交換");
        				} else btn2.setText("置く");
    					btn2.setOnClickListener(new OnClickListener() {
    						public void onClick(View v){
    							// The hand list is refreshed only when putItem reports that
    							// something was actually placed.
    							if(putItem(item_index)){
    								// アイテムを置いたのでアイテムリスト更新
									updatePlayerItemList();
    							}
    							d.dismiss();
    						}
    					});
    		    		btn3.setText("閉じる");
    		    		btn3.setOnClickListener(new OnClickListener() {
    		    			public void onClick(View v){
    		    				d.dismiss();
    		    			}
    		    		});
    				}
    				break;
    			// Type 3 has no put/exchange button. Only use and close are offered.
    			case 3:
    				btn1.setVisibility(View.VISIBLE);
    				btn2.setVisibility(View.GONE);
    				btn3.setVisibility(View.VISIBLE);
    				txtMemo2.setText(StaticScript.getScriptItemBaseText(item_index));
    				txtMemo3.setVisibility(View.GONE);
    				
    				if(nowCtrlMode!=1) {
    					// 操作モード以外では使用不可
    					btn1.setVisibility(View.GONE);
    					btn2.setVisibility(View.VISIBLE);
    					btn3.setVisibility(View.GONE);
    					txtMemoEnd.setVisibility(View.VISIBLE);
    					txtMemoEnd.setText("今はアイテムを使用できません。");
    					btn2.setText("閉じる");
    					btn2.setOnClickListener(new OnClickListener() {
    						public void onClick(View v){
    							d.dismiss();
    						}
    					});
    				}
    				else {
	    				if(DatabaseItem.itemSeed<=2){
	    					btn1.setText("食べる");
	    					btn1.setOnClickListener(new OnClickListener() {
	    						public void onClick(View v){
	    							if(GameData.isMyItemThisId(item_index)) {
	    								GameData.setCurrentItemId(item_index);
	    								// 使用時の処理
	    								GameData.resetAllNpcAction();
	    								setNpcAction(0,18,true); //食べる
	    							}
	    							d.dismiss();
	    						}
	    					});
	    				} else if(DatabaseItem.itemSeed==4) {
	    					btn1.setText("使う");
	    					btn1.setOnClickListener(new OnClickListener() {
	    						public void onClick(View v){
	    							if(GameData.isMyItemThisId(item_index)) {
	    								GameData.setCurrentItemId(item_index);
	    								// 使用時の処理
	    								GameData.resetAllNpcAction();
	    								setNpcAction(0,19,true); //使う
	    							}
	    							d.dismiss();
	    						}
	    					});
	    				} else if(DatabaseItem.itemSeed==3) {
	    					btn1.setText("使う");
	    					btn1.setOnClickListener(new OnClickListener() {
	    						public void onClick(View v){
	    							if(GameData.isMyItemThisId(item_index)) {
	    								GameData.setCurrentItemId(item_index);
	    								// 使用時の処理
	    								GameData.resetAllNpcAction();
	    								setNpcAction(0,20,true); //使う
	    							}
	    							d.dismiss();
	    						}
	    					});
	    				} else btn1.setText("使う");
	    				
	    	    		btn3.setText("閉じる");
	    	    		btn3.setOnClickListener(new OnClickListener() {
	    	    			public void onClick(View v){
	    	    				d.dismiss();
	    	    			}
	    	    		});
    				}
    				break;
    			case 4:
    				btn1.setVisibility(View.VISIBLE);
    				btn2.setVisibility(View.VISIBLE);
    				btn3.setVisibility(View.VISIBLE);
    				atk = DatabaseItem.atk;
	        		def = DatabaseItem.def;
	        		// Upgrade bonus uses integer division. Example: plus 7, LvUpAtk 3, LvUpAtkPow
	        		// 2 gives 7/3 = 2, times 2 = +4 atk. The >0 guard avoids dividing by zero.
	        		if(DatabaseItem.LvUpAtk>0) {
	        			atk += GameData.saveDataAll.saveItemHand[item_index].getPlus() /DatabaseItem.LvUpAtk * DatabaseItem.LvUpAtkPow;
	        		}
	        		if(DatabaseItem.LvUpDef>0) {
	        			def += GameData.saveDataAll.saveItemHand[item_index].getPlus() /DatabaseItem.LvUpDef * DatabaseItem.LvUpDefPow;
	        		}
	        		txtMemo2.setText(StaticScript.getScriptItemBaseTextEquip(item_index, atk, def));
	        		txtMemo3.setText(StaticScript.getScriptItemEquipExplain(item_index, GameData.saveDataAll.saveItemHand[item_index].getEquipSkill()));

    				if(nowCtrlMode!=1) {
    					// 操作モード以外では使用不可
    					btn1.setVisibility(View.GONE);
    					btn2.setVisibility(View.VISIBLE);
    					btn3.setVisibility(View.GONE);
    					txtMemoEnd.setVisibility(View.VISIBLE);
    					txtMemoEnd.setText("今はアイテムを使用できません。");
    					btn2.setText("閉じる");
    					btn2.setOnClickListener(new OnClickListener() {
    						public void onClick(View v){
    							d.dismiss();
    						}
    					});
	    			}
	    			else {
    					// The label reads "unequip" when this slot is the one currently equipped.
    					if(GameData.currentHandItemIndex==GameData.getNowEquipIndex()) {
    						btn1.setText("解除");
    					} else {
    						btn1.setText("装備");
    					}
    					btn1.setOnClickListener(new OnClickListener() {
    						public void onClick(View v){
    							if(GameData.isMyItemThisId(item_index)) {
    								// The slot passed is GameData.currentHandItemIndex, not
    								// item_index.
    								equipItem( GameData.currentHandItemIndex, item_id, item_seed );
    							}
    							d.dismiss();
    						}
    					});
	    	    		if(GameData.changeItemId>=0){
			    			btn2.setText("交換");
			    		} else btn2.setText("置く");
	    	    		btn2.setOnClickListener(new OnClickListener() {
	    					public void onClick(View v){
	    						if(putItem(item_index)){
	    							// アイテムを置いたのでアイテムリスト更新
									updatePlayerItemList();
	    						}
	    						d.dismiss();
	    					}
	    				});
	    	    		btn3.setText("閉じる");
	    	    		btn3.setOnClickListener(new OnClickListener() {
	    	    			public void onClick(View v){
	    	    				d.dismiss();
	    	    			}
	    	    		});
	    			}
    				break;
    				
    			case 5:
    				btn1.setVisibility(View.VISIBLE);
    				btn2.setVisibility(View.VISIBLE);
    				btn3.setVisibility(View.VISIBLE);
    				txtMemo2.setText(StaticScript.getScriptItemBaseText(item_index));
    				txtMemo3.setVisibility(View.GONE);
    				
    				if(nowCtrlMode!=1) {
    					// 操作モード以外では使用不可
    					btn1.setVisibility(View.GONE);
    					btn2.setVisibility(View.VISIBLE);
    					btn3.setVisibility(View.GONE);
    					txtMemoEnd.setVisibility(View.VISIBLE);
    					txtMemoEnd.setText("今はアイテムを使用できません。");
    					btn2.setText("閉じる");
    					btn2.setOnClickListener(new OnClickListener() {
    						public void onClick(View v){
    							d.dismiss();
    						}
    					});
    				}
    				else {
	    					btn1.setText("投げる");
	    					btn1.setOnClickListener(new OnClickListener() {
	    						public void onClick(View v){
	    							if(GameData.isMyItemThisId(item_index)) {
	    								GameData.setCurrentItemId(item_index);
	    								// 使用時の処理
	    								GameData.resetAllNpcAction();
	    								setNpcAction(0,21,true); //投げる
	    							}
	    							d.dismiss();
	    						}
	    					});
	    				
	    	    		if(GameData.changeItemId>=0){
			    			btn2.setText("交換");
			    		} else btn2.setText("置く");
	    	    		btn2.setOnClickListener(new OnClickListener() {
	    					public void onClick(View v){
	    						if(putItem(item_index)){
	    							// アイテムを置いたのでアイテムリスト更新
									updatePlayerItemList();
	    						}
	    						d.dismiss();
	    					}
	    				});
	    	    		btn3.setText("閉じる");
	    	    		btn3.setOnClickListener(new OnClickListener() {
	    	    			public void onClick(View v){
	    	    				d.dismiss();
	    	    			}
	    	    		});
    				}
    				break;
    				
    			// For type 6, btn1 is the put/exchange button and btn2 stays hidden.
    			case 6:
    				btn1.setVisibility(View.VISIBLE);
    				btn2.setVisibility(View.GONE);
    				btn3.setVisibility(View.VISIBLE);
    				txtMemo2.setText(StaticScript.getScriptItemBaseText(item_index));
    				txtMemo3.setVisibility(View.GONE);
    				
    				if(nowCtrlMode!=1) {
    					// 操作モード以外では使用不可
    					btn1.setVisibility(View.GONE);
    					btn2.setVisibility(View.VISIBLE);
    					btn3.setVisibility(View.GONE);
    					txtMemoEnd.setVisibility(View.VISIBLE);
    					txtMemoEnd.setText("今はアイテムを使用できません。");
    					btn2.setText("閉じる");
    					btn2.setOnClickListener(new OnClickListener() {
    						public void onClick(View v){
    							d.dismiss();
    						}
    					});
    				}
    				else {
	    	    		if(GameData.changeItemId>=0){
			    			btn1.setText("交換");
			    		} else btn1.setText("置く");
	    	    		btn1.setOnClickListener(new OnClickListener() {
	    					public void onClick(View v){
	    						if(putItem(item_index)){
	    							// アイテムを置いたのでアイテムリスト更新
									updatePlayerItemList();
	    						}
	    						d.dismiss();
	    					}
	    				});
	    	    		btn3.setText("閉じる");
	    	    		btn3.setOnClickListener(new OnClickListener() {
	    	    			public void onClick(View v){
	    	    				d.dismiss();
	    	    			}
	    	    		});
    				}
    				break;
    				
    			default:
    				DebugLog.e("ITEM USE TYPE ERROR ???");
    				break;
    			}
    			
				// Content is attached only after every button has its text, visibility and
				// listener.
				d.setContentView(layout);
    			d.show();
			}
		});
	}
	
	/** 地面にアイテムを置く = NPC0(主人公)の位置に置く*/
	public boolean putItem(int item_index) {
		boolean flg = false;
		if(!GameData.isMyItemThisId( item_index )) {
			SoundManager.sePlay(8);
		} else if(GameData.getGameDataEndPointX()==dataNpc[0].getPosX() && GameData.getGameDataEndPointY()==dataNpc[0].getPosY()) {
			SoundManager.sePlay(8);
			messageWindowOpen(StaticScript.getScriptItemNotPut());
			messageWindowAutoClose();
		} else {
    		// Exchange path. The order is: charge for the placed item, unequip it, swap the hand
    		// slot with the floor item, drop, then take ownership of the floor item.
    		if(GameData.changeItemId>=0){
    			SoundManager.sePlay(16); //アイテム設置
				// 落ちていたアイテムとの交換（足元にあったアイテムの上に設置してしまった場合）
    			
				// 置いたアイテムの情報取得
	    		DatabaseItem.updateData(GameData.saveDataAll.saveItemHand[item_index].getItemId(), GameData.saveDataAll.saveItemHand[item_index].getItemSeed());
	    		DatabaseItem.itemIndex = item_index;
	    		// ショップのアイテムは置いた時に代金を引く
	    		if(GameData.saveDataAll.saveItemHand[item_index].isShopItem()){
	    			GameData.setGameDataYourGold(GameData.getGameDataYourGold()-DatabaseItem.getShopGoldBuy(item_index));
	    			// Gold is clamped at zero. Example: 30 gold minus a 50G price gives -20, which
	    			// is stored as 0.
	    			if(GameData.getGameDataYourGold()<0) GameData.setGameDataYourGold(0);
	    		}
	    		
	    		// Unequip happens before the swap, while currentHandItemIndex still points at the
	    		// placed item.
	    		if(GameData.handItemSearch(item_index)) {
	    			// 装備外し check
	    			if(GameData.getNowEquipIndex()==GameData.currentHandItemIndex){
	    				GameData.setEquipOFF();
					}
					// 持ち物とMAPのアイテム交換
	    	 		GameData.handItemChange(GameData.currentHandItemIndex, GameData.changeItemId);
	    		}
    			// MAPに置く
    			setFloorItemMapAndDropMyItem( item_index, dataNpc[0].getPosX(), dataNpc[0].getPosY() );
    			
    			messageWindowOpen(StaticScript.getScriptItemChange(itemLvName(DatabaseItem.itemName,item_index)));
    			messageWindowAutoClose();
    			// 落ちていたアイテムを自分のアイテムに設定
    			GameData.setMyItemThisID(GameData.changeItemId, true);
    			if(GameData.saveDataAll.saveItemHand[GameData.changeItemId].isShopItem()){
        			GameData.setGameDataYourGold(GameData.getGameDataYourGold()+DatabaseItem.getShopGoldBuy(GameData.changeItemId));
        		}
    			flg = true;
	    	} else if(getFloorItemMapThis(dataNpc[0].getPosX(), dataNpc[0].getPosY()) >= 0) {
	    		SoundManager.sePlay(8);
	    		// 同じ場所にアイテムを置く事は出来ない。
	    		messageWindowOpen(StaticScript.getScriptItemNotPut());
				messageWindowAutoClose();
	    	} else {
	    		// 落ちていたアイテムなし(単なる置く)
	    		DatabaseItem.updateData(GameData.saveDataAll.saveItemHand[item_index].getItemId(), GameData.saveDataAll.saveItemHand[item_index].getItemSeed());
	    		DatabaseItem.itemIndex = item_index;
	    		if(GameData.saveDataAll.saveItemHand[item_index].isShopItem()){
	    			GameData.setGameDataYourGold(GameData.getGameDataYourGold()-DatabaseItem.getShopGoldBuy(item_index));
	    			if(GameData.getGameDataYourGold()<0) GameData.setGameDataYourGold(0);
	    		}
	    		
	    		
	    		// Plain drop: unequip if needed, then remove the slot from the equip list before
	    		// the hand list, both using the same currentHandItemIndex.
	    		if(GameData.handItemSearch(item_index)) {
					// 装備外し check
	    			if(GameData.getNowEquipIndex()==GameData.currentHandItemIndex){
	    				GameData.setEquipOFF();
    				}
					// 装備リストから消す
					GameData.downEquipIndex( GameData.currentHandItemIndex );
					// アイテムリストから消す
					GameData.handItemDelete( GameData.currentHandItemIndex );
	    		}
	    		// MAPに置く
    			setFloorItemMapAndDropMyItem( item_index, dataNpc[0].getPosX(), dataNpc[0].getPosY() );
    			messageWindowOpen(StaticScript.getScriptItemPut(itemLvName(DatabaseItem.itemName,item_index)));
    			messageWindowAutoClose();
    			
    			flg = true;
	    	}

		}
		return flg;
	}
	
    /** 手持ちのアイテムを装備する*/
	public boolean equipItem( int item_index ) {
		// Equips using GameData.currentId and currentSeed as they stand after the check. Returns
		// false when the check fails.
		if(GameData.handItemCheckThisId( item_index )){
			return equipItem( item_index, GameData.currentId,GameData.currentSeed );
		}
		return false;
	}
    
}
