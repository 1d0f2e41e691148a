package app.stock.chart.detail;

import app.format.PermissionRequester;
import app.fund.dispatch.RedirectHelper;
import app.fund.dispatch.RedirectServiceData;

import java.util.List;

/**
 * The drawer's business outlets item: with the location permission the outlets page opens, without
 * it a dialog tells how to grant it.
 */
public class LocationPermissionCallback implements PermissionRequester.PermissionCallback {
    public final DrawerMenuFragment fragment;

    public LocationPermissionCallback(DrawerMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted(boolean all, int requestCode) {
        RedirectHelper.getRedirectIntent(new RedirectServiceData(fragment.getActivity(), 5002));
    }

    @Override
    public void onDenied(List<String> permissions) {
        DrawerMenuFragment.getPermissionUtil(fragment).buildPermissionDialog(permissions, true);
    }
}
