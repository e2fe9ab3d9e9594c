/*
 * Runs the title screen: it sizes the title images and buttons from a saved window size, starts
 * the title music, and routes button presses, the back key and the options menu into dialogs or
 * other activities. Game state lives in the static GameData and in the store behind DataManager,
 * and slot 0 is selected with DataManager.use(this, 0) before most reads and writes. A new game
 * goes through newGameStart, which settles the carried-over items before gotoDungeon picks the
 * activity. nextGameActivity then starts that activity and finishes this one. The GameData
 * BGM-continue flag is shared with onPause: when it is set, leaving the screen keeps the music
 * playing instead of deleting it.
 */
package jp.normelor.app.popla.alice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

import jp.normelor.app.engine.lib.app.DataManager;
import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.app.RandomNum;
import jp.normelor.app.engine.lib.app.SoundManager;
import jp.normelor.app.engine.lib.app.StaticFunc;
import jp.normelor.app.engine.lib.game.MyCustomDialog;
import jp.normelor.app.engine.lib.game.StaticScript;
import jp.normelor.app.popla.data.save.GameData;
import jp.normelor.app.popla.data.value.StaticValues;

/**
 * Serves as the click listener for all five title buttons itself, and onClick dispatches on the
 * view id.
 */
public class TopActivity extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		System.gc();
		// Selects store slot 0 before the saved window size is read below.
		DataManager.use(this, 0);

	    setContentView(R.layout.layout_title);

	    Button Btn1=(Button) findViewById(R.id.button_title_1);
	    Button Btn2=(Button) findViewById(R.id.button_title_2);
	    Button Btn3=(Button) findViewById(R.id.button_title_3);
	    Button Btn5=(Button) findViewById(R.id.button_title_5);
	    Button BtnMenu=(Button) findViewById(R.id.title_menu_btn);

		Btn1.setOnClickListener(this);
		Btn2.setOnClickListener(this);
		Btn3.setOnClickListener(this);
		Btn5.setOnClickListener(this);
		BtnMenu.setOnClickListener(this);

	    ImageView imgLogo = (ImageView) findViewById(R.id.title_logo_view);
	    ImageView imgBg = (ImageView) findViewById(R.id.title_bg_view);
	    ImageView imgMaker = (ImageView) findViewById(R.id.title_maker_view);

	    // The saved window size falls back to the main-screen constants and is raised to at least
	    // 240 by 256, so the scale factors never drop below that floor.
	    int xSize = DataManager.getIntValue("win_size_x", StaticValues.MAIN_SCREEN_X);
	    int ySize = DataManager.getIntValue("win_size_y", StaticValues.MAIN_SCREEN_Y);
	    if ( xSize < 240 ) xSize = 240;
	    if ( ySize < 256 ) ySize = 256;
	    // Each base pixel size below is multiplied by these factors. For example, a saved width of
	    // twice MAIN_SCREEN_X gives scaleX 2, so the 420-wide logo becomes 840.
	    float scaleX = (float) xSize / StaticValues.MAIN_SCREEN_X;
	    float scaleY = (float) ySize / StaticValues.MAIN_SCREEN_Y;


	    // Changes the existing layout params in place. The int cast truncates, so any fractional
	    // pixel is dropped rather than rounded.
	    imgLogo.getLayoutParams().width = (int) (420f * scaleX);
	    imgLogo.getLayoutParams().height = (int) (160f * scaleY);
	    imgBg.getLayoutParams().width = (int) (512f * scaleX);
	    imgBg.getLayoutParams().height = (int) (544f * scaleY);
	    imgMaker.getLayoutParams().width = (int) (96f * scaleX);
	    imgMaker.getLayoutParams().height = (int) (16f * scaleY);

	    // The four main buttons share one size, and btnx and btny are then reused for the smaller
	    // menu button.
	    int btnx = (int) (288f * scaleX);
	    int btny = (int) (48f * scaleY);
	    Btn1.getLayoutParams().width = btnx;
	    Btn1.getLayoutParams().height = btny;
	    Btn2.getLayoutParams().width = btnx;
	    Btn2.getLayoutParams().height = btny;
	    Btn3.getLayoutParams().width = btnx;
	    Btn3.getLayoutParams().height = btny;
	    Btn5.getLayoutParams().width = btnx;
	    Btn5.getLayoutParams().height = btny;

	    btnx = (int) (120f * scaleX);
	    btny = (int) (20f * scaleY);
	    BtnMenu.getLayoutParams().width = btnx;
	    BtnMenu.getLayoutParams().height = btny;

	    // Makes the hardware volume keys adjust the music stream while this screen is showing.
	    this.setVolumeControlStream(AudioManager.STREAM_MUSIC ); 

		System.gc();
	}

	/**
	 * Settles the item state for a new run, then opens the dungeon for game_lv. When the save
	 * counts as cleared, the hand items are updated and saved, and handItemMax is carried into the
	 * new game. Otherwise every hand and stored item is deleted and zero items carry over. game_lv
	 * is the row index chosen in the mode-select list.
	 */
	public void newGameStart(int game_lv) {
		SoundManager.sePlay(13);
		if ( GameData.isGameDataClear() ) {
			GameData.nextNewGame = true;

			GameData.handItemUpdate();
			GameData.handItemSave();
			GameData.setGameDataNewGameItems(GameData.handItemMax());
		} else {
			GameData.nextNewGame = false;
			GameData.handItemAndAllItemDelete();
			GameData.handItemSave();
			GameData.setGameDataNewGameItems(0);
		}
		// false marks a fresh start, while the continue path in onClick passes true.
		GameData.initFirstActivity(false);
		gotoDungeon(game_lv);
	}

	/**
	 * Reseeds the random generator and clears the BGM-continue flag, so onPause deletes the title
	 * music. It then starts the next activity and finishes this one, so back does not return to
	 * the title.
	 */
	public void nextGameActivity(Intent next) {
		RandomNum.setSeed();
		DataManager.use(this, 0);
		GameData.setBgmContinue(false);
		startActivity(next);
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		DataManager.use(this, 0);

		// Runs until GameData records a first start. It stores both option checkboxes as false and
		// sets the first-start mark, so later resumes skip this block.
		if ( !GameData.getGameDataFirstStart() ) {
			DataManager.setBooleanValue("op_chk_01", false);
			DataManager.setBooleanValue("op_chk_02", false);
			GameData.setGameDataFirstStart();
			DebugLog.e("First Init OK!!");
		}
		// A missing volume level reads as -1 and is replaced by 10, the same default the option
		// dialog uses.
		if ( DataManager.getIntValue("op_seek_01", -1) < 0 )
			DataManager.setIntValue("op_seek_01", 10);

		// Applies the stored sound options on each resume, before resetTitleBgm starts the music
		// below.
		SoundManager.soundOption(DataManager.getBooleanValue("op_chk_01"), DataManager.getBooleanValue("op_chk_02"), DataManager.getIntValue("op_seek_01", 10));

		resetTitleBgm();
		// With no save present, a delete flag greater than zero removes all items and resets the
		// flag to 0. A zero flag only logs.
		if ( !GameData.isGameDataExist() ) {
			// データがない場合、削除を試みる。
			if ( GameData.getGameDataDelete() > 0 ) {
				GameData.handItemAndAllItemDelete();
				GameData.handItemSave();
				GameData.setGameDataDelete(0);
			} else {
				DebugLog.e("*** Data Not Delete , Flag OK !");
			}
		}
		// Clears the flag so that a later pause deletes the BGM, unless a button sets the flag
		// again before leaving.
		GameData.setBgmContinue(false);
	}

	/**
	 * Plays the saved game's BGM id when a save exists, otherwise the title track. Both calls pass
	 * true as the third argument.
	 */
	public void resetTitleBgm() {
		if ( GameData.isGameDataExist() ) {
			SoundManager.bgmDirectPlay(this, GameData.getBgmId(), true);
		} else {
			SoundManager.bgmDirectPlay(this, R.raw.bgm_top, true);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Keeps the music only when the flag was set before leaving, as the Help, HukuActivity and
		// SoukoActivity paths do.
		if ( !GameData.bgmContinue ) SoundManager.deleteBgm();

		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean dret = false;

		// BACK never reaches super. It opens the exit confirmation and returns false.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
	        // BACKボタン押下時の処理
			SoundManager.sePlay(10);
			showDialog(R.string.dialog_title_exit);

			dret = false;
		} else {
			dret = super.onKeyDown(keyCode, event);
		}
		return dret;
	}

	public void onClick( View v ) {
		// Reselects slot 0 before the GameData checks that each branch makes.
		DataManager.use(this, 0);

		switch (v.getId()) {
	        case R.id.button_title_1:
				SoundManager.sePlay(10);
	        	// With a save present, a new game must first be confirmed before the mode list
	        	// appears. Without a save, the mode list opens directly.
	        	if ( GameData.isGameDataExist() ) {
	        		showDialog(R.string.dialog_title_newgame_check);

	        	} else {
	        		showDialog(R.string.dialog_title_mode_select);

				}
	        	break;
	        case R.id.button_title_2:
	        	// Continue passes the saved dungeon id to gotoDungeon. Without a save, an
	        	// information dialog is shown instead.
	        	if ( GameData.isGameDataExist() ) {
					SoundManager.sePlay(12);
					GameData.setBgmContinue(true);

					GameData.initFirstActivity(true);
					gotoDungeon(GameData.getGameDataDungeonId());
	        	} else {
					SoundManager.sePlay(8);
	        		showDialog(R.string.dialog_title_no_data);
	        	}
	        	break;
	        case R.id.button_title_3:
				SoundManager.sePlay(7);
				GameData.setBgmContinue(true);
				startActivity( new Intent( this, HelpActivity.class ) );
	        	break;
	        case R.id.button_title_5:
				SoundManager.sePlay(10);
				showDialog(R.string.dialog_title_exit);
	        	break;
	        case R.id.title_menu_btn:
	        	openOptionsMenu();
	        	break;
		}
    }

	/**
	 * Maps a level to a stored dungeon id and an activity. Levels 1, 2 and 3 open
	 * ActivityDungeon02, 03 and 04, and 4 opens ActivityDebugRoom. Any other value, including 0
	 * from the first mode-list row, stores id 0 and opens ActivityDungeon01. The id is stored
	 * before starting, which is what the continue button later reads back.
	 */
	public void gotoDungeon(int game_lv) {
		if ( game_lv == 1 ) {
			GameData.setGameDataDungeonId(1);
			nextGameActivity( new Intent( this, ActivityDungeon02.class ) );
		} else if ( game_lv == 2 ) {
			GameData.setGameDataDungeonId(2);
			nextGameActivity( new Intent( this, ActivityDungeon03.class ) );
		} else if ( game_lv == 3 ) {
			GameData.setGameDataDungeonId(3);
			nextGameActivity( new Intent( this, ActivityDungeon04.class ) );
		} else if ( game_lv == 4 ) {
			GameData.setGameDataDungeonId(4);
			nextGameActivity( new Intent( this, ActivityDebugRoom.class ) );
		} else {
			GameData.setGameDataDungeonId(0);
			nextGameActivity( new Intent( this, ActivityDungeon01.class ) );
		}
	}

	/**
	 * Clears the BGM-continue flag so that onPause stops the music, then closes the title screen.
	 */
	public void finishTopActivity() {
		GameData.setBgmContinue(false);

		DebugLog.e("Finish TopActivity");
		finish();
	}

	/**
	 * Builds the managed dialog for a string-resource id passed to showDialog. Activity keeps each
	 * such dialog after its first creation, so content built here, such as the mode-list length,
	 * stays as it was when first shown. A pending fatal error replaces whatever id was asked for
	 * with an error dialog. That dialog's button clears the error and closes the screen.
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		Dialog ret = null;
		if ( StaticFunc.getFatalError() ) {
			ret = new AlertDialog.Builder(this)
			.setTitle(StaticFunc.fatal_title)
			.setMessage(StaticFunc.fatal_mes)
			.setNeutralButton(StaticFunc.fatal_button,
			new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int whichButton){
					StaticFunc.resetError();
		        	finishTopActivity();
					dialog.cancel();
				}
			}
			)
			.create();
		}
		else {
			AlertDialog.Builder builder;
			switch(id) {
			case R.string.dialog_title_exit:
				ret = new AlertDialog.Builder(this)
		        .setTitle(id)
		        .setMessage(null)
	            .setPositiveButton(R.string.button_yes,
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int whichButton) {
	        				SoundManager.sePlay(5);
	                    	finishTopActivity();
	                        dialog.cancel();
	                    }
	                })
	                .setNegativeButton(R.string.button_no,
	                    new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int whichButton) {
	            				SoundManager.sePlay(3);
	            				dialog.cancel();
	                        }
	                    })
	                    .create();

				break;

			case R.string.dialog_title_mode_select:

				// The number of rows offered grows with the cleared main-quest level. Level 5 or
				// more gives 6 rows, 4 gives 5, 3 gives 4, 2 gives 3 and anything lower gives 2.
				// For example, clearLv 3 gives max 4, so rows 0 to 3 of game_mode_lv are listed.
				// An array shorter than max is listed whole.
				String[] gameMode = getResources().getStringArray(R.array.game_mode_lv);
				int clearLv = GameData.getMainQuestClearLv();
				int max = 1;
				if ( clearLv >= 5 ) {
					max = 6;
				} else if ( clearLv == 4 ) {
					max = 5;
				} else if ( clearLv == 3 ) {
					max = 4;
				} else if ( clearLv == 2 ) {
					max = 3;
				} else {
					max = 2;
				}
				if ( gameMode != null && max > 0 ) {
					ArrayList<String> itemList = new ArrayList<String>();
					for ( int i = 0; i < gameMode.length; i++ ) {
						if ( i < max ) {
							itemList.add(gameMode[i]);
						}
					}
					// An empty list leaves ret null, so the superclass result is returned.
					if ( itemList.size() > 0 ) {
						builder = new AlertDialog.Builder(this);
						ret = builder.setTitle(R.string.dialog_title_mode_select)
			            .setItems(itemList.toArray(new String[itemList.size()]),
			                new DialogInterface.OnClickListener() {
			                    public void onClick(DialogInterface dialog, int which) {
			               			// The row index becomes the game level, so row 0 opens
			               			// ActivityDungeon01 and row 4 opens ActivityDebugRoom.
			               			newGameStart(which);
			    					dialog.cancel();
			                    }
			                })
			                .create();
					}
				}
				break;
			case R.string.dialog_title_newgame_check:
		        ret = new AlertDialog.Builder(this)
		        .setTitle(id)
		        .setMessage(R.string.dialog_mes_newgame_check)
	            .setPositiveButton(R.string.button_ok,
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface di, int whichButton) {
	            			// Rebuilds the same capped list as the mode-select case on every OK
	            			// press and shows it with show(), outside the managed dialog cache.
	            			// The list therefore reflects the current clear level.
	            			String[] gameMode = getResources().getStringArray(R.array.game_mode_lv);
	            			int clearLv = GameData.getMainQuestClearLv();
	            			int max = 1;
	            			if ( clearLv >= 5 ) {
	            				max = 6;
	            			} else if ( clearLv == 4 ) {
	            				max = 5;
	            			} else if ( clearLv == 3 ) {
	            				max = 4;
	            			} else if ( clearLv == 2 ) {
	            				max = 3;
	            			} else {
	            				max = 2;
	            			}
	            			if ( gameMode != null && max > 0 ) {
	            				ArrayList<String> itemList = new ArrayList<String>();
	            				for ( int i = 0; i < gameMode.length; i++ ) {
	            					if ( i < max ) {
	            						itemList.add(gameMode[i]);
	            					}
	            				}
	            				if ( itemList.size() > 0 ) {
	    							new AlertDialog.Builder(TopActivity.this)
	    							.setTitle(R.string.dialog_title_mode_select)
	    						    .setItems(itemList.toArray(new String[itemList.size()]),
	    							    new DialogInterface.OnClickListener() {
	    								    public void onClick(DialogInterface dialog, int which) {
	    							   			newGameStart(which);
	    										dialog.cancel();
	    								    }
	    								})
	    								.show();

	            				}
	            			}
	                    }
	                })
	            .setNegativeButton(R.string.button_cancel,
	                    new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface di, int whichButton) {
	                        	di.cancel();
	            			}
	                    })
	                    .create();
	            break;
			case R.string.dialog_title_no_data:
		        ret = new AlertDialog.Builder(this)
		        .setTitle(id)
		        .setMessage(R.string.dialog_mes_no_data)
	            .setNeutralButton(R.string.button_ok,
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface di, int whichButton) {
	    					SoundManager.sePlay(5);
	                    	di.cancel();
	                    }
	                })
	                .create();
	           	break;
			case R.string.dialog_title_err_souko:
		        ret = new AlertDialog.Builder(this)
		        .setTitle(id)
		        .setMessage(R.string.error_mes_souko_err)
	            .setNeutralButton(R.string.button_ok,
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface di, int whichButton) {
	    					SoundManager.sePlay(5);
	                    	di.cancel();
	                    }
	                })
	                .create();
	            break;
			case R.string.dialog_title_update_check:

				// Yes opens the store listing through a view intent. A failure to start it is
				// caught and logged, so the dialog still closes.
				ret = new AlertDialog.Builder(this)
		        .setTitle(R.string.dialog_title_update_check)
		        .setMessage( R.string.dialog_mes_update_check )
				.setPositiveButton(
					getString(R.string.button_yes),
					new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int whichButton){
							try {
								Intent i = new Intent(Intent.ACTION_VIEW,
										Uri.parse("https://play.google.com/store/apps/details?id=jp.normelor.app.popla.alice"));
								startActivity(i);
							} catch ( Exception e ) {
								DebugLog.e("Intent Error ?");
							}
							dialog.cancel();
						}
					}
				)
				.setNegativeButton(
					getString(R.string.button_no),
					new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int whichButton){
							dialog.cancel();
						}
					}
				)
				.create();
				break;
			}
			// Covers ids not handled above and the empty mode list.
			if ( ret == null ) ret = super.onCreateDialog(id);
		}
		return ret;
	}
    //OptionMenuが最初に呼び出される時に1度だけ呼び出される
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
        //メニューアイテムを追加、アイコン付き
    	menu.add(0, 3, 0, R.string.menu_souko).setIcon(android.R.drawable.ic_menu_manage);
    	// The item ids, not their positions, drive onOptionsItemSelected: 3 is menu_souko, 4
    	// menu_huku, 1 menu_score and 2 menu_other.
    	menu.add(0, 4, 0, R.string.menu_huku).setIcon(android.R.drawable.ic_menu_edit);
    	menu.add(0, 1, 0, R.string.menu_score).setIcon(android.R.drawable.ic_menu_more);
    	menu.add(0, 2, 0, R.string.menu_other).setIcon(android.R.drawable.ic_menu_add);
		return super.onCreateOptionsMenu(menu);
    }

	//メニューが選択された時の処理
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every id, including the unknown-id branch, which logs and finishes the
        // activity.
        switch (item.getItemId()) {
        	case 4:
				SoundManager.sePlay(7);
				GameData.setBgmContinue(true);
				startActivity( new Intent( this, HukuActivity.class ) );
				break;
            case 3:
            	// SoukoActivity opens only when no save exists. With a save, an error dialog is
            	// shown instead.
            	if ( GameData.isGameDataExist() ) {
    				SoundManager.sePlay(8);
            		showDialog(R.string.dialog_title_err_souko);
            	} else {
    				SoundManager.sePlay(7);
    				GameData.setBgmContinue(true);
    				startActivity( new Intent( this, SoukoActivity.class ) );
            	}
                break;
            case 2:
				SoundManager.sePlay(7);
				// Rows of game_option_menu are handled by index. Row 0 opens the option dialog,
				// row 1 the store page, row 2 a mail draft through a chooser, and any other row
				// only plays a sound. Failures to start an intent are caught and logged, and the
				// list dialog is cancelled in every case.
				String[] stringList = getResources().getStringArray(R.array.game_option_menu);

				new AlertDialog.Builder(this)
				.setTitle(R.string.menu_other)
			    .setItems(stringList,
			        new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {
			            	if ( which == 0 ) {
				    			SoundManager.sePlay(6);
				    			DataManager.use(getApplicationContext(), 0);
				    			showTitleOptionDialog();
			            	} else if ( which == 1 ) {
				    			SoundManager.sePlay(6);
								try {
									Intent intent = new Intent(Intent.ACTION_VIEW,
											Uri.parse("market://details?id=jp.normelor.app.popla.alice"));
									startActivity(intent);
								} catch ( Exception e ) {
									DebugLog.e("Intent Error ?");
								}
			            	} else if ( which == 2 ) {
								SoundManager.sePlay(10);
								try {
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_SENDTO);
									intent.setType("text/plain");
									intent.setData(Uri.parse("mailto:contact@developer.example"));
									intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.dialog_title_mail_send) + " （" + "アリスと不思議な迷宮 3D" + "）");
									intent.putExtra(Intent.EXTRA_TEXT, "");
									startActivity(Intent.createChooser(intent, null));
								} catch ( Exception e ) {
									DebugLog.e("Intent Error ?");
								}
			            	} else {
			    				SoundManager.sePlay(3);
			            	}
			        		dialog.cancel();
			            }
			        })
			        .show();
                break;
            case 1:
				SoundManager.sePlay(7);
				showScoreDialog();
            	break;
            default:
				DebugLog.e("Menu Error?");
            	finish();
                break;
        }
        return true;
    }

    public void showTitleOptionDialog() {

		// Builds the option dialog from MyCustomDialog and fills its bar and three checkboxes from
		// the store. The shown code writes them back only in the OK handler.
		Bundle args = new Bundle();
		args.putInt("d_type", StaticValues.DIALOG_ID_OPTION);
		args.putString("d_title", getString(R.string.menu_option));
		args.putString("d_mes", "");
		args.putString("d_btn1", "ＯＫ");
		args.putString("d_btn2", "");
		args.putString("d_btn3", "");
		MyCustomDialog cb = new MyCustomDialog();
		final Dialog dialog = cb.onCreateDialog(args, this);

		// チェックボックスの参照を持っておく
		SeekBar sb0 = (SeekBar) dialog.findViewById(R.id.option_bgmlv_bar);
		// A stored level below 0 means unset and is shown as 10.
		int now_bgm_lv = DataManager.getIntValue("op_seek_01", -1);
		if ( now_bgm_lv < 0 ) now_bgm_lv = 10;
	    sb0.setProgress(now_bgm_lv);
		final TextView tv0 = (TextView) dialog.findViewById(R.id.option_bgmlv_text);
		// The label shows ten times the bar position with a floor of 1, so position 0 reads 1% and
		// 7 reads 70%. The position is read back after setProgress, so the bar's own range limit
		// applies.
		now_bgm_lv = sb0.getProgress() * 10;
		if ( now_bgm_lv < 1 ) now_bgm_lv = 1;
	    tv0.setText(getString(R.string.option_sound_text) + "：" + now_bgm_lv + "％");

		// Only the label changes while dragging. The stored level and the sound options wait for
		// OK.
		sb0.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
	        @Override
	        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	    		int next_bgm_lv = sb0.getProgress() * 10;
	    		if ( next_bgm_lv < 1 ) next_bgm_lv = 1;
	    		tv0.setText(getString(R.string.option_sound_text) + "：" + next_bgm_lv + "％");
	        }
	        @Override
	        public void onStartTrackingTouch(SeekBar seekBar) {
	        }
	        @Override
	        public void onStopTrackingTouch(SeekBar seekBar) {
	        }
		});

		CheckBox c1 = (CheckBox) dialog.findViewById(R.id.option_c_01);
		c1.setChecked(DataManager.getBooleanValue("op_chk_01"));
		final CheckBox c2 = (CheckBox) dialog.findViewById(R.id.option_c_02);
		c2.setChecked(DataManager.getBooleanValue("op_chk_02"));
		final CheckBox c3 = (CheckBox) dialog.findViewById(R.id.option_c_03);
		c3.setChecked(DataManager.getBooleanValue("op_chk_03"));

		// OKボタン
		final Button btn = (Button)dialog.findViewById(R.id.option_b_01);
		btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				SoundManager.sePlay(1);
				// Stores the raw bar position, not the percentage, which matches what onResume
				// passes to soundOption.
				DataManager.setIntValue("op_seek_01", sb0.getProgress());
				DataManager.setBooleanValue("op_chk_01", c1.isChecked());
				DataManager.setBooleanValue("op_chk_02", c2.isChecked());
				DataManager.setBooleanValue("op_chk_03", c3.isChecked());

				// 再設定
				SoundManager.soundOption(c1.isChecked(), c2.isChecked(), sb0.getProgress());
				// Deletes the current BGM after the new options are applied. The title BGM
				// restarts only when the first box is unchecked and bgmCheck returns false.
				SoundManager.deleteBgm();
				if ( !c1.isChecked() ) {
					if ( !SoundManager.bgmCheck() ) {
						resetTitleBgm();
					}
				}
				dialog.dismiss();
			}
		});
		dialog.show();
    }

    /**
     * Shows four stored records, each as a floor count, points and a clear reason. A record whose
     * floor value is 0 or less shows the empty-score text and leaves its reason line unset. For
     * example, rec_f2 = 12 with rec_s2 = 3400 shows the score_s_2 label, then ：12Ｆ 3400, then the
     * point suffix.
     */
    public void showScoreDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.dialog_title_score);
		View sub = LayoutInflater.from(this).inflate(R.layout.layout_score, null);

		Button b1 = (Button) sub.findViewById(R.id.option_s_01);

		TextView t1 = (TextView) sub.findViewById(R.id.t_01);
		TextView t2 = (TextView) sub.findViewById(R.id.t_02);
		TextView t3 = (TextView) sub.findViewById(R.id.t_03);
		TextView tx = (TextView) sub.findViewById(R.id.t_xx);
		TextView ts1 = (TextView) sub.findViewById(R.id.t_01s);
		TextView ts2 = (TextView) sub.findViewById(R.id.t_02s);
		TextView ts3 = (TextView) sub.findViewById(R.id.t_03s);
		TextView tsx = (TextView) sub.findViewById(R.id.t_xxs);

		int ss1 = DataManager.getIntValue("rec_f1");
		int ss2 = DataManager.getIntValue("rec_f2");
		int ss3 = DataManager.getIntValue("rec_f3");
		int ssx = DataManager.getIntValue("rec_fx");

		if ( ss1 > 0 ) {
		    t1.setText(getString(R.string.score_s_1) + "：" + ss1 + "Ｆ " + DataManager.getIntValue("rec_s1") + getString(R.string.score_s_point));
		    ts1.setText(StaticScript.getClearReason(DataManager.getStringValue("rec_t1")));
		} else {
		    t1.setText(getString(R.string.score_s_1) + "：" + getString(R.string.score_s_null));
		}
		if ( ss2 > 0 ) {
		    t2.setText(getString(R.string.score_s_2) + "：" + ss2 + "Ｆ " + DataManager.getIntValue("rec_s2") + getString(R.string.score_s_point));
		    ts2.setText(StaticScript.getClearReason(DataManager.getStringValue("rec_t2")));
		} else {
		    t2.setText(getString(R.string.score_s_2) + "：" + getString(R.string.score_s_null));
		}
		if ( ss3 > 0 ) {
		    t3.setText(getString(R.string.score_s_3) + "：" + ss3 + "Ｆ " + DataManager.getIntValue("rec_s3") + getString(R.string.score_s_point));
		    ts3.setText(StaticScript.getClearReason(DataManager.getStringValue("rec_t3")));
		} else {
		    t3.setText(getString(R.string.score_s_3) + "：" + getString(R.string.score_s_null));
		}
		if ( ssx > 0 ) {
		    tx.setText(getString(R.string.score_s_x) + "：" + ssx + "Ｆ " + DataManager.getIntValue("rec_sx") + getString(R.string.score_s_point));
		    tsx.setText(StaticScript.getClearReason(DataManager.getStringValue("rec_tx")));
		} else {
		    tx.setText(getString(R.string.score_s_x) + "：" + getString(R.string.score_s_null));
		}

		dialog.setView(sub);
		final AlertDialog d = dialog.create();
		d.show();
	    // The close button lives inside the inflated view, so its listener can be attached after
	    // show. It dismisses the dialog it was built with.
	    b1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					d.dismiss();
				}
	    });
	}
}
