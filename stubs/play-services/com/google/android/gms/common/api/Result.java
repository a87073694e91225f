// Local stand-in for Google Play services (not Google's code), written for this app only.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
