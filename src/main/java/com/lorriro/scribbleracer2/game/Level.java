/*
 * Loads and runs one race level, built either from the level's own main track or from a player
 * drawing used as the track, both configured by "levels/<id>/main/level.conf". The calls must come
 * in order: construct, then load() to parse the config, build the track with its object generators
 * and queue the atlas and music on the asset manager, then init() once the asset manager has
 * finished so those assets can be fetched, then start/update/draw each frame, and unload() at the
 * end. Each frame's update is passed on to the play controller, the track, and the items manager's
 * active trace and gadgets, and score is awarded from the scroll distance.
 */
package com.lorriro.scribbleracer2.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.audio.MusicWrapper;
import com.lorriro.scribbleracer2.drawing.Drawing;
import com.lorriro.scribbleracer2.file.DataFile;
import com.lorriro.scribbleracer2.file.DataFileSection;
import com.lorriro.scribbleracer2.file.DataItem;
import com.lorriro.scribbleracer2.game.gadgets.Offroad;
import com.lorriro.scribbleracer2.game.track.AbstractTrack;
import com.lorriro.scribbleracer2.game.track.drawingtrack.DrawingTrack;
import com.lorriro.scribbleracer2.game.track.maintrack.MainTrack;
import com.lorriro.scribbleracer2.game.trackobjects.TrackObjectGenerator;
import com.lorriro.scribbleracer2.game.trackobjects.checkpoints.CheckpointGenerator;
import com.lorriro.scribbleracer2.game.trackobjects.powerups.GemsGenerator;
import com.lorriro.scribbleracer2.game.trackobjects.powerups.PowerUpGenerator;
import com.lorriro.scribbleracer2.game.trackobjects.startresumearea.StartResumeArea;
import com.lorriro.scribbleracer2.game.trackobjects.startresumearea.StartResumeAreaGenerator;
import com.lorriro.scribbleracer2.gamestate.LevelMetaData;
import com.lorriro.scribbleracer2.screens.ShareShakeAndFlashScreen;

import java.lang.reflect.Constructor;
import java.lang.reflect.Type;
import java.util.List;

public class Level 
{
	private String TAG = Level.class.toString();

	private Drawing drawing = null;

    private DataFile file;

    private String atlasName;
    private TextureAtlas textureAtlas;

	private StartResumeAreaGenerator startResumeAreaGenerator;
	private StartResumeArea startResumeArea;

    private int levelId;
    private DataFileSection levelDataFileSection;
    private LevelSettings levelSettings;

	private Game game;
	private Camera camera;
    private ShareShakeAndFlashScreen shareShakeAndFlashScreen;
    /**
     * Set only by init(boolean) and read back through isPlacingNewDrawing().
     */
    private boolean placingNewDrawing;

    private AbstractTrack track;

    private LevelMetaData levelMetaData;

    private PlayController playController;
    private MusicWrapper music;

    /**
     * Main-track level: the drawing stays null, so load() takes the main-level path, and the
     * level's metadata is looked up by id.
     */
    public Level(Game game, int levelId,ShareShakeAndFlashScreen shareShakeAndFlashScreen)
	{
		placingNewDrawing = false;
		file = null;
		this.game = game;
        this.shareShakeAndFlashScreen=shareShakeAndFlashScreen;
		this.levelId = levelId;
		drawing = null;

		playController = new PlayController(game,this);

        levelMetaData = game.getGameState().getLevelsManager().getLevelMetaData(levelId);
	}

    /**
     * Drawing level: the level id comes from the drawing, so its config, atlas and music come from
     * that level; levelMetaData is not set here, so getLevelMetaData() returns null for this
     * level.
     */
    public Level(Game game,Drawing drawing,ShareShakeAndFlashScreen shareShakeAndFlashScreen)
    {
        placingNewDrawing = false;
        file = null;
        this.game = game;
        this.shareShakeAndFlashScreen=shareShakeAndFlashScreen;
        this.levelId = drawing.getLevelId();
        this.drawing = drawing;

        playController = new PlayController(game,this);
    }

	public void setCamera(Camera camera)
	{
		this.camera = camera;
	}

	public Camera getCamera() {
		return camera;
	}

	/**
	 * Both branches read the same main config path and differ only in how they build the track.
	 * The music is only queued here; it is fetched from the asset manager in init().
	 */
	public void load(){
        if(drawing==null)
            loadMainLevel("levels/"+levelId+"/main/level.conf");
        else
            loadDrawingLevel("levels/"+levelId+"/main/level.conf");

        game.getAssetManager().load("levels/"+levelId+"/music.ogg", Music.class);
    }

    /**
     * music is only created in init(), so the null check covers unloading a level that was never
     * initialised.
     */
    public void unload(){
        unloadLevel();
        if(music!=null){
            music.dispose();
            music=null;
        }
        game.unloadAsset("levels/"+levelId+"/music.ogg");
    }

    /**
     * If opening the config throws (for example when the file is missing), the internal template
     * is copied to that local path and opened again; a second failure propagates. The first
     * "Level" section and its first "Settings" section must exist, or get(0) throws.
     */
    private void loadMainLevel(String filePath){
        file=null;
        try{
            file=new DataFile(filePath);
        }catch(Exception e){
            FileHandle fhTemplate=Gdx.files.internal("levelTemplate.conf");
            fhTemplate.copyTo(Gdx.files.local(filePath));
            file=new DataFile(filePath);
        }

        levelDataFileSection=file.getSectionsByType("Level").get(0);

        List<DataFileSection> settingsSection=levelDataFileSection.getSectionsByType("Settings");
        levelSettings=new LevelSettings(settingsSection.get(0));

        track=new MainTrack(game,this);

        atlasName="levels/"+levelId+"/main/packtrack.atlas";

        startResumeAreaGenerator=new StartResumeAreaGenerator(game,this);

        // Generators are registered in this order: power-ups, gems, start/resume area;
        // level-specific generators from the config are added after them.
        track.getTrackObjectsManager().addTrackObjectGenerator(new PowerUpGenerator(game,this));
        track.getTrackObjectsManager().addTrackObjectGenerator(new GemsGenerator(game, this));
        track.getTrackObjectsManager().addTrackObjectGenerator(startResumeAreaGenerator);

        // Only queued; the atlas is read into textureAtlas in init().
        game.getAssetManager().load(atlasName, TextureAtlas.class);

        game.getItemsManager().loadLevel(this);

		/*Generators*/
        if(levelDataFileSection!=null){
            addLevelSpecialsGenerators();
        }
    }

    /**
     * Reads textColor from the main level's config, defaulting to "ffffffff" (opaque white as
     * RRGGBBAA), and adds it to the drawing's own settings section. All other LevelSettings values
     * then come from the drawing's settings, not from the level config.
     */
    private void loadDrawingLevel(String mainFilePath){
        file=null;
        try{
            file=new DataFile(mainFilePath);
            Gdx.app.log("Debug","load mainfile: "+mainFilePath);
        }catch(Exception e){
            FileHandle fhTemplate=Gdx.files.internal("levelTemplate.conf");
            fhTemplate.copyTo(Gdx.files.local(mainFilePath));
            file=new DataFile(mainFilePath);
        }

        levelDataFileSection=file.getSectionsByType("Level").get(0);

        List<DataFileSection> mainTrackSettingsSection=levelDataFileSection.getSectionsByType("Settings");
        String textColor="ffffffff";
        if(mainTrackSettingsSection.get(0).getDataItemByName("textColor")!=null)
            textColor=(String)mainTrackSettingsSection.get(0).getDataItemByName("textColor").getData();

        drawing.getSettings().getSettingsSection().getDataItems().add(new DataItem("textColor",textColor,String.class));

        levelSettings=new LevelSettings(drawing.getSettings().getSettingsSection());

        track=new DrawingTrack(game,this,drawing);
        ((DrawingTrack)track).getSettings().initBorders();
        atlasName="levels/"+drawing.getLevelId()+"/main/packtrack.atlas";

        startResumeAreaGenerator=new StartResumeAreaGenerator(game,this);

        // Only drawing levels get a checkpoint generator, fed by the drawing track's checkpoint
        // manager; after it come the same three generators the main level uses.
        track.getTrackObjectsManager().addTrackObjectGenerator(new CheckpointGenerator(game,this,((DrawingTrack)track).getCheckpointManager()));
        track.getTrackObjectsManager().addTrackObjectGenerator(new PowerUpGenerator(game,this));
        track.getTrackObjectsManager().addTrackObjectGenerator(new GemsGenerator(game,this));
        track.getTrackObjectsManager().addTrackObjectGenerator(startResumeAreaGenerator);

        game.getAssetManager().load(atlasName, TextureAtlas.class);

        game.getItemsManager().loadLevel(this);

		/*Generators*/
        if(levelDataFileSection!=null){
            addLevelSpecialsGenerators();
        }
    }

    /**
     * For each TrackObjectGenerator entry under the first TrackObjectGenerators section, the
     * "className" value is resolved inside the levelspecials package and built by reflection with
     * (game, this, its own section). An exception in one entry is logged and only that entry is
     * skipped; the loop goes on with the next.
     */
    private void addLevelSpecialsGenerators(){
        List<DataFileSection> trackObjectGeneratorsSections=levelDataFileSection.getSectionsByType("TrackObjectGenerators");

        if(trackObjectGeneratorsSections.size()>0){
            List<DataFileSection> trackObjectGeneratorSections=trackObjectGeneratorsSections.get(0).getSectionsByType("TrackObjectGenerator");

            for(int i=0;i<trackObjectGeneratorSections.size();i++){
                try{
                    Class<? extends TrackObjectGenerator> trackObjectGeneratorClass;
                    trackObjectGeneratorClass=(Class<? extends TrackObjectGenerator>)Class.forName("com.lorriro.scribbleracer2.game.trackobjects.levelspecials."+(String)trackObjectGeneratorSections.get(i).getDataItemByName("className").getData());
                    Constructor[] ctors=trackObjectGeneratorClass.getDeclaredConstructors();
                    Constructor ctor=null;
                    // The scan stops at the first declared constructor whose generic parameter
                    // types are exactly Game, Level and DataFileSection.
                    for (int j = 0; j < ctors.length; j++) {
                        ctor = ctors[j];
                        Type[] parameters=ctor.getGenericParameterTypes();
                        if(parameters.length==3&&parameters[0].equals(Game.class)&&parameters[1].equals(Level.class)&&parameters[2].equals(DataFileSection.class))
                            break;
                    }
                    // setAccessible lets non-public constructors be used as well.
                    ctor.setAccessible(true);
                    track.getTrackObjectsManager().addTrackObjectGenerator((TrackObjectGenerator)ctor.newInstance(game,this,trackObjectGeneratorSections.get(i)));
                }catch(Exception e){
                    Gdx.app.log("Debug","exception: "+e.getMessage());
                }
            }
        }
    }

    /**
     * Releases what load() set up: the track, then the atlas queued under atlasName.
     */
    private void unloadLevel(){

        track.dispose();

        game.unloadAsset(atlasName);
    }

	public void init(){
        init(false);
    }

	/**
	 * Needs the atlas and music to be fully loaded; AssetManager.get throws for an asset that is
	 * not loaded yet. The play controller and track are initialised before the start/resume area
	 * is read from its generator, and reset() then puts the trace and track into their start
	 * state.
	 */
	public void init(boolean placingNewDrawing){
        this.placingNewDrawing = placingNewDrawing;

        textureAtlas = game.getAssetManager().get(atlasName, TextureAtlas.class);

        music = new MusicWrapper();
        music.setMusic(game.getAssetManager().get("levels/" + levelId + "/music.ogg", Music.class));
        music.setFadeOutDuration(0.25f);
        // Fade durations are handed to the wrapper, which is then played through the music manager
        // by playMusic().
        music.setFadeInDuration(0.2f);

        playController.init();

        track.init();

        startResumeArea=startResumeAreaGenerator.getStartResumeArea();

        reset();
    }

	public void reInit(){
        track.reInit();
    }

	public TextureAtlas getTextureAtlas(){
        return textureAtlas;
    }

    public int getLevelId(){
        return levelId;
    }

    public boolean isDrawing(){
        return drawing!=null;
    }

	/**
	 * The active trace is reset before the track.
	 */
	public void reset(){
        game.getItemsManager().getTracesManager().getActiveTrace().reset();
        track.reset();
    }

    public void start(){
        track.start();
    }

    public void stop(){
        track.stop();
    }

	public void pause(){
        track.pause();
    }

	/**
	 * The play controller and track update first, so the touch, paused and playing checks below
	 * use this frame's state.
	 */
	public void update(float dt){
        playController.update(dt);
        track.update(dt);

		getPlayController().getHeadStartManager().update(dt, this);

        if (!playController.isPaused()){
            // The car counts as on the road when the race has not started, nothing is touching, or
            // the touch point lies on the track; otherwise the play controller is told it has gone
            // offroad.
            if(!playController.isStarted()||!playController.isTouchedDown()||track.isPositionOnTrack((float)playController.getTouchPosition().x,playController.getTouchPosition().y)){
                ((Offroad)game.getItemsManager().getGadgetsManager().getGadget(Offroad.class)).setOnroad();
            }else{
                playController.goneOffroad(true,true);
            }
            if (playController.isPlaying())
            {
                // Score grows by the negated scroll delta divided by 15, times the head-start
                // multiplier: a deltaY of -30 with multiplier 2 adds 30/15*2 = 4 points, while a
                // positive deltaY lowers the score.
                playController.incrementScore(-track.getScroller().getDeltaY() / 15.0f*getPlayController().getHeadStartManager().getScoreMultiplier());
            }
        }

        game.getItemsManager().getTracesManager().getActiveTrace().update(dt);
        // Gadgets get the touch position with its y axis flipped.
        game.getItemsManager().getGadgetsManager().update(dt,playController.getYFlippedTouchPosition());
    }

    /**
     * Expects the caller's sprite batch to be already begun, since it is ended after the trace.
     * The batch is restarted with the track's transformation so gadgets are drawn in track
     * coordinates, then the transform is reset to identity and the batch begun again, handing the
     * caller back an open batch in screen space.
     */
    public void draw()
    {
        track.draw();
        game.getItemsManager().getTracesManager().getActiveTrace().draw();
        game.getSpriteBatch().end();

        game.getSpriteBatch().setTransformMatrix(track.getTransformation());
        game.getSpriteBatch().begin();
        game.getItemsManager().getGadgetsManager().draw();
        game.getSpriteBatch().end();

        game.getSpriteBatch().getTransformMatrix().idt();
        game.getSpriteBatch().begin();
    }

    /**
     * Does nothing when the level was built without a shake-and-flash screen.
     */
    public void shakeAndFlash(float intensity,float decay)
    {
        if(shareShakeAndFlashScreen!=null)
            shareShakeAndFlashScreen.getScreenShaker().shake(intensity,decay);
    }

    public PlayController getPlayController()
    {
        return playController;
    }

    public Drawing getDrawing()
    {
        return drawing;
    }

    /**
     * Only main tracks can place a drawing; on a drawing track this returns null.
     */
    public Vector2 placeDrawing(Drawing drawing)
    {
        if(track instanceof MainTrack)
            return ((MainTrack)track).placeDrawing(drawing);
        else
            return null;
    }

    /**
     * Returns 0 when the track is not a main track.
     */
    public float getDrawingScaleOnTrack(Drawing drawing){
        if(track instanceof MainTrack)
            return ((MainTrack)track).getDrawingScaleOnTrack(drawing);
        else
            return 0;
    }

    /**
     * Returns 0 when the track is not a main track.
     */
    public float getDrawingRotationOnTrack(Drawing drawing){
        if(track instanceof MainTrack)
            return ((MainTrack)track).getDrawingRotationOnTrack(drawing);
        else
            return 0;
    }

    public AbstractTrack getTrack(){
        return track;
    }

    public StartResumeArea getStartResumeArea(){
        return startResumeArea;
    }

    public StartResumeAreaGenerator getStartResumeAreaGenerator(){
        return startResumeAreaGenerator;
    }

    public LevelMetaData getLevelMetaData(){
        return levelMetaData;
    }

    public LevelSettings getLevelSettings(){
        return levelSettings;
    }

    public DataFileSection getLevelDataFileSection(){
        return levelDataFileSection;
    }

    /**
     * Writes back the config opened by load(); file is null before load().
     */
    public void saveDataFile(){
        file.save();
    }

    public boolean isPlacingNewDrawing(){
        return placingNewDrawing;
    }

    /**
     * Requires init() to have created the music wrapper.
     */
    public void playMusic(){
        game.getMusicManager().playLoopMusic(music);
    }
}
