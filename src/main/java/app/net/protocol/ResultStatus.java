/*
 * Has no fields; toString returns fixed text showing three null values.
 */
package app.net.protocol;

public class ResultStatus {

	@Override
	public String toString() {
		return "Status [error_no=null, error_info=null, results=null]";
	}
	
}
