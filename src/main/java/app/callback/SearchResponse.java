/*
 * Search payload holding the keyword and its result list; toString prints both, relying on the
 * list's own toString for the results.
 */
package app.callback;

import com.drateto.core.SearchResultItem;

import java.util.ArrayList;

public class SearchResponse extends BaseResponse {
    public String keyword;
    public ArrayList<SearchResultItem> results;

    @Override
    public String toString() {
        return "SearchResponse{keyword='" + keyword + '\''
                + ", results=" + results
                + '}';
    }
}
