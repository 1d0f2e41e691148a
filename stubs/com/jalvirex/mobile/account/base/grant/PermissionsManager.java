/*
 * Unlike the library, permissions are not checked against the manifest, so one the app never
 * declares is asked for like any other instead of being reported as not found.
 */
package com.jalvirex.mobile.account.base.grant;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the runtime-permission helper library the account SDK bundles under its own package
 * (served by no registry): asks the system only for the permissions not yet granted, and answers
 * each waiting action once the activity passes on the result (notifyPermissionsChange): granted when
 * all its permissions are, denied with the first one refused.
 */
public class PermissionsManager {
    public static final int REQUEST_CODE = 0x7E57;
    private static final PermissionsManager INSTANCE = new PermissionsManager();

    public static class Pending {
        public final PermissionsResultAction action;
        public final Set<String> waiting;

        public Pending(PermissionsResultAction action, List<String> waiting) {
            this.action = action;
            this.waiting = new HashSet<>(waiting);
        }
    }

    public final List<Pending> pending = new ArrayList<>();

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
            PermissionsResultAction action) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (action != null) {
                action.onGranted();
            }
            return;
        }
        if (action != null) {
            pending.add(new Pending(action, missing));
        }
        // Each call asks the system again, even for permissions an earlier call is still waiting
        // on, which the library does not request twice.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] grantResults) {
        List<String> names = Arrays.asList(permissions);
        Iterator<Pending> it = pending.iterator();
        while (it.hasNext()) {
            Pending request = it.next();
            for (int i = 0; i < names.size() && i < grantResults.length; i++) {
                String permission = names.get(i);
                if (!request.waiting.contains(permission)) {
                    continue;
                }
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    it.remove();
                    request.action.onDenied(permission);
                    request.waiting.clear();
                    break;
                }
                request.waiting.remove(permission);
                if (request.waiting.isEmpty()) {
                    it.remove();
                    request.action.onGranted();
                    break;
                }
            }
        }
    }
}
