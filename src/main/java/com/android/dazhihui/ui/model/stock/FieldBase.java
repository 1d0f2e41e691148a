package com.android.dazhihui.ui.model.stock;

/**
 * The common type of the JSON request parts (header and body fields) that Gson writes and reads
 * by their subclasses' own fields.
 */
public class FieldBase {
}
