/*
 * Both methods run on the AdLoader's own thread, and exactly one of them is called per load.
 */
package unnamed;

import java.util.Vector;

/**
 * Receives the answer of an AdLoader.
 */
public interface AdCallbacks {

    /**
     * Element 0 is the ad's Image, null when the server has no ad; element 1 is its click URL.
     */
    void onLoaded(Vector v);

    void onLoadFailed();
}
