/*
 * Lets a developer edit race checkpoints and the track start position with keys and taps while a
 * level runs and its track is in dev mode. The constructor registers the object with the game, and
 * detach removes it again. Key handling uses a moveSpeed multiplier: c sets it to 10 for keycode
 * 129 and b sets it back to 1. Every checkpoint edit goes through the level's RaceState checkpoint
 * manager.
 */
package game.debug;

import com.badlogic.gdx.math.Vector3;

import app.GameConfig;
import app.RacerGame;
import app.game.Level;
import app.screen.game.race.Checkpoint;
import app.screen.game.race.PathCamera;
import app.screen.game.race.RaceState;
import d.c.a.e_2;
import d.c.a.i_2;

public class DebugInput implements i_2 {
	public Level screen;
	public RacerGame game;
	/**
	 * Step size for each arrow or rotate key. It is 1 normally and 10 from the time c receives
	 * keycode 129 until b does, so one arrow key then moves a checkpoint by 10 units.
	 */
	public float moveSpeed = 1;
	/**
	 * Reused on every tap to hold the converted start position; each tap sets its z to 0.
	 */
	public Vector3 startPos = new Vector3();

	public DebugInput(RacerGame game, Level screen) {
		this.screen = screen;
		this.game = game;

		// The object stays registered with game until detach is called.
		game.addListener(this);
	}

	@Override
	public boolean c(int keycode) {
		// Both checks gate every edit, so nothing happens unless the level is running and its
		// track reports dev mode. The casts below assume the mode is a RaceState and its camera a
		// PathCamera; otherwise they throw ClassCastException.
		if(screen.isRunning()) {
			if (screen.getWorld().getTrack().isDevMode()) {
				// 129: left control speeds up the edits
				if(keycode == 129) {
					moveSpeed = 10;
				}

				// -1 marks that no checkpoint key was seen.
				int number = -1;

				// number keys 0 to 9 select a checkpoint
				if(keycode == 7) {
					number = 0;
				}

				if(keycode == 8) {
					number = 1;
				}

				if(keycode == 9) {
					number = 2;
				}

				if(keycode == 10) {
					number = 3;
				}

				if(keycode == 11) {
					number = 4;
				}

				if(keycode == 12) {
					number = 5;
				}

				if(keycode == 13) {
					number = 6;
				}

				if(keycode == 14) {
					number = 7;
				}

				if(keycode == 15) {
					number = 8;
				}

				if(keycode == 16) {
					number = 9;
				}

				// Indices past the last checkpoint are ignored: with 3 checkpoints, keycode 10
				// gives 3 and selects nothing. A valid index is activated, and the path camera
				// moves to that checkpoint's distance.
				if(number != -1 && number < ((RaceState)screen.getMode()).getCheckpointManager().getCheckpoints().size()) {
					((RaceState)screen.getMode()).getCheckpointManager().activate(number, 0);
					((PathCamera)screen.getMode().getCamera()).moveTo(((Checkpoint)((RaceState)screen.getMode()).getCheckpointManager().getCheckpoints().get(number)).getDistance());
				}

				Checkpoint active = ((RaceState)screen.getMode()).getCheckpointManager().getActive();

				if(active != null) {
					// arrow keys move the active checkpoint
					if (keycode == 21) {
						// Each arrow press offsets x or y by moveSpeed and keeps the other
						// coordinate; for example, x 100 becomes 90 when the speed is 10.
						active.getPosition().c(active.getPosition().x - moveSpeed * 1, active.getPosition().y);
					}

					if (keycode == 22) {
						active.getPosition().c(active.getPosition().x + moveSpeed * 1, active.getPosition().y);
					}

					if (keycode == 19) {
						active.getPosition().c(active.getPosition().x, active.getPosition().y + moveSpeed * 1);
					}

					if (keycode == 20) {
						active.getPosition().c(active.getPosition().x, active.getPosition().y - moveSpeed * 1);
					}

					// Q and A rotate the active checkpoint
					if (keycode == 45) {
						// Rotation changes by moveSpeed per press and is not wrapped into a fixed
						// range.
						active.setRotation(active.getRotation() + moveSpeed * 1);
					}

					if (keycode == 29) {
						active.setRotation(active.getRotation() - moveSpeed * 1);
					}
				}

				// S saves the checkpoints
				if(keycode == 47) {
					((RaceState)screen.getMode()).getCheckpointManager().save();
					// The save runs first, then the track's text colors are removed, then a
					// message is passed to e_2.a.b.
					screen.getWorld().getTrack().removeTextColors();

					e_2.a.b("Debug", "saved checkpoints");
				}
			}
		}

		return false;
	}

	@Override
	public boolean b(int keycode) {
		if(screen.isRunning()) {
			if (screen.getWorld().getTrack().isDevMode()) {
				// Restores the normal step size when keycode 129 arrives here.
				if(keycode == 129) {
					moveSpeed = 1;
				}
			}
		}

		return false;
	}

	@Override
	public boolean a(char character) {
		return false;
	}

	@Override
	public boolean b(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean a(int screenX, int screenY, int pointer, int button) {
		if(screen.isRunning()) {
			if (screen.getWorld().getTrack().isDevMode()) {
				// Y is flipped against the screen height: with screenHeight 800, a tap at y 100
				// becomes 700.
				startPos.c(screenX, GameConfig.screenHeight - screenY, 0);
				screen.getCamera().b(startPos, GameConfig.viewportX, GameConfig.viewportY, GameConfig.viewportWidth, GameConfig.viewportHeight);

				e_2.a.b("Debug", "place startpos at " + startPos.x + ", " + startPos.y);

				// startPos goes to the camera together with the game viewport, and its x and y
				// after that call become the track start, so a tap places the start point.
				screen.getWorld().getTrack().setStartPos(startPos.x, startPos.y);
			}
		}

		return false;
	}

	@Override
	public boolean a(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean b(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean a(int amount) {
		return false;
	}

	public void detach() {
		// Must be called to unregister this object from game.
		game.removeListener(this);
	}

}
