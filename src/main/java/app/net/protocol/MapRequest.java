/*
 * A request named by a label and carrying string parameters; address() returns the label.
 */
package app.net.protocol;

import java.util.HashMap;
import java.util.Map;

public class MapRequest extends BaseRequest {

    public String label;
    public Map<String, String> params = new HashMap<>();

    public MapRequest() {}

    /** The address the request goes to. */
    public String address() {
        return label;
    }

}
