/*
 * Checks how the service learns, through the callback binder it returns from onBind, whether the
 * app's client is in the foreground. The first test uses the binder in the same process, so
 * asInterface yields the stub itself. It flips clientActive with resumed and paused, then shows
 * that onUnbind clears it too. The second wraps the service's binder in a foreign Binder, so
 * asInterface builds a proxy whose calls travel as Parcel transactions. It also checks that a null
 * binder gives no callback.
 */
package com.android.dazhihui.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import app.service.callback.CallbackHolder;
import app.service.callback.ServiceCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DzhServiceTest {

    @Test
    public void theAppsCallbackMarksTheServiceHeldUntilPausedOrUnbound() throws Exception {
        DzhService service = Robolectric.buildService(DzhService.class).create().get();
        IBinder binder = service.onBind(new Intent());
        CallbackHolder holder = new CallbackHolder(ServiceCallback.ServiceCallbackStub.asInterface(binder));
        // The same object proves the holder got the local stub rather than a proxy.
        assertSame(binder, holder.callback.asBinder());
        holder.callback.resumed();
        assertTrue(service.clientActive);
        holder.callback.paused();
        assertFalse(service.clientActive);
        holder.callback.resumed();
        // Unbinding while the client is resumed must also drop clientActive.
        service.onUnbind(new Intent());
        assertFalse(service.clientActive);
    }

    @Test
    public void aForeignBinderGoesThroughTheProxyAndANullOneGivesNoCallback() throws Exception {
        DzhService service = Robolectric.buildService(DzhService.class).create().get();
        // A binder that is not the service's stub in this process: calls travel as transactions.
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                    throws android.os.RemoteException {
                // Each transaction goes to the service's own binder, so both the proxy's
                // marshalling and the stub's decoding run.
                return service.binder.transact(code, data, reply, flags);
            }
        };
        ServiceCallback proxy = ServiceCallback.ServiceCallbackStub.asInterface(remote);
        proxy.resumed();
        assertTrue(service.clientActive);
        proxy.paused();
        assertFalse(service.clientActive);
        assertNull(ServiceCallback.ServiceCallbackStub.asInterface(null));
    }
}
