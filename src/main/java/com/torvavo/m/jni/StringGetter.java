package com.torvavo.m.jni;

/**
 * JNI(Native library)から文字列を取得するためのクラス。
 * 
 * 
 */
public class StringGetter {

	/**
	 * ライブラリを読み込む。
	 */
	static {
		// The native library must be loaded before any native method of this class is called, so
		// it happens once when the class is first used.
		System.loadLibrary("stringGetter");
	}

	/**
	 * お知らせ画面のURLを取得する。
	 * 
	 * @return URL
	 */
	public native String noticesUrl();

	/**
	 * チャートリストのURLを取得する。
	 * 
	 * @return URL
	 */
	public native String chartsListUrl();

	/**
	 * チャートデータのURLを取得する。
	 * 
	 * @return URL
	 */
	public native String chartUrl();

	/**
	 * バージョン情報のURLを取得する。
	 * 
	 * @return URL
	 */
	public native String versionsUrl();

}
