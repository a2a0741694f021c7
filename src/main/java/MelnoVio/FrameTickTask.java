/*
 * Each timer run ticks the owner, fills any missing AdData ad image and URL from the owner's
 * fallback, and refreshes the owner every 25th run.
 */
package MelnoVio;

import java.util.TimerTask;

final class FrameTickTask extends TimerTask {

    private AdData owner;
    private int frameCounter = 1;

    public FrameTickTask(AdData o) {
        this.owner = o;
    }

    public final void run() {
        owner.tick();

        if (null == AdData.mainImage) {
            AdData.mainImage = owner.fallbackImage;
            AdData.mainUrl = "http://www.sample-ads.example/";
        }
        if (null == AdData.sideImage) {
            AdData.sideImage = owner.fallbackImage;
            AdData.sideUrl = "http://www.sample-ads.example/";
        }

        // The counter is reset to 0 and then incremented to 1, so runs 25, 50, 75 and so on
        // refresh.
        if (frameCounter % 25 == 0) {
            owner.refresh();
            frameCounter = 0;
        }
        frameCounter++;
    }
}
