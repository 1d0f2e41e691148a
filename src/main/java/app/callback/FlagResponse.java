/*
 * Response payload holding a single boolean flag.
 */
package app.callback;

public class FlagResponse extends BaseResponse {
    public boolean flag;
}
