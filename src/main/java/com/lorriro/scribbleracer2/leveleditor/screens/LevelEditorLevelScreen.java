/*
 * Level editor screen that shows one level's track and lets the user place that level's drawings
 * on each track segment. Segment buttons on the left switch the track canvas to a segment and swap
 * `drawingsOnSegmentSettings` to that segment's list of placements. A scrollable list on the right
 * picks the active drawing by id and loads its placement into the x, y, rotation and scale
 * sliders. Slider changes write straight back into that placement, Add and Remove edit the list,
 * and Save asks every segment to save its positions. Each frame draws the level, then an overlay
 * of each placed drawing and a placeholder box, then the UI stage; `render` needs the list and
 * placeholder from `init` and the camera from `resize`.
 */
package com.lorriro.scribbleracer2.leveleditor.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.StageFixed;
import com.lorriro.scribbleracer2.drawing.Drawing;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.track.maintrack.DrawingOnSegmentSettings;
import com.lorriro.scribbleracer2.game.track.maintrack.MainTrackSegment;
import com.lorriro.scribbleracer2.screens.transition.TransitionableScreen;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LevelEditorLevelScreen extends TransitionableScreen {
    private OrthographicCamera camera;

    /**
     * Mask textures keyed by drawing id, built in `addDrawingsButtons` and looked up by
     * `drawDrawings`; they are disposed on rebuild and in `dispose`.
     */
    private HashMap<Integer, Texture> drawingTextures = new HashMap<>();
    private ButtonGroup<Button> drawingsBtnGroup = new ButtonGroup<>();
    /**
     * Holds a drawing id, not a list index; -1 means no drawing selected, which the Add button
     * checks.
     */
    private int activeDrawingIndex = -1;
    private Slider xSlider, ySlider , rotationSlider, scaleSlider;

    private Level level;
    private Stage stage;
    private Table mainTable, leftTable;
    private Sprite placeholder;

    // drawing variables
    private ArrayList<DrawingOnSegmentSettings> drawingsOnSegmentSettings;

    /**
     * Only builds the Level; its assets load in `load` and the UI is built later in `init`.
     */
    public LevelEditorLevelScreen(Game game, int levelId) {
        super(game);
        level = new Level(game, levelId, null);
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void load() {
        super.load();
        level.load();
    }

    @Override
    protected void init() {
        super.init();
        level.init();
        initStage();
        level.getStartResumeAreaGenerator().disable();
        leftTable = new Table();
        // The left table is added to `mainTable` first; the drawings scroll pane joins the same
        // row later and is pushed to the right.
        mainTable.add(leftTable).expand().left().top();
        addSegmentButtons();
        addDrawingsButtons();
        // Edit sliders and buttons are appended to the left table below the segment buttons, so
        // this order sets the on-screen layout.
        addEditButtons();

        // Activating segment 0 makes `drawingsOnSegmentSettings` non-null before any listener or
        // `render` reads it; this needs the track to have at least one segment.
        activateSegment(0);
        placeholder = level.getTextureAtlas().createSprite("placeholder");
        // Reset here but recomputed for every drawing in `drawDrawings`.
        placeholder.setOrigin(0,0);
        placeholder.setAlpha(0.5f);
    }

    private void initStage() {
        // Disposes any stage left from an earlier `init`, so running it again does not keep the
        // old one.
        if (stage != null) stage.dispose();
        stage = new StageFixed();
        stage.setViewport(new ExtendViewport(Configuration.GAME_WIDTH, Configuration.GAME_HEIGHT));
        // The final `true` centres the stage camera, putting (0,0) at the bottom-left of the view.
        stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        // The stage gets input only while the screen is active; `release` removes it again.
        game.addInputProcessor(stage);
        mainTable = new Table();
        mainTable.setFillParent(true);
        stage.addActor(mainTable);
    }

    @Override
    public void release(){
        super.release();
        game.removeInputProcessor(stage);
    }

    private void addSegmentButtons() {
        // One button per segment, each capturing its own index copy. Every segment is cast to
        // `MainTrackSegment` and has its borders and gradient prepared up front, so switching
        // segments later only calls `activateSegment`.
        for(int i=0; i<level.getTrack().getSegments().length; i++) {
            ShadowButton segmentBtn = new ShadowButton(game, game.getSharedSkin(), ShadowButton.Size.M, Color.valueOf("aaff00"), false);
            segmentBtn.addToButton(game.getFontManager().getFont("standardSmall").createLabel("Segment " + i));
            leftTable.add(segmentBtn).minHeight(segmentBtn.getHeight()).space(30);
            leftTable.row();
            int finalI = i;
            segmentBtn.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    activateSegment(finalI);
                }
            });
            ((MainTrackSegment) level.getTrack().getSegments()[i]).createBorders();
            ((MainTrackSegment) level.getTrack().getSegments()[i]).initGradient();
        }
    }

    private void addEditButtons() {
        // All four sliders share this one style.
        Slider.SliderStyle sliderStyle = new Slider.SliderStyle(game.getSharedSkin().getDrawable("gemsBar"), game.getSharedSkin().getDrawable("coin"));
        // Rotation runs in whole degrees from -180 to 180.
        rotationSlider = new Slider(-180, 180, 1, false, sliderStyle);
        rotationSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // All four slider listeners write to the active drawing's placement on the current
                // segment; with no placement, the change is ignored.
                DrawingOnSegmentSettings dOSS = getDrawingOnSegmentSettings(activeDrawingIndex);
                if(dOSS!=null)
                    dOSS.setRotationOnTrack(rotationSlider.getValue());
            }
        });
        // Scale runs from 0 to 3 in steps of 0.01, with 1 as the neutral size that Add uses.
        scaleSlider = new Slider(0, 3, 0.01f, false, sliderStyle);
        scaleSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                DrawingOnSegmentSettings dOSS = getDrawingOnSegmentSettings(activeDrawingIndex);
                if(dOSS!=null)
                    dOSS.setScaleOnTrack(scaleSlider.getValue());
            }
        });
        // The range reaches half a screen past each edge. For example, with `GAME_WIDTH` 1920 it
        // is -960 to 2880, so drawings can sit partly off-screen.
        xSlider = new Slider(-Configuration.GAME_WIDTH*0.5f, Configuration.GAME_WIDTH*1.5f, 1, false, sliderStyle);
        xSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                DrawingOnSegmentSettings dOSS = getDrawingOnSegmentSettings(activeDrawingIndex);
                // Only x changes; the stored y is kept, and the y slider below mirrors this.
                if(dOSS!=null)
                    dOSS.setPosition(xSlider.getValue(), dOSS.getPosition().y);
            }
        });
        ySlider = new Slider(-Configuration.GAME_HEIGHT*0.5f, Configuration.GAME_HEIGHT*1.5f, 1, false, sliderStyle);
        ySlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                DrawingOnSegmentSettings dOSS = getDrawingOnSegmentSettings(activeDrawingIndex);
                if(dOSS!=null)
                    dOSS.setPosition(dOSS.getPosition().x, ySlider.getValue());
            }
        });

        // Each call adds one row: a label, then the slider.
        addEditSlider(xSlider, "x: ");
        addEditSlider(ySlider, "y: ");
        addEditSlider(rotationSlider, "Rotation: ");
        addEditSlider(scaleSlider, "Scale: ");

        ShadowButton addBtn = new ShadowButton(game, game.getSharedSkin(), ShadowButton.Size.M, Color.valueOf("aaff00"), false);
        addBtn.addToButton(game.getFontManager().getFont("standardSmall").createLabel("Add"));
        leftTable.add(addBtn).minHeight(addBtn.getHeight()).minWidth(addBtn.getWidth()).space(30);
        addBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                DrawingOnSegmentSettings dOSS = getDrawingOnSegmentSettings(activeDrawingIndex);
                // Adds a placement only when a drawing is selected and it has none on this segment
                // yet, so this button puts each drawing at most once per segment. The placement
                // starts at screen centre with scale 1 and rotation 0, and the sliders are not
                // moved to match.
                if(dOSS == null && activeDrawingIndex != -1)
                    drawingsOnSegmentSettings.add(new DrawingOnSegmentSettings(activeDrawingIndex, new Vector2(Configuration.GAME_WIDTH*0.5f, Configuration.GAME_HEIGHT*0.5f), 1f, 0));
            }
        });
        ShadowButton removeBtn = new ShadowButton(game, game.getSharedSkin(), ShadowButton.Size.M, Color.valueOf("aaff00"), false);
        removeBtn.addToButton(game.getFontManager().getFont("standardSmall").createLabel("Remove"));
        leftTable.add(removeBtn).minHeight(removeBtn.getHeight()).minWidth(removeBtn.getWidth()).space(30);
        removeBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                DrawingOnSegmentSettings dOSS = getDrawingOnSegmentSettings(activeDrawingIndex);
                // Removes the active drawing's placement from the current segment only.
                if(dOSS!=null)
                    drawingsOnSegmentSettings.remove(dOSS);
            }
        });

        ShadowButton saveBtn = new ShadowButton(game, game.getSharedSkin(), ShadowButton.Size.M, Color.valueOf("aaff00"), false);
        saveBtn.addToButton(game.getFontManager().getFont("standardSmall").createLabel("Save"));
        // Save goes on its own row under Add and Remove.
        leftTable.row();
        leftTable.add(saveBtn).minHeight(saveBtn.getHeight()).minWidth(saveBtn.getWidth()).space(30);
        saveBtn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Saves every segment, not just the one shown, so edits made before switching
                // segments are saved too.
                for(int i=0; i<level.getTrack().getSegments().length; i++)
                    ((MainTrackSegment) level.getTrack().getSegments()[i]).saveDrawingPositions();
                game.getDrawingsManager().getDrawings();
            }
        });
    }

    /**
     * Gives the label black text and the slider a fixed 500-unit width.
     */
    private void addEditSlider(Slider slider, String title) {
        Label label = game.getFontManager().getFont("standardSmall").createLabel(title);
        label.setColor(0,0,0,1);
        leftTable.add(label);
        leftTable.add(slider).width(500);
        leftTable.row();
    }

    /**
     * `prepareBackground(-2)` readies the segment, then track canvas 0 is pointed at it.
     * `drawingsOnSegmentSettings` becomes the list returned by `getDrawingsPositions`.
     * `activeDrawingIndex` is kept, so the selected drawing stays selected on the new segment.
     */
    private void activateSegment(int id) {
        ((MainTrackSegment)level.getTrack().getSegments()[id]).prepareBackground(-2);
        level.getTrack().getTrackCanvases()[0].setTrackSegment(level.getTrack().getSegments()[id]);
        drawingsOnSegmentSettings = ((MainTrackSegment)level.getTrack().getSegments()[id]).getDrawingsPositions();

    }

    /**
     * Builds the right-side scroll list with a preview button and an Edit button for each drawing
     * whose level id matches this level.
     */
    private void addDrawingsButtons() {
        Table drawingsTable = new Table();
        ScrollPane scrollPane = new ScrollPane(drawingsTable);

        ArrayList<Drawing> drawings = game.getDrawingsManager().getDrawings();

        // Old mask textures are disposed before the map is refilled, so rebuilding the list does
        // not keep the previous GPU textures alive.
        for(Map.Entry<Integer, Texture> entry : drawingTextures.entrySet())
            entry.getValue().dispose();
        drawingTextures.clear();

        for(int i=0; i<drawings.size(); i++) {
            if(drawings.get(i).getLevelId() == level.getLevelId()) {
                drawings.get(i).getSettings().getMask();
                drawings.get(i).getSettings().removeGradient();

                ShadowButton drawingBtn = new ShadowButton(game, game.getSharedSkin(), ShadowButton.Size.M, Color.valueOf("aaff00"), true);
                // One texture serves both as the button image and, through `drawingTextures`, as
                // the on-track overlay.
                Texture maskTexture = new Texture(drawings.get(i).getSettings().getMask());
                drawingBtn.addToButton(new Image(maskTexture));
                drawingsTable.add(drawingBtn).minHeight(drawingBtn.getHeight()).minWidth(drawingBtn.getWidth()).space(30);

                ShadowButton editBtn = new ShadowButton(game, game.getSharedSkin(), ShadowButton.Size.M, Color.valueOf("aaff00"), false);
                editBtn.addToButton(game.getFontManager().getFont("standardSmall").createLabel("Edit"));
                drawingsTable.add(editBtn).minHeight(editBtn.getHeight()).minWidth(editBtn.getWidth()).space(30);

                // The button group holds all drawing buttons, so at most one is checked at a time
                // by the group's default limit.
                drawingsBtnGroup.add(drawingBtn.getButton());
                int finalI = i;
                drawingBtn.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        // Selects by drawing id. If the drawing already has a placement on this
                        // segment, the sliders are loaded from it. Otherwise they keep their
                        // previous values until Add is pressed.
                        activeDrawingIndex = drawings.get(finalI).getDrawingId();
                        DrawingOnSegmentSettings dOSS = getDrawingOnSegmentSettings(activeDrawingIndex);
                        if(dOSS!=null) {
                            xSlider.setValue(dOSS.getPosition().x);
                            ySlider.setValue(dOSS.getPosition().y);
                            rotationSlider.setValue(dOSS.getRotationOnTrack());
                            scaleSlider.setValue(dOSS.getScaleOnTrack());
                        }
                    }
                });
                editBtn.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        // Opens the drawing editor for this drawing.
                        game.getScreenManager().showScreen(new LevelEditorDrawingScreen(game, drawings.get(finalI)),true);
                    }
                });

                drawingsTable.row();
                // Keyed by drawing id because `drawDrawings` looks textures up by the placement's
                // drawing id.
                drawingTextures.put(drawings.get(i).getDrawingId(),  maskTexture);
            }
        }
        // Shares the row with `leftTable`; `expand().right().top()` puts it in the top-right
        // corner.
        mainTable.add(scrollPane).expand().right().top();
    }

    /**
     * Linear search of the current segment's list by drawing id. It returns the first match, or
     * null when there is none, as for -1 unless a placement carries that id.
     */
    private DrawingOnSegmentSettings getDrawingOnSegmentSettings(int drawingIndex) {
        for(int i=0; i<drawingsOnSegmentSettings.size(); i++)
            if(drawingsOnSegmentSettings.get(i).getDrawingId() == drawingIndex )
                return drawingsOnSegmentSettings.get(i);
        return null;
    }

    @Override
    public void update() {

    }

    @Override
    public void resize(int width, int height) {
        // Recomputes the game size, then builds a camera of exactly that size centred on it, so
        // world (0,0) is the bottom-left corner. The level draws through this camera.
        Configuration.resize(width, height);
        camera = new OrthographicCamera(Configuration.GAME_WIDTH, Configuration.GAME_HEIGHT);
        camera.position.set(Configuration.GAME_WIDTH*0.5f, Configuration.GAME_HEIGHT*0.5f, 0);
        camera.update();
        level.setCamera(camera);
        // The null check covers a resize arriving before `init` has built the stage.
        if (stage != null) stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        stage.dispose();
        for(Map.Entry<Integer, Texture> entry : drawingTextures.entrySet())
            entry.getValue().dispose();
        drawingTextures.clear();
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        Gdx.gl.glClearColor(1, 1, 1, 1);
        // Clears to white, then limits GL drawing to the configured viewport for the level pass.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Gdx.gl.glViewport(Configuration.viewportX, Configuration.viewportY, Configuration.viewportWidth, Configuration.viewportHeight);

        // The level is drawn, then the drawing overlay is drawn on top inside the same batch. The
        // batch uses the level camera, so the overlay shares world coordinates with the track.
        level.update(delta);

        game.getSpriteBatch().setProjectionMatrix(camera.combined);
        game.getSpriteBatch().begin();

        level.draw();
        drawDrawings();

        game.getSpriteBatch().end();

        // `apply` switches GL to the stage's own viewport after the level pass, so the UI is laid
        // out independently of the level viewport.
        stage.getViewport().apply();
        stage.act(delta);
        stage.draw();
    }

    /**
     * The mask is fitted inside the drawing size, keeping its aspect ratio, then centred in the
     * spare room. For example, a 200x100 mask in a 300x300 drawing fits to 300x150. That leaves 0
     * spare in x and 150 in y, so at scale s the texture is shifted 75·s. Y is flipped with
     * `GAME_HEIGHT - …`, so stored positions are measured from the top. Rotation pivots on the
     * drawn texture's bottom-left corner.
     */
    private void drawDrawings() {
        for(int i=0; i<drawingsOnSegmentSettings.size(); i++) {
                Drawing drawing = game.getDrawingsManager().getDrawing(level.getLevelId(), drawingsOnSegmentSettings.get(i).getDrawingId());
                Texture texture = drawingTextures.get(drawingsOnSegmentSettings.get(i).getDrawingId());
                Vector2 size = Scaling.fit.apply(drawing.getSettings().getMask().getWidth(), drawing.getSettings().getMask().getHeight(), drawing.getSettings().getDrawingSize().x, drawing.getSettings().getDrawingSize().y);
                // The 0.7 alpha tint applies only to the overlay. Resetting to opaque afterwards
                // keeps later batch draws unaffected.
                game.getSpriteBatch().setColor(1, 1,1, 0.7f);
                game.getSpriteBatch().draw(texture,
                        drawingsOnSegmentSettings.get(i).getPosition().x + 0.5f * (drawing.getSettings().getDrawingSize().x - size.x) * drawingsOnSegmentSettings.get(i).getScaleOnTrack(),
                        Configuration.GAME_HEIGHT - (drawingsOnSegmentSettings.get(i).getPosition().y - 0.5f * (drawing.getSettings().getDrawingSize().y - size.y) * drawingsOnSegmentSettings.get(i).getScaleOnTrack()),
                        0,0, size.x* drawingsOnSegmentSettings.get(i).getScaleOnTrack(), size.y* drawingsOnSegmentSettings.get(i).getScaleOnTrack(), 1,1, drawingsOnSegmentSettings.get(i).getRotationOnTrack(), 0, 0, texture.getWidth(), texture.getHeight(), false, false);
                game.getSpriteBatch().setColor(1, 1,1, 1);

                // The placeholder is 70% of the scaled drawing box, centred inside it. For
                // example, a 400x200 box at scale 1 gives 280x140, offset by 60 and 30. The
                // negative origin cancels that offset, so the placeholder rotates around the box
                // corner at (x, `GAME_HEIGHT` − y).
                placeholder.setSize( 0.7f*drawing.getSettings().getDrawingSize().x* drawingsOnSegmentSettings.get(i).getScaleOnTrack(),0.7f* drawing.getSettings().getDrawingSize().y* drawingsOnSegmentSettings.get(i).getScaleOnTrack());
                placeholder.setOrigin(-( drawing.getSettings().getDrawingSize().x* drawingsOnSegmentSettings.get(i).getScaleOnTrack() - placeholder.getWidth())*0.5f,-( drawing.getSettings().getDrawingSize().y* drawingsOnSegmentSettings.get(i).getScaleOnTrack() - placeholder.getHeight())*0.5f);
                placeholder.setPosition(
                        drawingsOnSegmentSettings.get(i).getPosition().x + (drawing.getSettings().getDrawingSize().x* drawingsOnSegmentSettings.get(i).getScaleOnTrack() - placeholder.getWidth())*0.5f,
                        Configuration.GAME_HEIGHT - drawingsOnSegmentSettings.get(i).getPosition().y + (drawing.getSettings().getDrawingSize().y* drawingsOnSegmentSettings.get(i).getScaleOnTrack() - placeholder.getHeight())*0.5f);
                placeholder.setRotation( drawingsOnSegmentSettings.get(i).getRotationOnTrack());
                placeholder.draw(game.getSpriteBatch());

        }
    }
}
