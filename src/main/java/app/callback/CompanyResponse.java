/*
 * Response type that adds no fields to BaseResponse.
 */
package app.callback;

public class CompanyResponse extends BaseResponse {
}
