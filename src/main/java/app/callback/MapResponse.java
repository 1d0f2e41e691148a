/*
 * Response payload wrapping a synchronized Hashtable of string keys to string values.
 */
package app.callback;

import java.util.Hashtable;

public class MapResponse extends BaseResponse {
    public Hashtable<String, String> map;
}
