/*
 * Holds one drawing of a level: its settings, a grid of anchors, a mask image and the drawing and
 * camera-path data files, all found under levels/<level>/ by level and index. The constructor
 * reads only the meta file. The drawing and camera-path sections and the mask load on first
 * request, and dispose drops them so the next request loads them again. Each loader opens its data
 * file and, if that throws, copies a bundled template to the same name and opens it again.
 * loadGrid reads the drawing's Grid section into grid, which clearCells and getCell then use.
 */
package app.level;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Vector2;

import app.GameConfig;
import app.data.DataFile;
import app.data.DataSection;
import app.game.physics.Anchor;
import d.c.a.Gdx;
import d.c.a.q.FileHandle;

import java.util.ArrayList;
import java.util.List;

public class Drawing2 {
  public int level;
  public int index;

  public Vector2 drawingSize = new Vector2(500, 500);
  public Vector2 startPos = new Vector2(0, 0);
  public DataSection settings;
  public float maskScale = 10.0f;
  public Pixmap mask;

  /**
   * Indexed [x][y]. It is null until loadGrid runs, and a cell stays null when its data has no
   * Borders section.
   */
  public ArrayList<Anchor> grid [][];

  /**
   * Stays -1 when the meta settings have no playableCameraNodeCount.
   */
  public int cameraNodeCount = -1;

  public String name = "";
  public DataFile drawingFile = null;
  public DataFile metaFile = null;
  public DataFile cameraPathFile = null;
  public DataSection drawingNode = null;
  public DataSection cameraPathNode = null;
  public boolean devMode = false;

  public Drawing2(int level, int index) {
    this.level = level;
    this.index = index;


    loadMeta();
  }
  public void setStartPos(float x, float y) {
    startPos.c(x,y);
  }
  /**
   * Needs loadGrid to have run first, since grid starts null. It empties the cell lists but keeps
   * the array and its size.
   */
  public void clearCells() {
    for (int x = 0; x < grid.length; x++) {
      for (int y = 0; y < grid[x].length; y++) {
        if (grid[x][y] != null)
          grid[x][y].clear();
      }
    }

  }
  public final String getCameraPathFileName() {
    // For level 2 and index 3 this gives levels/2/drawing3CameraPath.conf; the other file names
    // follow the same pattern.
    return "levels/"+level+"/drawing"+index+"CameraPath.conf";
  }
  public DataSection getCameraPath() {
    if (cameraPathNode == null)
      loadCameraPath();

    return cameraPathNode;
  }
  public final String getDrawingFileName() {
    return "levels/"+level+"/drawing"+index+".conf";
  }
  public DataSection getDrawing() {
    if (drawingNode == null)
      loadDrawing();

    return drawingNode;
  }

  public Vector2 getDrawingSize() {
    return drawingSize;
  }

  public Pixmap getMask() {
    if (mask == null) {
      mask = new Pixmap(Gdx.files.b(getMaskFileName()));
    }
    return mask;
  }

  public String getMaskFileName() {
    return "levels/"+level+"/drawingMask"+index+".png";
  }

  public float getMaskScale() {

    return maskScale;
  }

  public final String getMetaFileName() {
    return "levels/"+level+"/drawing"+index+"Meta.conf";
  }

  public String getName() {
    return name;
  }


  public int getPlayableCameraNodeCount() {
    return cameraNodeCount;
  }

  public DataSection getSettings() {
    return settings;
  }

  public Vector2 getStartPos() {
    return startPos;
  }
  public void loadGrid(){
      int gridSize[] = new int[2];
      // Each count rounds up the product of a mask measure and maskScale divided by the cell size,
      // so a partial cell at the edge still gets a slot. For example, 505 / 50 gives 11.
      gridSize[0] = (int) Math.ceil(getMask().A() * getMaskScale() / GameConfig.gridCellSize);
      gridSize[1] = (int) Math.ceil(getMask().y() * getMaskScale() / GameConfig.gridCellSize);

      grid = new ArrayList[gridSize[0]][gridSize[1]];

      List<DataSection> containerNode = getDrawing().getSections("Grid");
      if (containerNode.size() > 0) {
        DataSection firstContainer = containerNode.get(0);

        List<DataSection> cells = firstContainer.getSections("Cell");
        for (int c = 0; c < cells.size(); c++) {
          // gridX and gridY are used as indexes without a range check, so they must lie inside the
          // size computed above.
          int x = (int)cells.get(c).findValue("gridX").getValue();
          int y = (int)cells.get(c).findValue("gridY").getValue();
          List<DataSection> borderCon = cells.get(c).getSections("Borders");
          if (borderCon.size() > 0) {
            DataSection borders = borderCon.get(0);
            grid[x][y] = new ArrayList<Anchor>();
            // border values come in pairs: position, then a float
            for (int a = 0; a < borders.getValues().size(); a+=2) {
              grid[x][y].add(new Anchor((Vector2)borders.getValues().get(a).getValue(),
                  (float)borders.getValues().get(a+1).getValue()));
            }
          }
        }
      }
  }
  /**
   * Returns null both for coordinates outside the grid and for cells without borders. The y bound
   * uses column 0, which works because loadGrid gives every column the same length.
   */
  public ArrayList<Anchor> getCell(int x, int y) {
    if (x >= 0 && x < grid.length && y >= 0 && y < grid[0].length)
      return grid[x][y];

    return null;
  }

  public boolean isDevMode() {
    return devMode;
  }

  public final void loadCameraPath() {
    cameraPathFile = null;
    try {
      cameraPathFile = new DataFile(getCameraPathFileName());
    } catch (Exception e) {
      // no file yet: copy the template into place and load it
      FileHandle srcFile =  Gdx.files.b("drawingCameraPathTemplate.conf");
      srcFile.a(Gdx.files.c(getCameraPathFileName()));
      // If opening still fails after the template is copied, the exception leaves this method and
      // cameraPathNode keeps its old value.
      cameraPathFile = new DataFile(getCameraPathFileName());
    }
    // With no Drawing section cameraPathNode stays as it was, so getCameraPath can return null.
    List<DataSection> containerNode = cameraPathFile.findSections("Drawing");
    if (containerNode.size() > 0) {
      cameraPathNode = containerNode.get(0);
    }
  }
  public final void loadDrawing() {
    drawingFile = null;
    try {
      drawingFile = new DataFile(getDrawingFileName());
    } catch (Exception e) {
      FileHandle srcFile =  Gdx.files.b("drawingTemplate.conf");
      srcFile.a(Gdx.files.c(getDrawingFileName()));
      drawingFile = new DataFile(getDrawingFileName());
    }
    List<DataSection> containerNode = drawingFile.findSections("Drawing");
    if (containerNode.size() > 0) {
      drawingNode = containerNode.get(0);
    }
  }
  public final void loadMeta() {
    metaFile = null;
    try {
      metaFile = new DataFile(getMetaFileName());
    } catch (Exception e) {
      FileHandle srcFile =  Gdx.files.b("drawingMetaTemplate.conf");
      srcFile.a(Gdx.files.c(getMetaFileName()));
      metaFile = new DataFile(getMetaFileName());
    }
    List<DataSection> containerNode = metaFile.findSections("Drawing");
    if (containerNode.size() > 0) {
      DataSection firstContainer = containerNode.get(0);
      // If the file has no Drawing section, settings stays null and every field keeps its initial
      // value.
      settings = firstContainer.getSection("Settings");

      // maskScale, borderGap, drawingSize, startingPos and name are read without a null check, so
      // the meta settings must hold them with these types. Only the two keys below are optional.
      maskScale = (float) settings.findValue("maskScale").getValue();
      // read but not used
      ((Integer) settings.findValue("borderGap").getValue()).intValue();
      drawingSize = (Vector2) settings.findValue("drawingSize").getValue();
      startPos = (Vector2) settings.findValue("startingPos").getValue();
      name = (String) settings.findValue("name").getValue();
      if (settings.findValue("playableCameraNodeCount") != null)
        cameraNodeCount = (int) settings.findValue("playableCameraNodeCount").getValue();
      if (settings.findValue("devMode") != null)
        devMode = (boolean)settings.findValue("devMode").getValue();
    }
  }

  public void removeTextColors() {
    // Walking backwards means a removal at s leaves the indexes still to be visited unchanged.
    for (int s = settings.getValues().size() - 1; s >= 0; s--) {
      if (settings.getValues().get(s).getName().equals("textColor"))
        settings.getValues().remove(s);
    }
    // All three files are written, so the drawing and camera path must have been loaded before
    // this call.
    drawingFile.write(false);
    metaFile.write(false);
    cameraPathFile.write(false);
  }

  public void dispose() {
    if (mask != null) {
      mask.a();
      // mask is set to null so that a later getMask reads the PNG again.
      mask = null;
    }

    // Clearing and nulling the nodes makes getDrawing and getCameraPath load them again; the data
    // files and the grid are kept.
    if (drawingNode != null) {
      drawingNode.clear();
      drawingNode = null;
    }
    if (cameraPathNode != null) {
      cameraPathNode.clear();
      cameraPathNode = null;
    }
  }
}
