/*
 * Clears and bulk-saves (type, code) rows of the HkCodes table, locking on the class and wrapping
 * each write in DbUtil.openWritable/closeWritable.
 */
package app.sdk.quote.db;

import android.content.ContentValues;

import com.drateto.core.sqlite.table.HkCodes;

import java.util.List;

public class HkCodesDao {
    public final String tag = HkCodesDao.class.getSimpleName();
    public String tableName = "HkCodes";

    public HkCodesDao() {
        DbUtil.getHelper();
    }

    public boolean clearHkCodes() {
        boolean success;
        synchronized (HkCodesDao.class) {
            DbUtil.openWritable();
            // A null where clause deletes every row, so this returns false when the table was
            // already empty.
            success = DbUtil.deleteRows(tableName, null, null) > 0;
            DbUtil.closeWritable();
        }
        return success;
    }

    public boolean saveHkCodes(List<HkCodes> hkCodes) {

        // Null or empty input returns false without touching the database; otherwise all pairs are
        // written in one transaction, and true means a positive row id came back.
        if (hkCodes == null || hkCodes.isEmpty()) {

            return false;
        }
        boolean success = false;

        synchronized (HkCodesDao.class) {
            try {
                int count = hkCodes.size();
                ContentValues[] values = new ContentValues[count];

                for (int i = 0; i < count; i++) {
                    HkCodes item = hkCodes.get(i);
                    values[i] = new ContentValues();
                    values[i].put("type", item.type);
                    values[i].put("code", item.code);
                }

                DbUtil.openWritable();
                // actOrderMap is null because DbUtil uses it only for the Company table.
                success = DbUtil.insertRows(tableName, null, values, null) > 0;
                DbUtil.closeWritable();
            } catch (Exception ignore) {
            }
        }

        return success;
    }
}
