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

import app.RacerGame;

public class ShadowButton extends Table {
	
	public enum Size { C, S, M, L}

	public boolean shadowed = false;

	public Button button;

	public Image shadow;
	
	public Color upColor = new Color();
	
	public Color downColor = new Color(1f,1f,1f,1f);
	
	public float shadowOffset = 10f;

	public ShadowButton.Size size;
	
	public boolean pressed = false;

	public ShadowButton(final RacerGame game, Skin assetHandler, ShadowButton.Size btnSize, Color color, boolean shadowed) {
		// Drawable keys are built from the enum name, e.g. Size.M looks up "btnUpM" and
		// "btnDownM"; the third style drawable is the down image only when shadowed. The button
		// must be assigned before any b(listener) call, because that override dereferences it.
		this.button = new Button(new Button.ButtonStyle(assetHandler.a("btnUp"+btnSize),
                assetHandler.a("btnDown"+btnSize), shadowed? assetHandler.a("btnDown"+btnSize) : null));
        this.button.k0().h = assetHandler.a("btnUp"+btnSize);
		this.size = btnSize;
		this.shadowed = shadowed;
		this.upColor.b(color);
		this.button.b(color);
		this.button.c(true);
		if(btnSize == Size.L){
			this.shadow = new Image(assetHandler.a("btnShadowL"));
			this.shadow.c(-46f, -78f);
		}else if(btnSize == Size.M){
			this.shadow = new Image(assetHandler.a("btnShadowM"));
			this.shadow.c(-46f, -80f);
		}else if(btnSize == Size.S || btnSize == Size.C){
			this.shadow = new Image(assetHandler.a("btnShadowS"));
			this.shadow.c(-46f, -79f);
		}
		
		this.shadow.setTouchable(Touchable.disabled);
		b(shadow);
		
		b(button);
		
		// Because b(EventListener) is overridden, this click listener lands on the inner button,
		// not on the table.
		b(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				game.getLevels().g();
			}});
	}
	
	/**
	 * This constructor leaves size null, so resizeToSize changes nothing, and upColor keeps its
	 * default.
	 */
	public ShadowButton(Drawable btnUp, Drawable btnDown, Drawable shadowDrawable, float shadowX, float shadowY, boolean shadowed){
		this.button = new Button(new Button.ButtonStyle(btnUp, btnDown, shadowed? btnDown : null));
        this.button.k0().h = btnUp;
		this.shadowed = shadowed;
		this.button.c(true);
		this.shadow = new Image(shadowDrawable);
		this.shadow.c(shadowX, shadowY);
		this.shadow.setTouchable(Touchable.disabled);
		b(shadow);
		b(button);
	}

	@Override
	public void R() {
		super.R();
		if(this.shadow != null){
			// The shadow gets 128 more than the button in both arguments.
			this.shadow.e(this.J() + 128f, this.z() + 128f);
			
		}
		if(this.button != null){
			this.button.e(this.J(), this.z());
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The button is shifted down by shadowOffset only for this draw and then restored, e.g. y
		// 0 draws at -10 and returns to 0, so the offset never stays in layout.
		float y = this.button.L();
		
		if(isPressedState()){
			this.button.c(this.button.K(), y - this.shadowOffset);
			this.shadow.b(false);
		}else{
			// Once hidden, the shadow comes back only when button.N() is true.
			if(this.button.N()){
				this.shadow.b(true);
			}
		}
		
		super.draw(batch, parentAlpha);
		this.button.c(this.button.K(), y);
	}
	
	// Listeners are forwarded to the inner button.
	@Override
	public boolean b(EventListener listener) {
		return this.button.b(listener);
	}
	
	/**
	 * Stores the reference without copying it; it only takes effect on the next setChecked.
	 */
	public void setDownColor(Color downColor) {
		this.downColor = downColor;
	}

	@Override
	public void e(float width, float height) {
		super.e(width, height);
	}

	/**
	 * A checked button stops receiving touches until it is unchecked.
	 */
	public void setChecked(boolean checked){
		this.button.g(checked);
		if(checked){
			setTouchable(Touchable.disabled);
		}else{
			setTouchable(Touchable.enabled);
		}
		if(this.button.n0()){
			this.button.b(downColor);
		}else{
			this.button.b(upColor);
		}
	}
	
	public void setPressed(boolean pressed) {
		this.pressed = pressed;
	}
	
	public Button getButton(){
		return button;
	}

	public boolean isPressedState(){
		// The pressed look never shows while button.n0() is true, even if pressed is set.
		return (this.pressed || this.button.p0() || (this.button.m0() && this.shadowed)) && !this.button.n0();
	}
	
	/**
	 * Size C leaves the dimensions unchanged; for S, a c() of 150 becomes 180.
	 */
	public void resizeToSize(){
		if(this.size == ShadowButton.Size.S){
			e(Math.max(180f, this.button.c()), this.button.f());
		}
		else if(this.size == ShadowButton.Size.M){
			e(Math.max(220f, this.button.c()), this.button.f());
		}
		else if(this.size == ShadowButton.Size.L){
			e(Math.max(250f, this.button.c()), this.button.f());
		}
		
	}
	
	public void setContent(Actor actor){
		setContentWithPadding(actor, 0f);
	}
	
	public void setContentWithPadding(Actor actor, float pad){
		this.button.d(actor).m(pad);
		resizeToSize();
	}

	@Override
	public float a() {
		return this.button.f();
	}
}
