/*
 * Records the chosen plan list condition as listType 0 or 1 on the screen and sets the selected
 * view's text. SetPlanSubmitClickListener reads listType for the 20485 confirm rows, and
 * SetPlanSubmitListener sends it as text in the 20485 request.
 */
package app.trade.setplan.listener;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.dazhihui.ui.delegate.screen.setplan.SetPlanEntrust;

/**
 * 定投计划委托 - 计划列表条件选中的监听器.
 */
public class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {

	private final SetPlanEntrust entrust;

	public SpinnerSelectListener(SetPlanEntrust entrust){
		this.entrust = entrust;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		String condition = parent.getItemAtPosition(position).toString();
		// The cast requires the spinner's item view to be a TextView.
		TextView tvSpinner = ((TextView) view);
		if (condition.equals("")) {
			entrust.listType = 0;
			tvSpinner.setText("");
		} else if (condition.equals("")) {
			entrust.listType = 1;
			tvSpinner.setText("");
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
