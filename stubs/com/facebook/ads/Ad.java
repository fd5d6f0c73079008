/*
 * Declares only destroy, while the library's Ad interface also declares getPlacementId.
 */
package com.facebook.ads;

/** Stand-in for Facebook Audience Network's Ad: any loaded ad, which can be destroyed. */
public interface Ad {
    void destroy();
}
