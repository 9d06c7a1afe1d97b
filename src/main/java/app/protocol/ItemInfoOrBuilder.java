/*
 * Common type for ItemInfo and its Builder, adding nothing to l.
 */
package app.protocol;

import d.d.d.l;

public interface ItemInfoOrBuilder extends
        l {

}
