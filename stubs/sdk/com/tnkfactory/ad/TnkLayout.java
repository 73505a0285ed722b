// Stand-in for the Tnk offer-wall SDK. Nothing is sent anywhere; no offers are ever listed.
package com.tnkfactory.ad;

public class TnkLayout {

    /** Layout of the offer wall: the layout resource to inflate and the id of its list. */
    public final AdWall adwall = new AdWall();

    public TnkLayout() {
    }

    public static class AdWall {
        public int layout;
        public int idList;
    }
}
