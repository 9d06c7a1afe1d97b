/*
 * Runs a one-time onboarding sequence made of hint popups. A set of step flags, plus a score total
 * and a game-over counter, decide which hint shows next. Each step sets its flag and writes all
 * state under the "TUTORIAL" preferences so the step never repeats after a restart. Game events
 * arrive through onGameEvent, onDrawingScreenShown, c, showFinishedHint and showPlacedOnTrack, and
 * each checks the previous step's flag, so progress runs first info, unlock, play, then placed on
 * track, while next-level and gift hints branch from onGameEvent. setStage must come before hints
 * that add actors, since several paths call stage directly; when a level is set, the race pauses
 * while some hints wait for a tap.
 */
package app;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorriro.scribbleracer2.gamestate.savedgame.SavedGame;
import com.lorriro.scribbleracer2.screens.DrawingScreen;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import app.anim.ActorAnimations;
import app.level.Drawing;
import app.hud.GiftButton;
import app.hud.RoundIconButton;
import app.ui.menu.DrawingsPanel;
import app.ui.menu.MainMenu;
import app.ui.drawer.ToggleCard;
import app.drawing.panel.SpinButton;
import app.tutorial.popup.TutorialPopup;
import app.game.Level;
import app.track.mask.MaskSegment;
import app.track.mask.TrackItemData;
import app.core.FeatureFlags;
import d.c.a.l;
import d.c.a.v.a.b_2;
import d.c.a.v.a.i.e_2;
import d.c.a.v.a.i.m;
import d.c.a.v.a.j.c_2;
import d.c.a.v.a.j.d_2;

public class TutorialController {

	/**
	 * gameOverCount and scoreSum grow only while firstInfoDone is false (see addScore), and the
	 * first-info and gift branches of onGameEvent require scoreSum of at least 300.
	 */
	private int gameOverCount = 0;
	private long scoreSum = 0;
    /**
     * Each completed-step flag is set once by its step method and written by saveState under the
     * matching "completed..." key.
     */
    private boolean nextLevelInfoDone;
	private boolean firstInfoDone;
	private boolean unlockBtnDone;
	private boolean playBtnDone;
	private boolean placedOnTrackDone;
	private boolean nextUnlockDone;
	/**
	 * True from showHint until hideHint.
	 */
	private boolean hintShown = false;
    /**
     * Kept in memory only: it lets onDrawingScreenShown finish the first-info step in the same
     * session even though firstInfoDone is still false.
     */
    private boolean firstInfoShown = false;
	private Table rootTable;

	//GAME
	private Level level;
	private RacerGame game;

	//STAGE
	private d.c.a.v.a.g_2 stage = null;
    private DrawingsPanel drawingsButton;
	private TutorialPopup tutorialPanel;
	private m uiAtlas;
	
	private l prefs;
	
	private SpinButton pendingActor;
	
	/**
	 * Assigned in the first-info branch of onGameEvent; onDrawingsClicked calls P() on it with no
	 * null check, so that method relies on that branch having run first.
	 */
	private e_2 brushImage;

    /**
     * Countdowns of qualifying onGameEvent calls in session phases 1 and 2; the gift hint shows
     * when a counter hits exactly 0, so 3, 2, 1, 0 fires on the third call, and further calls go
     * negative without firing again.
     */
    private int pendingGiftOne = 3;
    private int pendingGiftTwo = 3;

    private RoundIconButton backButton;
    private d.c.a.v.a.i.a_2 playGroup;
    /**
     * Set by onDrawingScreenShown; the play button in c() is only built when this is non-null.
     */
    private DrawingScreen drawingScreen = null;

    /**
     * The listener on drawingsButton logs the open and shows a fresh DrawingScreen each time it
     * fires.
     */
    public TutorialController(final RacerGame game) {
    	this.game = game;
    	
    	rootTable = new Table();
    	rootTable.e(GameConfig.screenWidth,GameConfig.screenHeight);
    	rootTable.a(Touchable.enabled);

    	prefs = d.c.a.e_2.a.a("TUTORIAL");
        
        this.gameOverCount = prefs.d("gameOverCount"); 
        // The total adds the long key and the older int key; saveState writes the int key back as
        // 0, so a value is never counted twice.
        this.scoreSum =  prefs.c("scoreSumLng") + prefs.d("scoreSum");
        
        this.nextLevelInfoDone = prefs.a("completedNextLevelInfo");
        this.firstInfoDone = prefs.a("completedFirstInfo");
        this.unlockBtnDone = prefs.a("completedUnlockBtn");
        this.playBtnDone = prefs.a("completedPlayBtn");
        this.placedOnTrackDone = prefs.a("completedPlacedOnTrack");
    	this.nextUnlockDone = prefs.a("completedNextUnlock");
    	
    	
    	// One atlas wrapper is shared by the popup and every button this class builds.
    	uiAtlas = new m(game.getAtlas());
		tutorialPanel = new TutorialPopup(game,this,uiAtlas);
        
        drawingsButton = new DrawingsPanel(game,uiAtlas);
        
        drawingsButton.b(new c_2() {

			@Override
			public void a(c_2.a_2 event, b_2 actor) {				
				game.getAnalytics().logDrawingsOpened();
				game.getInput().showScreen(new DrawingScreen(game),true);

			}

        });



    }

    public boolean isHintShown() {
    	return hintShown;
    }
    
    public boolean isFirstInfoDone() {
    	return firstInfoDone;
    }
        
    public boolean isNextLevelInfoDone() {
    	return nextLevelInfoDone;
    }
        
    public boolean isNextUnlockDone() {
    	return nextUnlockDone;
    }
    
    public boolean isPlacedOnTrackDone() {
    	return placedOnTrackDone;
    }
    
    public boolean isPlayBtnDone() {
    	return playBtnDone;
    }

    public boolean isUnlockBtnDone() {
        return unlockBtnDone;
    }

    public boolean isPanelVisible() {
    	return tutorialPanel.isShowing();
    }


    /**
     * Hides the popup whenever the step is open, but marks it done only when the current stage
     * value is at most the shop value, the same test that triggers the next-level hint in
     * onGameEvent.
     */
    public void checkNextLevelUnlock() {
    	if (!nextLevelInfoDone) {
            tutorialPanel.hidePopup();
	    	if (game.getStages().getCurrent().getValue()<=game.getShop().getValue()) {
                nextLevelInfoDone = true;
                saveProgress();
	    	}
    	}
    }
    
    public void showPlacedOnTrack() {
    	if (playBtnDone && !placedOnTrackDone) {
            // The flag is saved before any UI is built, so a second call shows nothing.
            placedOnTrackDone = true;
            saveProgress();

            game.getAnalytics().logTutorialPlaced();

            String text = game.getStrings().get("tutPlacedDrawing");
            // Width is 1580 - 700 = 880 and height 130; the last two arguments reach showMessage
            // as offsets.
            showHintBox(null,text,false,50f,GameConfig.screenHeight-335f,1580f-700f,130f,1,90f,GameConfig.screenHeight-370f);

        	backButton = new RoundIconButton(game,uiAtlas,ShadowButton.Size.S,uiAtlas.a("backIcon"),d.c.a.r.b_2.a("00aaff"),false);
        	backButton.c(GameConfig.margin,GameConfig.screenHeight-backButton.z()-GameConfig.margin);
        	backButton.b(new c_2() {

    			@Override
    			public void a(c_2.a_2 event, b_2 actor) {
                    game.getInput().clearTouches();
                    tutorialPanel.hidePopup();
                    backButton.P();
    			}
            	
            });
        	
        	stage.a(backButton);
    	}
    	
    }

	
	/**
	 * Always asks for a race HUD refresh; loadFrom calls saveState(false) to skip that.
	 */
	private void saveProgress() {
		saveState(true);
	}
    
    public void checkPlacedOnTrack() {
    	if (!placedOnTrackDone) {
    	}
    }

    
	// covers the stage with an input-catching table while a hint is pending
	private void showHint() {
        hintShown = true;
        // Resized to the stage each time, because the constructor sized it to GameConfig's screen
        // values instead.
        rootTable.e(stage.D(), stage.A());
        stage.a(rootTable);      
        
	}

    /**
     * Runs once, after the first info. The hint box and play button are built inside the queued
     * Runnable, which first takes the cover added by showHint off again.
     */
    public void c() {
    	// Check-then-set makes this method act only once; the flag is persisted before the delayed
    	// UI runs.
    	if (firstInfoDone && !unlockBtnDone) {
            unlockBtnDone = true;
            saveProgress();

            if (pendingActor!=null) {
            	pendingActor.P();
            }
            tutorialPanel.hidePopup();

            game.getAnalytics().logTutorialPlay();

    		showHint();
 
            // The Runnable is handed to rootTable inside an action built with 6f; inside it
            // hideHint runs before the new hint box appears.
            rootTable.a(
                    d.c.a.v.a.h.a_2.b(
		            		d.c.a.v.a.h.a_2.b(6f),
		            		d.c.a.v.a.h.a_2.a(new Runnable() {

								@Override
								public void run() {	
                                    hideHint();

                                    String text = game.getStrings().get("tutPlayBtn");
                                    // Box is 490 wide, with x taken from the screen centre minus
                                    // 130 and y from the centre minus 660.
                                    showHintBox(null,text,false,GameConfig.screenWidth*0.5f-130f,GameConfig.screenHeight*0.5f-660f,490f,130f,1,GameConfig.screenWidth*0.5f+120f,GameConfig.screenHeight*0.5f-640f);
								
									if (drawingScreen!=null) {
                                        playGroup = new RoundIconButton(game,uiAtlas,ShadowButton.Size.L,uiAtlas.a("playIcon"), d.c.a.r.b_2.a("aaff00"), false);
                                        playGroup.c((GameConfig.screenWidth-playGroup.J())*0.5f, GameConfig.screenHeight*0.5f-490f);
                                        playGroup.b(new c_2() {

                                            @Override
                                            public void a(c_2.a_2 event, b_2 actor) {
                                                game.getAnalytics().logPlayPressed();

                                                // Ends the race only when the current lap index
                                                // equals the final lap number, e.g. index 3 and
                                                // final lap 3 calls finishAt(3); otherwise the tap
                                                // just hides the popup and the button.
                                                if (drawingScreen.getRaceState().getCurrentLap().getIndex() == drawingScreen.getRaceState().getSetup().getFinalLap().getNumber()) {
                                                    drawingScreen.finishAt(drawingScreen.getRaceState().getSetup().getFinalLap().getNumber());
                                                }
                                                tutorialPanel.hidePopup();
                                                playGroup.P();
                                            }

                                        });

                                        stage.a(playGroup);
									}
								}
						    	
		        				})
		            		)
		            	);
    	}
   	
    }

    /**
     * Before the first-info step is done, shows the drawings hint and pops in drawingsButton;
     * afterwards it only hides the popup, and only between the play and placed-on-track steps.
     */
    public void onDrawingsClicked() {
    	if (!firstInfoDone) {
            brushImage.P();

            String text = game.getStrings().get("tutDrawingsBtn");
            // Width is 790 - 340 = 450 and height 140, placed relative to the left edge of the
            // centred panel and the controller's top y.
            showHintBox(null, text, false, (GameConfig.screenWidth - GameConfig.panelWidth) * 0.5f + 250f, game.getController().getTopY() + 325f, 790f - 340f, 140f, 0, (GameConfig.screenWidth - GameConfig.panelWidth) * 0.5f + 400f, game.getController().getTopY() + -15f);


        	stage.a(drawingsButton);

            // x is the centred panel's left edge plus panelWidth, minus drawingsButton.J() and the
            // margin, which right-aligns it inside the panel.
            drawingsButton.c((GameConfig.screenWidth-GameConfig.panelWidth)*0.5f + GameConfig.panelWidth - drawingsButton.J() - GameConfig.margin, GameConfig.margin + game.getController().getTopY());
            drawingsButton.e(0f);
			ActorAnimations.popIn(drawingsButton, 0.5f);


		} else {
			if (playBtnDone && !placedOnTrackDone) {
				tutorialPanel.hidePopup();
			}
		}

    }

    /**
     * Sets the flags in memory only; they reach the preferences at the next saveState call.
     */
    public void markAllCompleted() {
        nextLevelInfoDone = true;
        firstInfoDone = true;
        unlockBtnDone = true;
        playBtnDone = true;
        placedOnTrackDone = true;
        nextUnlockDone = true;

    }
    
    
    public void showFinishedHint() {
        // Requires the unlock step; marks the play step done before showing the hint.
        if (unlockBtnDone && !playBtnDone) {
            playBtnDone = true;
            saveProgress();

            game.getAnalytics().logTutorialFinished();

        	String text =  game.getStrings().get("tutFinishedDrawing");
            // Box is 930 wide, centred with x = screenWidth/2 - 465, uses the background, and
            // passes align -1 with zero offsets.
            showHintBox(null,text,true,GameConfig.screenWidth*0.5f-465f,400f, 930f, 230f, -1,0f,0f);

        }
    }

    public void checkFinishedFlag() {
        if (unlockBtnDone) {
        }
    }

    
    public int getGameOverCount() {
		return gameOverCount;
	}

    public long getScoreSum() {
		return scoreSum;
	}

	/**
	 * Counts only before first info is done: each call adds s and one game over; the analytics
	 * value is cut to int.
	 */
	public void addScore(long s) {
		if (!firstInfoDone) {

			scoreSum += s;
			gameOverCount++;

            game.getAnalytics().logScore((int)scoreSum);
            saveProgress();
		}

	
	}

	public void onGameEvent(final MainMenu menu) {

        // In session phase 0 analytics are logged on every call, before any hint branch is picked.
        if (game.getStages().getSession().getPhase() == 0) {

            if (gameOverCount>=0) {
                game.getAnalytics().logGameOverHint();
            }
            if (game.getStages().getSession().isActive()) {
                game.getAnalytics().logNextUnlock();
            }

        }

		//NEXT LEVEL INFO
        if (!nextLevelInfoDone && game.getStages().getCurrent().getValue()<=game.getShop().getValue()) {

            // This branch does not set nextLevelInfoDone, so it can show again on later calls
            // until checkNextLevelUnlock marks the step.
            String text = game.getStrings().get("tutNextLevelInfo");

            showHintBox(null,text,false,300f+(GameConfig.screenWidth-GameConfig.panelWidth)*0.5f,GameConfig.screenHeight-550f,820f-300f,80f,2,500f+(GameConfig.screenWidth-GameConfig.panelWidth)*0.5f,GameConfig.screenHeight-600f);

            final ToggleCard card = new ToggleCard(game, uiAtlas, ShadowButton.Size.M, uiAtlas.a("levelsIcon"), d.c.a.r.b_2.a("0099e6"), true, null);
            card.setBadge(true, 1);
            // Placed 161 units left of the panel's right edge and 370 below the screen top.
            card.c((GameConfig.screenWidth-GameConfig.panelWidth)*0.5f+GameConfig.panelWidth - 161f, GameConfig.screenHeight-370f);

            stage.a(card);



            card.getButton().b(new c_2() {

				@Override
				public void a(c_2.a_2 event, b_2 actor) {
					// The card acts only when resizeToSize() returns true; the race resumes only
					// if a level is set.
					if (card.getButton().resizeToSize()) {
                        card.P();
						menu.highlightLevels();
						tutorialPanel.hidePopup();

						
						if (level!=null) {
							level.getRaceControl().resume();
						}
					}

				}
				
		    });
		    
		    if (level!=null) {
		    	// The race stays paused until the card's tap handler resumes it.
		    	level.getRaceControl().pause();
		    }
			
		}
		
		//FIRST INFO
		else if (!firstInfoDone && scoreSum>=300 &&  gameOverCount>=0 && game.getShop().getCoins()>=1500 && level!=null && level.getLapCount()==0) {
            // Reached only with scoreSum at least 300, at least 1500 coins, a level and zero laps;
            // firstInfoDone is not set here, so it is set later by onDrawingScreenShown.
            firstInfoShown = true;

            game.getAnalytics().logFirstInfo();

            String title =  game.getStrings().get("tutFirstInfoHead");
            String text =   game.getStrings().get("tutFirstInfo");


            // Box is 1900 - 1000 = 900 wide and 300 tall, with title and background.
            showHintBox(title,text,true,20f+(GameConfig.screenWidth-GameConfig.panelWidth)*0.5f,1250f,1900f-1000f,300f,0,150f+(GameConfig.screenWidth-GameConfig.panelWidth)*0.5f,930f);
            
			if (level!=null) {
				level.getRaceControl().pause();

                // The drawing picked with 6 and the track item looked up by id 6 must both exist
                // for the placeholder to be placed.
                Drawing drawing = game.getDrawings().pick(0,6);
				
				e_2 image;
                m levelAtlas = new m(level.getAtlas());
                // Either feature flag picks the "placeholderBrush" region; otherwise "placeholder"
                // is used.
                if (game.getProfile().isEnabled(FeatureFlags.MIRRORED_TRACKS_USE_BRUSH) || game.getProfile().isEnabled(FeatureFlags.MIRRORED_TRACKS_ENABLED)) {
                    image = brushImage = new e_2(levelAtlas.a("placeholderBrush"));
                } else {
                    image = brushImage = new e_2(levelAtlas.a("placeholder"));
				}

                brushImage.b(new d_2() {

					@Override
					public void b(InputEvent e, float x, float y) {
						super.b(e, x, y);

                        onDrawingsClicked();
					}

                });

                // The cast assumes the track's first segment is a MaskSegment.
                MaskSegment seg = (MaskSegment) level.getTrack().getSegments()[0];
                TrackItemData t = seg.findDrawingById(6);

                if (t!=null && drawing!=null) {

                    // Sized to 70% of the item's on-track size, e.g. a 200×100 sprite at scale 1.5
                    // gives 210×105.
                    image.e(drawing.getSprite().getSize().x*t.getScaleOnTrack()*0.7f, drawing.getSprite().getSize().y*t.getScaleOnTrack()*0.7f);

                    image.d(t.getRotationOnTrack());
                    image.b(-(drawing.getSprite().getSize().x*t.getScaleOnTrack()-image.J())*0.5f, -(drawing.getSprite().getSize().y*t.getScaleOnTrack()-image.z())*0.5f);


                    // x adds the panel's left edge, half the gap between the full scaled width and
                    // image.J(), and the item's x; y uses bottomSpace minus the item's y, turning
                    // the item's y around.
                    image.c((GameConfig.screenWidth-GameConfig.panelWidth)*0.5f+(drawing.getSprite().getSize().x*t.getScaleOnTrack()-image.J())*0.5f+t.getPosition().x, (drawing.getSprite().getSize().y*t.getScaleOnTrack()-image.z())*0.5f+(GameConfig.bottomSpace-t.getPosition().y));

                    // If the item or drawing is missing, brushImage is still created but never
                    // added to the stage.
                    stage.a(image);
                }
			
			}
		
		}
		else if (scoreSum >= 300 && gameOverCount>=0 && game.getStages().getSession().getPhase()==0 && game.getStages().getSession().isActive()) {

            // Fires on every call that meets these conditions while the earlier steps are done,
            // each time with phase 1.
            showGiftHint(menu, 1);

            game.getAnalytics().logGiftShown();

		}

        else {
            if (game.getStages().getSession().getPhase()==1 && game.getStages().getSession().isActive()) {
                // Counts only while the session is active in phase 1.
                pendingGiftOne--;
                if (pendingGiftOne == 0) {
                    showGiftHint(menu, 2);
                }
            }
            if (game.getStages().getSession().getPhase()==2 && game.getStages().getSession().isActive()) {
                pendingGiftTwo--;
                if (pendingGiftTwo==0) {
                    showGiftHint(menu, 3);
                }
            }
        }
	}


    /**
     * The text key is "tutGift" plus the phase, e.g. phase 2 reads "tutGift2"; tapping the gift
     * makes settings claimable, opens the drawing panel and resumes any paused race.
     */
    private void showGiftHint(final MainMenu menu, int phase) {
        String text = game.getStrings().get("tutGift"+phase);
        showHintBox(null,text,false,(GameConfig.screenWidth-GameConfig.panelWidth)*0.5f+350f,GameConfig.screenHeight-350f,750f-350f,140f,1,(GameConfig.screenWidth-GameConfig.panelWidth)*0.5f+350f,GameConfig.screenHeight-360f);

        final GiftButton gift = new GiftButton(game, uiAtlas, true);
        gift.c((GameConfig.screenWidth-GameConfig.panelWidth)*0.5f,GameConfig.screenHeight-GameConfig.margin-32f);
        gift.reset();
        gift.show(0.1f);
        stage.a(gift);

        gift.b(new c_2() {

            @Override
            public void a(c_2.a_2 event, b_2 actor) {
                gift.P();
                menu.getSettingsPanel().setClaimable(true);
                menu.showDrawingPanel();
                tutorialPanel.hidePopup();

                if (level!=null) {
                    level.getRaceControl().resume();
                }
            }

        });

        if (level!=null) {
            level.getRaceControl().pause();
        }

    }

    /**
     * Always records the screen for the play button in c(); the first-info step is completed here
     * once it has been shown or marked done, as long as the unlock step is still open.
     */
    public void onDrawingScreenShown(DrawingScreen drawingScreen) {
        this.drawingScreen = drawingScreen;
        if ((firstInfoDone || firstInfoShown) && !unlockBtnDone) {
            drawingsButton.P();

            if (brushImage!=null) {
                brushImage.P();
            }

            firstInfoDone = true;
            saveProgress();

            // Whole seconds from elapsed millis, truncated: 65,432 ms gives 65.
            game.getStages().getSession().setPlayedSeconds((int)(game.getStages().getSession().getElapsedMillis()/1000L));
        }

    }
	
	// the score sum is stored as a long; the older int key is reset to 0
	private void saveState(boolean showHud) {
        prefs.a("gameOverCount", gameOverCount);
        prefs.a("scoreSum", 0);
        prefs.b("scoreSumLng", scoreSum);

        prefs.b("completedNextLevelInfo", nextLevelInfoDone);
		prefs.b("completedFirstInfo", firstInfoDone);
		prefs.b("completedUnlockBtn", unlockBtnDone);
		prefs.b("completedPlayBtn", playBtnDone);
		prefs.b("completedPlacedOnTrack", placedOnTrackDone); 
		prefs.b("completedNextUnlock", nextUnlockDone);
        // All keys are written before one flush, so counters and flags are stored together.
        prefs.flush();

        if (showHud) {
            game.refreshRaceHud();
        }
	}

    /**
     * The popup is added to the stage only when a stage is set, but it is always positioned,
     * filled and shown, in that order.
     */
    private void showHintBox(String title, String text, boolean bg, float x, float y, float width, float height, int alignSetting, float offsetX, float offsetY) {
        if (stage!=null) {
            stage.a(tutorialPanel);
        }
        tutorialPanel.c(x,y);
        tutorialPanel.showMessage(title,text,bg,alignSetting,offsetX,offsetY);
        tutorialPanel.showPopup();
    }

    private void hideHint() {
        hintShown = false;
        // Clears hintShown before calling P() on the covering table.
        rootTable.P();
    }
	

	/**
	 * Replaces all in-memory progress from the saved game, joining the two score fields as the
	 * constructor does, then writes them to preferences without a HUD refresh.
	 */
	public void loadFrom(SavedGame saved) {
	    gameOverCount = saved.tutorialCurGameOverCount;
		scoreSum = saved.tutorialCurScoreSumLng + saved.tutorialCurScoreSum;

		nextLevelInfoDone = saved.tutorialCompletedNextLevelInfo;
		firstInfoDone = saved.tutorialCompletedFirstInfo;
		unlockBtnDone = saved.tutorialCompletedUnlockBtn;
		playBtnDone = saved.tutorialCompletedPlayBtn;
		placedOnTrackDone = saved.tutorialCompletedPlacedOnTrack;
		nextUnlockDone = saved.tutorialCompletedNextUnlock;
		
		saveState(false);
		
	}
	

	public void setStage(d.c.a.v.a.g_2 stage) {
		this.stage = stage;
	}
	
	
	/**
	 * May be null; every use here checks for that, and the first-info branch requires it.
	 */
	public void setLevel(Level level) {
		this.level = level;

	}
	
}
