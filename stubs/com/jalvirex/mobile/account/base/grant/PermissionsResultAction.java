package com.jalvirex.mobile.account.base.grant;

/**
 * Stand-in for the runtime-permission helper library the account SDK bundles under its own package
 * (served by no registry): what to do once every permission asked for is granted, or when one is
 * denied.
 */
public abstract class PermissionsResultAction {
    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
