/*
 * Builds the request URL once in the constructor. On its own thread it then opens that URL, turns
 * a 200 or 204 answer into a two-element Vector, and closes the stream and connection. Only after
 * that does it call exactly one callback.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Loads one ad image of the given size from the ad server and hands it to the callbacks. The
 * server answers 200 with the image and its click URL in the X-Ad-Url header, or 204 when it has
 * no ad. Anything else, or no answer, counts as a failed load.
 */
public final class AdLoader extends Thread {

    private String url;
    private AdCallbacks callbacks;

    public AdLoader(MIDlet midlet, String baseUrl, int width, int height, AdCallbacks callbacks,
            String platform, String test) {
        // With the values AdData passes, this appends ?w=240&h=50&platform=other&test=true to
        // baseUrl.
        this.url = baseUrl + "?w=" + width + "&h=" + height + "&platform=" + platform + "&test=" + test;
        this.callbacks = callbacks;
    }

    public final void run() {
        Vector ad = null;
        HttpConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpConnection) Connector.open(url);
            int status = connection.getResponseCode();
            if (status == HttpConnection.HTTP_OK || status == HttpConnection.HTTP_NO_CONTENT) {
                ad = new Vector();
                if (status == HttpConnection.HTTP_OK) {
                    in = connection.openInputStream();
                    // Bytes that are not an image make createImage throw, and the catch turns that
                    // into a failed load.
                    ad.addElement(Image.createImage(in));
                } else {
                    ad.addElement(null);
                }
                // Added for 204 as well; getHeaderField gives null when the header is absent.
                ad.addElement(connection.getHeaderField("X-Ad-Url"));
            }
        } catch (Exception e) {
            ad = null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception e) {
            }
        }
        // Called after the finally, so the connection is already closed when a callback runs.
        if (ad == null) {
            callbacks.onLoadFailed();
        } else {
            callbacks.onLoaded(ad);
        }
    }
}
