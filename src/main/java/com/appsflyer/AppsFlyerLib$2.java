/*
 * Handles two n.a callbacks: one takes a weak context reference, primes g.b and posts f's ᐝ task;
 * the other runs on foreground, posting f's tasks when the check allows, then calling into the
 * shared library instance and resetting logger timing.
 */
package com.appsflyer;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

final class AppsFlyerLib$2 implements n.a
{
    private AppsFlyerLib ॱ;
    
    AppsFlyerLib$2(final AppsFlyerLib appsFlyerLib) {
        this.ॱ = appsFlyerLib;
    }
    
    @Override
    public final void ˊ(final WeakReference<Context> weakReference) {
        g.b.ॱ(weakReference.get());
        final f instance = f.ॱ(weakReference.get());
        instance.ˎ.post(instance.ᐝ);
    }
    
    @Override
    public final void ॱ(final Activity activity) {
        // Both tasks are posted only when the value derived from the activity is below 2, e.g. 1
        // posts both and 2 posts neither.
        if (2 > AppsFlyerLib.ˏ(AppsFlyerLib.ˏ(activity))) {
            final f instance = f.ॱ(activity);
            instance.ˎ.post(instance.ᐝ);
            instance.ˎ.post(instance.ˊ);
        }
        AFLogger.afInfoLog("onBecameForeground");
        AppsFlyerLib.getInstance().ˊ();
        AppsFlyerLib.getInstance().ˏ(activity, null, null);
        // Runs last, after the foreground calls above.
        AFLogger.resetDeltaTime();
    }
}
