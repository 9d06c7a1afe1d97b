/*
 * Implements Renderer by forwarding each drawing call to the tracker returned by app.getTracker();
 * nothing is drawn here and flush does nothing.
 */
package app.ads;

import app.RacerGame;
import app.core.Renderer;
import app.game.state.Snapshot;

public class EventForwarder implements Renderer {
	private RacerGame app;
	
	public EventForwarder(RacerGame app){
		this.app = app;
	}
	
	@Override
	public void moveTo(int x2, int y2){
		app.getTracker().moveTo(x2, y2, true);
	}

	@Override
	public void placeAt(int x2, int y2, int color, Snapshot sprite){
		app.getTracker().placeAt(x2, y2, color, sprite);
	}

	@Override
	public void clearAll(){
		app.getTracker().clearAll(true);
	}

	@Override
	public void setLongAt(int x2, int y2, long color){
		// Only this method checks the tracker for null; the other forwarding methods call it
		// unconditionally.
		if(app.getTracker() != null){
			app.getTracker().setLongAt(x2, y2, color);
		}
	}

	@Override
	public void drawText(String text){
		app.getTracker().drawText(text);
	}

	@Override
	public void drawTextAt(String text, int y2, int ignored){
		// The third argument is dropped, because the tracker's drawTextAt takes only the text and
		// y2.
		app.getTracker().drawTextAt(text, y2);
	}

	@Override
	public void flush() {
	}
}
