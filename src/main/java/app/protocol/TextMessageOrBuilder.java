/*
 * Common type for TextMessage and its Builder, adding nothing to l.
 */
package app.protocol;

import d.d.d.l;

public interface TextMessageOrBuilder extends
        l {

}
