/*
 * Lazily creates one Otto event Bus and hands the same instance to every caller.
 */
package com.pelnemex.is.gold.b;

import com.squareup.otto.Bus;

public class InstanceProvider {

    private static Bus instance;

    public static Bus getInstance() {
        if ( instance == null ) {
            instance = new Bus();
        }

        return instance;
    }

}
