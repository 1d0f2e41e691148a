/*
 * Compound view that shows the first two characters of an entry chosen from a string list, with an
 * arrow that opens a popup ListView of the full entries. setData supplies the list and the
 * starting index. Taps in the popup update realPosition, selectedPosition and previousPosition,
 * notify OnItemChangeListener, and clear a linked EditText when the pick changes. The view and its
 * DropDownAdapter share dataList and canDelete, while the adapter keeps its own highlighted index.
 * Shown text is shrunk to fit the width, and the chosen size is remembered per text in
 * textSizeCache.
 */
package com.android.dazhihui.ui.delegate.screen.newbond;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.os.Build;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.AppSettings;
import app.push.AppContext;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AccountSelectView extends RelativeLayout {

    /**
     * Set before initView runs, because DropDownAdapter reads its colors through it when it is
     * built.
     */
    public Context context;
    /**
     * Created on the first open and reused after that, so its width is fixed then as the larger of
     * popupWidth and this view's width.
     */
    public PopupWindow popupWindow = null;
    public View dropDownView;// 下拉列表
    public ListView dropDownList;
    public DropDownAdapter dropDownAdapter;
    public int popupWidth = 0;
    /**
     * Overwritten with selectedPosition on each popup pick before the comparison, so it holds the
     * selection from before that pick.
     */
    public int previousPosition = -1;// 前一次选择的item位置
    /**
     * Index of the picked entry, set by setData and by popup taps; -1 when the list is empty.
     */
    public int realPosition = -1;
    /**
     * Index that decides whether a popup pick notifies the listener. setCurrentPositon can change
     * it without touching the shown text.
     */
    public int selectedPosition = -1;
    public EditText destEditText;// 需要填充的目标EditText
    /**
     * Shared with DropDownAdapter. Every entry must be at least two characters long, because the
     * shown text is substring(0, 2) of it.
     */
    public ArrayList<String> dataList = null;
    public boolean canDelete = false;
    /**
     * Maps a shown text to the pixel size adjustTextSize chose for it, so onDraw does not measure
     * the same text again.
     */
    public Map<String, Float> textSizeCache = new HashMap<String, Float>();
    public TextView editText;
    public LinearLayout dropDownArea;
    public ImageView selectIcon;
    /**
     * Original colors from the layout, restored by setEditable(true).
     */
    public ColorStateList textColors;
    public OnTextChangedListener textChangedListener;
    public OnItemChangeListener itemChangeListener;
    public OnListItemImageClickListener imageClickListener;

    public AccountSelectView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AccountSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AccountSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public final void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.account_select_text, this);

        dropDownArea = (LinearLayout) findViewById(R.id.rl);
        editText = (TextView) findViewById(R.id.edittext);
        textColors = editText.getTextColors();
        selectIcon = (ImageView) findViewById(R.id.btn_select);
        // With no entries, tapping the area does nothing. If the popup is open, the tap closes it.
        // The popup opens only when there are two or more entries; with exactly one entry, nothing
        // happens.
        dropDownArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    // 无数据，不处理；多于一项时才弹出下拉框
                    if (dropDownAdapter.getCount() <= 0) {
                        return;
                    }
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        return;
                    } else if (dropDownAdapter.getCount() > 1) {
                        // 下拉布局弹出时键盘被隐藏
                        AppContext.getInstance().getCurrentActivity().getWindow()
                                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        ((InputMethodManager) AppContext.getInstance().getCurrentActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);

                        // Built once as a focusable popup that closes on outside touches. Later
                        // opens reuse it with the width chosen here.
                        if (popupWindow == null) {
                            int _popupWidth = Math.max(popupWidth, getWidth());
                            popupWindow = new PopupWindow(dropDownView, _popupWidth,
                                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
                            popupWindow.setTouchable(true);
                            popupWindow.setOutsideTouchable(true);
                            CommonHelper.setPopupBackgroundColor(0x00000000, popupWindow);
                        }
                        if (dropDownAdapter.getCount() == 0) {
                            return;
                        }
                        // More than ten entries caps the height at half the screen height from
                        // AppSettings. Shorter lists keep whatever height the popup already has.
                        if (dataList.size() > 10)
                            popupWindow.setHeight(AppSettings.getDisplayInfo().screenHeight / 2);
                        dropDownAdapter.notifyDataSetChanged();

                        popupWindow.showAsDropDown(AccountSelectView.this);
                        {
                            // 下拉后背景变暗
                            ViewParent parent;
                            // The view that holds the popup's window params sits two levels above
                            // the content view on API 23 and later, and one level above it before
                            // that. If that parent is not a View, the content view's own params
                            // are used instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                parent = popupWindow.getContentView().getParent().getParent();
                            } else {
                                parent = popupWindow.getContentView().getParent();
                            }
                            final WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                            if (parent instanceof View) {
                                View view = (View) parent;
                                WindowManager.LayoutParams windowParams = (WindowManager.LayoutParams) view.getLayoutParams();
                                // Assigning flags replaces the window's other flags with
                                // FLAG_DIM_BEHIND only, and dimAmount 0.35 sets how strongly the
                                // content behind is dimmed.
                                windowParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                                windowParams.dimAmount = 0.35f;
                                windowManager.updateViewLayout(view, windowParams);
                            } else {
                                WindowManager.LayoutParams windowParams = (WindowManager.LayoutParams) popupWindow.getContentView().getLayoutParams();
                                windowParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                                windowParams.dimAmount = 0.35f;
                                windowManager.updateViewLayout(popupWindow.getContentView(), windowParams);
                            }
                        }
                    }
                    return;
                }
            }
        });

        // 下拉列表
        dropDownAdapter = new DropDownAdapter();
        dropDownView = LayoutInflater.from(getContext()).inflate(R.layout.dropdown_edittext_popup, null);
        dropDownList = (ListView) dropDownView.findViewById(R.id.dropdown_listview);
        dropDownList.setAdapter(dropDownAdapter);

        // Handles a pick in the popup. For example, with selectedPosition 1, tapping row 2 shows
        // that entry's first two characters and calls the listener with (entry, 2). It then sets
        // previousPosition to 1 and selectedPosition to 2, and clears destEditText. Tapping row 2
        // again calls nothing and clears nothing.
        dropDownList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String temp = dataList.get(position);
                editText.setText(temp.substring(0, 2));
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (position != realPosition) {
                    realPosition = position;
                }

                // 通知监听器
                if (itemChangeListener != null && position != selectedPosition) {
                    itemChangeListener.onItemSelected(temp, position);
                }

                previousPosition = selectedPosition; // 记录之前的position
                selectedPosition = position; // 点击了条目
                // Keeps the popup highlight in step with the new selection for its next opening.
                dropDownAdapter.selectedPosition = position;

                // 如果用户点击了一个其他的账号，那么需要重置已经填充的数据
                if (previousPosition != position) {
                    if (destEditText != null) {
                        destEditText.setText("");
                    }
                }
            }
        });

        // 添加自动调整字号
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (textChangedListener != null) {
                    textChangedListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                adjustTextSize(editText.getWidth());
            }
        });
    }

    /**
     * Starts from the current size and steps down one pixel at a time on the TextView's own paint
     * until the text fits the width minus padding, so sizes only ever shrink. For example, a width
     * of 200 with padding 10 and 10 leaves 180 pixels for the text. A width of 0 or less, as
     * before layout, changes nothing.
     */
    public final void adjustTextSize(int parentWidth) {
        if (parentWidth > 0) {
            int availableWidth = parentWidth - editText.getPaddingLeft() - editText.getPaddingRight();
            TextPaint paint = editText.getPaint();
            float targetSize = editText.getTextSize();// 保存当前的字号
        /*If the text width is bigger than the EditText's display width,
         * make the text size decrease one and retest, so on until the text width is smaller than the EditText's display width.
         */
            while (paint.measureText(editText.getText().toString()) > availableWidth) {
                targetSize = targetSize - 1;
                paint.setTextSize(targetSize);
                // 最小字号11，应对极端情况
                if (targetSize <= Functions.spToPx(context, 11f)) {
                    break;
                }
            }
    /*Apply the computed size in pixels and cache it for this text.
    */
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetSize);
            textSizeCache.put(editText.getText().toString(), targetSize);
        }
    }

    /**
     * 获取数据列表
     *
     * @return
     */
    public ArrayList<String> getDataList() {
        return dataList;
    }

    /**
     * DropDownAdapter reads this on its next bind, so rows show or hide the delete icon once the
     * list redraws.
     */
    public void setCanDelItem(boolean canDelete) {
        // 按参数决定是否显示删除图标
        this.canDelete = canDelete;
    }

    /**
     * Links the field that popup picks clear whenever a different entry is chosen.
     */
    public void setDestET(EditText destET) {
        this.destEditText = destET;
        previousPosition = -1;
    }

    /**
     * Only affects a popup that has not been created yet. Once shown, the popup keeps its first
     * width.
     */
    public void setPopupWidth(int width) {
        this.popupWidth = width;
    }

    /**
     * Moves the selection and the popup highlight without changing the shown text or realPosition,
     * and without calling the listener.
     */
    public void setCurrentPositon(int position) {
        selectedPosition = position;
        dropDownAdapter.selectedPosition = position;
    }

    public void setTransformationMethod(TransformationMethod method) {
        if (editText != null) {
            editText.setTransformationMethod(method);
        }

    }

    public TextView getEditText() {
        return editText;
    }

    /**
     * When disabled, the text keeps only the default color of the original color list, so it does
     * not switch to a disabled-state color.
     */
    public void setEditable(boolean isEditable) {
        if (isEditable) {
            editText.setTextColor(textColors);
        } else {
            editText.setTextColor(textColors.getDefaultColor());
        }
        editText.setEnabled(isEditable);
    }

    /**
     * 下拉列表适配器
     */
    public class DropDownAdapter extends BaseAdapter {
        /**
         * Starts at 0, so the first row is highlighted until setData or a pick sets it.
         */
        public int selectedPosition = 0;
        /**
         * Colors are read once from context, when initView builds the adapter.
         */
        public int blueColor = context.getResources().getColor(R.color.bule_color);
        public int blackColor = context.getResources().getColor(R.color.black);

        /**
         * Returns 0 for a null or empty list, which the area click handler treats as nothing to
         * show.
         */
        public int getCount() {
            if (dataList != null && dataList.size() >= 1) {
                return dataList.size();
            }
            return 0;
        }

        public Object getItem(int position) {
            if (dataList != null && dataList.size() >= 1) {
                return dataList.get(position);
            }
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.dropdown_list_item, null);
                DropDownHolder holder = new DropDownHolder();
                holder.text = (TextView) convertView.findViewById(R.id.text);
                holder.icon = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);

            }
            DropDownHolder holder = (DropDownHolder) convertView.getTag();
            // Rows are reused, so text color and icon visibility are set on every bind.
            holder.text.setText(dataList.get(position));
            if (selectedPosition == position) {
                holder.text.setTextColor(blueColor);
            } else {
                holder.text.setTextColor(blackColor);
            }

            if (canDelete) {
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
            // The click listener is replaced on each bind, so a reused row reports the entry at
            // its current position. It passes the full entry and then closes the popup.
            holder.icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageClickListener != null) {
                        imageClickListener.onItemImageClick(dataList.get(position));
                    }

                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });

            return convertView;
        }


        public class DropDownHolder {
            public TextView text;
            public ImageView icon;
        }

    }

    /**
     * 获得输入位置
     *
     * @return
     */
    public int getRealPosition() {
        return realPosition;
    }

    /**
     * Shows text that is not taken from the list and hides the arrow. The list and the positions
     * stay as they were.
     */
    public void setText(String text) {
        setCanDropDown(false);// setText时，不应该有下拉箭头
        editText.setText(text);
    }

    /**
     * 显示数据
     *
     * @param lis
     * @param pos
     * @param isCallingListener 是否回调OnItemChangeListener
     */
    public void setData(ArrayList<String> lis, int pos, boolean isCallingListener) {
        // pos must be a valid index when the list is non-empty, or get throws. The listener is
        // called only when isCallingListener is true, even if pos has not changed.
        dataList = lis;
        if (dataList != null && dataList.size() != 0) {
            setCanDropDown(true);
            realPosition = pos;
            selectedPosition = pos;// 让下拉框选择信息生效
            dropDownAdapter.selectedPosition = pos;
            String temp = dataList.get(pos);
            editText.setText(temp.substring(0, 2));
            if (itemChangeListener != null && isCallingListener) {
                itemChangeListener.onItemSelected(dataList.get(pos), pos);
            }
        } else {
            // A null or empty list clears the text and both positions. The adapter keeps its old
            // highlight index, but no row shows it because getCount is 0.
            editText.setText("");
            realPosition = -1;
            selectedPosition = -1;
        }
        // Closes an open popup so it never shows a list that was just replaced.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setCanDropDown(boolean showStatus) {
        if (showStatus) {
            selectIcon.setVisibility(View.VISIBLE);
        } else {
            selectIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Texts that were already fitted are skipped; a new text is fitted to the view's width on
        // its first draw.
        if (textSizeCache.get(editText.getText().toString()) == null) {
            adjustTextSize(getWidth());
        }
    }

    /**
     * 获取当前Item
     *
     * @return
     */
    public String getCurrentItem() {
        // Returns the shown two-character text, not the full list entry. Use getRealPosition with
        // getDataList to get the entry.
        return editText.getText().toString();
    }

    /**
     * 设置当前Item
     *
     * @param position
     */
    public void setCurrentItem(int position) {
        // Re-applies the current list at a new index without notifying the listener.
        setData(dataList, position, false);
    }

    /**
     * 获得标记位置
     *
     * @return
     */
    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    public void setSelectIcon(int slectIconSrc) {
        // A resource id of 0 or less leaves the current icon in place.
        if (slectIconSrc > 0) {
            selectIcon.setImageResource(slectIconSrc);
        }
    }

    public void setOnItemChangeListener(OnItemChangeListener onItemChangeListener) {
        this.itemChangeListener = onItemChangeListener;
    }

    public void setAddTextChangedListener(OnTextChangedListener listener) {
        this.textChangedListener = listener;
    }

    public OnItemChangeListener getOnItemChangeListener() {
        return itemChangeListener;
    }

    public void setOnListItemImageClickListener(OnListItemImageClickListener onListItemImageClickListener) {
        this.imageClickListener = onListItemImageClickListener;
    }

    /**
     * Receives the full list entry and its index, not the shortened text that is shown.
     */
    public interface OnItemChangeListener {
        public void onItemSelected(String content, int pos);
    }

    public interface OnTextChangedListener {
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count);
    }

    public interface OnListItemImageClickListener {
        public void onItemImageClick(String item);
    }

}
