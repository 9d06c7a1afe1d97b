/*
 * Android entry activity that builds the Game, gives it one handler per service and hosts its
 * libGDX view in the mainlayout container. The simpleMode field chooses between the Empty handler
 * classes and the service-backed ones. When simpleMode is false, the lifecycle callbacks cast the
 * stored handlers back to their concrete classes to call extra hooks, so the classes chosen in
 * onCreate and the later casts must agree. The static inForeground flag is set in onResume and
 * cleared in onPause, and LocalNotificationReceiver reads it before posting. Window focus pauses
 * and resumes the game, and onDestroy tears down ads and purchases and removes a folder on
 * external storage.
 */
package com.lorriro.scribbleracer2.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.lorriro.scribbleracer2.R;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.MobileAds;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.android.handlers.FIRInvite;
import com.lorriro.scribbleracer2.android.handlers.FileUtils;
import com.lorriro.scribbleracer2.android.handlers.GoogleAnalyticsImpl;
import com.lorriro.scribbleracer2.android.handlers.GoogleCloudMessaging;
import com.lorriro.scribbleracer2.android.handlers.GoogleGameServices;
import com.lorriro.scribbleracer2.android.handlers.InAppPurchases;
import com.lorriro.scribbleracer2.android.handlers.InAppPurchasesAndroidInterface;
import com.lorriro.scribbleracer2.android.handlers.InAppPurchasesSamsung;
import com.lorriro.scribbleracer2.android.handlers.InterstitialManager;
import com.lorriro.scribbleracer2.android.handlers.LeaderboardsAchievementsManager;
import com.lorriro.scribbleracer2.android.handlers.ShareOthers;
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
import com.lorriro.scribbleracer2.android.handlers.empty.InstantVideoAdManager;
import com.lorriro.scribbleracer2.android.handlers.localnotifications.LocalNotificationManager;
import com.lorriro.scribbleracer2.audio.pcm.AudioPlayerFactory;

import java.io.File;
import java.util.Locale;

public class AndroidLauncher extends AndroidApplication {

    /**
     * Built in onCreate; every other lifecycle callback dereferences it, relying on Android
     * calling onCreate before any of them.
     */
    public Game game;
    /**
     * Static so a broadcast receiver with no activity reference can read it; true only between
     * onResume and onPause.
     */
    public static boolean inForeground = false;
    /**
     * Must keep the same value from onCreate on, because the casts in later callbacks assume the
     * handler classes that onCreate picked from it.
     */
    public boolean simpleMode = false;
    // Deletes a file or a folder with all its contents
    public final void deleteRecursive(File fileOrDirectory) {
        // A path that does not exist is left alone, so calling this on an absent folder does
        // nothing.
        if (fileOrDirectory.exists())
        {
            if (fileOrDirectory.isDirectory())
            {
                File[] children = fileOrDirectory.listFiles();
                // Subfolders are emptied recursively and plain files deleted first, so the folder
                // is empty when its own delete runs; File.delete does not remove a non-empty
                // directory.
                for (int i = 0; i < children.length; i++)
                    if(children[i].isDirectory())
                        deleteRecursive(children[i]);
                    else
                        children[i].delete();
            }

            fileOrDirectory.delete();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //Setup Activity
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, since Android refuses window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.mainlayout);

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;
        config.useCompass = false;
        // Accelerometer and compass input are turned off, and immersive mode hides the navigation
        // bar on top of the status bar already hidden by the fullscreen flag.
        config.useImmersiveMode = true;

        // The AdMob app id is read from string resources and the SDK is initialized before any ad
        // handler is created below.
        MobileAds.initialize(this, getResources().getText(R.string.admob_app_id).toString());

        //Create game object
        game = new Game(Locale.getDefault().toString());
        // This flag is what isSamsungVersion is checked against further down to choose the in-app
        // purchase handler.
        game.setSamsungVersion(false);
        // Simple mode wires the empty handlers and the other branch wires the real services; both
        // branches end with the interstitials resumed.
        if (simpleMode)
        {
            game.setGoogleAnalytics(new EmptyGoogleAnalytics());
            game.setGoogleGameServices(new EmptyGoogleGameServices());
            game.setLeaderboardAchievementsManager(new EmptyLeaderboardsAchievementsManager());
            game.setInterstitialManager(new EmptyInterstitialManager());
            game.setInAppPurchases(new EmptyInAppPurchases());
            game.setGoogleCloudMessaging(new EmptyGoogleCloudMessaging());
            game.setLocalNotification(new EmptyLocalNotificationManager());
            game.setFIRInvite(new EmptyFIRInvite());
            game.getInterstitialManager().onResume();
        } else
        {
            game.setGoogleAnalytics(new GoogleAnalyticsImpl(this, game));
            game.setGoogleGameServices(new GoogleGameServices(this, this, game));
            game.setLeaderboardAchievementsManager(new LeaderboardsAchievementsManager(game));
            game.setInterstitialManager(new InterstitialManager(game, this));
            game.getInterstitialManager().onResume();

            if (game.isSamsungVersion())
            {
                game.setInAppPurchases(new InAppPurchasesSamsung(game, this));
            } else
            {
                game.setInAppPurchases(new InAppPurchases(game, this));
            }

            game.setGoogleCloudMessaging(new GoogleCloudMessaging(this, game));
            game.setLocalNotification(new LocalNotificationManager(this));
            game.setFIRInvite(new FIRInvite(game, this));
        }
        // The handlers from here on are set the same way whatever simpleMode holds.
        game.setVideoAdManager(new InstantVideoAdManager());
        game.setAdmob(new EmptyAdmob());
        game.setFacebook(new EmptyFacebook());
        game.setFIRCloudMessaging(new EmptyFIRCloudMessaging());
        game.setShareOthers(new ShareOthers(game, this));
        game.setFileUtils(new FileUtils(this));
        game.setAudioPlayerFactory(new AudioPlayerFactory());
        // Runs only after every handler is in place, and only outside simple mode, where the
        // stored services object is the concrete GoogleGameServices the cast needs.
        if (!simpleMode)
            ((GoogleGameServices)game.getGoogleGameServices()).onCreate();

        //Create the game view, pass config and game objects
        View view = initializeForView(game, config);

        //Add views
        RelativeLayout ll = (RelativeLayout)findViewById(R.id.gameContainer);
        // The libGDX surface from initializeForView is added inside the gameContainer layout
        // rather than replacing the whole content view.
        ll.addView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        inForeground = true;
        game.getInterstitialManager().onResume();
        if (!simpleMode)
            ((GoogleCloudMessaging)game.getGoogleCloudMessaging()).onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        game.getInterstitialManager().onStart();
        // Called in both modes on whatever handler is stored, while onStop calls the concrete
        // GoogleGameServices hook only outside simple mode.
        game.getGoogleGameServices().onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        game.getInterstitialManager().onStop();
        if (!simpleMode)
            ((GoogleGameServices)game.getGoogleGameServices()).onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        inForeground = false;
        // In simple mode the messaging and interstitial handlers get no pause calls; onDestroy
        // likewise skips the purchases.
        if (!simpleMode)
        {
            ((GoogleCloudMessaging)game.getGoogleCloudMessaging()).onPause();
            game.getInterstitialManager().onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Ads go first, then purchases, then the folder, with super.onDestroy last so the handlers
        // are torn down while the activity still exists.
        game.getInterstitialManager().onDestroy();
        if (!simpleMode)
            game.getInAppPurchases().dispose();

        //Deletes the pixelclash folder on external storage
        try {
            // Any failure here, such as missing external storage or permission, is caught and
            // dropped so teardown still reaches super.onDestroy.
            File downloadFolder = new File(Environment.getExternalStorageDirectory() + "/pixelclash");
            deleteRecursive(downloadFolder);
        } catch (Exception e) {
        }

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // In simple mode no handler sees results; otherwise all three handlers are given every
        // result, whatever its request code.
        if (simpleMode)
            return;
        ((InAppPurchasesAndroidInterface)game.getInAppPurchases()).handleActivityResult(requestCode, resultCode, data);
        ((GoogleGameServices)game.getGoogleGameServices()).onActivityResult(requestCode, resultCode, data);
        ((FIRInvite)game.getFirInvite()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        // The default back action, which finishes the activity, runs only when the interstitials
        // do not take the key.
        if (!game.getInterstitialManager().onBackPressed())
            super.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus, for example to a dialog or the notification shade, pauses the game and
        // regaining it resumes; the isPaused checks stop repeated focus events from calling pause
        // or resume twice.
        if (hasFocus)
        {
            if (game.isPaused())
                game.resume();

       } else
            if (!game.isPaused())
                game.pause();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Without this, getIntent would keep returning the intent that first launched the
        // activity, so code reading it would see stale extras.
        setIntent(intent);
        super.onNewIntent(intent);
    }
}
