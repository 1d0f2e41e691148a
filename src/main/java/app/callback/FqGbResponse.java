/*
 * Response payload holding a copy-on-write list of FQItem entries and a plain list of GBItem
 * entries.
 */
package app.callback;

import com.drateto.core.parser.FQItem;
import com.drateto.core.parser.GBItem;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class FqGbResponse extends BaseResponse {
    public CopyOnWriteArrayList<FQItem> fqItems;
    public ArrayList<GBItem> gbItems;
}
