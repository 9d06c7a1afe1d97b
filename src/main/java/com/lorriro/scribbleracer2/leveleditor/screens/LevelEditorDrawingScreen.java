/*
 * Edits a track drawing in a libGDX screen: touches paint into the drawing's mask pixmap or move
 * camera path key nodes, and slider panels place the finish line, camera key nodes and
 * checkpoints. The constructor sizes a display layer from the mask and works out a letterboxed
 * screen rectangle. init then builds a stage with a touch overlay, a column of mode buttons and
 * one panel per mode. The checked mode button decides what input does and what render draws over
 * the mask before the stage UI. Touch, sprites and the batch camera work in mask pixels with y
 * upward, while key nodes, checkpoints and the finish line are stored in world units, mask pixels
 * times the settings' mask scale. Save writes all of it back through the drawing's settings.
 */
package com.lorriro.scribbleracer2.leveleditor.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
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
import com.lorriro.scribbleracer2.game.track.TrackCanvas;
import com.lorriro.scribbleracer2.drawing.Drawing;
import com.lorriro.scribbleracer2.drawing.DrawingLayer;
import com.lorriro.scribbleracer2.game.track.drawingtrack.DrawingCheckpoint;
import com.lorriro.scribbleracer2.game.track.drawingtrack.DrawingCheckpointManager;
import com.lorriro.scribbleracer2.game.track.drawingtrack.DrawingScroller;
import com.lorriro.scribbleracer2.leveleditor.Checkpoint;
import com.lorriro.scribbleracer2.leveleditor.LevelEditorFinishLine;
import com.lorriro.scribbleracer2.leveleditor.Node;
import com.lorriro.scribbleracer2.screens.transition.TransitionableScreen;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import java.util.ArrayList;

/**
 * Two coordinate spaces meet here: mask pixels for input, sprites and the batch camera, and world
 * units (mask pixels × getMaskScale()) for the data that gets saved. Every slider listener that
 * moves a sprite divides by the mask scale, and every touch that moves data multiplies by it.
 */
public class LevelEditorDrawingScreen extends TransitionableScreen {
    private Stage stage;
    private Table mainTable;
    private Table leftTable;
    private Table rightTable;
    private ShadowButton cameraBtn;
    private ShadowButton finishLineBtn;
    private ShadowButton finishBtn;
    private ShadowButton checkpointBtn;
    private ShadowButton trackBtn;
    private ShadowButton blackBtn;
    /**
     * Holds the six mode buttons; a ButtonGroup by default allows exactly one checked button, so
     * one editing mode is active at a time and the listeners in addButtons swap the left panel to
     * match.
     */
    private ButtonGroup<Button> editTypeBtnGroup = new ButtonGroup();
    /**
     * Stage units per mask pixel, set in initStage; the overlay listener divides touch coordinates
     * by it so input receives mask pixels.
     */
    private float inputScale;
    private Table inputTable;

    /**
     * Colour the mask must already have under the brush before paint lands, or null for no check.
     * It is only ever assigned one of the colour fields below, which is why input can compare it
     * by reference.
     */
    private Color requiredColor = null;
    private Color finishLineColor = Color.valueOf("87ceeb");
    /**
     * Paint colour in Finish mode.
     */
    private Color finishColor = Color.valueOf("0000ff");
    private Color checkpointColor = Color.valueOf("000080");
    /**
     * Paint colour in Track mode, and the colour Finish paint checks for underneath.
     */
    private Color trackColor = Color.valueOf("ffffff");
    /**
     * Paint colour in Black mode, and the colour Track paint requires underneath.
     */
    private Color blackColor = Color.valueOf("000000");
    /**
     * Scratch colour that input unpacks a mask pixel into, reused so no Color is created per
     * touch.
     */
    private Color tempColor = new Color();

    private ButtonGroup<Button> eraseDrawBtnGroup = new ButtonGroup();
    private Table drawTable;
    private Slider brushSizeSlider;

    /**
     * Scratch vectors for the tangent angles in updateVisibleArea and the Gen 10 listener; each
     * use sets them first, so they carry nothing between calls.
     */
    private Vector2 tempVector = new Vector2();
    private Vector2 tempVector2 = new Vector2();
    /**
     * Draws the camera path lines in drawPath; released in dispose.
     */
    private ShapeRenderer shapeRenderer = new ShapeRenderer();

    /**
     * Index i here, in cameraKeyNodeSprites and in drawingScroller's key node array refer to the
     * same key node; refreshCameraKeyNodeButtons rebuilds both lists together to keep them
     * aligned.
     */
    private ArrayList<ShadowButton> cameraKeyNodeButtons = new ArrayList();
    private ButtonGroup<Button> cameraKeyNodeBtnGroup = new ButtonGroup();
    Table cameraKeyNodeTable;
    /**
     * Key node markers in mask pixels; input hit-tests them and render draws them in camera mode.
     */
    private ArrayList<Node> cameraKeyNodeSprites = new ArrayList();

    LevelEditorFinishLine finishLine;
    /**
     * Aligned by index with checkpointSprites and the checkpoint manager's list, rebuilt together
     * by refreshCheckpointList.
     */
    private ArrayList<ShadowButton> checkpointButtons = new ArrayList();
    private ButtonGroup<Button> checkpointBtnGroup = new ButtonGroup();
    private ArrayList<Checkpoint> checkpointSprites = new ArrayList();

    private ArrayList<ShadowButton> previewKeyNodeButtons = new ArrayList();
    private ButtonGroup<Button> previewKeyNodeBtnGroup = new ButtonGroup();
    Table previewKeyNodeTable;
    /**
     * Index of the key node being dragged, or -1 when none; set by a touch down over a node and
     * reset on touch up, so a drag that starts elsewhere moves nothing.
     */
    private int selectedNode = -1;

    /**
     * Fraction 0..1 of the camera path length at which updateVisibleArea places the preview
     * rectangle.
     */
    private Slider cameraSlider;
    /**
     * Key node that the x and y sliders, Add and Remove act on; starts at 0.
     */
    private int activeCameraKeyNodeIndex;
    private Slider cameraKeyNodeXSlider;
    private Slider cameraKeyNodeYSlider;
    private Table cameraTable;

    private Slider checkpointDistanceSlider;
    private Slider checkpointRotationSlider;
    private Table checkpointTable;
    /**
     * Checkpoint that the x, y, distance and rotation sliders and Remove act on; starts at 0.
     */
    private int activeCheckpointIndex;
    private Table checkpointListTable;
    private Slider checkpointXSlider;
    private Slider checkpointYSlider;

    private Table previewTable;
    private int activePreviewKeyNodeIndex;
    private Slider previewKeyNodeXSlider;
    private Slider previewKeyNodeYSlider;

    private Slider finishLineXSlider;
    private Slider finishLineYSlider;
    private Slider finishLineWidthSlider;
    private Slider finishLineRotationSlider;
    private Table finishLineTable;

    private Drawing drawing;
    private DrawingLayer drawingLayer;

    private OrthographicCamera camera;
    /**
     * Half-transparent red rectangle of the game's view size, moved and rotated along the camera
     * path by updateVisibleArea.
     */
    private Sprite visibleArea;
    private float pathScale;

    /**
     * Letterbox rectangle in screen pixels that render points glViewport at, computed once in the
     * constructor from the screen size at that time.
     */
    private int viewportX;
    private int viewportY;
    private int viewportWidth;
    private int viewportHeight;

    private DrawingScroller drawingScroller;
    private DrawingCheckpointManager checkpointManager;

    public LevelEditorDrawingScreen(Game game, Drawing drawing) {
        super(game);
        this.drawing = drawing;
        // The layer has the mask's own size and starts from the mask pixmap, so what it shows
        // matches the mask that input later paints into in step.
        this.drawingLayer = new DrawingLayer(game, drawing.getSettings(), drawing.getSettings().getMask().getWidth(), drawing.getSettings().getMask().getHeight());
        this.drawingLayer.initWithPixmap(drawing.getSettings().getMask());
        this.visibleArea = game.getSharedAtlasLinear().createSprite("white");
        this.visibleArea.setColor(1.0F, 0.0F, 0.0F, 0.5F);
        Vector2 size = Scaling.fit.apply((float)drawing.getSettings().getMask().getWidth(), (float)drawing.getSettings().getMask().getHeight(), 900.0F, 900.0F);
        this.pathScale = (float)drawing.getSettings().getMask().getWidth() / size.x;
        // Fits the mask's aspect into the screen and centres it. For example, a 1800×900 mask on a
        // 1920×1080 screen scales by min(1.067, 1.2) to 1920×960, giving viewportX 0 and viewportY
        // 60.
        size = Scaling.fit.apply((float)drawing.getSettings().getMask().getWidth(), (float)drawing.getSettings().getMask().getHeight(), (float)Gdx.graphics.getWidth(), (float)Gdx.graphics.getHeight());
        this.viewportX = (int)(((float)Gdx.graphics.getWidth() - size.x) * 0.5F);
        this.viewportY = (int)(((float)Gdx.graphics.getHeight() - size.y) * 0.5F);
        this.viewportWidth = (int)size.x;
        this.viewportHeight = (int)size.y;
        // Both are built from the drawing's settings, so the key nodes, spline, distances and
        // checkpoints they expose are the ones Save writes back.
        this.drawingScroller = new DrawingScroller(game, null, drawing.getSettings());
        this.checkpointManager = new DrawingCheckpointManager(game, drawing.getSettings());
    }

    /**
     * Order matters: initStage creates the stage and mainTable that addButtons fills, and
     * finishLine is only assigned after addButtons, so the finish-line listeners that read it can
     * only run once init has passed that point.
     */
    protected void init() {
        super.init();
        this.initStage();
        this.addButtons();
        this.shapeRenderer.setColor(1.0F, 0.0F, 0.0F, 1.0F);
        Gdx.gl.glLineWidth(Math.max(1.0F, 5.0F));
        this.shapeRenderer.end();
        this.finishLine = new LevelEditorFinishLine(this.game, this.drawing.getSettings());
        // A finish line with no width gets one through the width slider, so its listener clamps
        // 600 into the slider's range of mask scale up to (mask width − 1) × mask scale before
        // calling setWidth.
        if (this.finishLine.getWidth()==0) {
            this.finishLineWidthSlider.setValue(600);
        }
        boolean migrateScale = false;
        if (migrateScale) {
            float scaleFirst = 30.0F;
            float scaleAfter = 10.0F;
            float scaleFix = scaleAfter / scaleFirst;
            Vector2[] keyNodes = this.drawingScroller.getKeyNodes();

            int i;
            for(i = 0; i < keyNodes.length; ++i) {
                keyNodes[i].set(keyNodes[i].x * scaleFix, keyNodes[i].y * scaleFix);
            }

            this.finishLine.getPosition().set(this.finishLine.getPosition().x * scaleFix, this.finishLine.getPosition().y * scaleFix);
            ArrayList<DrawingCheckpoint> checkpoints = this.checkpointManager.getDrawingCheckpoints();

            for(i = 0; i < checkpoints.size(); ++i) {
                DrawingCheckpoint checkpoint = (DrawingCheckpoint)checkpoints.get(i);
                checkpoint.getPosition().set(checkpoint.getPosition().x * scaleFix, checkpoint.getPosition().y * scaleFix);
                checkpoint.setDistance(checkpoint.getDistance() * scaleFix);
            }
        }

    }

    private void initStage() {
        this.stage = new StageFixed();
        // The stage uses the game's virtual size; update with true centres the stage camera on it.
        this.stage.setViewport(new ExtendViewport(Configuration.GAME_WIDTH, Configuration.GAME_HEIGHT));
        this.stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        // Registers the stage for input; release removes it again.
        this.game.addInputProcessor(this.stage);
        this.mainTable = new Table();
        this.mainTable.setFillParent(true);
        this.stage.addActor(this.mainTable);
        // Example: if GAME_HEIGHT were 1080 and the mask 540 pixels high, inputScale is 2, the
        // overlay is mask width × 2 wide, and a touch at (300, 200) on it reaches input as mask
        // pixel (150, 100).
        this.inputScale = Configuration.GAME_HEIGHT / (float)this.drawing.getSettings().getMask().getHeight();
        this.inputTable = new Table();
        inputTable.setSize((float)this.drawing.getSettings().getMask().getWidth() * this.inputScale, (float)this.drawing.getSettings().getMask().getHeight() * this.inputScale);
        // Centres the overlay horizontally in the full game width, with its bottom on the stage's
        // bottom edge.
        inputTable.setPosition((Configuration.FULL_GAME_WIDTH - inputTable.getWidth()) * 0.5F, 0.0F);
        inputTable.setTouchable(Touchable.enabled);
        // Returning true from touchDown claims the touch, which is what routes the following
        // touchDragged and touchUp events to this listener.
        inputTable.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                LevelEditorDrawingScreen.this.input(x / LevelEditorDrawingScreen.this.inputScale, y / LevelEditorDrawingScreen.this.inputScale, false);
                return true;
            }

            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                LevelEditorDrawingScreen.this.input(x / LevelEditorDrawingScreen.this.inputScale, y / LevelEditorDrawingScreen.this.inputScale, true);
            }

            // Ending the touch drops the drag selection so the next drag needs a new touch down on
            // a node.
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                LevelEditorDrawingScreen.this.selectedNode = -1;
            }
        });
        this.stage.addActor(inputTable);
    }

    /**
     * Receives mask pixel coordinates with y upward; drag is false on touch down and true while
     * dragging. Finish, Track and Black modes paint, camera mode selects and drags key nodes, and
     * finish-line and checkpoint modes ignore touches.
     */
    private void input(float x, float y, boolean drag) {
        Node node;
        if (!this.finishBtn.getButton().isChecked() && !this.trackBtn.getButton().isChecked() && !this.blackBtn.getButton().isChecked()) {
            if (this.cameraBtn.getButton().isChecked()) {
                if (drag) {
                    if (this.selectedNode != -1) {
                        // The key node is stored in world units and its sprite in mask pixels;
                        // regenerating the spline makes the drawn path and the visible area follow
                        // the drag on the next frame.
                        this.drawingScroller.getKeyNodes()[this.selectedNode].set(this.drawing.getSettings().getMaskScale() * x, this.drawing.getSettings().getMaskScale() * y);
                        this.drawingScroller.generateSpline();
                        ((Node) this.cameraKeyNodeSprites.get(this.selectedNode)).setPosition(x, y);
                    }
                } else {
                    // Hit test against each sprite's rectangle with its position as the
                    // bottom-left corner. The loop does not stop at a hit, so where markers
                    // overlap the highest index wins; checking its button makes it the active node
                    // through the key node group.
                    for (int i = 0; i < this.cameraKeyNodeSprites.size(); ++i) {
                        node = (Node) this.cameraKeyNodeSprites.get(i);
                        if (x >= node.getX() && x <= node.getX() + node.getWidth() && y >= node.getY() && y <= node.getY() + node.getHeight()) {
                            this.selectedNode = i;
                            ((ShadowButton) this.cameraKeyNodeButtons.get(i)).getButton().setChecked(true);
                        }
                    }
                }
            }
        } else {
            // With a required colour, the pixel under the brush centre decides whether the whole
            // stroke step is painted or skipped.
            if (this.requiredColor != null) {
                // Pixmap rows run downward from the top, so the row is mask height minus y;
                // getPixel returns packed RGBA8888, the same packing Color.rgba8888 gives for the
                // comparison below.
                int maskColor = this.drawing.getSettings().getMask().getPixel((int)x, this.drawing.getSettings().getMask().getHeight() - (int)y);
                // Finish mode: paint only where the red channel is non-zero, which lets blue land
                // on white track but not on black or on blue already painted.
                if (this.requiredColor == this.trackColor) {
                    Color.rgba8888ToColor(this.tempColor, maskColor);
                    if (this.tempColor.r == 0.0F) {
                        return;
                    }
                } else if (maskColor != Color.rgba8888(this.requiredColor) && maskColor != Color.rgba8888(this.drawingLayer.getColor())) {
                    return;
                }
            }

            // The pixmap draws with its current colour, so it is set first. The same circle, with
            // the brush slider value as radius in mask pixels, goes onto the display layer (given
            // the mask height for its own flip) and onto the mask pixmap with y flipped here.
            this.drawing.getSettings().getMask().setColor(this.drawingLayer.getColor());
            this.drawingLayer.paintCircle(x, y, this.brushSizeSlider.getValue(), this.drawing.getSettings().getMask().getHeight());
            this.drawing.getSettings().getMask().fillCircle((int)x, this.drawing.getSettings().getMask().getHeight() - (int)y, (int)this.brushSizeSlider.getValue());
        }

    }

    /**
     * Stops the stage getting input; the stage itself lives until unload disposes it.
     */
    public void release() {
        super.release();
        this.game.removeInputProcessor(this.stage);
    }

    /**
     * Disposing and nulling the stage lets the null checks in resize and dispose skip it
     * afterwards.
     */
    public void unload() {
        super.unload();
        if (this.stage != null) {
            this.stage.dispose();
            this.stage = null;
        }
    }

    /**
     * Left column holds the active mode's panel and Save, right column the mode buttons; both
     * cells expand so the columns stay pinned to the top corners.
     */
    private void addButtons() {
        this.leftTable = new Table();
        this.rightTable = new Table();
        this.mainTable.add(this.leftTable).expand().top().left();
        this.mainTable.add(this.rightTable).expand().top().right();
        cameraBtn = new ShadowButton(this.game, this.game.getSharedSkin(), ShadowButton.Size.M, Color.valueOf("aaff00"), true);
        cameraBtn.addToButton(this.game.getFontManager().getFont("standardSmall").createLabel("Camera Path"));
        addCameraButtons();
        // Camera panel is attached only while camera mode is checked and detached when another
        // mode takes over.
        this.cameraBtn.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                if (cameraBtn.getButton().isChecked()) {
                    leftTable.add(cameraTable);
                } else {
                    cameraTable.remove();
                }

            }
        });

        finishLineBtn = new ShadowButton(this.game, this.game.getSharedSkin(), ShadowButton.Size.M, Color.valueOf("aaff00"), true);
        finishLineBtn.addToButton(this.game.getFontManager().getFont("standardSmall").createLabel("Finish Line"));
        finishBtn = new ShadowButton(this.game, this.game.getSharedSkin(), ShadowButton.Size.M, Color.valueOf("aaff00"), true);
        finishBtn.addToButton(this.game.getFontManager().getFont("standardSmall").createLabel("Finish"));
        checkpointBtn = new ShadowButton(this.game, this.game.getSharedSkin(), ShadowButton.Size.M, Color.valueOf("aaff00"), true);
        checkpointBtn.addToButton(this.game.getFontManager().getFont("standardSmall").createLabel("Checkpoint"));
        trackBtn = new ShadowButton(this.game, this.game.getSharedSkin(), ShadowButton.Size.M, Color.valueOf("aaff00"), true);
        trackBtn.addToButton(this.game.getFontManager().getFont("standardSmall").createLabel("Track"));
        blackBtn = new ShadowButton(this.game, this.game.getSharedSkin(), ShadowButton.Size.M, Color.valueOf("aaff00"), true);
        blackBtn.addToButton(this.game.getFontManager().getFont("standardSmall").createLabel("Black"));
        this.addDrawButtons();
        addFinishLineButtons();
        // Turning on finish-line mode loads the finish line's current values into the four
        // sliders. Each setValue fires that slider's listener, which writes the value, clamped and
        // snapped to the slider's step, back into the finish line.
        this.finishLineBtn.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                if (LevelEditorDrawingScreen.this.finishLineBtn.getButton().isChecked()) {
                    leftTable.add(finishLineTable);
                    finishLineXSlider.setValue(finishLine.getPosition().x);
                    finishLineYSlider.setValue(finishLine.getPosition().y);
                    finishLineWidthSlider.setValue(finishLine.getWidth());
                    finishLineRotationSlider.setValue(finishLine.getRotation());
                } else {
                    finishLineTable.remove();
                }

            }
        });
        // The three paint modes share drawTable and the brush slider; each sets the layer's paint
        // colour and the required colour that input checks. Finish paints blue only over pixels
        // with red in them.
        this.finishBtn.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                if (LevelEditorDrawingScreen.this.finishBtn.getButton().isChecked()) {
                    LevelEditorDrawingScreen.this.drawingLayer.setColor(LevelEditorDrawingScreen.this.finishColor, false);
                    LevelEditorDrawingScreen.this.leftTable.add(LevelEditorDrawingScreen.this.drawTable);
                    LevelEditorDrawingScreen.this.requiredColor = LevelEditorDrawingScreen.this.trackColor;
                } else {
                    LevelEditorDrawingScreen.this.drawTable.remove();
                }

            }
        });
        this.addCheckpointButtons();
        this.refreshCheckpointList();
        this.checkpointBtn.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                if (LevelEditorDrawingScreen.this.checkpointBtn.getButton().isChecked()) {
                    leftTable.add(checkpointTable);
                } else {
                    checkpointTable.remove();
                }

            }
        });
        // Track paints white only over black or over its own white.
        this.trackBtn.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                if (LevelEditorDrawingScreen.this.trackBtn.getButton().isChecked()) {
                    LevelEditorDrawingScreen.this.drawingLayer.setColor(LevelEditorDrawingScreen.this.trackColor, false);
                    LevelEditorDrawingScreen.this.leftTable.add(LevelEditorDrawingScreen.this.drawTable);
                    LevelEditorDrawingScreen.this.requiredColor = LevelEditorDrawingScreen.this.blackColor;
                } else {
                    LevelEditorDrawingScreen.this.drawTable.remove();
                }

            }
        });
        // Black clears the required colour, so it paints over anything.
        this.blackBtn.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                if (LevelEditorDrawingScreen.this.blackBtn.getButton().isChecked()) {
                    LevelEditorDrawingScreen.this.drawingLayer.setColor(LevelEditorDrawingScreen.this.blackColor, false);
                    LevelEditorDrawingScreen.this.leftTable.add(LevelEditorDrawingScreen.this.drawTable);
                    LevelEditorDrawingScreen.this.requiredColor = null;
                } else {
                    LevelEditorDrawingScreen.this.drawTable.remove();
                }

            }
        });
        // With the group's default of one checked button, the first button added, cameraBtn, is
        // checked as it joins, so camera mode is where the screen starts.
        this.editTypeBtnGroup.add(new Button[]{this.cameraBtn.getButton()});
        this.editTypeBtnGroup.add(new Button[]{this.finishLineBtn.getButton()});
        this.editTypeBtnGroup.add(new Button[]{this.finishBtn.getButton()});
        this.editTypeBtnGroup.add(new Button[]{this.checkpointBtn.getButton()});
        this.editTypeBtnGroup.add(new Button[]{this.trackBtn.getButton()});
        this.editTypeBtnGroup.add(new Button[]{this.blackBtn.getButton()});
        // Each cell's minimum size is the button's own size, with 30 units of spacing between
        // rows.
        this.rightTable.add(this.cameraBtn).minHeight((float)this.cameraBtn.getHeight()).minWidth((float)this.cameraBtn.getWidth()).space(30.0F);
        this.rightTable.row();
        this.rightTable.add(this.finishLineBtn).minHeight((float)this.finishLineBtn.getHeight()).minWidth((float)this.finishLineBtn.getWidth()).space(30.0F);
        this.rightTable.row();
        this.rightTable.add(this.finishBtn).minHeight((float)this.finishBtn.getHeight()).minWidth((float)this.finishBtn.getWidth()).space(30.0F);
        this.rightTable.row();
        this.rightTable.add(this.checkpointBtn).minHeight((float)this.checkpointBtn.getHeight()).minWidth((float)this.checkpointBtn.getWidth()).space(30.0F);
        this.rightTable.row();
        this.rightTable.add(this.trackBtn).minHeight((float)this.trackBtn.getHeight()).minWidth((float)this.trackBtn.getWidth()).space(30.0F);
        this.rightTable.row();
        this.rightTable.add(this.blackBtn).minHeight((float)this.blackBtn.getHeight()).minWidth((float)this.blackBtn.getWidth()).space(30.0F);
        this.rightTable.row();

        ShadowButton saveBtn = new ShadowButton(this.game, this.game.getSharedSkin(), ShadowButton.Size.M, Color.valueOf("aaff00"), false);
        saveBtn.addToButton(this.game.getFontManager().getFont("standardSmall").createLabel("Save"));
        // The scroller, checkpoint manager and finish line save their own data first; the settings
        // then run createBorders and initGradient before saveMask and saveConfig, so those two run
        // after every edit above has been stored.
        saveBtn.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                LevelEditorDrawingScreen.this.drawingScroller.saveNodes();
                LevelEditorDrawingScreen.this.checkpointManager.saveCheckpoints();
                LevelEditorDrawingScreen.this.finishLine.save();
                LevelEditorDrawingScreen.this.drawing.getSettings().createBorders();
                LevelEditorDrawingScreen.this.drawing.getSettings().initGradient();
                LevelEditorDrawingScreen.this.drawing.getSettings().saveMask();
                LevelEditorDrawingScreen.this.drawing.getSettings().saveConfig();
            }
        });
        this.leftTable.row();
        this.leftTable.add(saveBtn).minHeight((float)saveBtn.getHeight()).minWidth((float)saveBtn.getWidth()).space(30.0F);
    }

    /**
     * All four position and size sliders work in world units, so their ranges are mask extents
     * times the mask scale. For example, a 200-pixel-wide mask with mask scale 10 gives an x
     * slider from 1 to 1990.
     */
    private void addFinishLineButtons() {
        this.finishLineTable = new Table();
        Slider.SliderStyle sliderStyle = new Slider.SliderStyle(this.game.getSharedSkin().getDrawable("gemsBar"), this.game.getSharedSkin().getDrawable("coin"));
        finishLineXSlider = new Slider(1, (float)(drawing.getSettings().getMask().getWidth() - 1) * drawing.getSettings().getMaskScale(), 0.0001F, false, sliderStyle);
        Gdx.app.log("Debug", "finishLine max = " + (float)(drawing.getSettings().getMask().getWidth() - 1) * drawing.getSettings().getMaskScale());
        // Each slider listener replaces only its own coordinate and keeps the other from the
        // finish line's current position.
        finishLineXSlider.addListener(new ChangeListener() {
            public void changed (ChangeEvent event, Actor actor) {
                Gdx.app.log("Debug", "finishLine x = " + finishLineXSlider.getValue());
                finishLine.setPosition(finishLineXSlider.getValue(), finishLine.getPosition().y);
            }
        });
        addEditSlider(finishLineXSlider, "x", finishLineTable);
        finishLineYSlider = new Slider(1 * drawing.getSettings().getMaskScale(), (float) drawing.getSettings().getMask().getHeight() * drawing.getSettings().getMaskScale(), 0.0001F, false, sliderStyle);
        finishLineYSlider.addListener(new ChangeListener() {
            public void changed (ChangeEvent event, Actor actor) {
                finishLine.setPosition(finishLine.getPosition().x, finishLineYSlider.getValue());
            }
        });
        addEditSlider(finishLineYSlider, "y", finishLineTable);
        finishLineWidthSlider = new Slider(1 * drawing.getSettings().getMaskScale(), (float)(drawing.getSettings().getMask().getWidth() - 1) * drawing.getSettings().getMaskScale(), 0.00001F, false, sliderStyle);
        finishLineWidthSlider.addListener(new ChangeListener() {
            public void changed (ChangeEvent event, Actor actor) {
                finishLine.setWidth(finishLineWidthSlider.getValue());
            }
        });
        addEditSlider(finishLineWidthSlider, "width", finishLineTable);
        // Rotation in degrees from -180 to 180, passed straight to setRotation.
        finishLineRotationSlider = new Slider(-180, 180, 0.00001F, false, sliderStyle);
        finishLineRotationSlider.addListener(new ChangeListener() {
            public void changed (ChangeEvent event, Actor actor) {
                finishLine.setRotation(finishLineRotationSlider.getValue());
            }
        });
        addEditSlider(finishLineRotationSlider, "rotation", finishLineTable);
    }

    private void addDrawButtons() {
        this.drawTable = new Table();
        Slider.SliderStyle sliderStyle = new Slider.SliderStyle(this.game.getSharedSkin().getDrawable("gemsBar"), this.game.getSharedSkin().getDrawable("coin"));
        // Brush radius in whole mask pixels from 1 to 30, used by both paintCircle and fillCircle
        // in input.
        brushSizeSlider = new Slider(1, 30.0F, 1.0F, false, sliderStyle);
        addEditSlider(brushSizeSlider, "Brush Size", this.drawTable);
    }

    private void addCameraButtons() {
        this.cameraTable = new Table();
        Slider.SliderStyle sliderStyle = new Slider.SliderStyle(this.game.getSharedSkin().getDrawable("gemsBar"), this.game.getSharedSkin().getDrawable("coin"));
        // Position along the camera path as a fraction of its length, read only by
        // updateVisibleArea.
        cameraSlider = new Slider(0.0F, 1.0F, 0.00001F, false, sliderStyle);
        addEditSlider(cameraSlider, "Camera Time", this.cameraTable);
        this.cameraKeyNodeTable = new Table();
        ScrollPane cameraKeyNodeScrollPane = new ScrollPane(this.cameraKeyNodeTable);
        // Fills the key node list before the node sliders below exist, so the button listeners
        // created here only touch those sliders when run later.
        this.refreshCameraKeyNodeButtons();
        this.cameraTable.add(cameraKeyNodeScrollPane).expand();
        this.cameraTable.row();
        ShadowButton addKeyNodeBtn = new ShadowButton(this.game, this.game.getSharedSkin(), ShadowButton.Size.M, Color.valueOf("aaff00"), false);
        addKeyNodeBtn.addToButton(this.game.getFontManager().getFont("standardSmall").createLabel("Add"));
        this.cameraTable.add(addKeyNodeBtn).minHeight((float)addKeyNodeBtn.getHeight()).minWidth((float)addKeyNodeBtn.getWidth()).space(30.0F);
        this.cameraTable.row();
        // Inserts a node at (100, 100) right after the active one. For [k0, k1, k2] with active 1,
        // the copy gives [k0, k1, new, k2] and the active index moves to 2, the new node.
        addKeyNodeBtn.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                Vector2[] keyNodes = drawingScroller.getKeyNodes();
                Vector2[] newKeyNodes = new Vector2[keyNodes.length + 1];
                boolean added = false;
                int index = 0;

                for (int i = 0; i < keyNodes.length; ++i) {
                    newKeyNodes[index] = keyNodes[i];
                    if (index == activeCameraKeyNodeIndex) {
                        ++index;
                        newKeyNodes[index] = new Vector2(100, 100);
                        added = true;
                    }

                    ++index;
                }

                // If the active index was never reached, as with an empty array, a node at (0, 0)
                // goes on the end instead.
                if (!added) {
                    newKeyNodes[keyNodes.length] = new Vector2(0.0F, 0.0F);
                }

                ++activeCameraKeyNodeIndex;
                // The scroller gets a new array, so the spline is regenerated and the buttons and
                // sprites rebuilt to match its length.
                drawingScroller.setKeyNodes(newKeyNodes);
                drawingScroller.generateSpline();
                refreshCameraKeyNodeButtons();
            }
        });
        ShadowButton removeKeyNodeBtn = new ShadowButton(this.game, this.game.getSharedSkin(), ShadowButton.Size.M, Color.valueOf("aaff00"), false);
        removeKeyNodeBtn.addToButton(this.game.getFontManager().getFont("standardSmall").createLabel("Remove"));
        this.cameraTable.add(removeKeyNodeBtn).minHeight((float)removeKeyNodeBtn.getHeight()).minWidth((float)removeKeyNodeBtn.getWidth()).space(30.0F);
        this.cameraTable.row();
        removeKeyNodeBtn.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                Vector2[] keyNodes = drawingScroller.getKeyNodes();
                // At least one key node always remains. The removed node is the active one; the
                // index then points at the node that followed it, or at the new last node.
                if (keyNodes.length > 1) {
                    Vector2[] newKeyNodes = new Vector2[keyNodes.length - 1];
                    int index = 0;

                    // Example: [k0, k1, k2, k3] with active 3 becomes [k0, k1, k2] with active 2;
                    // with active 1 it becomes [k0, k2, k3] and index 1 now means k2.
                    for(int i = 0; i < keyNodes.length; ++i) {
                        if (i != activeCameraKeyNodeIndex) {
                            newKeyNodes[index] = keyNodes[i];
                            ++index;
                        }
                    }

                    activeCameraKeyNodeIndex = Math.min(activeCameraKeyNodeIndex, newKeyNodes.length - 1);
                    drawingScroller.setKeyNodes(newKeyNodes);
                    drawingScroller.generateSpline();
                    refreshCameraKeyNodeButtons();
                }

            }
        });
        // Node sliders are in world units: x from 0 to (mask width − 1) × mask scale, y from mask
        // scale to mask height × mask scale; the y label shows its maximum.
        this.cameraKeyNodeXSlider = new Slider(0 * this.drawing.getSettings().getMaskScale(), (float)(this.drawing.getSettings().getMask().getWidth() - 1) * this.drawing.getSettings().getMaskScale(), 0.0001F, false, sliderStyle);
        addEditSlider(this.cameraKeyNodeXSlider, "Node x", this.cameraTable);
        this.cameraKeyNodeYSlider = new Slider(1 * this.drawing.getSettings().getMaskScale(), (float)this.drawing.getSettings().getMask().getHeight() * this.drawing.getSettings().getMaskScale(), 0.0001F, false, sliderStyle);
        addEditSlider(this.cameraKeyNodeYSlider, "Node y " + (float)this.drawing.getSettings().getMask().getHeight() * this.drawing.getSettings().getMaskScale(), this.cameraTable);
        // Writes x into the active key node, keeps its y, regenerates the spline and moves the
        // sprite to mask pixels; with mask scale 10, a slider value of 500 puts the sprite at x
        // 50.
        this.cameraKeyNodeXSlider.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                drawingScroller.getKeyNodes()[activeCameraKeyNodeIndex].set(cameraKeyNodeXSlider.getValue(), drawingScroller.getKeyNodes()[activeCameraKeyNodeIndex].y);
                drawingScroller.generateSpline();
                cameraKeyNodeSprites.get(activeCameraKeyNodeIndex).setPosition(
                        cameraKeyNodeXSlider.getValue() / drawing.getSettings().getMaskScale(),
                        drawingScroller.getKeyNodes()[activeCameraKeyNodeIndex].y / drawing.getSettings().getMaskScale()
                );
            }
        });
        // Same as the x listener with the axes swapped.
        this.cameraKeyNodeYSlider.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                drawingScroller.getKeyNodes()[activeCameraKeyNodeIndex].set(drawingScroller.getKeyNodes()[activeCameraKeyNodeIndex].x, cameraKeyNodeYSlider.getValue());
                drawingScroller.generateSpline();
                cameraKeyNodeSprites.get(activeCameraKeyNodeIndex).setPosition(
                        drawingScroller.getKeyNodes()[activeCameraKeyNodeIndex].x / drawing.getSettings().getMaskScale(),
                        cameraKeyNodeYSlider.getValue() / drawing.getSettings().getMaskScale()
                );
            }
        });
    }

    private void addCheckpointButtons() {
        this.checkpointTable = new Table();
        Slider.SliderStyle sliderStyle = new Slider.SliderStyle(this.game.getSharedSkin().getDrawable("gemsBar"), this.game.getSharedSkin().getDrawable("coin"));
        // Distance as a fraction of the camera path length; with a path length of 2000, a slider
        // value of 0.25 stores a distance of 500.
        checkpointDistanceSlider = new Slider(0.0F, 1.0F, 0.00001F, false, sliderStyle);
        addEditSlider(this.checkpointDistanceSlider, "Distance", this.checkpointTable);
        this.checkpointDistanceSlider.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                // Every checkpoint slider listener returns early on an empty list, since
                // activeCheckpointIndex then has nothing to index.
                if (checkpointManager.getDrawingCheckpoints().isEmpty()) {
                    return;
                }
                checkpointManager.getDrawingCheckpoints().get(activeCheckpointIndex).setDistance(checkpointDistanceSlider.getValue() * drawingScroller.getPathLength());
            }
        });
        // Rotation in whole degrees, applied to both the checkpoint data and its sprite so the
        // marker turns at once.
        this.checkpointRotationSlider = new Slider(-180, 180, 1, false, sliderStyle);
        addEditSlider(this.checkpointRotationSlider, "Rotation", this.checkpointTable);
        this.checkpointRotationSlider.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                if (checkpointManager.getDrawingCheckpoints().isEmpty()) {
                    return;
                }
                checkpointManager.getDrawingCheckpoints().get(activeCheckpointIndex).setRotation(checkpointRotationSlider.getValue());
                checkpointSprites.get(activeCheckpointIndex).setRotation(checkpointRotationSlider.getValue());
            }
        });
        this.checkpointListTable = new Table();
        ScrollPane scrollPane = new ScrollPane(this.checkpointListTable);
        // Builds the list before the x and y sliders below exist; the button listeners only read
        // them when run later.
        this.refreshCheckpointList();
        this.checkpointTable.add(scrollPane).expand();
        this.checkpointTable.row();
        ShadowButton addCheckpointBtn = new ShadowButton(this.game, this.game.getSharedSkin(), ShadowButton.Size.M, Color.valueOf("aaff00"), false);
        addCheckpointBtn.addToButton(this.game.getFontManager().getFont("standardSmall").createLabel("Add"));
        this.checkpointTable.add(addCheckpointBtn).minHeight((float)addCheckpointBtn.getHeight()).minWidth((float)addCheckpointBtn.getWidth()).space(30.0F);
        this.checkpointTable.row();
        ShadowButton genCheckpointBtn = new ShadowButton(this.game, this.game.getSharedSkin(), ShadowButton.Size.M, Color.valueOf("aaff00"), false);
        genCheckpointBtn.addToButton(this.game.getFontManager().getFont("standardSmall").createLabel("Gen 10"));
        this.checkpointTable.add(genCheckpointBtn).minHeight((float)genCheckpointBtn.getHeight()).minWidth((float)genCheckpointBtn.getWidth()).space(30.0F);
        this.checkpointTable.row();
        // Replaces every checkpoint with 10 spread along the playable path, each placed on the
        // path and turned across it in the same way updateVisibleArea places the preview
        // rectangle.
        genCheckpointBtn.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                checkpointManager.getDrawingCheckpoints().clear();

                while(checkpointManager.getDrawingCheckpoints().size() < 10) {
                    DrawingCheckpoint newCheckpoint = new DrawingCheckpoint();
                    checkpointManager.getDrawingCheckpoints().add(newCheckpoint);
                    // The list size right after add is k for the k-th checkpoint, giving k/11 of
                    // the playable length. With a length of 1100 the distances are 100, 200, …,
                    // 1000, so none sits at the start or the end.
                    float distance = drawingScroller.getPlayablePathLength() / 11.0F * (float)checkpointManager.getDrawingCheckpoints().size();
                    newCheckpoint.setDistance(distance);
                    int nodeCount = drawingScroller.getNodeCount();
                    Vector2[] nodes = drawingScroller.getNodes();
                    // Finds the first node from index 1 whose cumulative distance reaches the
                    // target and steps back one, so the target falls between nodes curNodeIndex
                    // and curNodeIndex + 1. With distances [0, 40, 90, 150] and target 100, i is 3
                    // and curNodeIndex 2; if no node reaches it, the index stays 1.
                    int curNodeIndex = 1;

                    for(int i = curNodeIndex; i < nodeCount; ++i) {
                        if (drawingScroller.getDistances()[i] >= distance) {
                            curNodeIndex = i - 1;
                            break;
                        }
                    }

                    Vector2 second = nodes[curNodeIndex];
                    Vector2 third = nodes[curNodeIndex + 1];
                    // The outer neighbours wrap around the node array, treating the path as closed
                    // at both ends for the tangent estimates.
                    Vector2 first;
                    if (curNodeIndex > 0) {
                        first = nodes[curNodeIndex - 1];
                    } else {
                        first = nodes[nodeCount - 1];
                    }

                    Vector2 fourth;
                    if (curNodeIndex < nodeCount - 2) {
                        fourth = nodes[curNodeIndex + 2];
                    } else {
                        fourth = nodes[0];
                    }

                    // Fraction of the way through the segment; in the example above, (100 − 90) /
                    // (150 − 90) = 1/6.
                    float alpha = (distance - drawingScroller.getDistances()[curNodeIndex]) / (drawingScroller.getDistances()[curNodeIndex + 1] - drawingScroller.getDistances()[curNodeIndex]);
                    // The direction at the segment's start is taken from its neighbours (third −
                    // first), and at its end from fourth − second. Each is measured with
                    // Vector2.angle against (1, 0) and turned by 90 degrees from the path
                    // direction.
                    tempVector.set(third);
                    tempVector.sub(first);
                    tempVector2.set(1.0F, 0.0F);
                    float rotationSecond = tempVector.angle(tempVector2) + 90.0F;
                    tempVector.set(fourth);
                    tempVector.sub(second);
                    float rotationThird = tempVector.angle(tempVector2) + 90.0F;
                    // Wraps the difference into -180..180 so the blend takes the shorter way
                    // round. For 170 and -170 the raw difference is -340; Java's remainder keeps
                    // it at -340, +540 gives 200, % 360 gives 200, and −180 leaves 20.
                    float angleDiff = ((rotationThird - rotationSecond) % 360.0F + 540.0F) % 360.0F - 180.0F;
                    // Linear blend of the two angles by the segment fraction.
                    float rotation = rotationSecond + angleDiff * alpha;
                    // Negated, as for the visible area in updateVisibleArea, and brought within
                    // the Rotation slider's -180..180.
                    newCheckpoint.setRotation((-rotation % 360.0F + 540.0F) % 360.0F - 180.0F);
                    if (second != null && third != null) {
                        tempVector.set(second);
                        tempVector.sub(first);
                        tempVector2.set(1.0F, 0.0F);
                        if (first != null && second != null) {
                            // Linear interpolation inside the segment; with second (0, 0), third
                            // (60, 30) and alpha 1/6 the checkpoint lands at (10, 5) in world
                            // units.
                            newCheckpoint.getPosition().set(
                                    second.x + (third.x - second.x) * alpha,
                                    second.y + (third.y - second.y) * alpha
                            );
                        }
                    }
                }

                // Keeps the active index within the ten new checkpoints, at most 9.
                activeCheckpointIndex = Math.min(activeCheckpointIndex, checkpointManager.getDrawingCheckpoints().size() - 1);
                refreshCheckpointList();
            }
        });
        // Appends a default checkpoint and makes it active; the rebuild gives it a button and a
        // sprite.
        addCheckpointBtn.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                checkpointManager.getDrawingCheckpoints().add(new DrawingCheckpoint());
                activeCheckpointIndex = checkpointManager.getDrawingCheckpoints().size() - 1;
                refreshCheckpointList();
            }
        });
        ShadowButton removeCheckpointBtn = new ShadowButton(this.game, this.game.getSharedSkin(), ShadowButton.Size.M, Color.valueOf("aaff00"), false);
        removeCheckpointBtn.addToButton(this.game.getFontManager().getFont("standardSmall").createLabel("Remove"));
        this.checkpointTable.add(removeCheckpointBtn).minHeight((float)removeCheckpointBtn.getHeight()).minWidth((float)removeCheckpointBtn.getWidth()).space(30.0F);
        this.checkpointTable.row();
        removeCheckpointBtn.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                // Removes the active checkpoint; the index then points at the checkpoint that
                // followed it, or at the new last one.
                if (checkpointManager.getDrawingCheckpoints().isEmpty()) {
                    return;
                }
                // Removes the element at the active index, fetched first and then removed by
                // object.
                checkpointManager.getDrawingCheckpoints().remove(checkpointManager.getDrawingCheckpoints().get(
                        activeCheckpointIndex
                ));
                // Clamps to the new last index and to 0, so an emptied list leaves the index at 0.
                activeCheckpointIndex = Math.max(0, Math.min(activeCheckpointIndex, checkpointManager.getDrawingCheckpoints().size() - 1));
                refreshCheckpointList();
            }
        });
        // Same world-unit ranges as the camera key node sliders.
        this.checkpointXSlider = new Slider(0 * this.drawing.getSettings().getMaskScale(), (float)(this.drawing.getSettings().getMask().getWidth() - 1) * this.drawing.getSettings().getMaskScale(), 0.0001F, false, sliderStyle);
        addEditSlider(this.checkpointXSlider, "Node x", this.checkpointTable);
        this.checkpointYSlider = new Slider(1 * this.drawing.getSettings().getMaskScale(), (float)this.drawing.getSettings().getMask().getHeight() * this.drawing.getSettings().getMaskScale(), 0.0001F, false, sliderStyle);
        addEditSlider(this.checkpointYSlider, "Node y " + (float)this.drawing.getSettings().getMask().getHeight() * this.drawing.getSettings().getMaskScale(), this.checkpointTable);
        // Writes x into the active checkpoint, keeps its y, and moves the sprite to the matching
        // mask pixel position.
        this.checkpointXSlider.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                if (checkpointManager.getDrawingCheckpoints().isEmpty()) {
                    return;
                }
                checkpointManager.getDrawingCheckpoints().get(activeCheckpointIndex).getPosition().set(
                        checkpointXSlider.getValue(),
                        checkpointManager.getDrawingCheckpoints().get(activeCheckpointIndex).getPosition().y
                );
                checkpointSprites.get(activeCheckpointIndex).setPosition(
                        checkpointXSlider.getValue() / drawing.getSettings().getMaskScale(),
                        checkpointManager.getDrawingCheckpoints().get(activeCheckpointIndex).getPosition().y / drawing.getSettings().getMaskScale()
                );
            }
        });
        // Same as the x listener with the axes swapped.
        this.checkpointYSlider.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                if (checkpointManager.getDrawingCheckpoints().isEmpty()) {
                    return;
                }
                checkpointManager.getDrawingCheckpoints().get(activeCheckpointIndex).getPosition().set(
                        checkpointManager.getDrawingCheckpoints().get(activeCheckpointIndex).getPosition().x,
                        checkpointYSlider.getValue()
                );
                checkpointSprites.get(activeCheckpointIndex).setPosition(
                        checkpointManager.getDrawingCheckpoints().get(activeCheckpointIndex).getPosition().x / drawing.getSettings().getMaskScale(),
                        checkpointYSlider.getValue() / drawing.getSettings().getMaskScale()
                );
            }
        });
    }

    private void addPreviewButtons() {
        this.previewTable = new Table();
        Slider.SliderStyle sliderStyle = new Slider.SliderStyle(this.game.getSharedSkin().getDrawable("gemsBar"), this.game.getSharedSkin().getDrawable("coin"));
        this.previewKeyNodeTable = new Table();
        ScrollPane previewKeyNodeScrollPane = new ScrollPane(this.previewKeyNodeTable);
        this.refreshPreviewKeyNodeButtons();
        this.previewTable.add(previewKeyNodeScrollPane).expand();
        this.previewTable.row();
        ShadowButton addKeyNodeBtn = new ShadowButton(this.game, this.game.getSharedSkin(), ShadowButton.Size.M, Color.valueOf("aaff00"), false);
        addKeyNodeBtn.addToButton(this.game.getFontManager().getFont("standardSmall").createLabel("Add"));
        this.previewTable.add(addKeyNodeBtn).minHeight((float)addKeyNodeBtn.getHeight()).minWidth((float)addKeyNodeBtn.getWidth()).space(30.0F);
        this.previewTable.row();
        addKeyNodeBtn.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                Vector2[] keyNodes = drawing.getPreviewPath().getKeyNodes();
                Vector2[] newKeyNodes = new Vector2[keyNodes.length + 1];
                boolean added = false;
                int index = 0;

                for(int i = 0; i < keyNodes.length; ++i) {
                    newKeyNodes[index] = keyNodes[i];
                    if (index == activePreviewKeyNodeIndex) {
                        ++index;
                        newKeyNodes[index] = new Vector2(0.0F, 0.0F);
                        added = true;
                    }

                    ++index;
                }

                if (!added) {
                    newKeyNodes[keyNodes.length] = new Vector2(0.0F, 0.0F);
                }

                drawing.getPreviewPath().setKeyNodes(newKeyNodes);
                drawing.getPreviewPath().generateSpline();
                refreshPreviewKeyNodeButtons();
            }
        });
        ShadowButton removeKeyNodeBtn = new ShadowButton(this.game, this.game.getSharedSkin(), ShadowButton.Size.M, Color.valueOf("aaff00"), false);
        removeKeyNodeBtn.addToButton(this.game.getFontManager().getFont("standardSmall").createLabel("Remove"));
        this.previewTable.add(removeKeyNodeBtn).minHeight((float)removeKeyNodeBtn.getHeight()).minWidth((float)removeKeyNodeBtn.getWidth()).space(30.0F);
        this.previewTable.row();
        removeKeyNodeBtn.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                Vector2[] keyNodes = drawing.getPreviewPath().getKeyNodes();
                if (keyNodes.length > 1) {
                    Vector2[] newKeyNodes = new Vector2[keyNodes.length - 1];
                    int index = 0;

                    for(int i = 0; i < keyNodes.length; ++i) {
                        if (i != activePreviewKeyNodeIndex) {
                            newKeyNodes[index] = keyNodes[i];
                            ++index;
                        }
                    }

                    drawing.getPreviewPath().setKeyNodes(newKeyNodes);
                    drawing.getPreviewPath().generateSpline();
                    refreshPreviewKeyNodeButtons();
                }

            }
        });
        this.previewKeyNodeXSlider = new Slider(0 * this.pathScale, ((float)(this.drawing.getSettings().getMask().getWidth() - 1) / this.pathScale), 0.00001F, false, sliderStyle);
        addEditSlider(this.previewKeyNodeXSlider, "Node x", this.previewTable);
        this.previewKeyNodeYSlider = new Slider(1 * this.pathScale, (float)this.drawing.getSettings().getMask().getHeight() / this.pathScale, 0.00001F, false, sliderStyle);
        addEditSlider(this.previewKeyNodeYSlider, "Node y", this.previewTable);
        this.previewKeyNodeXSlider.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                drawing.getPreviewPath().getKeyNodes()[activePreviewKeyNodeIndex].set(previewKeyNodeXSlider.getValue(), drawing.getPreviewPath().getKeyNodes()[activePreviewKeyNodeIndex].y);
                drawing.getPreviewPath().generateSpline();
            }
        });
        this.previewKeyNodeYSlider.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                drawing.getPreviewPath().getKeyNodes()[activePreviewKeyNodeIndex].set(drawing.getPreviewPath().getKeyNodes()[activePreviewKeyNodeIndex].x, previewKeyNodeYSlider.getValue());
                drawing.getPreviewPath().generateSpline();
            }
        });
    }

    /**
     * Rebuilds the key node buttons and sprites from the scroller's current array; Add and Remove
     * call it after replacing the array so indexes stay aligned.
     */
    private void refreshCameraKeyNodeButtons() {
        Vector2[] keyNodes = this.drawingScroller.getKeyNodes();

        int i;
        // Old buttons leave the group and the stage, so the group never holds buttons for nodes
        // that have gone.
        for(i = 0; i < this.cameraKeyNodeButtons.size(); ++i) {
            this.cameraKeyNodeBtnGroup.remove(((ShadowButton)this.cameraKeyNodeButtons.get(i)).getButton());
            ((ShadowButton)this.cameraKeyNodeButtons.get(i)).remove();
        }

        this.cameraKeyNodeButtons.clear();
        this.cameraKeyNodeTable.clearChildren();
        // Sprites are recreated below from the array, one per key node, at the same indexes as the
        // buttons.
        this.cameraKeyNodeSprites.clear();

        for (i = 0; i < keyNodes.length; ++i) {
            ShadowButton keyNodeBtn = new ShadowButton(this.game, this.game.getSharedSkin(), ShadowButton.Size.M, Color.valueOf("aaff00"), true);
            this.cameraKeyNodeButtons.add(keyNodeBtn);
            this.cameraKeyNodeBtnGroup.add(new Button[]{keyNodeBtn.getButton()});
            keyNodeBtn.addToButton(this.game.getFontManager().getFont("standardSmall").createLabel("KeyNode " + i));
            final int finalI = i;
            // Captures this refresh's array, which is still the scroller's array because Add and
            // Remove replace it and then call this method again. Setting the sliders fires their
            // listeners, which write the same values back, regenerate the spline and place the
            // sprite.
            keyNodeBtn.addListener(new ChangeListener() {
                public void changed(ChangeEvent event, Actor actor) {
                    cameraKeyNodeSprites.get(activeCameraKeyNodeIndex).deactivate();
                    activeCameraKeyNodeIndex = finalI;
                    cameraKeyNodeXSlider.setValue(keyNodes[finalI].x);
                    cameraKeyNodeYSlider.setValue(keyNodes[finalI].y);
                    cameraKeyNodeSprites.get(activeCameraKeyNodeIndex).activate();
                }
            });
            this.cameraKeyNodeTable.add(keyNodeBtn).minHeight((float)keyNodeBtn.getHeight()).minWidth((float)keyNodeBtn.getWidth()).space(30.0F);
            this.cameraKeyNodeTable.row();
            // Marker at the key node's position converted from world units to mask pixels.
            Node node = new Node(this.game);
            node.setPosition(
                    keyNodes[i].x / this.drawing.getSettings().getMaskScale(),
                    keyNodes[i].y / this.drawing.getSettings().getMaskScale()
            );
            this.cameraKeyNodeSprites.add(node);
            // Checking the button of the active node runs the listener above when it was not
            // already checked, moving the sliders to that node.
            if (i == this.activeCameraKeyNodeIndex) {
                keyNodeBtn.getButton().setChecked(true);
            }
        }

    }

    /**
     * Rebuilds the checkpoint buttons and sprites from the manager's list, so button i, sprite i
     * and checkpoint i match.
     */
    private void refreshCheckpointList() {
        // The manager's list is changed in place by Add, Remove and Gen 10, so the list the
        // listeners capture stays current.
        final ArrayList<DrawingCheckpoint> checkpoints = this.checkpointManager.getDrawingCheckpoints();

        int i;
        for(i = 0; i < this.checkpointButtons.size(); ++i) {
            this.checkpointBtnGroup.remove(((ShadowButton)this.checkpointButtons.get(i)).getButton());
            ((ShadowButton)this.checkpointButtons.get(i)).remove();
        }

        this.checkpointButtons.clear();
        this.checkpointListTable.clearChildren();
        this.checkpointSprites.clear();

        for(i = 0; i < checkpoints.size(); ++i) {
            ShadowButton checkpointBtn = new ShadowButton(this.game, this.game.getSharedSkin(), ShadowButton.Size.M, Color.valueOf("aaff00"), true);
            this.checkpointButtons.add(checkpointBtn);
            this.checkpointBtnGroup.add(new Button[]{checkpointBtn.getButton()});
            checkpointBtn.addToButton(this.game.getFontManager().getFont("standardSmall").createLabel("Checkpoint " + i));
            final int finalI = i;
            checkpointBtn.addListener(new ChangeListener() {
                public void changed(ChangeEvent event, Actor actor) {
                    checkpointSprites.get(activeCheckpointIndex).deactivate();
                    activeCheckpointIndex = finalI;
                    checkpointXSlider.setValue(((DrawingCheckpoint)checkpoints.get(finalI)).getPosition().x);
                    checkpointYSlider.setValue(((DrawingCheckpoint)checkpoints.get(finalI)).getPosition().y);
                    // Stored distances are path lengths, so the slider gets them back as a
                    // fraction; a distance of 500 on a 2000-long path shows as 0.25.
                    checkpointDistanceSlider.setValue(((DrawingCheckpoint)checkpoints.get(finalI)).getDistance() / drawingScroller.getPathLength());
                    checkpointRotationSlider.setValue(((DrawingCheckpoint)checkpoints.get(finalI)).getRotation());
                    checkpointSprites.get(activeCheckpointIndex).activate();
                }
            });
            this.checkpointListTable.add(checkpointBtn).minHeight((float)checkpointBtn.getHeight()).minWidth((float)checkpointBtn.getWidth()).space(30.0F);
            this.checkpointListTable.row();
            // Marker at the checkpoint's position in mask pixels; its rotation is only updated
            // later by the rotation slider.
            Checkpoint checkpoint = new Checkpoint(this.game, this.drawing.getSettings());
            checkpoint.setPosition(
                    checkpoints.get(i).getPosition().x / this.drawing.getSettings().getMaskScale(),
                    checkpoints.get(i).getPosition().y / this.drawing.getSettings().getMaskScale()
            );
            this.checkpointSprites.add(checkpoint);
            if (i == this.activeCheckpointIndex) {
                checkpointBtn.getButton().setChecked(true);
            }
        }

    }

    private void refreshPreviewKeyNodeButtons() {
        final Vector2[] keyNodes = this.drawing.getPreviewPath().getKeyNodes();

        int i;
        for(i = 0; i < this.previewKeyNodeButtons.size(); ++i) {
            this.previewKeyNodeBtnGroup.remove(((ShadowButton)this.previewKeyNodeButtons.get(i)).getButton());
            ((ShadowButton)this.previewKeyNodeButtons.get(i)).remove();
        }

        this.previewKeyNodeButtons.clear();
        this.previewKeyNodeTable.clearChildren();

        for(i = 0; i < keyNodes.length; ++i) {
            ShadowButton keyNodeBtn = new ShadowButton(this.game, this.game.getSharedSkin(), ShadowButton.Size.M, Color.valueOf("aaff00"), true);
            this.previewKeyNodeButtons.add(keyNodeBtn);
            this.previewKeyNodeBtnGroup.add(new Button[]{keyNodeBtn.getButton()});
            keyNodeBtn.addToButton(this.game.getFontManager().getFont("standardSmall").createLabel("KeyNode " + i));
            final int finalI = i;
            keyNodeBtn.addListener(new ChangeListener() {
                public void changed(ChangeEvent event, Actor actor) {
                    activePreviewKeyNodeIndex = finalI;
                    previewKeyNodeXSlider.setValue(keyNodes[finalI].x);
                    previewKeyNodeYSlider.setValue(keyNodes[finalI].y);
                }
            });
            this.previewKeyNodeTable.add(keyNodeBtn).minHeight((float)keyNodeBtn.getHeight()).minWidth((float)keyNodeBtn.getWidth()).space(30.0F);
            this.previewKeyNodeTable.row();
        }

    }

    /**
     * Puts a black caption and a 1000-unit-wide slider on two rows of the given table.
     */
    private void addEditSlider(Slider slider, String title, Table parentTable) {
        Label label = this.game.getFontManager().getFont("standardSmall").createLabel(title);
        label.setColor(0.0F, 0.0F, 0.0F, 1.0F);
        parentTable.add(label);
        parentTable.row();
        parentTable.add(slider).width(1000.0F);
        parentTable.row();
    }

    public String getName() {
        return null;
    }

    public void update() {
    }

    /**
     * Recreates the batch camera on every resize; render uses it, so a resize has to happen before
     * the first frame.
     */
    public void resize(int width, int height) {
        Configuration.resize(width, height);
        if (this.stage != null) {
            this.stage.getViewport().update(width, height, true);
        }
        this.camera = new OrthographicCamera(Configuration.GAME_WIDTH, Configuration.GAME_HEIGHT);
        this.camera.position.set(Configuration.GAME_WIDTH * 0.5F, Configuration.GAME_HEIGHT * 0.5F, 0.0F);
        this.camera.update();
        if (this.drawing != null) {
            // With a drawing, setToOrtho replaces the first setup so the camera spans exactly the
            // mask with y upward and the origin at its bottom-left, making batch units mask pixels
            // to match the letterboxed glViewport.
            this.camera.setToOrtho(false, (float)this.drawing.getSettings().getMask().getWidth(), (float)this.drawing.getSettings().getMask().getHeight());
            this.camera.update();
        }

    }

    public void pause() {
    }

    public void resume() {
    }

    public void hide() {
    }

    /**
     * Frees the shape renderer and, when unload has not already done so, the stage.
     */
    public void dispose() {
        this.shapeRenderer.dispose();
        if (this.stage != null) {
            this.stage.dispose();
        }
    }

    /**
     * Draws the mask and the overlays of the current mode into the letterbox, then the stage UI on
     * top.
     */
    public void render(float delta) {
        super.render(delta);
        Gdx.gl.glClearColor(1.0F, 1.0F, 1.0F, 1.0F);
        Gdx.gl.glClear(16384);
        // Everything until the stage is drawn maps the camera's mask-sized view into the letterbox
        // rectangle.
        Gdx.gl.glViewport(this.viewportX, this.viewportY, this.viewportWidth, this.viewportHeight);
        // Positions the preview rectangle before the batch draws it this frame.
        this.updateVisibleArea();
        this.game.getSpriteBatch().setProjectionMatrix(this.camera.combined);
        this.game.getSpriteBatch().begin();
        this.drawingLayer.draw();
        // The finish line is shown while its own mode or Finish painting is active, with no canvas
        // passed.
        if (this.finishLineBtn.getButton().isChecked() || this.finishBtn.getButton().isChecked()) {
            this.finishLine.draw((TrackCanvas)null);
        }

        if (this.cameraBtn.getButton().isChecked() || this.checkpointBtn.getButton().isChecked()) {
            this.visibleArea.draw(this.game.getSpriteBatch());
        }

        // The batch is ended before drawPath begins the shape renderer, since the two are not
        // drawn at the same time.
        this.game.getSpriteBatch().end();
        if (this.cameraBtn.getButton().isChecked()) {
            // Path nodes are world units, so a scale of 1 / mask scale brings them to mask pixels
            // with no flip or offset.
            this.drawPath(this.drawingScroller.getNodes(), this.drawingScroller.getNodeCount(), 1.0F / this.drawing.getSettings().getMaskScale(), false, 0.0F, 0.0F);
            this.game.getSpriteBatch().begin();

            for(int i = 0; i < this.cameraKeyNodeSprites.size(); ++i) {
                ((Node)this.cameraKeyNodeSprites.get(i)).draw();
            }

            this.game.getSpriteBatch().end();
        }

        if (this.checkpointBtn.getButton().isChecked()) {
            this.game.getSpriteBatch().begin();

            for(int i = 0; i < this.checkpointSprites.size(); ++i) {
                ((Checkpoint)this.checkpointSprites.get(i)).draw();
            }

            this.game.getSpriteBatch().end();
        }

        // Applying the stage viewport sets the GL viewport back from the letterbox, so the UI
        // covers the whole screen.
        this.stage.getViewport().apply();
        this.stage.act(delta);
        this.stage.draw();
    }

    /**
     * Draws a polyline through the first count nodes, each multiplied by scale and offset, with y
     * optionally flipped about the mask height. With scale 0.1, node (500, 300) maps to (50, 30),
     * or with flipY to (50, mask height − 30 − offsetY). Nothing is drawn unless there are at
     * least two nodes and the first is set.
     */
    private void drawPath(Vector2[] nodes, int count, float scale, boolean flipY, float offsetX, float offsetY) {
        if (count > 1 && nodes[0] != null) {
            float lastX = nodes[0].x * scale + offsetX;
            float lastY;
            if (flipY) {
                lastY = (float)this.drawing.getSettings().getMask().getHeight() - nodes[0].y * scale - offsetY;
            } else {
                lastY = nodes[0].y * scale + offsetY;
            }

            // Uses the batch's projection, so lines land in the same mask pixel space as the
            // sprites.
            this.shapeRenderer.setProjectionMatrix(this.game.getSpriteBatch().getProjectionMatrix());
            this.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);

            for(int i = 1; i < count; ++i) {
                float curX = nodes[i].x * scale + offsetX;
                float curY;
                if (flipY) {
                    curY = (float)this.drawing.getSettings().getMask().getHeight() - nodes[i].y * scale - offsetY;
                } else {
                    curY = nodes[i].y * scale + offsetY;
                }

                this.shapeRenderer.line(lastX, lastY, curX, curY);
                lastX = curX;
                lastY = curY;
            }

            this.shapeRenderer.end();
        }

    }

    /**
     * Moves the red preview rectangle to a point on the camera path and turns it with the path,
     * showing what the game view would cover there.
     */
    private void updateVisibleArea() {
        // The rectangle covers GAME_WIDTH × GAME_HEIGHT world units shown in mask pixels; for
        // example, with mask scale 10 a game width of 1920 becomes 192 mask pixels.
        float visibleScaleX = Configuration.GAME_WIDTH / (this.drawing.getSettings().getMaskScale() * (float)this.drawing.getSettings().getMask().getWidth());
        float visibleScaleY = Configuration.GAME_HEIGHT / (this.drawing.getSettings().getMaskScale() * (float)this.drawing.getSettings().getMask().getHeight());
        this.visibleArea.setSize((float)this.drawing.getSettings().getMask().getWidth() * visibleScaleX, (float)this.drawing.getSettings().getMask().getHeight() * visibleScaleY);
        // The origin is centred so the rotation below turns the rectangle about its middle.
        this.visibleArea.setOrigin(this.visibleArea.getWidth() * 0.5F, this.visibleArea.getHeight() * 0.5F);
        // In checkpoint mode the distance slider decides the position, so the rectangle previews
        // the active checkpoint's spot instead of the camera time.
        float curPathPos = this.cameraSlider.getValue() * this.drawingScroller.getPathLength();
        if (this.checkpointBtn.getButton().isChecked()) {
            curPathPos = this.checkpointDistanceSlider.getValue() * this.drawingScroller.getPathLength();
        }

        int nodeCount = this.drawingScroller.getNodeCount();
        Vector2[] nodes = this.drawingScroller.getNodes();
        int curNodeIndex = 1;

        int i;
        // Same segment search as Gen 10: the first node from index 1 whose distance reaches the
        // position, stepped back one, or index 1 when none does.
        for(i = curNodeIndex; i < nodeCount; ++i) {
            if (this.drawingScroller.getDistances()[i] >= curPathPos) {
                curNodeIndex = i - 1;
                break;
            }
        }

        Vector2 second = nodes[curNodeIndex];
        Vector2 third = nodes[curNodeIndex + 1];
        Vector2 first;
        if (curNodeIndex > 0) {
            first = nodes[curNodeIndex - 1];
        } else {
            first = nodes[nodeCount - 1];
        }

        Vector2 fourth;
        if (curNodeIndex < nodeCount - 2) {
            fourth = nodes[curNodeIndex + 2];
        } else {
            fourth = nodes[0];
        }

        // Fraction through the segment used for both the position and the angle blend.
        float alpha = (curPathPos - this.drawingScroller.getDistances()[curNodeIndex]) / (this.drawingScroller.getDistances()[curNodeIndex + 1] - this.drawingScroller.getDistances()[curNodeIndex]);
        this.tempVector.set(third);
        this.tempVector.sub(first);
        this.tempVector2.set(1.0F, 0.0F);
        // Angles from the neighbours' differences, turned 90 degrees and blended along the shorter
        // way round, as in the Gen 10 listener.
        float rotationSecond = this.tempVector.angle(this.tempVector2) + 90.0F;
        this.tempVector.set(fourth);
        this.tempVector.sub(second);
        float rotationThird = this.tempVector.angle(this.tempVector2) + 90.0F;
        float angleDiff = ((rotationThird - rotationSecond) % 360.0F + 540.0F) % 360.0F - 180.0F;
        float rotation = rotationSecond + angleDiff * alpha;
        if (second != null && third != null) {
            this.tempVector.set(second);
            this.tempVector.sub(first);
            this.tempVector2.set(1.0F, 0.0F);
            if (first != null && second != null) {
                // Interpolated world position converted to mask pixels and moved by half the
                // rectangle's size so the rectangle is centred on it.
                this.visibleArea.setPosition(
                        (second.x + (third.x - second.x) * alpha) / this.drawing.getSettings().getMaskScale() - this.visibleArea.getWidth() * 0.5F,
                        (second.y + (third.y - second.y) * alpha) / this.drawing.getSettings().getMaskScale() - this.visibleArea.getHeight() * 0.5F
                );
                // The blended angle is applied negated.
                this.visibleArea.setRotation(-rotation);
            }
        }

    }
}
