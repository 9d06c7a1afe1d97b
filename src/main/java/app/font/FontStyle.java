/*
 * Holds a font file path, scale and color and builds label and panel widgets from them, each
 * styled with the texture fetched from the app's asset manager by file plus this color, with the
 * scale then passed to j. FontCache sets file, scale and color before any build call, since
 * loadTexture looks the asset up by file.
 */
package app.font;

import app.RacerGame;
import app.ToolHandler;
import d.c.a.v.a.i.h_2;
import d.c.a.v.a.i.p;
import d.c.a.v.a.j.g_2;
import d.c.a.w.i0;

public class FontStyle {

	public RacerGame app;
	public String file;
	public float scale = 1;
	public d.c.a.r.b_2 color = new d.c.a.r.b_2(1, 1, 1, 1);

	public FontStyle(RacerGame app) {
		this.app = app;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	/**
	 * buildLabel constructs a ToolHandler whenever toolTip is true, so this cast holds.
	 */
	public ToolHandler createFrame(String string) {
		ToolHandler label = (ToolHandler)buildLabel(string, false, true);
		return label;
	}

	public void setColor(String string) {
		this.color = d.c.a.r.b_2.a(string);
	}

	public void setFile(String string) {
		this.file = string;
	}

	public float getScale() {
		return scale;
	}

	public h_2 createLabel(String string) {
		h_2 label = buildLabel(string, false, false);
		return label;
	}

	public d.c.a.r.o.b_2 loadTexture() {
		d.c.a.r.o.b_2 texture = 
				app.getAssetManager().a(getFile(), d.c.a.r.o.b_2.class);
		texture.b(true);
		return texture;
	}

	public d.c.a.r.b_2 getColor() {
		return color;
	}

	public String getFile() {
		return file;
	}

	public void unloadFrom(RacerGame racerGame) {
		racerGame.getAssetManager().b(getFile(), d.c.a.r.o.b_2.class);
	}
	
	/**
	 * toolTip picks ToolHandler over plain h_2, and a null string gets a new i0 instead of text;
	 * dispose only adds a second lookup that calls b(false) on the texture after the style has
	 * taken it.
	 */
	public h_2 buildLabel(String string, boolean dispose, boolean toolTip) {
		h_2.a_2 style = new h_2.a_2(loadTexture(), getColor());

		if (dispose) {
			app.getAssetManager().a(getFile(), d.c.a.r.o.b_2.class).b(false);
		}
		
		h_2 label = null;
		if (toolTip) {
			if (string == null) {
				label = new ToolHandler(app, new i0(), style);
			} else {
				label = new ToolHandler(app, string, style);
			}
			
		} else if (string == null) {
			label = new h_2(new i0(), style);
		}
		else {
			label = new h_2(string, style);
		}
			
		
		if (dispose) {
			label.j(getScale());
		}
		else {
			label.j(getScale());
		}
		
		return label;
	}

	public p buildPanel(String string, g_2 left, g_2 middle,
			g_2 right) {
		// The color goes onto the panel style's p field, and the scale onto the widget returned by
		// q0.
		p.a_2 style = new p.a_2(left, middle, right, loadTexture());
		style.p = this.getColor();
		p panel = new p(string, style);
		panel.q0().j(getScale());
		return panel;
	}

	
	/**
	 * Any exception from the lookup is caught and discarded, so FontCache.finishAll goes on to the
	 * next style.
	 */
	public void finishLoading() {
		
		try {
			
			app.getAssetManager().a(getFile(), d.c.a.r.o.b_2.class).a();
		}
		catch (Exception ex) {
		}
	}

}
