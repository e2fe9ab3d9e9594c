/*
 * Holds one block of message-window text split into lines, and tracks paging through it, the
 * number of choices, click-wait timing and an id that changes whenever the shown content changes.
 * setMessage(mes, select, time) resets all state, splits the input on "</>" markers into lines and
 * counts them in maxLine. It then derives normalLine as lines minus choices and marks the message
 * as present. Callers page with checkNextMessage and nextMessage, which move nowLine forward by
 * one window of lines, and getMessage replaces $0 to $9 with saved script integers each time a
 * line is read.
 */
package jp.normelor.app.engine.lib.game;

import java.util.ArrayList;

import jp.normelor.app.engine.lib.app.DebugLog;
import jp.normelor.app.popla.data.save.GameData;

public class MessageManager {

	private boolean exist; // メッセージが存在するか否か
	private ArrayList<String> message;
	private int nowLine; // 表示中の行番号
	private int maxLine; // 表示する内容の行番号の最大値
	private int normalLine; // 選択肢以外の行の数
	private int selectLine; // 選択肢の選択肢の個数（０で選択肢なし、負の値で失敗）
	private int selectNow; // 選択肢の選択中の番号
	private long clickWait; // クリック待ち状態の経過時間
	private long autoCloseTime; // メッセージウィンドウの自動クローズ開始までの待ち時間
	private int messageWindowLine; // メッセージウィンドウの表示可能な行数
	private boolean alwaysClickWait; // 実行中常にクリック待ちにするか否か
	private boolean drawGold; // メッセージウィンドウを金色にしてテキストを表示するか否か
	private int messageId; // メッセージの識別番号（表示内容が変わるたびに進む）

	public MessageManager(int line) {
		message = new ArrayList<String>();
		messageWindowLine = line;
		messageId = 0;
		resetAll();
	}

	public void resetAll() {
		exist = false;
		nowLine = 0;
		maxLine = 0;
		normalLine = 0;
		selectLine = 0;
		selectNow = 0;
		clickWait = 0;
		autoCloseTime = 0;
		message.clear();
		drawGold = false;
		alwaysClickWait = false;
		// Every reset takes a new id, so any new message or cleared window can be told apart from
		// the last one by its id alone.
		nextMessageId();
	}

	public boolean isExist() {
		return exist;
	}

	public int getNowLine() {
		return nowLine;
	}

	public int getMaxLine() {
		return maxLine;
	}

	public int getSelectLine() {
		return selectLine;
	}

	public int getSelectNow() {
		return selectNow;
	}

	public boolean isAlwaysClickWait() {
		return alwaysClickWait;
	}

	public void setAlwaysClickWait(boolean alwaysClickWait) {
		this.alwaysClickWait = alwaysClickWait;
	}

	public String getMessage(int index) {
		String s = "";
		// An index at or past maxLine returns the initial empty string instead of reading the
		// list.
		if (index < maxLine) {

			// $0～$9 をスクリプト変数の値に置き換える

			s = message.get(index);
			if (GameData.isSaveDataOK() && s.indexOf("$") >= 0) {
				// Each $n is replaced in turn, and the loop stops early once no "$" is left; "$12"
				// with script value 1 equal to 5 becomes "52", because "$1" matches first.
				for (int n = 0; n < 10; n++) {
					if (s.indexOf("$" + n) >= 0) {
						s = s.replace("$" + n, "" + GameData.getSaveDataScriptInt(n));
					}
					if (s.indexOf("$") < 0) {
						break;
					}
				}
			}
		}
		return s;
	}

	public int getMessageId() {
		return messageId;
	}

	public void nextMessageId() {
		// The id counts 1 to 10000 and then wraps to 1, so after construction it is never 0.
		if (messageId < 10000) {
			messageId += 1;
		} else {
			messageId = 1;
		}
	}

	/** メッセージウィンドウに表示する文字列のうち選択肢以外の行の数を返す */
	public int getNormalLine() {
		return normalLine;
	}

	/** クリック待ち状態の経過時間を返す */
	public long getClickWait() {
		return clickWait;
	}

	/** メッセージを自動消去する場合にその待ち時間を返す */
	public long getAutoCloseTime() {
		return autoCloseTime;
	}

	/** メッセージウィンドウに表示可能な行の数を返す */
	public int getMessageWindowLine() {
		return messageWindowLine;
	}

	/** メッセージウィンドウを金色にしてテキストを表示するか否か */
	public boolean isDrawGold() {
		return drawGold;
	}

	/** メッセージウィンドウを金色にしてテキストを表示するか否か */
	public void setDrawGold(boolean drawGold) {
		this.drawGold = drawGold;
	}

	/** メッセージウィンドウに表示可能な行の数をセットする */
	public void setMessageWindowLine(int messageWindowLine) {
		this.messageWindowLine = messageWindowLine;
	}

	/** メッセージウィンドウの自動消去開始までの待ち時間を設定する */
	public void setAutoCloseTime(long autoCloseTime) {
		this.autoCloseTime = autoCloseTime;
	}

	public void setClickWait(long time) {
		clickWait = time;
	}

	/** メッセージウィンドウの文字列のうち選択肢以外の行の数をセットする */
	public void setNormalLine(int normalLine) {
		this.normalLine = normalLine;
	}

	public void setExist(boolean exist) {
		this.exist = exist;
	}

	public void setNowLine(int nowLine) {
		this.nowLine = nowLine;
	}

	public void setMaxLine(int maxLine) {
		this.maxLine = maxLine;
	}

	public void setSelectLine(int selectLine) {
		this.selectLine = selectLine;
	}

	public void setSelectNow(int selectNow) {
		this.selectNow = selectNow;
	}

	public void setMessage(int index, String mes) {
		// Replaces an existing line in place; the index must already exist in the list.
		message.set(index, mes);
	}

	public void setMessage(String mes) {
		setMessage(mes, 0, 0L);
	}

	public void setMessage(String mes, int select) {
		setMessage(mes, select, 0L);
	}

	public void setMessage(String mes, int select, long time) {
		resetAll();
		if (mes == null) {
			DebugLog.e("setMessage() Error ! mes is null !");
		} else if (mes.indexOf("</>", 0) < 0) {
			DebugLog.e("setMessage() Error ! </> is not found !");
		} else {
			// a is where the next line starts; only text before each "</>" is kept, so "A</>B</>C"
			// gives the lines A and B, maxLine 2, and drops C.
			int z;
			int a = 0;
			selectLine = select;
			if (selectLine >= 0) {
				autoCloseTime = time;
				setAlwaysClickWait(false);
				while ((z = mes.indexOf("</>", a)) >= 0) {
					message.add(mes.substring(a, z));
					a = z + "</>".length();
					maxLine += 1;
				}
				// 選択肢以外の行数を決める
				if (selectLine > 0) {
					// Five lines with select 2 give normalLine 3; with select 0 normalLine stays 0
					// from the reset.
					normalLine = maxLine - selectLine;
					if (normalLine < 0) {
						DebugLog.e("setMessage() Select Line Error ! normalLine = " + normalLine);
					}
				}
				// クリック待ちを開始する
				setClickWait(0L);
				setExist(true);
			} else {
				DebugLog.e("setMessage() Error ! mes is null !");
			}
		}
	}

	/** 次に表示する文字列があるか否かをチェックする */
	public boolean checkNextMessage() {
		return nextMessage(false);
	}

	/**
	 * メッセージウィンドウの表示行を次に進める（次の表示文字列が無い場合は何もしない）
	 */
	public void nextMessage() {
		nextMessage(true);
	}

	private boolean nextMessage(boolean goNext) {
		boolean ret = false;
		if (isExist()) {
			// A window of zero or fewer lines cannot page, so this logs and reports no next page.
			if (messageWindowLine <= 0) {
				DebugLog.e("nextMessage() Error ! messageWindowLine = " + messageWindowLine);
			} else if (nowLine < maxLine && nowLine + messageWindowLine < maxLine) {
				if (goNext) {
					nowLine += messageWindowLine;
					nextMessageId();
				}
				ret = true;
			}
		}
		return ret;
	}
}
