/*
 * Holds one process-wide fatal error record (flag, title, message and button label) that callers
 * set and later query, plus date helpers built on YYYYMMDD integers and a lenient string-to-int
 * parser. The two-argument fatalError keeps the first error and refuses later ones until
 * resetError clears the record, while the one-argument form always overwrites it.
 * getIntTimeYYYYMMDD produces the integers that get2TimeDiff compares, and get2TimeDiff takes
 * month lengths from getMonthToDate.
 */
package jp.normelor.app.engine.lib.app;

import java.util.Calendar;

import jp.normelor.app.popla.data.value.StaticValues;

/**
 * 共通処理（シングレット）
 */
public class StaticFunc {

	public static boolean fatal_err = false;
	public static String fatal_mes = "";
	public static String fatal_title = "";
	public static String fatal_button = "";
	
	/**
	 * エラー状態を初期化する
	 */
	public static void resetError(){
		init();
	}
	/**
	 * Only the first error is kept: while fatal_err is set, later calls log, leave the record
	 * unchanged and return false; the stored message gets an "Error : " prefix.
	 */
	public static boolean fatalError(String err,String err_mes){
		boolean ret = true;
		DebugLog.e("* fatalError("+err+","+err_mes+") ERROR !");
		if(fatal_err){
            ret = false;
		}else{
			fatal_err = true;
			fatal_title = err;
			fatal_button = "\u7d42\u4e86";
			fatal_mes = "Error : " + err_mes;
		}
		return ret;
	}
	public static boolean fatalError(StackTraceElement[] errs,String err_mes){
		return fatalError(errs[0].getMethodName()+"("+errs[0].getLineNumber()+")",err_mes);
	}
	/**
	 * Overwrites any existing record and always returns true.
	 */
	public static boolean fatalError(String err_mes){
		fatal_err = true;
		fatal_title = "Error";
		fatal_button = "OK";
		fatal_mes = ""+err_mes;
		return true;
	}
	public static boolean getFatalError(){
		return fatal_err;
	}
	public static boolean chackOutOfMemory(){
		// Works only when the exception class name is part of the message text handed to
		// fatalError.
		if(fatal_mes.indexOf("OutOfMemory")>=0){
			return true;
		}
		return false;
	}
	public static boolean chackRuntimeException(){
		if(fatal_mes.indexOf("RuntimeException")>=0){
			return true;
		}
		return false;
	}
	private static void init(){
		fatal_err = false;
		fatal_mes = "";
		fatal_title = "";
		fatal_button = "";
	}
	
	
	/**
	 * Joins zero-padded parts: year 2024, month 3, day 7 give "20240307" and then 20240307; if
	 * parsing fails, 20000101 is returned.
	 */
	public static int getIntTimeYYYYMMDD(){
		Calendar cal = Calendar.getInstance();
		int y = cal.get(Calendar.YEAR);
		int m = cal.get(Calendar.MONTH) + 1;     // 今月(0オリジンなので+1)
		int d = cal.get(Calendar.DAY_OF_MONTH);  // 今日
		if(StaticValues.debug_mode)DebugLog.d("* Now Time INT = year/month/day : "+y+"/"+m+"/"+d);
		
		String now_time = ""+y;
		if(m>=10){
			now_time = now_time+m;
		}else{
			now_time = now_time+"0"+m;
		}
		if(d>=10){
			now_time = now_time+d;
		}else{
			now_time = now_time+"0"+d;
		}
		int now_times = 0;
		try{
			now_times = Integer.parseInt(now_time);
		}catch(Exception e){
			DebugLog.e("TIME ERROR = year/month/day : "+y+"/"+m+"/"+d+"/ : INT ERROR!!");
			now_times = 20000101;
		}
		return now_times;
    }
	/**
	 * Same date as text with slashes and padding, e.g. "2024/03/07".
	 */
	public static String getTextTimeYYYYMMDD(){
		String now_times = "";

		Calendar cal = Calendar.getInstance();
		int y = cal.get(Calendar.YEAR);
		int m = cal.get(Calendar.MONTH) + 1;     // 今月(0オリジンなので+1)
		int d = cal.get(Calendar.DAY_OF_MONTH);  // 今日
		
		now_times = ""+y;
		if(m<10){
			now_times = now_times+"/0"+m;
		}else{
			now_times = now_times+"/"+m;
		}
		if(d<10){
			now_times = now_times+"/0"+d;
		}else{
			now_times = now_times+"/"+d;
		}
		if(StaticValues.debug_mode)DebugLog.v("* NOW TIME STRING = "+now_times);
		
		return now_times;
    }
	
	
	/**
	 * YYYYMMDD形式の2つの日付の差を日数で返す
	 * @param n_time
	 * @param o_time
	 * @return
	 */
	public static int get2TimeDiff(int n_time,int o_time){//new old
		int n_d = 0;
		int o_d = 0;
		
		int max_day = 31;
		int diff_time = n_time - o_time;
		// The arguments are swapped when the first is earlier, so the order of the dates does not
		// matter and the result is never negative.
		if(diff_time>=0){
		}else{
			n_d = o_time;
			o_d = n_time;
			n_time = n_d;
			o_time = o_d;
			diff_time = n_time - o_time;
		}
		
		if(diff_time == 0){
			return diff_time;
		}
		// Raw differences under 31 are returned directly as day counts, e.g. 20240115 and 20240110
		// give 5.
		if(diff_time>0 && diff_time<max_day){
			return diff_time;
		}
		
		int n_day = 0;
		int n_mon = 0;
		int n_yer = 0;
		int o_day = 0;
		int o_mon = 0;
		int o_yer = 0;
		// Splits each value into decimal digit groups, e.g. 20231215 gives day 15, month 12, year
		// 2023.
		n_day = n_time%100;
		n_mon = (n_time%10000)/100;
		n_yer = (n_time)/10000;
		o_day = o_time%100;
		o_mon = (o_time%10000)/100;
		o_yer = (o_time)/10000;
		diff_time = 0;
		
		int sub_day = n_day - o_day;
		int sub_mon = n_mon - o_mon;
		int sub_yer = n_yer - o_yer;
		
		// Across a year the month gap is counted with 12 added: 20231215 to 20240110 gives sub_mon
		// 1, then (31 - 15) + 10 = 26.
		if(sub_yer>0){
			sub_mon = (n_mon+12) - o_mon;
			if(sub_yer>1){
				//前の年分は365日
				diff_time = diff_time + 365*(sub_yer-1);
			}
			if(sub_mon==12){
				//翌年
				diff_time = diff_time + 365;
				if(n_day>o_day){
					diff_time = diff_time + (n_day - o_day);
				}
				if(n_day<o_day){
					diff_time = diff_time - (o_day - n_day);
				}
			}else if(sub_mon==-1 || sub_mon==1){
				//1ヵ月の変化
				diff_time = diff_time + (getMonthToDate(o_yer,o_mon) - o_day) + n_day;
			}else{
				//引き算のmonth計算
				if(sub_mon<0){ //マイナスの場合
					// Each month strictly between the two dates counts as 30 days; the rest of the
					// old month and the days into the new month are added after.
					diff_time = diff_time + ((sub_mon+1)*-1*30);
				}
				if(sub_mon>0){
					diff_time = diff_time + ((sub_mon-1)*30);
				}
				
				//日数相殺
				diff_time = diff_time + (getMonthToDate(o_yer,o_mon) - o_day) + n_day;
			}
		}else if(sub_mon>0){
			// Within one year, 20240131 to 20240201 has raw difference 70, so it lands here with
			// sub_mon 1 and gives (31 - 31) + 1 = 1.
			if(sub_mon==-1 || sub_mon==1){
				//1ヵ月の変化
				diff_time = diff_time + (getMonthToDate(o_yer,o_mon) - o_day) + n_day;
			}else{
				//引き算のmonth計算
				if(sub_mon<0){ //マイナスの場合
					diff_time = diff_time + ((sub_mon+1)*-1*30);
				}
				if(sub_mon>0){
					diff_time = diff_time + ((sub_mon-1)*30);
				}
				
				//日数相殺
				diff_time = diff_time + (getMonthToDate(o_yer,o_mon) - o_day) + n_day;
			}
		}else{
			//同年・同月
			diff_time = sub_day;
		}
		
		return diff_time;
	}
	/**
	 * Months not listed get 31; February gets 29 when the year's last two digits divide by 4, e.g.
	 * 2024 gives 24 and so 29.
	 */
	public static int getMonthToDate(int yer,int month){
		int date = 31;
		if(month == 2){
			//ここだけ厳密に計算しないと行けない関係上
			if((yer%100)%4==0){//うるう年
				date = 29;
			}else{                     //平年
				date = 28;
			}
		}else if(month == 4){date = 30;
		}else if(month == 6){date = 30;
		}else if(month == 9){date = 30;
		}else if(month == 11){date = 30;
		}else{
			//他の特殊な場合も基本は31日なので！
		}
		return date;
	}
	
	
	
	/** 文字列を数字に変換 */
	public static int getStrToInt(String temp){
			
		int ret = 0;
					
			// Null or empty input yields 0 instead of an exception.
			if(temp == null)
			{
				DebugLog.e("* getStringToInt(Null) ERROR!");
				return 0;
			}
			
			if(temp.length()<=0)
			{
				DebugLog.e("* getStringToInt(Length<0) ERROR!");
				return 0;
			}
			
			// Dispatches on the first character code: '0' to '9' (0x30 to 0x39) parse the whole
			// string, '-' (0x2d) parses the rest and negates it, and any other first character is
			// dropped, so "+12" gives 12 and "x5" gives 5; every parse failure returns 0.
			int res = temp.charAt(0);
			
			//先頭文字で判定する
			if(res >= 0x30 && res <= 0x39)
			{
				try {
					ret = Integer.parseInt(temp);
				}catch(Exception e) {
					DebugLog.e("* getStringToInt(123) ERROR! -> "+temp);
					ret = 0;
				}
			}
			else if(res == 0x2d)
			{
				try {
					ret = Integer.parseInt(temp.substring(1)) * -1;
				}catch(Exception e) {
					DebugLog.e("* getStringToInt(-123) ERROR! -> "+temp);
					ret = 0;
				}
			}
			else
			{
				try {
					ret = Integer.parseInt(temp.substring(1));
				}catch(Exception e) {
					DebugLog.e("* getStringToInt(?) ERROR! -> "+temp);
					ret = 0;
				}
			}
	
		return ret;
	}
	

}
