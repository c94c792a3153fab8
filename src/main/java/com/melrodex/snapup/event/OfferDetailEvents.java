/*
 * Holds onShareClicked, an empty class whose type alone carries meaning.
 */
package com.melrodex.snapup.event;

public class OfferDetailEvents {
    public static class onShareClicked {

        public onShareClicked() {
        }
    }
}
