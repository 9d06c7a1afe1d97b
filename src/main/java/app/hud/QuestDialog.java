/*
 * A quest card built on ItemCard that holds a quest title, a progress number, a required count,
 * crossed-style shadow copies of all three, and a gift ShadowButton. updateQuest reads the current
 * quest from game.getStages().getQuests(), fills the labels, and derives the card width from the
 * first description line and the number row. It then places the gift button against that width.
 * When the quest system reports completion, the crossed labels take the plain labels' N() flags
 * and the gift button gets a green and orange action. Pressing the button asks giftPopup for the
 * quest gift and then calls slideOut(0). slideIn calls updateQuest before queuing its actions, so
 * the text is current when the card arrives.
 */
package app.hud;

import app.GameConfig;
import app.RacerGame;
import app.GroupedNumberLabel;
import app.gift.GiftPopup;
import game.progress.quests.Quest;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.lorriro.scribbleracer2.widgets.ShadowButton;

public class QuestDialog extends ItemCard {

    public RacerGame game;

    public Skin skin;

    public Image giftIcon;

    public ShadowButton giftButton;

    public GroupedNumberLabel progressLabel;
    public GroupedNumberLabel progressShadow;
    public GroupedNumberLabel countLabel;
    public GroupedNumberLabel countShadow;

    public Label questTitle;
    public Label titleShadow;

    public Color greenColor;
    public Color orangeColor;

    public QuestDialog(RacerGame game, Skin skin, GiftPopup giftPopup) {
        super(skin, Color.a("0085cc"), null, 780f, 185);

        this.game = game;
        this.skin = skin;

        Actor background = game.getSkins().get("standardSmallOrange").createLabel((String)game.getStrings().get("quest"));
        background.c(GameConfig.margin + 10f, 110f);

        giftIcon = new Image(skin.a("giftIconSmallInactive"));

        giftButton = new ShadowButton(game, skin, ShadowButton.Size.S, Color.a("aaff00"), false);
        giftButton.f(giftIcon);
        giftButton.c(true);
        giftButton.b(giftButton.J() * 0.5f, giftButton.z() * 0.5f);

        // The popup is asked for the gift first, and the card's own slideOut follows with no
        // delay.
        giftButton.b(new ChangeListener() {
            @Override
            public void a(ChangeListener.ChangeEvent event, Actor actor) {
                giftPopup.showQuestGift();
                slideOut(0);
            }
        });

        // All six labels start with null text and get their text only in updateQuest; the crossed
        // skin is used for the shadow copies.
        questTitle = game.getSkins().get("standardSmall").createLabel((String)null);
        progressLabel = game.getSkins().get("standardSmall").createNumberLabel((String)null);
        countLabel = game.getSkins().get("standardSmall").createNumberLabel((String)null);
        titleShadow = game.getSkins().get("standardSmallCrossed").createLabel((String)null);
        progressShadow = game.getSkins().get("standardSmallCrossed").createNumberLabel((String)null);
        countShadow = game.getSkins().get("standardSmallCrossed").createNumberLabel((String)null);
        game.getSkins().get("standardSmallCrossed").getFont().u().a(50f);
        progressLabel.c(GameConfig.margin + 10f,40f);

        // These two colors are used only in the completed branch of updateQuest.
        greenColor = Color.a("aaff00");
        orangeColor = Color.a("ffaa00");

        f(background);
        f(questTitle);
        f(progressLabel);
        f(countLabel);
        f(titleShadow);
        f(progressShadow);
        f(countShadow);
        f(giftButton);
    }

    /**
     * Uses the same -810 first argument that slideOut's move step ends at, but applies it at once
     * with no action queued, keeping the current L() value.
     */
    public void hideOffscreen() {
        c(-810f,L());
        b(false);
    }

    public void slideOut(float delay) {
        t();
        // The b(false) call sits in a Runnable at the end of the sequence, so it runs only after
        // the delay step and the 0.1 step with Interpolation.j have finished.
        a(Actions.b(Actions.b(delay),Actions.b(-810f,L(), 0.1f, Interpolation.j),Actions.a(new Runnable() {
            @Override
            public void run() {
                b(false);
            }
        })));
    }

    /**
     * Has three outcomes: an inactive quest system leads to slideOut(0), an active one with no
     * current quest leads to hideOffscreen, and otherwise the card is filled from the quest.
     */
    public void updateQuest() {
        if (game.getStages().getQuests().isActive()) {

            Quest quest = game.getStages().getQuests().getCurrentQuest();
            if (quest != null) {
                // The string key is built from the quest id, so id 3 reads "questDescription3".
                String descr = game.getStrings().get("questDescription"+quest.getId());
                questTitle.a((String)descr);
                questTitle.e(questTitle.c(),questTitle.f());

                titleShadow.e(questTitle.c(), questTitle.f());

                float newWidth = 0;

                // measure only the first line of the description
                String[] split = descr.split("\r\n|\r|\n",2);
                // With limit 2 the split gives at most two parts, so "A\nB\nC" becomes ["A",
                // "B\nC"], and split.length == 2 means the text has at least one line break.
                questTitle.V().a(questTitle.W().a, split[0]);

                // The title-based width is the first line's measured width, plus the gift button
                // width, plus 110.
                newWidth = questTitle.V().b + giftButton.J() + 110f;

                // A description with a line break gets 10 as the second coordinate instead of 60.
                if (split.length == 2) {
                    questTitle.c(GameConfig.margin + 10, 10f);
                } else {
                    questTitle.c(GameConfig.margin + 10, 60f);
                }

                // All shadows are reset on every update, and only the completed branch below hands
                // them their labels' flags again.
                titleShadow.b(false);
                progressShadow.b(false);
                countShadow.b(false);

                questTitle.b(true);
                // Single-game quests have no progress numbers, so both number labels get b(false).
                if (quest.isSingleGame()) {
                    progressLabel.b(false);
                    countLabel.b(false);
                } else {
                    progressLabel.b(true);
                    // Progress is capped at the required value: progress 12 with 10 required shows
                    // 10.
                    progressLabel.setNumber(Math.min(game.getStages().getQuests().getProgress(), quest.getRequiredValue()));
                    // " / " is appended to the progress text, and countLabel is placed right after
                    // it, so the pair reads like "7 / 10".
                    progressLabel.X().a(" / ");
                    progressLabel.T();

                    countLabel.b(true);
                    countLabel.setNumber(quest.getRequiredValue());
                    countLabel.c(progressLabel.V().b+progressLabel.K(), progressLabel.L());
                    countLabel.T();

                    // The number row needs its left offset plus both measured text widths plus 40,
                    // and the wider of this and the title-based width wins.
                    newWidth = Math.max(newWidth, progressLabel.V().b+countLabel.V().b+progressLabel.K()+40f);
                }


                questTitle.T();


                // The width is at least questTitle.J() + 80, and the height stays at the 185 used
                // in the constructor.
                e(Math.max(newWidth, questTitle.J()+80f), 185f);
                // The gift button goes at the card's new width, less its own width and the margin,
                // so it moves with each resize.
                giftButton.c(J()  - giftButton.J() - GameConfig.margin, 85f);

                giftButton.t();
                giftButton.getButton().t();

                // Each shadow copies its plain label's text and position, so the crossed copy
                // lines up exactly with the label it replaces.
                titleShadow.a(questTitle.X());
                titleShadow.T();
                titleShadow.c(questTitle.K(), questTitle.L());
                progressShadow.a(progressLabel.X());
                progressShadow.T();
                progressShadow.c(progressLabel.K(), progressLabel.L());
                countShadow.a(countLabel.X());
                countShadow.T();
                countShadow.c(countLabel.K(), countLabel.L());

                // On completion the button gets f(false) and the active gift drawable, while
                // greenColor and orangeColor alternate with 0.5 steps between them.
                if (game.getStages().getQuests().isCompleted()) {
                    giftButton.f(false);
                    giftIcon.a(skin.a("giftIconSmall"));
                    giftButton.getButton().a(Actions.a(Actions.a(Actions.a(greenColor), Actions.b(0.5f), Actions.a(orangeColor), Actions.b(0.5f))));

                    titleShadow.b(questTitle.N());
                    questTitle.b(false);
                    progressShadow.b(progressLabel.N());
                    progressLabel.b(false);
                    countShadow.b(countLabel.N());
                    countLabel.b(false);
                } else {
                    giftButton.f(true);
                    giftIcon.a(skin.a("giftIconSmallInactive"));

                }
            } else {
                hideOffscreen();
            }
        } else {
            slideOut(0);
        }
    }

    public void slideIn(float delay) {
        // Nothing is queued when the quest system is inactive or the reward has already been
        // claimed.
        if (game.getStages().getQuests().isActive() && !game.getStages().getQuests().isRewardClaimed()) {
            updateQuest();

            t();
            // Here the b(true) Runnable comes before the 0.4 move to -10 with Interpolation.k,
            // which is the reverse of slideOut, where b(false) comes last.
            a(Actions.b(Actions.b(delay),Actions.a(new Runnable() {
                @Override
                public void run() {
                    b(true);
                }
            }),Actions.b(-10f,L(), 0.4f, Interpolation.k)));
        }
    }
}
