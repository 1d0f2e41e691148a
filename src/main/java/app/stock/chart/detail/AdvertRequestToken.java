package app.stock.chart.detail;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

/** The type of a 3005 request's body: a list of maps, each with its "data" and "header". */
public class AdvertRequestToken extends TypeToken<ArrayList<Map<String, Object>>> {
}
