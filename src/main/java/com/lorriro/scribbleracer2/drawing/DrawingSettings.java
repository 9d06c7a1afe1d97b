/*
 * Loads, edits and saves the data for one drawing of a level. That data is a meta file of
 * settings, a drawing config file and a camera-path file, each under levels/<levelId>/. The meta
 * file is read in the constructor, while the config and camera-path files are read lazily on first
 * access to their sections. A PNG mask image drives track-border generation: createBorders scans
 * its pixels, places borders on a grid of screen-sized cells and writes them into the config's
 * Grid section. initBorders reads that section back into the same grid, and saveConfig writes all
 * three files.
 */
package com.lorriro.scribbleracer2.drawing;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.PNGWriter;
import com.lorriro.scribbleracer2.file.DataFile;
import com.lorriro.scribbleracer2.file.DataFileSection;
import com.lorriro.scribbleracer2.file.DataItem;
import com.lorriro.scribbleracer2.game.track.TrackBorder;
import com.lorriro.scribbleracer2.utils.Point;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class DrawingSettings {
	/**
	 * Loaded lazily by getMask; initGradient and saveMask read this field directly, so getMask
	 * must have been called first.
	 */
	private Pixmap mask; 
	private float maskScale = 10.0f;
	private int borderGap = 100;
	/**
	 * Grid of border lists indexed [gridX][gridY], one cell per game-screen-sized area of the
	 * scaled mask; filled by initBorders or createBorders.
	 */
	private ArrayList<TrackBorder> borders[][];
	private Vector2 drawingSize = new Vector2(500, 500);
	private Vector2 startingPos = new Vector2(0,0);
	private DataFileSection settingsSection;
	/**
	 * Stays -1 when the meta settings have no playableCameraNodeCount item.
	 */
	private int playableCameraNodeCount = -1;
	private String name = "";
		
	private DataFile configFile = null;
	private DataFile metaFile = null;
	private DataFile pathFile = null;
	private PNGWriter pngWriter = null;
	private DataFileSection drawingSection  = null;
	private DataFileSection cameraPathSection = null;
	private int levelId;
	private int drawingId;
	private boolean devMode = false;
	
	public final static float PLACEHOLDER_SCALE = 0.7f;
	
	
	/**
	 * Only the meta file is read here; the config and camera-path files wait until
	 * getDrawingSection or getCameraPathSection is called.
	 */
	public DrawingSettings(int levelId, int drawingId) {
		this.levelId = levelId;
		this.drawingId = drawingId;
		loadMeta();
	}
	
	/**
	 * Example: level 3, drawing 2 gives levels/3/drawing2.conf.
	 */
	private String getConfigPath() { return "levels/"+levelId+"/drawing"+drawingId+".conf"; }
	private String getMetaPath() { return "levels/"+levelId+"/drawing"+drawingId+"Meta.conf"; }
	private String getCameraPathPath() { return "levels/"+levelId+"/drawing"+drawingId+"CameraPath.conf"; }
	
	private void loadMeta() {
		metaFile = null;
		try {
			metaFile = new DataFile(getMetaPath());
		} catch (Exception e) {
			FileHandle fhTemplate = Gdx.files.internal("drawingMetaTemplate.conf");
			fhTemplate.copyTo(Gdx.files.local(getMetaPath()));
			metaFile = new DataFile(getMetaPath());
		}
	    
    	//--- drawing settings ---
	    List<DataFileSection> drawingSections = metaFile.getSectionsByType("Drawing");
		// Only the Settings subsection of the first Drawing section is used; the five required
		// items must exist, or the chained getData call fails.
		if (drawingSections.size() > 0) {
			settingsSection = drawingSections.get(0).getSectionByType("Settings");
			maskScale = (float)settingsSection.getDataItemByName("maskScale").getData();
			borderGap = (int)settingsSection.getDataItemByName("borderGap").getData();
			drawingSize = (Vector2)settingsSection.getDataItemByName("drawingSize").getData();
			startingPos = (Vector2)settingsSection.getDataItemByName("startingPos").getData();
			name = (String)settingsSection.getDataItemByName("name").getData();
			
			// Optional items: when absent, the field defaults declared above are kept.
			if (settingsSection.getDataItemByName("playableCameraNodeCount") != null)
				playableCameraNodeCount = (int)settingsSection.getDataItemByName("playableCameraNodeCount").getData();
			
			if (settingsSection.getDataItemByName("devMode") != null)
				devMode = (boolean)settingsSection.getDataItemByName("devMode").getData();
			
		}
	}
	
	private void loadConfig() {
		configFile = null;
		try {
			configFile = new DataFile(getConfigPath());
		} catch (Exception e) {
			FileHandle fhTemplate = Gdx.files.internal("drawingTemplate.conf");
			fhTemplate.copyTo(Gdx.files.local(getConfigPath()));
			configFile = new DataFile(getConfigPath());
		}

    	//--- drawing section ---
	    List<DataFileSection> drawingSections = configFile.getSectionsByType("Drawing");
		if (drawingSections.size() > 0) {
			drawingSection = drawingSections.get(0);
		}
	}
	
	
	private void loadCameraPath() {
		pathFile = null;
		try {
			pathFile = new DataFile(getCameraPathPath());
		} catch (Exception e) {
			FileHandle fhTemplate = Gdx.files.internal("drawingCameraPathTemplate.conf");
			fhTemplate.copyTo(Gdx.files.local(getCameraPathPath()));
			pathFile = new DataFile(getCameraPathPath());
		}
	    
    	//--- drawing section ---
	    List<DataFileSection> drawingSections = pathFile.getSectionsByType("Drawing");
		if (drawingSections.size() > 0) {
			cameraPathSection = drawingSections.get(0);
		}
	}
	
	/**
	 * Loaded once from the internal mask path and cached until dispose releases it.
	 */
	public Pixmap getMask() {
		if (mask == null) {
			mask = new Pixmap(Gdx.files.internal(getMaskPath()));
		}
		return mask;
	}
	
	public float getMaskScale() {
		return maskScale;
	}
	
	public int getBorderGap() {
		return borderGap;
	}
	
	public Vector2 getDrawingSize() {
		return drawingSize;
	}
	
	public Vector2 getStartingPos() {
		return startingPos;
	}
	
	public void setStartingPos(float x, float y) {
		startingPos.set(x,y);
	}
	
	/**
	 * Clearing the cached sections and nulling them makes the next getDrawingSection or
	 * getCameraPathSection call load them from file again.
	 */
	public void dispose() {
		if (mask != null) {
			mask.dispose();
			mask = null;
		}
		if (drawingSection != null) {
			drawingSection.clear();
			drawingSection = null;
		}
		if (cameraPathSection != null) {
			cameraPathSection.clear();
			cameraPathSection = null;
		}
	}
	
	public void saveMask() {
		if (pngWriter == null) pngWriter = new PNGWriter();
		pngWriter.write(mask, getMaskPath(), false, false);
	}
	
	public String getMaskPath() { return "levels/"+levelId+"/drawingMask"+drawingId+".png"; }
	
	public DataFileSection getSettingsSection() { return settingsSection; }
	
	/**
	 * Rebuilds the border grid from the config's Grid section, giving the same grid size as
	 * createBorders. Example: a 200-pixel-wide mask at maskScale 10 with a GAME_WIDTH of 800 gives
	 * ceil(2.5) = 3 columns. Cells with no Borders section stay null.
	 */
	public void initBorders() {
		int[] gridDims = { 
				(int)Math.ceil((float)getMask().getWidth() * this.getMaskScale() / Configuration.GAME_WIDTH),
				(int)Math.ceil((float)getMask().getHeight() * this.getMaskScale() / Configuration.GAME_HEIGHT)
				};
		
		borders = (ArrayList<TrackBorder>[][]) Array.newInstance(ArrayList.class, gridDims);
		
		List<DataFileSection> gridSections = getDrawingSection().getSectionsByType("Grid");
		if (gridSections.size() > 0) {
			List<DataFileSection> cells = gridSections.get(0).getSectionsByType("Cell");
			int gridX, gridY;
			for (int i=0; i<cells.size(); i++) {
				gridX = (int)cells.get(i).getDataItemByName("gridX").getData();
				gridY = (int)cells.get(i).getDataItemByName("gridY").getData();
				List<DataFileSection> bordersSections = cells.get(i).getSectionsByType("Borders");
				if (bordersSections.size() > 0) {
					DataFileSection bordersSection = bordersSections.get(0);
					// The items are read in pairs, so the Borders section must hold an even number
					// of items, written as pos then rot by createBorders.
					borders[gridX][gridY] = new ArrayList<TrackBorder>();
					// data items alternate between position and rotation
					for (int j=0; j<bordersSection.getDataItems().size(); j+=2) {
						borders[gridX][gridY].add(
								new TrackBorder(
										(Vector2)bordersSection.getDataItems().get(j).getData(), 
										(float)bordersSection.getDataItems().get(j+1).getData()
								)
						);
					}
				}
				
			}
		}
	}
	
	/**
	 * Empties each list but keeps the array and its lists, so getBorders still works afterward and
	 * returns empty lists.
	 */
	public void disposeBorders() {
		for (int i=0; i<borders.length; i++) {
			for (int j=0; j<borders[i].length; j++) {
				if (borders[i][j] != null)
					borders[i][j].clear();
			}
		}
	}
	
	/**
	 * Returns null for out-of-range cells and for cells that initBorders left without a list. The
	 * y bound uses the first column because all columns share one length.
	 */
	public ArrayList<TrackBorder> getBorders(int gridX, int gridY) {
		if (gridX < 0 || gridX >= borders.length || gridY < 0 || gridY >= borders[0].length) {
			return null;
		} 
		
		return borders[gridX][gridY];
	}
	
	/**
	 * Generates borders from the mask colours. First, black pixels next to white or blue become
	 * green edge pixels. Then the green pixels are thinned so that one border is placed per gap
	 * window, and each border is stored in its own grid cell and in the nearby cells its sprite
	 * can reach. Finally, the borders are written to the config, or reloaded from it when no black
	 * pixel touched white.
	 */
	public void createBorders() {
		
		int gapInMask;
		Pixmap borderMask;
		boolean foundBorder;
		int maskColor;
		int neighbourColor;
		
		int[] gridDims = new int[2];
		
		// Works on an RGBA8888 copy so that the green marks and thinning never change the cached
		// mask.
		borderMask = new Pixmap(getMask().getWidth(), getMask().getHeight(), Pixmap.Format.RGBA8888);
		borderMask.drawPixmap(getMask(), 0, 0);
		
		gridDims[0] = (int)Math.ceil((float)borderMask.getWidth() * this.getMaskScale() / Configuration.GAME_WIDTH);
		gridDims[1] = (int)Math.ceil((float)borderMask.getHeight() * this.getMaskScale() / Configuration.GAME_HEIGHT);
		
		
		borders = (ArrayList<TrackBorder>[][]) Array.newInstance(ArrayList.class, gridDims);
		
		TextureAtlas atlas = new TextureAtlas("levels/"+levelId+"/main/packtrack.atlas");
		Sprite borderSprite = atlas.createSprite("border");
		ArrayList<Point> borderStoredInCells = new ArrayList<Point>();
		// The largest sprite side, in world units; it sets how far a border can reach into a
		// neighbouring cell.
		float maxBorderSpriteSize = Math.max(borderSprite.getWidth(), borderSprite.getHeight());
		atlas.dispose();
		
		Gdx.app.log("Debug", "maxBorderSpriteSize = "+maxBorderSpriteSize);
		
		//color border correctly
		//generate border from border color
		
		for (int i=0; i<borders.length; i++) {
			for (int j=0; j<borders[i].length; j++) {
				borders[i][j] = new ArrayList<TrackBorder>();
			}
		}

		foundBorder = false;
		gapInMask = (int)((float)this.getBorderGap() / this.getMaskScale());
		// borderGap is in world units; dividing by maskScale gives mask pixels. Example: borderGap
		// 100 and maskScale 10 give a gap of 10 and a half gap of 5.
		int halfMaskBorderGap = (int)((float)this.getBorderGap() / this.getMaskScale() * 0.5f);
		
		// The half-gap margin keeps both the 3x3 test here and the half-gap window of the second
		// pass inside the pixmap.
		for (int x=halfMaskBorderGap; x<borderMask.getWidth()-1-halfMaskBorderGap; x++) {
			for (int y=halfMaskBorderGap; y<borderMask.getHeight()-1-halfMaskBorderGap; y++) {
				maskColor = borderMask.getPixel(x,  y);
				
				// find black pixels
				if (maskColor == Color.rgba8888(Color.BLACK)) {
					
					// mark it green if any pixel of its 3x3 neighbourhood is white or blue
					neighbourLoop:
					for (int i=-1; i<=1; i++) 
						for (int j=-1; j<=1; j++) {
							neighbourColor = borderMask.getPixel(x+i,  y+j);
							if (neighbourColor == Color.rgba8888(Color.WHITE) ||
									neighbourColor == Color.rgba8888(Color.BLUE) ||
									neighbourColor == 33023 )// navy blue
							{
								// Only a white neighbour sets foundBorder; pixels marked green
								// because of blue alone do not make the generated grid get saved.
								if (neighbourColor == Color.rgba8888(Color.WHITE))
									foundBorder = true;
								borderMask.drawPixel(x, y, Color.rgba8888(Color.GREEN));
								break neighbourLoop;
							}
						}
				}
			}
		}

		
		Vector2 lastNeighbour = new Vector2();
		Vector2 current = new Vector2(1,0);
		
		
		// Each remaining green pixel becomes one border; the green pixels inside its window are
		// turned black, so they are skipped later in this scan.
		for (int x=halfMaskBorderGap; x<borderMask.getWidth()-1-halfMaskBorderGap; x++) {
			for (int y=halfMaskBorderGap; y<borderMask.getHeight()-1-halfMaskBorderGap; y++) {
				maskColor = borderMask.getPixel(x,  y);
				float rotation = 0.0f;
				lastNeighbour.set(0,0);
				
				if (maskColor == Color.rgba8888(Color.GREEN)) {
					
					for (int i=-halfMaskBorderGap; i<=halfMaskBorderGap; i++)
						for (int j=-halfMaskBorderGap; j<=halfMaskBorderGap; j++) {
							if (i == 0 && j == 0) {
								continue;
							}
						
							neighbourColor = borderMask.getPixel(x+i, y+j);
							if (neighbourColor == Color.rgba8888(Color.GREEN)) {
								borderMask.drawPixel(x+i,  y+j, Color.rgba8888(Color.BLACK));
								lastNeighbour.x = i;
								lastNeighbour.y = j;
							}
						}
					
					// The direction is taken from the last cleared neighbour in scan order. With
					// no neighbour, the rotation stays 0.
					if (lastNeighbour.x != 0 || lastNeighbour.y != 0) {
						rotation = -lastNeighbour.angle(current);
					}
						
					borderStoredInCells.clear();
					
					//add border:
					int gridX = (int)((float)x * this.getMaskScale() / Configuration.GAME_WIDTH);
					int gridY = (int)(((float)borderMask.getHeight() - (float)y) * this.getMaskScale() / Configuration.GAME_HEIGHT);
					
					//current border
					borders[gridX][gridY].add(
							new TrackBorder(
									new Vector2(
											((float)x + 0.5f) * this.getMaskScale() - gridX * Configuration.GAME_WIDTH, 
											Configuration.GAME_HEIGHT - 
												((float)getMask().getHeight() - ((float)y + 0.5f) - 
													(gridY * (Configuration.GAME_HEIGHT / this.getMaskScale()))) * this.getMaskScale()
											), 
									rotation)
							);
					borderStoredInCells.add(new Point(gridX, gridY));
					Gdx.app.log("Debug", "add border A: "+gridX+", "+gridY);
					
					//lower left cell
					gridX = (int)(((float)x * this.getMaskScale() - maxBorderSpriteSize) / Configuration.GAME_WIDTH);
					gridY = (int)((((float)borderMask.getHeight() - (float)y) * this.getMaskScale() - maxBorderSpriteSize) / Configuration.GAME_HEIGHT);
					// borderStoredInCells holds the cells already given this border, so a cell
					// that several corner offsets map to gets it only once.
					if (!borderStoredInCells.contains(new Point(gridX,gridY)))	{
						borders[gridX][gridY].add(
								new TrackBorder(
										new Vector2(
												((float)x + 0.5f) * this.getMaskScale() - gridX * Configuration.GAME_WIDTH, 
												Configuration.GAME_HEIGHT - 
													((float)getMask().getHeight() - ((float)y + 0.5f) - 
														(gridY * (Configuration.GAME_HEIGHT / this.getMaskScale()))) * this.getMaskScale()
												), 
										rotation)
								);
						borderStoredInCells.add(new Point(gridX, gridY));	
						Gdx.app.log("Debug", "add border B: "+gridX+", "+gridY);
					} else {
						Gdx.app.log("Debug", "border already in cell: ");
					}
					
					//upper left cell
					gridX = (int)(((float)x * this.getMaskScale() - maxBorderSpriteSize) / Configuration.GAME_WIDTH);
					gridY = Math.min(gridDims[1] - 1, (int)((((float)borderMask.getHeight() - (float)y) * this.getMaskScale() + maxBorderSpriteSize) / Configuration.GAME_HEIGHT));
					if (!borderStoredInCells.contains(new Point(gridX,gridY)))	{
						borders[gridX][gridY].add(
								new TrackBorder(
										new Vector2(
												((float)x + 0.5f) * this.getMaskScale() - gridX * Configuration.GAME_WIDTH, 
												Configuration.GAME_HEIGHT - 
													((float)getMask().getHeight() - ((float)y + 0.5f) - 
														(gridY * (Configuration.GAME_HEIGHT / this.getMaskScale()))) * this.getMaskScale()
												), 
										rotation)
								);
						borderStoredInCells.add(new Point(gridX, gridY));
					}
					
					//upper right cell
					gridX = Math.min(gridDims[0] - 1, (int)(((float)x * this.getMaskScale() + maxBorderSpriteSize) / Configuration.GAME_WIDTH));
					gridY = Math.min(gridDims[1] - 1, (int)((((float)borderMask.getHeight() - (float)y) * this.getMaskScale() + maxBorderSpriteSize) / Configuration.GAME_HEIGHT));
					if (!borderStoredInCells.contains(new Point(gridX,gridY)))	{
						borders[gridX][gridY].add(
								new TrackBorder(
										new Vector2(
												((float)x + 0.5f) * this.getMaskScale() - gridX * Configuration.GAME_WIDTH, 
												Configuration.GAME_HEIGHT - 
													((float)getMask().getHeight() - ((float)y + 0.5f) - 
														(gridY * (Configuration.GAME_HEIGHT / this.getMaskScale()))) * this.getMaskScale()
												), 
										rotation)
								);
						borderStoredInCells.add(new Point(gridX, gridY));	
					}
					
					//lower right cell
					gridX = Math.min(gridDims[0] - 1, (int)(((float)x * this.getMaskScale() + maxBorderSpriteSize) / Configuration.GAME_WIDTH));
					gridY = (int)((((float)borderMask.getHeight() - (float)y) * this.getMaskScale() - maxBorderSpriteSize) / Configuration.GAME_HEIGHT);
					if (!borderStoredInCells.contains(new Point(gridX,gridY)))	{
						borders[gridX][gridY].add(
								new TrackBorder(
										new Vector2(
												((float)x + 0.5f) * this.getMaskScale() - gridX * Configuration.GAME_WIDTH, 
												Configuration.GAME_HEIGHT - 
													((float)getMask().getHeight() - ((float)y + 0.5f) - 
														(gridY * (Configuration.GAME_HEIGHT / this.getMaskScale()))) * this.getMaskScale()
												), 
										rotation)
								);
						borderStoredInCells.add(new Point(gridX, gridY));	
					}
					
				}
			}
		}
		
		// With no white-adjacent edge, the generated grid is replaced by the one stored in the
		// config, and nothing is written.
		if (!foundBorder) {
			initBorders();
		} else {
			List<DataFileSection> gridSections = getDrawingSection().getSectionsByType("Grid");
			DataFileSection gridSection;
			if (gridSections.size() > 0) {
				gridSection = gridSections.get(0);
				// Old cells are removed first so that the section holds only this run's borders.
				gridSection.getSections().clear();
			} else {
				// create grid section
				gridSection = new DataFileSection("Grid", "");
				getDrawingSection().getSections().add(gridSection);
			}
			
			// save borders to section
			for (int i=0; i<borders.length; i++) {
				for (int j=0; j<borders[i].length; j++) {
					
					if (borders[i][j].size() > 0) {
						DataFileSection cell = new DataFileSection("Cell", "");
						gridSection.getSections().add(cell);
						
						// These names and the pos/rot pairing below match what initBorders reads
						// back.
						cell.getDataItems().add(new DataItem("gridX", i, Integer.TYPE));
						cell.getDataItems().add(new DataItem("gridY", j, Integer.TYPE));
						
						DataFileSection bordersSection = new DataFileSection("Borders", "");
						cell.getSections().add(bordersSection);
						
						for (int k=0; k<borders[i][j].size(); k++) {
							bordersSection.getDataItems().add(new DataItem("pos", borders[i][j].get(k).position, Vector2.class));
							bordersSection.getDataItems().add(new DataItem("rot", borders[i][j].get(k).rotation, Float.TYPE));
						}
					}
				}
			}
		}
		
		borderMask.dispose();
	}
	
	/**
	 * Fills white areas with a grey ramp that grows outward from black, one pixel ring per pass. A
	 * white pixel takes the current grey when any neighbour holds the previous grey, starting from
	 * black. Pixels painted during a pass do not spread within that same pass.
	 */
	public void initGradient() {

		float greyStep = 1.0f/255.0f;
		// The half-step offset lands inside the intended byte level. Example: (1/255 + 1/510) *
		// 255 = 1.5, which truncates to grey level 1.
		float greyValue = greyStep + 1.0f / 510.0f;
		
		int lastColor = Color.rgba8888(0, 0, 0, 1);
		int currentColor = Color.rgba8888(greyValue, greyValue, greyValue, 1);
		
		boolean foundPixel = true;
		// Stops when a pass paints nothing or when the grey reaches 1.0 (white).
		while (greyValue < 1.0f && foundPixel) {
			
			foundPixel = false;
			for (int x=0; x<mask.getWidth(); x++) {
				for (int y=0; y<mask.getHeight(); y++) {
					int maskColor = mask.getPixel(x,  y);
					if (maskColor == Color.rgba8888(Color.WHITE)){
						
						for (int nX=Math.max(0, x-1); nX<=Math.min(mask.getWidth()-1, x+1); nX++)
							for (int nY=Math.max(0, y-1); nY<=Math.min(mask.getHeight()-1, y+1); nY++) {
								int neighbourColor = mask.getPixel(nX, nY);
								if (neighbourColor == lastColor) {
									mask.drawPixel(x, y, currentColor);
									foundPixel = true;
								}
							}
					}
				}
			}
			
			greyValue += greyStep;
			lastColor = currentColor;
			currentColor = Color.rgba8888(greyValue, greyValue, greyValue, 1);
		}
	}
	
	/**
	 * Turns every non-black grey back to white, undoing initGradient; white itself is rewritten
	 * unchanged, and black, non-grey colours and a null mask are left alone.
	 */
	public void removeGradient() {
		
		if (mask != null) {
			for (int x=0; x<mask.getWidth(); x++) {
				for (int y=0; y<mask.getHeight(); y++) {
					int maskColor = mask.getPixel(x,  y);
					
					Color color = new Color();
					Color.rgba8888ToColor(color, maskColor);
					if (color.r == color.g && color.r == color.b && color.r !=0) {
						mask.drawPixel(x,  y, Color.rgba8888(Color.WHITE));
					}
				}
			}
		}
	}
	
	public void saveConfig() {
		
		// All textColor items are removed; the backward loop keeps removals from shifting the
		// indices still to visit.
		for (int  i=settingsSection.getDataItems().size()-1; i>=0; i--) {
			if (settingsSection.getDataItems().get(i).getName().equals("textColor")) {
				settingsSection.getDataItems().remove(i);
			}
		}
		
		// configFile and pathFile are set only after getDrawingSection and getCameraPathSection
		// have loaded them, so both calls must come before this method.
		configFile.save(false);
		metaFile.save(false);
		pathFile.save(false);
	}

	/**
	 * Also null when the config file has no Drawing section.
	 */
	public DataFileSection getDrawingSection() {
		if (drawingSection == null) {
			loadConfig();
		}
		return drawingSection;
	}

	public DataFileSection getCameraPathSection() {
		if (cameraPathSection == null) {
			loadCameraPath();
		}
		return cameraPathSection;
	}

	public boolean isDevMode() {
		return devMode;
	}
	
	public int getPlayableCameraNodeCount() {
		return playableCameraNodeCount;
	}
	
	public String getName() {
		return name;
	}
}
