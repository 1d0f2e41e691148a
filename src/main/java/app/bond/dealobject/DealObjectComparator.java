package app.bond.dealobject;

import android.text.TextUtils;

import b.u.a0;

import java.util.Comparator;

public final class DealObjectComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        DealObjectRecord first = (DealObjectRecord)o1;
        DealObjectRecord second = (DealObjectRecord)o2;
        // Records with code "0" sort before all others. Within each group, a0.a on the record ids
        // decides the order, negated for the non-zero group.
        return TextUtils.equals(first.code, "0") ? (TextUtils.equals(second.code, "0") ? a0.a(first.getRecordId(), second.getRecordId()) : -1) : (TextUtils.equals(second.code, "0") ? 1 : -a0.a(first.getRecordId(), second.getRecordId()));
    }
}
