package com.pelnemex.is.gold.b;

public class InstanceProvider {

    /**
     * Lazily created on first getInstance call with no locking, so concurrent first calls may
     * create two instances.
     */
    private static com.a.a.b_2 instance;

    public static com.a.a.b_2 getInstance() {
        if ( instance == null ) {
            instance = new com.a.a.b_2();
        }

        return instance;
    }

}
