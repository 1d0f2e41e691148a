/*
 * Carries the context, intent, request code and optional fragment class and arguments that
 * RedirectHelper uses to build a redirect. getContext, getIntent and setTargetClass create missing
 * values on demand and store them in the fields, so later calls see the same objects. The
 * fragment-class constructor leaves context and intent null for these methods to fill in.
 */
package app.fund.dispatch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.DzhApplication;

public class RedirectServiceData {

    public Intent intent;
    public int requestCode;
    public Context context;
    public Fragment fragment = null;
    public Class<?> fragmentClass = null;
    public Object[] args;

    public RedirectServiceData(Context context, Intent intent, int requestCode) {
        this.context = context;
        this.intent = intent;
        this.requestCode = requestCode;
    }

    public Context getContext() {
        // Falls back to DzhApplication.instance and keeps it in the field.
        if (context == null) {
            context = DzhApplication.instance;
        }
        return this.context;
    }

    public Intent getIntent() {
        if (intent == null) {
            intent = new Intent();
        }
        return intent;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /**
     * Sets the explicit component on the intent, creating the intent and falling back to the
     * application context when needed; RedirectHelper calls it for request codes 1 and 2.
     */
    public void setTargetClass(Class<?> clazz) {
        Intent tempIntent = getIntent();
        if (context == null) {
            context = DzhApplication.instance;
        }
        tempIntent.setClass(context, clazz);
    }

    public RedirectServiceData(Context context, Intent intent, Bundle bundle,
                               int enterAnim, int requestCode) {
        super();
        this.context = context;
        this.intent = intent;
        this.requestCode = requestCode;
    }

    public RedirectServiceData(Context context, int requestCode) {
        super();
        this.context = context;
        this.requestCode = requestCode;
    }

    /**
     * The varargs are kept in args; no context or intent is set.
     */
    public RedirectServiceData(int requestCode, Class<?> fragmentClass, Object... objs) {
        super();
        this.fragmentClass = fragmentClass;
        args = objs;
        this.requestCode = requestCode;
    }

}
