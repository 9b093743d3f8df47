/*
 * Reveals a texture as a left-to-right wipe. slideTo sets x to startX plus an offset, and each act
 * recomputes progress as (x - startX) / width, capped at 1, from which the drawn width and the
 * number of source columns are taken; rotation and scale are copied from the actor for draw. The
 * image stays anchored at startX, startY, so sliding widens it instead of moving it.
 */
package app.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import com.badlogic.gdx.graphics.Texture;

public class FrameActor extends Actor {
   Texture region;
   public float x , y , width , height ;
   public float drawWidth , drawHeight;
   public float drawScaleX;
   public float drawScaleY;
   public float drawRotation;
    int frameIndex , frameCount;
    public float startX , startY;
    float progress;
    int srcX , srcY;

    public FrameActor(Group ap , Texture texture, float x , float y , float width , float height) {

        this.region = texture;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;

        startX = x;
        startY = y;

        region.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        ap.addActor(this);
        setScale(1.0f);
        setRotation(0.0f);
        setSize(width,height);
        setOrigin(getWidth() / 2, getHeight() / 2);
        frameIndex = 0;
        // Takes the texture's full pixel height as the source height, so only the width is
        // cropped.
        frameCount = region.getHeight();

        drawWidth = 0;
        drawHeight = height;
        updateFrame();

        setPosition(x, y);

        setSize(width, height);
    }
    // reveals the texture from the left in proportion to how far the actor slid from its start
    private void updateFrame (){
        // Example: width 200 and x 50 past startX give progress 0.25, drawWidth 50 and, for a
        // 400-pixel-wide texture, 100 source columns.
        progress = (x - startX) / width;
        if (progress >= 1.0f) {
            frameIndex = region.getWidth();
            progress = 1.0f;
        } else
            frameIndex = (int)(region.getWidth() * progress);
        drawWidth = progress * width;
        region.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    @Override
    public void act (float delta) {
        super.act(delta);
        drawRotation = getRotation();
        drawScaleX = getScaleX();
        drawScaleY = getScaleY();
        updateFrame();
    }

    public void slideTo (float deltaX, float y) {
        setPosition(startX+deltaX, y);
        this.x = startX+deltaX;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(region,this.startX,startY, this.width/2 , height/2, drawWidth,drawHeight, drawScaleX, drawScaleY,drawRotation,srcX,srcY,frameIndex,frameCount,false,false);
    }
}
