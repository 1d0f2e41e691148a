/*
 * Plain mutable holder of a code, name, integer kind and long timestamp, each set by the
 * constructor.
 */
package app.trade.cancel;

public class CommitItem {
	public CommitItem(String mCode, String mName, int mType, long mTime) {
		super();
		this.code = mCode;
		this.name = mName;
		this.kind = mType;
		this.timestamp = mTime;
	}
	public String code;
	
	public String name;
	
	public int kind;
	
	public long timestamp;
}
