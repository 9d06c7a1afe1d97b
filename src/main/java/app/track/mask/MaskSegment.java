/*
 * Builds one segment of the track from a mask image and the level's stored segment data, and
 * renders it into an off-screen buffer. load reads the mask from the level folder, fetches the
 * background, border and placeholder sprites from the level atlas, finds or creates this segment's
 * data entry, and reads its drawings and borders. Unless the level defers rendering, load then
 * renders straight away. renderMask recreates the buffer and paints the background, then either
 * the raw mask while dragging, or the drawings and borders. Touch and hit tests sample the mask
 * pixel under a screen point, optionally mirrored horizontally.
 */
package app.track.mask;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

import app.GameConfig;
import app.RacerGame;
import app.core.FeatureFlags;
import app.data.DataSection;
import app.data.DataValue;
import app.game.Level;
import app.game.physics.Anchor;
import app.game.physics.Element;
import app.game.physics.MapTileLayer;
import app.level.Drawing;
import d.c.a.r.i_2;
import d.c.a.r.o.j;

import java.util.ArrayList;
import java.util.List;

public class MaskSegment extends Element {

    /**
     * Matched against the id values in the level's Segment entries and used in the mask file name.
     */
    public int segmentId;

    /**
     * Kept after load for the touch and hit tests; disposeResources releases it.
     */
    public Pixmap mask;

    public ArrayList<Anchor> borders;
    public ArrayList<TrackItemData> drawings;
    public j trackBg;
    public j border;
    public j placeholder;

    /**
     * Null until renderMask runs; attach draws it only when it is present.
     */
    public d.c.a.r.q.c_2 buffer;

    /**
     * This segment's entry in the level data; load finds or creates it, and loadDrawings and
     * loadBorders read from it.
     */
    public DataSection segment = null;

    public MaskSegment(RacerGame game, Level stage, int id) {
        super(game, stage);

        segmentId = id;

        load();
    }

    /**
     * Draws the last rendered buffer at the origin; the canvas argument is not used.
     */
    @Override
    public void attach(MapTileLayer canvas) {

        if (buffer != null) {
            game.getBatch().a(buffer.v(), 0, 0);
        }

    }

    /**
     * For each stored item, looks up the level's drawing by item id, skips the one whose id equals
     * skip, and draws either its rendered texture or a placeholder.
     */
    public final void drawDrawings(int skip) {
        for (int i = 0; i < drawings.size(); i++) {

            int index = drawings.get(i).getItemId();

            Drawing drawing = this.game.getDrawings().getDrawing(level.getName(), index);

            if (drawing.getId() == skip) {
                continue;
            }

            if (drawing.getState().isAvailable() == true) {
                // the drawing is rendered outside the mask buffer, then drawn into it
                this.game.getBatch().l();

                buffer.l();

                Texture texture = drawing.getCanvas().render(false).getResult().getTexture();

                buffer.o();

                this.game.getBatch().o();

                // A stored y is drawn at HEIGHT minus that y, and the size is the drawing's size
                // times the item's track scale.
                this.game.getBatch().a(
                    texture,
                    drawings.get(i).getPosition().x,
                    GameConfig.HEIGHT - drawings.get(i).getPosition().y,
                    0,
                    0,
                    drawing.getInfo().getSize().x * drawings.get(i).getScaleOnTrack(),
                    drawing.getInfo().getSize().y * drawings.get(i).getScaleOnTrack(),
                    1,
                    1,
                    drawings.get(i).getRotationOnTrack(),
                    0,
                    0,
                    texture.B(),
                    texture.z(),
                    false,
                    false
                    );
                // Flushes while the texture is still in use by the batch; only after that are the
                // drawing and its canvas unloaded and disposed.
                this.game.getBatch().flush();

                drawing.unload();
                drawing.getCanvas().dispose();
            }
            else {
                // Unavailable drawings get a placeholder at 70% of the scaled size, centred in the
                // full area: a 200 by 100 area gives a 140 by 70 placeholder, offset by (30, 15).
                placeholder.d(
                    drawing.getInfo().getSize().x * drawings.get(i).getScaleOnTrack() * 0.7f,
                    drawing.getInfo().getSize().y * drawings.get(i).getScaleOnTrack() * 0.7f
                    );
                placeholder.a(
                    -(drawing.getInfo().getSize().x * drawings.get(i).getScaleOnTrack() - placeholder.q()) * 0.5f,
                    -(drawing.getInfo().getSize().y * drawings.get(i).getScaleOnTrack() - placeholder.l()) * 0.5f
                    );
                placeholder.b(
                    drawings.get(i).getPosition().x + (drawing.getInfo().getSize().x * drawings.get(i).getScaleOnTrack() - placeholder.q()) * 0.5f,
                    GameConfig.HEIGHT - drawings.get(i).getPosition().y + (drawing.getInfo().getSize().y * drawings.get(i).getScaleOnTrack() - placeholder.l()) * 0.5f
                    );
                placeholder.c(drawings.get(i).getRotationOnTrack());
                placeholder.a(game.getBatch());
            }

        }
    }

	/**
	 * Each field is set to null after release, so a second call does nothing and renderMask starts
	 * from scratch.
	 */
	public void disposeResources() {
        if (mask != null) {
            mask.a();
            mask = null;
        }

        if (buffer != null) {
            buffer.a();
            buffer = null;
        }
	}

    /**
     * drawingToSkip is the drawing id that drawDrawings leaves out; -2 leaves out all drawings,
     * but borders are still drawn.
     */
    public void renderMask(int drawingToSkip) {

        if (buffer != null) {
            buffer.a();
        }

        // The buffer is larger than the screen by MapTileLayer.MARGIN in both directions, matching
        // the background scale set in load.
        buffer = new d.c.a.r.q.c_2(Pixmap.Format.RGBA8888, (int)GameConfig.WIDTH + MapTileLayer.MARGIN, (int)GameConfig.HEIGHT + MapTileLayer.MARGIN, false);

        i_2 camera = new i_2(GameConfig.WIDTH, GameConfig.HEIGHT);
        camera.a.c(GameConfig.WIDTH * 0.5f, GameConfig.HEIGHT * 0.5f, 0);
        camera.a();

        d.c.a.e_2.b.d().e(0, 0, (int)GameConfig.WIDTH + MapTileLayer.MARGIN, (int)GameConfig.HEIGHT + MapTileLayer.MARGIN);

        buffer.o();
        game.getBatch().b(camera.f);
        game.getBatch().o();

        trackBg.b(0, 0);
        trackBg.a(this.game.getBatch());

        // while dragging, the raw mask is shown instead of drawings and borders
        if (dragging == true) {
            // The texture lives only for this draw: it is built from the mask here and texture.a()
            // is called once the batch has flushed.
            Texture texture = new Texture(mask);

            this.game.getBatch().a(
                    texture,
                    0,
                    0,
                    1080f,
                    1920f,
                    0,
                    0,
                    mask.A(),
                    mask.y(),
                    false,
                    false
                    );

            this.game.getBatch().flush();

            texture.a();
        }
        else {
            if (drawingToSkip != -2) {
                drawDrawings(drawingToSkip);
            }

            drawBorders();
        }

        this.game.getBatch().l();

        buffer.l();
    }

    public final String getMaskPath() {
        return "levels/" + level.getName() + "/main/mask_" + segmentId + ".png";
    }

    /**
     * Order matters: segment must be set before loadDrawings and loadBorders read it, and both
     * lists must exist before renderDefault draws them.
     */
    public final void load() {
        trackBg = this.level.getAtlas().a("trackBg");
        trackBg.a(0, 0);
        trackBg.c((GameConfig.WIDTH + MapTileLayer.MARGIN) / trackBg.q(), (GameConfig.HEIGHT + MapTileLayer.MARGIN) / trackBg.l());

        mask = new Pixmap(d.c.a.e_2.e.b(getMaskPath()));

        border = this.level.getAtlas().a("border");
        border.t();

        // Either of the two mirrored-track flags selects the brush placeholder.
        if (game.getProfile().isEnabled(FeatureFlags.MIRRORED_TRACKS_USE_BRUSH) == true || game.getProfile().isEnabled(FeatureFlags.MIRRORED_TRACKS_ENABLED) == true) {
            placeholder = this.level.getAtlas().a("placeholderBrush");
        }
        else {
            placeholder = this.level.getAtlas().a("placeholder");
        }
        placeholder.a(0, 0);

        // Requires at least one Segments section in the level data; get(0) throws if there is
        // none.
        List<DataSection> segments = this.level.getData().findSections("Segments");

        List<DataSection> items = segments.get(0).findSections("Segment");

        // If several entries share this id, the last one wins, because the loop does not stop at a
        // match.
        for (int i = 0; i < items.size(); i++) {
            DataValue value = items.get(i).findValue("id");

            if ((Integer)value.getValue() == segmentId) {
                segment = items.get(i);
            }
        }

        // no stored data for this segment yet: create and save an empty entry
        if (segment == null) {
            segment = new DataSection("Segment", "");
            this.level.getData().findSections("Segments").get(0).getSubsections().add(segment);
            DataValue idValue = new DataValue("id", segmentId, int.class);
            segment.getValues().add(idValue);

            this.level.saveData();
        }

        loadDrawings();
        loadBorders();

        if (this.level.isRenderDeferred() == false) {
            renderDefault();
        }

	}

	/**
	 * Each Border entry must hold a Vector2 position and a Float rotation, or the lookup or the
	 * cast fails.
	 */
	public final void loadBorders() {
        borders = new ArrayList<Anchor>();

        List<DataSection> objectsSection = segment.findSections("Borders");

        if (objectsSection.size() > 0) {
            List<DataSection> objects = objectsSection.get(0).findSections("Border");

            for (int i = 0; i < objects.size(); i++) {
                borders.add(
                    new Anchor(
                    	(Vector2)objects.get(i).findValue("position").getValue(),
                    	(Float)objects.get(i).findValue("rotation").getValue()
                        )
                    );
            }
        }
    }

	/**
	 * When there is no Drawings section, the list stays empty and drawDrawings draws nothing.
	 */
	public final void loadDrawings() {
        drawings = new ArrayList<TrackItemData>();

        List<DataSection> objectsSection = segment.findSections("Drawings");

        if (objectsSection.size() > 0) {
            List<DataSection> objects = objectsSection.get(0).findSections("Drawing");

            for (int i = 0; i < objects.size(); i++) {
                drawings.add(new TrackItemData(objects.get(i)));
            }
        }
	}

	public void renderDefault() {
        renderMask(-1);
	}

    /**
     * Returns the raw mask pixel value under the point, or -1 when the point is outside the mask
     * or reading the pixel throws. For example, with a 540-wide mask, a point at a quarter of the
     * screen width maps to px 135, and mirrored to 405.
     */
    @Override
    public int hitIndex(float x, float y, boolean mirror) {
        // screen coordinates to mask pixel coordinates
        float px = (x / GameConfig.WIDTH) * mask.A();
        float py = (y / GameConfig.HEIGHT) * mask.y();

        if (px < 0 || px > mask.A() || py < 0 || py > mask.y()) {
            return -1;
        }

        try {
            if (mirror == true) {
                px = mask.A() - px;
            }

            int index = mask.b((int)px, (int)py);

            return index;
        }
        catch (Exception e) {

        }

        return -1;
    }

    /**
     * Returns the first item with this id, or null if there is none.
     */
    public TrackItemData findDrawingById(int id) {
        for (int i = 0; i < drawings.size(); i++) {
            if (drawings.get(i).getItemId() == id) {
                return drawings.get(i);
            }
        }

        return null;
    }


    /**
     * Same lookup as findDrawingById.
     */
    public TrackItemData getDrawingById(int id) {

        for (int i = 0; i < drawings.size(); i++) {
            if (drawings.get(i).getItemId() == id) {
                return drawings.get(i);
            }
        }

        return null;
    }

	/**
	 * Each border sprite is centred on its anchor by subtracting half its width and height, then
	 * turned by the anchor's radius value.
	 */
	public final void drawBorders() {
        for (int i = 0; i < borders.size(); i++) {
            border.b(
                borders.get(i).position.x - border.q() * 0.5f,
                borders.get(i).position.y - border.l() * 0.5f
                );

            border.c(borders.get(i).radius);

            border.a(this.game.getBatch());
        }
	}

    /**
     * Points outside the mask and pixel reads that throw both count as not touchable.
     */
    @Override
    public boolean onTouch(float x, float y, boolean mirror) {
        float px = (x / GameConfig.WIDTH) * mask.A();
        float py = (y / GameConfig.HEIGHT) * mask.y();

        if (px < 0 || px > mask.A() || py < 0 || py > mask.y()) {
            return false;
        }

        try {
            if (mirror == true) {
                px = mask.A() - px;
            }

            int index = mask.b((int)px, (int)py);

            // mask pixels of these colours are not touchable
            if (index == d.c.a.r.b_2.c(d.c.a.r.b_2.i) || index == d.c.a.r.b_2.c(d.c.a.r.b_2.g)) {
                return false;
            }
            else if (index == d.c.a.r.b_2.c(d.c.a.r.b_2.E)) {
                return false;
            }
            else if (index == d.c.a.r.b_2.c(d.c.a.r.b_2.s_2)) {
                return false;
            }

            return true;
        }
        catch (Exception e) {

        }

        return false;
    }

    /**
     * Selectable only when mirrored tracks are enabled in the profile.
     */
    @Override
    public boolean isSelectable() {
        if (this.game.getProfile().isEnabled(FeatureFlags.MIRRORED_TRACKS_ENABLED) == true) {
            return true;
        }

        return false;
    }

}
