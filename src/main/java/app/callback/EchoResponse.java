/*
 * Response payload pairing an Echo object with a text string.
 */
package app.callback;

import com.drateto.core.Echo;

public class EchoResponse extends BaseResponse {
    public Echo echo;
    public String text;
}
