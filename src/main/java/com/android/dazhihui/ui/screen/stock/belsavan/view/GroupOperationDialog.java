/*
 * Collects a group name and either creates a new group or renames an existing one through the
 * BelsaVanManager singleton, depending on the "type" extra set by the caller. init reads the
 * extras, wires the buttons and pre-fills the field in rename mode. The confirm button builds the
 * JSON request body and closes the screen without waiting for a reply, leaving any outcome to the
 * callbacks it hands over.
 */
package com.android.dazhihui.ui.screen.stock.belsavan.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.belsavan.sync.RenameGroupCallback;
import app.belsavan.sync.AddGroupCallback;
import app.belsavan.sync.BelsaVanManager;
import app.belsavan.dialog.GroupOperationCallback;
import app.belsavan.dialog.GroupToastCallback;
import app.belsavan.dialog.GroupNameWatcher;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;

import org.json.JSONException;

public class GroupOperationDialog extends BaseActivity {
    public EditText nameInput;
    public TextView titleText;
    public Button cancelButton;
    public FrameLayout inputLayout;
    public Button confirmButton;
    public ImageView clearIcon;
    /**
     * 0 means create and 1 means rename, with 0 as the default when the extra is missing. Any
     * other value sends no request but still closes the screen on confirm.
     */
    public int dialogType;
    /**
     * These default to -1 and an empty string when the caller does not supply them. Only rename
     * mode reads them.
     */
    public long groupId;
    public String groupName;

    @Override
    public void showShortToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void init(Bundle bundle) {
        setContentView(R.layout.self_group_dialog_layout);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        this.dialogType = extras.getInt("type", 0);
        this.groupId = extras.getLong("groupId", -1L);
        this.groupName = extras.getString("groupName", "");
        this.titleText = (TextView) findViewById(R.id.title);
        this.nameInput = (EditText) findViewById(R.id.et);
        this.clearIcon = (ImageView) findViewById(R.id.ivDelete);
        // Clears the field only; confirm reads the name from the field again when pressed.
        this.clearIcon.setOnClickListener(view -> {
            this.nameInput.setText("");
        });

        this.inputLayout = (FrameLayout) findViewById(R.id.flEdit);
        this.cancelButton = (Button) findViewById(R.id.btnCancel);
        this.cancelButton.setOnClickListener(view -> {
            finish();
        });

        this.confirmButton = (Button) findViewById(R.id.btnConfirm);
        this.confirmButton.setOnClickListener(view -> {

            // An empty field shows a toast and keeps the screen open. Any non-empty text moves on,
            // since this method makes no other length check.
            if (nameInput.getText().length() == 0) {
                showShortToast("请输入组名！");
            } else {
                if (dialogType == 0) {
                    // request 202 creates a group
                    BelsaVanManager manager = BelsaVanManager.SingletonHolder.INSTANCE;
                    GroupOperationCallback callback = new GroupOperationCallback(this);
                    String name = nameInput.getText().toString();
                    // When isLoggedIn refuses, nothing is sent, yet the dialog still closes below.
                    if (manager.isLoggedIn(callback)) {
                        try {
                            // The body starts from the object returned by buildUnameJson with
                            // GrpName added; the rename request below builds on the same base.
                            manager.sendRequest(202, manager.buildUnameJson().put("GrpName", name).toString(),
                                    new AddGroupCallback(manager, name, callback), null);
                        } catch (JSONException e) {
                            // the request is skipped when its body cannot be built
                        }
                    }
                } else if (dialogType == 1) {
                    // request 204 renames a group
                    BelsaVanManager manager = BelsaVanManager.SingletonHolder.INSTANCE;
                    GroupToastCallback callback = new GroupToastCallback(this);
                    // For renames, the id comes from the caller. BelsaVanManage passes the
                    // group's timestamp field.
                    long id = groupId;
                    String name = nameInput.getText().toString();
                    if (manager.isLoggedIn(callback)) {
                        try {
                            manager.sendRequest(204, manager.buildUnameJson().put("GrpID", id).put("NewGrpName", name).toString(),
                                    new RenameGroupCallback(manager, id, name, callback), null);
                        } catch (JSONException e) {
                            // the request is skipped when its body cannot be built
                        }
                    }
                }

                finish();
            }
        });

        // The watcher is added before the rename pre-fill below, so it also sees the text set by
        // setText(groupName).
        nameInput.addTextChangedListener(new GroupNameWatcher(this));

        SpannableString spannableString = new SpannableString("请输入2-8个字符");
        // The true flag makes 13 a dip size, so the hint size scales with screen density and does
        // not follow the field's own text size.
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(13, true);
        spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        nameInput.setHint(new SpannedString(spannableString));

        if (dialogType == 0) {
            titleText.setText("新建分组");
        } else if (dialogType == 1) {
            titleText.setText("修改分组名称");
            nameInput.setText(groupName);
            // Places the cursor after the pre-filled name, capped at 8: a 5-character name puts it
            // at 5, and a 12-character name puts it at 8.
            nameInput.setSelection(groupName.length() < 8 ? groupName.length() : 8);
        }
    }
}
