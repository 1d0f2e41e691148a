/*
 * Hosts the new-share subscription screens: it builds the header from the title or menu id, picks
 * the hosted fragment by an integer page id, and lets the user choose shareholder accounts that
 * are kept in a shared account cache. createFragment stores the fragment it returns in
 * currentFragment. OnChildClick and onBackPressed later check that fragment to switch the list or
 * card style, open the account dialog or close a search keyboard. showAccountDialog fills
 * accountRows and accountCheckBoxes, which its confirm listener reads after the user confirms.
 * saveAccount writes the chosen rows into TradeDatabase.accountCache and then saves that record.
 */
package com.android.melnero.ui.delegate.screen.newstock;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.trade.args.CommonHelper;
import app.ads.AppSettings2;
import app.main.client.store.db.TradeDatabase;
import app.ui.theme.BaseStockPage;
import app.ui.theme.StyleMode;
import app.fund.dispatch.TradeConstants;
import app.trade.packet.TradeManager;
import app.core.main.ui.trade.data.menu.listener.MenuChangeListener;
import app.trade.history.query.callback.RefreshCallback;
import app.login.listeners.BaseTradeFragment;
import app.trade.newstock.CategoryFragment;
import app.trade.newstock.CheckBoxGroupListener;
import app.trade.newstock.FilteredQueryFragment;
import app.trade.newstock.FundHistoryFragment;
import app.trade.newstock.NewStockApplyFragment;
import app.core.main.ui.trade.screen.newstock.NewStockFragment;
import app.trade.newstock.PrioritySettingFragment;
import app.trade.newstock.menu.ConvertibleBondMenuFragment;
import app.trade.newstock.menu.OneKeySubscribeFragment;
import app.trade.newstock.menu.ResaleEntrustFragment;
import app.newstock.query.NewStockHistoryFragment2;
import app.newstock.query.NewStockQueryFragment;
import app.format.AppConfig;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.ArrayList;

/**
 * 新股申购界面
 */
public class NewStockFragmentActivity extends TradeBaseFragmentActivity implements MenuChangeListener {
  /**
   * Rows from TradeManager.accountList whose first column is "2" or "3", set by showAccountDialog.
   * Entry j lines up with check box j, and its column 1 is the code shown beside that box. It
   * keeps its previous value when no row matches.
   */
  public String[][] accountRows;
  /**
   * One check box per accountRows entry, rebuilt each time the dialog is shown; the confirm
   * listener counts the checked ones.
   */
  public CheckBox[] accountCheckBoxes;
  /**
   * The fragment most recently returned by createFragment. It is null before the first call, or
   * when createFragment got an id it does not handle.
   */
  public BaseStockPage currentFragment;

  @Override
  public boolean OnChildClick(View view) {
    // Header parts carry Integer tags: 0 closes the screen, 3 toggles the display style and 2 may
    // open the account dialog. A missing tag would make the unboxing throw.
    int tag = (Integer) view.getTag();
    if (tag == 0) {
      finish();
    } else if (tag == 3) {
      AppSettings2 instance = AppSettings2.getInstance();
      // adjustAndGet takes the current style value and the app settings and returns an object
      // whose styleMode becomes the new mode. The icon then shows card while the mode is ORIGINAL
      // and list for any other mode.
      styleMode = CommonHelper.adjustAndGet(1, styleMode.value, instance).styleMode;
      if (styleMode == StyleMode.ORIGINAL) {
        header.setRightImage(getResources().getDrawable(R.drawable.card));
      } else {
        header.setRightImage(getResources().getDrawable(R.drawable.list));
      }
      //切换样式后刷新界面
      if (currentFragment != null && currentFragment instanceof RefreshCallback) {
        RefreshCallback listener = (RefreshCallback) currentFragment;
        listener.setViewState(styleMode);
      }
    } else if (tag == 2) {
      // The dialog opens only when the hosted menu fragment is showing a subscription page or the
      // one-key subscribe page. Two different NewStockFragment classes are matched by full name
      // because the simple name is imported for another class.
      if (currentFragment instanceof ConvertibleBondMenuFragment) {
        BaseStockPage fragment = ((ConvertibleBondMenuFragment) currentFragment).currentPage;
        if (fragment instanceof app.trade.newstock.menu.NewStockFragment || fragment instanceof OneKeySubscribeFragment) {
          showAccountDialog();
        }
      } else if (currentFragment instanceof NewStockFragment) {
        BaseStockPage fragment = ((NewStockFragment) currentFragment).currentPage;
        if (fragment instanceof app.newstock.query.NewStockFragment || fragment instanceof OneKeySubscribeFragment) {
          showAccountDialog();
        }
      }
    }
    return false;
  }

  @Override
  public void refreshRightImage(boolean show) {
    // Unlike OnChildClick, this reads the stored mode instead of toggling it. A mode that is
    // neither ORIGINAL nor NEW leaves the current image unchanged.
    if (header != null) {
      if (show) {
        styleMode = AppSettings2.getInstance().styleMode;
        if (styleMode == StyleMode.ORIGINAL) {
          header.setRightImage(getResources().getDrawable(R.drawable.card));
        } else if (styleMode == StyleMode.NEW) {
          header.setRightImage(getResources().getDrawable(R.drawable.list));
        }
      } else {
        header.setRightImage(null);
      }
    }
  }

  @Override
  public void createTitleObj(Context context, DzhHeader.HeaderParams headerParams) {
    //根据当前title：是否显示指定的样式
    if (title.equals(getString(R.string.NewStockMenu_RGXX))
            || menuId == 4660) {
      // AppConfig.isNewStyle picks between the two flag values, and the bond query titles below
      // repeat the same choice. Titles are matched against resource strings (or menuId 4660 here),
      // so any other title falls through to flags 40 with no style image.
      if (AppConfig.isNewStyle()) {
        headerParams.flags = 8232;
      } else {
        headerParams.flags = 40;
      }

      //获取样式信息
      AppSettings2 instance = AppSettings2.getInstance();
      styleMode = instance.styleMode;
      if (styleMode == StyleMode.ORIGINAL) {
        headerParams.rightImage = getResources().getDrawable(R.drawable.card);
      } else {
        headerParams.rightImage = getResources().getDrawable(R.drawable.list);
      }
    } else if (title.equals(getString(R.string.ConvertibleBondMenu_PHCX)) || title.equals
            (getString(R.string.ConvertibleBondMenu_ZQCX))) {
      if (AppConfig.isNewStyle()) {
        headerParams.flags = 8232;
      } else {
        headerParams.flags = 40;
      }

      //获取样式信息
      AppSettings2 instance = AppSettings2.getInstance();
      styleMode = instance.styleMode;
      if (styleMode == StyleMode.ORIGINAL) {
        headerParams.rightImage = getResources().getDrawable(R.drawable.card);
      } else {
        headerParams.rightImage = getResources().getDrawable(R.drawable.list);
      }
    } else if (title.equals(getString(R.string.one_key_stock)) || title.equals(getString(R.string.ConvertibleBondMenu_KZZSG))) {
      // The one-key and bond subscription titles put the account icon on the left instead of a
      // style icon on the right.
      headerParams.flags = 2088;
      headerParams.leftImage = getResources().getDrawable(R.drawable.zhanghu);
    } else {
      headerParams.flags = 40;
    }

    //设置文本信息
    headerParams.title = title;
    // Setting the listener to this sends header clicks to OnChildClick.
    headerParams.listener = this;
  }

  /**
   * 新股申购创建fragment
   */
  @Override
  public BaseStockPage createFragment(int i) {
    // -1 and false are the defaults when the intent has no extras or lacks a key. These defaults
    // are passed into the fragment arguments unchanged.
    int saveType = -1;
    boolean gotoFlag = false;
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      saveType = getIntent().getExtras().getInt("type", -1);
      gotoFlag = getIntent().getExtras().getBoolean("gotoFlag", false);
    }

    //创建fragment
    BaseTradeFragment baseTradeFragment = null;
    // Each page id maps to one fragment type. For example, id 1 gives a FilteredQueryFragment with
    // the activity's categoryId and the intent's type. An id not listed leaves the result null,
    // and that null is also stored in currentFragment.
    if (i == 1) {
      baseTradeFragment = new FilteredQueryFragment();
      Bundle bundle = new Bundle();
      bundle.putInt("category", categoryId);
      bundle.putInt("type", saveType);
      baseTradeFragment.setArguments(bundle);
    } else if (i == 4660) {
      baseTradeFragment = new NewStockFragment();
    } else if (i == 2) {
      baseTradeFragment = new PrioritySettingFragment();
      Bundle bundle = new Bundle();
      bundle.putInt("type", saveType);
      baseTradeFragment.setArguments(bundle);
    } else if (i == 5) {
      baseTradeFragment = new NewStockQueryFragment();
      Bundle bundle = new Bundle();
      bundle.putBoolean("gotoFlag", gotoFlag);
      baseTradeFragment.setArguments(bundle);
    } else if (i == 4) {
      baseTradeFragment = new CategoryFragment();
      Bundle bundle = new Bundle();
      bundle.putInt("category", categoryId);
      baseTradeFragment.setArguments(bundle);
    } else if (i == 4663) {
      // For id 4663 with broker id 8635, the query category depends on TradeManager.accountType:
      // 12024 when it is 0 and 12522 otherwise. Every other broker gets NewStockHistoryFragment2.
      if (AppConfig.getBrokerId() == 8635) {
        if (TradeManager.accountType == 0) {
          baseTradeFragment = new FilteredQueryFragment();
          Bundle bundle = new Bundle();
          bundle.putInt("category", 12024);
          baseTradeFragment.setArguments(bundle);
        } else {
          baseTradeFragment = new FilteredQueryFragment();
          Bundle bundle = new Bundle();
          bundle.putInt("category", 12522);
          baseTradeFragment.setArguments(bundle);
        }
      } else {
        baseTradeFragment = new NewStockHistoryFragment2();
      }
    } else if (i == 4664) {
      if (TradeManager.accountType == 0) {
        baseTradeFragment = new FilteredQueryFragment();
        // setFragmentArgs puts type 8192 and the category into the fragment; only the category
        // changes with accountType.
        CommonHelper.setFragmentArgs("type", 8192, "category", 11148, baseTradeFragment);
      } else {
        baseTradeFragment = new FilteredQueryFragment();
        CommonHelper.setFragmentArgs("type", 8192, "category", 12510, baseTradeFragment);
      }
    } else if (i == 4662) {
      baseTradeFragment = new FundHistoryFragment();
    } else if (i == 4661) {
      baseTradeFragment = new ConvertibleBondMenuFragment();
    } else if (i == 8) {
      baseTradeFragment = new ResaleEntrustFragment();
      Bundle bundle = CommonHelper.intBundle("type", saveType);
      bundle.putInt("category", categoryId);
      baseTradeFragment.setArguments(bundle);
    }

    // The fragment is stored before it is returned, so header clicks and back presses act on the
    // page just created.
    currentFragment = baseTradeFragment;
    return baseTradeFragment;
  }


  @Override
  public void onBackPressed() {
    // A back press first closes an open search keyboard in the hosted subscription page and stops
    // there. Only when no keyboard is showing does it reach the default back handling.
    boolean isBack = false;
    if (currentFragment instanceof NewStockFragment) {
      if (((NewStockFragment) currentFragment).currentPage instanceof NewStockApplyFragment) {
        //优先返回键盘
        NewStockApplyFragment newStockApplyFragment = (NewStockApplyFragment) ((NewStockFragment) currentFragment).currentPage;
        // Keyboard state is read before hideKeyboard is called, because hiding it changes what
        // isKeyboardShowing reports.
        isBack = (newStockApplyFragment.codeSearchHelper != null && newStockApplyFragment.codeSearchHelper.isKeyboardShowing());

        //隐藏键盘
        boolean isHiding = false;
        if (newStockApplyFragment.codeSearchHelper != null && newStockApplyFragment.codeSearchHelper.isKeyboardShowing()) {
          isHiding = true;
          newStockApplyFragment.codeSearchHelper.hideKeyboard();
        }
        if (isHiding) {
          return;
        }
      }
    } else if (currentFragment instanceof ConvertibleBondMenuFragment) {
      if (((ConvertibleBondMenuFragment) currentFragment).currentPage instanceof app.trade.newstock.menu.NewStockFragment) {
        //优先返回键盘
        app.trade.newstock.menu.NewStockFragment bondSubscribeFragment = (app.trade.newstock.menu.NewStockFragment) (((ConvertibleBondMenuFragment) currentFragment).currentPage);
        // For the bond menu page, isSearching stands for the keyboard state, and its searchHelper
        // hides the keyboard.
        isBack = bondSubscribeFragment.isSearching();

        //隐藏键盘
        boolean isHiding = false;
        if (bondSubscribeFragment.isSearching()) {
          isHiding = true;
          bondSubscribeFragment.searchHelper.hideKeyboard();
        }
        if (isHiding) {
          return;
        }
      }
    }
    if (isBack) {
      return;
    }
    super.onBackPressed();
  }

  /**
   * 选择当前账号
   */
  public void showAccountDialog() {
    BaseDialog dialog = new BaseDialog();
    dialog.title = "选择股东账号";
    dialog.hasTitle = true;

    LinearLayout layout = new LinearLayout(this);
    layout.setOrientation(LinearLayout.VERTICAL);

    int length = 0;
    // Two passes: the first counts rows of type "2" or "3", and the second copies them into an
    // array of exactly that size in the same order. For example, rows typed 1,2,3,2 give a length
    // of 3. The copied rows are the same array objects, so each keeps its own column count.
    for (int j = 0; j < TradeManager.accountList.length; j++) {
      if (TradeManager.accountList[j][0].equals("2") || TradeManager.accountList[j][0].equals("3")) {
        length++;
      }
    }
    if (length != 0) {
      accountRows = new String[length][3];
      int k = 0;
      for (int j = 0; j < TradeManager.accountList.length; j++) {
        if (TradeManager.accountList[j][0].equals("2") || TradeManager.accountList[j][0].equals("3")) {
          accountRows[k] = TradeManager.accountList[j];
          k++;
        }
      }
    }

    // With no rows, the dialog gets a null content view and accountCheckBoxes keeps its earlier
    // value; the confirm listener checks for null.
    if (accountRows == null) {
      layout = null;
    } else {
      int accountCount = accountRows.length;
      TextView[] types = new TextView[accountCount];
      TextView[] codes = new TextView[accountCount];
      accountCheckBoxes = new CheckBox[accountCount];
      ArrayList<String> noSelectCodes = new ArrayList<String>();

      boolean flag = false;
      // flag is true when the cache has at least one row for the current account type (as a
      // string) and the default market. In that case the pre-checked codes come from those rows'
      // column 3. Otherwise they come from findAccountValue for types "3" and "2", skipping null
      // results.
      if (TradeDatabase.accountCache != null) {
        for (int j = 0; j < TradeDatabase.accountCache.length; j++) {
          if ((TradeManager.accountType + "").equals(TradeDatabase.accountCache[j][0]) && TradeDatabase.accountCache[j][1].equals(TradeConstants.defaultMarket)){
            flag = true;
            break;
          }
        }
      }
      // Column 3 is collected only from stored rows matching the current type and market.
      if (flag){
        for (int j = 0; j < TradeDatabase.accountCache.length; j++) {
          if ((TradeManager.accountType + "").equals(TradeDatabase.accountCache[j][0]) && TradeDatabase.accountCache[j][1].equals(TradeConstants.defaultMarket)){
            noSelectCodes.add(TradeDatabase.accountCache[j][3]);
          }
        }
      } else {
        String code3 = TradeManager.findAccountValue("3");
        String code2 = TradeManager.findAccountValue("2");
        if (code3 != null){
          noSelectCodes.add(code3);
        }
        if (code2 != null){
          noSelectCodes.add(code2);
        }

      }

      LayoutInflater inflater = LayoutInflater.from(this);
      for (int j = 0; j < accountCount; j++) {
        // Each item is inflated with no parent and shows the formatted account type, the code from
        // column 1 and a check box.
        View itemLayout = inflater.inflate(R.layout.choose_account_item, null);
        types[j] = (TextView) itemLayout.findViewById(R.id.tv_type);
        codes[j] = (TextView) itemLayout.findViewById(R.id.tv_code);
        accountCheckBoxes[j] = (CheckBox) itemLayout.findViewById(R.id.cb);
        types[j].setText(TradeManager.formatAccountType(accountRows[j][0]));
        codes[j].setText(accountRows[j][1]);
        accountCheckBoxes[j].setChecked(false);
        // Every box starts unchecked and is checked only if its code equals one of the preselected
        // codes.
        for (String code : noSelectCodes){
          if (accountRows[j][1].equals(code)){
            accountCheckBoxes[j].setChecked(true);
          }
        }
        // Each listener gets this activity and the row index it belongs to.
        accountCheckBoxes[j].setOnCheckedChangeListener(new CheckBoxGroupListener(this,j));
        layout.addView(itemLayout);
      }
    }

    dialog.contentView = layout;
    BaseDialog.DialogListener listener = new BaseDialog.DialogListener() {

      @Override
      public void onListener() {
        // Guards a dialog that was shown without any account rows.
        if (accountCheckBoxes == null){
          return;
        }

        int index = 0;
        for (int i = 0; i < accountCheckBoxes.length; i++){
          if (accountCheckBoxes[i].isChecked()){
            index++;
          }
        }

        // The number of checked boxes decides the outcome. With 0, the dialog stays open with a
        // toast. With 1, the row is saved with all=true, which replaces every cached row for this
        // type and market. With 2, the two rows must have different types and are saved with
        // all=false. With 3 or more, the choice is rejected.
        if (index == 0){
          dialog.suppressDismiss = true;
          showShortToast("必须选一个股东账号");
          return;
        } else if (index == 1){
          for (int i = 0; i < accountCheckBoxes.length; i++){
            if (accountCheckBoxes[i].isChecked()){
              saveAccount(TradeManager.accountType + "", TradeConstants.defaultMarket, accountRows[i][0], accountRows[i][1], true);
              break;
            }

          }

        } else if (index == 2){
          String[] account = new String[2];
          int k = 0;
          for (int i = 0; i < accountCheckBoxes.length; i++){
            if (accountCheckBoxes[i].isChecked()){
              account[k] = accountRows[i][0];
              k++;
            }
          }

          // account has exactly two slots because exactly two boxes are checked here. Types "2"
          // and "3" pass, while two rows of type "2" keep the dialog open.
          if (account[0].equals(account[1])){
            dialog.suppressDismiss = true;
            showShortToast("保存时最多两个且只能是一个沪A一个深A");
            return;
          }

          for (int i = 0; i < accountCheckBoxes.length; i++){
            if (accountCheckBoxes[i].isChecked()){
              // With all=false, a row with the same type, market and account is updated in place,
              // and otherwise a new row is appended; other rows for this type and market stay.
              saveAccount(TradeManager.accountType + "", TradeConstants.defaultMarket, accountRows[i][0], accountRows[i][1], false);
            }
          }

        } else {
          dialog.suppressDismiss = true;
          showShortToast("保存时最多两个且只能是一个沪A一个深A");
        }
      }};
    dialog.confirmText = "确定";
    dialog.hasConfirmButton = true;
    dialog.confirmListener = listener;
    dialog.cancelText = "取消";
    dialog.hasCancelButton = true;
    dialog.cancelListener = null;
    dialog.showSafely(this);
  }

  /**
   * 保存一个股东账号 按账号类型和市场编号索引
   * 数组每行依次为 账号类型、市场编号、账号、股东代码
   */
  public static void saveAccount(String type, String market, String accountCode, String gdCode, boolean all) {
    // find stays false on the all path, so after removing the matching rows the new row is always
    // appended. On the update path it becomes true only when a row with the same type, market and
    // account code exists.
    boolean find = false;
    TradeDatabase.getInstance();
    if (TradeDatabase.accountCache == null) {
      // For an empty cache, the first row is created in the column order type, market, account,
      // shareholder code.
      TradeDatabase.accountCache = new String[1][4];
      TradeDatabase.accountCache[0][0] = type;
      TradeDatabase.accountCache[0][1] = market;
      TradeDatabase.accountCache[0][2] = accountCode;
      TradeDatabase.accountCache[0][3] = gdCode;
    } else {
      if (all){
        // Example: with 5 cached rows of which 2 match the type and market, deleteCount is 2. The
        // 3 other rows are kept in their order, then the new row is appended, giving 4 rows. The
        // kept rows are reused as they are, so each keeps its original columns.
        int deleteCount = 0;
        for (int i = 0; i < TradeDatabase.accountCache.length; i++) {
          if (TradeDatabase.accountCache[i][0].equals(type +"") && TradeDatabase.accountCache[i][1].equals(market)) {
            deleteCount += 1;
          }
        }
        String[][] newStrings = new String[TradeDatabase.accountCache.length - deleteCount][3];
        int k = 0;
        for (int i = 0; i < TradeDatabase.accountCache.length; i++) {
          if (TradeDatabase.accountCache[i][0].equals(type +"") && TradeDatabase.accountCache[i][1].equals(market)) {
          } else {
            newStrings[k] = TradeDatabase.accountCache[i];
            k++;
          }
        }
        TradeDatabase.accountCache = newStrings;
      } else {
        for (int i = 0; i < TradeDatabase.accountCache.length; i++) {
          if (TradeDatabase.accountCache[i][0].equals(type +"") && TradeDatabase.accountCache[i][1].equals(market) && TradeDatabase.accountCache[i][2].equals
                  (accountCode)) {
            TradeDatabase.accountCache[i][3] = gdCode;
            find = true;
            break;
          }
        }
      }

      if (!find) {
        // clone copies only the outer array. The new array is one longer, reuses the old rows and
        // gets the new row at the last index.
        String oldCache[][] = TradeDatabase.accountCache.clone();
        TradeDatabase.accountCache = new String[oldCache.length + 1][4];
        for (int i = 0; i < oldCache.length; i++) {
          TradeDatabase.accountCache[i] = oldCache[i];
        }

        TradeDatabase.accountCache[oldCache.length][0] = type;
        TradeDatabase.accountCache[oldCache.length][1] = market;
        TradeDatabase.accountCache[oldCache.length][2] = accountCode;
        TradeDatabase.accountCache[oldCache.length][3] = gdCode;
      }
    }
    // The whole cache is saved under RECORD_ACCOUNT_CACHE after every call, including in-place
    // updates.
    TradeDatabase.getInstance().save(TradeDatabase.RECORD_ACCOUNT_CACHE);
  }
}
