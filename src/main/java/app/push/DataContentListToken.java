/*
 * Gson type token capturing ArrayList<JsonObject>, so a JSON array can be deserialized into that
 * list type.
 */
package app.push;

import com.google.gson.reflect.TypeToken;

import com.google.gson.JsonObject;

import java.util.ArrayList;

public class DataContentListToken  extends TypeToken<ArrayList<JsonObject>>{

	
	public DataContentListToken(PushClient pushClient) {
	}

}
