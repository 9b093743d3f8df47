/*
 * Holds one token of a lane: its home coordinates, its step along the lane, whether it is on the
 * board or finished, and the images that show it. addTouchListener sends first-pointer touches on
 * the face to handleTouch, which reads the shared dice value: an active piece is moved by that
 * roll, and a piece at home enters the board only on a six. Both moves stop animations on the
 * lane's unfinished pieces, bring the face to the front, disable touch on every player and then
 * hand the piece to the owning Track's advance.
 */
package app.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.dorsafen.LudoScreen;

public class Piece {

    public float startX, startY, homeX, homeY;
    public Image face, spinner, highlight;
    public int index, step, gridX, gridY;
    public Group board;
    public float scale;
    public Track owner;
    public boolean active, done;
    public boolean large;

    public Piece(float sX, float sY, int i, Track parent){
        startX = sX;
        startY = sY;
        this.index = i;
        this.owner = parent;
        homeX = sX;
        homeY = sY;
        this.scale = 1.0f;
        // -1 marks a piece that has not entered the lane; placeAt uses step < 0 to choose the home
        // offset for the spinner.
        this.step = -1;
    }

    public void addTouchListener(){
        face.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent e, float evX, float evY, int pointer, int code) {
                if (pointer == 0) {

                    System.out.println(active + " touch on " + step + "  parent " + owner.laneIndex + " child  " + index+" dice "+LudoScreen.diceValue);
                    handleTouch();
                }
                // Returning false leaves the touch unclaimed, so this listener receives no touchUp
                // or drag for it.
                return false;
            }
       });
    }

    public void startSpin(){
        spinner.setScale(1.0f);
        // Turns 180 degrees every 0.63 seconds until resetSpin clears it.
        spinner.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(180,0.63f))));
    }

    public void handleTouch(){
        System.out.println(" inside player touch work -----------");
        // A move is allowed only if it lands before step 57; a roll that would reach 57 or beyond
        // is ignored, except on a track that is not ready yet, whose pieces wrap round the ring.
        if ((active) && ((step+LudoScreen.diceValue)<57 || (app.ludo.LudoScreen.variation > 0 && !owner.ready))) {
            for (int i = 0; i < owner.pieces.length; i++){
                if (!owner.pieces[i].done) {
                    owner.pieces[i].face.clearActions();
                    owner.pieces[i].resetSpin();
                    // Restores each piece to its stored scale field, unlike the entry branch,
                    // which picks 1 or 0.75 from large.
                    owner.pieces[i].face.setScale(owner.pieces[i].scale);
                }
            }

            // Removing and re-adding the face puts it last among the board's children, so it draws
            // over pieces sharing its cell.
            face.remove();
            board.addActor(face);
            System.out.println(index+" child is already  activated ");
            for (int i = 0; i < LudoScreen.players.length; i++) {
                LudoScreen.players[i].setTouchable(Touchable.disabled);
            }
            owner.arrangeSameCell(this, false);
            // The move starts only after this short shrink and regrow, about 0.1 seconds in all,
            // has finished.
            face.addAction(Actions.sequence(Actions.scaleTo(0.95f,0.95f,0.05f), Actions.scaleTo(1.0f, 1.0f,0.05f),
                                    Actions.run(new Runnable() {
                                    public void run() {
                                        // Passes one less than the roll; a roll of 4 is handed
                                        // over as 3.
                                        owner.advance(Piece.this, LudoScreen.diceValue - 1);
                                        }
                                    })
            ));
            return;
        }

        // a piece still at home can only enter the board on a six
        if ((!active) && (LudoScreen.diceValue == 6)) {
            for (int i = 0; i < owner.pieces.length; i++)
                if (!owner.pieces[i].done)
                    owner.pieces[i].resetSpin();

            for (int i = 0; i < owner.pieces.length; i++)
                if (!owner.pieces[i].done && owner.pieces[i].face.getActions().size >0) {
                    owner.pieces[i].face.clearActions();
                    owner.pieces[i].resetSpin();
                    if(!owner.pieces[i].large)
                    owner.pieces[i].face.setScale(1);
                    else
                    owner.pieces[i].face.setScale(0.75f);
                }
            face.remove();
            board.addActor(face);
            for (int i = 0; i < LudoScreen.players.length; i++) {
                LudoScreen.players[i].setTouchable(Touchable.disabled);

            }
            System.out.println(" activating child "+index);
            active = true;
            owner.activeCount++;
            // Entering the board spends the six: advance gets 0 rather than the dice value.
            owner.advance(this, 0);
            return;
        }
    }

    /**
     * Hides the spinner by scaling it to 0 and stops its rotation; startSpin makes it visible
     * again at scale 1.
     */
    public void resetSpin(){
        spinner.clearActions();
        spinner.setScale(0);
        spinner.setRotation(0);
  }

    public void placeAt(float x, float y){
        // At home the spinner sits 0.2 cells left of and below the point, on the lane only left of
        // it; with cellSize 50 that is 10 pixels.
        if (step<0)
            spinner.setPosition(x - (LudoScreen.cellSize) * 0.2f,y-(LudoScreen.cellSize) * 0.2f);
        else
            spinner.setPosition(x-0.2f*(LudoScreen.cellSize),y-(LudoScreen.cellSize)*0);
    }


    @Override
    public String toString(){
        return "parent "+owner.laneIndex+"  index "+index+" pos ["+gridX+","+gridY+"] step "+step;
    }
}
