/*
 * Keeps the list of trail looks and the selected one, backed by the preferences object for TRACES.
 * The constructor registers four traces in a fixed order, each reading its unlock flag under
 * UNLOCKED_ plus its simple class name. It then picks the active trace from the ACTIVE value,
 * falling back to the first trace. saveUnlocks writes the flags back under the same names, and
 * applySavedGame merges in unlocks from a saved game.
 */
package app.game.trace;

import com.lorriro.scribbleracer2.game.traces.BasicTrace;
import com.lorriro.scribbleracer2.game.traces.DNATrace;
import com.lorriro.scribbleracer2.game.traces.RainbowTrace;
import com.lorriro.scribbleracer2.game.traces.SpiralTrace;
import com.lorriro.scribbleracer2.gamestate.savedgame.SavedGame;
import com.lorriro.scribbleracer2.gamestate.savedgame.SavedGameTrace;

import d.c.a.e_2;
import d.c.a.l;
import app.RacerGame;
import app.game.Level;

import java.util.ArrayList;
import java.util.List;

public class TraceManager 
{
	public RacerGame game;
	
	public l preferences;
	
	public TraceBase currentTrace;
	public ArrayList<TraceBase> traces = new ArrayList<TraceBase>();
	
	public TraceManager(RacerGame game)
	{
		this.game = game;
		
		preferences = e_2.a.a("TRACES");
		
		registerTraces();
		// registerTraces must run first, because both fallbacks in loadActiveTrace read
		// traces.get(0).
		loadActiveTrace();
	}
	
	public void loadLevel(Level level)
	{
		for(int i = 0; i < traces.size(); i++) traces.get(i).loadLevel(level);
	}
	
	public TraceBase getCurrentTrace()
	{
		return currentTrace;
	}
	
	public List<TraceBase> getTraces()
	{
		return traces;
	}

	public void initAll()
	{
		for(int i = 0; i < traces.size(); i++) traces.get(i).init();
	}
	
	public final void loadActiveTrace()
	{
		String trace = preferences.a("ACTIVE", null);
		
		if(trace != null)
		{
			currentTrace = findTrace(trace);
			
			if(currentTrace == null)
			{
				// A stored name that matches no registered trace falls back to BasicTrace, the
				// first one registered.
				currentTrace = traces.get(0);
			}
		}
		else
		{
			currentTrace = traces.get(0);
		}
	}
	
	public final void registerTraces()
	{
		traces.add(new BasicTrace(game, isTraceUnlocked(BasicTrace.class)));
		traces.add(new RainbowTrace(game, isTraceUnlocked(RainbowTrace.class)));
		traces.add(new SpiralTrace(game, isTraceUnlocked(SpiralTrace.class)));
		traces.add(new DNATrace(game, isTraceUnlocked(DNATrace.class)));
	}
	
	public final boolean isTraceUnlocked(Class<? extends TraceBase> traceClass)
	{
		// For example, RainbowTrace reads UNLOCKED_RainbowTrace, with false passed as the default.
		return preferences.a("UNLOCKED_" + traceClass.getSimpleName(), false);
	}
	
	public void saveUnlocks(boolean flush)
	{
		for(int i = 0; i < traces.size(); i++)
		{
			TraceBase trace = traces.get(i);
			preferences.b("UNLOCKED_" + trace.getClass().getSimpleName(), trace.isUnlocked());			
		}
		
		// This runs on every call; the flush parameter only decides whether the race HUD is
		// refreshed afterward.
		preferences.flush();
		
		if(flush) game.refreshRaceHud();
	}

	public TraceBase findTrace(String simpleName)
	{
		for(int i = 0; i < traces.size(); i++)
		{
			// Matching uses the simple class name, the same suffix that the unlock keys use.
			if(traces.get(i).getClass().getSimpleName().equals(simpleName))
			{
				return traces.get(i);
			}
		}
		
		return null;
	}
	
	public void applySavedGame(SavedGame savedGame)
	{
		ArrayList<SavedGameTrace> savedTraces = savedGame.traces;

		for(int i = 0; i < savedTraces.size(); i++)
		{
			TraceBase t = findTrace(savedTraces.get(i).simpleClassName);
			
			if(t != null)
			{
				// OR-ing means a saved game can unlock a trace but never lock one again; saved
				// entries with unknown names are skipped.
				t.setUnlocked(savedTraces.get(i).unlocked || t.isUnlocked());				
			}
		}
	}
}
