/*
 * Builds a single-choice list inside a dialog. initViews adds one tappable row per entry in
 * labels, with a text and a circle icon, to the checkView container. Tapping a row marks it
 * selected, copies the matching entry of values into selectedValues and clears every other row.
 * getSelectedOption then reads the choice back. The dialog's lists and arrays are parallel and
 * indexed by row position. values and labels must be filled before initViews runs.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.push.AppContext;

import com.android.dazhihui.R;
import com.android.melnero.ui.widget.BaseDialog;

import java.util.ArrayList;

public class DividendBaseDialog extends BaseDialog {

	public String title2;
	
	public TextView titleView2;
	
	/**
	 * values and labels are parallel: selecting the row showing labels.get(i) records
	 * values.get(i). The click handler reads values.get(position) for the tapped row, so values
	 * needs at least as many entries as labels.
	 */
	public ArrayList<String> values = new ArrayList<String>();
	public ArrayList<String> labels =  new ArrayList<String>();
	/**
	 * initViews appends one icon and one label view per row, in row order, so index i in each list
	 * is the same row as index i in labels.
	 */
	public ArrayList<ImageView> checkIcons = new ArrayList<ImageView>();
	public ArrayList<TextView> labelViews = new ArrayList<TextView>();
	/**
	 * Both arrays are sized to labels.size() in initViews and stay null if it returns early. The
	 * click listener and getSelectedOption need the rows to have been built.
	 */
	public boolean[] checkedStates;
	/**
	 * "-1" marks an unselected row. After a click, only the tapped row's slot holds a real value.
	 */
	public String[] selectedValues;
	
	public LinearLayout checkContainer;
	
	
	@Override
	public View createLayout(LayoutInflater inflater) {
		return inflater.inflate(R.layout.basedialog_dividend, null);
	}
	
	/**
	 * Scans every slot and keeps the last one that isn't "-1". Because a click clears every other
	 * row, that is the chosen row's value. Example: {"-1","B","-1"} gives "B", and no selection
	 * gives "".
	 */
	public String getSelectedOption() {
		String options = "";
		for (int i = 0; i < selectedValues.length; i++) {
			if (!selectedValues[i].equals("-1")) {
				options = selectedValues[i];
			}
		}
		return options;
	}
	
	@Override
	public void initViews(View v) {
		titleView2 = (TextView) v.findViewById(R.id.title_info);
		titleView2.setText(title2);
		checkContainer = (LinearLayout) v.findViewById(R.id.checkviewLL);
		// Rows are created with the current activity as their context. Without a live activity,
		// the dialog shows only its title.
		Activity activity = AppContext.getInstance().getCurrentActivity();
		if ((activity == null) || (activity.isFinishing()))
			return;
		
		if ((values == null) || (values.size() <= 0))
			return;
		if ((labels == null) || (labels.size() <= 0))
			return;
		
		// labels sets the row count, so labels, checkedStates and selectedValues always have the
		// same length.
		int size = labels.size();
		checkedStates = new boolean[size];
		selectedValues = new String[size];
		for (int i = 0; i < size; i++) {
			checkedStates[i] = false;
			selectedValues[i] = "-1";
			
			RelativeLayout rl = new RelativeLayout(activity);
			rl.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT));
			rl.setPadding(10, 0, 10, 0);
			
			RelativeLayout.LayoutParams lp_text = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
			TextView label = new TextView(activity);
			label.setTextAppearance(activity, android.R.style.TextAppearance_Medium);
			label.setText(labels.get(i));
			label.setTextColor(0xFF000000);
			lp_text.addRule(RelativeLayout.CENTER_VERTICAL);
			label.setLayoutParams(lp_text);
			label.setPadding(10, 0, 10, 0);
			labelViews.add(label);
			rl.addView(label, lp_text);
			
			RelativeLayout.LayoutParams lp_img = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
			ImageView checkIcon = new ImageView(activity);
			checkIcon.setScaleX(0.5f);
			checkIcon.setScaleY(0.5f);
			checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.quan_nor));
			lp_img.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			checkIcon.setLayoutParams(lp_img);
			checkIcons.add(checkIcon);
			
			rl.addView(checkIcon, lp_img);
			
			// The row's id is its index. itemClickListener reads it back with getId to find which
			// slot to select.
			rl.setId(i);
			rl.setOnClickListener(itemClickListener);
			
			checkContainer.addView(rl);
		}
		
		String checkValuesInfo = null;
		if (TextUtils.isEmpty(checkValuesInfo))
			return;
		for (int i = 0; i < size; i++) {
			if (labels.get(i).equals(checkValuesInfo)) {
				checkedStates[i] = true;
				selectedValues[i] = values.get(i);
				checkIcons.get(i).setImageDrawable(getResources().getDrawable(R.drawable.quan_sel));
				labelViews.get(i).setTextColor(0xFF5893FB);
			}
		}
	}
	
	public View.OnClickListener itemClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The id was set to the row index in initViews, so it indexes every parallel list
			// directly.
			int position = v.getId();
			
			checkedStates[position] = true;
			checkIcons.get(position).setImageDrawable(getResources().getDrawable(R.drawable.quan_sel));
			labelViews.get(position).setTextColor(0xFF5893FB);
			// Recording the value here is what getSelectedOption later returns.
			selectedValues[position] = values.get(position);
			
			// 把别的选项设置为不选中
			for (int i = 0; i < labels.size(); i ++) {
				if (i != position) {
					checkedStates[i] = false;
					checkIcons.get(i).setImageDrawable(getResources().getDrawable(R.drawable.quan_nor));
					labelViews.get(i).setTextColor(0xFF000000);
					selectedValues[i] = "-1";
				}
			}
		}
	};

}
