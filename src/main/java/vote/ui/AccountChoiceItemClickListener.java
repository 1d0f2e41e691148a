/*
 * Opens VoteMainScreen for the tapped account. It puts column 1 of the row of choice.accountData
 * at the tapped position into extras under "account", then finishes choice so it leaves the back
 * stack. Rows must line up with list positions.
 */
package vote.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.dazhihui.ui.delegate.screen.vote.VoteAccountChoice;
import com.android.dazhihui.ui.delegate.screen.vote.VoteMainScreen;

public class AccountChoiceItemClickListener implements AdapterView.OnItemClickListener {

	public final VoteAccountChoice choice;
	public final Bundle extras;

	public AccountChoiceItemClickListener(VoteAccountChoice choice,
			Bundle extras) {
		this.choice = choice;
		this.extras = extras;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		extras.putString("account", choice.accountData[position][1]);
		choice.startActivity(VoteMainScreen.class, extras);
		choice.finish();
	}

}
