/*
 * Response type with no fields of its own.
 */
package app.callback;

public class EmptyResponse extends BaseResponse {
}
