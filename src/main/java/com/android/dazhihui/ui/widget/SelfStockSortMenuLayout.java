/*
 * Builds the header strip above the self-selected stock list. It inflates a fixed layout that
 * holds sixteen sortable column headers plus edit, cancel-sort and more-minute buttons. It keeps
 * their arrows, label colors and visibility in step with the sort mode held by the
 * HomeViewFragment's adapter. A tap on a column header moves that column through descending,
 * ascending and unsorted, pushes the new mode to the fragment, asks it to show, then calls
 * updateSortState to repaint the header from the mode the adapter now reports. applyTheme swaps
 * colors and backgrounds and then also calls updateSortState, so the highlighted column survives a
 * theme change.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.AppSettings2;
import common.app.core.ui.screen.home.selfstock.state.UserState;
import app.stock.chart.detail.HomeViewFragment;
import common.app.core.ui.screen.ThemeStyle;
import app.format.DensityUtil;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.adapter.HomeViewAdapter;
import com.android.dazhihui.ui.screen.stock.SelfStockEditScreen;
import com.android.dazhihui.ui.screen.stock.SelfStockMoreMinuteActivity;
import com.android.dazhihui.util.Functions;

/**
 * Self stock list sort menu layout.
 */
public class SelfStockSortMenuLayout extends RelativeLayout implements View.OnClickListener {
	/**
	 * Colored by applyTheme. Its null check there gates all other theme work in both branches.
	 */
	public View divider; // 分割线
	/**
	 * Shown only while some sort mode is active and hidden under SORT_MODE_NONE. Tapping it
	 * returns the list to unsorted.
	 */
	public View cancelSort; // 取消排序
	/**
	 * tvMore and moreMinte are only recolored or re-imaged by applyTheme. The view that receives
	 * the tap is layMoreMin.
	 */
	public TextView tvMore;
	public TextView editSelfstockText;
	public ImageView moreMinte;
	/**
	 * Tap target that opens SelfStockMoreMinuteActivity without touching the sort mode.
	 */
	public LinearLayout layMoreMin;
	/**
	 * Tinted once in the constructor with selectedColor. applyTheme does not touch it.
	 */
	public ImageView cancelSortImage;
	public ImageView editSelfstockImage;
	/**
	 * Visible only under SORT_MODE_NONE for a user who is not a tourist. Any active sort hides it
	 * and shows cancelSort in its place.
	 */
	public View editSelfstock; // 编辑自选
	public MyHorizontalScrollView listHeaderScroll; // 自选列表头部容器
	/**
	 * Both scroll arrows change only through setScrollArrowVisibility.
	 */
	public ImageView leftIv; // 左滚动箭头
	public ImageView rightIv; // 右滚动箭头

	/**
	 * Sixteen column groups share a prefix across four parallel field sets: the clickable header,
	 * its label, its ascending arrow and its descending arrow. Adding a column means touching the
	 * lookups, listeners and widths in the constructor, setHeaderTextColor, setHeaderButtonBg,
	 * resetSortArrows, both case lists in updateSortState and onClick.
	 */
	public View zxSort;
	public View zfSort;
	public View zdeSort;
	public View cjlSort;
	public View cjeSort;
	public View zgSort;
	public View zdSort;
	public View zhenfuSort;
	public View zsSort;
	public View hsSort;
	public View lbSort;
	public View wbSort;
	public View sySort;
	public View sjSort;
	public View zszSort;
	public View ltszSort;
	/**
	 * Every label uses stockNameColor except the label of the column currently sorted, which gets
	 * selectedColor.
	 */
	public TextView zxSortText;
	public TextView zfSortText;
	public TextView zdeSortText;
	public TextView cjlSortText;
	public TextView cjeSortText;
	public TextView zgSortText;
	public TextView zdSortText;
	public TextView zhenfuSortText;
	public TextView zsSortText;
	public TextView hsSortText;
	public TextView lbSortText;
	public TextView wbSortText;
	public TextView sySortText;
	public TextView sjSortText;
	public TextView zszSortText;
	public TextView ltszSortText;
	/**
	 * Each ascending arrow shows ascArrow, except in the active ascending column, which shows
	 * ascArrowPressed.
	 */
	public ImageView zxSortAsc;
	public ImageView zfSortAsc;
	public ImageView zdeSortAsc;
	public ImageView cjlSortAsc;
	public ImageView cjeSortAsc;
	public ImageView zgSortAsc;
	public ImageView zdSortAsc;
	public ImageView zhenfuSortAsc;
	public ImageView zsSortAsc;
	public ImageView hsSortAsc;
	public ImageView lbSortAsc;
	public ImageView wbSortAsc;
	public ImageView sySortAsc;
	public ImageView sjSortAsc;
	public ImageView zszSortAsc;
	public ImageView ltszSortAsc;
	/**
	 * Each descending arrow shows descArrow, except in the active descending column, which shows
	 * descArrowPressed.
	 */
	public ImageView zxSortDesc;
	public ImageView zfSortDesc;
	public ImageView zdeSortDesc;
	public ImageView cjlSortDesc;
	public ImageView cjeSortDesc;
	public ImageView zgSortDesc;
	public ImageView zdSortDesc;
	public ImageView zhenfuSortDesc;
	public ImageView zsSortDesc;
	public ImageView hsSortDesc;
	public ImageView lbSortDesc;
	public ImageView wbSortDesc;
	public ImageView sySortDesc;
	public ImageView sjSortDesc;
	public ImageView zszSortDesc;
	public ImageView ltszSortDesc;

	/**
	 * Starts as the black theme value and is replaced by each applyTheme call. It colors every
	 * label that is not the active column.
	 */
	public int stockNameColor; // 股票名称颜色
	/**
	 * Set once in the constructor and never changed by applyTheme, so the active label and the
	 * cancel icon share this color in both themes.
	 */
	public int selectedColor; // 排序栏选择栏目颜色

	/**
	 * Stays null until setHomeViewFragment is called. While it is null, onClick and
	 * updateSortState do nothing.
	 */
	public HomeViewFragment homeViewFragment;
	/**
	 * Used to tint drawables and to start the edit and more-minute activities.
	 */
	public Context context;
	public LayoutInflater inflater;
	/**
	 * Width given to every column header: half of the screen width left after the fixed left
	 * column.
	 */
	public int itemWidth;
	/**
	 * Rotated copies of two arrow drawables, built once in the constructor and shared by all
	 * sixteen columns. The pressed pair marks the active column's direction.
	 */
	public Bitmap descArrow;
	public Bitmap ascArrow;
	public Bitmap descArrowPressed;
	public Bitmap ascArrowPressed;

	/**
	 * Delegates to the three-argument constructor with a default style attribute of zero.
	 */
	public SelfStockSortMenuLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The order of steps matters. The layout must be inflated before the lookups, and the arrow
	 * bitmaps must exist before resetSortArrows runs, or every arrow view would get a null bitmap.
	 */
	public SelfStockSortMenuLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Inflating with this view as root attaches the layout's children directly to this
		// RelativeLayout, so the findViewById calls below find them.
		inflater.inflate(R.layout.selfstock_sort_menu_layout, this);

		// Each lookup expects the id in selfstock_sort_menu_layout. An absent id leaves the field
		// null, and the later listener, image or width call on it throws.
		divider = findViewById(R.id.divider);
		cancelSort = findViewById(R.id.cancel_sort);
		tvMore = (TextView) findViewById(R.id.tvMore);
		editSelfstockText = (TextView) findViewById(R.id.edit_selfstock_text);
		moreMinte = (ImageView) findViewById(R.id.more_minte);
		layMoreMin = (LinearLayout) findViewById(R.id.layMoreMin);
		cancelSortImage = (ImageView) findViewById(R.id.cancel_sort_image);
		editSelfstockImage = (ImageView) findViewById(R.id.edit_selfstock_image);
		editSelfstock = findViewById(R.id.edit_selfstock);
		listHeaderScroll = (MyHorizontalScrollView) findViewById(R.id.list_header_scroll);
		leftIv = (ImageView) findViewById(R.id.left_iv);
		rightIv = (ImageView) findViewById(R.id.right_iv);
		zxSort = findViewById(R.id.zx_sort);
		zfSort = findViewById(R.id.zf_sort);
		zdeSort = findViewById(R.id.zde_sort);
		cjlSort = findViewById(R.id.cjl_sort);
		cjeSort = findViewById(R.id.cje_sort);
		zgSort = findViewById(R.id.zg_sort);
		zdSort = findViewById(R.id.zd_sort);
		zhenfuSort = findViewById(R.id.zhenfu_sort);
		zsSort = findViewById(R.id.zs_sort);
		hsSort = findViewById(R.id.hs_sort);
		lbSort = findViewById(R.id.lb_sort);
		wbSort = findViewById(R.id.wb_sort);
		sySort = findViewById(R.id.sy_sort);
		sjSort = findViewById(R.id.sj_sort);
		zszSort = findViewById(R.id.zsz_sort);
		ltszSort = findViewById(R.id.ltsz_sort);
		zxSortText = (TextView) findViewById(R.id.zx_sort_text);
		zfSortText = (TextView) findViewById(R.id.zf_sort_text);
		zdeSortText = (TextView) findViewById(R.id.zde_sort_text);
		cjlSortText = (TextView) findViewById(R.id.cjl_sort_text);
		cjeSortText = (TextView) findViewById(R.id.cje_sort_text);
		zgSortText = (TextView) findViewById(R.id.zg_sort_text);
		zdSortText = (TextView) findViewById(R.id.zd_sort_text);
		zhenfuSortText = (TextView) findViewById(R.id.zhenfu_sort_text);
		zsSortText = (TextView) findViewById(R.id.zs_sort_text);
		hsSortText = (TextView) findViewById(R.id.hs_sort_text);
		lbSortText = (TextView) findViewById(R.id.lb_sort_text);
		wbSortText = (TextView) findViewById(R.id.wb_sort_text);
		sySortText = (TextView) findViewById(R.id.sy_sort_text);
		sjSortText = (TextView) findViewById(R.id.sj_sort_text);
		zszSortText = (TextView) findViewById(R.id.zsz_sort_text);
		ltszSortText = (TextView) findViewById(R.id.ltsz_sort_text);
		zxSortAsc = (ImageView) findViewById(R.id.zx_sort_asc);
		zfSortAsc = (ImageView) findViewById(R.id.zf_sort_asc);
		zdeSortAsc = (ImageView) findViewById(R.id.zde_sort_asc);
		cjlSortAsc = (ImageView) findViewById(R.id.cjl_sort_asc);
		cjeSortAsc = (ImageView) findViewById(R.id.cje_sort_asc);
		zgSortAsc = (ImageView) findViewById(R.id.zg_sort_asc);
		zdSortAsc = (ImageView) findViewById(R.id.zd_sort_asc);
		zhenfuSortAsc = (ImageView) findViewById(R.id.zhenfu_sort_asc);
		zsSortAsc = (ImageView) findViewById(R.id.zs_sort_asc);
		hsSortAsc = (ImageView) findViewById(R.id.hs_sort_asc);
		lbSortAsc = (ImageView) findViewById(R.id.lb_sort_asc);
		wbSortAsc = (ImageView) findViewById(R.id.wb_sort_asc);
		sySortAsc = (ImageView) findViewById(R.id.sy_sort_asc);
		sjSortAsc = (ImageView) findViewById(R.id.sj_sort_asc);
		zszSortAsc = (ImageView) findViewById(R.id.zsz_sort_asc);
		ltszSortAsc = (ImageView) findViewById(R.id.ltsz_sort_asc);
		zxSortDesc = (ImageView) findViewById(R.id.zx_sort_desc);
		zfSortDesc = (ImageView) findViewById(R.id.zf_sort_desc);
		zdeSortDesc = (ImageView) findViewById(R.id.zde_sort_desc);
		cjlSortDesc = (ImageView) findViewById(R.id.cjl_sort_desc);
		cjeSortDesc = (ImageView) findViewById(R.id.cje_sort_desc);
		zgSortDesc = (ImageView) findViewById(R.id.zg_sort_desc);
		zdSortDesc = (ImageView) findViewById(R.id.zd_sort_desc);
		zhenfuSortDesc = (ImageView) findViewById(R.id.zhenfu_sort_desc);
		zsSortDesc = (ImageView) findViewById(R.id.zs_sort_desc);
		hsSortDesc = (ImageView) findViewById(R.id.hs_sort_desc);
		lbSortDesc = (ImageView) findViewById(R.id.lb_sort_desc);
		wbSortDesc = (ImageView) findViewById(R.id.wb_sort_desc);
		sySortDesc = (ImageView) findViewById(R.id.sy_sort_desc);
		sjSortDesc = (ImageView) findViewById(R.id.sj_sort_desc);
		zszSortDesc = (ImageView) findViewById(R.id.zsz_sort_desc);
		ltszSortDesc = (ImageView) findViewById(R.id.ltsz_sort_desc);

		// 计算每个项目的宽度
		int screenWidth = AppSettings2.getInstance().screenWidth;
		// A zero width from AppSettings2 falls back to the default display's width, so itemWidth
		// is not derived from zero.
		if (screenWidth == 0) {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			screenWidth = display.getWidth();
		}
		// Worked example: a 1080 px screen and a 300 px left column leave 780 px, so itemWidth is
		// 390 px. Integer division drops an odd pixel, so 781 px also gives 390.
		int listHeaderlistWidth = screenWidth - getResources().getDimensionPixelOffset(R.dimen.home_view_self_list_left_view_width);
		itemWidth = listHeaderlistWidth / 2;

		// 创建箭头
		Bitmap arrow = BitmapFactory.decodeResource(getResources(), R.drawable.tbl_arrow_right);
		// A fresh Matrix is made before each rotation because postRotate concatenates onto what
		// the matrix already holds. Reusing one matrix would turn the -90 step into a net zero
		// rotation, and the asc and desc arrows would look different from intended.
		Matrix matrix = new Matrix();
		matrix.postRotate(90);
		// The +90 copy serves as the descending arrow and the -90 copy as the ascending one, so
		// the two point opposite ways.
		descArrow = Bitmap.createBitmap(arrow, 0, 0, arrow.getWidth(), arrow.getHeight(), matrix, true);
		matrix = new Matrix();
		matrix.postRotate(-90);
		ascArrow = Bitmap.createBitmap(arrow, 0, 0, arrow.getWidth(), arrow.getHeight(), matrix, true);
		// The pressed drawable goes through the same +90 / -90 pair to give the highlighted
		// variants.
		Bitmap arrowPress = BitmapFactory.decodeResource(getResources(), R.drawable.tbl_arrow_right_press);
		matrix = new Matrix();
		matrix.postRotate(90);
		descArrowPressed = Bitmap.createBitmap(arrowPress, 0, 0, arrowPress.getWidth(), arrowPress.getHeight(), matrix, true);
		matrix = new Matrix();
		matrix.postRotate(-90);
		ascArrowPressed = Bitmap.createBitmap(arrowPress, 0, 0, arrowPress.getWidth(), arrowPress.getHeight(), matrix, true);

		// Sets the listeners.
		layMoreMin.setOnClickListener(this);
		editSelfstock.setOnClickListener(this);
		cancelSort.setOnClickListener(this);
		// Runs only now, after all four bitmaps exist, so every column starts with plain arrows
		// before any sort state is known.
		resetSortArrows();
		zxSort.setOnClickListener(this);
		zfSort.setOnClickListener(this);
		zdeSort.setOnClickListener(this);
		cjlSort.setOnClickListener(this);
		cjeSort.setOnClickListener(this);
		zgSort.setOnClickListener(this);
		zdSort.setOnClickListener(this);
		zhenfuSort.setOnClickListener(this);
		zsSort.setOnClickListener(this);
		hsSort.setOnClickListener(this);
		lbSort.setOnClickListener(this);
		wbSort.setOnClickListener(this);
		sySort.setOnClickListener(this);
		sjSort.setOnClickListener(this);
		zszSort.setOnClickListener(this);
		ltszSort.setOnClickListener(this);

		// Sets the colors.
		stockNameColor = getResources().getColor(R.color.theme_black_stock_name);
		selectedColor = getResources().getColor(R.color.theme_white_self_stock_line);

		// Sets the close icon.
		cancelSortImage.setImageDrawable(DensityUtil.getTintedDrawable(this.context, R.drawable.selfstock_cancel_sort, selectedColor));

		// Adjusts the sort items' width.
		zxSort.getLayoutParams().width = itemWidth;
		zfSort.getLayoutParams().width = itemWidth;
		zdeSort.getLayoutParams().width = itemWidth;
		cjlSort.getLayoutParams().width = itemWidth;
		cjeSort.getLayoutParams().width = itemWidth;
		zgSort.getLayoutParams().width = itemWidth;
		zdSort.getLayoutParams().width = itemWidth;
		zhenfuSort.getLayoutParams().width = itemWidth;
		zsSort.getLayoutParams().width = itemWidth;
		hsSort.getLayoutParams().width = itemWidth;
		lbSort.getLayoutParams().width = itemWidth;
		wbSort.getLayoutParams().width = itemWidth;
		sySort.getLayoutParams().width = itemWidth;
		sjSort.getLayoutParams().width = itemWidth;
		zszSort.getLayoutParams().width = itemWidth;
		ltszSort.getLayoutParams().width = itemWidth;
	}

	/**
	 * Only defers to the superclass, because the constructor already inflates the layout and
	 * resolves every child view.
	 */
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * Must be called before the header reacts. onClick and updateSortState both skip all work
	 * while the fragment is null.
	 */
	public void setHomeViewFragment(HomeViewFragment f) {
		homeViewFragment = f;
	}

	/**
	 * 0 shows both arrows, 1 hides only the left arrow, and 2 hides only the right. Any other
	 * value leaves both unchanged. INVISIBLE keeps each arrow's space, so the header does not
	 * shift.
	 */
	public void setScrollArrowVisibility(int visible) {
		if (visible == 0) {
			this.leftIv.setVisibility(View.VISIBLE);
			this.rightIv.setVisibility(View.VISIBLE);
		} else if (visible == 1) {
			this.leftIv.setVisibility(View.INVISIBLE);
			this.rightIv.setVisibility(View.VISIBLE);
		} else if (visible == 2) {
			this.leftIv.setVisibility(View.VISIBLE);
			this.rightIv.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * A null theme, or any theme other than WHITE or BLACK, changes nothing. Both branches also do
	 * nothing when divider is null.
	 */
	public void applyTheme(ThemeStyle t) {
		if (t != null) {
			switch (t) {
				case WHITE:
					if (divider != null) {
						divider.setBackgroundColor(getResources().getColor(R.color.theme_white_market_list_head_divider));
						// stockNameColor is replaced first because the label colors,
						// setHeaderTextColor and updateSortState below all read it.
						stockNameColor = getResources().getColor(R.color.theme_white_stock_name);
						tvMore.setTextColor(stockNameColor);
						editSelfstockText.setTextColor(stockNameColor);
						// The white theme uses the edit icon untinted. The black branch tints it
						// with stockNameColor.
						editSelfstockImage.setImageDrawable(DensityUtil.getDrawable(this.context, R.drawable.selfstock_menu_edit_image));
						editSelfstock.setBackgroundResource(R.drawable.theme_white_gridview_selected_bg);
						cancelSort.setBackgroundResource(R.drawable.theme_white_gridview_selected_bg);
						moreMinte.setImageResource(R.drawable.more_minte_white);
						// setHeaderTextColor overwrites every label, the active one included, so
						// updateSortState must follow to restore the selectedColor highlight.
						setHeaderTextColor(stockNameColor);
						setHeaderButtonBg(R.drawable.theme_white_gridview_selected_bg);
						updateSortState();
					}
					break;
				case BLACK:
					if (divider != null) {
						// The black theme gives the divider a drawable background, while the white
						// theme gives it a plain color.
						divider.setBackgroundResource(R.drawable.theme_black_gridview_divider_bg);
						stockNameColor = getResources().getColor(R.color.theme_black_stock_name);
						tvMore.setTextColor(stockNameColor);
						editSelfstockText.setTextColor(stockNameColor);
						editSelfstockImage.setImageDrawable(DensityUtil.getTintedDrawable(this.context, R.drawable.selfstock_menu_edit_image, stockNameColor));
						editSelfstock.setBackgroundResource(R.drawable.theme_black_gridview_selected_bg);
						cancelSort.setBackgroundResource(R.drawable.theme_black_gridview_selected_bg);
						moreMinte.setImageResource(R.drawable.more_minte_black);
						setHeaderTextColor(stockNameColor);
						setHeaderButtonBg(R.drawable.theme_black_gridview_selected_bg);
						updateSortState();
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Paints all sixteen labels one color. A caller that wants a highlighted column must recolor
	 * that label afterwards, as updateSortState does.
	 */
	private void setHeaderTextColor(int color) {
		zxSortText.setTextColor(color);
		zfSortText.setTextColor(color);
		zdeSortText.setTextColor(color);
		cjlSortText.setTextColor(color);
		cjeSortText.setTextColor(color);
		zgSortText.setTextColor(color);
		zdSortText.setTextColor(color);
		zhenfuSortText.setTextColor(color);
		zsSortText.setTextColor(color);
		hsSortText.setTextColor(color);
		lbSortText.setTextColor(color);
		wbSortText.setTextColor(color);
		sySortText.setTextColor(color);
		sjSortText.setTextColor(color);
		zszSortText.setTextColor(color);
		ltszSortText.setTextColor(color);
	}

	/**
	 * Gives all sixteen column headers the same background resource. Only applyTheme calls it.
	 */
	private void setHeaderButtonBg(int resource_id) {
		zxSort.setBackgroundResource(resource_id);
		zfSort.setBackgroundResource(resource_id);
		zdeSort.setBackgroundResource(resource_id);
		cjlSort.setBackgroundResource(resource_id);
		cjeSort.setBackgroundResource(resource_id);
		zgSort.setBackgroundResource(resource_id);
		zdSort.setBackgroundResource(resource_id);
		zhenfuSort.setBackgroundResource(resource_id);
		zsSort.setBackgroundResource(resource_id);
		hsSort.setBackgroundResource(resource_id);
		lbSort.setBackgroundResource(resource_id);
		wbSort.setBackgroundResource(resource_id);
		sySort.setBackgroundResource(resource_id);
		sjSort.setBackgroundResource(resource_id);
		zszSort.setBackgroundResource(resource_id);
		ltszSort.setBackgroundResource(resource_id);
	}

	/**
	 * Puts plain ascArrow and descArrow on every column, which clears any pressed arrow. Being
	 * final, the constructor's call cannot reach a subclass override.
	 */
	public final void resetSortArrows() {
		zxSortAsc.setImageBitmap(ascArrow);
		zfSortAsc.setImageBitmap(ascArrow);
		zdeSortAsc.setImageBitmap(ascArrow);
		cjlSortAsc.setImageBitmap(ascArrow);
		cjeSortAsc.setImageBitmap(ascArrow);
		zgSortAsc.setImageBitmap(ascArrow);
		zdSortAsc.setImageBitmap(ascArrow);
		zhenfuSortAsc.setImageBitmap(ascArrow);
		zsSortAsc.setImageBitmap(ascArrow);
		hsSortAsc.setImageBitmap(ascArrow);
		lbSortAsc.setImageBitmap(ascArrow);
		wbSortAsc.setImageBitmap(ascArrow);
		sySortAsc.setImageBitmap(ascArrow);
		sjSortAsc.setImageBitmap(ascArrow);
		zszSortAsc.setImageBitmap(ascArrow);
		ltszSortAsc.setImageBitmap(ascArrow);
		zxSortDesc.setImageBitmap(descArrow);
		zfSortDesc.setImageBitmap(descArrow);
		zdeSortDesc.setImageBitmap(descArrow);
		cjlSortDesc.setImageBitmap(descArrow);
		cjeSortDesc.setImageBitmap(descArrow);
		zgSortDesc.setImageBitmap(descArrow);
		zdSortDesc.setImageBitmap(descArrow);
		zhenfuSortDesc.setImageBitmap(descArrow);
		zsSortDesc.setImageBitmap(descArrow);
		hsSortDesc.setImageBitmap(descArrow);
		lbSortDesc.setImageBitmap(descArrow);
		wbSortDesc.setImageBitmap(descArrow);
		sySortDesc.setImageBitmap(descArrow);
		sjSortDesc.setImageBitmap(descArrow);
		zszSortDesc.setImageBitmap(descArrow);
		ltszSortDesc.setImageBitmap(descArrow);
	}

	/**
	 * Updates the sort state display.
	 */
	public void updateSortState() {
		// A null adapter is read as SORT_MODE_NONE, so the header shows the unsorted state.
		if (homeViewFragment != null) {
			HomeViewAdapter adapter = homeViewFragment.adapter;
			// 获得当前的排序模式
			HomeViewAdapter.SortMode mode = adapter != null ? adapter.getSortMode() : HomeViewAdapter.SortMode.SORT_MODE_NONE;
			// Every sorted mode takes the same steps: hide edit, show cancel, clear all arrows and
			// label colors, then mark one arrow and one label. The clearing must come first, or
			// the previously sorted column would stay highlighted. Example: SORT_MODE_ZF_DESC
			// leaves zfSortDesc with descArrowPressed and zfSortText in selectedColor, and every
			// other column plain.
			switch (mode) {
				case SORT_MODE_ZX_DESC:
					editSelfstock.setVisibility(View.GONE);
					cancelSort.setVisibility(View.VISIBLE);
					resetSortArrows();
					setHeaderTextColor(stockNameColor);
					zxSortDesc.setImageBitmap(descArrowPressed);
					zxSortText.setTextColor(selectedColor);
					break;
				case SORT_MODE_ZF_DESC:
					editSelfstock.setVisibility(View.GONE);
					cancelSort.setVisibility(View.VISIBLE);
					resetSortArrows();
					setHeaderTextColor(stockNameColor);
					zfSortDesc.setImageBitmap(descArrowPressed);
					zfSortText.setTextColor(selectedColor);
					break;
				case SORT_MODE_ZDE_DESC:
					editSelfstock.setVisibility(View.GONE);
					cancelSort.setVisibility(View.VISIBLE);
					resetSortArrows();
					setHeaderTextColor(stockNameColor);
					zdeSortDesc.setImageBitmap(descArrowPressed);
					zdeSortText.setTextColor(selectedColor);
					break;
				case SORT_MODE_CJL_DESC:
					editSelfstock.setVisibility(View.GONE);
					cancelSort.setVisibility(View.VISIBLE);
					resetSortArrows();
					setHeaderTextColor(stockNameColor);
					cjlSortDesc.setImageBitmap(descArrowPressed);
					cjlSortText.setTextColor(selectedColor);
					break;
				case SORT_MODE_CJE_DESC:
					editSelfstock.setVisibility(View.GONE);
					cancelSort.setVisibility(View.VISIBLE);
					resetSortArrows();
					setHeaderTextColor(stockNameColor);
					cjeSortDesc.setImageBitmap(descArrowPressed);
					cjeSortText.setTextColor(selectedColor);
					break;
				case SORT_MODE_ZG_DESC:
					editSelfstock.setVisibility(View.GONE);
					cancelSort.setVisibility(View.VISIBLE);
					resetSortArrows();
					setHeaderTextColor(stockNameColor);
					zgSortDesc.setImageBitmap(descArrowPressed);
					zgSortText.setTextColor(selectedColor);
					break;
				case SORT_MODE_ZD_DESC:
					editSelfstock.setVisibility(View.GONE);
					cancelSort.setVisibility(View.VISIBLE);
					resetSortArrows();
					setHeaderTextColor(stockNameColor);
					zdSortDesc.setImageBitmap(descArrowPressed);
					zdSortText.setTextColor(selectedColor);
					break;
				case SORT_MODE_ZHENFU_DESC:
					editSelfstock.setVisibility(View.GONE);
					cancelSort.setVisibility(View.VISIBLE);
					resetSortArrows();
					setHeaderTextColor(stockNameColor);
					zhenfuSortDesc.setImageBitmap(descArrowPressed);
					zhenfuSortText.setTextColor(selectedColor);
					break;
				case SORT_MODE_ZS_DESC:
					editSelfstock.setVisibility(View.GONE);
					cancelSort.setVisibility(View.VISIBLE);
					resetSortArrows();
					setHeaderTextColor(stockNameColor);
					zsSortDesc.setImageBitmap(descArrowPressed);
					zsSortText.setTextColor(selectedColor);
					break;
				case SORT_MODE_HS_DESC:
					editSelfstock.setVisibility(View.GONE);
					cancelSort.setVisibility(View.VISIBLE);
					resetSortArrows();
					setHeaderTextColor(stockNameColor);
					hsSortDesc.setImageBitmap(descArrowPressed);
					hsSortText.setTextColor(selectedColor);
					break;
				case SORT_MODE_LB_DESC:
					editSelfstock.setVisibility(View.GONE);
					cancelSort.setVisibility(View.VISIBLE);
					resetSortArrows();
					setHeaderTextColor(stockNameColor);
					lbSortDesc.setImageBitmap(descArrowPressed);
					lbSortText.setTextColor(selectedColor);
					break;
				case SORT_MODE_WB_DESC:
					editSelfstock.setVisibility(View.GONE);
					cancelSort.setVisibility(View.VISIBLE);
					resetSortArrows();
					setHeaderTextColor(stockNameColor);
					wbSortDesc.setImageBitmap(descArrowPressed);
					wbSortText.setTextColor(selectedColor);
					break;
				case SORT_MODE_SY_DESC:
					editSelfstock.setVisibility(View.GONE);
					cancelSort.setVisibility(View.VISIBLE);
					resetSortArrows();
					setHeaderTextColor(stockNameColor);
					sySortDesc.setImageBitmap(descArrowPressed);
					sySortText.setTextColor(selectedColor);
					break;
				case SORT_MODE_SJ_DESC:
					editSelfstock.setVisibility(View.GONE);
					cancelSort.setVisibility(View.VISIBLE);
					resetSortArrows();
					setHeaderTextColor(stockNameColor);
					sjSortDesc.setImageBitmap(descArrowPressed);
					sjSortText.setTextColor(selectedColor);
					break;
				case SORT_MODE_ZSZ_DESC:
					editSelfstock.setVisibility(View.GONE);
					cancelSort.setVisibility(View.VISIBLE);
					resetSortArrows();
					setHeaderTextColor(stockNameColor);
					zszSortDesc.setImageBitmap(descArrowPressed);
					zszSortText.setTextColor(selectedColor);
					break;
				case SORT_MODE_LTSZ_DESC:
					editSelfstock.setVisibility(View.GONE);
					cancelSort.setVisibility(View.VISIBLE);
					resetSortArrows();
					setHeaderTextColor(stockNameColor);
					ltszSortDesc.setImageBitmap(descArrowPressed);
					ltszSortText.setTextColor(selectedColor);
					break;
				// The ascending cases mirror the descending ones but mark the column's ascending
				// arrow with ascArrowPressed.
				case SORT_MODE_ZX_ASC:
					editSelfstock.setVisibility(View.GONE);
					cancelSort.setVisibility(View.VISIBLE);
					resetSortArrows();
					setHeaderTextColor(stockNameColor);
					zxSortAsc.setImageBitmap(ascArrowPressed);
					zxSortText.setTextColor(selectedColor);
					break;
				case SORT_MODE_ZF_ASC:
					editSelfstock.setVisibility(View.GONE);
					cancelSort.setVisibility(View.VISIBLE);
					resetSortArrows();
					setHeaderTextColor(stockNameColor);
					zfSortAsc.setImageBitmap(ascArrowPressed);
					zfSortText.setTextColor(selectedColor);
					break;
				case SORT_MODE_ZDE_ASC:
					editSelfstock.setVisibility(View.GONE);
					cancelSort.setVisibility(View.VISIBLE);
					resetSortArrows();
					setHeaderTextColor(stockNameColor);
					zdeSortAsc.setImageBitmap(ascArrowPressed);
					zdeSortText.setTextColor(selectedColor);
					break;
				case SORT_MODE_CJL_ASC:
					editSelfstock.setVisibility(View.GONE);
					cancelSort.setVisibility(View.VISIBLE);
					resetSortArrows();
					setHeaderTextColor(stockNameColor);
					cjlSortAsc.setImageBitmap(ascArrowPressed);
					cjlSortText.setTextColor(selectedColor);
					break;
				case SORT_MODE_CJE_ASC:
					editSelfstock.setVisibility(View.GONE);
					cancelSort.setVisibility(View.VISIBLE);
					resetSortArrows();
					setHeaderTextColor(stockNameColor);
					cjeSortAsc.setImageBitmap(ascArrowPressed);
					cjeSortText.setTextColor(selectedColor);
					break;
				case SORT_MODE_ZG_ASC:
					editSelfstock.setVisibility(View.GONE);
					cancelSort.setVisibility(View.VISIBLE);
					resetSortArrows();
					setHeaderTextColor(stockNameColor);
					zgSortAsc.setImageBitmap(ascArrowPressed);
					zgSortText.setTextColor(selectedColor);
					break;
				case SORT_MODE_ZD_ASC:
					editSelfstock.setVisibility(View.GONE);
					cancelSort.setVisibility(View.VISIBLE);
					resetSortArrows();
					setHeaderTextColor(stockNameColor);
					zdSortAsc.setImageBitmap(ascArrowPressed);
					zdSortText.setTextColor(selectedColor);
					break;
				case SORT_MODE_ZHENFU_ASC:
					editSelfstock.setVisibility(View.GONE);
					cancelSort.setVisibility(View.VISIBLE);
					resetSortArrows();
					setHeaderTextColor(stockNameColor);
					zhenfuSortAsc.setImageBitmap(ascArrowPressed);
					zhenfuSortText.setTextColor(selectedColor);
					break;
				case SORT_MODE_ZS_ASC:
					editSelfstock.setVisibility(View.GONE);
					cancelSort.setVisibility(View.VISIBLE);
					resetSortArrows();
					setHeaderTextColor(stockNameColor);
					zsSortAsc.setImageBitmap(ascArrowPressed);
					zsSortText.setTextColor(selectedColor);
					break;
				case SORT_MODE_HS_ASC:
					editSelfstock.setVisibility(View.GONE);
					cancelSort.setVisibility(View.VISIBLE);
					resetSortArrows();
					setHeaderTextColor(stockNameColor);
					hsSortAsc.setImageBitmap(ascArrowPressed);
					hsSortText.setTextColor(selectedColor);
					break;
				case SORT_MODE_LB_ASC:
					editSelfstock.setVisibility(View.GONE);
					cancelSort.setVisibility(View.VISIBLE);
					resetSortArrows();
					setHeaderTextColor(stockNameColor);
					lbSortAsc.setImageBitmap(ascArrowPressed);
					lbSortText.setTextColor(selectedColor);
					break;
				case SORT_MODE_WB_ASC:
					editSelfstock.setVisibility(View.GONE);
					cancelSort.setVisibility(View.VISIBLE);
					resetSortArrows();
					setHeaderTextColor(stockNameColor);
					wbSortAsc.setImageBitmap(ascArrowPressed);
					wbSortText.setTextColor(selectedColor);
					break;
				case SORT_MODE_SY_ASC:
					editSelfstock.setVisibility(View.GONE);
					cancelSort.setVisibility(View.VISIBLE);
					resetSortArrows();
					setHeaderTextColor(stockNameColor);
					sySortAsc.setImageBitmap(ascArrowPressed);
					sySortText.setTextColor(selectedColor);
					break;
				case SORT_MODE_SJ_ASC:
					editSelfstock.setVisibility(View.GONE);
					cancelSort.setVisibility(View.VISIBLE);
					resetSortArrows();
					setHeaderTextColor(stockNameColor);
					sjSortAsc.setImageBitmap(ascArrowPressed);
					sjSortText.setTextColor(selectedColor);
					break;
				case SORT_MODE_ZSZ_ASC:
					editSelfstock.setVisibility(View.GONE);
					cancelSort.setVisibility(View.VISIBLE);
					resetSortArrows();
					setHeaderTextColor(stockNameColor);
					zszSortAsc.setImageBitmap(ascArrowPressed);
					zszSortText.setTextColor(selectedColor);
					break;
				case SORT_MODE_LTSZ_ASC:
					editSelfstock.setVisibility(View.GONE);
					cancelSort.setVisibility(View.VISIBLE);
					resetSortArrows();
					setHeaderTextColor(stockNameColor);
					ltszSortAsc.setImageBitmap(ascArrowPressed);
					ltszSortText.setTextColor(selectedColor);
					break;
				// Unsorted: cancel is hidden and all arrows and labels reset. Edit comes back only
				// when UserState does not report a tourist.
				case SORT_MODE_NONE:
					if (UserState.Holder.instance.isTourist()) {
						editSelfstock.setVisibility(View.GONE);
					} else {
						editSelfstock.setVisibility(View.VISIBLE);
					}
					cancelSort.setVisibility(View.GONE);
					resetSortArrows();
					setHeaderTextColor(stockNameColor);
					break;
				// Any SortMode value not listed above leaves the header exactly as it was.
				default:
					break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		// The mode read here is the state before this tap, and it decides the next mode.
		if (view != null && homeViewFragment != null) {
			// 获得当前的排序模式
			HomeViewAdapter adapter = homeViewFragment.adapter;
			HomeViewAdapter.SortMode mode = adapter != null ? adapter.getSortMode() : HomeViewAdapter.SortMode.SORT_MODE_NONE;
			switch (view.getId()) {
				// Clears sorting whatever column was active, then refreshes the list and the
				// header the same way a column tap does.
				case R.id.cancel_sort: // 取消排序
					homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_NONE);
					homeViewFragment.show();
					updateSortState();
					break;
				// Records the action and opens SelfStockEditScreen from this view's context. The
				// sort mode is left unchanged.
				case R.id.edit_selfstock: // 编辑自选
					Functions.recordUserAction("", 1177);
					context.startActivity(new Intent(context,
							SelfStockEditScreen.class));
					break;
				// Each column cycles descending, ascending, then unsorted. From unsorted, or from
				// another column's mode, it starts at descending. Example: while ZX_ASC is active,
				// tapping zf sets ZF_DESC, a second tap sets ZF_ASC, and a third sets NONE.
				case R.id.zx_sort:
					if (mode == HomeViewAdapter.SortMode.SORT_MODE_ZX_DESC) {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_ZX_ASC);
					} else if (mode == HomeViewAdapter.SortMode.SORT_MODE_ZX_ASC) {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_NONE);
					} else {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_ZX_DESC);
					}
					// updateSortState reads the mode back from the adapter, so the header mirrors
					// whatever the adapter reports after setSortMode and show.
					homeViewFragment.show();
					updateSortState();
					break;
				case R.id.zf_sort:
					if (mode == HomeViewAdapter.SortMode.SORT_MODE_ZF_DESC) {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_ZF_ASC);
					} else if (mode == HomeViewAdapter.SortMode.SORT_MODE_ZF_ASC) {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_NONE);
					} else {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_ZF_DESC);
					}
					homeViewFragment.show();
					updateSortState();
					break;
				case R.id.zde_sort:
					if (mode == HomeViewAdapter.SortMode.SORT_MODE_ZDE_DESC) {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_ZDE_ASC);
					} else if (mode == HomeViewAdapter.SortMode.SORT_MODE_ZDE_ASC) {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_NONE);
					} else {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_ZDE_DESC);
					}
					homeViewFragment.show();
					updateSortState();
					break;
				case R.id.cjl_sort:
					if (mode == HomeViewAdapter.SortMode.SORT_MODE_CJL_DESC) {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_CJL_ASC);
					} else if (mode == HomeViewAdapter.SortMode.SORT_MODE_CJL_ASC) {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_NONE);
					} else {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_CJL_DESC);
					}
					homeViewFragment.show();
					updateSortState();
					break;
				case R.id.cje_sort:
					if (mode == HomeViewAdapter.SortMode.SORT_MODE_CJE_DESC) {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_CJE_ASC);
					} else if (mode == HomeViewAdapter.SortMode.SORT_MODE_CJE_ASC) {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_NONE);
					} else {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_CJE_DESC);
					}
					homeViewFragment.show();
					updateSortState();
					break;
				case R.id.zg_sort:
					if (mode == HomeViewAdapter.SortMode.SORT_MODE_ZG_DESC) {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_ZG_ASC);
					} else if (mode == HomeViewAdapter.SortMode.SORT_MODE_ZG_ASC) {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_NONE);
					} else {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_ZG_DESC);
					}
					homeViewFragment.show();
					updateSortState();
					break;
				// Sits among the column cases but never changes the sort mode. It only records the
				// action and opens SelfStockMoreMinuteActivity.
				case R.id.layMoreMin:
					Functions.recordUserAction("", 20381);
					Intent intent = new Intent(context, SelfStockMoreMinuteActivity.class);
					context.startActivity(intent);
					break;
				// Same three-step cycle as zx_sort, applied to the zd pair of modes.
				case R.id.zd_sort:
					if (mode == HomeViewAdapter.SortMode.SORT_MODE_ZD_DESC) {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_ZD_ASC);
					} else if (mode == HomeViewAdapter.SortMode.SORT_MODE_ZD_ASC) {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_NONE);
					} else {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_ZD_DESC);
					}
					homeViewFragment.show();
					updateSortState();
					break;
				case R.id.zhenfu_sort:
					if (mode == HomeViewAdapter.SortMode.SORT_MODE_ZHENFU_DESC) {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_ZHENFU_ASC);
					} else if (mode == HomeViewAdapter.SortMode.SORT_MODE_ZHENFU_ASC) {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_NONE);
					} else {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_ZHENFU_DESC);
					}
					homeViewFragment.show();
					updateSortState();
					break;
				case R.id.zs_sort:
					if (mode == HomeViewAdapter.SortMode.SORT_MODE_ZS_DESC) {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_ZS_ASC);
					} else if (mode == HomeViewAdapter.SortMode.SORT_MODE_ZS_ASC) {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_NONE);
					} else {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_ZS_DESC);
					}
					homeViewFragment.show();
					updateSortState();
					break;
				case R.id.hs_sort:
					if (mode == HomeViewAdapter.SortMode.SORT_MODE_HS_DESC) {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_HS_ASC);
					} else if (mode == HomeViewAdapter.SortMode.SORT_MODE_HS_ASC) {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_NONE);
					} else {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_HS_DESC);
					}
					homeViewFragment.show();
					updateSortState();
					break;
				case R.id.lb_sort:
					if (mode == HomeViewAdapter.SortMode.SORT_MODE_LB_DESC) {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_LB_ASC);
					} else if (mode == HomeViewAdapter.SortMode.SORT_MODE_LB_ASC) {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_NONE);
					} else {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_LB_DESC);
					}
					homeViewFragment.show();
					updateSortState();
					break;
				case R.id.wb_sort:
					if (mode == HomeViewAdapter.SortMode.SORT_MODE_WB_DESC) {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_WB_ASC);
					} else if (mode == HomeViewAdapter.SortMode.SORT_MODE_WB_ASC) {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_NONE);
					} else {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_WB_DESC);
					}
					homeViewFragment.show();
					updateSortState();
					break;
				case R.id.sy_sort:
					if (mode == HomeViewAdapter.SortMode.SORT_MODE_SY_DESC) {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_SY_ASC);
					} else if (mode == HomeViewAdapter.SortMode.SORT_MODE_SY_ASC) {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_NONE);
					} else {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_SY_DESC);
					}
					homeViewFragment.show();
					updateSortState();
					break;
				case R.id.sj_sort:
					if (mode == HomeViewAdapter.SortMode.SORT_MODE_SJ_DESC) {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_SJ_ASC);
					} else if (mode == HomeViewAdapter.SortMode.SORT_MODE_SJ_ASC) {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_NONE);
					} else {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_SJ_DESC);
					}
					homeViewFragment.show();
					updateSortState();
					break;
				// Each case must name its own DESC and ASC pair. A mismatched constant would make
				// a tap jump to another column's sort.
				case R.id.zsz_sort:
					if (mode == HomeViewAdapter.SortMode.SORT_MODE_ZSZ_DESC) {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_ZSZ_ASC);
					} else if (mode == HomeViewAdapter.SortMode.SORT_MODE_ZSZ_ASC) {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_NONE);
					} else {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_ZSZ_DESC);
					}
					homeViewFragment.show();
					updateSortState();
					break;
				case R.id.ltsz_sort:
					if (mode == HomeViewAdapter.SortMode.SORT_MODE_LTSZ_DESC) {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_LTSZ_ASC);
					} else if (mode == HomeViewAdapter.SortMode.SORT_MODE_LTSZ_ASC) {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_NONE);
					} else {
						homeViewFragment.setSortMode(HomeViewAdapter.SortMode.SORT_MODE_LTSZ_DESC);
					}
					homeViewFragment.show();
					updateSortState();
					break;
				// Any other id is ignored.
				default:
					break;
			}
		}
	}

	/**
	 * updateSortState rewrites this view's visibility on each call, so a visibility set through
	 * this reference lasts only until the next update.
	 */
	public View getEditSelfstock() {
		return editSelfstock;
	}

	/**
	 * Returns the scroll container that holds the column headers, as found in the constructor.
	 */
	public MyHorizontalScrollView getListHeaderScrollView() {
		return listHeaderScroll;
	}
}
