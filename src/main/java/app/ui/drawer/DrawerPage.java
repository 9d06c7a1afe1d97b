/*
 * Base for drawer pages; addPage calls refresh before inserting one.
 */
package app.ui.drawer;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

public abstract class DrawerPage extends Table {

    public abstract void refresh();
}
