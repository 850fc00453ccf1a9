package com.ixromex.ats_sdk;

import android.app.Service;
import android.location.Location;

/** Stand-in for the separate ats SDK (not served): the location service base class its subclasses extend. */
public abstract class AtsLocationServiceClass extends Service {
    public abstract void onReceiveLocation(Location location);
}
