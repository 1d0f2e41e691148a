package app.stock.grid.adapter;

/**
 * Callbacks for grid edits; positions are adapter indexes.
 */
public interface DragListener {

	/**
	 * item移动位置了
	 * @param originalPosition 原坐标
	 * @param afterPosition 变化后坐标
	 */
	void onItemMoved(int originalPosition, int afterPosition);

	/**
	 * 拖拽操作完毕
	 */
	void onItemPicked(int dragPos);

	/**
	 * 数据被移除操作
	 * @param position 被移除item的坐标
	 */
	void onItemRemoved(int position);
}
