/*
 * Animates a point looping along a drawing's preview path and leaves a fading trail behind it,
 * using two framebuffers in ping-pong. Each act() moves the point forward by distance and
 * recomputes a fade alpha from elapsed time. It then renders into one buffer the other buffer's
 * previous contents, dimmed by that alpha, plus a new segment from the last point to the current
 * one. draw() blits the buffer just rendered at the actor position, which reset() centres over the
 * drawing's mask scaled to fit. draw() relies on fb1, which only act() assigns.
 */
package com.lorriro.scribbleracer2.widgets.drawing;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Scaling;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.drawing.Drawing;

public class DrawingPreview extends Actor {
    private Game game;
    
    private Drawing drawing=null;
    
    private DrawingScreenUI drawingScreenUI;
    
    /**
     * pingPong picks the render target and flips on every act(), so last frame's target becomes
     * this frame's source.
     */
    private FrameBuffer[] frameBuffers=new FrameBuffer[2];
    private boolean pingPong=true;
    
    float t=0;
    /**
     * Path units advanced per second.
     */
    float speed=600;
    float accTime=0;
    /**
     * The fade is applied in whole steps of this many seconds, each removing
     * alphaDecreaseSpeed/254 of opacity.
     */
    float alphaDecreaseTime=0.016f;
    float alphaDecreaseSpeed=20; 

    /**
     * True until the first draw(). While it is set, the previous buffer is not copied and the
     * segment starts at the current point, so no line is drawn from stale coordinates.
     */
    private boolean first=true;
    
    private float curPathPos=0;
    
    float alpha;
    
    private PreviewTrackLine line;

    private OrthographicCamera fboCamera;
    
    private FrameBuffer fb1,fb2;
    
    /**
     * Endpoints of the segment drawn into the target buffer this frame.
     */
    private float lastX,lastY,curX,curY;
    
    public DrawingPreview(Game game,DrawingScreenUI drawingScreenUI,int width,int height) {
    	this.game=game;
    	
    	this.drawingScreenUI=drawingScreenUI;
    	
    	setSize(width,height);
    	
    	line=new PreviewTrackLine(game);
    	
    	for (int i=0;i<2;i++) {
        	frameBuffers[i]=new FrameBuffer(Pixmap.Format.RGBA8888,width,height,false);
            
            // Nearest filtering stops texels being interpolated, so the trail does not blur as it
            // is redrawn from buffer to buffer every frame.
            frameBuffers[i].getColorBufferTexture().setFilter(Texture.TextureFilter.Nearest,Texture.TextureFilter.Nearest);
            
            // Both buffers start fully transparent, so the first frames composite over nothing.
            frameBuffers[i].begin();
            
            Gdx.gl.glClearColor(0,0,0,0);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            
            frameBuffers[i].end();
        }
    	
    	initCamera();
    }
    
    private void initCamera() {
    	fboCamera=new OrthographicCamera(getWidth(),getHeight());
    	// Centring the camera at half size maps buffer coordinates 0..width and 0..height onto the
    	// viewport.
    	fboCamera.position.set((int)(getWidth()*.5f),(int)(getHeight()*.5f),0);
    	fboCamera.update();
    }
    
    public void reset(Drawing drawing) {
    	this.drawing=drawing;
    	accTime=0;
    	t=0;
    	first=true;
    	curPathPos=0;
    	
        for (int i=0;i<2;i++) {
        	frameBuffers[i].begin();
        	Gdx.gl.glClearColor(0,0,0,0);
	        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        	frameBuffers[i].end();
        }
        
        // Example: a 400x200 mask in a 300x300 actor fits to 300x150, so sc=0.75, x=0 and y=75.
        // The actor itself is moved by this offset within its parent.
        Vector2 drawingSize=Scaling.fit.apply(drawing.getSettings().getMask().getWidth(),drawing.getSettings().getMask().getHeight(),getWidth(),getHeight());
    	
        float sc=drawingSize.x/drawing.getSettings().getMask().getWidth();
        
        float x=(getWidth()-drawing.getSettings().getMask().getWidth()*sc)*0.5f;
        float y=(getHeight()-drawing.getSettings().getMask().getHeight()*sc)*0.5f;

        setPosition(x,y);
    }

    public void act(float dt) {
    	super.act(dt);

    	// While the UI is hidden nothing advances and the buffers keep their last content.
    	if (!drawingScreenUI.isUIVisible()) return;
    	if (drawing==null || !drawing.getPreviewPath().isValid()) return;
    		
    	computePosition(dt);
    	computeAlpha(dt);
    	
    	if (pingPong) {
    		fb1=frameBuffers[0];
        	fb2=frameBuffers[1];
        } else {
        	fb1=frameBuffers[1];
        	fb2=frameBuffers[0];
        }
        pingPong=!pingPong;
        
        fb1.begin();
        
    	Gdx.gl.glClearColor(0,0,0,0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        
        game.getSpriteBatch().setProjectionMatrix(fboCamera.combined);
        
        game.getSpriteBatch().begin();
        
	    game.getSpriteBatch().setColor(1,1,1,alpha);
	    // With -1 the batch skips setting the blend itself, so the separate blend function on the
	    // next line stays in effect. Colour is alpha-blended, and alpha is added onto the cleared
	    // target, so the copied trail keeps its alpha multiplied by the fade.
	    game.getSpriteBatch().setBlendFunction(-1,-1);
	    Gdx.gl20.glBlendFuncSeparate(GL20.GL_SRC_ALPHA,GL20.GL_ONE_MINUS_SRC_ALPHA,GL20.GL_ONE,GL20.GL_ONE);
	    
	    // The negative height flips the copy vertically to match the framebuffer texture's
	    // orientation.
	    if (!first) game.getSpriteBatch().draw(fb2.getColorBufferTexture(),0,getHeight(),getWidth(),-getHeight());
	    game.getSpriteBatch().setColor(1,1,1,1);
	    
        game.getSpriteBatch().end();
        
      	line.beginDrawFrameBuffer();
        line.drawFrameBuffer(lastX,lastY,curX,curY);
        line.endDrawFrameBuffer();
    	
        fb1.end();
        
        // Restores ordinary alpha blending for everything drawn after this actor.
        game.getSpriteBatch().setBlendFunction(GL20.GL_SRC_ALPHA,GL20.GL_ONE_MINUS_SRC_ALPHA);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA,GL20.GL_ONE_MINUS_SRC_ALPHA);
    }
    
    private void computePosition(float dt) {
    	// Wraps by one path length only. A position still past the end finds no segment below and
    	// falls back to node 0.
    	curPathPos+=speed*dt;
    	if (curPathPos>=drawing.getPreviewPath().getPathLength()) curPathPos-=drawing.getPreviewPath().getPathLength();
    	
    	// Walks the cumulative node distances to find the segment containing curPathPos. The local
    	// alpha is the fraction along that segment and shadows the fade field. Example with
    	// distances [0,100,50] and curPathPos 120: the sum passes 120 at i=2, so index=1 and
    	// alpha=(120-100)/50=0.4.
    	float accDist=0;
    	int index=0;
    	float alpha=0;
    	for (int i=0;i<drawing.getPreviewPath().getNodeCount();i++) {
    		accDist+=drawing.getPreviewPath().getNodeDistances().get(i);
    		if (accDist>curPathPos) {
    			index=i-1;
    			alpha=(curPathPos-(accDist-drawing.getPreviewPath().getNodeDistances().get(i)))/drawing.getPreviewPath().getNodeDistances().get(i);
    			break;
    		}
    	}
    	
    	Vector2 c1=drawing.getPreviewPath().getNodes()[index];
    	Vector2 c2;
    	// The last node joins back to node 0, so the path loops.
    	if (index+1<drawing.getPreviewPath().getNodeCount()) c2=drawing.getPreviewPath().getNodes()[index+1]; else c2=drawing.getPreviewPath().getNodes()[0];
    	
    	lastX=curX;
    	lastY=curY;
    	
    	curX=c1.x+(c2.x-c1.x)*alpha;
    	curY=c1.y+(c2.y-c1.y)*alpha;
    	
    	if (first) {
    		lastX=curX;
    		lastY=curY;
    	}
    }
    
    private void computeAlpha(float dt) {
    	// fade out
    	accTime+=dt;
    	alpha=1;
        while (accTime>=alphaDecreaseTime) {
        	// Example: dt=0.033 with no carry gives two steps, so alpha=1-40/254≈0.84 and 0.001 s
        	// is carried to the next call.
        	alpha-=alphaDecreaseSpeed*(1/254f);
            accTime-=alphaDecreaseTime;
        }
    }
    
    @Override
    public void draw(Batch batch, float parentAlpha) {
    	// Skipped during screenshots, so the preview does not appear in the captured image.
    	if (game.getShareManager().isTakingScreenshot()) return;

    	Color color=getColor();
		batch.setColor(color.r,color.g,color.b,color.a*parentAlpha);
		
	    batch.draw(fb1.getColorBufferTexture(),getX(),getY());
	    // Clearing first here makes the next act() copy the previous buffer and start segments
	    // from the stored point.
	    first=false;
    }

    public void dispose() {
        for (int i=0;i<2;i++) {
            // Entries are nulled, so a second dispose() does nothing.
            if (frameBuffers[i]!=null) {
                frameBuffers[i].dispose();
                frameBuffers[i]=null;
            }
        }
    }
}
