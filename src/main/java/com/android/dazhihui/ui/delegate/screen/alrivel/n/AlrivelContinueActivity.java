/*
 * Lets the user change how a held product continues. The screen queries holdings, lists them,
 * takes a picked product, switches between an open/close option and a modify option that needs an
 * end date, and confirms in a dialog. init reads optional intent extras, binds the views and sends
 * the first query. Each option click runs refreshViews, which resets fields and sets requestType,
 * and then queries again. handleResponse matches replies by request identity: query replies refill
 * records for HoldAdapter, and successful open, modify or confirm replies prompt, clear and
 * re-query. The current selection lives in shared fields written both from extras and from row
 * clicks.
 */
package com.android.dazhihui.ui.delegate.screen.alrivel.n;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.format.PriceFormat;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.ui.theme.LookFace;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import core.app.base.ui.trade.screen.offer.repurchase.OfferConfirmListener;
import core.app.base.ui.trade.screen.offer.repurchase.OfferDateListener;
import core.app.base.ui.trade.screen.offer.repurchase.OfferDismissListener;
import app.alrivel.listeners.AlriVelMenuFragment;
import core.app.base.ui.trade.screen.offer.repurchase.OfferTextWatcher;
import app.fund.dispatch.BirthPicker;
import app.format.AppInfo;
import app.format.FormatUtils;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

public class AlrivelContinueActivity extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener, View.OnClickListener {
    /**
     * Reads straight from the activity's records list, so its count follows that list. It must be
     * notified after every change to records, as handleResponse and clearFields do.
     */
    public class HoldAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return AlrivelContinueActivity.this.records.size();
        }

        @Override
        public Object getItem(int position) {
            return AlrivelContinueActivity.this.records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows reuse convertView through the ViewHolder. The rate column is filled only when the
         * code has an entry in AlriVelMenuFragment.holdingsByCode.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            String name = "";
            if (convertView == null) {
                convertView = LayoutInflater.from(AlrivelContinueActivity.this).inflate(R.layout.hold_item, null);
                holder = new ViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
                holder.codeText = (TextView) convertView.findViewById(R.id.code_tv);
                holder.rateText = (CustomTextView) convertView.findViewById(R.id.rate_tv);
                holder.rate2Text = (CustomTextView) convertView.findViewById(R.id.rate_tv2);
                holder.dayText = (CustomTextView) convertView.findViewById(R.id.day_tv);
                // This text is replaced by the row's amount value further down on every bind, so
                // it is only a placeholder.
                holder.dayText.setText("金额");
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Hashtable<String, String> hashtable = AlrivelContinueActivity.this.records.get(position);
            // Hashtable rejects null keys, so the code passes through nonNull before it is used as
            // the holdings lookup key.
            String code = Functions.nonNull(hashtable.get("1036"));
            Hashtable<String, String> holdingHash = AlriVelMenuFragment.holdingsByCode.get(code);
            TextView textView = holder.nameText;
            String nameKey = "1037";
            if (hashtable.get(nameKey) != null) {
                name = hashtable.get(nameKey);
            }
            textView.setText(name);
            holder.codeText.setText(code);
            if (holdingHash != null) {
                holder.rateText.setText(FormatUtils.emptyToDash(FormatUtils.formatPercent(holdingHash.get("1683"))));
            } else {
                holder.rateText.setText(FormatUtils.emptyToDash(""));
            }
            holder.rate2Text.setText(FormatUtils.emptyToDash(hashtable.get("1598")));
            // The amount column reads whichever field amountKey names, and the constructor chooses
            // that field by brand.
            holder.dayText.setText(hashtable.get(AlrivelContinueActivity.this.amountKey));
            // A fresh listener is attached on every bind, so a recycled row always acts on its
            // current position and not on an earlier one.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row click replaces any selection that came from intent extras. fromExtras
                    // goes false and each selection field is reread from the record, with missing
                    // values stored as empty strings.
                    AlrivelContinueActivity.this.fromExtras = false;
                    AlrivelContinueActivity.this.selectedRecord = records.get(position);
                    String selectedCode = "";
                    AlrivelContinueActivity.this.nameMark = Functions.nonNull(AlrivelContinueActivity.this.selectedRecord.get("1037"));
                    String value = AlrivelContinueActivity.this.selectedRecord.get("1036");
                    if (value != null) {
                        selectedCode = value;
                    }
                    AlrivelContinueActivity.this.codeMark = selectedCode;
                    value = AlrivelContinueActivity.this.selectedRecord.get("1019");
                    AlrivelContinueActivity.this.account = value == null ? "" : value;
                    value = AlrivelContinueActivity.this.selectedRecord.get("1021");
                    AlrivelContinueActivity.this.accountType = value == null ? "" : value;
                    value = AlrivelContinueActivity.this.selectedRecord.get("1221");
                    AlrivelContinueActivity.this.num = value == null ? "" : value;
                    value = AlrivelContinueActivity.this.selectedRecord.get("1800");
                    AlrivelContinueActivity.this.callbackName = value == null ? "" : value;
                    value = AlrivelContinueActivity.this.selectedRecord.get("1038");
                    AlrivelContinueActivity.this.markStartDate = value == null ? "" : value;
                    TextView textView = AlrivelContinueActivity.this.productText;
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(AlrivelContinueActivity.this.nameMark);
                    stringBuilder.append(" ");
                    CommonHelper.setTextFromBuilderText(stringBuilder, AlrivelContinueActivity.this.codeMark, textView);
                    // This is left null if the record lacks the amount field. The confirm dialog
                    // later shows this value as the entrusted amount.
                    AlrivelContinueActivity.this.repurchaseAmount = AlrivelContinueActivity.this.selectedRecord.get(AlrivelContinueActivity.this.amountKey);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches a row's views on the convertView tag, so recycled rows skip findViewById.
     */
    public class ViewHolder {
        public TextView codeText;
        public CustomTextView dayText;
        public TextView nameText;
        public CustomTextView rate2Text;
        public CustomTextView rateText;
    }

    public String amountLabel;
    public String account;
    public String accountType;
    public Button sendButton;
    public Calendar calendar;
    public String callbackName;
    public String codeMark;
    public String[] dealMenu;
    public TextView productText;
    public HoldAdapter adapter;
    public String continueLabel;
    public String[] entrustMenu;
    /**
     * True while the selection came from intent extras. While it holds, refreshViews keeps the
     * product and date texts, and a date can be picked without a row click.
     */
    public boolean fromExtras;
    public DzhHeader header;
    public ImageView emptyImage;
    public ListView holdList;
    /**
     * onClick sets one of modifyMode and openCloseMode true and the other false. refreshViews
     * reads both to choose requestType, the icons and whether the date row shows.
     */
    public boolean modifyMode;
    public RelativeLayout modifyLayout;
    public ImageView modifyIcon;
    public TextView modifyText;
    public String nameMark;
    public String num;
    public boolean openCloseMode;
    public RelativeLayout openCloseLayout;
    public ImageView openCloseIcon;
    public TextView openCloseText;
    /**
     * Brand-dependent code used as the query type in modify mode. queryCode + 1 also selects the
     * dealMenu field table in init.
     */
    public int queryCode;
    public ValidationRequest queryRequest;
    public RelativeLayout selectDateLayout;
    public TextView orderDateText;
    public int setupCode;
    /**
     * Rows of the last successful query, each mapping a field-number string to its trimmed value.
     * HoldAdapter reads this list directly.
     */
    public ArrayList<Hashtable<String, String>> records;
    public String repurchaseAmount;
    public Hashtable<String, String> selectedRecord;
    public String markStartDate;
    public String title;
    /**
     * Request code sent by queryHoldings: 12194 in open/close mode and queryCode in modify mode,
     * as set by refreshViews.
     */
    public int requestType;
    public ValidationRequest openRequest;
    public ValidationRequest modifyRequest;
    public ValidationRequest confirmRequest;
    /**
     * Field name of the amount shown in each row and copied into repurchaseAmount on selection.
     */
    public String amountKey;

    public AlrivelContinueActivity() {
        this.continueLabel = "";
        this.fromExtras = false;
        // Labels, request codes and amount field depend on the brand
        if (AppInfo.getBrandId() == 8661 || AppInfo.getBrandId() == 8635) {
            this.amountLabel = "金额";
            this.continueLabel = "预约不再续作";
            this.queryCode = 12248;
            this.setupCode = 12250;
            this.amountKey = "1892";
            // Returning here keeps the default assignments below from overwriting the values for
            // brands 8661 and 8635.
            return;
        }
        this.amountLabel = "金额";
        this.continueLabel = "续作变更";
        this.queryCode = 12402;
        this.setupCode = 12404;
        this.amountKey = "1044";
    }

    /**
     * Static entry point the failure-dialog listeners in handleResponse use to reach clearFields
     * on this activity.
     */
    public static void clearFieldsOf(AlrivelContinueActivity activity, boolean removeSelection, boolean clearRecords) {
        activity.clearFields(removeSelection, clearRecords);
    }

    @Override
    public boolean OnChildClick(View v) {
        // A header child with tag 0 closes the screen. The click is never reported as consumed.
        int tag = ((Integer) v.getTag()).intValue();
        if (tag == 0) {
            finish();
        }
        return false;
    }

    /**
     * Does nothing unless logged in. The request type comes from requestType, so refreshViews must
     * have set the mode first. Each call replaces queryRequest, and handleResponse compares by
     * identity, so only the reply to the latest query is read as holdings. press is passed on to
     * sendRequest unchanged.
     */
    public void queryHoldings(boolean press) {
        if (TradeManager.isLogin()) {
            RequestPacket requestPacket = TradeManager.createRequest(String.valueOf(this.requestType));
            this.queryRequest = new ValidationRequest(new DataPacket[]{new DataPacket(requestPacket.getBytes())});
            registRequestListener(this.queryRequest);
            sendRequest(this.queryRequest, press);
        }
    }

    @Override
    public void changeLookFace(LookFace look) {
        super.changeLookFace(look);
        this.header.refresh();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.title = this.title;
        params.height = 40;
        params.clickListener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        // A null message shows a connection-failure toast. Otherwise checkConnected must pass
        // before the reply is matched against the stored requests.
        if (request instanceof ValidationRequest) {
            DataPacket message = ((ResponsePacket) response).message;
            if (message == null) {
                Toast toast = Toast.makeText(this, "　　连接失败，请重试!", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else if (DataPacket.checkConnected(message, this)) {
                int i;
                if (request == this.queryRequest) {
                    RequestPacket rp = RequestPacket.fromPayload(message.payload);
                    if (rp.isSuccess()) {
                        int rows = rp.getCount();
                        // An empty result swaps the list for the empty image and returns at once.
                        if (rows == 0) {
                            this.holdList.setVisibility(View.GONE);
                            this.emptyImage.setVisibility(View.VISIBLE);
                            return;
                        }
                        // Rows are rebuilt from scratch, so records is cleared before the loop
                        // fills it again.
                        this.holdList.setVisibility(View.VISIBLE);
                        this.emptyImage.setVisibility(View.GONE);
                        this.records.clear();
                        // Column names are read once from row 0 and applied to every row. Each
                        // value is made non-null and trimmed before it is stored.
                        String[] fields = rp.getKeys(0);
                        for (i = 0; i < rows; i++) {
                            Hashtable<String, String> hashtable = new Hashtable<>();
                            int j = 0;
                            while (j < fields.length) {
                                hashtable.put(fields[j], Functions.nonNull(rp.getValue(i, fields[j])).trim());
                                j++;
                            }
                            // A non-empty 1800 value is written a second time untrimmed,
                            // overwriting the trimmed copy from the loop, so it keeps any
                            // surrounding spaces.
                            if (!TextUtils.isEmpty(rp.getValue(i, "1800"))) {
                                hashtable.put("1800", rp.getValue(i, "1800"));
                            }
                            // Field 1221 always goes through getIntValue, so its stored text is an
                            // integer's decimal form rather than the raw string.
                            hashtable.put("1221", String.valueOf(rp.getIntValue(i, "1221")));
                            this.records.add(hashtable);
                        }
                        // Notifying after all rows are added lets the ListView redraw once with
                        // the full set.
                        this.adapter.notifyDataSetChanged();
                    } else {
                        promptTrade(rp.getErrorMessage());
                    }
                } else if (request == this.openRequest) {
                    RequestPacket rp = RequestPacket.fromPayload(message.payload);
                    // On success the reply's 1208 text is shown, both the selection and the list
                    // are cleared, and holdings are queried again without press.
                    if (rp.isSuccess()) {
                        promptTrade(Functions.nonNull(rp.getValue(0, "1208")));
                        clearFields(true, true);
                        queryHoldings(false);
                        return;
                    }
                    // On failure the dialog listener clears only the product and date texts. The
                    // list stays as it was so the user can pick again.
                    showMessage(rp.getErrorMessage(), new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            AlrivelContinueActivity.clearFieldsOf(AlrivelContinueActivity.this, true, false);
                        }
                    });
                } else if (request == this.modifyRequest) {
                    RequestPacket rp = RequestPacket.fromPayload(message.payload);
                    if (rp.isSuccess()) {
                        promptTrade(Functions.nonNull(rp.getValue(0, "1208")));
                        clearFields(true, true);
                        queryHoldings(false);
                        return;
                    }
                    showMessage(rp.getErrorMessage(), new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            AlrivelContinueActivity.clearFieldsOf(AlrivelContinueActivity.this, true, false);
                        }
                    });
                } else if (request == this.confirmRequest) {
                    RequestPacket rp = RequestPacket.fromPayload(message.payload);
                    if (rp.isSuccess()) {
                        promptTrade(Functions.nonNull(rp.getValue(0, "1208")));
                        clearFields(true, true);
                        queryHoldings(false);
                        return;
                    }
                    showMessage(rp.getErrorMessage(), new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            AlrivelContinueActivity.clearFieldsOf(AlrivelContinueActivity.this, true, false);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.alrivel_continue_layout);
        Bundle extra = getIntent().getExtras();
        // When extras exist they preselect a product. Setting fromExtras lets refreshViews keep
        // the preset texts and allows date picking before any row is clicked.
        if (extra != null) {
            this.title = extra.getString("title", "");
            this.nameMark = extra.getString("name_Mark", "");
            this.codeMark = extra.getString("code_mark", "");
            this.account = extra.getString("account", "");
            this.accountType = extra.getString("account_type", "");
            this.num = extra.getString("num", "");
            this.callbackName = extra.getString("callback", "");
            extra.getString("mark_rate", "");
            this.markStartDate = extra.getString("mark_start_date", "");
            extra.getString("mark_end_date", "");
            this.repurchaseAmount = extra.getString("repurchase_amount", "");
            this.fromExtras = true;
        }
        // Row 1 of the field table is the menu. A null row is replaced by an empty array.
        String[][] actionList = PriceFormat.getFieldTable(String.valueOf(12195));
        this.entrustMenu = actionList[1];
        if (this.entrustMenu == null) {
            this.entrustMenu = new String[0];
        }
        // The deal menu table is keyed by queryCode + 1: for example 12249 for brands 8661 and
        // 8635, or 12403 for the rest.
        actionList = PriceFormat.getFieldTable(String.valueOf(this.queryCode + 1));
        this.dealMenu = actionList[1];
        if (this.dealMenu == null) {
            this.dealMenu = new String[0];
        }
        // records and adapter must exist before refreshViews runs, because it clears records and
        // notifies the adapter.
        this.records = new ArrayList<>();
        this.adapter = new HoldAdapter();
        this.calendar = Calendar.getInstance();
        this.header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        this.header.setListeners(this, this);
        this.productText = (TextView) findViewById(R.id.product_tv);
        LinearLayout productLayout = (LinearLayout) findViewById(R.id.repurchase_ll2);
        this.openCloseLayout = (RelativeLayout) findViewById(R.id.open_close_rl);
        this.openCloseIcon = (ImageView) findViewById(R.id.open_close_iv);
        this.openCloseText = (TextView) findViewById(R.id.open_close_tv);
        this.modifyLayout = (RelativeLayout) findViewById(R.id.modify_continue_rl);
        this.modifyIcon = (ImageView) findViewById(R.id.modify_check_iv);
        this.modifyText = (TextView) findViewById(R.id.modify_continue_tv);
        this.selectDateLayout = (RelativeLayout) findViewById(R.id.select_date_rl);
        TextView selectDateText = (TextView) findViewById(R.id.modify_date_tv);
        this.orderDateText = (TextView) findViewById(R.id.order_date_tv);
        this.sendButton = (Button) findViewById(R.id.send_btn);
        this.emptyImage = (ImageView) findViewById(R.id.img_nothing);
        this.holdList = (ListView) findViewById(R.id.hold_list);
        LinearLayout listLayout = (LinearLayout) findViewById(R.id.list_ll);
        TextView continueTitleText = (TextView) findViewById(R.id.tv_4);
        this.productText.addTextChangedListener(new OfferTextWatcher(this));
        this.openCloseLayout.setOnClickListener(this);
        this.modifyLayout.setOnClickListener(this);
        this.sendButton.setOnClickListener(this);
        this.modifyText.setText(this.continueLabel);
        // Starts in open/close mode, so refreshViews sets requestType 12194 and hides the date
        // row.
        this.modifyMode = false;
        this.openCloseMode = true;
        refreshViews();
        this.selectDateLayout.setOnClickListener(this);
        this.sendButton.setOnClickListener(this);
        this.holdList.setAdapter(this.adapter);
        // The product text is set after refreshViews and only when both name and code arrived in
        // extras, so the initial clear cannot wipe it.
        if (!(TextUtils.isEmpty(this.nameMark) || TextUtils.isEmpty(this.codeMark))) {
            TextView textView = this.productText;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(this.nameMark);
            stringBuilder.append(" ");
            CommonHelper.setTextFromBuilderText(stringBuilder, this.codeMark, textView);
        }
        // First holdings query, using the open/close request type just set.
        queryHoldings(false);
    }

    @Override
    public void onClick(View v) {
        // Choosing a mode turns the other one off, resets texts and list through refreshViews,
        // then re-queries with the new requestType, passing press as true.
        if (v.getId() == R.id.open_close_rl) {
            this.modifyMode = false;
            if (!this.openCloseMode) {
                this.openCloseMode = true;
            }
            refreshViews();
            queryHoldings(true);
        } else if (v.getId() == R.id.modify_continue_rl) {
            this.openCloseMode = false;
            if (!this.modifyMode) {
                this.modifyMode = true;
            }
            refreshViews();
            queryHoldings(true);
        } else if (v.getId() == R.id.select_date_rl) {
            // A date can be picked only once a product is set, either from extras or from a row
            // click.
            if (this.fromExtras || this.selectedRecord != null) {
                BirthPicker picker = new BirthPicker(this);
                picker.setTip("设置日期");
                picker.setDimmed(true);
                String endDate = this.orderDateText.getText().toString();
                // A date text that splits on '-' into at least three parts sets calendar to that
                // year, month and day, with the month minus one since Calendar months start at 0.
                // The calendar then becomes the picker's minimum date.
                if (!TextUtils.isEmpty(endDate)) {
                    String[] split = endDate.split("-");
                    if (split.length >= 3) {
                        this.calendar.set(FormatUtils.parseIntSafe(split[0]), FormatUtils.parseIntSafe(split[1]) - 1, FormatUtils.parseIntSafe(split[2]));
                    }
                    picker.setMinDate(this.calendar);
                }
                picker.setDateRange(FormatUtils.toCalendar("", 1), null);
                picker.popupWindow.setOnDismissListener(new OfferDismissListener(this, picker));
                picker.listener = new OfferDateListener(this);
                picker.show(this.orderDateText);
            } else {
                showShortToast("请先选择产品");
            }
        } else if (v.getId() != R.id.send_btn) {
        } else {
            // Send checks its inputs in order: a product is always required, and in modify mode an
            // end date is required too. Only then is the confirm dialog built;
            // OfferConfirmListener handles the confirm button.
            if (CommonHelper.isTextEmpty(this.productText)) {
                showShortToast("请选择续作产品");
            } else if (this.modifyMode && CommonHelper.isTextEmpty(this.orderDateText)) {
                showShortToast("请选择续作结束日期");
            } else {
                DialogModel model = DialogModel.create();
                model.add("产品：", this.productText.getText().toString());
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("委托");
                model.add(CommonHelper.appendThreeReturn(stringBuilder, this.amountLabel, "："), this.repurchaseAmount);
                // Open/close mode lists its option text. Modify mode lists the modify option and
                // the chosen end date.
                if (this.openCloseMode) {
                    CommonHelper.addTextToModel(this.openCloseText, model, "续作设置：");
                } else {
                    CommonHelper.addTextToModel(this.modifyText, model, "续作设置：");
                    CommonHelper.addTextToModel(this.orderDateText, model, "续作结束日期：");
                }
                BaseDialog dialog = new BaseDialog();
                dialog.dialogTitle = "确认续作设置";
                dialog.hasTitle = true;
                dialog.setTable(model.getTableList());
                dialog.content = "是否确认续作设置?";
                dialog.warnStyle = true;
                dialog.setConfirmButton(getResources().getString(R.string.confirm), new OfferConfirmListener(this));
                dialog.setCancelButton(getResources().getString(R.string.cancel), null);
                dialog.showSafely(this);
            }
        }
    }

    /**
     * Clears the product and date texts only when the selection did not come from extras, and
     * always clears the list. It then sets requestType and the icons from the mode flags. Only
     * modify mode shows the date row.
     */
    public final void refreshViews() {
        clearFields(!this.fromExtras, true);
        if (this.openCloseMode) {
            this.requestType = 12194;
            this.openCloseIcon.setImageResource(R.drawable.point_sel);
        } else {
            this.openCloseIcon.setImageResource(R.drawable.point_nor);
        }
        if (this.modifyMode) {
            this.requestType = this.queryCode;
            this.modifyIcon.setImageResource(R.drawable.point_sel);
            this.selectDateLayout.setVisibility(View.VISIBLE);
            return;
        }
        this.modifyIcon.setImageResource(R.drawable.point_nor);
        this.selectDateLayout.setVisibility(View.GONE);
    }

    /**
     * removeSelection clears the product and date texts, and clearRecords empties the list data.
     * The adapter is notified when the list data is emptied.
     */
    public final void clearFields(boolean removeSelection, boolean clearRecords) {
        if (removeSelection) {
            this.productText.setText("");
            this.orderDateText.setText("");
        }
        // The adapter is notified right after the list is emptied so the ListView drops the old
        // rows at once.
        if (clearRecords) {
            this.records.clear();
            this.adapter.notifyDataSetChanged();
        }
    }
}
