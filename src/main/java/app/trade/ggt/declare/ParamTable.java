/*
 * Serializable wrapper around one string-to-string Hashtable, which starts null.
 */
package app.trade.ggt.declare;

import java.io.Serializable;
import java.util.Hashtable;

public class ParamTable implements Serializable {
    public Hashtable<String, String> params;
}
