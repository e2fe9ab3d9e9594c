/*
 * Lets the player view five outfit entries and make an owned one the current outfit in GameData.
 * onCreate builds hukuText, a string of "(id)" tokens for outfit ids found in the hand inventory
 * and the stock, pre-seeded with (0)(1). Entries 1 to 5 without a token are listed with the NG
 * seed unless debug mode is on. Tapping a row opens hukuInfoDialog, which shows an image and
 * description and, for owned outfits, a change button that stores the id and refreshes the header
 * through updateNowHukuText. Pause and resume use the same BGM-continue flag scheme as the other
 * screens.
 */
package jp.normelor.app.popla.alice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import jp.normelor.app.engine.lib.app.DataManager;
import jp.normelor.app.engine.lib.app.SoundManager;
import jp.normelor.app.engine.lib.app.TextManager;
import jp.normelor.app.lists.ItemListAdapter;
import jp.normelor.app.lists.ItemRowData;
import jp.normelor.app.popla.data.db.DatabaseItem;
import jp.normelor.app.popla.data.save.GameData;
import jp.normelor.app.popla.data.save.StockData;
import jp.normelor.app.popla.data.value.GameNum;
import jp.normelor.app.popla.data.value.ItemNum;
import jp.normelor.app.popla.data.value.StaticValues;

public class HukuActivity extends Activity implements View.OnClickListener {
    
    // 変数の初期化
    private ArrayList<ItemRowData> rowHuku;	//アイテムのリスト
    ItemListAdapter adHuku;
    
    ListView listHuku;
    TextView txtHead,txtEquip,txtSub;
    /**
     * Works as a membership set: the parentheses make indexOf("(1)") miss "(11)", so each id is
     * matched exactly.
     */
    String hukuText;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	System.gc();

		DataManager.use(this,0);


        setContentView(R.layout.layout_huku);
            
    	Button BtnNo = (Button) findViewById(R.id.btn_huku_no);
    	BtnNo.setOnClickListener(this);
    	
		txtHead = (TextView) findViewById(R.id.huku_txt_head);
		txtEquip = (TextView) findViewById(R.id.huku_txt_now);
		txtSub = (TextView) findViewById(R.id.huku_txt_sub);
		
    	if(TextManager.textTypeFace!=null){
			txtHead.setTypeface(TextManager.textTypeFace);
			txtEquip.setTypeface(TextManager.textTypeFace);
			txtSub.setTypeface(TextManager.textTypeFace);
		}
    	
    	//アイテム個数文ループ
		rowHuku = new ArrayList<ItemRowData>();
		//初期値0と1を元から数に入れる
		hukuText = "(0)(1)";
		int cnt = 0;
		
		//手持ちか倉庫にある服のIDを記録する
		if(!GameData.isGameDataExist())for(int i=0;i<GameNum.GAME_MAX_ALL_ITEM;i++){
			//手持ちにいるかどうかチェック
    		if(GameData.saveDataAll.saveItemHand[i].isExist()
    			&& GameData.saveDataAll.saveItemHand[i].isMyItem()
    			&& GameData.saveDataAll.saveItemHand[i].getItemSeed() == ItemNum.ITEM_SEED_HUKU
    			&& hukuText.indexOf("("+GameData.saveDataAll.saveItemHand[i].getItemId()+")")<0){
				hukuText += "("+GameData.saveDataAll.saveItemHand[i].getItemId()+")";
				cnt++;
    		}
		}
		// The stock scan runs whether or not the hand scan ran, which happens only when
		// isGameDataExist() is false. It uses the same token check, so an id found in both places
		// is recorded once.
		for(int i=0;i<StockData.MAX_STOCK_ITEM_COUNT;i++){
        	//倉庫にいるかどうかチェック
	    	if(GameData.stockDataAll.saveItemStock[i].isExist()
	    		&& GameData.stockDataAll.saveItemStock[i].getItemSeed() == ItemNum.ITEM_SEED_HUKU
	    		&& hukuText.indexOf("("+GameData.stockDataAll.saveItemStock[i].getItemId()+")")<0){
				hukuText += "("+GameData.stockDataAll.saveItemStock[i].getItemId()+")";
				cnt++;
			}
		}
		
		// updateData must run before itemName is read, because the name comes from a shared static
		// field. Rows are added for ids 1 to 5 in order, so row position p stands for id p+1.
		// Because (1) is pre-seeded, id 1 is always listed as available.
		for(int i=1;i<=5;i++){
			DatabaseItem.updateData(i, ItemNum.ITEM_SEED_HUKU);
			if(hukuText.indexOf("("+(i)+")")<0 && !StaticValues.debug_mode){
				rowHuku.add(new ItemRowData(DatabaseItem.itemName,ItemNum.ITEM_SEED_HUKU_NG,i-1,i));// レアリティは非表示用の99を入れる
			}
			else  rowHuku.add(new ItemRowData(DatabaseItem.itemName,ItemNum.ITEM_SEED_HUKU,i-1,i));
		}
		//アイテムリストインスタンス化
		listHuku = (ListView) findViewById(R.id.huku_list);
	    adHuku = new ItemListAdapter(this,R.layout.item_row,rowHuku);
	    listHuku.setAdapter(adHuku);
	    listHuku.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {
				//表示は0から入れるので1を足す
				int idx = pos+1;
				// The same token test as in onCreate decides the dialog mode: a missing id,
				// outside debug mode, opens the read-only dialog with the error text.
				if(hukuText.indexOf("("+(idx)+")")<0 && !StaticValues.debug_mode){
					SoundManager.sePlay(8);
					hukuInfoDialog(idx,true);
					
				}
				else{
					SoundManager.sePlay(10);
					hukuInfoDialog(idx,false);
				}
			}
		});
   

    	// txtEquip must already be assigned, since this call writes to it.
    	updateNowHukuText();

    	// 音量キーでメディア再生時の音量を調整する。
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
		System.gc();

    }
    
    
    //***********アイテム個別の説明を見る*******
	public void hukuInfoDialog(final int id,boolean err){
		
    	// DatabaseItem keeps the looked-up name and text in static fields, so they are read below
    	// before any other updateData call can overwrite them.
    	DatabaseItem.updateData(id, ItemNum.ITEM_SEED_HUKU);

	    LinearLayout layout_image = new LinearLayout(this);
	    layout_image.setOrientation(LinearLayout.VERTICAL);
	    layout_image.setGravity(Gravity.CENTER_HORIZONTAL);
		
		ImageView image = new ImageView(this);
		
		// The id is split into tens and ones digits and concatenated into the file name; for
		// example, id 3 gives huku_03.png and id 12 gives huku_12.png. If opening or decoding
		// throws, bitmap stays null and huku_00.png is tried next.
		int tmp1 = id / 10;
		int tmp2 = id % 10;
		
		BitmapDrawable bitmap = null;
		try {
			InputStream is = getAssets().open("data"+File.separator+"ss"+File.separator+"huku_"+tmp1+tmp2+".png");
			try {
				bitmap = new BitmapDrawable(BitmapFactory.decodeStream(is));
			} finally {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	if(bitmap==null)try {
			InputStream is = getAssets().open("data"+File.separator+"ss"+File.separator+"huku_00.png");
			try {
				bitmap = new BitmapDrawable(BitmapFactory.decodeStream(is));
			} finally {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

    	
		image.setImageDrawable(bitmap);
	    
		image.setPadding(0, 16, 0, 16);
		layout_image.addView(image);

		// The stored window size is clamped to at least 240 by 256 and divided by the base screen
		// size, so the 160-pixel image scales with the window; a width twice MAIN_SCREEN_X gives a
		// 320-pixel-wide image.
		int x = DataManager.getIntValue("win_size_x", StaticValues.MAIN_SCREEN_X);
		int y = DataManager.getIntValue("win_size_y", StaticValues.MAIN_SCREEN_Y);

		if(x<240){	x =240;	}
		if(y<256){	y =256;	}
		float rateX = ((1f*x) / StaticValues.MAIN_SCREEN_X);
		float rateY = ((1f*y) / StaticValues.MAIN_SCREEN_Y);
		
		ViewGroup.LayoutParams p;
		// getLayoutParams is non-null here because addView above gave the image default params
		// from layout_image; reading it before addView would return null.
		p = image.getLayoutParams();
		p.width = (int) (160 * rateX);
		p.height = (int) (160 * rateY);
		
	    ScrollView sc = new ScrollView(this);
    	//テキスト用レイアウトを設定
	    LinearLayout lt = new LinearLayout(this);
	    lt.setOrientation(LinearLayout.VERTICAL);
	    lt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
	    lt.setGravity(Gravity.LEFT);
	    
    	//新テキストビュー
    	TextView edit = new TextView(this);

    	if(TextManager.textTypeFace!=null)
    		edit.setTypeface(TextManager.textTypeFace);
    	
    	if(err)
	    	edit.setText(DatabaseItem.itemText+"\n"+"\n"+getText(R.string.error_mes_huku_err));
    	else
	    	edit.setText(DatabaseItem.itemText+"\n"+"\n"+getText(R.string.error_mes_huku_ok));
	    
    	edit.setGravity(Gravity.LEFT);
    	edit.setPadding(32,8,32,24);
	    
    	lt.addView(edit);
	    
	    //スクロールビューにレイアウトを追加
	    sc.addView(lt);
	    
	    //表示Viewにスクロールビューを追加
	    layout_image.addView(sc);
	    
		// err chooses between an OK-only dialog and one whose change button stores the id as the
		// current outfit and refreshes the header text.
		if(err)
	        new AlertDialog.Builder(this)
	        	.setTitle(DatabaseItem.itemName)
	        	.setView(layout_image)  
	    	    .setMessage(null)
	    	    .setNeutralButton(R.string.button_ok,new DialogInterface.OnClickListener() {
	    	    	@Override
	    			public void onClick(DialogInterface dialog, int whichButton) {
	    	    		SoundManager.sePlay(3);
	    	    		
	    	    	}
	    	    })
	    	    .show();
		else
	        new AlertDialog.Builder(this)
	        	.setTitle(DatabaseItem.itemName)
	        	.setView(layout_image)  
	    	    .setMessage(null)
	    	    .setPositiveButton(R.string.button_change,new DialogInterface.OnClickListener() {
	    	    	@Override
	    			public void onClick(DialogInterface dialog, int whichButton) {
	    	    		SoundManager.sePlay(5);
	    	    		GameData.setGameDataHukuId(id);
	    	    		
	    	    		updateNowHukuText();

	    	    	}
	    	    })
	    	    .setNeutralButton(R.string.button_cancel,new DialogInterface.OnClickListener() {
	    	    	@Override
	    			public void onClick(DialogInterface dialog, int whichButton) {
	    	    		SoundManager.sePlay(3);
	    	    		
	    	    	}
	    	    })
	    	    .show();
	}
	
	public void updateNowHukuText(){
		// Looks up whatever id is equipped and shows its name, overwriting DatabaseItem's shared
		// fields.
		int huku = GameData.getGameDataHukuId();
		DatabaseItem.updateData(huku, ItemNum.ITEM_SEED_HUKU);
    	
		txtEquip.setText(DatabaseItem.itemName);
		
	}
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finishActivity();
			
			ret = true;
		}
		
		return ret;
	}

    @Override
    public void onPause(){
    	super.onPause();
		System.gc();

    	//BGM継続の指定がなければBGMを止めて閉じる
    	if(!GameData.isBgmContinue()){
        	SoundManager.deleteBgm();
            this.finish();
    	}
	}

    @Override
    public void onResume(){
    	super.onResume();
		//遷移前の復帰設定を解除
		GameData.setBgmContinue(false);
		SoundManager.bgmResume(true);

		// onCreate applied the typeface before this first runs, so when textTypeFace is still null
		// on launch, the header views keep the default font; dialogs built later do use it.
		if(TextManager.textTypeFace==null){
			TextManager.textTypeFace = Typeface.createFromAsset(getAssets(), "font/GoogleNotoJpM.otf");
		}
    }
    

    

    public void finishActivity(){
   		GameData.setBgmContinue(true);
    	//終了処理
    	this.finish();
    }

    // ボタンのクリック処理
    @Override
    public void onClick(View v) {
    	DataManager.use(this,0);
    	
        switch (v.getId()) {
        	case R.id.btn_huku_no:
        		SoundManager.sePlay(3);
        		finishActivity();
            	break;

        	default:
        		break;
        }
    }
	/**** ダイアログ生成 ********************/
	private Dialog createDialog(int id){
		AlertDialog.Builder dialog = null;

		// Only id 1 builds a dialog; 2, 3 and any other id make onCreateDialog return null.
		switch(id){

			case 1:
				dialog = new AlertDialog.Builder(this);
				// ダイアログの設定				   
				dialog.setTitle(R.string.dialog_title_err);
				dialog.setMessage(R.string.error_mes_huku_err);

				// 閉じるボタン
				dialog.setNeutralButton(R.string.button_ok,
				    new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int whichButton) {
				        }
				    }
				);
				
				
				break;

			case 2:
			case 3:
			default:
				break;
		}

		if(dialog!=null)	return dialog.create();
		else				return null;
	}

	@Override
	protected Dialog onCreateDialog(int id){
		return createDialog(id);
		
	}
	
  
	  
	    
}
