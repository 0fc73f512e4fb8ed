package paynet;

import java.util.Vector;

/**
 * 已发出请求的 tag
 */
public enum TagHolder {
    INSTANCE;

    /**
     * Vector's methods are synchronized, so single adds and removes from several threads do not
     * corrupt the list.
     */
    public final Vector<String> tags = new Vector<>();
}
