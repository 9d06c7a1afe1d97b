/*
 * Builds the scrollable drawer page: a headed list of expandable GadgetWidgets, then a headed grid
 * of TraceWidgets, then spacers. Below sits a coins widget that opens the shop dialog. Gadget
 * buttons share a button group that may have none checked. Trace buttons share a group with
 * libGDX's default limit of one checked button. refresh() forwards to every gadget and trace
 * widget, and each TraceWidget calls it after a tap, so all tiles update together.
 */
package com.lorriro.scribbleracer2.widgets.main.slidingdrawer.gadgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.game.gadgets.Gadget;
import com.lorriro.scribbleracer2.game.traces.Trace;
import com.lorriro.scribbleracer2.widgets.YouHaveCoinsWidget;
import com.lorriro.scribbleracer2.widgets.main.GameScreenUI;
import com.lorriro.scribbleracer2.widgets.main.slidingdrawer.SlidingDrawer;
import com.lorriro.scribbleracer2.widgets.main.slidingdrawer.SlidingDrawerView;

import java.util.ArrayList;
import java.util.List;

public class GadgetsView extends SlidingDrawerView {
    private Game game;
    private Skin skin;

    private ArrayList<GadgetWidget> gadgetWidgets = new ArrayList<GadgetWidget>();
    private ArrayList<TraceWidget> traceWidgets = new ArrayList<TraceWidget>();

    private Table tracesContainer;
    private Table scrollContent;
    private ScrollPane scrollPane;
    private ButtonGroup gadgetsButtonGroup;
    private ButtonGroup tracesButtonGroup;
    private GameScreenUI gameScreenUI;

    public GadgetsView(Game game, Skin skin, final GameScreenUI gameScreenUI) {
        this.game = game;
        this.skin = skin;
        this.gameScreenUI = gameScreenUI;

        gadgetsButtonGroup = new ButtonGroup();
        // A minimum of zero lets every gadget button be unchecked at once.
        gadgetsButtonGroup.setMinCheckCount(0);

        tracesButtonGroup = new ButtonGroup();

        setFillParent(true);

        scrollContent = new Table();
        scrollPane = new ScrollPane(scrollContent);
        // Horizontal scrolling is off and vertical is on, so wide content never scrolls sideways.
        scrollPane.setScrollingDisabled(true, false);
        // Rows are added in order: gadgets first, then traces, then the spacers below.
        addGadgets();
        addTraces();
        // This empty row expands vertically, so a short list stays at the top of the pane.
        scrollContent.add(new Table()).expandY();
        scrollContent.row();
        // A 70-high trailing spacer lets the last row scroll clear of the pane's bottom edge.
        scrollContent.add(new Table()).expandX().fillX().height(70).bottom();
        add(scrollPane).expand().fill();

        row();

        YouHaveCoinsWidget coinsWidget = new YouHaveCoinsWidget(game, skin);
        coinsWidget.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                gameScreenUI.getShopDialog().show();
            }
        });
        // Added as a free actor rather than a cell, so it floats over the bottom spacer. Its y is
        // raised by the ad banner height, so it stays above the banner.
        coinsWidget.setPosition(SlidingDrawer.CONTENT_WIDTH * 0.5f, 80 + game.getAdmob().getBannerHeight());
        addActor(coinsWidget);
        // Reserves 165 plus the banner height under the scroll pane, so the list ends above the
        // floating coins widget.
        add(new Table()).expandX().fillX().height(165 + game.getAdmob().getBannerHeight()).bottom();
    }

    private void addSeparator(String title) {
        Table banner = new Table();
        banner.setBackground(skin.getDrawable("barSmall"));
        banner.setColor(Color.valueOf("ff00a9"));
        banner.add(game.getFontManager().getFont("little").createLabel(title));
        scrollContent.add(banner).expandX().fillX().padTop(Configuration.UI_BORDER);
        scrollContent.row();
    }

    private void addGadgets() {
        addSeparator(game.getLanguagesManager().getString("gadgetsTitle"));

        List<Gadget> gadgets = game.getItemsManager().getGadgetsManager().getGadgets();
        for (int i = 0; i < gadgets.size(); i++) {
            addGadget(gadgets.get(i));
        }
    }

    private void addGadget(Gadget gadget) {
        GadgetWidget gadgetButton = new GadgetWidget(gadget, game, skin, Color.valueOf("00aaff"), false, gameScreenUI);
        gadgetWidgets.add(gadgetButton);
        // The cell's preferred height starts at the widget's initial 120. setCell then lets the
        // widget overwrite that height while it animates.
        Cell cell = scrollContent.add(gadgetButton).expandX().fillX().prefHeight(gadgetButton.getHeight()).padTop(Configuration.UI_BORDER).top().padLeft(Configuration.UI_BORDER).padRight(Configuration.UI_BORDER);
        gadgetButton.setCell(cell);
        scrollContent.row();
        gadgetsButtonGroup.add(gadgetButton.getButton());
    }

    private void addTraces() {
        addSeparator(game.getLanguagesManager().getString("tracesTitle"));

        tracesContainer = new Table();
        List<com.lorriro.scribbleracer2.game.traces.Trace> traces = game.getItemsManager().getTracesManager().getTraces();
        for (int i = 0; i < traces.size(); i++) {
            addTrace(traces.get(i));
            // Breaks a row after trace i when i is even and above zero. With five traces the rows
            // are 0,1,2 then 3,4.
            if (i % 2 == 0 && i > 0) {
                tracesContainer.row();
            }
        }
        // With fewer than three traces, an expanding empty cell takes the spare width so the
        // traces stay at the left.
        if (traces.size() < 3) {
            tracesContainer.add(new Table()).expandX();
        }
        scrollContent.add(tracesContainer).expandX().fillX().padLeft(Configuration.UI_BORDER).padRight(Configuration.UI_BORDER).top().padTop(Configuration.UI_BORDER);
    }

    private void addTrace(com.lorriro.scribbleracer2.game.traces.Trace trace) {
        TraceWidget traceButton = new TraceWidget(game, trace, skin, this, gameScreenUI);
        traceWidgets.add(traceButton);
        // Each tile keeps its own 232 size as preferred size, with a 16 gap to its neighbours.
        tracesContainer.add(traceButton).prefWidth(traceButton.getWidth()).prefHeight(traceButton.getHeight()).left().space(16);
        tracesButtonGroup.add(traceButton.getButton());
    }

    /**
     * Each widget re-reads its own gadget or trace state; nothing is cached here.
     */
    public void refresh() {
        for (int i = 0; i < gadgetWidgets.size(); i++) {
            gadgetWidgets.get(i).refresh();
        }
        for (int i = 0; i < traceWidgets.size(); i++) {
            traceWidgets.get(i).refresh();
        }
    }
}
