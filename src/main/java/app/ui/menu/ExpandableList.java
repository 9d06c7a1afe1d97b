/*
 * Drives a header button that opens and closes a panel of RoundIconButton items with timed
 * actions, plus a backdrop table that catches clicks outside the panel. Tapping the header flips
 * between expand and collapse using the shared expanded flag, and a click on the backdrop always
 * collapses. Items must go through addItem so that expand sees them in the items list; with none,
 * expand does nothing. collapse ends by calling onCollapsed after the panel's closing action, and
 * setOffset plus the overridden c(x, y) keep the backdrop at the negated list position minus the
 * stored offset.
 */
package app.ui.menu;

import java.util.ArrayList;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import app.GameConfig;
import app.RacerGame;
import app.hud.RoundIconButton;

public class ExpandableList extends Table {

    private Table content;
    /**
     * Set true only inside expand when items exist, and false at the start of collapse, so it
     * flips before any animation ends.
     */
    private boolean expanded;
    private Table backdrop;
    public RoundIconButton header;
    private ArrayList<RoundIconButton> items = new ArrayList<RoundIconButton>();
    /**
     * Extra shift subtracted from the backdrop position in both setOffset and c(x, y); starts at
     * zero.
     */
    private Vector2 offset = new Vector2(0, 0);
    private Skin skin;

    public ExpandableList(final RacerGame game, Skin skin, ShadowButton.Size size, Drawable iconDrawable, Color iconColor, Color backdropColor, boolean requiresNoButtons) {

        expanded = false;

        this.skin = skin;

        header = new RoundIconButton(game, skin, size, iconDrawable, iconColor, requiresNoButtons);
        header.l(5);

        c(true);
        b(header.J() * 0.5f, header.z() * 0.5f);

        // header button action
        header.b(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (expanded) {
                    collapse();
                } else {
                    expand();
                }
            }
        });

        // content
        content = new Table();
        content.a(skin.a("expandBg"));
        content.b(backdropColor);

        // set content pos and size
        content.c(true);
        content.b(73f, skin.a("expandBg").a() * 0.5f);
        content.e(0);
        content.e(560f, skin.a("expandBg").a());
        content.c(-8f, -8f);
        Table tbl = new Table();
        content.d(tbl).d(148f);
        content.b(false);

        backdrop = new Table();
        backdrop.a(skin.a("greyalpha"));
        backdrop.e(1, 1);
        backdrop.c(1, 1, 1, 0);
        backdrop.a(Touchable.enabled);
        backdrop.b(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                collapse();
            }
        });
        b(backdrop);

        b(content);
        b(header);

    }

    /**
     * Reports the header's J() and z() instead of the table's own, so callers measuring the list
     * get the header's values even while the panel is open.
     */
    @Override
    public float J() {
        return header.J();
    }

    public void setOffset(float x, float y) {
        offset.c(x, y);

        // Same formula as c(x, y) below: with K() at 100 and offset.x at 20, the backdrop gets
        // -120.
        backdrop.c(-K() - offset.x, -L() - offset.y);
    }

    public void collapse() {

        // Cleared before the actions run, so a header tap during the closing animation calls
        // expand again.
        expanded = false;

        content.t();
        content.a(Actions.b(Actions.c(0, 0, 0.2f, Interpolation.j), Actions.a(new Runnable() {

            @Override
            public void run() {
                content.b(false);
                // Items are reset with e(0), the same call addItem applies, and onCollapsed fires
                // only here, after content's closing action.
                for (int i = 0; i < items.size(); i++)
                    items.get(i).e(0);
                onCollapsed();
            }

        })));

        for (int i = 0; i < items.size(); i++) {
            items.get(i).t();
            // Item i's timing value is i * 0.1f, so three items get 0, 0.1 and 0.2 while sharing
            // the 0.4f duration.
            items.get(i).a(Actions.b(Actions.b(i * 0.1f), Actions.c(0, 0, 0.4f, Interpolation.j)));
        }

        backdrop.t();
        backdrop.a(Actions.b(Actions.d(0.2f), Actions.a(new Runnable() {

            @Override
            public void run() {
                // Puts the backdrop back to the 1, 1 it has at construction before b(false).
                backdrop.e(1, 1);
                backdrop.b(false);
            }

        })));
    }

    /** Overridden to notify about collapse **/
    public void onCollapsed() {

    }

    /**
     * Returns true only when a collapse was started, letting a caller tell whether the list
     * consumed the request.
     */
    public boolean collapseIfExpanded() {
        if (expanded) {
            collapse();
            return true;
        } else {
            return false;
        }
    }

    public void expand() {

        // An empty items list leaves expanded false, so the next header tap calls expand again
        // with no effect.
        if (items.size() > 0) {
            content.b(true);
            expanded = true;
            content.t();
            content.a(Actions.c(1.0f, 1.0f, 0.3f, Interpolation.m));

            for (int i = 0; i < items.size(); i++) {
                items.get(i).t();
                // Item timing here is 0.1f + i * 0.1f, one step later than in collapse: item 0
                // gets 0.1 and item 2 gets 0.3.
                items.get(i).a(Actions.b(Actions.b(0.1f + i * 0.1f), Actions.c(1.0f, 1.0f, 0.4f, Interpolation.m)));
            }

            // The backdrop receives GameConfig.WIDTH and HEIGHT here and is reset to 1, 1 at the
            // end of collapse.
            backdrop.e(GameConfig.WIDTH, GameConfig.HEIGHT);
            backdrop.b(true);
            backdrop.t();
            backdrop.a(Actions.c(0.2f));

            content.e(0.5f);
            c(1000);
        }
    }

    public RoundIconButton getHeader() {
        return header;
    }

    @Override
    public float z() {
        return header.z();
    }

    public void addItem(RoundIconButton item) {
        Cell c = content.d(item);
        c.f(3);
        c.j();
        c.e();
        c.h(8);
        c.g(GameConfig.PADDING - 8);
        item.l(0);
        // Matches what collapse applies to items, so a newly added item starts like a collapsed
        // one until the next expand.
        item.e(0);
        item.b(item.b() * 0.5f, item.a() * 0.5f);
        // Re-applied after every add with the expandBg a() value, the same pair used in the
        // constructor.
        content.e(content.b(), skin.a("expandBg").a());

        items.add(item);
    }

    @Override
    public void c(float x, float y) {
        // super.c runs first, then the backdrop gets -x - offset.x and -y - offset.y, the same
        // formula setOffset uses.
        super.c(x, y);
        backdrop.c(-x - offset.x, -y - offset.y);
    }
}
