/*
 * Row click handler for the query table that stores the clicked row, then branches on tradeType
 * and markId. Most marks show the screen's pop window or refresh the list. Marks 12314 and 12520
 * show a BaseDialog table built from the row's fields, and 12382 can show a warning dialog
 * instead. The dialog listeners created here call back into the same screen.
 */
package galvilia.listeners;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaQuirys;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;
import app.trade.otc.CacheHolder;
import app.trade.packet.TradeManager;
import app.format.AppConfig;
import app.trade.args.CommonHelper;

import java.util.Hashtable;

public class QuirysTableRowClickListener implements TableLayoutGroup.TableClickListener {
    public final GalviLiaQuirys quirys;

    public QuirysTableRowClickListener(GalviLiaQuirys quirys) {
        this.quirys = quirys;
    }

    @Override
    public void onTableRowClick(TableLayoutGroup.TableRow2 row, int position) {
        // These are stored before any branch, so getRow(selectedRow) and the dialog callbacks work
        // with this row.
        quirys.selectedRow = position;
        quirys.selectedData = row;
        // tradeType 12316 takes precedence: the pop window shows whatever markId is.
        if (quirys.tradeType == 12316) {
            quirys.showPopWindow();
            return;
        }
        int requestCode = quirys.markId;
        if (requestCode == 12300) {
            // For 12300, markType 1 shows the pop window and any other markType refreshes the
            // list.
            if (quirys.markType == 1) {
                quirys.showPopWindow();
            } else {
                quirys.refreshList(true);
            }
        } else if (requestCode == 12314) {
            if (quirys.markType == 1) {
                // position must be in 0 through size minus 1. With 5 rows, positions -1 and 5
                // return silently, and an empty model rejects every position.
                if (position < 0 || position > quirys.tableLayout.getDataModel().size() - 1) {
                    return;
                }
                Hashtable<String, String> data = quirys.getRow(quirys.selectedRow);
                // If getRow returns null, no dialog is shown.
                if (data != null) {
                    DialogModel model = DialogModel.create();
                    // One dialog row per column key; headerColumns is read with the same index, so
                    // it needs at least as many entries as columnKeys.
                    for (int i = 0; i < quirys.columnKeys.length; i++) {
                        String contentStr = CommonHelper.appendTwoTexts(new StringBuilder(), quirys.headerColumns[i], "");
                        String[] keys = quirys.columnKeys;
                        model.add(contentStr, TradeManager.formatValue(keys[i], data.get(keys[i])));
                    }
                    BaseDialog dialog = new BaseDialog();
                    dialog.setTitle(quirys.titleName);
                    dialog.setTable(model.getTableList());
                    dialog.buttonMode = 2;
                    // The first confirm action calls callShowCancelDialog and the second calls
                    // callOpenModify. The cancel button has no listener.
                    QuirysCancelListener confirmListener = new QuirysCancelListener(quirys);
                    dialog.confirmText = "";
                    dialog.hasConfirmButton = true;
                    dialog.confirmListener = confirmListener;
                    QuirysSecondaryConfirmListener secondaryListener = new QuirysSecondaryConfirmListener(quirys);
                    dialog.confirm2Text = "";
                    dialog.confirm2Listener = secondaryListener;
                    dialog.setCancel(quirys.getString(R.string.cancel), (BaseDialog.DialogListener) null);
                    dialog.showSafely(quirys);
                }
            } else {
                quirys.refreshList(true);
            }
        } else if (requestCode == 12316) {
            quirys.showPopWindow();
        } else if (requestCode == 12376) {
            quirys.showPopWindow();
        } else if (requestCode == 12382) {
            // For 12382, the row is inspected only when the market type is 8661 and the title
            // matches the financial agreement menu string. Otherwise the pop window shows.
            if (AppConfig.getMarketType() == 8661
                    && quirys.titleName.equals(quirys.getResources().getString(R.string.TradeMenu_FinancialAgreement))) {
                Hashtable<String, String> data = quirys.getRow(quirys.selectedRow);
                if (data != null) {
                    // A null or empty value shows a prompt and returns. The cached value is
                    // cleared only when codeValue is also empty.
                    if (Functions.nonNull(data.get("")).equals("")) {
                        if (quirys.codeValue.equals("")) {
                            CacheHolder.cachedValue = "";
                        }
                        quirys.promptTrade("");
                        return;
                    }
                    BaseDialog dialog = new BaseDialog();
                    dialog.setTitle(quirys.getString(R.string.warn));
                    dialog.content = CommonHelper.appendTwoTexts(new StringBuilder().append(""), data.get(""), "");
                    // The warning dialog cannot be cancelled by dismissal. Confirm runs
                    // confirmAction through QuirysWarnConfirmListener.
                    dialog.setCancelable(false);
                    dialog.setConfirm(quirys.getString(R.string.confirm), new QuirysWarnConfirmListener(quirys));
                    dialog.setCancel(quirys.getString(R.string.cancel), (BaseDialog.DialogListener) null);
                    dialog.showSafely(quirys);
                    return;
                }
                // A null row under this condition returns without showing the pop window.
                return;
            }
            quirys.showPopWindow();
        } else if (requestCode == 12520) {
            if (position < 0 || position > quirys.tableLayout.getDataModel().size() - 1) {
                return;
            }
            Hashtable<String, String> data = quirys.getRow(quirys.selectedRow);
            if (data != null) {
                // Each missing field becomes an empty string, so the model and the joined text
                // never contain the word null.
                String code = Functions.nonNull(data.get(""));
                String name = data.get("");
                if (name == null) {
                    name = "";
                }
                String yingkui = data.get("");
                if (yingkui == null) {
                    yingkui = "";
                }
                String yingkuil = data.get("");
                if (yingkuil == null) {
                    yingkuil = "";
                }
                String cansui = data.get("1111");
                if (cansui == null) {
                    cansui = "";
                }
                String fandian = data.get("");
                if (fandian == null) {
                    fandian = "";
                }
                DialogModel model = CommonHelper.createDialogModel("", code, "", name);
                // The two values are concatenated with no separator; for example "12" and "3%"
                // become "123%".
                model.add("", yingkui + yingkuil);
                model.add("", cansui);
                model.add("", fandian);
                BaseDialog dialog = new BaseDialog();
                dialog.setTitle(quirys.titleName);
                dialog.setTable(model.getTableList());
                // Not cancelable by dismissal. Confirm runs confirmAction through
                // QuirysDialogConfirmListener, and cancel has no listener.
                dialog.setCancelable(false);
                dialog.setConfirm(quirys.getString(R.string.confirm), new QuirysDialogConfirmListener(quirys));
                dialog.setCancel(quirys.getString(R.string.cancel), (BaseDialog.DialogListener) null);
                dialog.showSafely(quirys);
            }
        } else {
            quirys.refreshList(true);
        }
    }

    /**
     * Column, header and plate clicks have no effect here.
     */
    @Override
    public void onTableColumnClick(TableLayoutGroup.TableRow2 row, int index, int column) {
    }

    @Override
    public void onTableHeaderClick(int column) {
    }

    @Override
    public void onTablePlateClick(TableLayoutGroup.TableRow2 row) {
    }
}
