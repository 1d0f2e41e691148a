/*
 * Reacts to edits of a six-character code field on a ResaleEntrustFragment: a complete
 * six-character entry goes to requestResaleQuery unless the page's itemSelected flag is set, and
 * any other length calls resetInputs.
 */
package app.trade.newstock.menu;

import android.text.Editable;
import android.text.TextWatcher;

public class CodeTextWatcher2 implements TextWatcher {

    public final ResaleEntrustFragment page;

    public CodeTextWatcher2(ResaleEntrustFragment page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // Five or seven characters both take the reset branch.
        if (s.toString().length() == 6) {
            if (!page.itemSelected) {
                ResaleEntrustFragment.requestResaleQuery(this.page, s.toString());
            }
        } else {
            ResaleEntrustFragment.resetInputs(this.page);
        }
    }

}
