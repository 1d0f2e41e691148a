package app.futures.contractbook;

import com.android.dazhihui.ui.delegate.screen.margin.PayMarginInterest;
import com.android.dazhihui.ui.widget.DropDownEditTextView;

/**
 * 归还利息 - 还款类型选择监听器
 */
public class RepayTypeSelectListener implements DropDownEditTextView.OnItemChangeListener {

	public final PayMarginInterest interest;

	public RepayTypeSelectListener(PayMarginInterest interest) {
		this.interest = interest;
	}

	/**
	 * index selects from both defaultValues and lastValues, so both must cover every dropdown
	 * item. A null lastValues entry leaves inputEdit4 unchanged. menuIndex is kept for the pay
	 * click.
	 */
	@Override
	public void onSelected(String text, int index) {
		// 根据选择切换标题文本
		interest.titleView.setText(interest.defaultValues[index]);
		interest.menuIndex = index;
		if (interest.lastValues != null && interest.lastValues[index] != null) {
			interest.inputEdit4.setText(interest.lastValues[index]);
		}
		PayMarginInterest.clearEditText(interest);
	}
}
