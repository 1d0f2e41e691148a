/*
 * Response payload pairing a key with a Hashtable from strings to string arrays.
 */
package app.callback;

import java.util.Hashtable;

public class StringArrayResponse extends BaseResponse {
    public String key;
    public Hashtable<String, String[]> values;
}
