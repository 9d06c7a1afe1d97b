/*
 * Represents one numbered segment of a level's main track, where a mask image decides which
 * positions count as track and a pre-rendered frame buffer holds the background, placed drawings
 * and border sprites. Construction loads the sprites and mask, finds or creates this segment's
 * "Segment" section in the level data file, then reads drawing placements and border positions
 * from it. prepareBackground composes the frame buffer that drawBackground draws, so it has to run
 * again before changes to drawings or borders show. createBorders and initGradient derive borders
 * or a grey gradient from the mask and persist the result, and saveDrawingPositions writes drawing
 * placements back to the data file.
 */
package com.lorriro.scribbleracer2.game.track.maintrack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Vector2;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.PNGWriter;
import com.lorriro.scribbleracer2.drawing.Drawing;
import com.lorriro.scribbleracer2.file.DataFileSection;
import com.lorriro.scribbleracer2.file.DataItem;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.track.AbstractTrackSegment;
import com.lorriro.scribbleracer2.game.track.TrackBorder;
import com.lorriro.scribbleracer2.game.track.TrackCanvas;

import java.util.ArrayList;
import java.util.List;

public class MainTrackSegment extends AbstractTrackSegment {
	private int segmentId;
	/**
	 * Loaded from levels/<levelId>/main/mask_<segmentId>.png; its pixel colours drive the on-track
	 * tests and the border scan, and initGradient rewrites it in place.
	 */
	private Pixmap mask;
	private Sprite background;
	private Sprite border;
	private Sprite placeholder;
	private ArrayList<TrackBorder> borders;
	private ArrayList<DrawingOnSegmentSettings> drawingsOnSegmentSettings;
	/**
	 * Snapshot of the composed background, replaced on each prepareBackground and released in
	 * dispose.
	 */
	private FrameBuffer frameBuffer;
	/**
	 * Spacing in game units between generated borders; createBorders divides it by the mask scale
	 * to get a radius in mask pixels.
	 */
	private int borderGap = 50;
	private PNGWriter pngWriter = null;
	/**
	 * This segment's section in the level data file; every load and save method here reads from or
	 * writes into it.
	 */
	private DataFileSection segmentDataFileSection = null;
	
	public MainTrackSegment(Game game, Level level, int segmentId) {
		super(game, level);
		this.segmentId = segmentId;
		init();
	}
	
	private void init() {
		//get background
		background = level.getTextureAtlas().createSprite("trackBg");
		background.setOrigin(0, 0);
		// Scales from the origin so the sprite covers GAME_WIDTH + OVERLAP by GAME_HEIGHT +
		// OVERLAP, the size of the frame buffer it is drawn into.
		background.setScale((Configuration.GAME_WIDTH + TrackCanvas.OVERLAP) / background.getWidth(), (Configuration.GAME_HEIGHT + TrackCanvas.OVERLAP) / background.getHeight());
		
		//get mask
		mask = new Pixmap(Gdx.files.internal(getMaskPath()));
		
		//get border
		border = level.getTextureAtlas().createSprite("border");
		border.setOriginCenter();
		
		//get placeholder
		placeholder = level.getTextureAtlas().createSprite("placeholder");
		placeholder.setOrigin(0, 0);
		
		//get sections
		List<DataFileSection> segments = level.getLevelDataFileSection().getSectionsByType("Segments").get(0).getSectionsByType("Segment");
		for(int i = 0; i < segments.size(); i++) {
			if (((Integer)segments.get(i).getDataItemByName("id").getData()).intValue() == this.segmentId) {
				this.segmentDataFileSection = segments.get(i);				
			}
		}
		// A segment with no stored section gets a new one holding only its id, saved at once so
		// the next load finds it.
		if (this.segmentDataFileSection == null) {
			this.segmentDataFileSection = new DataFileSection("Segment", "");
			level.getLevelDataFileSection().getSectionsByType("Segments").get(0).getSections().add(this.segmentDataFileSection);
			this.segmentDataFileSection.getDataItems().add(new DataItem("id", Integer.valueOf(this.segmentId), int.class));
			level.saveDataFile();
		}
		
		initDrawings();
		initBorders();
		
		// While a new drawing is being placed the frame buffer stays null, and drawBackground
		// draws nothing until prepareBackground is called.
		if (!level.isPlacingNewDrawing()) {
			prepareBackground();
		}
	}
	
	private String getMaskPath() {
		return "levels/" + level.getLevelId() + "/main/mask_" + this.segmentId + ".png";
	}
	
	private String getBorderMaskPath() {
		return "levels/" + level.getLevelId() + "/main/border" + level.getLevelId() + "_" + this.segmentId + ".png";
	}
	
	/**
	 * Without a Drawings section the list stays empty; otherwise each Drawing entry becomes one
	 * settings object.
	 */
	private void initDrawings() {
		drawingsOnSegmentSettings = new ArrayList<DrawingOnSegmentSettings>();
		List<DataFileSection> drawingsSection = segmentDataFileSection.getSectionsByType("Drawings");
		if (drawingsSection.size() > 0) {
			List<DataFileSection> drawingSections = drawingsSection.get(0).getSectionsByType("Drawing");
			for (int i = 0; i < drawingSections.size(); i++) {
				drawingsOnSegmentSettings.add(new DrawingOnSegmentSettings(drawingSections.get(i)));
			}
		}
	}
	
	/**
	 * Each stored Border entry needs a Vector2 position and a Float rotation; without a Borders
	 * section the list is empty.
	 */
	private void initBorders() {
		borders = new ArrayList<TrackBorder>();
		List<DataFileSection> bordersSection = segmentDataFileSection.getSectionsByType("Borders");
		if (bordersSection.size() > 0) {
			List<DataFileSection> borderSections = bordersSection.get(0).getSectionsByType("Border");
			for (int i = 0; i < borderSections.size(); i++) {
				borders.add(new TrackBorder((Vector2)borderSections
						.get(i).getDataItemByName("position").getData(), 
						(Float)borderSections
						.get(i).getDataItemByName("rotation").getData()));
			}
		}
	}
	
	/**
	 * Works on a copy of the mask in two passes, leaving the mask unchanged: first black pixels
	 * touching track are marked green as edge pixels, then the edge pixels are walked, keeping
	 * about one border per borderGap, each turned along the edge.
	 */
	public void createBorders() {
		Pixmap borderMask = null;
		float maskScale = 1;
		int maskBorderGap = 1;
		// Provisional values; all three are recomputed once the copy's height is known.
		int halfMaskBorderGap = (int)(((float)borderGap / maskScale) * 0.5f);
		
		borders = new ArrayList<TrackBorder>();
		
		// create a border mask by scanning the entire mask
		borderMask = new Pixmap(mask.getWidth(), mask.getHeight(), Pixmap.Format.RGBA8888);
		borderMask.drawPixmap(mask, 0, 0);
		// Game units per mask pixel. E.g. GAME_HEIGHT 1920 and a mask 480 high give maskScale 4,
		// maskBorderGap 50 / 4 = 12.5 truncated to 12, and halfMaskBorderGap 6.
		maskScale = Configuration.GAME_HEIGHT / borderMask.getHeight();
		maskBorderGap = (int)((float)borderGap / maskScale);
		halfMaskBorderGap = (int)(((float)borderGap / maskScale) * 0.5f);
		
		// mark black pixels next to track pixels as edge pixels (green)
		for (int x = 1; x < borderMask.getWidth() - 2; x++) {
			for (int y = halfMaskBorderGap; y < borderMask.getHeight() - 2; y++) {
				int maskColor = borderMask.getPixel(x, y);
				if (maskColor == Color.rgba8888(Color.BLACK)) {
					upper:
					for (int i = -1; i <= 1; i++) {
						for (int j = -1; j <= 1; j++) {
							int neighbourColor = borderMask.getPixel(x + i, y + j);
							// A black pixel with any white, blue or 33023-valued neighbour in its
							// 3x3 block turns green. Green itself is not in this test, so marking
							// in place does not spread edges further.
							if (neighbourColor == Color.rgba8888(Color.WHITE) || neighbourColor == Color.rgba8888(Color.BLUE) ||neighbourColor == 33023) {
								borderMask.drawPixel(x, y, Color.rgba8888(Color.GREEN));
								break upper;
							}
						}
					}
				}
			}					
		}
		
		// search for edge pixels ////////////////////////////////
		Vector2 lastNeighbour = new Vector2();
		// Reference direction (1, 0) for each border's rotation.
		Vector2 current = new Vector2(1, 0);
		for (int x = 0; x < borderMask.getWidth() - 1; x++) {
			for (int y = halfMaskBorderGap; y < borderMask.getHeight() - 1; y++) {
				int maskColor = borderMask.getPixel(x, y);
				float rotation = 0f;
				lastNeighbour.set(0, 0);
				// Each green pixel reached here becomes one border and blackens every other green
				// pixel within maskBorderGap in x and y, so those are never visited as new
				// borders.
				if (maskColor == Color.rgba8888(Color.GREEN)) {
					// consume nearby edge pixels and remember the last one found for the direction
					for (int i = -maskBorderGap; i <= maskBorderGap; i++) {
						for (int j = -maskBorderGap; j <= maskBorderGap; j++) {
							if (i == 0 && j == 0) {}
							else {
								int neighbourColor = borderMask.getPixel(x + i, y + j);
								if (neighbourColor == Color.rgba8888(Color.GREEN)) {
									borderMask.drawPixel(x + i, y + j, Color.rgba8888(Color.BLACK));
									// Scan order is i then j, so the offset kept is the last green
									// pixel found in that order; it serves as the edge direction.
									lastNeighbour.x = i;
									lastNeighbour.y = j;
								}
							}
						}
					}
					
					// calculate rotation
					if (lastNeighbour.x != 0 || lastNeighbour.y != 0) {
						// Vector2.angle(reference) gives the signed angle in degrees between the
						// offset and (1, 0); an edge pixel with no green neighbour keeps rotation
						// 0.
						rotation = lastNeighbour.angle(current);
					}
					
					// Pixel centre scaled to game units, with y flipped because pixmap rows count
					// downward. E.g. x 10, y 20, maskScale 4 give (42, GAME_HEIGHT - 82).
					borders.add(new TrackBorder(
							new Vector2(
								(x + 0.5f) * maskScale, 
								Configuration.GAME_HEIGHT - (y + 0.5f) * maskScale
							), rotation));
				}
			}
		}
		
		// store the borders in the data file
		if (borders.size() > 0) {
			List<DataFileSection> bordersSections = segmentDataFileSection.getSectionsByType("Borders");
			DataFileSection bordersSection = null;
			if (bordersSections.size() > 0) {
				bordersSection = bordersSections.get(0);
				bordersSection.getSections().clear();
			} else {
				bordersSection = new DataFileSection("Borders", "");
				segmentDataFileSection.getSections().add(bordersSection);
			}
			for (int i = 0; i < this.borders.size(); i++) {
				DataFileSection border = new DataFileSection("Border", "");
				border.getDataItems().add(new DataItem("position", this.borders.get(i).position, Vector2.class));
				border.getDataItems().add(new DataItem("rotation", this.borders.get(i).rotation, float.class));
				
				bordersSection.getSections().add(border);
			}
			level.saveDataFile();
			
		} else {
			initBorders();
		}
		
		Gdx.app.log("Debug", "dispose pixmap: " + borderMask);
		borderMask.dispose();
	}
	
	/**
	 * Each round turns white pixels next to a pixel of the previous round's colour into the next
	 * grey, so the gradient advances one ring per round from the black area; the finished mask
	 * overwrites its PNG.
	 */
	public void initGradient() {
		// spread a grey gradient from the black area into the white track area, step by step
		float greyStep = 1f / 255f;
		// Starting half a step above 1/255 keeps each level on the intended byte after rgba8888
		// truncates value * 255: 1.5 gives 1, 2.5 gives 2, and so on.
		float greyValue = greyStep + greyStep / 2f;
		int lastColor = Color.rgba8888(0, 0, 0, 1);
		int currentColor = Color.rgba8888(greyValue, greyValue, greyValue, 1);
		boolean foundPixel = true;
		// Stops when a round changes nothing or the grey reaches white.
		while (greyValue < 1f && foundPixel) {
			foundPixel = false;
			for (int x = 0; x < mask.getWidth(); x++) {
				for (int y = 0; y < mask.getHeight(); y++) {
					int maskColor = mask.getPixel(x, y);
					if (maskColor == Color.rgba8888(Color.WHITE)) {
						for (int i = Math.max(0, x - 1); i <= Math.min(mask.getWidth() - 1, x + 1); i++) {
							for (int j = Math.max(0, y - 1); j <= Math.min(mask.getHeight() - 1, y + 1); j++) {
								int neighbourColor = mask.getPixel(i, j);
								// Pixels changed this round hold currentColor, not lastColor, so
								// they cannot spread the gradient again until the next round.
								if (neighbourColor == lastColor) {
									mask.drawPixel(x, y, currentColor);
									foundPixel = true;
								}
							}
						}
					}
				}
			}
			greyValue += greyStep;
			lastColor = currentColor;
			currentColor = Color.rgba8888(greyValue, greyValue, greyValue, 1);
		}
		
		if (pngWriter == null) {
			pngWriter = new PNGWriter();
		}
		// Writes to the same path the mask was loaded from.
		pngWriter.write(mask, getMaskPath(), false, true);
	}
	
	public void prepareBackground() {
		prepareBackground(-1);
	}
	
	/**
	 * skipDrawing -2 leaves out all drawings while borders are still drawn; any other value,
	 * including the -1 from the overload, leaves out only the drawing with that id.
	 */
	public void prepareBackground(int skipDrawing) {
		// Disposing the previous buffer first keeps repeated calls from piling up GPU buffers.
		if (frameBuffer != null) {
			frameBuffer.dispose();
		}
		frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, 
				(int)Configuration.GAME_WIDTH + TrackCanvas.OVERLAP, 
				(int)Configuration.GAME_HEIGHT + TrackCanvas.OVERLAP, false);
		// The camera spans GAME_WIDTH by GAME_HEIGHT with its bottom-left at the origin, so game
		// coordinates land at matching spots in the buffer.
		OrthographicCamera fboCamera = new OrthographicCamera(Configuration.GAME_WIDTH, Configuration.GAME_HEIGHT);
		fboCamera.position.set(Configuration.GAME_WIDTH * 0.5f, Configuration.GAME_HEIGHT * 0.5f, 0);
		fboCamera.update();
		GL20 gl = Gdx.graphics.getGL20();
		gl.glViewport(0, 0, (int)Configuration.GAME_WIDTH + TrackCanvas.OVERLAP, (int)Configuration.GAME_HEIGHT + TrackCanvas.OVERLAP);
		
		frameBuffer.begin();
		game.getSpriteBatch().setProjectionMatrix(fboCamera.combined);
		game.getSpriteBatch().begin();
		
		background.setPosition(0, 0);
		background.draw(game.getSpriteBatch());
		
		// debugMask shows the raw mask stretched to 1080 by 1920 instead of drawings and borders;
		// the batch is flushed before the temporary texture is disposed because it draws only on
		// flush.
		if (debugMask) {
			Texture maskTexture = new Texture(mask);
			game.getSpriteBatch().draw(maskTexture, 
					0, 0, 1080, 1920,
					0, 0, mask.getWidth(), mask.getHeight(), false, false);
			game.getSpriteBatch().flush();
			maskTexture.dispose();
		} else {
			if (skipDrawing != -2) {
				drawDrawings(skipDrawing);
			}
			drawBorders();
		}
		
		game.getSpriteBatch().end();
		frameBuffer.end();
	}
	
	private void drawBorders() {
		for (int i = 0; i < borders.size(); i++) {
			// Centres the sprite on the stored position; init set its origin to the centre, so
			// rotation turns about that same point.
			border.setPosition(borders.get(i).position.x - border.getWidth() * 0.5f, borders.get(i).position.y - border.getHeight() * 0.5f);
			border.setRotation(borders.get(i).rotation);
			border.draw(game.getSpriteBatch());
		}
	}
	
	/**
	 * Stored positions count y downward from the top, hence GAME_HEIGHT - y below; drawings whose
	 * outline is not ready get a placeholder instead.
	 */
	private void drawDrawings(int skipDrawing) {
		for (int i = 0; i < drawingsOnSegmentSettings.size(); i++) {
			Drawing drawing = game.getDrawingsManager().getDrawing(level.getLevelId(), drawingsOnSegmentSettings.get(i).getDrawingId());
			if (drawing.getDrawingId() != skipDrawing) {
				if (drawing.getState().isOutlineReady()) {
				// The batch and frame buffer are ended before getCombinedDrawable and begun again
				// in prepareBackground's order, so neither is active during that call.
				game.getSpriteBatch().end();
				frameBuffer.end();
				Texture texture = drawing.getDrawingCombined().getCombinedDrawable(false).getRegion().getTexture();
				frameBuffer.begin();
				game.getSpriteBatch().begin();
				// Origin 0,0 rotates the drawing about its bottom-left corner; the size is the
				// drawing size times scaleOnTrack and the whole texture is sampled.
				game.getSpriteBatch().draw(texture, 
						drawingsOnSegmentSettings.get(i).getPosition().x, 
						Configuration.GAME_HEIGHT - drawingsOnSegmentSettings.get(i).getPosition().y, 
						
						
						0,
						0,
						drawing.getSettings().getDrawingSize().x * drawingsOnSegmentSettings.get(i).getScaleOnTrack(),
						drawing.getSettings().getDrawingSize().y * drawingsOnSegmentSettings.get(i).getScaleOnTrack(),
						
						
						1, 
						1, 
						drawingsOnSegmentSettings.get(i).getRotationOnTrack(),
						0, 
						0, 
						texture.getWidth(), 
						texture.getHeight(), 
						false, 
						false);
				// Flushing first makes the batch use the texture before the drawing and its
				// combined image are disposed.
				game.getSpriteBatch().flush();
					drawing.dispose();
					drawing.getDrawingCombined().dispose();
				} else {
					// 70% of the on-track size, centred in the drawing's area. E.g. a 200-unit
					// side at scale 1 gives a 140-unit placeholder shifted by 30, and an origin of
					// -30 puts the pivot back on the area's corner, so it rotates like the real
					// drawing.
					placeholder.setSize(
							drawing.getSettings().getDrawingSize().x * drawingsOnSegmentSettings.get(i).getScaleOnTrack() * 0.7f, 
							drawing.getSettings().getDrawingSize().y * drawingsOnSegmentSettings.get(i).getScaleOnTrack() * 0.7f
							);
					placeholder.setOrigin(
							-(drawing.getSettings().getDrawingSize().x * drawingsOnSegmentSettings.get(i).getScaleOnTrack() - placeholder.getWidth()) * 0.5f, 
							-(drawing.getSettings().getDrawingSize().y * drawingsOnSegmentSettings.get(i).getScaleOnTrack() - placeholder.getHeight()) * 0.5f
							);
					placeholder.setPosition(
							drawingsOnSegmentSettings.get(i).getPosition().x + (drawing.getSettings().getDrawingSize().x * drawingsOnSegmentSettings.get(i).getScaleOnTrack() - placeholder.getWidth()) * 0.5f, 
							Configuration.GAME_HEIGHT - drawingsOnSegmentSettings.get(i).getPosition().y + (drawing.getSettings().getDrawingSize().y * drawingsOnSegmentSettings.get(i).getScaleOnTrack() - placeholder.getHeight()) * 0.5f
							);
					placeholder.setRotation(drawingsOnSegmentSettings.get(i).getRotationOnTrack());
					placeholder.draw(game.getSpriteBatch());
				}
			}
		}
	}
	
	@Override
	public void drawBackground(TrackCanvas canvas) {
		if (frameBuffer != null) {
			game.getSpriteBatch().draw(frameBuffer.getColorBufferTexture(), 0, 0);
		}
	}
	
	@Override
	public int getMaskColorAtPosition(float x, float y) {
		// Game coordinates are scaled proportionally onto mask pixels.
		float mask_x = (x / Configuration.GAME_WIDTH) * mask.getWidth();
		float mask_y = (y / Configuration.GAME_HEIGHT) * mask.getHeight();
		
		// -1 is returned for coordinates outside the mask or when reading the pixel throws.
		if (mask_x < 0 || mask_x > mask.getWidth() || mask_y < 0 || mask_y > mask.getHeight()) {
			return -1;
		} else {
			try {
				return mask.getPixel((int)(mask_x), (int)(mask_y));
			} catch (Exception e) {
				return -1;
			}
		}
	}
	
	@Override
	public boolean isPositionOnTrack(float x, float y) {
		float mask_x = (x / Configuration.GAME_WIDTH) * mask.getWidth();
		float mask_y = (y / Configuration.GAME_HEIGHT) * mask.getHeight();
		
		if (mask_x < 0 || mask_x > mask.getWidth() || mask_y < 0 || mask_y > mask.getHeight()) {
			return false;
		} else {
			try {
				// Black, gray, red and green count as off track; every other colour counts as on
				// track.
				int maskColor = mask.getPixel((int)(mask_x), (int)(mask_y));
				return (
						maskColor != Color.rgba8888(Color.BLACK)
						&& maskColor != Color.rgba8888(Color.GRAY)					
						&& maskColor != Color.rgba8888(Color.RED)
						&& maskColor != Color.rgba8888(Color.GREEN)
						);
			} catch (Exception e) {
				return false;
			}
		}
	}

	@Override
	public float getMaskScaleX() {
		// Mask pixels per game unit, e.g. a 270-pixel-wide mask over GAME_WIDTH 1080 gives 0.25.
		return mask.getWidth() / Configuration.GAME_WIDTH;
	}
	
	@Override
	public float getMaskScaleY() {
		return mask.getHeight() / Configuration.GAME_HEIGHT;
	}
	
	/**
	 * Linear search returning the first entry with this id, or null if the segment holds no such
	 * drawing.
	 */
	public DrawingOnSegmentSettings containsDrawing(int drawingId) {
		for (int i = 0; i < this.drawingsOnSegmentSettings.size(); i++) {
			if (drawingsOnSegmentSettings.get(i).getDrawingId() == drawingId) {
				return drawingsOnSegmentSettings.get(i);
			}
		}
		return null;
	}
	
	/**
	 * Nulling both fields makes a second call do nothing.
	 */
	public void dispose() {
		if (mask != null) {
			mask.dispose();
			mask = null;
		}
		if (frameBuffer != null) {
			frameBuffer.dispose();
			frameBuffer = null;
		}
	}

	/**
	 * Returns the live list, so changes made through it are what saveDrawingPositions writes.
	 */
	public ArrayList<DrawingOnSegmentSettings> getDrawingsPositions() {
		return drawingsOnSegmentSettings;
	}
	
	/**
	 * Same lookup as containsDrawing.
	 */
	public DrawingOnSegmentSettings getDrawingPosition(int drawingId) {
		for (int i = 0; i < this.drawingsOnSegmentSettings.size(); i++) {
			if (drawingsOnSegmentSettings.get(i).getDrawingId() == drawingId) {
				return drawingsOnSegmentSettings.get(i);
			}
		}
		return null;
	}
	
	/**
	 * Replaces every stored Drawing entry of this segment with the current list, creating the
	 * Drawings section if needed, then saves the whole level data file.
	 */
	public void saveDrawingPositions() {
		List<DataFileSection> drawingsSections = segmentDataFileSection.getSectionsByType("Drawings");
		
		DataFileSection drawingsSection = null;
		if (drawingsSections.size() > 0) {
			drawingsSection = drawingsSections.get(0);
			drawingsSection.getSections().clear();
		} else {
			drawingsSection = new DataFileSection("Drawings", "");
			segmentDataFileSection.getSections().add(drawingsSection);
		}
		for (int i = 0; i < this.drawingsOnSegmentSettings.size(); i++) {
			DataFileSection drawing = new DataFileSection("Drawing", "");
			drawing.getDataItems().add(new DataItem("id", Integer.valueOf(drawingsOnSegmentSettings.get(i).getDrawingId()), int.class));
			drawing.getDataItems().add(new DataItem("scaleOnTrack", drawingsOnSegmentSettings.get(i).getScaleOnTrack(), float.class));
			drawing.getDataItems().add(new DataItem("rotationOnTrack", drawingsOnSegmentSettings.get(i).getRotationOnTrack(), float.class));
			drawing.getDataItems().add(new DataItem("position", drawingsOnSegmentSettings.get(i).getPosition(), Vector2.class));
			
			drawingsSection.getSections().add(drawing);
		}
		level.saveDataFile();
	}
}
