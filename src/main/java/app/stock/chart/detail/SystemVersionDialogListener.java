/*
 * When the dialog fires, it clears the agreed flag in LocalDataStore and saves the given version
 * under YSXY_VERSION. It then closes the store's cursor and database. The screen argument is not
 * kept.
 */
package app.stock.chart.detail;

import app.store.LocalDataStore;

import com.android.dazhihui.ui.screen.stock.SystemSetingScreen;
import com.android.melnero.ui.widget.BaseDialog;

public class SystemVersionDialogListener implements BaseDialog.DialogListener {
  public final String version;

  public SystemVersionDialogListener(SystemSetingScreen sc, String version) {
    this.version = version;
  }

  @Override
  public void onListener() {
    LocalDataStore.getInstance().setAgreed(false);
    LocalDataStore.getInstance().saveString("YSXY_VERSION", version);
    LocalDataStore.getInstance().closeCursorAndDatabase();
  }
}
