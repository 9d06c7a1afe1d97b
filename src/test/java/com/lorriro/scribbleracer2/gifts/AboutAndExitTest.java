/*
 * Checks the about dialog's link buttons and the exit dialog that back opens, in the running game.
 * Gdx.net is swapped for a recorder so that openURI only stores the link. Dialogs are reached
 * through private fields, and their buttons are found by walking the actor tree. Steps poll a
 * dialog's active flag until it matches, so each tap waits for the previous dialog change.
 */
package com.lorriro.scribbleracer2.gifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.ServerSocket;
import com.badlogic.gdx.net.ServerSocketHints;
import com.badlogic.gdx.net.Socket;
import com.badlogic.gdx.net.SocketHints;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.lorriro.scribbleracer2.desktop.GameRunner;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class AboutAndExitTest {

	/** Opens no browser; keeps the links the game asks for. */
	private static class Links implements Net {
		/**
		 * This holds every URI the game asks to open, in call order. openURI adds to it and
		 * returns what add returns.
		 */
		final List<String> opened = new ArrayList<>();
		/**
		 * The Net is captured when the recorder is built. In the swap below the right side runs
		 * first, so this is the Net in place before the swap, and all other calls are passed on to
		 * it.
		 */
		final Net net = Gdx.net;

		public void sendHttpRequest(HttpRequest request, HttpResponseListener listener) { net.sendHttpRequest(request, listener); }
		public void cancelHttpRequest(HttpRequest request) { net.cancelHttpRequest(request); }
		public ServerSocket newServerSocket(Protocol p, String host, int port, ServerSocketHints h) { return net.newServerSocket(p, host, port, h); }
		public ServerSocket newServerSocket(Protocol p, int port, ServerSocketHints h) { return net.newServerSocket(p, port, h); }
		public Socket newClientSocket(Protocol p, String host, int port, SocketHints h) { return net.newClientSocket(p, host, port, h); }
		public boolean openURI(String uri) { return opened.add(uri); }
	}

	/** The actors of the given type under the group, in drawing order. */
	private static <T> List<T> all(Actor actor, Class<T> type, List<T> found) {
		// The walk is pre-order: an actor is tested before its children, so a match at the root
		// comes first.
		if (type.isInstance(actor))
			found.add(type.cast(actor));
		if (actor instanceof Group)
			for (Actor child : ((Group) actor).getChildren())
				all(child, type, found);
		return found;
	}

	private static final Play.Owner ABOUT = game -> GameRunner.get(GameRunner.ui(game), "aboutDialog");
	private static final Play.Owner EXIT = game -> GameRunner.get(game.getScreenManager().getCurrentScreen(), "exitDialog");

	private static GameRunner.Step active(Play.Owner dialog, boolean active) {
		return game -> GameRunner.<Boolean>get(dialog.of(game), "active") == active;
	}

	/** Taps the n-th button of a dialog's own table. */
	private static GameRunner.Step button(Play.Owner dialog, int n) {
		return game -> {
			// n indexes all ShadowButtons under the dialog table in walk order, and the
			// ShadowButton itself is tapped.
			GameRunner.tap(all(GameRunner.<Actor>get(dialog.of(game), "dialog"), ShadowButton.class, new ArrayList<>()).get(n));
			return true;
		};
	}

	@Test
	public void aboutOpensItsLinksAndBackAsksBeforeExiting() throws Exception {
		GameRunner.freshStart();
		Links[] links = new Links[1];
		boolean[] stillRunning = {false};
		GameRunner.run(1500, GameRunner.gameScreenShown(), GameRunner.frames(30), g -> {
			Gdx.net = links[0] = new Links();
			return true;
		}, Play.tap(GameRunner::ui, "moreBtn"), active(ABOUT, true), GameRunner.frames(20), g -> {
			// sound effects, facebook, twitter, instagram
			List<ImageButton> icons = all((Actor) ABOUT.of(g), ImageButton.class, new ArrayList<>());
			// Index 1 follows the order noted above, where the sound effects button comes first.
			GameRunner.tap(icons.get(1));
			assertEquals(g.getLanguagesManager().getString("facebookUrl"), links[0].opened.get(0));
			return true;
		}, GameRunner::back, active(ABOUT, false), GameRunner::back, active(EXIT, true), GameRunner.frames(20), button(EXIT, 1), active(EXIT, false), GameRunner::back, active(EXIT, true),
				GameRunner.frames(20), button(EXIT, 0), GameRunner.frames(30), g -> {
			// This step should be reached only if the game kept running after exit's button 0; the
			// assertion after run expects it never to run.
			stillRunning[0] = true;
			return true;
		});
		assertFalse("Exit ends the game", stillRunning[0]);
	}
}
