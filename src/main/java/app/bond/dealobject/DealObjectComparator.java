package app.bond.dealobject;

import android.text.TextUtils;

import app.format.PriceFormat;

import java.util.Comparator;

public final class DealObjectComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        DealObjectRecord first = (DealObjectRecord)o1;
        DealObjectRecord second = (DealObjectRecord)o2;
        // Records with code "0" sort before all others. Within each group, PriceFormat.compareStrings on the record ids
        // decides the order, negated for the non-zero group.
        return TextUtils.equals(first.code, "0") ? (TextUtils.equals(second.code, "0") ? PriceFormat.compareStrings(first.getRecordId(), second.getRecordId()) : -1) : (TextUtils.equals(second.code, "0") ? 1 : -PriceFormat.compareStrings(first.getRecordId(), second.getRecordId()));
    }
}
