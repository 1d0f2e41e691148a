package app.push;

import com.google.gson.reflect.TypeToken;

import com.android.melnero.ui.model.stock.DataContent;

import java.util.ArrayList;

public class DataContentListToken  extends TypeToken<ArrayList<DataContent>>{

	
	public DataContentListToken(PushClient pushClient) {
	}

}
