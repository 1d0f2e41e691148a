/*
 * Holds the function groups that the request, callback and sender classes share, and provides the
 * parsing and lookup they use. parseGroups turns the response's data object into a list of two
 * item lists, and findItem searches such a list by funid. The single instance is created through
 * SingletonHolder.
 */
package app.dravotec.data;

import com.android.melnero.ui.model.stock.FunctionItemInfo;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FunctionRepository {

    /**
     * Stays null from construction until FunctionListCallback assigns the fetched groups.
     */
    public List<List<FunctionItemInfo>> groups;

    public static class SingletonHolder {
        public static final FunctionRepository INSTANCE = new FunctionRepository();
    }

    private FunctionRepository() {
        groups = null;
    }

    public static List parseGroups(FunctionRepository repository, JSONObject j) {
        // Keys of the two groups, read in this order; result indexes 0 and 1 follow it.
        String[] ts = new String[]{"\u884c\u60c5\u8d44\u8baf", "\u4ea4\u6613\u529f\u80fd"};
        List ls = new ArrayList();

        // a failure in one group stops parsing of the remaining groups
        try {
            for(int i = 0; i < ts.length; ++i) {
                JSONArray ja2 = j.getJSONArray(ts[i]);
                // The inner list is added before its items are read, so a failure partway leaves a
                // partly filled group in the result.
                ls.add(new ArrayList());

                for(int k = 0; k < ja2.length(); ++k) {
                    JSONObject jo2 = ja2.getJSONObject(k);
                    FunctionItemInfo item = new FunctionItemInfo();
                    item.setCompversion(jo2.getString("compversion"));
                    item.setSgamer(jo2.getString("sgamer"));
                    item.setFunname(jo2.getString("funname"));
                    item.setLinkurl(jo2.getString("linkurl"));
                    item.setImgurl(jo2.getString("imgurl"));
                    item.setLinktype(jo2.getString("linktype"));
                    item.setFunid(jo2.getString("funid"));
                    // Items whose funid fails Functions.isValid are dropped, and the rest of the
                    // array is still read.
                    if(Functions.isValid(item.getFunid())) {
                        ((List)ls.get(i)).add(item);
                    }
                }
            }
        }catch (Exception e) {
            // The lists built so far are returned; a missing second key yields a one-element
            // result.
            Functions.logException(e);
        }
        return ls;
    }

    public static FunctionItemInfo findItem(FunctionRepository repository, String fid, List list) {
        FunctionItemInfo result = null;
        List _groups = list;
        // The label lets the inner break leave both loops, so the first match in group order wins.
        // Null items are skipped, and null is returned when nothing matches.
        outer:
        for (Iterator groupIt = _groups.iterator(); groupIt.hasNext(); ) {
            List subList = (List) groupIt.next();
            for (Iterator itemIt = subList.iterator(); itemIt.hasNext(); ) {
                FunctionItemInfo fi = (FunctionItemInfo) itemIt.next();
                if (fi != null && fid.equals(fi.getFunid())) {
                    result = fi;
                    break outer;
                }
            }
        }
        return result;
    }

}
