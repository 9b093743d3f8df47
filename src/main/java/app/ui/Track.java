/*
 * Holds one player's side of a Ludo-style board game: two routes over the grid, four pieces, and
 * the counts and flags for progress and finishing rank. The constructor copies routes from the
 * screen's shared track lists and adds each piece's actors to the board group. advance moves a
 * piece one cell per animated step and calls itself until steps reaches zero. It then checks for a
 * capture or a finish and hands the turn to the screen's nextTurn. captureAtSamePosition sends a
 * hit piece home through retreat, which walks it back cell by cell. arrangeSameCell and
 * moveForward set the scale, position and drawing order of faces that share or neighbour a cell,
 * using scratch lists that are cleared at the start of each use.
 */
package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;

import app.dorsafen.LudoScreen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.assets.AssetManager;

import java.util.ArrayList;

/**
 * One instance per player; the screen's players array holds them all, and the methods here scan
 * that array to find pieces of every side.
 */
public class Track {
    public String label;
    /**
     * The last two values this player rolled, oldest first. The six at the start means a
     * player's first roll is never a forced six.
     */
    public int[] lastRolls = {6, 0};
    /**
     * Set from the screen's state counter right after that counter is incremented, when this
     * player's fourth piece finishes.
     */
    public byte rank;//1st,2nd,3rd,4th
    public boolean ready;
    /**
     * kind picks which shared track the routes copy and which closing cell shortPath gets; kinds 1
     * and 2 also shift the spot and face down by margin. finishedCount rises once per piece past
     * step 55 and also spaces out the finished faces; activeCount drops on each finish and each
     * return home.
     */
    public int laneIndex,kind,finishedCount,activeCount;
    /**
     * Set once finishedCount reaches four; moveForward and arrangeSameCell skip finished tracks
     * when they scan for neighbours.
     */
    public boolean finished;
    public Piece[] pieces = new Piece[4];
    /**
     * Reassigned by every advance call, and the animation callbacks read it later, so they see the
     * route chosen by the most recent advance on this track.
     */
    ArrayList<GridPos> currentPath;
    /**
     * originX/originY is the base point where finished faces are stacked; offsetX/offsetY is the
     * corner from which the four home spots are laid out.
     */
    public float originX, originY,offsetX,offsetY;
    float homeX,homeY;
    /**
     * Scratch lists shared by arrangeSameCell and moveForward; each call clears them first, so
     * nothing carries over between calls.
     */
    ArrayList<Piece> sameCellPieces = new ArrayList<>();
    ArrayList<Piece> forwardPieces = new ArrayList<>();
    ArrayList<Piece> backwardPieces = new ArrayList<>();
    /**
     * Must hold at least 57 cells, because advance lets step reach 56 and then reads fullPath at
     * that index.
     */
    public ArrayList<GridPos> fullPath;
    /**
     * The first 51 shared cells, indices 0 to 50, plus one closing cell, giving 52 entries;
     * advance wraps step from 51 back to 0.
     */
    public ArrayList<GridPos> shortPath;

    /**
     * Builds both routes from the game class's shared track for this kind, then creates the four
     * pieces at their home spots. The board group gets a spot, a highlight and a face for each
     * piece, in that order, so the faces are drawn above the spots.
     */
    public Track(int laneIndex, Group board, Texture slot, AssetManager loader, int kind, float offsetX, float offsetY, float originX, float originY) {
        homeX = LudoScreen.cellSize * 1.0f;
        homeY = LudoScreen.cellSize * 1.5f;
        this.laneIndex = laneIndex;
        this.kind=kind;
        this.originX=originX;
        this.originY=originY;
        this.offsetX=offsetX;
        this.offsetY=offsetY;
        label="";

        // With variation at zero, the track starts ready and advance always uses fullPath.
        // Otherwise it uses shortPath until ready is set, which happens in captureAtSamePosition.
        if(app.ludo.LudoScreen.variation==0){
            ready=true;
        }
        // Capacity 57 matches the step range 0 to 56 used on the full route.
        fullPath=new ArrayList<>(57);
        shortPath=new ArrayList<>();
        if(kind==0){//mid
            for (int i=0;i<app.ludo.LudoScreen.mainTrack.size();i++) {
                fullPath.add(app.ludo.LudoScreen.mainTrack.get(i));
                // Only indices 0 to 50 go into shortPath; the loop still copies every shared cell
                // into fullPath.
                if(i<51){
                    shortPath.add(app.ludo.LudoScreen.mainTrack.get(i));
                }
            }
            // Each closing cell added here is also listed in advance's onClosingCell test, which
            // forces shortPath for a piece standing on it.
            shortPath.add(new GridPos(14,6));
        }else if(kind==1){//p1
            for (int i=0;i<app.ludo.LudoScreen.trackPlayer1.size();i++) {
                fullPath.add(app.ludo.LudoScreen.trackPlayer1.get(i));
                if(i<51){
                    shortPath.add(app.ludo.LudoScreen.trackPlayer1.get(i));
                }

            }
            shortPath.add(new GridPos(6,0));
        }else if(kind==2){//p2
            for (int i=0;i<app.ludo.LudoScreen.trackPlayer2.size();i++) {
                fullPath.add(app.ludo.LudoScreen.trackPlayer2.get(i));
                if(i<51){
                    shortPath.add(app.ludo.LudoScreen.trackPlayer2.get(i));
                }
            }
            shortPath.add(new GridPos(0,8));
        }else if(kind==3){//p3
            for (int i=0;i<app.ludo.LudoScreen.trackPlayer3.size();i++) {
                fullPath.add(app.ludo.LudoScreen.trackPlayer3.get(i));
                if(i<51){
                    shortPath.add(app.ludo.LudoScreen.trackPlayer3.get(i));
                }
            }
            shortPath.add(new GridPos(8,14));
        }
        // Home spots sit 1.5 or 3.7 cells from the offset corner, giving the four corners of a
        // square: (1.5,1.5), (1.5,3.7), (3.7,3.7), (3.7,1.5). With cellSize 40, that is 60 or 148
        // units from the offset.
        float xx=0,yy=0;
        for (byte i = 0; i < 4; i++) {
            if (i == 0) {
                xx = offsetX + LudoScreen.cellSize * 1.5f;
                yy = offsetY + LudoScreen.cellSize * 1.5f;
            } else if (i == 1) {
                xx = offsetX + LudoScreen.cellSize * 1.5f;
                yy = offsetY + LudoScreen.cellSize * 3.7f;
            } else if (i == 2) {
                xx = offsetX + LudoScreen.cellSize * 3.7f;
                yy = offsetY + LudoScreen.cellSize * 3.7f;
            } else if (i == 3) {
                xx = offsetX + LudoScreen.cellSize * 3.7f;
                yy = offsetY + LudoScreen.cellSize * 1.5f;
            }

            pieces[i] = new Piece(xx, yy, i, this);
            pieces[i].board=board;
            // The spot texture is requested through the asset loader on every pass, once per
            // piece.
            Texture slo=WidgetFactory.loadTexture(app.ludo.LudoScreen.assetRoot + "bspot1.png", loader);
            // The spot is 1.2 cells wide and starts 0.2 cells left of the face, which is 0.8 cells
            // wide, so both share a horizontal centre 0.4 cells from xx.
            pieces[i].spinner = WidgetFactory.addTextureImage(board, slo, xx-LudoScreen.cellSize * 0.2f, yy-LudoScreen.cellSize * 0.2f-(kind==1||kind==2?LudoScreen.margin:0f),
                LudoScreen.cellSize * 1.2f, LudoScreen.cellSize * 1.2f, 0, 0, true, Touchable.disabled, loader);

            pieces[i].highlight =  WidgetFactory.addTextureImage(board, WidgetFactory.loadTexture(app.ludo.LudoScreen.assetRoot + "circle.png", loader),
                xx, yy, LudoScreen.cellSize * 1f, LudoScreen.cellSize * 1f, 1.0f,1.0f, true, Touchable.disabled, loader);

            // A zero-length fade leaves the highlight at zero alpha at once, so it stays invisible
            // until another action shows it.
            pieces[i].highlight.addAction(Actions.fadeOut(0));
            // Only the face takes touches, once rollDice enables the current player's faces; the
            // spot and the highlight are disabled so they don't catch taps meant for the piece.
            pieces[i].face = WidgetFactory.addTextureImage(board, slot, xx, yy-(kind==1||kind==2?LudoScreen.margin:0f), LudoScreen.cellSize * 0.8f,
                LudoScreen.cellSize * 1.65f, 1.0f, 1.0f, true, Touchable.disabled, loader);
            // Called only after face is assigned, since the listener belongs to the face.
            pieces[i].addTouchListener();
        }

    }

    /**
     * Fixes drawing order around a moved piece. Removing a face and adding it back puts it last in
     * the board group, so it draws above earlier faces. Pieces on the cell just ahead go in first,
     * then the moved piece, then pieces just behind, or the reverse, depending on the board
     * region.
     */
    public void moveForward(Piece piece) {
        System.out.println(" inside checking forward");
       forwardPieces.clear();
       backwardPieces.clear();
        // Rows 6, 7 and 8 by gridX, plus cell (13,6), compare straight grid neighbours instead of
        // path neighbours; every case returns before the path-based checks.
        if (piece != null && piece.gridX == 7) {
            System.out.println(piece + " part 1 forward obj. i is " + piece.gridX);
            GridPos prev = new GridPos(piece.gridX - 1, piece.gridY);
            for (byte pId = 0; pId < LudoScreen.players.length; pId++) {
                Track opponent = LudoScreen.players[pId];
                if (opponent.finished) continue;

                for (byte i = 0; i < opponent.pieces.length; i++) {
                    Piece enemy = opponent.pieces[i];
                    if (enemy.active && !enemy.done &&enemy.gridX == prev.gridX && enemy.gridY == prev.gridY) {
                        if (!forwardPieces.contains(enemy)) {
                            forwardPieces.add(enemy);
                        }
                    }
                }
            }
            GridPos next = new GridPos(piece.gridX + 1, piece.gridY);
            for (byte pId = 0; pId < LudoScreen.players.length; pId++) {
                Track opponent = LudoScreen.players[pId];
                if (opponent.finished) continue;
                for (byte i = 0; i < opponent.pieces.length; i++) {
                    Piece enemy = opponent.pieces[i];
                    if (enemy.active && !enemy.done &&enemy.gridX == next.gridX && enemy.gridY == next.gridY) {
                        if (!backwardPieces.contains(enemy)) {
                            backwardPieces.add(enemy);
                        }
                    }
                }
            }
            for (byte i = 0; i < forwardPieces.size(); i++) {
                Piece pp = forwardPieces.get(i);
                pp.face.remove();
                LudoScreen.boardGroup.addActor(pp.face);
            }
            // Re-adding the moved face only matters when a neighbour was found; with no neighbour
            // the order stays as it was.
            if ((forwardPieces.size() > 0 || backwardPieces.size() > 0)) {
                piece.face.remove();
                LudoScreen.boardGroup.addActor(piece.face);
            }
            for (byte i = 0; i < backwardPieces.size(); i++) {
                Piece pp = backwardPieces.get(i);
                pp.face.remove();
                LudoScreen.boardGroup.addActor(pp.face);
            }
            return;
        }

        if (piece != null && piece.gridX == 6) {
            System.out.println(piece + " part 2 forward obj. i is " + piece.gridX);
            GridPos next = new GridPos(piece.gridX + 1, piece.gridY);
            for (byte pId = 0; pId < LudoScreen.players.length; pId++) {
                Track opponent = LudoScreen.players[pId];
                if (opponent.finished) continue;

                for (byte i = 0; i < opponent.pieces.length; i++) {
                    Piece enemy = opponent.pieces[i];
                    if (enemy.active && !enemy.done &&enemy.gridX == next.gridX && enemy.gridY == next.gridY) {
                        if (!backwardPieces.contains(enemy)) {
                            backwardPieces.add(enemy);
                        }
                    }
                }
            }
            // forwardPieces is still empty here, because only the cell in the next row is scanned,
            // so only backward matches decide.
            if ((forwardPieces.size() > 0 || backwardPieces.size() > 0)) {
                piece.face.remove();
                LudoScreen.boardGroup.addActor(piece.face);
            }
            for (byte i = 0; i < backwardPieces.size(); i++) {
                Piece pp = backwardPieces.get(i);
                pp.face.remove();
                LudoScreen.boardGroup.addActor(pp.face);
            }
            return;
        }
        if (piece != null && piece.gridX == 8) {
            System.out.println(piece + " part3 forward obj. i is " + piece.gridX);
            GridPos prev = new GridPos(piece.gridX - 1, piece.gridY);
            for (byte pId = 0; pId < LudoScreen.players.length; pId++) {
                Track opponent = LudoScreen.players[pId];
                if (opponent.finished) continue;
                for (byte i = 0; i < opponent.pieces.length; i++) {
                    Piece enemy = opponent.pieces[i];
                    if (enemy.active && !enemy.done &&enemy.gridX == prev.gridX && enemy.gridY == prev.gridY) {
                        if (!forwardPieces.contains(enemy)) {
                            forwardPieces.add(enemy);
                        }
                    }
                }
            }
            for (byte i = 0; i < forwardPieces.size(); i++) {
                Piece pp = forwardPieces.get(i);
                pp.face.remove();
                LudoScreen.boardGroup.addActor(pp.face);
            }
            if ((forwardPieces.size() > 0 || backwardPieces.size() > 0)) {
                piece.face.remove();
                LudoScreen.boardGroup.addActor(piece.face);
            }
            return;
        }
        if (piece != null && piece.gridX == 13 && piece.gridY == 6) {
            System.out.println(piece + "  check 13,6 forward obj. i is " + piece.gridX);
            GridPos next = new GridPos(piece.gridX + 1, piece.gridY);
            for (byte pId = 0; pId < LudoScreen.players.length; pId++) {
                Track opponent = LudoScreen.players[pId];
                if (opponent.finished) continue;

                for (byte i = 0; i < opponent.pieces.length; i++) {
                    Piece enemy = opponent.pieces[i];
                    if (enemy.active && !enemy.done &&enemy.gridX == next.gridX && enemy.gridY == next.gridY) {
                        if (!backwardPieces.contains(enemy)) {
                            backwardPieces.add(enemy);
                        }
                    }
                }
            }
            if ((forwardPieces.size() > 0 || backwardPieces.size() > 0)) {
                piece.face.remove();
                LudoScreen.boardGroup.addActor(piece.face);
            }
            for (byte i = 0; i < backwardPieces.size(); i++) {
                Piece pp = backwardPieces.get(i);
                pp.face.remove();
                LudoScreen.boardGroup.addActor(pp.face);
            }
            return;
        }
        // Past this point the piece must be non-null, since its fields are read directly.
        System.out.println(piece + " part4 forward obj. i is else  " + piece.gridX);
        // The cell one step ahead on this piece's own fullPath, checked only while step+1 is still
        // inside trackLength.
        if(piece.step+1<app.ludo.LudoScreen.trackLength){
            final GridPos nnext = piece.owner.fullPath.get(piece.step + 1);
            for (byte pId = 0; pId < LudoScreen.players.length; pId++) {
                Track opponent = LudoScreen.players[pId];
                if (opponent.finished) continue;
                for (byte iii = 0; iii < opponent.pieces.length; iii++) {
                    Piece enemy = opponent.pieces[iii];
                    if (enemy.active && !enemy.done &&enemy.gridX == nnext.gridX && enemy.gridY ==nnext.gridY) {
                        if (!forwardPieces.contains(enemy)) {
                            forwardPieces.add(enemy);
                        }
                    }
                }
            }

            if (forwardPieces.size() > 0) {
                int bbb = forwardPieces.size();
                // starts at the last found piece and also visits pieces added on the way
                for (byte ii = (byte) (forwardPieces.size() - 1); ii < forwardPieces.size(); ii++) {
                    Piece cur = forwardPieces.get(ii);
                    if(cur==null) continue;
                    // Skips any piece whose next index would pass trackLength, so the get below
                    // stays in range.
                    if (!(cur.step + 1 < app.ludo.LudoScreen.trackLength)) continue;
                    final GridPos fnext = cur.owner.fullPath.get(cur.step + 1);
                    for (byte pId = 0; pId < LudoScreen.players.length; pId++) {
                        Track opponent = LudoScreen.players[pId];
                        if (opponent.finished) continue;
                        for (byte iii = 0; iii < opponent.pieces.length; iii++) {
                            Piece enemy = opponent.pieces[iii];
                            if (enemy.active && !enemy.done &&enemy.gridX == fnext.gridX && enemy.gridY == fnext.gridY) {
                                if (!forwardPieces.contains(enemy)) {
                                    forwardPieces.add(enemy);
                                }
                            }
                        }
                    }
                }
                System.out.println(bbb+" after extra work forward size "+forwardPieces.size());
            }
        }


        // Step 0 has no previous cell on the route, so the behind check is skipped there.
        if(piece.step-1>=0) {
            final GridPos nbnext = piece.owner.fullPath.get(piece.step - 1);
            for (byte pId = 0; pId < LudoScreen.players.length; pId++) {
                Track opponent = LudoScreen.players[pId];
                if (opponent.finished) continue;
                for (byte iii = 0; iii < opponent.pieces.length; iii++) {
                    Piece enemy = opponent.pieces[iii];
                    if (enemy.active && !enemy.done &&enemy.gridX == nbnext.gridX && enemy.gridY == nbnext.gridY) {
                        if (!backwardPieces.contains(enemy)) {
                            backwardPieces.add(enemy);
                        }
                    }
                }
            }
        }


        System.out.println(forwardPieces.size() + " size of forward objects " + forwardPieces);
        System.out.println(forwardPieces.size() + " size of backward objects " + backwardPieces);
        if (forwardPieces.size() > 0 || backwardPieces.size() > 0) {
            // Because rows 7 and 8 already returned, every remaining cell falls into exactly one
            // of the two branches. When gridY is below 7, or in row 7 with gridX above 8, the
            // pieces behind end up on top; in the rest of the board the pieces ahead do.
            if (piece.gridY < 7 || (piece.gridY == 7 && piece.gridX > 8)) {
                System.out.println(" removing and adding like forward    obj    backward");
                for (byte i = 0; i < forwardPieces.size(); i++) {
                    Piece pp = forwardPieces.get(i);
                    pp.face.remove();
                    LudoScreen.boardGroup.addActor(pp.face);
                }

                if ((forwardPieces.size() > 0 || backwardPieces.size() > 0)) {
                    piece.face.remove();
                    LudoScreen.boardGroup.addActor(piece.face);
                }
                for (byte i = 0; i < backwardPieces.size(); i++) {
                    Piece pp = backwardPieces.get(i);
                    pp.face.remove();
                    LudoScreen.boardGroup.addActor(pp.face);
                }
                return;
            }
        }
        if (forwardPieces.size() > 0 || backwardPieces.size() > 0) {
            if (piece.gridY > 7 || (piece.gridY == 7 && piece.gridX < 7)) {
                System.out.println(" removing and adding like backward    obj    forward");
                for (byte i = 0; i < backwardPieces.size(); i++) {
                    Piece pp = backwardPieces.get(i);
                    pp.face.remove();
                    LudoScreen.boardGroup.addActor(pp.face);
                }
                if ((forwardPieces.size() > 0 || backwardPieces.size() > 0)) {
                    piece.face.remove();
                    LudoScreen.boardGroup.addActor(piece.face);
                }
                for (byte i = 0; i < forwardPieces.size(); i++) {
                    Piece pp = forwardPieces.get(i);
                    pp.face.remove();
                    LudoScreen.boardGroup.addActor(pp.face);
                }
            }
        }
    }



    /**
     * Lays out every live face on the piece's cell. With fromMove true, the piece goes first in
     * the list; with false, as after a capture, only the other pieces on that cell are arranged.
     * Positions use gridY for x and gridX for a downward y from boardY.
     */
    public void arrangeSameCell(Piece piece, boolean fromMove) {
        System.out.println(" inside check more with " + piece);
        sameCellPieces.clear();
        if (piece != null) {
            if (fromMove) {
                sameCellPieces.add(piece);
            }
            for (byte pId = 0; pId < LudoScreen.players.length; pId++) {
                Track opponent = LudoScreen.players[pId];
                if (opponent.finished) continue;

                for (byte i = 0; i < opponent.pieces.length; i++) {
                    Piece other = opponent.pieces[i];
                    if (other == piece) continue;
                    if (other.active && !other.done &&other.gridX == piece.gridX && other.gridY == piece.gridY) {
                        if (!sameCellPieces.contains(other)) {
                            sameCellPieces.add(other);
                        }
                    }
                }
            }

            // A lone piece is reset to full scale, 0.1 cells in from its column and 1.275 cells
            // below its row line.
            if (sameCellPieces.size() == 1) {
                System.out.println(" only 1 of same "+sameCellPieces.size());
                Piece pp = sameCellPieces.get(0);
                pp.face.setScale(1.0f);
                pp.scale = 1.0f;
                pp.face.setPosition(LudoScreen.margin + (pp.gridY * LudoScreen.cellSize) + LudoScreen.cellSize * 0.1f,
                    LudoScreen.boardY - (pp.gridX * LudoScreen.cellSize)- LudoScreen.cellSize-LudoScreen.cellSize*0.275f);

            } else if (sameCellPieces.size() > 1) {
                System.out.println(" more than 1 of same "+sameCellPieces.size());
                Piece pown = sameCellPieces.get(0);
                for (byte i = 0; i < sameCellPieces.size(); i++) {
                    Piece pp = sameCellPieces.get(i);
                    pp.face.setScale(1.0f - (sameCellPieces.size() * 0.1f));
                    pp.scale = pp.face.getScaleX();
                    pp.face.setPosition(LudoScreen.margin + (LudoScreen.cellSize * 0.1f)- LudoScreen.cellSize * (sameCellPieces.size() > 2 ? (sameCellPieces.size() == 3 ? 0.25f : 0.35f) : 0.1f)
                            + pown.gridY * LudoScreen.cellSize + (i * (LudoScreen.cellSize * 0.2f)),
                        LudoScreen.boardY - LudoScreen.cellSize - (pown.gridX * LudoScreen.cellSize) - (LudoScreen.cellSize * 0.4f));
                }
            }
            // Cleared again so the list holds no references between calls.
            sameCellPieces.clear();
        }
    }
    /**
     * Returns true when an active, unfinished piece of another player stands on the cell steps
     * ahead on pp's own full route and that piece's own step is not in safeSquares. The break
     * skips the owner's own pieces entirely, and pp.step plus steps must be a valid fullPath
     * index.
     */
    public boolean hasEnemyAhead(Piece pp, int steps) {
        System.out.println(" inside >1 not same parent ");
            //check enemy ahead
            for (byte pId = 0; pId < LudoScreen.players.length; pId++) {
                for (byte i = 0; i < 4; i++) {
                    if (LudoScreen.players[pId] == pp.owner) break;
                    Piece other=LudoScreen.players[pId].pieces[i];
                    if(other.done || !other.active) continue;
                    GridPos next = pp.owner.fullPath.get(pp.step+steps);
                    if(LudoScreen.players[pId].pieces[i].active&&!app.ludo.LudoScreen.safeSquares.contains(LudoScreen.players[pId].pieces[i].step)){
                        Piece enemy=LudoScreen.players[pId].pieces[i];
                        if (enemy.gridX == next.gridX && enemy.gridY == next.gridY) {
                            System.out.println(" enemy active ");
                            return true;
                        }
                    }
                }
            }
        return false;
    }
    /**
     * Looks for opponents on the piece's cell whose own step is not a safe square. On a hit, it
     * sets the owner ready so later moves use the full route, arranges the pieces left on the
     * cell, reorders depth, then starts retreat on the victim.
     */
    public boolean captureAtSamePosition(Piece piece) {
        System.out.println(" inside checking enemy at same position");
        // In variation 2, each opponent's pieces are counted first, and a capture happens only
        // when exactly one unprotected piece of that player is there. Two or more of the same
        // player block it, and the scan moves on to the next player.
        if(app.ludo.LudoScreen.variation==2) {
            for (byte pId = 0; pId < LudoScreen.players.length; pId++) {
                Piece enemyy = null;
                byte cc=0;
                for (byte i = 0; i < 4; i++) {
                    if (LudoScreen.players[pId] == piece.owner) break;
                    final Piece enemy = LudoScreen.players[pId].pieces[i];
                    if (enemy == null || !enemy.active || enemy.done) continue;
                    if (enemy.gridX == piece.gridX && enemy.gridY == piece.gridY) {
                        if(!app.ludo.LudoScreen.safeSquares.contains(LudoScreen.players[pId].pieces[i].step)){
                            cc++;
                            System.out.println(piece+"challenge mode  found enemy at " + LudoScreen.players[pId].pieces[i] + "   cc value "+cc);
                            enemyy=LudoScreen.players[pId].pieces[i];
                        }
                    }
                }
                if(cc==1){
                    piece.owner.ready=true;
                    System.out.println("challenge mode only single cut found of enemy at " + enemyy);
                    if(!app.ludo.LudoScreen.soundOn)app.ludo.LudoScreen.cutSound.play();
                    arrangeSameCell(enemyy,false);
                    moveForward(piece);
                    // The victim walks back along its own player's full route, not the capturer's.
                    retreat(enemyy,LudoScreen.players[pId].fullPath,enemyy.step);
                    return true;
                }
            }
        }else {
            // Outside variation 2, the first unprotected opponent found is captured at once, and
            // the method returns without checking the rest.
            for (byte pId = 0; pId < LudoScreen.players.length; pId++) {
                for (byte i = 0; i < 4; i++) {
                    if (LudoScreen.players[pId] == piece.owner) break;
                    final Piece enemy = LudoScreen.players[pId].pieces[i];
                    if (enemy == null || !enemy.active || enemy.done) continue;
                    if (enemy.gridX == piece.gridX && enemy.gridY == piece.gridY) {

                        if(!app.ludo.LudoScreen.safeSquares.contains(LudoScreen.players[pId].pieces[i].step)){
                            System.out.println(piece+" found enemy at " + LudoScreen.players[pId].pieces[i]);
                            if(!app.ludo.LudoScreen.soundOn)app.ludo.LudoScreen.cutSound.play();
                            piece.owner.ready=true;
                            arrangeSameCell(LudoScreen.players[pId].pieces[i],false);
                            moveForward(piece);
                            retreat(LudoScreen.players[pId].pieces[i],LudoScreen.players[pId].fullPath,LudoScreen.players[pId].pieces[i].step);
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }
    /**
     * Moves one cell, then calls itself with steps minus 1 after the animation, so the chain moves
     * steps+1 cells; advance(p, 2) makes three moves. The capture and finish checks run only when
     * steps reaches 0.
     */
    public void advance(final Piece pptr, final int steps) {
        // closing cells of the short paths
        boolean onClosingCell = (pptr.gridX == 14 && pptr.gridY == 6) || (pptr.gridX == 6 && pptr.gridY == 0)
            || (pptr.gridX == 0 && pptr.gridY == 8) || (pptr.gridX == 8 && pptr.gridY == 14);
        // The short route is used while the owner is not ready, and also from any closing cell. At
        // index 51, the last of 52 entries, step wraps to 0.
        if (app.ludo.LudoScreen.variation > 0 && (!pptr.owner.ready || onClosingCell)) {
            currentPath = pptr.owner.shortPath;
            if (pptr.step < (currentPath.size() - 1)) pptr.step += 1;
            else pptr.step = 0;
            if (!app.ludo.LudoScreen.soundOn) app.ludo.LudoScreen.pawnSound.play();
        } else if (app.ludo.LudoScreen.variation == 0 || pptr.owner.ready) {
            currentPath = pptr.owner.fullPath;
            // Step stops at 56, the last index the full route must have, and a further call leaves
            // it there.
            if (pptr.step < 56) {
                pptr.step += 1;
                }
            System.out.println(pptr.step+" size value " +currentPath.size() +"  turn "+LudoScreen.currentPlayer);
            if (!app.ludo.LudoScreen.soundOn){
                // Pieces at home have step -1, so the first move brings step to 0 and plays the
                // opening sound instead of the step sound.
                if(pptr.step == 0) app.ludo.LudoScreen.openSound.play();
                else app.ludo.LudoScreen.pawnSound.play();
            }
        }
        pptr.face.setScale(1.0f);
        pptr.scale = 1.0f;
        // The face slides to the new cell over stepDuration. gridX and gridY change only in the
        // callback after the slide, so neighbour and capture scans see the old cell until then.
        pptr.face.addAction(Actions.sequence(Actions.moveTo(LudoScreen.margin + (LudoScreen.cellSize * currentPath.get(pptr.step).gridY) + (LudoScreen.cellSize * 0.1f),
            (LudoScreen.boardY - (LudoScreen.cellSize * currentPath.get(pptr.step).gridX) - (LudoScreen.cellSize)-LudoScreen.cellSize*0.275f), app.ludo.LudoScreen.stepDuration),
            Actions.run(new Runnable() {
                @Override
                public void run() {
                    pptr.face.setScale(1.0f);
                    pptr.homeX =LudoScreen.margin + (LudoScreen.cellSize * currentPath.get(pptr.step).gridY) + (LudoScreen.cellSize * 0.1f);
                    pptr.homeY=LudoScreen.boardY - (LudoScreen.cellSize * currentPath.get(pptr.step).gridX) - (pptr.face.getHeight() * 0.1f)-(LudoScreen.cellSize)-LudoScreen.cellSize*0.275f;
                    pptr.placeAt(pptr.homeX,pptr.homeY);
                    pptr.gridX =currentPath.get(pptr.step).gridX;
                    pptr.gridY = currentPath.get(pptr.step).gridY;
                }
            }), Actions.delay(app.ludo.LudoScreen.stepDelay),
            Actions.run(new Runnable() {
                @Override
                public void run() {
                    // The callbacks run later through the action sequence, so the pptr and steps
                    // fields are final for the anonymous classes.
                    if (pptr.step < currentPath.size()) {
                        if (steps > 0) {
                            advance(pptr, steps - 1);
                        } else {
//                            normal game working
                            System.out.println("parent " + LudoScreen.currentPlayer+" all step has been completed current step "+pptr.step);
                            // If cuttingOn is false, capture is never checked. If a capture
                            // happens, the turn is handed over by retreat's callback and not here.
                            if(!app.ludo.LudoScreen.cuttingOn ||(app.ludo.LudoScreen.cuttingOn&& !captureAtSamePosition(pptr))){
                                System.out.println(" no enemy found at same position so normally working "+pptr.step);
                                // Only step 56, the end of the full route, passes this test;
                                // shortPath never reaches it, since its highest index is 51.
                                if(pptr.step>55){
                                    if(!app.ludo.LudoScreen.soundOn)app.ludo.LudoScreen.finalSound.play();
                                    System.out.println(pptr.owner.kind+"   has been red ------------>>>>  "+pptr.owner.finishedCount);
                                    pptr.face.setScale(0.35f);
                                    pptr.scale = 0.35f;
                                    // Finished faces shrink to 0.35 and line up from the origin:
                                    // even kinds step right by 0.35 cells and odd kinds step down
                                    // by 0.4 cells per earlier finisher. The third finished piece
                                    // of kind 0 sits 0.7 cells right of originX.
                                    pptr.face.setPosition(pptr.owner.originX+(pptr.owner.kind%2==0?(LudoScreen.cellSize *0.35f) *pptr.owner.finishedCount:0),
                                        pptr.owner.originY-(pptr.owner.kind%2!=0?(LudoScreen.cellSize *0.4f) *pptr.owner.finishedCount:0));
                                    pptr.done=true;
                                    pptr.owner.activeCount--;
                                    pptr.owner.finishedCount++;
                                    // The fourth finish ends this player's game; the screen's
                                    // state counter then doubles as this player's rank.
                                    if(pptr.owner.finishedCount>=4){
                                        LudoScreen.state++;
                                        pptr.owner.finished=true;
                                        pptr.owner.rank=LudoScreen.state;
                                        if(LudoScreen.instance.exitButton!=null&&!LudoScreen.instance.exitButton.isVisible()) {
                                            LudoScreen.instance.exitButton.setVisible(true);
                                            ((Container)LudoScreen.instance.exitButton.getUserObject()).setVisible(true);

                                        }
                                        pptr.face.remove();
                                        // Re-added just after the board image, so the finished
                                        // face draws beneath the other pieces.
                                        LudoScreen.boardGroup.addActorAfter(LudoScreen.instance.boardImage,pptr.face);
                                        // The rank text comes from state: 1, 2 and 3 map to their
                                        // ordinals, and any other value shows 4th.
                                        WidgetFactory.addLabel(LudoScreen.boardGroup, ((LudoScreen.state)==1?"1st":((LudoScreen.state)==2?"2nd":((LudoScreen.state)==3?"3rd":"4th"))), app.ludo.LudoScreen.fontBig, Color.WHITE,
                                            pptr.owner.pieces[0].startX + app.ludo.LudoScreen.designWidth * 0.06f, pptr.owner.pieces[0].startY + app.ludo.LudoScreen.designHeight * 0.05f
                                            , LudoScreen.cellSize ,  LudoScreen.cellSize, true, Touchable.disabled, false, 2);
                                        // The game ends once state equals playerCount minus 1, so
                                        // only one player is left unfinished; with four players,
                                        // that is after the third finish.
                                        if(app.ludo.LudoScreen.playerCount-1==LudoScreen.state){
                                            LudoScreen.instance.showGameOver();
                                        }else LudoScreen.instance.nextTurn(true);
                                    }else LudoScreen.instance.nextTurn(false);
                                }else {
                                    arrangeSameCell(pptr, true);
                                    forwardPieces.clear();
                                    backwardPieces.clear();
                                    moveForward(pptr);
                                    // After a normal move, the turn moves on with false after a
                                    // six and true otherwise.
                                    LudoScreen.instance.nextTurn(LudoScreen.diceValue==6?false:true);

                                }
                            }
                        }
                    }
                }
            })));
    }

    /**
     * Decrements step first, then slides the face to that cell on path, at a tenth of the forward
     * step time and a fifth of its delay, repeating until step reaches 0. From step 3 it visits
     * cells 2, 1 and 0 and then returns to the start spot. On entry, step must be at least 1 so
     * the first lookup stays in range.
     */
    public void retreat(final Piece pptr, final ArrayList<GridPos> path,final int steps) {
        pptr.step -= 1;

        pptr.face.setScale(1.0f);
        pptr.scale = 1.0f;
        pptr.face.addAction(Actions.sequence(Actions.moveTo(LudoScreen.margin + (LudoScreen.cellSize *path.get(pptr.step).gridY) +(pptr.face.getWidth() * (0f)),
            (LudoScreen.boardY - (LudoScreen.cellSize *path.get(pptr.step).gridX) - (pptr.face.getHeight() * (0f))-LudoScreen.cellSize+ LudoScreen.margin *0f),
            app.ludo.LudoScreen.stepDuration*0.10f),
            Actions.run(new Runnable() {
                @Override
                public void run() {
                    // homeX and homeY are recorded without the offsets that advance adds.
                    pptr.homeX = LudoScreen.cellSize * path.get(pptr.step).gridY ;
                    pptr.homeY= (LudoScreen.boardY - (LudoScreen.cellSize * path.get(pptr.step).gridX) -  (pptr.face.getHeight()/2));
                    pptr.gridX=path.get(pptr.step).gridX;
                    pptr.gridY=path.get(pptr.step).gridY;
                }
            }), Actions.delay(app.ludo.LudoScreen.stepDelay*0.20f),

            Actions.run(new Runnable() {
                @Override
                public void run() {
                    if (pptr.step > 0) {
                        retreat(pptr,path, steps-1);
                    } else if (pptr.step == 0) {
                        // Setting step to -1 and the grid to -1 takes the piece out of every cell
                        // match and makes its next advance start at step 0.
                        pptr.step = -1;
                        pptr.active=false;
                        pptr.owner.activeCount--;
                        pptr.gridX = -1;
                        pptr.gridY = -1;
                        pptr.scale = 1.0f;
                        pptr.face.setScale(1.0f);
                        pptr.face.addAction(Actions.sequence(Actions.moveTo(pptr.startX,
                                pptr.startY, 0.1f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                pptr.placeAt(pptr.startX,pptr.startY);
                                // The turn is handed over only after the piece is back at its
                                // start, which is why a capture skips advance's own nextTurn call.
                                LudoScreen.instance.nextTurn(false);
                            }
                        })));
                    }
                }
            })));
    }

    /**
     * Pieces already finished keep their current touch setting, so they never become tappable
     * again; null pieces or faces are skipped.
     */
    public void setTouchable(Touchable touchable) {
        for (int i = 0; i < 4; i++) {
            final Piece pp = pieces[i];
            if (pp != null && !pp.done&&pp.face != null) pp.face.setTouchable(touchable);
        }
    }
}
