/*
 * Builds the Game with the JVM's default locale, gives it a desktop handler for each platform
 * service, and then runs a Lwjgl3 window that blocks main until the window closes. Most handlers
 * are the Empty no-op classes; files go through DesktopFileUtils, audio through the PCM
 * AudioPlayerFactory, and video ads through InstantVideoAdManager. setHandlers is generic, so
 * LevelEditorLauncher reuses it for its LevelEditor and gets the LevelEditor type back.
 */
package com.lorriro.scribbleracer2.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.android.handlers.empty.EmptyAdmob;
import com.lorriro.scribbleracer2.android.handlers.empty.EmptyFIRCloudMessaging;
import com.lorriro.scribbleracer2.android.handlers.empty.EmptyFIRInvite;
import com.lorriro.scribbleracer2.android.handlers.empty.EmptyFacebook;
import com.lorriro.scribbleracer2.android.handlers.empty.EmptyGoogleAnalytics;
import com.lorriro.scribbleracer2.android.handlers.empty.EmptyGoogleCloudMessaging;
import com.lorriro.scribbleracer2.android.handlers.empty.EmptyGoogleGameServices;
import com.lorriro.scribbleracer2.android.handlers.empty.EmptyInAppPurchases;
import com.lorriro.scribbleracer2.android.handlers.empty.EmptyInterstitialManager;
import com.lorriro.scribbleracer2.android.handlers.empty.EmptyLeaderboardsAchievementsManager;
import com.lorriro.scribbleracer2.android.handlers.empty.EmptyLocalNotificationManager;
import com.lorriro.scribbleracer2.android.handlers.empty.EmptyShareOthers;
import com.lorriro.scribbleracer2.android.handlers.empty.InstantVideoAdManager;
import com.lorriro.scribbleracer2.audio.pcm.AudioPlayerFactory;

import java.util.Locale;

/**
 * Desktop start of the game, run with the assets folder as working directory.
 */
public class DesktopLauncher {

    public static Game createGame() {
        // Locale.toString gives strings such as "en_US", or only "en" when no country is set.
        return setHandlers(new Game(Locale.getDefault().toString()));
    }

    /** Hands the game, or the level editor, the desktop's handlers. */
    public static <T extends Game> T setHandlers(T game) {
        // All handlers are set before the application is created, so they are already in place
        // when the game's lifecycle first runs.
        game.setGoogleAnalytics(new EmptyGoogleAnalytics());
        game.setGoogleGameServices(new EmptyGoogleGameServices());
        game.setLeaderboardAchievementsManager(new EmptyLeaderboardsAchievementsManager());
        game.setInterstitialManager(new EmptyInterstitialManager());
        // Once init has run, this ad manager reports a video as always available and pays each
        // reward at once, so reward paths can be tried on the desktop.
        game.setVideoAdManager(new InstantVideoAdManager());
        game.setInAppPurchases(new EmptyInAppPurchases());
        game.setAdmob(new EmptyAdmob());
        game.setFacebook(new EmptyFacebook());
        game.setShareOthers(new EmptyShareOthers());
        // DesktopFileUtils is the one handler here that works on the local file system; the others
        // drop their calls.
        game.setFileUtils(new DesktopFileUtils());
        game.setGoogleCloudMessaging(new EmptyGoogleCloudMessaging());
        game.setFIRCloudMessaging(new EmptyFIRCloudMessaging());
        game.setLocalNotification(new EmptyLocalNotificationManager());
        game.setFIRInvite(new EmptyFIRInvite());
        game.setAudioPlayerFactory(new AudioPlayerFactory());
        return game;
    }

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("scribbleracer2");
        // 540 by 960 is a 9:16 portrait window, a phone's shape; the level editor uses a landscape
        // 1280 by 720 window instead.
        config.setWindowedMode(540, 960);
        // The Lwjgl3Application constructor runs the render loop on this thread, and it returns
        // only after the window is closed.
        new Lwjgl3Application(createGame(), config);
        // The window has closed (Exit, or the close box); the music and sound threads never end
        // by themselves, so the process ends here.
        System.exit(0);
    }
}
