package com.lorriro.scribbleracer2.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.lorriro.scribbleracer2.R;

import d.c.a.p.a.a_2;
import d.c.a.p.a.c_2;
import app.RacerGame;
import app.analytics.UserPropertiesSetup;
import app.ads.ActivityResultHandler;
import app.ads.AnalyticsEvents;
import app.ads.AppLauncher;
import app.ads.BannerManager;
import app.ads.EventForwarder;
import app.ads.InterstitialAds;
import app.ads.InterstitialManager;
import app.ads.InviteManager;
import app.ads.NullAdController;
import app.ads.PlayGamesService;
import app.ads.RemoteConfigManager;
import app.ads.SamsungBillingService;
import app.ads.ShareHandler;
import app.ads.StoreService;
import app.ads.TopicSubscriber;
import app.alarm.AlarmNotifier;
import game.racer.app.android.handlers.dummy.DummyAdController;
import game.racer.app.android.handlers.dummy.DummyAnalytics;
import game.racer.app.android.handlers.dummy.DummyBannerManager;
import game.racer.app.android.handlers.dummy.DummyInterstitialManager;
import game.racer.app.android.handlers.dummy.DummyInviteManager;
import game.racer.app.android.handlers.dummy.DummyRemoteConfigManager;
import game.racer.app.android.handlers.dummy.DummyTopicSubscriber;
import game.racer.app.shared.services.SharedService;

import java.io.File;
import java.util.Locale;

public class AndroidLauncher extends a_2 {

    public RacerGame game;
    /**
     * Static so LocalNotificationReceiver can read it without an activity instance; true only
     * between onResume and onPause.
     */
    public static boolean inForeground = false;
    public boolean simpleMode = false;
    // Deletes a file or a folder with all its contents
    public final void deleteRecursive(File fileOrDirectory) {
        // Missing paths are ignored; nested directories recurse, plain files are deleted directly.
        if (fileOrDirectory.exists())
        {
            if (fileOrDirectory.isDirectory())
            {
                File[] children = fileOrDirectory.listFiles();
                for (int i = 0; i < children.length; i++)
                    if(children[i].isDirectory())
                        deleteRecursive(children[i]);
                    else
                        children[i].delete();
            }

            // Runs after the children are removed, because File.delete fails on a directory that
            // still has entries.
            fileOrDirectory.delete();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //Setup Activity
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView on the next lines; Android
        // throws once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.mainlayout);

        c_2 config = new c_2();
        config.h = false;
        config.j = false;
        config.s = true;

        d.d.b.b.a.k.a(this, getResources().getText(R.string.admob_app_id).toString());

        //Create game object
        game = new RacerGame(Locale.getDefault().toString());
        game.setSamsung(false);
        game.setTutorialEnabled(false);
        // Simple mode wires dummy handlers and the other branch wires the real services; both
        // branches end with the controller resumed.
        if (simpleMode)
        {
            game.setProfile(new DummyInviteManager());
            game.setCarData(new DummyTopicSubscriber());
            game.onShopEvent(new DummyAdController());
            game.setController(new DummyInterstitialManager());
            game.onItemChanged(new DummyBannerManager());
            game.getController().resume();
            game.setAnalytics(new DummyAnalytics());
            game.onSpeedChanged(new DummyRemoteConfigManager());
        } else
        {
            UserPropertiesSetup userPropertiesSetup = new UserPropertiesSetup(this);

            game.setTracker(new AnalyticsEvents(this, game));
            game.onSpeedChanged(new RemoteConfigManager(this));
            game.setSound(new AppLauncher(this));
            game.setPreferences(new ShareHandler(game, this));
            game.addListener(new PlayGamesService(this, this, game));
            game.setPlayer(new InterstitialAds(game, this));
            game.setController(new InterstitialManager(this, game));
            game.onItemChanged(new BannerManager(game, this));
            game.getController().resume();
            game.setHud(new EventForwarder(game));

            if (game.isSamsung())
            {
                game.setConfig(new SamsungBillingService(game, this));
            } else
            {
                game.setStore(new StoreService(game, this));
            }

            game.setAlarmNotifier(new AlarmNotifier(this));
            game.setCarData(new TopicSubscriber(this, game));
            game.setProfile(new InviteManager(game, this));
        }
        game.onShopEvent(new NullAdController(this));
        game.setSharedService(new SharedService());
        ((PlayGamesService)game.getPlayGamesService()).ensureSignIn();

        //Create the game view, pass config and game objects
        View view = a(game, config);

        //Add views
        RelativeLayout ll = (RelativeLayout)findViewById(R.id.gameContainer);
        ll.addView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read by LocalNotificationReceiver, which posts nothing while this is true.
        inForeground = true;
        game.getConfig().onResume();
        game.getPreferences().onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        game.getConfig().onStart();
        game.getPreferences().onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        game.getConfig().onStop();
        game.getPreferences().onStop();
        ((PlayGamesService)game.getPlayGamesService()).markSaveDeferred();
    }

    @Override
    public void onPause() {
        super.onPause();
        inForeground = false;
        // In simple mode the preference and config handlers get no pause calls; onDestroy likewise
        // skips getPreferences.
        if (!simpleMode)
        {
            game.getPreferences().onPause();
            game.getConfig().onPause();
        }
    }

    @Override
    public void onDestroy() {
        game.getConfig().onDestroy();
        if (!simpleMode)
            game.getPreferences().onDestroy();

        //Deletes the pixelclash folder on external storage
        try {
            // Any exception here is swallowed so a failed delete can never skip super.onDestroy
            // below, which Android requires.
            File downloadFolder = new File(Environment.getExternalStorageDirectory() + "/pixelclash");
            deleteRecursive(downloadFolder);
        } catch (Exception e) {
        }

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ((ActivityResultHandler)game.getStore()).onActivityResult(requestCode, resultCode, data);
        ((PlayGamesService)game.getPlayGamesService()).onActivityResult(requestCode, resultCode, data);
        ((InviteManager)game.getCarData()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed()
    {
        // The default back action, which finishes the activity, runs only when neither handler
        // reports isFinished.
        if (!game.getConfig().isFinished() && !game.getPreferences().isFinished())
            super.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Pause and resume follow window focus; the isPaused checks keep either call from running
        // twice in a row.
        if (hasFocus)
        {
            if (game.isPaused())
                game.resumeGame();

       } else
            if (!game.isPaused())
                game.pause();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Stores the new intent so later getIntent calls return it instead of the one that first
        // started the activity.
        setIntent(intent);
        super.onNewIntent(intent);
    }
}
