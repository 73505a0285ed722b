// Stand-in for Play services (common). Nothing is sent anywhere; the stand-ins never throw this,
// it exists so callers' catch clauses compile.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {

    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
