package com.lorriro.scribbleracer2.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.lorriro.scribbleracer2.leveleditor.LevelEditor;

import java.util.Locale;

/**
 * Desktop start of the level editor, run with the assets folder as working directory.
 */
public class LevelEditorLauncher {

    public static LevelEditor createLevelEditor() {
        return DesktopLauncher.setHandlers(new LevelEditor(Locale.getDefault().toString()));
    }

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("scribbleracer2 level editor");
        config.setWindowedMode(1280, 720);
        new Lwjgl3Application(createLevelEditor(), config);
        // As in DesktopLauncher: the music and sound threads never end by themselves.
        System.exit(0);
    }
}
