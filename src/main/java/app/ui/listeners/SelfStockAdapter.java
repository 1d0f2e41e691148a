/*
 * Adapter for a watch-list of stocks in which each row is a map from column index to text. Columns
 * 0 and 1 fill the fixed name and code views. Columns 2 to columnCount-1 are TextViews created in
 * code inside a wide item_content strip. The hosting VHDragListView reports horizontal scrolling
 * through setScrollOffset, and every getView scrolls the strip to that offset so all rows line up.
 * setTheme switches the default text colour and row backgrounds, then refreshes the list.
 */
package app.ui.listeners;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.theme.LookFace;

import com.android.melnero.R;
import com.android.melnero.ui.widget.VHDragListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 自选股列表适配器，数据列可横向滚动
 */

public class SelfStockAdapter extends BaseAdapter implements VHDragListView.ColumnScrollListener {

    public Context context;
    public int columnCount;
    public List<HashMap<Integer,String>> rows;
    public int layoutRes;
    public LayoutInflater inflater;
    /**
     * Column width in dp until the constructor multiplies it by the display density. After that it
     * holds pixels, so 125 at density 2.0 becomes 250.
     */
    public int columnWidth = 125;
    /**
     * Horizontal scroll position in pixels for every row's data strip. It is applied the next time
     * a row is bound in getView.
     */
    public int scrollOffset = 0;
    public LookFace theme = LookFace.BLACK;
    /**
     * Default text colour, kept in step with theme by setTheme: white for BLACK, black for WHITE.
     */
    public int textColor = 0xffffffff;

    public SelfStockAdapter(Context context, int layoutRes, int columnCount, List<HashMap<Integer, String>> rows) {
        super();
        this.context = context;
        this.layoutRes = layoutRes;
        this.columnCount = columnCount;
        this.rows = rows;

        // A null list is replaced by an empty one, so getCount never dereferences null.
        if (rows == null) {
            this.rows = new ArrayList<HashMap<Integer,String>>();
        }

        this.inflater = LayoutInflater.from(context);

        // Screen density is read from the default display. The dp-to-pixel conversion happens only
        // here, so assigning columnWidth later is not rescaled.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        columnWidth = (int) (columnWidth * dm.density);
    }

    @Override
    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // For a recycled row, the column TextViews already exist with Integer tags 2 to
        // columnCount-1. They are found by tag and only their text and colour are refreshed, so
        // columnCount must match the value used when the row was created.
        if (convertView != null) {
            LinearLayout linearLayout=(LinearLayout)convertView.findViewById(R.id.item_content);
            for (int i = 2; i < columnCount; i++) {
                TextView column=(TextView)linearLayout.findViewWithTag(i);
                // A missing row map or cell shows "--" in the default colour. Columns 2, 4 and 6
                // use textColor, columns 3 and 5 use changeColor, and indexes above 6 get no
                // colour from the switch.
                if (rows.get(position) != null && rows.get(position).get(i) != null) {
                    String content = rows.get(position).get(i);
                    column.setText(content);
                    switch (i) {
                        case 2:
                        case 4:
                            column.setTextColor(textColor);
                            break;
                        case 3:
                        case 5:
                            column.setTextColor(changeColor(content));
                            break;
                        case 6:
                            column.setTextColor(textColor);
                            break;
                    }
                } else {
                    column.setText("--");
                    column.setTextColor(textColor);
                }
            }
        } else {
            // For a new row, the strip is widened to columnWidth*columnCount+20 pixels. For
            // example, 8 columns at 250 pixels gives 2020.
            convertView = inflater.inflate(layoutRes, parent, false);
            LinearLayout child = (LinearLayout) convertView.findViewById(R.id.item_content);
            ViewGroup.LayoutParams params=child.getLayoutParams();
            params.width = columnWidth * columnCount+20;
            child.setLayoutParams(params);
            // Each column is a bold, single-line, centred TextView that is columnWidth pixels wide
            // with 18dp text. It is tagged with its Integer index so the recycled branch can find
            // it again.
            for (int i = 2; i < columnCount; i++) {
                TextView column=new TextView(context);
                column.setWidth(columnWidth);
                column.setTag(i);
                column.setGravity(Gravity.CENTER_HORIZONTAL);
                column.setSingleLine(true);
                column.setTypeface(Typeface.DEFAULT_BOLD);
                column.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
                if (rows.get(position) != null && rows.get(position).get(i) != null) {
                    String content = rows.get(position).get(i);
                    column.setText(content);
                    switch (i) {
                        case 2:
                        case 4:
                            column.setTextColor(textColor);
                            break;
                        case 3:
                        case 5:
                            column.setTextColor(changeColor(content));
                            break;
                        case 6:
                            column.setTextColor(textColor);
                            break;
                    }
                } else {
                    column.setText("--");
                    column.setTextColor(textColor);
                }
                child.addView(column);
            }
        }
        TextView stock_name=(TextView)convertView.findViewById(R.id.column_stock_name);
        TextView stock_code=(TextView)convertView.findViewById(R.id.column_stock_code);
        // Theme colours and the background are reapplied on every bind, so recycled rows pick up a
        // theme change after notifyDataSetChanged.
        if (theme == LookFace.WHITE) {
            stock_name.setTextColor(context.getResources().getColor(R.color.theme_white_stock_name));
            stock_code.setTextColor(context.getResources().getColor(R.color.theme_white_stock_code));
            convertView.setBackgroundResource(R.drawable.theme_white_selfstock_item_bg);
        } else {
            stock_name.setTextColor(context.getResources().getColor(R.color.theme_black_stock_name));
            stock_code.setTextColor(context.getResources().getColor(R.color.theme_black_stock_code));
            convertView.setBackgroundResource(R.drawable.theme_black_selfstock_item_bg);
        }
        // Columns 0 and 1 hold the stock name and code. Either one missing shows "--".
        if(rows.get(position)!=null && rows.get(position).get(0)!=null){
            stock_name.setText(rows.get(position).get(0));
        }else{
            stock_name.setText("--");
        }
        if(rows.get(position)!=null && rows.get(position).get(1)!=null){
            stock_code.setText(rows.get(position).get(1));
        }else{
            stock_code.setText("--");
        }
        //滚动
        convertView.findViewById(R.id.item_content).scrollTo(scrollOffset, 0);
        return convertView;
    }

    /**
     * Returns opaque red for a positive number, opaque green for a negative one, and textColor for
     * zero or text that does not parse. For example, "1.2" is red, "-0.5" is green, and "--" or
     * "1.2%" falls back to textColor.
     */
    public final int changeColor(String content) {
        try {
            double price = Double.parseDouble(content);
            if (price > 0) {
                // 红色
                return 0xffff0000;
            } else if (price < 0) {
                // 绿色
                return 0xff00ff00;
            } else {
                return textColor;
            }
        } catch (NumberFormatException e) {
            return textColor;
        }
    }

    /**
     * 改变主题
     */
    public void setTheme(LookFace look) {
        // A null theme is ignored. A value other than BLACK or WHITE is stored but keeps the
        // previous textColor. notifyDataSetChanged then rebinds the visible rows.
        if (look != null) {
            theme = look;
            switch (theme) {
                case BLACK:
                    textColor = 0xffffffff;
                    break;
                case WHITE:
                    textColor = 0xff000000;
                    break;
            }
            this.notifyDataSetChanged();
        }
    }

}
