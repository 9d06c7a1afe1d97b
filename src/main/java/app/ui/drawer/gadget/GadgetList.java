/*
 * Drawer page listing the session's gadgets in a vertically scrolling table. It holds a header,
 * then one GadgetEntry per gadget with the entries' main buttons in one button group, then filler
 * rows, with a coins counter placed above. refresh re-reads every row and then every card in
 * pages.
 */
package app.ui.drawer.gadget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import app.GameConfig;
import app.RacerGame;
import app.session.gadgets.Gadget;
import app.hud.CoinsCounter;
import app.ui.menu.MainMenu;
import app.ui.drawer.DrawerPage;
import app.ui.drawer.SlideDrawer;

import java.util.ArrayList;
import java.util.List;

public class GadgetList extends DrawerPage {
    public ArrayList<GadgetEntry> rows = new ArrayList<>();
    public ArrayList<GadgetCard> pages = new ArrayList<>();
    public RacerGame game;
    public Skin skin;
    public MainMenu owner;
    public ButtonGroup selector;
    public Table content;
    public ScrollPane scroll;

    public GadgetList(RacerGame game, Skin skin, MainMenu owner) {
        super();

        this.game = game;
        this.skin = skin;
        this.owner = owner;
        selector = new ButtonGroup();
        selector.a(0);

        new ButtonGroup();
        d(true);

        content = new Table();
        scroll = new ScrollPane(content);
        scroll.b(true, false);

        addGadgets();

        // Filler cells after the gadget rows, inside the scrolled table.
        content.add(new Table()).f();
        content.row();

        Cell cell = content.add(new Table());
        cell.e();
        cell.h();
        cell.a(70);
        cell.b();

        cell = add(scroll);
        cell.d();
        cell.g();
        row();

        CoinsCounter coins = new CoinsCounter(game, skin);
        coins.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // A change on the counter makes the menu refresh its coin panel.
                owner.getCoinsPanel().refreshCoins();
            }
        });
        coins.setPosition(SlideDrawer.panelWidth * 0.5f, game.getConfig().getHeight() + 80);
        addActor(coins);

        cell = add(new Table());
        cell.e();
        cell.h();
        cell.a(game.getConfig().getHeight() + 165);
        cell.b();
    }

    /**
     * Header label on a tinted bar, in its own row of content.
     */
    public final void addHeader(String name) {
        Table header = new Table();
        header.setBackground(skin.getDrawable("barSmall"));
        header.setColor(Color.valueOf("ff00a9"));
        header.add(game.getSkins().get("little").createLabel(name));

        Cell cell = content.add(header);
        cell.e();
        cell.h();
        cell.i(GameConfig.padding);
        content.row();
    }

    @Override
    public void refresh() {
        // Rows are refreshed before cards; an empty list simply skips its loop.
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).refreshContent();
        }

        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).refreshState();
        }
    }

    public final void addGadgets() {
        addHeader(game.getStrings().get("gadgetsTitle"));

        // Rows follow the session's gadget order; with no gadgets only the header is added.
        List<Gadget> gadgets = game.getRace().getSession().getGadgets();

        for (int i = 0; i < gadgets.size(); i++) {
            addGadget(gadgets.get(i));
        }
    }

    public final void addGadget(Gadget gadget) {
        // Every entry is built unlocked and with the same colour.
        GadgetEntry entry = new GadgetEntry(gadget, game, skin, Color.valueOf("00aaff"), false, owner);
        rows.add(entry);

        Cell cell = content.add(entry);
        cell.e();
        cell.h();
        cell.j(entry.getHeight());
        cell.i(GameConfig.padding);
        cell.l();
        cell.g(GameConfig.padding);
        cell.h(GameConfig.padding);
        // setCell must follow content.add so the entry's later resizes reach the cell it sits in.
        entry.setCell(cell);
        content.row();

        selector.add(entry.getMainButton());
    }
}
