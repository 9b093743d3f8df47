/*
 * Plays a frame animation as a scene2d actor, adding itself to the given group when it is built.
 * act accumulates time from the global frame delta, and draw shows the frame for that time until
 * the animation reports finished: in NORMAL mode only once reset has set playing, in LOOP mode
 * whether playing or not, and in any other mode not at all. reset restarts the clock.
 */
package app.ui;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import com.badlogic.gdx.Gdx;

public class AnimatedActor extends Actor {
    Animation animation;
    float elapsedTime;
    /**
     * Drawing uses these fields, not the Actor's own bounds, so only moveTo changes where the
     * frames appear.
     */
    float x, y, width, height;
    public boolean playing;

    public AnimatedActor(Group stage ,TextureRegion[] keyFrames, float tpf, Animation.PlayMode playMode, float x, float y, float width, float height){
        this.animation = new Animation(tpf, keyFrames);
        this.animation.setPlayMode(playMode);
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        stage.addActor(this);
        this.playing = false;
    }
    @Override
    public void act(float delta) {
        // advances by the frame delta time, not by the passed delta
        elapsedTime += Gdx.graphics.getDeltaTime();
    }

    /**
     * Changes only the drawn position; the size stays as constructed.
     */
    public void moveTo(float x , float y){
        this.x = x;
        this.y = y;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if( playing && animation.getKeyFrame(elapsedTime) != null && !animation.isAnimationFinished( elapsedTime ) && Animation.PlayMode.NORMAL == animation.getPlayMode()){
            batch.draw((TextureRegion) animation.getKeyFrame( elapsedTime ),x,this.y, this.width,this.height);
        }
        else
            if(animation.getKeyFrame(elapsedTime) != null && !animation.isAnimationFinished(elapsedTime ) && Animation.PlayMode.LOOP == animation.getPlayMode()){
                batch.draw((TextureRegion) animation.getKeyFrame(elapsedTime), x, this.y, this.width, this.height);
            }
    }

    public void reset(){
        elapsedTime = 0;
        playing = true;
    }
}
