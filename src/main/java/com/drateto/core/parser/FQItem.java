package com.drateto.core.parser;

/**
 * The ex-rights (复权) factors of one date as FqQueryService reads them: date the rows' first
 * column (yyyyMMdd), b / c / d the dates of the rows of kind 03 / 04 / 05, e / f / g / h the
 * ratios of the rows of kind 01 / 02 / 03 / 04.
 */
public class FQItem {
    public String date;
    public String b;
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
}
