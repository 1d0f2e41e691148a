/*
 * Gson type token capturing ArrayList<RedPointVo>, so a JSON array can be deserialized into that
 * list type.
 */
package app.push;

import com.google.gson.reflect.TypeToken;

import com.android.dazhihui.ui.model.stock.RedPointVo;

import java.util.ArrayList;

public class RedPointListToken   extends TypeToken<ArrayList<RedPointVo>>{

	
	public RedPointListToken(PushClient pushClient) {
	}
}
