/*
 * Checks two actions on the game over view. A run is raced and crashed, and the save-me offer is
 * skipped. Tapping share must hand the hashtag text to the share handler and write a screenshot of
 * the expected size with both overlays blended in. Firing the invite button twice through a stub
 * invite handler must pay 25 gems only on the click that brings the sent count to five, then hide
 * the button and store the count. The stub, the shared list and the gems array are created before
 * the run and read by its steps.
 */
package com.lorriro.scribbleracer2.gifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.desktop.DesktopLauncher;
import com.lorriro.scribbleracer2.desktop.GameRunner;
import com.lorriro.scribbleracer2.handlers.FIRInviteInterface;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ShareAndInvitesTest {

	/** Each invite click reports the next number of sent invitations, as the Android result does. */
	private static class Invites implements FIRInviteInterface {
		final Game game;
		/**
		 * Invite counts reported per click, in order. A click past the array's end throws
		 * ArrayIndexOutOfBoundsException.
		 */
		final int[] sent;
		int clicks = 0;

		Invites(Game game, int... sent) {
			this.game = game;
			this.sent = sent;
		}

		@Override
		public void checkForInvitation() {
		}

		@Override
		public void onInviteClicked() {
			// Builds a String array of that many null entries, and only its length carries the
			// count. With (3, 2), the first click reports 3 and the second reports 2, for a total
			// of 5.
			game.getInvitesManager().onSentInvitations(new String[sent[clicks++]]);
		}
	}

	/**
	 * The most opaque pixel of the overlay is blended over the picture at the place the game puts
	 * the overlay: each colour lies between the overlay's share and that share plus the rest.
	 */
	private static void assertOverlay(Pixmap shot, String overlayFile, int x, int y) {
		Pixmap overlay = new Pixmap(Gdx.files.internal(overlayFile));
		// found packs the pixel coordinates as i * 10000 + j. For example, x 12 and y 34 become
		// 120034, which splits back with / 10000 and % 10000. This works while the overlay is
		// under 10000 pixels high.
		int found = 0, alpha = 0;
		for (int i = 0; i < overlay.getWidth(); i++)
			for (int j = 0; j < overlay.getHeight(); j++)
				if ((overlay.getPixel(i, j) & 0xff) > alpha) {
					alpha = overlay.getPixel(i, j) & 0xff;
					found = i * 10000 + j;
				}
		int pixel = overlay.getPixel(found / 10000, found % 10000);
		int result = shot.getPixel(x + found / 10000, y + found % 10000);
		float a = alpha / 255f;
		// Shifts 8, 16 and 24 read blue, green and red, and alpha at shift 0 is not checked. Each
		// screenshot channel must lie between a times the overlay channel and that value plus (1 -
		// a) * 255 for whatever background lies under it, with 2 of rounding slack on each side.
		// For example, a = 0.5 and channel 200 allow 98 to 229.5.
		for (int shift = 8; shift < 32; shift += 8) {
			float share = a * ((pixel >>> shift) & 0xff);
			int colour = (result >>> shift) & 0xff;
			assertTrue(overlayFile, colour >= share - 2 && colour <= share + (1 - a) * 255 + 2);
		}
		overlay.dispose();
	}

	@Test
	public void shareWritesThePictureAndInvitesPayOnceFiveAreSent() throws Exception {
		GameRunner.freshStart();
		List<String> shared = new ArrayList<>();
		Game game = DesktopLauncher.createGame();
		// Every text passed to the share handler lands in this list; the wait step below polls it.
		game.setShareOthers(shared::add);
		game.setFIRInvite(new Invites(game, 3, 2));
		// A one-slot array, so the lambdas can write the gem count read in one step and compare it
		// in the same step.
		int[] gems = new int[1];
		GameRunner.run(game, 3000, GameRunner.gameScreenShown(), GameRunner.frames(30), GameRunner.race(100), GameRunner.crash(),
				GameRunner.frames(2), Play.skip(), GameRunner.frames(30), Play.tap(GameRunner::ui, "gameOverView", "shareBtn"),
				g -> !shared.isEmpty() && g.getShareManager().isScreenshotReady(), g -> {
			assertEquals("#ScribbleRacer2", shared.get(0));
			Pixmap shot = new Pixmap(Gdx.files.local("sharing/" + g.getShareManager().getScreenshotName()));
			assertEquals((int) Configuration.GAME_WIDTH, shot.getWidth());
			assertEquals(820, shot.getHeight());
			// The top overlay is placed 220 in from the right edge at y 0. The bottom one sits 20
			// in from the left and 85 up from the bottom edge.
			assertOverlay(shot, "pixelclashOverlay.png", shot.getWidth() - 200 - 20, 0);
			assertOverlay(shot, "gameNameOverlay.png", 20, shot.getHeight() - 70 - 15);
			shot.dispose();
			return true;
		}, g -> {
			// the button shows on Android only; its own listener is what a tap there runs
			ShadowButton invite = GameRunner.get(Play.field(GameRunner.ui(g), "gameOverView"), "gems4Invites");
			gems[0] = g.getShop().getGems();
			invite.button.fire(new ChangeListener.ChangeEvent());
			// After the first click 3 invites are counted, which is below five, so the gem total
			// must not change.
			assertEquals(3, g.getInvitesManager().getInvitedCount());
			assertEquals(gems[0], g.getShop().getGems());
			invite.button.fire(new ChangeListener.ChangeEvent());
			// The second click adds 2, reaching 5, which pays 25 gems once, hides the button and
			// persists the count below.
			assertEquals(gems[0] + 25, g.getShop().getGems());
			assertFalse(invite.button.isVisible());
			assertEquals(5, Gdx.app.getPreferences("INVITATIONS").getInteger("invitedCount"));
			return true;
		});
	}
}
