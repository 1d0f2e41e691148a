package app.format;

import app.main.client.format.HomeScreen;

import com.android.melnero.ui.widget.BaseDialog;

public class ChoiceDialogListener implements BaseDialog.DialogListener {
    public final String choice;
    public final HomeScreen owner;

    public ChoiceDialogListener(HomeScreen owner, String choice) {
        this.owner = owner;
        this.choice = choice;
    }

    @Override
    public void onListener() {
        if (this.choice.equals("8")) {
            HomeScreen homeScreen = this.owner;
            homeScreen.handleSignStatus(homeScreen.signData);
        } else if (this.choice.equals("0")) {
            HomeScreen homeScreen2 = this.owner;
            homeScreen2.handleSignStatus(homeScreen2.validData);
        }
    }
}
