/*
 * Shows a detail popup for a tapped row of the repurchase table. The popup is built once per page
 * as a table with one row per entry of titles, the title on the left and a value view on the
 * right, and the value views are kept on the page so later taps only refill their text. Each value
 * is looked up in the row's detail by the matching entry of keys and formatted by
 * TradeManager.formatField, with "--" for blank values.
 */
package c.a.b.w.b.f.agreedrepurchase;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import app.trade.packet.TradeManager;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.agreedrepurchase.AgreedRepurchaseQuirys;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.SelfPopwindow;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import java.util.Hashtable;

public class RepurchaseRowClickListener implements TableLayoutGroup.TableClickListener {
    public final AgreedRepurchaseQuirys page;

    public RepurchaseRowClickListener(AgreedRepurchaseQuirys page0) {
        this.page = page0;
    }

    @Override // com.android.dazhihui.ui.widget.TableLayoutGroup.TableClickListener
    public void onTableHeaderClick(int column) {
    }

    @Override // com.android.dazhihui.ui.widget.TableLayoutGroup.TableClickListener
    public void onTableRowClick(TableLayoutGroup.TableRow2 row, int position) {
        // The selection is stored on the page even when the row has no detail and no popup
        // appears.
        this.page.selectedIndex = position;
        this.page.selectedRow = row;
        String[] titles = this.page.titles;
        String[] keys = this.page.keys;
        Hashtable<String, String> data = this.page.getRowDetail(position);
        // A null or empty detail table shows nothing.
        if (data != null && data.size() > 0) {
            // keys is read with the same indexes as titles, so it must be at least as long as
            // titles.
            int rowCount = titles.length;
            // popupWindow and valueViews are created together on first use; titles must keep the
            // same length afterwards, since valueViews is sized from it.
            if (this.page.popupWindow == null) {
                LinearLayout view = (LinearLayout) LayoutInflater.from(this.page).inflate(R.layout.fund_detail_popwin, null);
                TableLayout auto_table = (TableLayout) view.findViewById(R.id.auto_table);
                TableRow[] mTableRow = new TableRow[rowCount];
                CustomTextView[] columnViews = new CustomTextView[rowCount];
                // The title views stay local because their text never changes, while the value
                // views are kept on the page for refilling.
                this.page.valueViews = new CustomTextView[rowCount];
                for (int i = 0; i < titles.length; i++) {
                    mTableRow[i] = new TableRow(this.page);
                    mTableRow[i].setGravity(Gravity.CENTER);
                    columnViews[i] = new CustomTextView(this.page);
                    columnViews[i].setWidth(0);
                    CommonHelper.setTableRowParams(-2, -2, 1.0f, columnViews[i]);
                    columnViews[i].setTextColor(-10192715);
                    columnViews[i].setGravity(Gravity.LEFT);
                    columnViews[i].setMaxSize(50);
                    columnViews[i].setPadding(50, 5, 10, 5);
                    mTableRow[i].addView(columnViews[i]);
                    columnViews[i].setText(titles[i]);
                    this.page.valueViews[i] = new CustomTextView(this.page);
                    this.page.valueViews[i].setWidth(0);
                    CommonHelper.setTableRowParams(-2, -2, 1.0f, this.page.valueViews[i]);
                    this.page.valueViews[i].setTextColor(this.page.getResources().getColor(R.color.black));
                    this.page.valueViews[i].setGravity(Gravity.LEFT);
                    this.page.valueViews[i].setMaxSize(50);
                    this.page.valueViews[i].setPadding(50, 5, 50, 5);
                    mTableRow[i].addView(this.page.valueViews[i]);
                    // Each value starts as "--" until the loop below fills it.
                    this.page.valueViews[i].setText("--");
                    auto_table.addView(mTableRow[i]);
                }
                this.page.popupWindow = new SelfPopwindow(this.page);
                this.page.popupWindow.setContentView(view);
                this.page.popupWindow.text = "";
                this.page.popupWindow.textView.setText("");
            }
            for (int i = 0; i < rowCount; i++) {
                // Values that are blank after trimming show "--" instead of being formatted.
                if (!CommonHelper.isBlankAfterTrim(data.get(keys[i]))) {
                    this.page.valueViews[i].setText(TradeManager.formatField(keys[i], data.get(keys[i])));
                } else {
                    this.page.valueViews[i].setText("--");
                }
            }
            // The same popup instance is shown again on every tap, anchored to the window's decor
            // view.
            this.page.popupWindow.showAt(this.page.getWindow().getDecorView());
        }
    }

    @Override // com.android.dazhihui.ui.widget.TableLayoutGroup.TableClickListener
    public void onTableColumnClick(TableLayoutGroup.TableRow2 row, int column, int position) {
    }

    @Override // com.android.dazhihui.ui.widget.TableLayoutGroup.TableClickListener
    public void onTablePlateClick(TableLayoutGroup.TableRow2 row) {
    }
}
