package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.AppSettings2;
import app.store.LocalDataStore;
import app.ui.theme.FontSizeMode;
import app.ui.theme.LookFace;

import com.android.dazhihui.ui.screen.BaseActivity;

/**
 * The system settings: the black look and the large font, stored under the same keys the side
 * menu's switches use (dzh_look_face, dzh_type_face).
 */
public class SystemSetingScreen extends BaseActivity {
    /** Hears that the look was switched. */
    public interface LookFaceSettingListener {
        void onLookFaceChanged();
    }

    /** Hears that the font size was switched. */
    public interface TypeFaceSettingListener {
        void onTypeFaceChanged();
    }

    public CheckBox blackLookBox;
    public CheckBox largeFontBox;

    @Override
    public void init(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("系统设置");
        root.addView(title);
        blackLookBox = new CheckBox(this);
        blackLookBox.setText("夜间模式");
        blackLookBox.setChecked(AppSettings2.getInstance().lookFace == LookFace.BLACK);
        blackLookBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setBlackLook(isChecked);
            }
        });
        root.addView(blackLookBox);
        largeFontBox = new CheckBox(this);
        largeFontBox.setText("大字体");
        largeFontBox.setChecked(AppSettings2.getInstance().fontSizeMode == FontSizeMode.LARGE);
        largeFontBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setLargeFont(isChecked);
            }
        });
        root.addView(largeFontBox);
        setContentView(root);
    }

    public void setBlackLook(boolean black) {
        LookFace face = black ? LookFace.BLACK : LookFace.WHITE;
        AppSettings2.getInstance().lookFace = face;
        LocalDataStore store = LocalDataStore.getInstance();
        store.saveInt("dzh_look_face", black ? 0 : 1);
        store.closeCursorAndDatabase();
        mLookFace = face;
        changeLookFace(face);
    }

    public void setLargeFont(boolean large) {
        AppSettings2.getInstance().fontSizeMode = large ? FontSizeMode.LARGE : FontSizeMode.NORMAL;
        LocalDataStore store = LocalDataStore.getInstance();
        store.saveInt("dzh_type_face", large ? 1 : 0);
        store.closeCursorAndDatabase();
    }
}
