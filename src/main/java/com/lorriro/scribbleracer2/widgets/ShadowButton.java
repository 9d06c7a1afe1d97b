package com.lorriro.scribbleracer2.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.lorriro.scribbleracer2.Game;

public class ShadowButton extends Table {
	
	public enum Size { C, S, M, L}

	public boolean shadowed = false;

	public Button button;

	public Image shadow;
	
	public Color upColor = new Color();
	
	public Color downColor = new Color(1f,1f,1f,1f);
	
	public Color disabledColor = new Color(0.8f, 0.8f, 0.8f, 1f);
	
	public float displaceY = 10f;

	public ShadowButton.Size size;
	
	public boolean pressed = false;

	public ShadowButton(final Game game, Skin assetHandler, ShadowButton.Size btnSize, Color color, boolean shadowed) {
		// Drawable keys are built from the enum name, e.g. Size.M looks up "btnUpM" and
		// "btnDownM"; the third style drawable is the down image only when shadowed. The button
		// must be assigned before any addListener call, because that override dereferences it.
		this.button = new Button(new Button.ButtonStyle(assetHandler.getDrawable("btnUp"+btnSize),
                assetHandler.getDrawable("btnDown"+btnSize), shadowed? assetHandler.getDrawable("btnDown"+btnSize) : null));
        this.button.getStyle().disabled = assetHandler.getDrawable("btnUp"+btnSize);
		this.size = btnSize;
		this.shadowed = shadowed;
		this.upColor.set(color);
		this.button.setColor(color);
		this.button.setTransform(true);
		if(btnSize == Size.L){
			this.shadow = new Image(assetHandler.getDrawable("btnShadowL"));
			this.shadow.setPosition(-46f, -78f);
		}else if(btnSize == Size.M){
			this.shadow = new Image(assetHandler.getDrawable("btnShadowM"));
			this.shadow.setPosition(-46f, -80f);
		}else if(btnSize == Size.S || btnSize == Size.C){
			this.shadow = new Image(assetHandler.getDrawable("btnShadowS"));
			this.shadow.setPosition(-46f, -79f);
		}
		
		this.shadow.setTouchable(Touchable.disabled);
		addActor(shadow);
		
		addActor(button);
		
		// Because addListener is overridden, this click listener lands on the inner button, not
		// on the table.
		addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				game.getCommonSoundEffects().playClickSound();
			}});
	}
	
	/**
	 * This constructor leaves size null, so updateSize changes nothing, and upColor keeps its
	 * default.
	 */
	public ShadowButton(Drawable btnUp, Drawable btnDown, Drawable shadowDrawable, float shadowX, float shadowY, boolean shadowed){
		this.button = new Button(new Button.ButtonStyle(btnUp, btnDown, shadowed? btnDown : null));
        this.button.getStyle().disabled = btnUp;
		this.shadowed = shadowed;
		this.button.setTransform(true);
		this.shadow = new Image(shadowDrawable);
		this.shadow.setPosition(shadowX, shadowY);
		this.shadow.setTouchable(Touchable.disabled);
		addActor(shadow);
		addActor(button);
	}

	@Override
	public void sizeChanged() {
		super.sizeChanged();
		if(this.shadow != null){
			// The shadow gets 128 more than the button in both arguments.
			this.shadow.setSize(this.getWidth() + 128f, this.getHeight() + 128f);
			
		}
		if(this.button != null){
			this.button.setSize(this.getWidth(), this.getHeight());
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The button is shifted down by displaceY only for this draw and then restored, e.g. y 0
		// draws at -10 and returns to 0, so the offset never stays in layout.
		float y = this.button.getY();
		
		if(isDown()){
			this.button.setPosition(this.button.getX(), y - this.displaceY);
			this.shadow.setVisible(false);
		}else{
			// Once hidden, the shadow comes back only when the button is visible.
			if(this.button.isVisible()){
				this.shadow.setVisible(true);
			}
		}
		
		super.draw(batch, parentAlpha);
		this.button.setPosition(this.button.getX(), y);
	}
	
	// Listeners are forwarded to the inner button.
	@Override
	public boolean addListener(EventListener listener) {
		return this.button.addListener(listener);
	}
	
	/**
	 * Stores the reference without copying it; it only takes effect on the next setChecked.
	 */
	public void setDownColor(Color downColor) {
		this.downColor = downColor;
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
	}

	/**
	 * A checked button stops receiving touches until it is unchecked.
	 */
	public void setChecked(boolean checked){
		this.button.setChecked(checked);
		if(checked){
			setTouchable(Touchable.disabled);
		}else{
			setTouchable(Touchable.enabled);
		}
		if(this.button.isDisabled()){
			this.button.setColor(downColor);
		}else{
			this.button.setColor(upColor);
		}
	}
	
	/**
	 * Tints the button with disabledColor while disabled and with upColor otherwise.
	 */
	public void setDisabled(boolean isDisabled) {
		this.button.setDisabled(isDisabled);
		if(this.button.isDisabled()){
			this.button.setColor(disabledColor);
		}else{
			this.button.setColor(upColor);
		}
	}
	
	/**
	 * Takes effect on the next setDisabled.
	 */
	public void setDisabledColor(Color disabledColor) {
		this.disabledColor.set(disabledColor);
	}
	
	public void setVisualDown(boolean pressed) {
		this.pressed = pressed;
	}
	
	public Button getButton(){
		return button;
	}

	public boolean isDown(){
		// The pressed look never shows while the button is disabled, even if pressed is set.
		return (this.pressed || this.button.isPressed() || (this.button.isChecked() && this.shadowed)) && !this.button.isDisabled();
	}
	
	/**
	 * Size C leaves the dimensions unchanged; for S, a preferred width of 150 becomes 180.
	 */
	public void updateSize(){
		if(this.size == ShadowButton.Size.S){
			setSize(Math.max(180f, this.button.getPrefWidth()), this.button.getPrefHeight());
		}
		else if(this.size == ShadowButton.Size.M){
			setSize(Math.max(220f, this.button.getPrefWidth()), this.button.getPrefHeight());
		}
		else if(this.size == ShadowButton.Size.L){
			setSize(Math.max(250f, this.button.getPrefWidth()), this.button.getPrefHeight());
		}
		
	}
	
	public void addToButton(Actor actor){
		addToButton(actor, 0f);
	}
	
	public void addToButton(Actor actor, float pad){
		this.button.add(actor).space(pad);
		updateSize();
	}

	@Override
	public float getMinHeight() {
		return this.button.getPrefHeight();
	}
}
