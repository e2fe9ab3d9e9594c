/*
 * Parses a line-based game script held in one string and turns each line into a numeric result
 * code, with parameters left in public fields for the caller to act on. Lines are separated by
 * "</>", and each line's command character sits two characters past the line start. The caller
 * loads text with setScript or scriptStart, then calls scriptNext once per step. Each call reads
 * one line (or one whole message block), moves the shared read index to the next line, and fills
 * fields such as num, _retNum, _retText, _statNum, targetNpcId and commandType. Wait commands are
 * timed through timeNow and timeMax, which the caller advances with addScriptWaitTime, and numeric
 * operands go through text2Int, which also expands "$n" saved-data variables.
 */
package jp.normelor.app.engine.lib.game;

import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.engine.lib.app.StaticFunc;
import jp.normelor.app.popla.data.save.GameData;

public class ScriptEngine {
	
	/**
	 * Size of _statNum; scriptNext only ever writes indices 0 to 3.
	 */
	public static final int SCRIPT_PARAM_DATA_MAX = 10;
	
	/**
	 * ゲーム用スクリプトエンジン
	 * シーケンサに応じて値をセットして，シーケンサから受け取る
	 * 定型の<命令_値:>を翻訳して取得する
	 * スクリプトは事前に取得していく
	 * 
	 */
	

	/**
	 * ●翻訳の前と後のスクリプトを退避<br>
	 * 翻訳後変数展開<br>
	 */
	public String txt,code,_code,_txt;
	/**
	 * index is the read position in txt and is moved by almost every reader helper; _index keeps
	 * the line start recorded by getNextStringNoChangeIndex so the '<' branch can read at fixed
	 * offsets from it; _result holds the code scriptNext last produced.
	 */
	public int eventId,id,_id,_option,index,_index,_result,timeNow,timeMax;
	public int select,_retNum,num,_mes,_line,targetNpcId,commandType;
	public int[] _statNum = new int[SCRIPT_PARAM_DATA_MAX];
	public String str,_retText;
	public boolean _retFlag,
			scriptStart,scriptSkip,scriptBreak,scriptBreakEnemy;
	
	/**
	 * シーケンサ種別用<br>
	 * シーケンサがスクリプトエンジン未使用時に待機させる<br>
	 * スクリプトエンジンの待機状態と同期する<br>
	 * @return 待機中ならtrue
	 */
	public boolean isScriptWait() {
		// True only while the last command was a WAIT (1005) and the timer is below timeMax; a
		// wait that leaves timeMax at 0, such as TURN or ITEMLOST, reports false at once.
		if (_result == 1005 && timeNow < timeMax)
			return true;
		return false;
	}
	/**
	 * @return 待機時は対象NPCのID，それ以外は-1
	 */
	public int isScriptMotionWait() {
		if (isScriptWait())
			return targetNpcId;
		return -1;
	}
	public int getTimeNow() { return timeNow; }
	public int getTimeMax() { return timeMax; }
	public void setTimeNow(int timeNow) {
		this.timeNow = timeNow;
	}
	public void setTimeMax(int time) {
		// Clamps to at least 1, so setTimeMax(0) or a negative time still gives a wait of one
		// step.
		if (time > 0)
			timeMax = time;
		else timeMax = 1;
	}
	/**
	 * 値を加算し、MAXに達したらTRUEを返す<br>
	 * @param time 加算（減算）値
	 * @return 進行完了か？TRUE = 完了
	 */
	public boolean addScriptWaitTime(int time) {
		boolean isEnd = false;
		// Example: timeMax 20, timeNow 18, time 5 gives 23, which is clamped to 20 and returns
		// true; a negative time moves the timer back and returns false unless it is still at or
		// above timeMax.
		timeNow += time;
		if (timeNow >= timeMax) {
			timeNow = timeMax;
			isEnd = true;
		}
		return isEnd;
	}
	public boolean isScriptWaitTime(int time) {
		// Compares the caller's value, not timeNow, with timeMax.
		if (time >= timeMax) return true;
		return false;
	}
	public void scriptWaitEnd() {
		// Clears all wait state so isScriptWait turns false; scriptInit also calls this when a run
		// starts.
		_result = 0;
		targetNpcId = 0;
		commandType = 0;
		timeNow = 0;
		timeMax = 0;
	}
	
	////
	//// Default Method
	////
	
	public ScriptEngine() {
		init();
		DebugLog.e("ScriptEngine Create Success !");
	}
	
	public void init() {
		scriptStart = false;
		scriptSkip = false;
		scriptBreak = false;
		scriptBreakEnemy = false;
		eventId = 0;
		id = _id = 0;
		// Empty strings rather than null, so scriptStart on a fresh engine simply finds no
		// "[SCRIPT]" tag.
		txt = code = _code = _txt = "";
		_option = 0;
		index = _index = 0;
		_result = 0;
		select = 0;
		_retNum = 0;
		_retFlag = false;
		_retText = "";
		num = 0;
		str = "";
		_mes = 0;
		targetNpcId = 0;
		commandType = 0;
		timeNow = 0;
		timeMax = 0;
		for (int i=0;i<SCRIPT_PARAM_DATA_MAX;++i)
			_statNum[i] = 0;
		DebugLog.e("ScriptEngine All init()");
	}
	
	////
	//// Flags Control
	////
	
	/**
	 * スクリプト実行一発キャンセル<br>
	 * 既に発行されている場合は無視
	 */
	public void scriptBreak() {
		// Once raised, the flag stays set until init, scriptInit or setScriptBreak(false) clears
		// it.
		if (!scriptBreak)
			scriptBreak = true;
	}
	/**
	 * スクリプト実行フラグを強制セット<br>
	 * 既に同じフラグならば無視
	 * @param mode TRUEでスクリプト停止発行
	 */
	public void setScriptBreak(boolean mode) {
		if (scriptBreak != mode)
			scriptBreak = mode;
	}
	public boolean isScriptBreak() { return scriptBreak; }
	public void setSelectId(int id) {
		// select is the label a plain '>' line jumps to as "(select)"; the '{' message branch
		// resets it to 0.
		if (select != id)
			select = id;
	}
	public boolean isScriptBreakEnemy() {
		return scriptBreakEnemy;
	}
	public void setScriptBreakEnemy(boolean mode) {
		if (scriptBreakEnemy != mode)
			scriptBreakEnemy = mode;
	}
	public int getEventId() {
		return eventId;
	}
	public void setEventId(int eventId) {
		this.eventId = eventId;
	}
	
	/**
	 * スクリプトスキップフラグ<br>
	 */
	public boolean isScriptSkip() { return scriptSkip; }
	public void setScriptSkip(boolean mode) {
		if (scriptSkip != mode)
			scriptSkip = mode;
	}
	
	////
	//// Script Control
	////
	
	/**
	 * スクリプト実行中か？<br>
	 * ScriptStartからScriptEndを呼び出されるまで<br>
	 * ポーズされていても、スキップ中でもtrueが継続される<br>
	 * @return 実行中ならtrue
	 */
	public boolean isScriptStart() { return scriptStart; }
	
	/**
	 * ＜END＞系統でスクリプトを終わらせるが<br>
	 * 外部要因でスクリプトを終了させるコマンドを実行させる<br>
	 */
	public void scriptEnd() {
		// With scriptStart cleared, the next scriptNext returns -1 at once.
		scriptBreak();
		scriptStart = false;
		DebugLog.v(" * Script End Command *");
	}
	
	/**
	 * スクリプト読み込み<br>
	 * 読み込みは事前に処理しておく<br>
	 * 末尾に行切り替え用</>と終了コマンドを付け足す<br>
	 * @param script 事前に処理済みのスクリプト
	 */
	public void setScript(String script) {
		// The appended line "--<END:SCRIPT>" reads as a '<' command starting with 'E' and yields
		// 1000, so a script that runs past its last line still ends; the final "</>" gives that
		// line its separator.
		txt = script + "</>" + "--<END:SCRIPT>" + "</>";
	}
	/**
	 * スクリプトイベントID発信用<br>
	 * @param script テキスト読み込み済みのスクリプト
	 * @return 読み込み成功失敗 TRUE=成功
	 */
	public boolean scriptStart(int id,String script) {
		setScript(script);
		return scriptStart(id);
	}
	/**
	 * SCRIPTまで検索し、見つかれば次行へ行き、スクリプトトリガーを開かせる<br>
	 * 見つからない場合はそのままでスクリプトイベントを終了させる<br>
	 * @param id イベントID
	 * @return 読み込み成功失敗 TRUE=成功
	 */
	public boolean scriptStart(int id) {
		eventId = id;
		// A missing tag gives -1, which scriptInit treats as failure; on success skipLine steps
		// past the "[SCRIPT]" line so the first scriptNext reads the line after it.
		if (scriptInit(txt.indexOf("[SCRIPT]", 0))) {
			skipLine();
			DebugLog.d(" * NEW SCRIPT START * ");
		} else {
			DebugLog.e(" * SCRIPT TAG NOT FOUND , SCRIPT FORMAT ERROR * ");
		}
		return scriptStart;
	}
	
	/**
	 * Resets the per-run position and state at index_num; a negative index raises the break flag
	 * and leaves the script stopped.
	 */
	public boolean scriptInit(int index_num) {
		if (index_num >= 0) {
			index = index_num;
			_index = index;
			_id = 0;
			_line = 0;
			_option = 0;
			_result = 0;
			scriptWaitEnd();
			scriptBreak = false;
			scriptStart = true;
		} else {
			scriptBreak = true;
			scriptStart = false;
		}
		
		return scriptStart;
	}
	
	/**
	 * 実行命令<br>
	 * 次の命令があれば実行し、なければスクリプト終了シグナルを発行する<br>
	 * 命令エンジン自身でループせずに親元で次の実行命令を呼び出す<br>
	 * @return 0=次行へ進む 以外は何らかのシーケンスコマンドを発行している
	 */
	
	public int scriptNext() {
		// -1 is returned when no script runs, when no "</>" remains after index, or on some
		// errors; 0 means carry on, and other values are codes for the caller.
		_result = -1;
		
		if (!scriptStart)
			return _result;
		
		if (txt.indexOf("</>", index) < 0)
			return _result; // スクリプト終了シグナルを発行
		
		
		++_line;
		
		// The command character is two places after the line start, e.g. "--<END:SCRIPT>" gives
		// '<'; the two leading characters are not read.
		code = txt.substring(index + 2, index + 3);
		
		if (!(code.length() > 0)) {
			DebugLog.e(" * * * Script Code Error ? -> " + code + " * * * ");
			return _result;
		}
		
		_code = code;
		
		/*
		 * オプションリセット
		 */
		
		if (_id > 1) {
			if (_option!=0) {
				_option = 0;
				DebugLog.e("* Now Option Code Delete -> " + 0 + " !");
			}
		}
		
		num = 0;
		str = "";
		
		/*
		 * 指示 #
		 */
		if (_code.equals("#")) {
			// The id is the digits from index+3 up to ':'; e.g. "--#5:3,7" gives id 5, then num 3
			// and _retNum 7. A positive id is also the returned code unless its case overrides it.
			id = getNextInt( index + 3 , ":" );
			
			if (id > 0) {
				DebugLog.v("Next -> #" + id + ":");
				if (_id != id) _id = id;
				_result = id;
			}
			
			switch (id) {
			case 0:
				// Id 0, which includes an empty or unreadable number, ends the event with 1000.
				_result = 1000;
				DebugLog.e("Next -> Event Finish !");
				DebugLog.d("-----------------------------------------------------");
				break;
				
			case 1:
				_option = getNextInt();
				DebugLog.d("* Now Option Code Set -> " + _option);
				break;
			
			case 4:
				// Layout "--#4:n[a]b" gives num n, _statNum[0] a and _statNum[1] b.
				num = getNextInt( "[" );
				_statNum[0] = getNextInt( "]" );
				_statNum[1] = getNextInt();
				break;
				
			case 5:
			case 14:
			case 15:
				num = getNextInt( "," );
				_retNum = getNextInt();
				break;
			
			case 50:
				num = getNextInt();
				_result = 1009;
				break;
				
			default:
				num = getNextInt();
				DebugLog.e("Next -> #" + id + ": Param -> " + num);
				break;
			}
			
		} else
			/*
			 * 文字列表示 {}
			 */
			if (_code.equals("{")) {
				_retText = "";
				_mes = 0;
				int yesno = 0;
				
				str = getNextStringNewLine();
				
				if (str.indexOf("{--}") < 0) {
					_retNum = 0;
					// Reads up to 50 body lines after the opening '{' line. getNextString leaves
					// index on the separator, so addNewLineIndex steps past it; a line containing
					// '}' ends the loop unadded, and its separator is consumed by the final
					// getNextStringNewLine.
					while(_retNum < 50) {
						str = getNextString( index );
						if (str.indexOf("}") >= 0)
							break;
						
						// The second and third body lines are each checked for their own fixed
						// marker; when both match, yesno reaches 2 and option 1 is set unless
						// another option is already active.
						if (_mes == 1)
							if (str.indexOf("\u3007\u30dc\u30bf\u30f3 \uff65\uff65\uff65 ") >= 0)
								++yesno;
						
						if (_mes == 2)
							if (str.indexOf("\u00d7\u30dc\u30bf\u30f3 \uff65\uff65\uff65 ") >= 0)
								++yesno;
						
						++_mes;
						
						addNewLineIndex( index );
						
						// _retNum ends as the number of body lines, e.g. two lines give _retNum 2
						// and _mes 2.
						_retText = _retText + str + "</>";
						++_retNum;
					}
					
					if (yesno > 1 && _option == 0) {
						_option = 1;
						DebugLog.d("* Message auto option = 1");
					}
					
				} else {
					DebugLog.e("* Message Window Close Command = " + str);
					_option = -1;
				}
				
				// セレクトIDリセット
				
				setSelectId( 0 );
				_result = 1001; // WindowMessage
				
				DebugLog.v("* Message Max Line = " + _mes);
			} else
				/*
				 * 動作制御 <>
				 */
				if (_code.equals("<")) {
					// Reads the whole line without moving index; str.substring(3, 4) is the
					// character after '<'.
					str = getNextStringNoChangeIndex( index );
					_result = 0;
					_retNum = 0;
					targetNpcId = 0;
					commandType = 0;
					timeNow = 0;
					timeMax = 0;
					
					code = str.substring(3, 4);
					
					/*
					 * スクリプトからの直接終了
					 */
					
					/*
					 * E - END
					 * ターン終了
					 */
					if (code.equals("E")) {
						// Keywords are tried in order SCRIPT, TITLE, CLEAR, NEXTF; TITLE and CLEAR
						// share 1008 and differ only in _option 1 or 2, and a line with none of
						// them gives 1006.
						if (str.indexOf("SCRIPT") > 0) {
							_result = 1000;
							DebugLog.e("* Event Finish ! <END:SCRIPT>");
							DebugLog.d("-----------------------------------------------------");
						} else if (str.indexOf("TITLE") > 0) {
							_result = 1008;
							_option = 1;
							DebugLog.e("* Turn End And Go Back To Title ! <END:TITLE>");
						} else if (str.indexOf("CLEAR") > 0) {
							_result = 1008;
							_option = 2;
							DebugLog.e("* Turn End And Go To Result ! <END:CLEAR>");
						} else if (str.indexOf("NEXTF") > 0) {
							_result = 1010;
							DebugLog.e("* Next Floor ! <END:NEXTF>");
						} else {
							_result = 1006;
							DebugLog.e("* Player Turn End ! <END:TURN>");
						}
					} else
					/*
					 * W - WAIT
					 * エフェクト・モーション・デス・タイム等の待機
					 */
					if (code.equals("W")) {
						_result = 1005;
						
						/*
						 * エフェクト待機
						 */
						
						if (str.indexOf("<EFF") > 0) {
							num = str.indexOf(">");
							if (num > 0) {
								commandType = 1;
								// _index + 16 is just past "--<WAIT><EFFECT:" (2 + 6 + 8
								// characters), so the NPC id runs from there to '>'.
								targetNpcId = getNextInt( _index + 16, ">");
								timeMax = 1;
							} else {
								DebugLog.e("Script Error : <WAIT><EFFECT:???>");
								_result = 0;
							}
						} else
						/*
						 * モーション待機
						 */
						if (str.indexOf("<MOT") > 0) {
							num = str.indexOf(":");
							if (num > 0) {
								commandType = 2;
								// Digits after "--<WAIT><MOTION_" up to the first ':' become
								// timeMax and digits after it up to '>' the NPC id; e.g.
								// "--<WAIT><MOTION_30:2>" waits 30 for NPC 2.
								timeMax = getNextInt( _index + 16, ":");
								targetNpcId = getNextInt( _index + num + 1, ">");
							} else {
								DebugLog.e("Script Error : <WAIT><MOTION_" + timeMax + ":???>");
								_result = 0;
							}
						} else
						/*
						 * デス待機
						 */
						if (str.indexOf("<DEATH") > 0) {
							num = str.indexOf(">");
							if (num > 0) {
								commandType = 5;
								// _index + 15 is just past "--<WAIT><DEATH:".
								targetNpcId = getNextInt( _index + 15, ">");
								timeMax = 1;
							} else {
								DebugLog.e("Script Error : <WAIT><DEATH:???>");
								_result = 0;
							}
						} else
						/*
						 * タイム待機
						 */
						if (str.indexOf("<TIME") > 0) {
							if (str.indexOf(":") < 0) {
								timeNow = 0;
								// A TIME wait with no ':' lasts 20; otherwise the number after
								// "--<WAIT><TIME:" (offset 14) sets its length.
								timeMax = 20;
							} else {
								num = str.indexOf(">");
								if (num > 0) {
									timeNow = 0;
									timeMax = getNextInt( _index + 14, ">");
								} else {
									DebugLog.e("Script Error : <WAIT><TIME:???>");
									_result = 0;
								}
							}
						} else {
							/*
							 * エネミー待機
							 */
							timeNow = 0;
							// These keyword tests are separate ifs, so when several match, the
							// last sets commandType; ENEMY only raises scriptBreakEnemy, and TURN
							// and ITEMLOST keep timeMax 0.
							timeMax = 0;
							
							if (str.indexOf("<ENEMY") > 0) {
								scriptBreakEnemy = true;
							}
							
							if (str.indexOf("<NAGERU") > 0) {
								commandType = 3;
								timeMax = 1;
							}
							
							
							if (str.indexOf("<GAMEOVER") > 0) {
								commandType = 4;
								timeMax = 1;
							}
							
							if (str.indexOf("<CLEAR") > 0) {
								commandType = 6;
								timeMax = 1;
							}
							
							/*
							 * プレイヤーターン終了待機
							 */
							if (str.indexOf("<TURN") > 0) {
								commandType = 7;
							}
							
							if (str.indexOf("<FADEOUT") > 0) {
								commandType = 8;
								timeMax = 1;
							}
							
							if (str.indexOf("<ITEMLOST") > 0) {
								commandType = 9;
							}
							
						}
						
						// Any NPC id outside 0 to 7 turns the result into -1.
						if (isErrorNpcId( targetNpcId )) {
							_result = -1;
						}
						
					} else
					/*
					 * N - NPC
					 * エフェクト
					 * エモーション
					 * モーション
					 * ボディ
					 */
					if (code.equals("N")) {
						// Kinds are tried in order EFF, EMO, MOT, BOD for commandType 1 to 4, or 0
						// if none matches.
						if (str.indexOf("<EFF") > 0) {
							commandType = 1;
						} else if (str.indexOf("<EMO") > 0) {
							commandType = 2;
						} else if (str.indexOf("<MOT") > 0) {
							commandType = 3;
						} else if (str.indexOf("<BOD") > 0) {
							commandType = 4;
						} else {
							commandType = 0;
						}
						
						// The NPC id follows the first ':' and _retNum the second; e.g.
						// "--<NPC:3><MOT:5>" gives targetNpcId 3, _retNum 5 and 1004. Without a
						// second ':' the result stays 0.
						num = str.indexOf(":");
						if (num > 0) {
							targetNpcId = getNextInt( _index + num + 1 , ">");
							num = str.indexOf(":", num + 1);
							if (num > 0) {
								_retNum = getNextInt( _index + num + 1 , ">");
								_result = 1004;
							} else {
								DebugLog.e("Script Error : <NPC:" + targetNpcId + "><???>");
							}
						} else {
							DebugLog.e("Script Error : <NPC:???>");
						}
						
						if (isErrorNpcId( targetNpcId )) {
							_result = -1;
						}
					} else
					/*
					 * S - SOUND
					 * SE再生
					 * BGM再生
					 */
					if (code.equals("S")) {
						// SE is tested before BGM; both read _retNum from nine characters past the
						// line start up to '>'.
						if (str.indexOf("SE") > 0) {
							_retNum = getNextInt( _index + 9 , ">");
							_result = 1002;
						} else if (str.indexOf("BGM") > 0) {
							_retNum = getNextInt( _index + 9 , ">");
							_result = 1003;
						} else {
							DebugLog.e("Script Error : <SOUND> Command Not Found !!");
						}
					} else {
						DebugLog.e("Script Error : <> = [" + str + "] Command Not Found !!");
					}
					
					
				} else
					/*
					 * ラベルジャンプ >
					 */
					if (_code.equals(">")) {
						// The first three characters pick the jump: ">>>" searches for "(name)"
						// from the start of txt, ">>" searches below the current line, and
						// anything else looks for "(select)".
						code = txt.substring(index, index+3);
						if (code.indexOf(">>>") >= 0) {
							_retText = "(" + getNextString( index + 3 ) + ")";
							// On a match index lands on the label line, which the final
							// getNextStringNewLine then skips; with no match execution continues
							// after the jump line.
							getNextLabel( 0 , _retText );
							DebugLog.d("* Global Label Jump >>> " + _retText);
						} else if (code.indexOf(">>") >= 0) {
							// getNextString leaves index at this line's end, so the search only
							// finds labels below the jump line.
							_retText = "(" + getNextString( index + 3 ) + ")";
							getNextLabel( index , _retText);
							DebugLog.d("* Local Label Jump >> " + _retText);
						} else {
							_retText = "(" + select + ")";
							getNextLabel( index , _retText );
							DebugLog.d("* Select Label Jump -> " + _retText);
						}
						_result = 0;
					} else
						/*
						 * 変数制御 $
						 */
						if (_code.equals("$")) {
							_result = 1007;
							commandType = 0;
							_retNum = 0;
							_retText = "";
							_statNum[0] = 0;
							_statNum[1] = 0;
							_statNum[2] = 0;
							_statNum[3] = 0;
							
							str = getNextStringNoChangeIndex( index );  // <$1=+1:20
							// The variable slot is the character after '$', and the character
							// after that picks the operation; e.g. "--$1=5+3" gives slot 1 and
							// '='.
							num = text2Int( str.substring(3, 4) );
							// 0-9のみの変数まで対応可能
							if (num >= 0 && num <= 9) {
								code = str.substring(4, 5);
								// =制御
								if (code.equals("=")) {
									if (str.indexOf("@") >= 0){
										commandType = 3;
										getNextString("@");
										_retNum = getNextInt( "[" );		// 配列ID
										_statNum[1] = getNextInt( "]" );	// 配列-要素
									} else {
										commandType = 1;
										getNextString("=");
										
										// Operators are searched from position 3 and stored in
										// _statNum[1] as 1 add, 2 subtract, 3 multiply, 4 divide,
										// 0 assign; "--$1=5+3" gives operands 5 and 3, and
										// "--$1=$2" assigns the saved variable 2 through text2Int.
										if (str.indexOf("+", 3) >= 0){
											_statNum[1] = 1;
											_statNum[2] = text2Int( getNextString("+") );
											_statNum[3] = text2Int( getNextString() );
										} else if (str.indexOf("-", 3) >= 0){
											_statNum[1] = 2;
											_statNum[2] = text2Int( getNextString("-") );
											_statNum[3] = text2Int( getNextString() );
										} else if (str.indexOf("*", 3) >= 0){
											_statNum[1] = 3;
											_statNum[2] = text2Int( getNextString("*") );
											_statNum[3] = text2Int( getNextString() );
										} else if (str.indexOf("/", 3) >= 0){
											_statNum[1] = 4;
											_statNum[2] = text2Int( getNextString("/") );
											_statNum[3] = text2Int( getNextString() );
										} else {
											_statNum[1] = 0;
											_statNum[2] = text2Int( getNextString() );
										}
									}
								} else
								// :制御
								if (code.equals(":")) {
									commandType = 4;
									// index has not moved on this path, so _retText is the whole
									// line up to its "</>".
									_retText = getNextString();
								} else
								// +制御
								if (code.equals("+")) {
									// '+' and '-' step by one, using the same operator codes 1 and
									// 2 as the '=' forms.
									commandType = 2;
									_statNum[1] = 1;
									_statNum[2] = 1;
								} else
								// -制御
								if (code.equals("-")) {
									commandType = 2;
									_statNum[1] = 2;
									_statNum[2] = 1;
								} else {
									DebugLog.e("* $ Command Error ?");
								}
							} else {
								DebugLog.e("* $ NUM : ID Error -> " + num);
								_result = -1;
							}
							
						} else
							/*
							 * IF ? =<>!
							 */
							if (code.equals("?")) {
								_result = 0;
								_statNum[0] = 0;
								_statNum[1] = 0;
								
								// The comparator is the sixth character of the line, so the left
								// operand is the two characters from index+3; e.g. "--?$1=3:L"
								// compares saved variable 1 with 3.
								code = txt.substring(index+5, index+6);
								_retFlag = false;
								if (code.equals("=")) {
									_statNum[0] = getNextInt( index + 3 , code);
									_statNum[1] = getNextInt( ":" );
									if (_statNum[0] == _statNum[1])
										_retFlag = true;
								} else if (code.equals(">")) {
									_statNum[0] = getNextInt( index + 3 , code);
									_statNum[1] = getNextInt( ":" );
									if (_statNum[0] > _statNum[1])
										_retFlag = true;
								} else if (code.equals("<")) {
									_statNum[0] = getNextInt( index + 3 , code);
									_statNum[1] = getNextInt( ":" );
									if (_statNum[0] < _statNum[1])
										_retFlag = true;
								} else if (code.equals("!")) {
									_statNum[0] = getNextInt( index + 3 , code);
									_statNum[1] = getNextInt( ":" );
									if (_statNum[0] != _statNum[1])
										_retFlag = true;
								} else {
									DebugLog.e("* IF ? ERROR -> " + code);
								}
								
								// 条件成立時はラベルへジャンプ
								if (_retFlag) {
									// The rest of the line after ':' is the label, searched as
									// "(name)" below this line; when false the next line runs.
									code = "(" + getNextString() + ")";
									getNextLabel( index , code );
									DebugLog.d("* Local Label Jump >> IF : " + code);
								}
								
							} else {
								/*
								 * 例外処理
								 * ラベル行とコメント行は一緒に飛ばす
								 * ( : ラベルスタート -> 0x28
								 * // : コメント      -> 0x2F
								 */
								_result = 0;
								// Lines whose first three characters contain '(' or "//" are label
								// or comment lines; all lines here return 0, unknown ones after a
								// log.
								code = txt.substring(index, index+3);
								if (code.indexOf("(") < 0) {
									if (code.indexOf("//") < 0) {
										DebugLog.e("Next -> ??? Unknown Script Command : " + _code);
									} else {
										DebugLog.v("Next -> Label or Comment Line Skip ...");
									}
								} else {
									DebugLog.v("Next -> Label or Comment Line Skip ...");
								}
							}
		
		// Each path reaching here steps index past the next "</>" from wherever it was left, so
		// one call consumes one line, one message block, or lands after a jump target.
		getNextStringNewLine();
		return _result;
	}
	
	////
	//// Check Error And Debug
	////
	
	public boolean isErrorNpcId(int npcId) {
		// Valid NPC ids are 0 to 7; anything else reports a fatal error through StaticFunc.
		if (npcId < 0 || npcId >= 8) {
			StaticFunc.fatalError("Script NPC ID Error !! -> " + targetNpcId);
			DebugLog.e("**************************************");
			DebugLog.e(StaticFunc.fatal_mes);
			DebugLog.e("**************************************");
			return true;
		}
		return false;
	}
	
	////
	//// txt Read Buffer
	////
	
	/**
	 * 次に現れる数字を取得する<br>
	 * 先に次の"</>"の値を入手して、より次の制御コードまでの行内取得<br>
	 * 次ラベルは</>＋必要な文字コードで取得<br>
	 * 例） # : = 等<br>
	 * </> で終了してれば次行に進む<br>
	 * @param start 何処から（文字コードインデックス）探すか
	 * @param end_str ラベル終了とみなす文字コード
	 * @return 次の有効数値
	 */
	private int getNextInt(int start, String end_str) {
		// Reads within the current line only: if end_str is absent or at or past the next "</>",
		// the rest of the line is read and index stays on the separator; otherwise index moves
		// past end_str. An empty field returns 0 without moving index. E.g. "12,3</>" with ","
		// from 0 gives 12 and index 3.
		int line = txt.indexOf("</>", start);
		if (line <= 0) {
			DebugLog.e(" * getNextInt() ERROR -> New Line Over");
			return 0;
		}
		
		int end = txt.indexOf(end_str, start);
		String texts;
		
		if (end >= 0 && end<line) {
			if (start==end) return 0;
			texts = txt.substring(start, end);
			index = end + end_str.length();
		} else {
			if (start==line) return 0;
			texts = txt.substring(start, line);
			index = line;
		}
		
		return text2Int(texts);
	}
	private int getNextInt(String end_str) {
		return getNextInt(index, end_str);
	}
	private int getNextInt() {
		// With "</>" as delimiter the rest-of-line path is always taken, since it is found exactly
		// at the line end.
		return getNextInt(index, "</>");
	}
	
	/**
	 * 文字コード条件に合わせて先にジャンプするだけ<br>
	 * NEW LINEまでに条件文字コードがない場合は指定文字コードが見つかるまで続ける<br>
	 * @param start 何処から（文字コードインデックス）探すか
	 * @param end_str ラベル終了とみなす文字コード
	 */
	private void getNextLabel(int start, String end_str) {
		// A missing label leaves index unchanged.
		int end = txt.indexOf(end_str, start);
		if (end < 0) {
			DebugLog.e(" * getNextLabel() ERROR -> Not Found , Goto Next Line...");
		} else {
			index = end;
		}
	}
	
	/**
	 * 次</>まで飛ばし、次の</>＋文字数んまで跳ばす<br>
	 */
	private void skipLine() {
		// With no separator left, index becomes -1 and only an error is logged.
		index = txt.indexOf("</>", index);
		if (index < 0) {
			DebugLog.e(" * * * SCRIPT ERROR -> New Line Not Found * * * ");
		} else {
			index = index + "</>".length();
		}
	}
	
	
	private String getNextStringNewLine() {
		int line = txt.indexOf("</>", index);
		if (line < 0) {
			DebugLog.e(" * getNextString() ERROR -> New Line Over");
			return "";
		}
		
		// Moves index past the separator; with none left it returns an empty string and leaves
		// index alone.
		String s = txt.substring(index, line);
		addNewLineIndex(line);
		
		return s;
	}
	
	/**
	 * ＜＞＜／＞に挟まれたシステムスクリプト文を取得する<br>
	 * 　　｛｝　内の</>では不可能<br>
	 *
	 * @param end_texts　＜＞で最後は必ず「>」が入る
	 * @return 空文字だとエラー
	 */
	private String getNextString(String end_texts) {
		return getNextString(index, end_texts);
	}
	private String getNextString(int n) {
		return getNextString(n, "</>");
	}
	
	private String getNextStringNoChangeIndex(int n) {
		// Records the line start for the fixed-offset reads in scriptNext.
		_index = index;
		return getNextStringNoChangeIndex(n, "</>");
	}
	
	private String getNextString() {
		return getNextString(index, "</>");
	}
	
	/**
	 * 立った今まで見ていた行を飛ばしてセットする
	 * @param now 行末</>の位置
	 */
	private void addNewLineIndex(int now) {
		index = now + "</>".length();
	}
	
	/**
	 * ＜＞＜／＞に挟まれたシステムスクリプト文を取得する<br>
	 * 　　｛｝　内の</>では不可能<br>
	 *
	 *  @return 空文字ならエラー
	 */
	private String getNextString(int start, String end_str) {
		int line = txt.indexOf("</>", start);
		if (line < 0) {
			DebugLog.e(" * getNextString() ERROR -> New Line Over");
			return "";
		}
		
		String s;
		int end = txt.indexOf(end_str, start);
		// Unlike getNextInt, end_str may sit exactly at the separator; index is then clamped back
		// onto it so the caller decides when to step to the next line.
		if (end >= 0 && end <= line) {
			s = txt.substring(start, end);
			index = end + end_str.length();
		} else {
			s = txt.substring(start, line);
			index = line;
		}
		
		if (index > line) {
			index = line;
		}
		
		return s;
	}
	
	/**
	 * ポインタがぶれない文字列取得
	 */
	private String getNextStringNoChangeIndex(int start, String end_str) {
		int line = txt.indexOf("</>", start);
		if (line <= 0) {
			DebugLog.e(" * getNextString() ERROR -> New Line Over");
			return "";
		}
		
		
		String s;
		int end = txt.indexOf(end_str, start);
		if (end >= 0 && end <= line) {
			s = txt.substring(start, end);
		} else {
			s = txt.substring(start, line);
		}
		
		return s;
	}
	
	////
	//// Convert Text
	////
	
	/**
	 * 変数を展開し、文字から数値に変更する<br>
	 * <br>
	 * 非数字＋数字なら変数呼び出しの可能性<br>
	 * @param texts 変数か、数値か
	 * @return テキストから変換された数値
	 */
	public int text2Int(String texts) {
		int result = 0;
		if (texts == null) {
			DebugLog.e(" * text2Int(NULL) ERROR!");
			return result;
		}
		
		if (!(texts.length() > 0)) {
			DebugLog.e(" * text2Int(String Length < 1) ERROR! -> " + texts);
			return result;
		}
		
		// The first character picks the form: '$' returns GameData.getSaveDataScriptInt for the
		// following number, a digit parses the whole text, '-' negates the rest, and any other
		// character is dropped before parsing; e.g. "-5" gives -5 and "#7" gives 7. Null, empty or
		// unparsable text returns 0.
		int res = texts.charAt(0);
		
		if (res == 0x24) { // $
			try {
				result = GameData.getSaveDataScriptInt(
						Integer.parseInt(texts.substring(1)));
			} catch (Exception e) {
				DebugLog.e(" * text2Int($) ERROR! -> " + texts);
			}
			
		} else
			if (res >= 0x30 && res <=0x39) { // 0~9
				try {
					result = Integer.parseInt(texts);
				} catch (Exception e) {
					DebugLog.e(" * text2Int(123) ERROR! -> " + texts);
				}
			} else if (res == 0x2D) { // -
				try {
					result = Integer.parseInt(texts.substring(1)) * -1;
				} catch (Exception e) {
					DebugLog.e(" * text2Int(-123) ERROR! -> " + texts);
				}
			} else { // 先頭1文字を飛ばして数値化
				try {
					result = Integer.parseInt(texts.substring(1));
				} catch (Exception e) {
					DebugLog.e(" * text2Int(?) ERROR! -> " + texts);
				}
			}
		
		return result;
	}
	
}
