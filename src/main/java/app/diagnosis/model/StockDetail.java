/*
 * Holds one diagnosis detail entry in public fields; the constructor copies index, texts and type,
 * storing headers as items and visibilities as enabled.
 */
package app.diagnosis.model;

public class StockDetail {

	public int index;
	public String title;
	public String subtitle;

	public String description;

	public int type;
	public String[] items;
	public boolean[] enabled;

	public StockDetail(int index, String title, String subtitle, String id,
					   String strategy, String description, int RobotBillType,
					   String[] headers, String[] colors, boolean[] visibilities) {
		this.index = index;
		this.items = headers;
		this.enabled = visibilities;
		this.subtitle = subtitle;
		this.title = title;
		this.description = description;
		this.type = RobotBillType;
	}

}
