/*
 * Empties the search field of the meeting choice screen on click. It only changes the text and
 * does not touch focus or the keyboard.
 */
package vote.ui;

import android.view.View;

import com.android.melnero.ui.delegate.screen.vote.VoteShareholderMeetingChioceScreen;

public class ClearSearchClickListener implements View.OnClickListener {

	public final VoteShareholderMeetingChioceScreen screen;

	public ClearSearchClickListener(VoteShareholderMeetingChioceScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		screen.searchEdit.setText("");
	}

}
