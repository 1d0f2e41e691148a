/*
 * Common supertype for response payloads, bounding ResponseListener2's type parameter.
 */
package app.callback;

public class BaseResponse {
}
