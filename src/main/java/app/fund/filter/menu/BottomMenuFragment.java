package app.fund.filter.menu;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of menu items that slides up from the bottom of the screen; an item's listener closes it.
 */
public class BottomMenuFragment extends DialogFragment {
    public List<MenuItem> items = new ArrayList<MenuItem>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new MenuAdapter(getActivity(), items));
        return listView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void showMenu(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    /** Closes the menu; stateLoss allows it after the host saved its state. */
    public void close(boolean stateLoss, boolean unused) {
        if (stateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }
}
