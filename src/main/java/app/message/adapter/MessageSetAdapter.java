/*
 * Binds a list of setting entries to rows that each show an icon, a formatted title and an on/off
 * switch image. Each bind attaches a PushSwitchClickListener that carries this adapter, the
 * holder, the position and the entry, and updateItem lets that listener redraw the switch without
 * a full rebind. The adapter keeps a reference to the list it was given rather than a copy, so
 * edits to that list appear only after the RecyclerView rebinds.
 */
package app.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.message.settings.api.MessageSettingMarker;
import app.message.settings.model.SettingEntry;

import com.android.dazhihui.R;
import com.android.dazhihui.util.Functions;

import java.util.List;

/**
 * 消息开关设置适配器
 */

public class MessageSetAdapter extends RecyclerView.Adapter {

    public Context context;

    /**
     * Entries are shown in list order; a null list is treated as empty by getItemCount.
     */
    public List<SettingEntry> items;
    public MessageSettingMarker listener;

    public LayoutInflater inflater;

    public MessageSetAdapter(Context context, List<SettingEntry> items) {
        this.context = context;
        this.items = items;

        // Created once here and reused by onCreateViewHolder for every row.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a MessageSetViewHolder.
        MessageSetViewHolder holder = (MessageSetViewHolder) viewHolder;
        SettingEntry item = items.get(position);

        // Only a positive resource id sets the icon; otherwise the icon is cleared so a reused
        // view shows no image from another row.
        if (item.id > 0) {
            holder.icon.setImageResource(item.id);
        } else {
            holder.icon.setImageDrawable(null);
        }

        holder.name.setText(Functions.formatText(item.title));

        // 信息栏没有内容，始终隐藏
        if (TextUtils.isEmpty(null)) {
            holder.info.setVisibility(View.GONE);
        } else {
            holder.info.setVisibility(View.VISIBLE);
            holder.info.setText("");
        }

        // Both branches set an image, so a recycled row never keeps the switch state of the entry
        // it showed before.
        if (item.enabled) {
            holder.toggle.setImageResource(R.drawable.setting_switch_on);
        } else {
            holder.toggle.setImageResource(R.drawable.setting_switch_off);
        }
        // A new listener is set on every bind so it holds this row's current position and entry,
        // not those of the row the view was last used for.
        holder.toggle.setOnClickListener(new PushSwitchClickListener(this, holder, position, item));
    }

    /** Shows the row's switch on or off after a tap changed it. */
    public void updateItem(MessageSetViewHolder holder, boolean enabled) {
        // Only the image changes here; the entry's enabled field is left as it is.
        holder.toggle.setImageResource(enabled ? R.drawable.setting_switch_on : R.drawable.setting_switch_off);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; passing the parent
        // still lets the layout's params apply.
        View view = inflater.inflate(R.layout.message_set_item, parent, false);
        // The listener argument is null; the click handler is attached per bind in
        // onBindViewHolder instead.
        return new MessageSetViewHolder(view, null);
    }

    public class MessageSetViewHolder extends RecyclerView.ViewHolder{

        public ImageView icon, toggle;
        public TextView name, info;

        public MessageSetViewHolder(View itemView, PushSwitchClickListener listener) {
            super(itemView);

            // These ids must exist in the message_set_item layout inflated in onCreateViewHolder.
            icon = itemView.findViewById(R.id.icon_iv);
            name = itemView.findViewById(R.id.name_tv);
            toggle = itemView.findViewById(R.id.set_toggle_iv);
            info = itemView.findViewById(R.id.info_tv);
        }
    }
}
