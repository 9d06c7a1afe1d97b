/*
 * Scrolls the view along a camera path built from key nodes stored in the drawing settings. The
 * key nodes are fitted with a closed Catmull-Rom spline, sampled into 1000 nodes, and their
 * cumulative distances are stored, so a distance along the path maps to a segment and a fraction.
 * Each frame computeDeltaXY moves curPathPos, finds the surrounding nodes, blends the tangent
 * angles into a rotation, and gives the offset that centres the interpolated point on screen. A
 * second "playable" spline only supplies the length used for progress. A rewind animates
 * curPathPos back to a target distance.
 */
package com.lorriro.scribbleracer2.game.track.drawingtrack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.lorriro.scribbleracer2.Configuration;
import com.lorriro.scribbleracer2.Game;
import com.lorriro.scribbleracer2.drawing.DrawingSettings;
import com.lorriro.scribbleracer2.file.DataFileSection;
import com.lorriro.scribbleracer2.file.DataItem;
import com.lorriro.scribbleracer2.game.Level;
import com.lorriro.scribbleracer2.game.track.AbstractScroller;

import java.util.List;

public class DrawingScroller extends AbstractScroller{

	/**
	 * Always closed, so the sampled nodes wrap from the end back to the start.
	 */
	private CatmullRomSpline<Vector2> catmullRomSpline;

	/**
	 * Closed only when the whole path is playable; it is used only for playablePathLength.
	 */
	private CatmullRomSpline<Vector2> playableCatmullRomSpline;
	
	private Vector2[] keyNodes;
	
	private boolean loop;
	private Vector2[] playableKeyNodes;
	
	private int nodeCount=1000;
	private Vector2[] nodes=new Vector2[nodeCount];
	private Vector2[] playableNodes=new Vector2[nodeCount];
	/**
	 * distances[i] is the arc length from node 0 to node i, with distances[0] = 0.
	 */
	private float[] distances=new float[nodeCount];
	
	private float pathLength=0;
	private float playablePathLength=0;
	
	private float curPathPos=0;
	private int curNodeIndex=0;
	private float t=0;
	
	private Vector2 tempVector=new Vector2();
	private Vector2 tempVector2=new Vector2();
	
	private float rotation=0;
	
	private float rewindTarget=0;
	/**
	 * Moves curPathPos from its value at begin toward rewindTarget along the action's
	 * interpolation.
	 */
	private TemporalAction rewindAction=new TemporalAction(){

		private float startPosition=0;
		
		@Override
		protected void begin(){
			startPosition=curPathPos;
			
		}
		
		@Override
		protected void update(float percent) {
			curPathPos=startPosition+(rewindTarget-startPosition)*percent;
			// Resetting the index makes computeDeltaXY scan from node 0, which it needs because
			// the position may move backward during a rewind.
			curNodeIndex=0;
			
		}
		
		@Override
		public void end(){
			super.end();
			
			// Snaps to the exact target so the equality check in maybeStopRewindingToCheckpoint
			// can succeed.
			curPathPos=rewindTarget;
		}
		
		
	};
	
	private DrawingSettings settings;

	public DrawingScroller(Game game, Level level, DrawingSettings settings){
		super(game, level);
		
		this.settings=settings;
		initNodes();
	}
	@Override
	public void reset(){
		super.reset();
		
		// Negating (node 0 minus half the screen) places the first path node at the screen centre.
		position.set(nodes[0]);
		position.x-=Configuration.GAME_WIDTH*0.5f;
		position.y-=Configuration.GAME_HEIGHT*0.5f;
		
		position.x*=-1;
		position.y*=-1;
		
		curPathPos=0;
		curNodeIndex=0;
		
		resetRotation();
		
		t=0;
	}
	/**
	 * Sets the rotation for curPathPos in the same way as computeDeltaXY, without moving the view.
	 */
	private void resetRotation(){
		Vector2 second=nodes[curNodeIndex];
		Vector2 third=nodes[curNodeIndex+1];
		Vector2 first, fourth;
		if(curNodeIndex>0)
			first=nodes[curNodeIndex-1];
		else
			first=nodes[nodeCount-1];
		if(curNodeIndex<nodeCount-2)
			fourth=nodes[curNodeIndex+2];
		else
			fourth=nodes[0];
		
		// alpha is the fraction of the way from node curNodeIndex to the next node, from 0 to 1
		// inside the segment.
		float alpha=(curPathPos-distances[curNodeIndex])/(distances[curNodeIndex+1]-distances[curNodeIndex]);
		
		tempVector.set(third);
		tempVector.sub(first);
		tempVector2.set(1, 0);
		float rotationSecond=tempVector.angle(tempVector2)+90;
		tempVector.set(fourth);
		tempVector.sub(second);
		float rotationThird=tempVector.angle(tempVector2)+90;
		
		// Wraps the difference into the range -180 to 180, so blending takes the shorter turn.
		// Example: second 350, third 10 gives ((-340 % 360) + 540) % 360 - 180 = 20, so the
		// rotation goes from 350 to 370 rather than back through 180.
		float angleDiff=((rotationThird - rotationSecond) % 360 + 540) % 360 - 180;
		rotation=angleDiff*alpha+rotationSecond;
	}
	private void initNodes(){
		List<DataFileSection> pathSections=settings.getCameraPathSection().getSectionsByType("CameraPath");
		if(pathSections.size()>0){
			DataFileSection pathSection=pathSections.get(0);

			int playableKeyNodeCount=settings.getPlayableCameraNodeCount();
			// A count of -1 means the whole path is playable and looped; otherwise two slots are
			// added for the end control points the open spline needs.
			if(playableKeyNodeCount==-1){
				playableKeyNodeCount=pathSection.getDataItems().size();
				loop=true;
			}else{
				playableKeyNodeCount+=2;
				loop=false;
			}
			
			if(pathSection.getDataItems().size()>0){
				keyNodes=new Vector2[pathSection.getDataItems().size()];
				playableKeyNodes=new Vector2[playableKeyNodeCount];

				// In the open case slot 0 holds the last stored node as the leading control point;
				// a looped path overwrites it with node 0 in the loop below.
				playableKeyNodes[0]=new Vector2((Vector2)pathSection.getDataItems().get(pathSection.getDataItems().size()-1).getData());
				
				for(int i=0;i<pathSection.getDataItems().size();i++){
					
					keyNodes[i]=new Vector2((Vector2)pathSection.getDataItems().get(i).getData());
					if(loop)
						playableKeyNodes[i]=new Vector2((Vector2)pathSection.getDataItems().get(i).getData());
					else if(i<playableKeyNodeCount-1){
						// Shifts the stored nodes one slot to the right. Example: a count of 3
						// gives 5 slots, and items 0..3 fill slots 1..4.
						playableKeyNodes[i+1]=new Vector2((Vector2)pathSection.getDataItems().get(i).getData());
					}
				}
				// When there are fewer stored items than slots, the last slot becomes the first
				// node; with 4 items and 5 slots, slot 4 changes from item 3 to item 0.
				if(!loop&&pathSection.getDataItems().size()<playableKeyNodeCount)
					playableKeyNodes[playableKeyNodeCount-1]=new Vector2((Vector2)pathSection.getDataItems().get(0).getData());
				generateSpline();
			}
		}
	}
	/**
	 * Samples both splines at t = i/999 and adds up the straight-line lengths between neighbouring
	 * samples; only the main spline's running total is kept per node.
	 */
	public void generateSpline(){
		catmullRomSpline=new CatmullRomSpline<Vector2>(keyNodes, true);
		playableCatmullRomSpline=new CatmullRomSpline<Vector2>(playableKeyNodes, loop);
		
		pathLength=0;
		playablePathLength=0;
		
		for(int i=0;i<nodeCount;i++){
			nodes[i]=new Vector2();
			catmullRomSpline.valueAt(nodes[i], i/(nodeCount-1f));
			
			playableNodes[i]=new Vector2();
			playableCatmullRomSpline.valueAt(playableNodes[i], i/(nodeCount-1f));
			
			if(i>0){
				pathLength+=nodes[i].dst(nodes[i-1]);
				distances[i]=pathLength;
				
				playablePathLength+=playableNodes[i].dst(playableNodes[i-1]);
			}else{
				distances[0]=0;
			}
		}
		
	}


	@Override
	protected void computeDeltaXY(float dt){
		// While a rewind runs, only rewindAction changes curPathPos.
		if(!rewindToCheckpoint)
			curPathPos-=delta;
		
		// Wraps past the end of the closed path and restarts the node search from node 1.
		if(curPathPos>=pathLength){
			curPathPos-=pathLength;
			curNodeIndex=1;
		}
		// The scan only moves forward from the current index, picking the node just before the
		// first one whose distance reaches curPathPos.
		for(int i=curNodeIndex;i<nodeCount;i++){
			if(distances[i]>=curPathPos){
				curNodeIndex=Math.max(i-1, 0);
				break;
			}
		}
		
		Vector2 second=nodes[curNodeIndex];
		Vector2 third=nodes[curNodeIndex+1];
		// Neighbours wrap to the far end of the sampled nodes at both ends of the array.
		Vector2 first, fourth;
		if(curNodeIndex>0)
			first=nodes[curNodeIndex-1];
		else
			first=nodes[nodeCount-1];
		if(curNodeIndex<nodeCount-2)
			fourth=nodes[curNodeIndex+2];
		else
			fourth=nodes[0];
		
		float alpha=(curPathPos-distances[curNodeIndex])/(distances[curNodeIndex+1]-distances[curNodeIndex]);
		
		tempVector.set(third);
		tempVector.sub(first);
		tempVector2.set(1, 0);
		float rotationSecond=tempVector.angle(tempVector2)+90;
		tempVector.set(fourth);
		tempVector.sub(second);
		float rotationThird=tempVector.angle(tempVector2)+90;
		
		float angleDiff=((rotationThird - rotationSecond) % 360 + 540) % 360 - 180;
		rotation=angleDiff*alpha+rotationSecond;
		
		// The target view position is the negated interpolated point plus half the screen; the
		// delta is how far the current position is from it.
		deltaX=-(second.x+(third.x-second.x)*alpha)+Configuration.GAME_WIDTH*0.5f-position.x;
		deltaY=-(second.y+(third.y-second.y)*alpha)+Configuration.GAME_HEIGHT*0.5f-position.y;

	}
	
	public void rewindTo(float rewindTarget){
		this.rewindTarget=rewindTarget;
		// A rewind always lasts 0.8 seconds and eases with a circular curve.
		rewindAction.setDuration(0.8f);
		rewindAction.setInterpolation(Interpolation.circle);
		rewindAction.restart();
		
		rewindToCheckpoint=true;
	}
	
	
	@Override
	public float getAccelerationFactor() {
		return 0.5f;
	}
	
	@Override
	public void updateRewindToCheckpoint(float dt){
		rewindAction.act(dt);
	}
	@Override
	public void maybeStopRewindingToCheckpoint(){
		// Exact equality holds only once the action's end has snapped curPathPos to the target.
		if(curPathPos==rewindTarget){
			stop();
			rewindToCheckpoint=false;
		}
	}
	
	public int getNodeCount(){
		return nodeCount;
	}
	public Vector2[] getNodes(){
		return nodes;
	}
	public Vector2[] getKeyNodes(){
		return keyNodes;
	}
	public void setKeyNodes(Vector2[] keyNodes){
		this.keyNodes=keyNodes;
	}
	
	/**
	 * Replaces the first "CameraPath" section's contents, or creates the section, and writes each
	 * key node in order as a "pos" item.
	 */
	public void saveNodes(){
		
		List<DataFileSection> pathSections=settings.getCameraPathSection().getSectionsByType("CameraPath");
		Gdx.app.log("Debug", "save camera path");
		DataFileSection pathSection;
		if(pathSections.size()>0){
			
			pathSection=pathSections.get(0);
			
			pathSection.getSections().clear();
			pathSection.getDataItems().clear();
			
		}else{
			pathSection=new DataFileSection("CameraPath", "");
			settings.getCameraPathSection().getSections().add(pathSection);
		}
						
		for(int i=0;i<keyNodes.length;i++){
			pathSection.getDataItems().add(new DataItem("pos", keyNodes[i], Vector2.class));
		}
	}
	@Override
	public float getRotation() {
		return rotation;
	}
	public float getPathLength(){
		return pathLength;
	}
	/**
	 * The fraction of the playable length covered; it is measured with curPathPos from the full
	 * path.
	 */
	public float getProgress(){
		return curPathPos/playablePathLength;
	}
	public float[] getDistances(){
		return distances;
	}
	public float getCurPathPos(){
		return curPathPos;
	}
	public float getPlayablePathLength(){
		return playablePathLength;
	}

}
