/*
 * Wraps two SharedPreferences files as one process-wide singleton, with boolean and string get/put
 * plus whole-list storage as Gson JSON. General flags, strings and lists live in yyzPrefs; setting
 * flags live in functionPrefs. Each access locks on the preferences object it touches. Writes use
 * commit(), which finishes writing before it returns.
 */
package app.format;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import com.android.melnero.ui.model.stock.FunctionItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件本地存储工具类，封装了key、value形式存储，及list存取
 */
public class PreferenceStore {

    public SharedPreferences yyzPrefs;//用于本地存储 用的 sp头部文件
    public SharedPreferences functionPrefs;//功能SP文件
    public static volatile PreferenceStore instance;//实例

    public PreferenceStore(Context ctx) {
        yyzPrefs = ctx.getSharedPreferences("YYZ_PLUS", Context.MODE_PRIVATE);//创建一个YYZ_PLUS文件
        functionPrefs = ctx.getSharedPreferences("FUNCTION_SETTINGS", Context.MODE_PRIVATE);//创建一个FUNCTION_SETTINGS文件
        SharedPreferences customPrefs = ctx.getSharedPreferences("CUSTOM_SETTINGS", Context.MODE_PRIVATE);//创建一个CUSTOM_SETTINGS文件
    }

    /**
     * Double-checked locking on the volatile field. Only the application context is passed on, so
     * an Activity handed in is not held by the singleton. The first caller's context wins and
     * later ones are ignored.
     */
    public static PreferenceStore getInstance(final Context ctx) {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore(ctx.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 存储标识
     */
    public void putFunctionFlag(String key, boolean value) {
        // Function flags go to yyzPrefs, not functionPrefs; read them back with getFlag.
        synchronized (yyzPrefs) {
            yyzPrefs.edit().putBoolean(key, value).commit();
        }
    }

    /**
     * 存储String
     */
    public void putString2(String key, String value) {
        synchronized (yyzPrefs) {
            yyzPrefs.edit().putString(key, value).commit();
        }
    }

    /**
     * 存储设置标识
     */
    public void putSettingFlag(String key, boolean value) {
        // Setting flags go to functionPrefs and are read back with getSettingFlag.
        synchronized (functionPrefs) {
            functionPrefs.edit().putBoolean(key, value).commit();
        }
    }
    public boolean getSettingFlag(String key, boolean defaultVal) {
        synchronized (functionPrefs) {
            return functionPrefs.getBoolean(key, defaultVal);
        }
    }
    public boolean getFlag(String key, boolean defaultVal) {
        synchronized (yyzPrefs) {
            return yyzPrefs.getBoolean(key, defaultVal);
        }
    }

    /**
     * 清除用户数据
     */
    public void clearUserDates(){
        // Wipes every key in yyzPrefs except USER_SELF_DATE. The list is read first, the file is
        // cleared, then the list is written back, all under one lock, so no other write from this
        // class can slip in between. If the key was absent, an empty JSON list is stored.
        synchronized (yyzPrefs) {
            List<FunctionItemInfo> function =loadList("USER_SELF_DATE");
            yyzPrefs.edit().clear().commit();
            saveList("USER_SELF_DATE",function);
        }
    }

    public String getString(String key) {
        synchronized (yyzPrefs) {
            // A missing key yields an empty string.
            return yyzPrefs.getString(key, "");
        }
    }

    public <T> void saveList(String key, List<T> list) {
        synchronized (yyzPrefs) {
            Gson gson = new Gson();
            // The whole list is stored as one JSON string under key.
            yyzPrefs.edit().putString(key, gson.toJson(list)).commit();
        }
    }

    /**
     * Always parses as List<FunctionItemInfo>, whatever type was saved. Missing, empty, unparsable
     * or JSON null content gives a new empty list, never null.
     */
    public List loadList(String key) {
        List result = null;
        synchronized (yyzPrefs) {
            String content = yyzPrefs.getString(key, "");
            if(!TextUtils.isEmpty(content)) {
                try {
                    Gson gson = new Gson();
                    result = gson.fromJson(content,new FunctionItemListToken(this).getType());
                } catch (Exception e) {
                }
            }
        }
        return result == null ? new ArrayList() : result;
    }
}
