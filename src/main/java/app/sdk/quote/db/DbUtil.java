/*
 * Static gateway over one shared DbHelper that holds the current writable and readable
 * SQLiteDatabase handles used by the DAOs. Callers wrap their work in openWritable/closeWritable
 * or openReadable/closeReadable, and the write helpers use writeDb, so they must run inside such a
 * pair. One counter tracks opens of both kinds. Each helper runs its statement in a transaction
 * and returns a default value on SQL failure.
 */
package app.sdk.quote.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import app.format.AppConfig;
import app.dns.hosts.HostPool;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DbUtil {
    /**
     * Set by the open methods and cleared by the matching close once the shared count drops to
     * zero.
     */
    public static SQLiteDatabase writeDb, readDb;
    /**
     * Shared by both kinds of open: after one writable and one readable open the count is 2, so
     * the first close of either kind leaves its handle open.
     */
    public static AtomicInteger openCount = new AtomicInteger();

    /**
     * 打开可写的数据库
     */
    public synchronized static void openWritable() {
        // 使用原子操作加加
        openCount.incrementAndGet();
        // The count goes up before the handle is fetched, so a matching closeWritable in a
        // caller's finally keeps it balanced even if getWritableDatabase throws.
        writeDb = getHelper().getWritableDatabase();
    }

    public static synchronized void closeWritable() {
        try {
            // Closes only when this call brings the shared count to zero.
            if (openCount.decrementAndGet() == 0 && writeDb != null && writeDb.isOpen()) {
                writeDb.close();
                writeDb = null;
            }
        } catch (Exception e) {
        }
    }

    public static synchronized void openReadable() {
        // 使用原子操作加加
        openCount.incrementAndGet();
        readDb = getHelper().getReadableDatabase();
    }

    public static synchronized void closeReadable() {
        try {
            if (openCount.decrementAndGet() == 0 && readDb != null && readDb.isOpen()) {
                readDb.close();
                readDb = null;
            }
        } catch (Exception e) {
        }
    }

    public static DbHelper helper;

    /**
     * Creates the single DbHelper lazily with double-checked locking on the class, using
     * HostPool's application context and database version 24. Raising that number makes
     * DbHelper.onUpgrade drop and recreate both tables.
     */
    public static DbHelper getHelper() {
        if (helper == null) {
            synchronized (DbUtil.class) {
                if (helper == null) {
                    helper = new DbHelper(HostPool.appContext, "drateto.sse.sqlite.db", null, 24);
                }
            }
        }
        return helper;
    }

    /**
     * 执行不带返回值的sql语句 如：创建，修改表
     *
     * @param sql 要执行的sql
     * @return 返回0
     */
    public static synchronized int execSql(String sql) {
        int result = 0;
        try {
            // Needs writeDb from openWritable. A SQLException leaves the transaction unmarked, so
            // it rolls back, and the method still returns 0.
            writeDb.beginTransaction();
            writeDb.execSQL(sql);
            writeDb.setTransactionSuccessful();
        } catch (SQLException e) {

        } finally {
            if (writeDb != null) {
                writeDb.endTransaction();
            }
        }

        return result;
    }

    /**
     * Writes each ContentValues row with replaceOrThrow in one transaction and returns the row id
     * from the last call, not a count. An exception while writing rolls the batch back and is
     * logged. For Company, the cache refresh runs after the transaction is marked successful, so a
     * cache failure is logged and the rows still commit.
     */
    public static synchronized long insertRows(String tableName, String nullColumnHack, ContentValues[] values, ConcurrentHashMap<String, String> actOrderMap) {
        long result = 0;

        try {
            writeDb.beginTransaction();
            for (int i = 0; i < values.length; i++) {
                result = writeDb.replaceOrThrow(tableName, nullColumnHack, values[i]);
            }
            writeDb.setTransactionSuccessful();
            if (tableName.equals("Company")) {
                AppConfig.getInstance().updateCompanyCache(actOrderMap);
            }

        } catch (Exception e) {
            String format = "DB e.printStackTrace():" + e;
            Log.e("DbUtil", format, e);
        } finally {
            if (writeDb != null) {
                writeDb.endTransaction();
            }
        }
        return result;
    }

    /**
     * Returns the number of rows deleted; a null whereClause deletes every row, and a SQLException
     * rolls back and leaves 0.
     */
    public static synchronized int deleteRows(String tableName, String whereClause, String[] whereArgs) {
        int result = 0;
        try {
            writeDb.beginTransaction();
            result = writeDb.delete(tableName, whereClause, whereArgs);
            writeDb.setTransactionSuccessful();

        } catch (SQLException e) {
            Log.e("DbUtil", "deleteRows failed: " + tableName, e);
        } finally {
            if (writeDb != null) {
                writeDb.endTransaction();
            }
        }

        return result;
    }

    /**
     * 查询数据, 每行转成列名到值的表
     *
     * @param table      查询表名
     * @param columns    查询的条件"ID = ?"
     * @param selectArgs 查询条件的参数
     * @param where      分组(groupBy)
     * @param group      分组过滤(having)
     * @param orderby    排序
     * @param limit      查询的条数
     * @return 返回满足条件的list列表 无数据或失败返回null
     */
    public static ArrayList<Hashtable<String, String>> queryRows(String table, String columns, String[] selectArgs, String where, String group, String orderby, String limit) {
        ArrayList<Hashtable<String, String>> result = null;
        Cursor cursor = null;
        try {
            // Opens a readable handle on first use when none is held, which raises the shared open
            // count.
            if (readDb == null) {
                openReadable();
            }
            // The projection is null, so every column is returned; the columns argument is passed
            // as the selection.
            cursor = readDb.query(false, table, null, columns, selectArgs, where, group, orderby, limit);
            if (cursor != null && cursor.getCount() != 0) {
                result = new ArrayList<Hashtable<String, String>>();
                if (!cursor.isFirst()) {
                    cursor.moveToFirst();
                }
                for (int i = 0; i < cursor.getCount(); i++) {
                    Hashtable<String, String> dataMap = new Hashtable<String, String>(cursor.getColumnCount());
                    for (int j = 0; j < cursor.getColumnCount(); j++) {
                        String value = cursor.getString(j);
                        if (value == null) {
                            value = "";
                        }
                        dataMap.put(cursor.getColumnName(j), value);
                    }
                    cursor.moveToNext();
                    result.add(dataMap);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 统计行数
     */
    public static int queryLong(String sql) {
        // Runs a single-value query such as select count(*) on writeDb inside a transaction, so
        // openWritable must come first. The long result is cast to int, and a SQLException leaves
        // 0.
        int result = 0;
        try {
            writeDb.beginTransaction();
            SQLiteStatement statement = writeDb.compileStatement(sql);
            result = (int) statement.simpleQueryForLong();
            writeDb.setTransactionSuccessful();
        } catch (SQLException e) {
        } finally {
            if (writeDb != null) {
                writeDb.endTransaction();
            }
        }

        return result;
    }

    /**
     * Uses the db passed in rather than the static handles; DbHelper's onCreate and onUpgrade call
     * it with their own db. A failing statement rolls back and its exception reaches the caller.
     */
    public static void execInTransaction(SQLiteDatabase db, String sql) {
        db.beginTransaction();
        try {
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
