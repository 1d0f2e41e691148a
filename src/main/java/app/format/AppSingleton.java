/*
 * Holds one shared static instance reference, null until other code assigns it.
 */
package app.format;

/**
 * APP的单例模式辅助类
 * 
 */
public class AppSingleton {

	public static AppSingleton instance = null;

}
