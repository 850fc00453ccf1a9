package j.n.a.b.d.l;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.provider.Settings;

import com.google.android.gms.common.api.Status;

/** Stand-in for Google Play services' resolvable error: {@link #a} opens the location settings. */
public class g_2 extends b {
    public g_2(Status status) {
        super(status);
    }

    public void a(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }
}
