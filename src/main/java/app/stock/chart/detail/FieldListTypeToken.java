/*
 * Gson type token that captures the generic type of a list of maps from string keys to FieldBase
 * values.
 */
package app.stock.chart.detail;

import com.google.gson.reflect.TypeToken;

import com.android.dazhihui.ui.model.stock.FieldBase;

import java.util.ArrayList;
import java.util.Map;

public final class FieldListTypeToken extends TypeToken<ArrayList<Map<String, FieldBase>>> {
}
