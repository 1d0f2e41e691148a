package com.jalvirex.android.ui;

import com.android.thinkive.framework.fragment.BaseWebFragment;

/**
 * The account-opening web page OpenMainActivity pages: its "url" extra, registered as a module so the
 * opening plugin (TKOpenPluginManager) can message it.
 */
public class OpenWebFragment extends BaseWebFragment {
}
