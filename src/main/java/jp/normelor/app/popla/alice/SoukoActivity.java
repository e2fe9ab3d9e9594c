/*
 * Shows a storage screen with two lists, the items the player carries
 * (GameData.saveDataAll.saveItemHand) and the items kept in storage
 * (GameData.stockDataAll.saveItemStock). onCreate builds a row list for each from the slots that
 * exist and wires tap and long-tap handlers on both lists. A tap opens openItemDialog to move an
 * item, and a long tap opens it to discard. The dialog's first button calls pushDialogButton,
 * which changes the GameData arrays, edits the row lists, adjusts the header counts through
 * updateTitleText and notifies both adapters. Leaving by Back or the close button sets the
 * BGM-continue flag first, so onPause keeps the music and does not treat the exit as an
 * interruption.
 */
package jp.normelor.app.popla.alice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import jp.normelor.app.engine.lib.app.DataManager;
import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.app.SoundManager;
import jp.normelor.app.engine.lib.app.TextManager;
import jp.normelor.app.engine.lib.game.StaticScript;
import jp.normelor.app.lists.ItemListAdapter;
import jp.normelor.app.lists.ItemRowData;
import jp.normelor.app.popla.data.db.DatabaseItem;
import jp.normelor.app.popla.data.save.GameData;
import jp.normelor.app.popla.data.save.StockData;
import jp.normelor.app.popla.data.value.GameNum;
import jp.normelor.app.popla.data.value.ItemNum;

public class SoukoActivity extends Activity implements View.OnClickListener {

	/**
	 * Rows for carried items. Each row's getItemIndex() is used as a slot index into saveItemHand,
	 * and a row's list position is what the dialog handlers pass back into pushDialogButton.
	 */
	private ArrayList<ItemRowData> rowMyItem;	// リスト記録用データ
	ItemListAdapter myItemAdapter;				// リストアダプター（全体用）
	ListView listMyItem;						// リスト表示用

	/**
	 * Rows for stored items. Here getItemIndex() indexes saveItemStock. The list is kept sorted
	 * after loading and after each move into storage.
	 */
	private ArrayList<ItemRowData> rowStockItem;// リスト記録用データ
	ItemListAdapter stockItemAdapter;			// リストアダプター（全体用）
	ListView listStockItem;						// リスト表示用

	/**
	 * Counts shown in the two headers. They start as the number of rows built in onCreate and
	 * change only by the deltas given to updateTitleText, so every add or remove on a row list
	 * needs a matching delta.
	 */
	int max_item_1, max_item_2;					// 現在の所持数
	TextView txt_head, txt1, txt2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DataManager.use(this, 0);
		
		// デフォルト設定終了

		setContentView(R.layout.layout_souko);

		Button BtnNo = (Button) findViewById(R.id.btn_souko_no);
		BtnNo.setOnClickListener(this);

		// セッティング
		rowMyItem = new ArrayList<ItemRowData>();	// マイアイテムリスト
		rowStockItem = new ArrayList<ItemRowData>();// 倉庫アイテムリスト

		// ////////
		// マイアイテム

		max_item_1 = 0;
		// Only slots that exist and count as the player's own are listed. DatabaseItem.updateData
		// fills the static DatabaseItem fields, so it must run before itemName is read for each
		// row.
		for (int i = 0; i < GameNum.GAME_MAX_ALL_ITEM; i++) {

			// 存在するアイテムのみ処理
			if (GameData.saveDataAll.saveItemHand[i].isExist() &&
					GameData.saveDataAll.saveItemHand[i].isMyItem()) {
				DatabaseItem.updateData(GameData.saveDataAll.saveItemHand[i]
						.getItemId(), GameData.saveDataAll.saveItemHand[i]
						.getItemSeed());
				// Ring-seed items show their level from getPlus, e.g. "name Lv.3". Other items
				// show their stack count, e.g. "name x 5".
				if (GameData.saveDataAll.saveItemHand[i].getItemSeed() == ItemNum.ITEM_SEED_RING) {

					rowMyItem.add(new ItemRowData(DatabaseItem.itemName + " Lv."
							+ GameData.saveDataAll.saveItemHand[i].getPlus(),
							GameData.saveDataAll.saveItemHand[i].getItemSeed(), i, max_item_1));

				} else {

					rowMyItem.add(new ItemRowData(DatabaseItem.itemName + " x "
							+ GameData.saveDataAll.saveItemHand[i].getItemCountNow(),
							GameData.saveDataAll.saveItemHand[i].getItemSeed(), i, max_item_1));

				}
				max_item_1++;
			}
		} // アイテムデータ読み込み

		// ////////
		// 倉庫アイテム

		max_item_2 = 0;
		// Unlike the carried loop, stock slots are only checked with isExist.
		for (int i = 0; i < StockData.MAX_STOCK_ITEM_COUNT; i++) {

			// 存在するアイテムのみ処理
			if (GameData.stockDataAll.saveItemStock[i].isExist()) {
				DatabaseItem.updateData(GameData.stockDataAll.saveItemStock[i]
						.getItemId(), GameData.stockDataAll.saveItemStock[i]
						.getItemSeed());
				if (GameData.stockDataAll.saveItemStock[i].getItemSeed() == ItemNum.ITEM_SEED_RING) {

					rowStockItem.add(new ItemRowData(DatabaseItem.itemName
							+ " Lv."
							+ GameData.stockDataAll.saveItemStock[i].getPlus(),
							GameData.stockDataAll.saveItemStock[i].getItemSeed(), i, max_item_2));

				} else {

					rowStockItem.add(new ItemRowData(DatabaseItem.itemName
							+ " x "
							+ GameData.stockDataAll.saveItemStock[i].getItemCountNow(),
							GameData.stockDataAll.saveItemStock[i].getItemSeed(), i, max_item_2));
				}
				max_item_2++;
			}
		} // アイテムデータ読み込み

		// ソート処理
		Collections.sort(rowStockItem);

		// ////////

		listMyItem = (ListView) findViewById(R.id.souko_list_1);
		myItemAdapter = new ItemListAdapter(this,
				R.layout.item_row, rowMyItem);

		listMyItem.setAdapter(myItemAdapter);

		listStockItem = (ListView) findViewById(R.id.souko_list_2);
		stockItemAdapter = new ItemListAdapter(this,
				R.layout.item_row, rowStockItem);

		listStockItem.setAdapter(stockItemAdapter);

		// テキスト設定
		txt_head = (TextView) this.findViewById(R.id.souko_header);
		txt1 = (TextView) this.findViewById(R.id.souko_txt1);
		txt2 = (TextView) this.findViewById(R.id.souko_txt2);

		// The shared typeface is loaded in onResume, which runs after onCreate. On a first launch
		// it is still null here, and the headers keep the default font.
		if (TextManager.textTypeFace != null) {
			txt_head.setTypeface(TextManager.textTypeFace);
			txt1.setTypeface(TextManager.textTypeFace);
			txt2.setTypeface(TextManager.textTypeFace);
		}

		// Zero deltas leave the counts unchanged and only write the initial header text.
		updateTitleText(0, 0);
		
		// クリックイベント

		listMyItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// A negative index means storage has no free slot, so the error dialog with id 1
				// is shown. Otherwise the free slot index travels through the dialog to become the
				// move target.
				int select_stock = GameData.getStockItemSpaceIndex();
				
				if (select_stock < 0) {
					
					// ダイアログ表示
					SoundManager.sePlay(8);
					showDialog(1);
					
				} else {

					// アイテム情報ダイアログ開く
					openItemDialog(position, select_stock, true, false);

				}

			}
			
		});
		
		// A discard needs no target slot, so 0 is passed. Returning true consumes the long press,
		// so no normal click follows it.
		listMyItem.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				// アイテム捨てる
				openItemDialog(position, 0, true, true);
				
				return true;
			}
			
		});
		
		listStockItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// スペースを調べる
				int space = GameData.getItemSpaceIndex();
				
				// A move into the hand needs both a free hand slot and a carried count below
				// GAME_MAX_HAND_ITEM. Failing either shows dialog 2.
				if (space < 0 || GameData.getItemMaxCount() >= GameNum.GAME_MAX_HAND_ITEM) {
					
					// ダイアログ表示
					SoundManager.sePlay(8);
					showDialog(2);
					
				} else {

					// アイテム情報ダイアログ開く
					openItemDialog(position, space, false, false);
					
				}
						
			}
			
		});
		
		listStockItem.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				// アイテム捨てる
				openItemDialog(position, 0, false, true);
				
				return true;
			}
			
		});

		// The hardware volume keys then adjust the music stream while this screen is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		System.gc();

	}

	///////////////////////////////////////////////////////////////////////////////////
	public void updateTitleText(int add_my, int add_stock) {
		
		// テキスト個数変更
		max_item_1 += add_my;
		txt1.setText(getString(R.string.souko_text_myitem) + " ("
				+ max_item_1 + "/" + GameNum.GAME_MAX_HAND_ITEM + ")");
		
		max_item_2 += add_stock;
		txt2.setText(getString(R.string.souko_text_stock) + " ("
				+ max_item_2 + "/" + StockData.MAX_STOCK_ITEM_COUNT + ")");
		
	}
	
	///////////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back leaves through finishActivity so the music keeps playing. Any other key returns
		// false and gets default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();

			return true;
		}

		return false;
	}

	///////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onPause() {

		super.onPause();

		System.gc();
		
		// Only Back or the close button set the flag before pausing. Any other pause deletes the
		// BGM and also finishes this screen. onResume clears the flag again, so it covers just one
		// pause.
		if(GameData.isBgmContinue() == false) {
			SoundManager.deleteBgm();
			finish();
		}

	}

	///////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onResume() {

		super.onResume();

		///////////////////////////////////////////////////////////////////////////

		GameData.setBgmContinue(false);
		// The flag is reset first, so a later pause that does not come from finishActivity stops
		// the music.
		SoundManager.bgmResume(true);

		///////////////////////////////////////////////////////////////////////////

		if (TextManager.textTypeFace == null) {

			// フォントファイル読み込み
			TextManager.textTypeFace = Typeface.createFromAsset(getAssets(),
					"font/GoogleNotoJpM.otf");

		}

	}

	///////////////////////////////////////////////////////////////////////////////////
	public void finishActivity() {

		// The flag must be set before finish, because onPause reads it while the activity closes.
		GameData.setBgmContinue(true);
		finish();

	}

	///////////////////////////////////////////////////////////////////////////////////
	public void onClick(View v) {

		// DataManager.use is called again with this activity before handling the click.
		DataManager.use(this, 0);

		switch (v.getId()) {

		case R.id.btn_souko_no:

			SoundManager.sePlay(3);
			finishActivity();
			break;

		} // switch

	} // onClick

	// ////////////////////////////////////////////////////////////////////////////////////////////////
	// ダイアログメッセージ生成
	private Dialog createDialog(int which) {
		// Id 1 means storage is full and id 2 means the hand is full. Any other id leaves the
		// builder null, and the method returns null. The OK listener does nothing, and the button
		// simply closes the dialog.
		AlertDialog.Builder dialog = null;

		if (which == 1) {

			dialog = new AlertDialog.Builder(this);
			dialog.setTitle(R.string.dialog_title_err);
			dialog.setMessage(R.string.error_mes_souko_out);

			DialogInterface.OnClickListener dcl = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					return;
				}
			};

			dialog.setNeutralButton(R.string.button_ok, dcl);

		} else if (which == 2) {

			dialog = new AlertDialog.Builder(this);
			dialog.setTitle(R.string.dialog_title_err);
			dialog.setMessage(R.string.error_mes_souko_in);

			DialogInterface.OnClickListener dcl = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					return;
				}
			};

			dialog.setNeutralButton(R.string.button_ok, dcl);

		}

		return dialog != null ? dialog.create() : null;
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////
	// ダイアログ表示用
	protected Dialog onCreateDialog(int which) {
		return createDialog(which);
	}

	// /////////////////////////////////////////////////////////////////////
	/** --- 選択ダイアログを開く --- **/
	private void openItemDialog(int position, final int index,
			final boolean my_item, final boolean item_drop) {

		// Resolves the row at position to its slot in the hand or stock array, then loads that
		// item's static DatabaseItem data. index is the free target slot for a move and is unused
		// for a discard. position is captured by the button listeners and later used to remove the
		// row.
		int db_index = 0;
		int item_id = 0;
		int item_seed = 0;

		if (my_item) {
			ItemRowData data = (ItemRowData) listMyItem
					.getItemAtPosition(position);
			db_index = data.getItemIndex();

			item_id = GameData.saveDataAll.saveItemHand[db_index]
					.getItemId();
			item_seed = GameData.saveDataAll.saveItemHand[db_index]
					.getItemSeed();
		} else {
			ItemRowData data = (ItemRowData) listStockItem
					.getItemAtPosition(position);
			db_index = data.getItemIndex();

			item_id = GameData.stockDataAll.saveItemStock[db_index]
					.getItemId();
			item_seed = GameData.stockDataAll.saveItemStock[db_index]
					.getItemSeed();
		}

		DatabaseItem.updateData(item_id, item_seed);
		// The chosen slot is also stored in the static DatabaseItem.itemIndex alongside the loaded
		// item data.
		DatabaseItem.itemIndex = db_index;

		// ダイアログ生成

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.layout_item_dialog,
				(ViewGroup) findViewById(R.id.item_dialog_layout));

		ImageView itemImage = (ImageView) layout.findViewById(R.id.item_image);
		final TextView itemName = (TextView) layout.findViewById(R.id.item_name);
		final TextView txtMemo1 = (TextView) layout.findViewById(R.id.item_memo1);
		final TextView txtMemo2 = (TextView) layout.findViewById(R.id.item_memo2);
		final TextView txtMemo3 = (TextView) layout.findViewById(R.id.item_memo3);
		final TextView txtMemoEnd = (TextView) layout.findViewById(R.id.item_endmemo);

		itemName.setTextColor(Color.WHITE); // テキストカラー
		itemImage.setImageResource(DatabaseItem.itemImage);
		itemName.setText(DatabaseItem.itemName);

		// テキスト読み込み（区切りを改行に置換）
		String txt = DatabaseItem.itemText;
		// The item text marks line breaks with "</>", and each marker is replaced with a newline.
		if (txt.indexOf("</>") >= 0)
			txt = txt.replace("</>", "\n");

		txtMemo1.setText(txt);

		SoundManager.sePlay(6);

		final Dialog d = new Dialog(this, R.style.Theme_MyDialog);

		Button btn1 = (Button) layout.findViewById(R.id.dc_select3_btn1);
		Button btn2 = (Button) layout.findViewById(R.id.dc_select3_btn2);
		Button btn3 = (Button) layout.findViewById(R.id.dc_select3_btn3);

		// フォントタイプ設定
		if (TextManager.textTypeFace != null) {
			itemName.setTypeface(TextManager.textTypeFace);
			txtMemo1.setTypeface(TextManager.textTypeFace);
			txtMemo2.setTypeface(TextManager.textTypeFace);
			txtMemo3.setTypeface(TextManager.textTypeFace);
			txtMemoEnd.setTypeface(TextManager.textTypeFace);
			btn1.setTypeface(TextManager.textTypeFace);
			btn2.setTypeface(TextManager.textTypeFace);
			btn3.setTypeface(TextManager.textTypeFace);
		}

		// All three buttons start hidden. Each known item type then shows btn1 and btn3 and
		// removes btn2. The default case leaves all three hidden, so such a dialog shows no
		// buttons.
		btn1.setVisibility(View.INVISIBLE); // ボタン非表示
		btn2.setVisibility(View.INVISIBLE);
		btn3.setVisibility(View.INVISIBLE);

		int lv_upnow = 0;
		int lv_uptotal = 0;
		int calc_atk = 0;
		int calc_def = 0;

		switch (DatabaseItem.itemType) {

		case 2:

			if (my_item) {
				txtMemo2.setText(StaticScript.getScriptItemBaseText(db_index));
			} else {
				txtMemo2
						.setText(StaticScript.soukoScriptItemBaseText(db_index));
			}
			txtMemo3.setVisibility(View.GONE);

			btn1.setVisibility(View.VISIBLE);
			btn2.setVisibility(View.GONE);
			btn3.setVisibility(View.VISIBLE);

			break;

		case 3:

			if (my_item) {
				txtMemo2.setText(StaticScript.getScriptItemBaseText(db_index));
			} else {
				txtMemo2
						.setText(StaticScript.soukoScriptItemBaseText(db_index));
			}
			txtMemo3.setVisibility(View.GONE);

			btn1.setVisibility(View.VISIBLE);
			btn2.setVisibility(View.GONE);
			btn3.setVisibility(View.VISIBLE);

			break;

		// Equipment bonus: one LvUpAtkPow (or LvUpDefPow) is added per full LvUpAtk (or LvUpDef)
		// levels of plus. For example, plus 7 with LvUpAtk 3 and LvUpAtkPow 2 gives 7/3 = 2 steps,
		// so +4 attack. The >0 checks prevent division by zero, and lv_uptotal is reused for both
		// stats.
		case 4:

			calc_atk = DatabaseItem.atk;
			calc_def = DatabaseItem.def;

			if (my_item) {

				// 上限なしで計算
				lv_upnow = GameData.saveDataAll.saveItemHand[db_index]
						.getPlus();

				if (DatabaseItem.LvUpAtk > 0) {
					lv_uptotal = lv_upnow / DatabaseItem.LvUpAtk;
					calc_atk += lv_uptotal * DatabaseItem.LvUpAtkPow;
				}

				if (DatabaseItem.LvUpDef > 0) {
					lv_uptotal = lv_upnow / DatabaseItem.LvUpDef;
					calc_def += lv_uptotal * DatabaseItem.LvUpDefPow;
				}

				txtMemo2.setText(StaticScript.getScriptItemBaseTextEquip(
						db_index, calc_atk, calc_def));
				txtMemo3.setText(StaticScript.getScriptItemEquipExplain(
						db_index, GameData.saveDataAll.saveItemHand[db_index]
								.getEquipSkill()));

			} else {

				// 上限なしで計算
				lv_upnow = GameData.stockDataAll.saveItemStock[db_index]
						.getPlus();

				if (DatabaseItem.LvUpAtk > 0) {
					lv_uptotal = lv_upnow / DatabaseItem.LvUpAtk;
					calc_atk += lv_uptotal * DatabaseItem.LvUpAtkPow;
				}
				if (DatabaseItem.LvUpDef > 0) {
					lv_uptotal = lv_upnow / DatabaseItem.LvUpDef;
					calc_def += lv_uptotal * DatabaseItem.LvUpDefPow;
				}

				txtMemo2.setText(StaticScript.soukoScriptItemBaseTextEquip(
						db_index, calc_atk, calc_def));
				txtMemo3.setText(StaticScript.getScriptItemEquipExplain(
						db_index, GameData.stockDataAll.saveItemStock[db_index]
								.getEquipSkill()));

			}

			btn1.setVisibility(View.VISIBLE);
			btn2.setVisibility(View.GONE);
			btn3.setVisibility(View.VISIBLE);

			break;

		case 5:

			if (my_item) {
				txtMemo2.setText(StaticScript.getScriptItemBaseText(db_index));
			} else {
				txtMemo2
						.setText(StaticScript.soukoScriptItemBaseText(db_index));
			}
			txtMemo3.setVisibility(View.GONE);

			btn1.setVisibility(View.VISIBLE);
			btn2.setVisibility(View.GONE);
			btn3.setVisibility(View.VISIBLE);

			break;

		case 6:

			if (my_item) {
				txtMemo2.setText(StaticScript.getScriptItemBaseText(db_index));
			} else {
				txtMemo2
						.setText(StaticScript.soukoScriptItemBaseText(db_index));
			}
			txtMemo3.setVisibility(View.GONE);

			btn1.setVisibility(View.VISIBLE);
			btn2.setVisibility(View.GONE);
			btn3.setVisibility(View.VISIBLE);

			break;

		default:

			DebugLog.e("ITEM USE TYPE ERROR ???");
			break;

		}

		// --------

		if (my_item) {

			// btn1's label and action depend on the list and the mode: discard, put into storage,
			// or take out. Each listener calls pushDialogButton with the captured position and
			// index and then dismisses the dialog.
			if (item_drop) {
				btn1.setText("捨てる");
				btn1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						pushDialogButton(position, index, true, true);
						d.dismiss();
					}
				});
			} else {
				btn1.setText("倉庫に入れる");
				btn1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						pushDialogButton(position, index, true, false);
						d.dismiss();
					}
				});
			}

		} else {

			if (item_drop) {
				btn1.setText("捨てる");
				btn1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						pushDialogButton(position, index, false, true);
						d.dismiss();
					}
				});
			} else {
				btn1.setText("倉庫から出す");
				btn1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						pushDialogButton(position, index, false, false);
						d.dismiss();
					}
				});
			}

		}

		btn3.setText("閉じる");
		btn3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				d.dismiss();
			}
		});

		// The price line appears only for shop items and is collapsed otherwise.
		if (my_item) {
			if (GameData.saveDataAll.saveItemHand[db_index].isShopItem()) {
				txtMemoEnd.setText("値札：" + DatabaseItem.getShopGoldBuy(db_index)
						+ "G");
				txtMemoEnd.setVisibility(View.VISIBLE);
			} else {
				txtMemoEnd.setText("");
				txtMemoEnd.setVisibility(View.GONE);
			}
		} else {
			if (GameData.stockDataAll.saveItemStock[db_index].isShopItem()) {
				txtMemoEnd.setText("値札："
						+ DatabaseItem.soukoShopGoldBuy(db_index) + "G");
				txtMemoEnd.setVisibility(View.VISIBLE);
			} else {
				txtMemoEnd.setText("");
				txtMemoEnd.setVisibility(View.GONE);
			}
		}

		d.setContentView(layout);

		d.show();

	} // ダイアログ表示

	///////////////////////////////////////////////////////////////////////////////////////////////
	private void pushDialogButton(int position, int index, boolean my_item, boolean item_drop) {
		
		// Marks the game data as changed before any change is applied, whichever branch runs.
		GameData.setGameDataClear(1);			// 変更があったのでSAVE実行

		if (item_drop) {
			
			// プレイヤーアイテムから捨てる
			if (my_item) {
				
				SoundManager.sePlay(3);
				
				ItemRowData data = (ItemRowData) listMyItem
						.getItemAtPosition(position);
				
				// The slot is cleared in GameData first, then the row is removed by its list
				// position. This relies on the list not having changed between opening the dialog
				// and pressing the button.
				GameData.setMyItemDeleteOnly(data.getItemIndex());

				rowMyItem.remove(position);	// プレイヤーアイテムから削除
				
				// テキスト個数変更
				updateTitleText(-1, 0);
				
			} else {
			
				// 倉庫アイテムから捨てる
				
				SoundManager.sePlay(3);
				
				ItemRowData data = (ItemRowData) listStockItem
						.getItemAtPosition(position);

				GameData.setStockDeleteOnly(data.getItemIndex());

				rowStockItem.remove(position); // 倉庫アイテムから削除
				
				// テキスト個数変更
				updateTitleText(0, -1);

			}
			
		} else {

			// プレイヤーアイテムから倉庫に
			if (my_item) {
				
				SoundManager.sePlay(5);
				
				ItemRowData data = (ItemRowData) listMyItem
						.getItemAtPosition(position);
				
				int item_index = data.getItemIndex();
				
				int item_id = GameData.saveDataAll.saveItemHand[item_index]
						.getItemId();
				int item_seed = GameData.saveDataAll.saveItemHand[item_index]
						.getItemSeed();
				int cnt_remain = GameData.saveDataAll.saveItemHand[item_index]
						.getItemCountNow();
				
				// Non-ring items first stack into existing stock entries with the same id and
				// seed, skipping shop items. addStockCount returns the count still left over, and
				// the loop stops once nothing remains. For example, carrying 5 with room for 3 in
				// a matching stack leaves 2 to move.
				if (item_seed != ItemNum.ITEM_SEED_RING) {
					for (int i = 0; i < StockData.MAX_STOCK_ITEM_COUNT; i++) {

						// 存在するアイテムかつ、同じアイテムIDのみ
						if (GameData.stockDataAll.saveItemStock[i].isExist() &&
								GameData.stockDataAll.saveItemStock[i].isShopItem() == false &&
								GameData.stockDataAll.saveItemStock[i]
										.getItemId() == item_id &&
								GameData.stockDataAll.saveItemStock[i]
										.getItemSeed() == item_seed) {

							DebugLog.e("id[" + i + "] is same item");
							
							cnt_remain = GameData.addStockCount(i, cnt_remain);
							
							if (cnt_remain <= 0) {
								break;
							}
							
						}

					}
					
					// カウントが0ならプレイヤーアイテム削除
					// カウントあるなら倉庫アイテム登録（新規）
					
					DatabaseItem.updateData(item_id, item_seed);
					
					// プレイヤーアイテム所持数更新
					DataManager.setRegStart();
					// Persists the leftover count for this hand slot under a per-slot key, then
					// mirrors it in memory and in the row label.
					DataManager.setReg("k_itemh_svd_" + item_index
							+ "_9", cnt_remain);
					DataManager.setRegEnd();
					
					GameData.saveDataAll.saveItemHand[item_index].setItemCountNow(cnt_remain);
					data.setItemName(DatabaseItem.itemName + " x "
							+ GameData.saveDataAll.saveItemHand[item_index].getItemCountNow());
					
					// Rewrites the label of every stock row with the same id and seed, because
					// their counts may have grown from the stacking.
					for (int f = 0; f < rowStockItem.size(); f++) {

						ItemRowData data2 = rowStockItem.get(f);

						int check = data2.getItemIndex();

						// 所持数表示更新
						if (GameData.stockDataAll.saveItemStock[check]
										.getItemSeed() != ItemNum.ITEM_SEED_RING &&
								GameData.stockDataAll.saveItemStock[check]
										.getItemId() == item_id &&
								GameData.stockDataAll.saveItemStock[check]
										.getItemSeed() == item_seed) {
							rowStockItem.get(f).setItemName(DatabaseItem.itemName
									+ " x "
									+ GameData.stockDataAll.saveItemStock[check].getItemCountNow());
						}
					}
					
				} else {
					// パワーアップアイテムなので強制移動
					// カウントを1にして移動させる
					cnt_remain = 1;
				}

				// 残り個数があるかチェック
				if (cnt_remain > 0) {
					// プレイヤーアイテムから倉庫へ移動
					
					GameData.setMyItemToStock(item_index, index);
					
					data.setItemIndex(index);
					rowStockItem.add(data); // 倉庫アイテムに追加
					
					rowMyItem.remove(position);	// プレイヤーアイテムから削除
					
					// テキスト個数変更
					updateTitleText(-1, 1);
					
					// 倉庫ソート処理
					Collections.sort(rowStockItem);
					
				} else {
					// 全て倉庫の同じアイテムにまとめられた
					// プレイヤーアイテムから削除のみとする
					GameData.setMyItemDeleteOnly(item_index);
					
					rowMyItem.remove(position);	// プレイヤーアイテムから削除
					
					// テキスト個数変更
					updateTitleText(-1, 0);
					
				}
				
			} else {

				// 倉庫アイテムからプレイヤー所持アイテムへ移動
			
				SoundManager.sePlay(5);
				
				ItemRowData data = (ItemRowData) listStockItem
						.getItemAtPosition(position);

				// No stacking happens in this direction. The row is rebased to the free hand slot
				// and appended to the end of the carried list without sorting.
				GameData.setStockToMyItem(data.getItemIndex(), index);

				data.setItemIndex(index);

				rowMyItem.add(data); // プレイヤーアイテムに追加
				rowStockItem.remove(position); // 倉庫アイテムから削除
				
				// テキスト個数変更
				updateTitleText(1, -1);

			}
			
		} // 捨て処理

		// Both adapters are notified, since a move changes both lists and a merge can relabel
		// stock rows.
		myItemAdapter.notifyDataSetChanged();	// データ変更を通知
		stockItemAdapter.notifyDataSetChanged();

	} // ダイアログボタンイベント
	
}
