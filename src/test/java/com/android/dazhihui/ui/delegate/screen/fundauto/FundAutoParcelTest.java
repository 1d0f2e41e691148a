/*
 * Round-trips a FundAutoModel and a FundAutoRecordModel through Android Parcels and checks that
 * each field that was set comes back through CREATOR. Each model uses its own parcel in a fixed
 * order: write, rewind to 0, read back through CREATOR, then recycle.
 */
package com.android.dazhihui.ui.delegate.screen.fundauto;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FundAutoParcelTest {

    @Test
    public void planAndRecordCrossAParcelWithTheirReplyFields() {
        FundAutoModel plan = new FundAutoModel();
        plan.fundCode = "000001";
        plan.amount = "500";
        plan.startDate = "20240105";
        plan.serialNo = "77";
        plan.fscs = "3";
        Parcel p = Parcel.obtain();
        plan.writeToParcel(p, 0);
        // Without rewinding to 0, the read would start at the end of the written data instead of
        // at the first field.
        p.setDataPosition(0);
        FundAutoModel back = FundAutoModel.CREATOR.createFromParcel(p);
        assertEquals("000001", back.fundCode);
        assertEquals("500", back.amount);
        assertEquals("20240105", back.startDate);
        assertEquals("77", back.serialNo);
        assertEquals("3", back.fscs);
        // The parcel goes back to the pool only after every field has been read.
        p.recycle();

        FundAutoRecordModel record = new FundAutoRecordModel();
        record.date = "20240201";
        record.status = "已成";
        record.remark = "ok";
        Parcel q = Parcel.obtain();
        record.writeToParcel(q, 0);
        q.setDataPosition(0);
        FundAutoRecordModel recordBack = FundAutoRecordModel.CREATOR.createFromParcel(q);
        assertEquals("20240201", recordBack.date);
        assertEquals("已成", recordBack.status);
        assertEquals("ok", recordBack.remark);
        q.recycle();
    }
}
