/*
 * Runs a ten-by-ten block-placing puzzle on a scene2d Stage. Three trays each hold one randomly
 * chosen form, the player drags a tray onto the board, and filled rows and columns are cleared for
 * points until no tray fits anywhere. show() builds the widgets and the board, dealPieces() fills
 * the trays, and a stage-wide drag listener drives findCellAt, canPlace and placePiece; placePiece
 * calls checkForCombo, and the drop then leads to checkGameOver or a new deal. The int grid and
 * the board actor names, each a row digit followed by a column digit, are the shared state that
 * ties the images to the game logic. The locked flag and the trays' Touchable state block input
 * while animations, screen fades and the game-over panel run.
 */
package game.screen;

import app.ludo.LudoScreen;
import app.dorsafen.MainMenuScreen;
import app.ui.WidgetFactory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;

import com.badlogic.gdx.assets.AssetManager;

public class GameScreen extends InputAdapter implements Screen
{
	
	
	/**
	 * The labels are created in show(); animateScore and clearAllStuff need scoreLabel and
	 * bestScoreLabel to exist, so show() has to run before any scoring.
	 */
	Label messageLabel,scoreLabel,bestScoreLabel;
	/**
	 * Full-screen image kept in bgGroup on the UI stage; render draws that stage first, so this
	 * image always lies behind the board and trays.
	 */
	private Image whiteBackground;
	/**
	 * Set by pause() and cleared by resume(); while true, render still draws both stages but stops
	 * advancing their actions, so slides, shrinks and score count-ups freeze.
	 */
	boolean paused;
	
	/**
	 * Null while no game-over panel is shown; showGameOver treats that null as its build-once
	 * guard, and clearAllStuff sets it back to null after removing the panel.
	 */
	public Group gameOverGroup;
	
	
	/**
	 * True while input must be ignored, such as after game over or during a header button press or
	 * a back-key fade. The drag listener and keyDown check it before acting. The fade runnables,
	 * the sound button and dispose clear it.
	 */
	private boolean locked;
	
	/**
	 * initFrame sets rows and cols to 10. Cell names and checkForCombo's value/10 and value%10
	 * split depend on every index being a single digit.
	 */
	public int rows;
	public int cols;
	/**
	 * Side of one board cell in design units, computed by initFrame; tray blocks and preview
	 * blocks use the same size, so a dragged form lines up with the cells.
	 */
	public float rectSize ;
	/**
	 * Spacing between board cells; createTray also uses it as the margin in front of each block
	 * inside a tray, which the preview offset in the drag listener relies on.
	 */
	public float gap;
	/**
	 * X of the board's left edge; the block for column c starts at boardLeft + c*rectSize +
	 * (c+1)*gap.
	 */
	public float boardLeft ;
	/**
	 * Y reference at the top of the board; the block for row r sits at menuBottom - r*rectSize -
	 * (r+1)*gap, so row 0 is the highest row on screen and larger row numbers go down.
	 */
	public float menuBottom;
	/**
	 * grid[row][col] holds -1 for an empty cell and the form number of the placed piece otherwise,
	 * so the checks treat any value of 0 or more as occupied.
	 */
	public int[][] grid;
	
	/**
	 * Raised in steps of 10 by the actions that animateScore queues, so it lags behind a placement
	 * until they finish; clearAllStuff resets it to 0.
	 */
	public int score;
	/**
	 * hoverRow and hoverCol give the board cell found by the last findCellAt call, and are -1
	 * after a miss. canPlace and placePiece use this pair as the anchor of the form.
	 */
	public int hoverRow = -1;
	public int hoverCol = -1; 
	/**
	 * Tint for each form number, indexed by formNo in createTray; its 18 entries cover the range 0
	 * to 17 that dealPieces draws from.
	 */
	public Color[] colors ={new Color(1.00f, 0.75f, 0.20f, 1.00f), new Color(0.90f, 0.12f, 0.13f,1f), new Color(0.40f, 0.85f, 0.35f, 1.00f), new Color(1.00f, 0.40f, 0.60f, 1.00f), new Color(0.80f, 0.55f, 1.00f, 1.00f), new Color(0.10f, 0.85f, 0.7f, 1.00f),new Color(0.30f, 0.7f, 0.85f, 1.00f), new Color(0.49f, 0.70f, 0.30f, 1.00f),new Color(0.40f, 0.30f, 0.83f,1f), new Color(0.5f, 0.5f, 0.0f,1f), new Color(1.00f, 0.3f, 0.3f, 1f) ,new Color(1.00f, 0.5f, 0.0f, 1f) ,new Color(1.00f, 1.00f, 0.0f, 1f), new Color(0.5f, 0.25f, 0.0f,1f), new Color(0.6f, 1.00f, 0.2f,1f), new Color(0.54f, 1.00f, 0.24f,1f), new Color(0.0f, 0.51f, 0.25f,1f), new Color(0.74f, 0.6f, 0.0f,1f)};
    /**
     * Lighter tint for each form number, indexed like colors; the drag listener uses it for the
     * drop preview.
     */
    public Color[] highLightColor ={new Color(1.00f, 0.85f, 0.40f,1f), new Color(0.95f, 0.40f, 0.40f,1f), new Color(0.64f,0.92f,0.55f,1f), new Color(1f, 0.50f,0.80f,1f), new Color(0.80f, 0.53f,1f,1f), new Color(0.50f,0.95f,0.9f,1f), new Color(0.46f,0.80f,0.9f,1f),new Color(0.6f,0.80f,0.4f,1f), new Color(0.64f,0.48f,0.9f,1f),new Color(0.72f, 0.72f, 0.00f,1f), new Color(1f, 0.62f, 0.62f,1f),new Color(1f, 0.61f,0.32f,1f),new Color(1f, 1f,0.5f,1f), new Color(0.8f, 0.4f, 0f,1f),new Color(0.6f, 1f,0.3f,1f), new Color(0.54f, 1f,0.24f,1f), new Color(0.00f,0.51f,0.25f,1f), new Color(0.85f, 0.7f, 0f,1f)};
	
	/**
	 * The three distinct form numbers of the current deal; dealPieces only uses it to reject a
	 * form that was already drawn.
	 */
	ArrayList<Integer> trayForms = new ArrayList<Integer>(3);
	/**
	 * Names of the cells in completed lines, each a row digit followed by a column digit, such as
	 * "37" for row 3, column 7. The contains() checks keep a cell shared by a row and a column
	 * from being listed twice.
	 */
	ArrayList<String> linesConform = new ArrayList<String>();
	
	/**
	 * Board actors that are shrinking away after a line clear. While it is not empty a clear is
	 * still running, and checkGameOver then leaves the trays for the clear's final runnable to
	 * enable.
	 */
	ArrayList<Actor> conformedLines = new ArrayList<Actor>();
	/**
	 * Translucent white tint for the three tray background rectangles.
	 */
	Color baseBlock =  new Color(1f , 1f , 1f, 0.25f);
	
	/**
	 * Asset manager passed to every WidgetFactory call and on to the next MainMenuScreen.
	 */
	private AssetManager atlas;
	private Stage stage;
	private Group rootGroup, boardGroup;
	/**
	 * Holds the highlighted copy of the dragged form that previews where it would land.
	 */
	public Group dragGroup;
	/**
	 * Three tray groups named left, center and right; the drag listener uses these names to
	 * recognise a tray and to choose which oldPos it returns to.
	 */
	public Group firstBlock;
	public Group secondBlock;
	public Group thirdBlock;
	/**
	 * Rest position each tray slides to in createTray; a drop that does not fit puts the tray back
	 * here.
	 */
	public  Vector2 oldPos1;
	public  Vector2 oldPos2;
	public  Vector2 oldPos3;
	private Group bgGroup;

	/**
	 * Number of trays, from 0 to 3, that still fit somewhere on the board; checkGameOver resets
	 * it, and each hasValidMove call adds at most one.
	 */
	public int movesLeft;

	/**
	 * Builds the empty layer groups; widgets and the board are built later in show().
	 */
	public GameScreen(Stage s, AssetManager assets)
	{
		// The stored stage and asset manager are used by every later widget call, so they are
		// assigned before any group is built.
		atlas=assets;
		
		stage = s;
		// The add order sets draw order and hit priority: actors added later draw on top and are
		// hit first, so the trays sit above the preview, which sits above the board and the header
		// widgets.
		rootGroup=new Group();
		stage.addActor(rootGroup);
		boardGroup=new Group();
		stage.addActor(boardGroup);
	
		dragGroup = new Group();
		
		// The preview never catches touches, so stage.hit under the finger still finds the tray or
		// board below it.
		dragGroup.setTouchable(Touchable.disabled);
		stage.addActor(dragGroup);
		firstBlock = new Group();
		firstBlock.setName("left");
		stage.addActor(firstBlock);
		secondBlock = new Group();
		secondBlock.setName("center");
		stage.addActor(secondBlock);
		thirdBlock = new Group();
		thirdBlock.setName("right");
		stage.addActor(thirdBlock);
	
		 oldPos1 = new Vector2();
		 oldPos2 = new Vector2();
		 oldPos3 = new Vector2();
		 
		 // Trays stay untouchable until checkGameOver, which runs after each deal and each drop,
		 // turns them on; stage.hit cannot return a disabled group, so no drag can start before
		 // then.
		 firstBlock.setTouchable(Touchable.disabled);
		 secondBlock.setTouchable(Touchable.disabled);
		 thirdBlock.setTouchable(Touchable.disabled);
		 bgGroup=new Group();
		 // This group lives on the shared UI stage, which render draws before this stage, so the
		 // background it holds stays behind everything here.
		 LudoScreen.uiStage.addActor(bgGroup);
		 
		 
	}
	@Override
	public void hide()
	{
     
		// Game state is cleared first; dispose() then removes and nulls most groups, so show()
		// would find null groups on this instance afterwards.
		clearAllStuff();
		dispose();
	}

	public void animateScore(int combo,boolean isDropped)
	{
		
		// For a line clear, combo already holds the points, 10 per cleared cell, and is used
		// unchanged; only a dropped piece goes through the mapping below.
		int scoreDiff=combo;
		 if(isDropped)
         {
	            //a dropped piece scores by its form number
	            if (combo==0)
	            {
	    					// A dropped piece's form number becomes points through this chain:
	    					// forms 4 to 6 share 40, forms 8 and 9 share 50, forms 10 to 12 share
	    					// 30, and anything past 12 gets 20. For example, form 9 fails combo<=6
	    					// and combo==7 and stops at combo<=9, giving 50.
	    					scoreDiff=30;
	    					 
	            }
				else if (combo==1)
				{
						scoreDiff=30;
				    	    
				}
				else if (combo==2 )
				{
						scoreDiff=50;
					
				}
				else if(combo==3)
				{
					
					// Form 3, the single block, gives the fewest points, 10, which makes one
					// count-up step.
					scoreDiff=10;
				}
				else if(combo<=6)
                {
                
                	scoreDiff=40;
                   
                }
                else if(combo==7)
                {
                	
                    scoreDiff=30;
                } 
                else if(combo<=9)
               {
               
               	scoreDiff=50;
                   
               }
               else if(combo<=12)
               {
               	scoreDiff=30;
                  
               }
               else
               {
            
               	scoreDiff=20;
               }
         }
		//count the score up in steps of 10
		scoreLabel.addAction(Actions.repeat(scoreDiff/10, Actions.sequence(Actions.alpha(0,0.01f),Actions.run(new Runnable() {
			 public void run(){
		    	 
			    // Each repeat flickers the label and adds 10, so 50 points become five steps of
			    // +10 taking about 0.1 s. scoreDiff/10 drops any remainder below 10, and a value
			    // below 10 adds nothing.
			    score=score+10;
			    scoreLabel.setText(""+ score);
			    // The best count on LudoScreen is raised as soon as the running score passes it,
			    // so the top-score label climbs step by step with the score.
			    if(score>LudoScreen.bestCount)
			    {
			    LudoScreen.bestCount=score;
			    bestScoreLabel.setText(""+ score);
			    }
			 
		       }
		      }),Actions.alpha(1,0.01f))));
	}
	
		/**
		 * Finds every full row and column in grid, scores 10 per distinct cell, frees those grid
		 * cells at once and shrinks their board actors away. The trays become touchable again when
		 * the last shrink ends, or at once if nothing was full. placePiece calls this after
		 * writing the piece, so grid already holds that piece.
		 */
		public void checkForCombo()
		{
			// Both lists are reused on every call, so they are emptied before the scan.
			linesConform.clear();
			conformedLines.clear();
			//check row-wise
			boolean foundMatch = false; 
			for(int r = 0 ; r < rows;r++)
			{
				// A row counts as full only if the inner loop finishes without meeting a -1; the
				// break on the first empty cell leaves foundMatch false.
				foundMatch=false;
				for(int c =0 ; c < cols ; c++)
				{
					if(grid[r][c]<0)
					{
						//an empty cell breaks the line
						foundMatch=false;
						break;
					}
					foundMatch=true;
				}
				//the whole row is filled
				if(foundMatch==true)
				{
					for(int c=0;c<cols;c++)
					{
						// Names use the same row-digit-then-column-digit format that placePiece
						// gives board blocks, so they can be matched against actor names later.
						if(!linesConform.contains(""+ r +c))
							linesConform.add(""+ r +c); 
					}
				}
			}
			//check col-wise
			for(int c = 0 ; c < rows;c++)
			{
				// The column scan uses the same rule as the row scan: column c is full only if
				// every row r holds a value of 0 or more.
				foundMatch=false;
				for(int r =0 ; r < cols ; r++)
				{
					if(grid[r][c]<0)
					{
						foundMatch=false;
						break;
					}
					foundMatch = true;
				}
				if(foundMatch == true)
				{
					for(int r=0;r<cols;r++)
					{
						// A cell where a full row crosses a full column is already listed, so one
						// row plus one column gives 19 names, not 20.
						if(!linesConform.contains(""+ r +c))
						linesConform.add(""+ r +c);
					}
				}
			}
			//clear all completed lines
			if(linesConform.size()>0)
			{
				// Sound plays only while LudoScreen.soundOn is false; every sound call in this
				// screen uses the same test.
				if(!LudoScreen.soundOn)
				LudoScreen.finalSound.play();
				
				// Points are 10 per distinct cleared cell: one full row gives 10 names and 100
				// points, and a row and a column together give 19 names and 190 points.
				animateScore(linesConform.size()*10,false);
				//remove the blocks
				boardGroup.getChildren();
				// closingDelay counts the matched actors and sets the length of each shrink, so
				// cells vanish one after another at 0.13 s, 0.26 s, and so on.
				int closingDelay=0;
				for(int i=0;i<linesConform.size();i++)
				{
					// Names are two digits, so division and remainder recover the cell: "37"
					// parses to 37, giving row 3 and column 7.
					int value = Integer.parseInt(linesConform.get(i));
					for(int j =0 ;j < boardGroup.getChildren().size ; j++)
					{
						// Only placed blocks carry a digit name. The empty-cell images are named
						// behind plus their row and column, so they never match and stay on the
						// board.
						if(linesConform.get(i).equals(boardGroup.getChildren().get(j).getName()))
						{
							closingDelay++;
							// The grid cell is freed before the animation ends, so checkGameOver,
							// which runs right after the drop, already sees the cleared cells.
							grid[value/10][value%10]=-1;
							// Stops any running placement bounce so that the shrink alone controls
							// the scale.
							boardGroup.getChildren().get(j).clearActions();
							conformedLines.add(boardGroup.getChildren().get(j));
							// Every matched actor shrinks, but only the last listed cell also
							// carries the runnable that finishes the clear.
							if(i<linesConform.size()-1) //shrink all affected ones
							conformedLines.get(conformedLines.size()-1).addAction(Actions.sequence(Actions.scaleTo(0f,0f,closingDelay*0.13f,Interpolation.pow2Out)));
							else //the last one removes everything after all is over
							conformedLines.get(conformedLines.size()-1).addAction(Actions.sequence(Actions.scaleTo(0f,0f,closingDelay*0.13f,Interpolation.pow2Out),Actions.run(new Runnable() {
							// Removes every shrunk actor from the board, empties both lists and
							// turns the trays back on; checkGameOver left them off while
							// conformedLines was not empty.
							public void run()
							{
								
								System.out.println("action has been completed ");
								for(int j=0;j<conformedLines.size();j++)
								{
									conformedLines.get(j).remove();
								}
								
								linesConform.clear();
								conformedLines.clear();
								System.out.println("\neverything has been finished ");
								firstBlock.setTouchable(Touchable.enabled);
								secondBlock.setTouchable(Touchable.enabled);
								thirdBlock.setTouchable(Touchable.enabled);
							}})));
							
							// After ten matched actors the counter restarts, so shrink times cycle
							// between 0.13 s and 1.3 s.
							if(closingDelay==rows)
							{
								closingDelay=0;
							}
						}
					}
				}
			}
			else if(linesConform.size()==0)
			{
				// With no full line, the trays that the release handler switched off are enabled
				// again at once.
				System.out.println("no row col match found enable everything ");
				//no matching line, so the trays become touchable again
				firstBlock.setTouchable(Touchable.enabled);
				secondBlock.setTouchable(Touchable.enabled);
				thirdBlock.setTouchable(Touchable.enabled);
			
			}
		}
		/**
		 * Resets the score, labels, trays, board actors, preview, line lists and game-over panel;
		 * grid itself is rebuilt only by initFrame. The null checks let it run after dispose has
		 * nulled the groups.
		 */
		public void clearAllStuff()
		{
			movesLeft=0;
			if (boardGroup!=null)
			boardGroup.clear();
			if (firstBlock!=null)
			firstBlock.clear();
			if (thirdBlock!=null)
			thirdBlock.clear();
			if (secondBlock!=null)
			secondBlock.clear();
			if(linesConform!=null)
			linesConform.clear();
			if(conformedLines!=null)
			conformedLines.clear();
			if(dragGroup!=null)
			dragGroup.clear();
			
			score=0;
			if(scoreLabel!=null)
				scoreLabel.setText("00");
			if(messageLabel!=null)
				messageLabel.setText("");
			// Removes the game-over panel and nulls it, so the next game over builds a new one.
			if(gameOverGroup!=null)
			{
				gameOverGroup.clear();
				gameOverGroup.remove();
				gameOverGroup=null;
			}
		}
		
		/**
		 * Fills the tray with the blocks of form formNo, sizes it, parks it below the screen and
		 * starts a one-second slide into slot i (0, 1 or 2), storing the slide target in oldPos.
		 * Block (col,row) sits at col*rectSize+(col+1)*gap, row*rectSize+(row+1)*gap in tray
		 * coordinates, with row 0 at the bottom. canPlace and placePiece map tray row k to board
		 * row hoverRow-k and tray column k to hoverCol+k. userObject carries formNo for them.
		 */
		public void createTray(Group tray, int formNo,Vector2 oldPos,int i)
		{
				tray.setPosition(0, -LudoScreen.designHeight*0.5f);
				if(formNo==0)
				{
					//vertical line of 3
					for(int elem=0;elem<3;elem++)
					{
						// Column of three at tray column 0, rows 0 to 2; with rectSize 85 and gap
						// about 9.09 the y values are about 9.09, 103.18 and 197.27.
						Image block = WidgetFactory.addTintedNamedImage(tray, LudoScreen.assetRoot+"square.png",colors[formNo],gap,LudoScreen.designHeight*0+ (elem*rectSize) + ((elem+1)*gap), rectSize, rectSize,1,true,Touchable.disabled,"left"+formNo,atlas);
					}
					// The size covers the blocks so that stage.hit returns the tray group anywhere
					// over its shape, because the blocks themselves are untouchable.
					tray.setSize((rectSize+gap) *1, (rectSize+gap) *3);
					float x = 0;
					// The slot x is 1%, 34% or 67% of the design width for i of 0, 1 or 2; every
					// branch below repeats this choice.
					if(i==0 ) x=LudoScreen.designWidth*0.01f;
					else
					{
						if(i==1) x=LudoScreen.designWidth*0.34f;
						else x=LudoScreen.designWidth*0.67f;
					}
					tray.setPosition(x, -LudoScreen.designHeight*0.5f);
					// The slide target adds a per-form offset to centre narrow forms in their
					// slot. With a design width of 1000, slot 0 is at 10, and rectSize 85 plus gap
					// 9.09 plus half a gap give 108.64. oldPos stores the same target, so a failed
					// drop returns there and not to the start below the screen.
					tray.addAction(Actions.moveTo(tray.getX()+((rectSize+gap))+gap/2, LudoScreen.designHeight*0.1f, 1, Interpolation.pow2Out));
					// userObject holds the form number that canPlace, placePiece, hasValidMove and
					// the drag preview read back.
					tray.setUserObject(formNo);
					oldPos.set((tray.getX()+(rectSize+gap)+gap/2), LudoScreen.designHeight*0.1f);
				}
				else if(formNo==1)
				{
					//horizontal line of 3
					for(int elem=0;elem<3;elem++)
					{
						// Row of three at tray row 0, columns 0 to 2; it is lifted by one cell
						// plus gap on arrival.
						Image block = WidgetFactory.addTintedNamedImage(tray, LudoScreen.assetRoot+"square.png",colors[formNo],(elem*rectSize) + ((elem+1)*gap),gap+LudoScreen.designHeight*0,rectSize, rectSize,1,true,Touchable.disabled,"center"+formNo,atlas);
					}
					tray.setSize((rectSize+gap) *3, (rectSize+gap) *1);
					float x = 0;
					if(i==0 ) x=LudoScreen.designWidth*0.01f;
					else
					{
						if(i==1) x=LudoScreen.designWidth*0.34f;
						else x=LudoScreen.designWidth*0.67f;
					}
					
					tray.setPosition(x, -LudoScreen.designHeight*0.5f);
				    tray.addAction(Actions.moveTo(tray.getX(), LudoScreen.designHeight*0.1f+rectSize+gap, 1, Interpolation.pow2Out));
					oldPos.set(tray.getX(), LudoScreen.designHeight*0.1f+rectSize+gap);
					tray.setUserObject(formNo);
				}
				else if(formNo==2)
				{
					//L: vertical 2 on top of a horizontal 3
					for(int elem=0;elem<2;elem++)
					{
						// Two blocks at tray column 0, rows 1 and 2, above a row of three at row
						// 0, forming an L whose corner is tray cell (0,0).
						Image block = WidgetFactory.addTintedNamedImage(tray, LudoScreen.assetRoot+"square.png",colors[formNo],gap,LudoScreen.designHeight*0+((elem+1)*rectSize) + ((elem+2)*gap),rectSize, rectSize,1,true,Touchable.disabled,"right"+formNo,atlas);
					}
					for(int elem=0;elem<3;elem++)
					{
						Image block = WidgetFactory.addTintedNamedImage(tray, LudoScreen.assetRoot+"square.png",colors[formNo],(elem*rectSize) + ((elem+1)*gap),gap+LudoScreen.designHeight*0,rectSize, rectSize,1,true,Touchable.disabled,"right"+formNo,atlas);
					}
					tray.setSize((3*rectSize)+(3*gap), (3*rectSize)+(3*gap));
					float x = 0;
					if(i==0 ) x=LudoScreen.designWidth*0.01f;
					else
					{
						if(i==1) x=LudoScreen.designWidth*0.34f;
						else x=LudoScreen.designWidth*0.67f;
					}
					
					tray.setPosition(x, -LudoScreen.designHeight*0.5f);
				    tray.addAction(Actions.moveTo(tray.getX(), LudoScreen.designHeight*0.1f, 1, Interpolation.pow2Out));
					oldPos.set(tray.getX(), LudoScreen.designHeight*0.1f);
					tray.setUserObject(formNo);
				
				}
				else if(formNo==3)
				{
					//single block
					Image block = WidgetFactory.addTintedNamedImage(tray, LudoScreen.assetRoot+"square.png",colors[formNo],gap,gap+LudoScreen.designHeight*0,rectSize, rectSize,1,true,Touchable.disabled,"center"+formNo,atlas);
					tray.setSize((rectSize+gap) *1, (rectSize+gap)*1);
					float x = 0;
					if(i==0 ) x=LudoScreen.designWidth*0.01f;
					else
					{
						if(i==1) x=LudoScreen.designWidth*0.34f;
						else x=LudoScreen.designWidth*0.67f;
					}
					
					tray.setPosition(x, -LudoScreen.designHeight*0.5f);
				    // The single block's slide target adds one cell plus a gap in each axis,
				    // placing it near the middle of its slot.
				    tray.addAction(Actions.moveTo(tray.getX()+(rectSize+gap), LudoScreen.designHeight*0.1f+(rectSize+gap), 1, Interpolation.pow2Out));
					oldPos.set((tray.getX()+(rectSize+gap)), LudoScreen.designHeight*0.1f+(rectSize+gap));
					tray.setUserObject(formNo);
				}
				else if(formNo==4)
				{
					//2by2 square
					for(int row=0;row<2;row++)
					{
						for(int col=0;col<2;col++)
						{
							// Two-by-two square: columns 0 and 1 in rows 0 and 1, added row by
							// row, four children in all.
							Image block = WidgetFactory.addTintedNamedImage(tray, LudoScreen.assetRoot+"square.png",colors[formNo],((col) * rectSize) + ((col+1)*gap),(row*rectSize)+((row+1)*gap), rectSize, rectSize,1,true,Touchable.disabled,"center"+formNo,atlas);
						}
					}
					tray.setSize((rectSize+gap)*2, (rectSize+gap)*2);
					float x = 0;
					if(i==0 ) x=LudoScreen.designWidth*0.01f;
					else
					{
						if(i==1) x=LudoScreen.designWidth*0.34f;
						else x=LudoScreen.designWidth*0.67f;
					}
					
					tray.setPosition(x, -LudoScreen.designHeight*0.5f);
				    tray.addAction(Actions.moveTo(tray.getX()+(rectSize/2)+(gap/2), LudoScreen.designHeight*0.1f+(rectSize/2)+(gap/2), 1, Interpolation.pow2Out));
					oldPos.set((tray.getX()+(rectSize/2)+(gap/2)), LudoScreen.designHeight*0.1f+(rectSize/2)+(gap/2));
					tray.setUserObject(formNo);
				}
				else if(formNo==5)
				{
					//vertical 3 with one block to the right of the middle
					int elem =0;
					for(elem=0;elem<3;elem++)
					{
					// Column of three at tray column 0.
					Image block = WidgetFactory.addTintedNamedImage(tray, LudoScreen.assetRoot+"square.png",colors[formNo],gap,  elem*rectSize + ((elem+1)*gap),rectSize ,rectSize,1,true,Touchable.disabled,"center"+formNo,atlas);
					}
					// The fourth block sits at tray column 1, row 1, beside the middle of the
					// column: x is 2*gap + rectSize and y is rectSize + 2*gap.
					Image block = WidgetFactory.addTintedNamedImage(tray, LudoScreen.assetRoot+"square.png",colors[formNo],2*gap+ rectSize,rectSize+(2*gap), rectSize,rectSize,1,true,Touchable.disabled,"center"+formNo,atlas);
					
					tray.setSize((rectSize+gap)*3, (rectSize+gap)*3);
					float x = 0;
					if(i==0 ) x=LudoScreen.designWidth*0.01f;
					else
					{
						if(i==1) x=LudoScreen.designWidth*0.34f;
						else x=LudoScreen.designWidth*0.67f;
					}
					
					tray.setPosition(x, -LudoScreen.designHeight*0.5f);
				    tray.addAction(Actions.moveTo(tray.getX()+(rectSize/2)+(gap/2), LudoScreen.designHeight*0.1f, 1, Interpolation.pow2Out));
					oldPos.set((tray.getX()+(rectSize/2)+(gap/2)), LudoScreen.designHeight*0.1f);
					tray.setUserObject(formNo);
				}
				else if(formNo==6)
				{
					//vertical 3 with one block to the left of the middle
					int elem = 0;
					for(elem=0;elem<3;elem++)
					{
					  // Column of three at tray column 1; the next block sits at column 0, row 1,
					  // beside its middle.
					  Image block = WidgetFactory.addTintedNamedImage(tray, LudoScreen.assetRoot+"square.png",colors[formNo],rectSize+gap+gap,elem*rectSize + ((elem+1)*gap),rectSize, rectSize,1,true,Touchable.disabled,"center"+formNo,atlas);
					}
					Image block = WidgetFactory.addTintedNamedImage(tray, LudoScreen.assetRoot+"square.png",colors[formNo],gap,rectSize +(2*gap),rectSize, rectSize,1,true,Touchable.disabled,"center"+formNo,atlas);
					tray.setSize((rectSize+gap)*3, (rectSize+gap)*3);
						float x = 0;
					if(i==0 ) x=LudoScreen.designWidth*0.01f;
					else
					{
						if(i==1) x=LudoScreen.designWidth*0.34f;
						else x=LudoScreen.designWidth*0.67f;
					}
					
					tray.setPosition(x, -LudoScreen.designHeight*0.5f);
					tray.addAction(Actions.moveTo(tray.getX()+(rectSize/2), LudoScreen.designHeight*0.1f, 1, Interpolation.pow2Out));
					oldPos.set((tray.getX()+(rectSize/2)), LudoScreen.designHeight*0.1f);
					tray.setUserObject(formNo);
				}
				else if(formNo==7)
				{
					//vertical 2 with one block to the right of the top
					for(int elem=0;elem<2;elem++)
					{
						Image block = WidgetFactory.addTintedNamedImage(tray, LudoScreen.assetRoot+"square.png",colors[formNo],gap,(elem*rectSize) + ((elem+1)*gap),rectSize, rectSize,1,true,Touchable.disabled,"center"+formNo,atlas);
					}
					// Extra block at tray column 1, row 1, beside the upper of the two blocks in
					// column 0.
					Image block = WidgetFactory.addTintedNamedImage(tray, LudoScreen.assetRoot+"square.png",colors[formNo],rectSize+(2*gap),rectSize+(2*gap),rectSize, rectSize,1,true,Touchable.disabled,"center"+formNo,atlas);
					tray.setSize((rectSize+gap)*2, (rectSize+gap)*2);
					float x = 0;
					if(i==0 ) x=LudoScreen.designWidth*0.01f;
					else
					{
						if(i==1) x=LudoScreen.designWidth*0.34f;
						else x=LudoScreen.designWidth*0.67f;
					}
					tray.setPosition(x, -LudoScreen.designHeight*0.5f);
				    tray.addAction(Actions.moveTo(tray.getX()+(rectSize/2)+(gap/2), LudoScreen.designHeight*0.1f+(rectSize/2)+(gap/2), 1, Interpolation.pow2Out));
					oldPos.set((tray.getX()+(rectSize/2)+(gap/2)), LudoScreen.designHeight*0.1f+(rectSize/2)+(gap/2));
					tray.setUserObject(formNo);
				}
				else if(formNo ==8)
				{
					//T: vertical 2 below the middle of a horizontal 3
					for(int elem=0;elem<2;elem++)
					{
						// Stem at tray column 1, rows 0 and 1; the next loop adds a bar of three
						// across row 2 above it.
						Image block = WidgetFactory.addTintedNamedImage(tray, LudoScreen.assetRoot+"square.png",colors[formNo],rectSize+(2*gap),elem*rectSize+((elem+1)*gap),rectSize, rectSize,1,true,Touchable.disabled,"center"+formNo,atlas);
					}
                    for(int elem=0;elem<3;elem++)
					{
						Image block = WidgetFactory.addTintedNamedImage(tray, LudoScreen.assetRoot+"square.png",colors[formNo],elem*rectSize+((elem+1)*gap),2*rectSize+(3*gap),rectSize, rectSize,1,true,Touchable.disabled,"center"+formNo,atlas);
					}
					tray.setSize((rectSize+gap)*3, (rectSize+gap)*3);
					float x = 0;
					if(i==0 ) x=LudoScreen.designWidth*0.01f;
					else
					{
						if(i==1) x=LudoScreen.designWidth*0.34f;
						else x=LudoScreen.designWidth*0.67f;
					}
					
					tray.setPosition(x, -LudoScreen.designHeight*0.5f);
				    tray.addAction(Actions.moveTo(tray.getX(), LudoScreen.designHeight*0.1f, 1, Interpolation.pow2Out));
					oldPos.set((tray.getX()),LudoScreen.designHeight*0.1f);
					tray.setUserObject(formNo);
				}
				else if(formNo==9)
				{
					//horizontal 3 with vertical 2 above its middle
					for(int elem=0;elem<2;elem++)
					{
						// Two blocks at tray column 1, rows 1 and 2, above the middle of a bar of
						// three in row 0.
						Image block = WidgetFactory.addTintedNamedImage(tray, LudoScreen.assetRoot+"square.png",colors[formNo],rectSize+(2*gap),((elem+1)*rectSize) + ((elem+2)*gap),rectSize, rectSize,1,true,Touchable.disabled,"center"+formNo,atlas);
					}
					for(int elem = 0;elem<3;elem++)
					{
						Image block = WidgetFactory.addTintedNamedImage(tray, LudoScreen.assetRoot+"square.png",colors[formNo],(elem*rectSize) + ((elem+1)*gap),gap,	rectSize, rectSize,1,true,Touchable.disabled,"center"+formNo,atlas);
					}
					tray.setSize((rectSize+gap)*3, (rectSize+gap)*3);
						float x = 0;
					if(i==0 ) x=LudoScreen.designWidth*0.01f;
					else
					{
						if(i==1) x=LudoScreen.designWidth*0.34f;
						else x=LudoScreen.designWidth*0.67f;
					}
					
					tray.setPosition(x, -LudoScreen.designHeight*0.5f);
					tray.addAction(Actions.moveTo(tray.getX(), LudoScreen.designHeight*0.1f, 1, Interpolation.pow2Out));
					oldPos.set((tray.getX()), LudoScreen.designHeight*0.1f);
					tray.setUserObject(formNo);
				}
				else if(formNo==10)
				{
					//vertical 2 on the right with one block left of the top
					for(int elem=0;elem<2;elem++)
					{
						// Two blocks at tray column 1, rows 0 and 1; the extra block sits at
						// column 0, row 1.
						Image block = WidgetFactory.addTintedNamedImage(tray, LudoScreen.assetRoot+"square.png",colors[formNo],rectSize+(2*gap),(elem*rectSize) + ((elem+1)*gap),	rectSize, rectSize,1,true,Touchable.disabled,"center"+formNo,atlas);
					}
		
					Image  block = WidgetFactory.addTintedNamedImage(tray, LudoScreen.assetRoot+"square.png",colors[formNo],gap,2*gap +rectSize,rectSize, rectSize,1,true,Touchable.disabled,"center"+formNo,atlas);
					tray.setSize((rectSize+gap)*2, (rectSize+gap)*2);
					float x = 0;
					if(i==0 ) x=LudoScreen.designWidth*0.01f;
					else
					{
						if(i==1) x=LudoScreen.designWidth*0.34f;
						else x=LudoScreen.designWidth*0.67f;
					}
					
					tray.setPosition(x, -LudoScreen.designHeight*0.5f);
					tray.addAction(Actions.moveTo(tray.getX()+(rectSize/2)+(gap/2), LudoScreen.designHeight*0.1f+(rectSize/2)+(gap/2), 1, Interpolation.pow2Out));
					oldPos.set((tray.getX()+(rectSize/2)+(gap/2)), LudoScreen.designHeight*0.1f+(rectSize/2)+(gap/2));
					tray.setUserObject(formNo);
				}
				else if(formNo==11)
				{
					//vertical 2 on the left with one block right of the bottom
					for(int elem=0;elem<2;elem++)
					{
						// Two blocks at tray column 0, rows 0 and 1; the extra block sits at
						// column 1, row 0.
						Image block = WidgetFactory.addTintedNamedImage(tray, LudoScreen.assetRoot+"square.png",colors[formNo],gap,(elem*rectSize) + ((elem+1)*gap),rectSize, rectSize,1,true,Touchable.disabled,"center"+formNo,atlas);
					}
					Image  block = WidgetFactory.addTintedNamedImage(tray, LudoScreen.assetRoot+"square.png",colors[formNo],rectSize+gap+gap,	gap,rectSize, rectSize,1,true,Touchable.disabled,"center"+formNo,atlas);
					tray.setSize((rectSize+gap)*2, (rectSize+gap)*2);
					float x = 0;
					if(i==0 ) x=LudoScreen.designWidth*0.01f;
					else
					{
						if(i==1) x=LudoScreen.designWidth*0.34f;
						else x=LudoScreen.designWidth*0.67f;
					}
					
					tray.setPosition(x, -LudoScreen.designHeight*0.5f);
					tray.addAction(Actions.moveTo(tray.getX()+(rectSize/2)+(gap/2), LudoScreen.designHeight*0.1f+(rectSize/2)+(gap/2), 1, Interpolation.pow2Out));
					oldPos.set((tray.getX()+(rectSize/2)+(gap/2)), LudoScreen.designHeight*0.1f+(rectSize/2)+(gap/2));
					tray.setUserObject(formNo);
				}
				else if(formNo==12)
				{
					//vertical 2 on the right with one block left of the bottom
					for(int elem=0;elem<2;elem++)
					{
						// Two blocks at tray column 1, rows 0 and 1; the extra block sits at
						// column 0, row 0.
						Image block = WidgetFactory.addTintedNamedImage(tray, LudoScreen.assetRoot+"square.png",colors[formNo],2*gap+rectSize,(elem*rectSize) + ((elem+1)*gap),rectSize, rectSize,1,true,Touchable.disabled,"center"+formNo,atlas);
					}
					Image  block = WidgetFactory.addTintedNamedImage(tray, LudoScreen.assetRoot+"square.png",colors[formNo],gap,	gap,rectSize, rectSize,1,true,Touchable.disabled,"center"+formNo,atlas);
					tray.setSize((rectSize+gap)*2, (rectSize+gap)*2);
					float x = 0;
					if(i==0 ) x=LudoScreen.designWidth*0.01f;
					else
					{
						if(i==1) x=LudoScreen.designWidth*0.34f;
						else x=LudoScreen.designWidth*0.67f;
					}
					
					tray.setPosition(x, -LudoScreen.designHeight*0.5f);
					tray.addAction(Actions.moveTo(tray.getX()+(rectSize/2)+(gap/2), LudoScreen.designHeight*0.1f+(rectSize/2)+(gap/2), 1, Interpolation.pow2Out));
					oldPos.set((tray.getX()+(rectSize/2)+(gap/2)), LudoScreen.designHeight*0.1f+(rectSize/2)+(gap/2));
					tray.setUserObject(formNo);
				}
				else if(formNo==13)
				{
					//vertical line of 2
					for(int elem=0;elem<2;elem++)
					{
						// Column of two at tray column 0, rows 0 and 1.
						Image block = WidgetFactory.addTintedNamedImage(tray, LudoScreen.assetRoot+"square.png",colors[formNo],gap,elem*rectSize+((elem+1)*gap),rectSize, rectSize,1,true,Touchable.disabled,"center"+formNo,atlas);
					}
					tray.setSize((rectSize+gap) *1, (rectSize+gap) *2);
						float x = 0;
					if(i==0 ) x=LudoScreen.designWidth*0.01f;
					else
					{
						if(i==1) x=LudoScreen.designWidth*0.34f;
						else x=LudoScreen.designWidth*0.67f;
					}
					tray.setPosition(x, -LudoScreen.designHeight*0.5f);
					tray.addAction(Actions.moveTo(tray.getX()+rectSize+gap/2, LudoScreen.designHeight*0.1f+(rectSize/2)+(gap/2), 1, Interpolation.pow2Out));
					tray.setUserObject(formNo);
					oldPos.set((tray.getX()+rectSize+gap/2), LudoScreen.designHeight*0.1f +(rectSize/2)+(gap/2));
				}
				else if(formNo==14)
				{
					//horizontal line of 2
					for(int elem=0;elem<2;elem++)
					{ 
						// Row of two at tray row 0, columns 0 and 1.
						Image block = WidgetFactory.addTintedNamedImage(tray, LudoScreen.assetRoot+"square.png",colors[formNo],(elem*rectSize) + ((elem+1)*gap),gap,rectSize, rectSize,1,true,Touchable.disabled,"center"+formNo,atlas);
					}
					tray.setSize((rectSize+gap) *2, (rectSize+gap) *1);
					float x = 0;
					if(i==0 ) x=LudoScreen.designWidth*0.01f;
					else
					{
						if(i==1) x=LudoScreen.designWidth*0.34f;
						else x=LudoScreen.designWidth*0.67f;
					}
					tray.setPosition(x, -LudoScreen.designHeight*0.5f);
					tray.addAction(Actions.moveTo(tray.getX()+(rectSize/2)+(gap/2), LudoScreen.designHeight*0.1f+(rectSize+gap), 1, Interpolation.pow2Out));
					tray.setUserObject(formNo);
					oldPos.set((tray.getX()+(rectSize/2)+(gap/2)), LudoScreen.designHeight*0.1f+(rectSize+gap));
				}
				else if (formNo==15)
				{
					//3 rows of 2
					for(int row=0;row<3;row++)
					{
						for(int col=0;col<2;col++)
						{
							// Six blocks in two columns and three rows, added row by row.
							Image block = WidgetFactory.addTintedNamedImage(tray, LudoScreen.assetRoot+"square.png",colors[formNo],((col) * rectSize) + ((col+1)*gap),(row*rectSize)+((row+1)*gap), rectSize, rectSize,1,true,Touchable.disabled,"center"+formNo,atlas);
						}
					}
					tray.setSize((rectSize+gap)*2, (rectSize+gap)*3);
					float x = 0;
					if(i==0 ) x=LudoScreen.designWidth*0.01f;
					else
					{
						if(i==1) x=LudoScreen.designWidth*0.34f;
						else x=LudoScreen.designWidth*0.67f;
					}
					tray.setPosition(x, -LudoScreen.designHeight*0.5f);
					tray.addAction(Actions.moveTo(tray.getX()+(rectSize/2), LudoScreen.designHeight*0.1f, 1, Interpolation.pow2Out));
					oldPos.set((tray.getX()+(rectSize/2)), LudoScreen.designHeight*0.1f);
					tray.setUserObject(formNo);
				}
				else if(formNo ==16)
				{
					//Z: upper left 2 and lower right 2
					int elem = 0;
					for(elem=0;elem<2;elem++)
					{
						 // Upper pair at tray row 1, columns 0 and 1; the next loop places the
						 // lower pair at row 0, columns 1 and 2, where x is gap + elem*rectSize +
						 // elem*gap for elem 1 and 2.
						 Image block =WidgetFactory.addTintedNamedImage(tray, LudoScreen.assetRoot+"square.png",colors[formNo],(elem*rectSize) + ((elem+1)*gap),rectSize+(gap+gap),rectSize, rectSize,1,true,Touchable.disabled,"center"+formNo,atlas);
					}
					for(elem=1;elem<=2;elem++)
					{
						Image block = WidgetFactory.addTintedNamedImage(tray, LudoScreen.assetRoot+"square.png",colors[formNo],gap+ (elem*rectSize) + ((elem)*gap),gap,	rectSize, rectSize,1,true,Touchable.disabled,"center"+formNo,atlas);
					}
					tray.setSize((rectSize+gap)*3, (rectSize+gap)*2);
					float x = 0;
					if(i==0 ) x=LudoScreen.designWidth*0.01f;
					else
					{
						if(i==1) x=LudoScreen.designWidth*0.34f;
						else x=LudoScreen.designWidth*0.67f;
					}
					tray.setPosition(x, -LudoScreen.designHeight*0.5f);
					tray.addAction(Actions.moveTo(tray.getX(), LudoScreen.designHeight*0.1f+rectSize/2+(gap/2), 1, Interpolation.pow2Out));
					oldPos.set((tray.getX()), LudoScreen.designHeight*0.1f+(rectSize/2)+(gap/2));
					tray.setUserObject(formNo);
				}
				else if(formNo==17)
				{
					//vertical 3 with one block right of the top
					for(int row=0;row<3;row++)
					{
						// Column of three at tray column 0; the extra block sits at column 1, row
						// 2, beside the top.
						Image block = WidgetFactory.addTintedNamedImage(tray, LudoScreen.assetRoot+"square.png",colors[formNo],gap,(row*rectSize)+((row+1)*gap),rectSize, rectSize,1,true,Touchable.disabled,"center"+formNo,atlas);
					}
					Image block =WidgetFactory.addTintedNamedImage(tray, LudoScreen.assetRoot+"square.png",colors[formNo],(rectSize) + ((2)*gap),(2*rectSize)+(3*gap),rectSize, rectSize,1,true,Touchable.disabled,"center"+formNo,atlas);
					
					tray.setSize((rectSize+gap)*2, (rectSize+gap)*3);
					float x = 0;
					if(i==0 ) x=LudoScreen.designWidth*0.01f;
					else
					{
						if(i==1) x=LudoScreen.designWidth*0.34f;
						else x=LudoScreen.designWidth*0.67f;
					}
					tray.setPosition(x, -LudoScreen.designHeight*0.5f);
					tray.addAction(Actions.moveTo(tray.getX()+(rectSize/2)+(gap/2), LudoScreen.designHeight*0.1f, 1, Interpolation.pow2Out));
					oldPos.set((tray.getX()+(rectSize/2)+(gap/2)), LudoScreen.designHeight*0.1f);
					tray.setUserObject(formNo);
				}
				
				else if(formNo==30)
				{
					//3by3 square
					for(int row=0;row<3;row++)
					{
						for(int col=0;col<3;col++)
						{
							// Three-by-three block of nine; dealPieces draws only 0 to 17, so a
							// deal never picks form 30.
							Image block = WidgetFactory.addTintedNamedImage(tray, LudoScreen.assetRoot+"square.png",colors[formNo],((col) * rectSize) + ((col+1)*gap),(row*rectSize)+((row+1)*gap), rectSize, rectSize,1,true,Touchable.disabled,"center"+formNo,atlas);
						}
					}
					
					float x = 0;
					if(i==0 ) x=LudoScreen.designWidth*0.01f;
					else
					{
						if(i==1) x=LudoScreen.designWidth*0.34f;
						else x=LudoScreen.designWidth*0.67f;
					}
					tray.setSize((rectSize+gap)*3, (rectSize+gap)*3);
					tray.setPosition(x, -LudoScreen.designHeight*0.5f);
					tray.addAction(Actions.moveTo(tray.getX(), LudoScreen.designHeight*0.1f, 1, Interpolation.pow2Out));
					oldPos.set((tray.getX()), LudoScreen.designHeight*0.1f);
					tray.setUserObject(formNo);
				}
				
		}
		
		/**
		 * Resets the grid to empty, works out the board geometry, picks one of two background
		 * colors and adds the 100 empty-cell images. whiteBackground has to exist first, so this
		 * must run after show() creates it.
		 */
		public void initFrame() {
			// Both sizes must stay at 10 or below for the single-digit cell names.
			rows = 10;
			cols = 10;
			grid = new int[rows][cols];
		    for(int r = 0;r<rows;r++)
			{
				for(int c = 0 ; c < cols ; c++)
				{
					grid [r][c] = -1;
				}
			}
			
			 boardLeft = 0.025f * LudoScreen.designWidth;
		     // Worked example with a design width of 1000: boardLeft is 25, rectSize is (900 - 50)
		     // / 10 = 85 and gap is 100 / 11, about 9.09. Ten cells and eleven gaps then span 950
		     // from boardLeft, ending at 975.
		     rectSize = (0.09f * LudoScreen.designWidth)*rows-boardLeft*2;
			 rectSize = rectSize / rows;
		     gap =  (0.10f * LudoScreen.designWidth);
		     gap=gap/(rows+1);
			 // menuBottom, at 85% of the design height, is the y reference for row 0, whose block
			 // y is menuBottom - gap.
			 menuBottom = (LudoScreen.designHeight*0.85f);
			// Picks one of two dark tints for the background each time the board is built.
			if(LudoScreen.random.nextInt(2)==0)
				whiteBackground.setColor(new Color(0.11f, 0.11f, 0.25f,1f));
			else
				whiteBackground.setColor(new Color(0.1718750f, 0.1171875f, 0.1796875f, 1f));
			
			Color transColor=new Color(0.8f, 0.8f, 0.9f, 0.251f);
			for (int row = 0 ; row < rows ;row++)
			{
				for(int col = 0 ; col< cols ;col++)
				{
					// The empty-cell images go into boardGroup first, and placed blocks are later
					// added over them; the behind prefix keeps checkForCombo from matching these
					// images.
					Image boxImage = WidgetFactory.addTintedNamedImage(boardGroup, LudoScreen.assetRoot+"square.png",transColor,boardLeft+(col * rectSize) + ((col+1)*gap),( menuBottom-(row*rectSize) - ((row+1)*gap)), rectSize, rectSize,1,true,Touchable.disabled,"behind"+row+col,atlas);
					
					// Pulses the tapped cell for the first pointer; returning false means this
					// listener does not follow the rest of the touch.
					boxImage.addListener(new InputListener()
					{
						@Override
						public boolean touchDown(InputEvent ev,float x , float y, int point, int btn)
						{
							if(point==0)
							{//clicking on certain rect
								
								boxImage.addAction(Actions.sequence(Actions.scaleBy(0.05f, 0.05f,0.2f,Interpolation.sine),Actions.scaleBy(-0.05f, -0.05f,0.2f,Interpolation.sine),Actions.run(new Runnable(){
								public void run()
								{
									
								}})));
							}
							return false;
							
						}
					});
				
				}
			}
		}
		
		/**
		 * Maps a stage point to a board cell. It sets hoverRow and hoverCol and returns true on
		 * the first hit, or leaves both at -1 and returns false. Each hit box reaches from 0.4
		 * cell left of the block to 0.8 cell into it, and from a gap plus a quarter cell below it
		 * to a gap above its top. The boxes overlap and the scan runs by rows, then columns, so
		 * the lower index wins. With boardLeft 25, rectSize 85 and gap 9.09, column 0 covers x
		 * 0.09 to 102.09 and column 1 covers 94.18 to 196.18, so x = 100 picks column 0.
		 */
		public boolean findCellAt(float x , float y)
		{
			// Reset first, so a miss leaves no earlier cell behind for canPlace.
			hoverRow = -1;
			hoverCol = -1;
			
			for(int r = 0 ; r< rows ; r++)
			{
				for(int c = 0 ; c<cols ;c++)
				{
					// The point tested is where the drag listener puts the tray's lower-left
					// corner, so the boxes lean toward that corner and not toward the middle of
					// the form.
					if( x>=boardLeft+(c*rectSize) +(c+1)*gap-0.4f*rectSize && x<=boardLeft+(c*rectSize) +(c+1)*gap+0.8f*rectSize && (y>=menuBottom-(r*rectSize) - ((r+2)*gap)-0.25f*rectSize && y<=menuBottom-(r*rectSize) - ((r+1)*gap)+rectSize+gap ))
					{
						hoverRow = r;
						hoverCol = c;
						return true;
					
					}
				}
			}
			return false;
			
		}

		/**
		 * Checks whether the form fits with its tray cell (0,0) on (hoverRow, hoverCol); tray row
		 * k maps to board row hoverRow-k, which is higher on screen, and tray column k maps to
		 * hoverCol+k. Each branch first refuses an anchor that would push the shape off the board,
		 * then returns false on any occupied cell; falling through means the form fits. With no
		 * block or no hovered cell it returns true, so callers run findCellAt first.
		 */
		public boolean canPlace(Actor block)
		{
			//nothing to check against
			if(block==null || hoverRow<0 || hoverCol<0)
			return true;
			
		
			// block must be a tray group whose userObject is the Integer set by createTray;
			// anything else fails this cast.
			int form = (Integer)  ((Group) block).getUserObject();
			int blocks = ((Group) block).getChildren().size ;
			if(form==0)
			{
				// Column of three: hoverRow 1 gives 1 - 2 = -1, so the top block would be above
				// row 0 and the drop is refused; hoverRow 2 checks rows 2, 1 and 0.
				if(hoverRow-2<0)
				{
					return false;
				}
				else
				{
					int row=0;
					for(row=0;row<3;row++)
					{
						if(grid[hoverRow-row][hoverCol]!=-1)
						return false;
					}
				}
			}
			else if(form == 1)
			{
				// Row of three needs columns hoverCol to hoverCol+2: hoverCol 7 checks columns 7,
				// 8 and 9, while hoverCol 8 is refused.
				if(hoverCol+2<cols)
				{
					int col = 0;
					for(col =0 ; col<3 ; col++)
					{
						if(grid[hoverRow][hoverCol+col]!=-1)
							return false;
							
					}
				}
				else
				{
					return false;
				}
			}
			else if(form == 2)
			{
				// The L checks its column upward from the anchor, then its bottom row to the
				// right; the anchor cell is checked in both passes.
				if(hoverRow-2>=0)
				{
					int row=0;
					for(row=0;row<3;row++)
					{
						if(grid[hoverRow-row][hoverCol]!=-1)
							return false;
					}
					
				}
				else
				{
					return false;
				}
				
				if(hoverCol+2<cols)
				{
					int col =0;
					for(col=0;col<3;col++)
					{
						if(grid[hoverRow][hoverCol+col]!=-1)
							return false;
					}
				}
				else
				{
					return false;
				}
				
			}
			else if(form==3)
			{
			
				// Single block: fits on any empty hovered cell, and needs no bounds test because
				// findCellAt only returns cells on the board.
				if(grid[hoverRow][hoverCol]<0)
				{
					
				}
				else return false;
			}
			else if(form==4)
			{
				// Square: rows hoverRow-1 and hoverRow, columns hoverCol and hoverCol+1.
				if((hoverRow-1<0 || hoverCol+1>=cols))
				{
					return false;
				}
				for(int r = 0 ;r < 2;r++)
				{
					for(int c = 0 ; c<2;c++)
					{
						if(hoverRow-r<0 || hoverCol+c>=cols)
						{
							continue;
						}
						else if(grid[hoverRow-r][hoverCol+c]>=0)
						{
							return false;
						}
					}
				}
			}
			else if(form==5)
			{
				// Column of three upward from the anchor, plus (hoverRow-1, hoverCol+1) beside its
				// middle.
				if( (hoverRow-2<0 || hoverCol+1>=cols))
				{
					return false;
				}
				for(int r =0 ; r< 3;r++)
				{
					if(grid[hoverRow-r][hoverCol]>=0)
						return false;
				}
				//the single block right of the middle
				if(grid[hoverRow-1][hoverCol+1]<0)
				{}
				else
				return false;
			}
			else if(form ==6)
			{
				// Column of three in hoverCol+1, plus (hoverRow-1, hoverCol) beside its middle.
				if(hoverRow-2<0 || hoverCol+1>=cols)
				{
					return false;
				}
				for(int r=0;r<3;r++)
				{
					if(grid[hoverRow-r][hoverCol+1]>=0)
						return false;
				}
				if(grid[hoverRow-1][hoverCol]<0)
				{}
				else
				return false;
				
				
			}
			else if(form==7)
			{
				// Two cells upward in hoverCol, plus (hoverRow-1, hoverCol+1) beside the upper
				// one.
				if(hoverRow-1<0 || hoverCol+1>=cols)
				{
					return false;
				}
				for(int row=0;row<2;row++)
				{
					if(grid[hoverRow-row][hoverCol]>=0)
						return false;
				}
				if(grid[hoverRow-1][hoverCol+1]<0)
				{}
				else
					return false;
			}
			else if(form==8)
			{
				// Bar of three in row hoverRow-2 and a stem in hoverCol+1 covering rows hoverRow
				// and hoverRow-1.
				if(hoverRow-2<0 || hoverCol+2>=cols)
				{
					return false;
				}
				else
				{
					for(int col=0;col<3;col++)
					{
						if(grid[hoverRow-2][hoverCol+col]>=0)
							return false;
					}
					for(int row = 0 ; row< 2;row++)
					{
						if(grid[hoverRow-row][hoverCol+1]>=0)
						return false;
						
					}
				}
				
			}
			else if(form==9)
			{
				// Bar of three in the anchor row, and two cells above its middle in rows
				// hoverRow-1 and hoverRow-2.
				if(hoverRow-2<0 || hoverCol+2>=cols)
				{
					return false;
				}
				else
				{
					for(int col=0;col<3;col++)
					{
						if(grid[hoverRow][hoverCol+col]>=0)
							return false;
					}
					for(int row = 0 ; row< 2;row++)
					{
						if(grid[hoverRow-1-row][hoverCol+1]>=0)
						return false;
						
					}
				}
				
			}
			else if(form==10)
			{
				// Two cells in hoverCol+1, plus (hoverRow-1, hoverCol) beside the upper one.
				if(hoverRow-1<0 || hoverCol+1>=cols)
				{
					return false;
				}
				for(int row=0;row<2;row++)
				{
					if(grid[hoverRow-row][hoverCol+1]>=0)
						return false;
				}
				if(grid[hoverRow-1][hoverCol]<0)
				{}
				else
					return false;
				
				
			}
			else if(form==11)
			{
				// Two cells in hoverCol, plus (hoverRow, hoverCol+1) beside the lower one.
				if(hoverRow-1<0 || hoverCol+1>=cols)
				{
					return false;
				}
				for(int row=0;row<2;row++)
				{
					if(grid[hoverRow-row][hoverCol]>=0)
						return false;
				}
				if(grid[hoverRow][hoverCol+1]<0)
				{}
				else
					return false;
			}
			else if(form==12)
			{
				// Two cells in hoverCol+1, plus the anchor cell beside the lower one.
				if(hoverRow-1<0 || hoverCol+1>=cols)
				{
					return false;
				}
				for(int row=0;row<2;row++)
				{
					if(grid[hoverRow-row][hoverCol+1]>=0)
						return false;
				}
				if(grid[hoverRow][hoverCol]<0)
				{}
				else
					return false;
			}
			else if(form==13)
			{
				// Column of two: the anchor and the cell above it.
				if(hoverRow-1<0)
				{
					return false;
				}
				else
				{
					for(int r= 0;r<2;r++)
					{
						if(grid[hoverRow-r][hoverCol]>=0)
							return false;
					}
				}
			}
			else if(form==14)
			{
				// Row of two: the anchor and the cell to its right.
				if(hoverCol+1>=cols)
				{
					return false;
				}
				for(int col=0;col<2;col++)
				{
					if(grid[hoverRow][hoverCol+col]>=0)
						return false;
				}
			}
			else if(form==15)
			{
				// Three rows by two columns, from the anchor upward and to the right.
				if(hoverRow-2<0 || hoverCol+1>=cols)
				{
					return false;
				}
				for(int r=0;r<3;r++)
				{
					for(int c=0;c<2;c++)
					{
						if(hoverRow-r<0 || hoverCol+c>=cols)
						{
							continue;
						}
						else if(grid[hoverRow-r][hoverCol+c]>=0)
						{
							return false;
						}
					}
				}
			}
			else if(form==16)
			{
				// The Z needs hoverCol+2 on the board and a row above the anchor.
				if(hoverRow<0 || hoverCol+2>=cols || hoverRow-1<0 || hoverCol+1>=cols)
				{
					return false;
				}
				
				//look at top
				for(int col=0;col<2;col++)
				{
					// This loop reads the anchor row at columns hoverCol+1 and hoverCol+2, which
					// is the tray's lower pair; the next loop reads row hoverRow-1 at columns
					// hoverCol and hoverCol+1, which is its upper pair.
					if(hoverCol+2>=0&& hoverCol+2<cols &&  grid [hoverRow][hoverCol+col+1]>=0)
					{
						return false;
					}
				}
				//look at bottom
				for(int col=0;col<2;col++)
				{
					if(hoverCol+1>=0 && hoverCol+1<cols &&  grid [hoverRow-1][hoverCol+col]>=0)
				{
					return false;
				}
				}
			}
			else if(form==17)
			{
				// Column of three, plus (hoverRow-2, hoverCol+1) beside its top.
				if(hoverRow-2<0 || hoverCol+1>=cols)
				{
					return false;
				}
				for(int r=0;r<3;r++)
				{
					if(grid[hoverRow-r][hoverCol]>=0)
						return false;
				}
				//check for only right
				
				if(grid[hoverRow-2][hoverCol+1]<0)
				{}
				else
					return false;
				
			}
			
			else if(form==30)
			{
				// Three-by-three: rows hoverRow-2 to hoverRow and columns hoverCol to hoverCol+2.
				if(hoverRow-2<0 || hoverCol+2>=cols)
				{
						return false;
				}
				else
				{
						for(int r = 0 ; r< 3;r++)
						{
							for(int c = 0 ; c<3;c++)
							{
								if(hoverRow-r<0 || hoverCol+c>=cols)
								{
								continue;
								}
								else if(grid[hoverRow-r][hoverCol+c]>=0)
								{
								return false;
								}
							}
						}
				}
					
			}
			return true;
		}
		/**
		 * Counts the trays that still fit by calling hasValidMove. If any fits, the board and
		 * trays are made touchable; if none does, input to them is switched off, locked is set and
		 * the game-over panel is shown. It returns false in both cases. It runs after each drop
		 * that leaves a tray and one second after each deal.
		 */
		public boolean checkGameOver()
		{
			
			movesLeft=0;
			
			// A used tray has no children after placePiece, so it is skipped.
			if(firstBlock.getChildren().size>0)
			{
				hasValidMove(firstBlock);
			}
			if(secondBlock.getChildren().size>0)
			{
			    hasValidMove(secondBlock);
			}
			if(thirdBlock.getChildren().size>0)
			{
				hasValidMove(thirdBlock);
			}
			if(movesLeft>0)
			{
				
				// The game-over branch switches boardGroup off, and this turns it back on, for
				// example after the deal that follows Replay.
				boardGroup.setTouchable(Touchable.enabled);
				// While lines are still shrinking, the clear's last action turns the trays on.
				if(conformedLines.isEmpty())
				{
				firstBlock.setTouchable(Touchable.enabled);
				secondBlock.setTouchable(Touchable.enabled);
				thirdBlock.setTouchable(Touchable.enabled);
				}
				return false;
			}
			else
			{
				System.out.println(" game has been over ");
				boardGroup.setTouchable(Touchable.disabled);
				firstBlock.setTouchable(Touchable.disabled);
				secondBlock.setTouchable(Touchable.disabled);
				thirdBlock.setTouchable(Touchable.disabled);
				// locked stops the drag listener and the back key until a fade runnable from a
				// panel button clears it.
				locked=true;
				showGameOver();
			}
			
			return false;
			
					
		}
		/**
		 * Returns true at the first board cell where the tray's form fits and adds one to
		 * movesLeft. It returns false for a missing, empty or unformed tray, or when nothing fits.
		 * Unlike canPlace, it anchors each form at (row, col) and extends it toward larger row
		 * indices while scanning every cell in row order. Example: the column of three anchored at
		 * row 7 checks rows 7, 8 and 9, while at row 8 the bound row+2<rows fails.
		 */
		public boolean hasValidMove(Group block)
		{
			if(block==null || block.getChildren().size<=0 || block.getUserObject()==null)
			return false;
			
			int form = (Integer) block.getUserObject();
			
			//look for any free place on the board that fits the form
			for(int row =0;row<rows;row++)
			{
				for(int col =0;col<cols;col++)
				{
				
					// valid starts false for each cell, so a shape that fails its bounds test is
					// never counted.
					boolean valid = false;
					if(form==0)
					{
					
						if(row+2<rows)
						{
							
							int r = 0;
							// valid becomes true only after a cell passes, and the break on an
							// occupied cell leaves it false.
							for(r=0;r<3;r++)
							{
								if(grid[row+r][col]!=-1)
								{
									valid=false;
									break;
								}
								valid=true;
							}
						}
					}
					else if(form==1)
					{
						if(col+2<cols)
						{
							for(int c=0;c<3;c++)
							{
								if(grid[row][col+c]!=-1)
								{
									valid=false;
									break;
								}
								valid=true;
							}
						}
					}
					
					else if (form==2)
					{
						// normal is true when the column of three is free; only then does the
						// second loop check row+2 at col+1 and col+2.
						boolean normal=false;
						if(row+2<rows && col+2<cols)
						{
							for(int r=0;r<3;r++)
							{
								if(grid[row+r][col]!=-1)
								{
									
									normal=false;
									break;
								}
								normal=true;
							}
						}
						else normal=false;
						
						if(normal)
						{
							for(int c=0;c<2;c++)
							{
								if(grid[row+2][col+c+1]!=-1)
								{
									valid=false;
									break;
								}
								valid=true;
							}
						}
						else valid=false;
					}
				    else if(form==3)
					{
						//single block
						if(grid[row][col]==-1)
						{
							// The single block fits on any empty cell, so it counts as a move
							// whenever the board has a free cell.
							valid=true;
						}
					}
					else if(form==4)
					{
							//Square Block
							boolean normal=false;
							if(row+1<rows && col+1<cols)
							{
								// blocked also stops the outer loop once a cell is taken, because
								// break only leaves the inner loop.
								boolean blocked=false;
								for(int r=0;r<2 && !blocked;r++)
								{	
									for(int c=0;c<2;c++)
									{
										if(grid[row+r][col+c]==-1)
										{
											normal=true;
										}
										else
										{
											normal=false;
											blocked=true;
											break;
										}
									}
								}
							}
							else normal=false;
							valid=normal;
					}
					else if(form==5)
					{
						boolean normal=false;
						// Column of three at col, then the cell at (row+1, col+1) beside its
						// middle.
						if(row+2<rows && col+1<cols)
						{
							for(int r=0;r<3;r++)
							{
								if(grid[row+r][col]!=-1)
								{
									normal=false;
									break;
								}
								normal=true;
							}
						}
						else normal=false;
						if(normal)
						{
							if(grid[row+1][col+1]==-1)
							{
								valid=true;
							}
							else 
							{
								valid=false;
							}
						}
						else normal=false;
					}
					else if(form==6)
					{
						// This checks the cell at (row+1, col) first and only then the column of
						// three at col+1.
						boolean normal = false;
						if(row+2<rows && col+1<cols)
						{
							if(grid[row+1][col]==-1)
							{
								normal=true;
							}
							else normal =false;
							
							if(normal)
							{
								for(int r=0;r<3;r++)
								{
									if(grid[row+r][col+1]!=-1)
									{
										normal=false;
										break;
									}
									normal=true;
								}
							}
						}
						else normal = false;
						valid=normal;
					}
					else if(form==7)
					{
						boolean normal = false;
						// Two cells in col, then (row, col+1) beside the first.
						if(row+1<rows && col+1<cols)
						{
							for(int r=0;r<2;r++)
							{
								if(grid[row+r][col]!=-1)
								{
									normal=false;
									break;
								}
								normal=true;
							}
							if(normal)
							{
								if(grid[row][col+1]==-1)
								{
									normal=true;
								}
								else normal = false;
							}
						}
						else normal = false;
						valid=normal;
					}
					else if(form ==8)
					{

						boolean normal = false;
						
						// Bar of three in row, then a stem of two below its middle at col+1 in
						// rows row+1 and row+2.
						if(row+2<rows && col+2<cols)
						{
							for(int c=0;c<3;c++)
							{
								if(grid[row][col+c]!=-1)
								{
									normal=false;
									break;
								}
								normal=true;
								
							}
							if(normal)
							{
								for(int r=0;r<2;r++)
								{
									if(grid[row+r+1][col+1]==-1)
									{
										normal=true;
									}
									else
									{ 
										normal = false;
										break;
									}
								}
							}
						}
						else normal=false;
						
						valid=normal;
					}
					else if(form ==9)
					{

						boolean normal = false;
						
						// Bar of three in row+2, then a stem of two above its middle at col+1 in
						// rows row and row+1.
						if(row+2<rows && col+2<cols)
						{
							for(int c=0;c<3;c++)
							{
								if(grid[row+2][col+c]!=-1)
								{
									normal=false;
									break;
								}
								normal=true;
								
							}
							if(normal)
							{
								for(int r=0;r<2;r++)
								{
									if(grid[row+r][col+1]==-1)
									{
										normal=true;
									}
									else
									{ 
										normal = false;
										break;
									}
								}
							}
						}
						else normal=false;
						
						valid=normal;
					}
					else if(form ==10)
					{
						boolean normal=false;
						if(row+1<rows && col+1<cols)
						{
							for(int r=0;r<2;r++)
							{
								if(grid[row+r][col+1]!=-1)
								{
									normal=false;
									break;
								}
								normal=true;
							}
						}
						// For forms 10 to 12, normal stays false when the bounds fail, so the
						// extra cell is not read.
						if(normal)
						{
							if(grid[row][col]==-1)
							{
								normal=true;
							}
							else
							{
								normal=false;
							}
						}
						valid=normal;
					}
					else if(form ==11)
					{
						boolean normal=false;
						if(row+1<rows && col+1<cols)
						{
							for(int r=0;r<2;r++)
							{
								if(grid[row+r][col]!=-1)
								{
									normal=false;
									break;
								}
								normal=true;
							}
						}
						if(normal)
						{
							if(grid[row+1][col+1]==-1)
							{
								normal=true;
							}
							else 
							{
								normal=false;
							}
						}
						valid=normal;
					}
					else if(form ==12)
					{
						
						boolean normal=false;
						if(row+1<rows && col+1<cols)
						{
							for(int r=0;r<2;r++)
							{
								if(grid[row+r][col+1]!=-1)
								{
									normal=false;
									break;
								}
								normal=true;
							}
						}
						if(normal)
						{
							if(grid[row+1][col]==-1)
							{
								normal=true;
							}
							else 
							{
								normal=false;
							}
						}
						valid=normal;
					}
					else if(form ==13)
					{
						boolean normal = false;
						// Column of two: row and row+1 in col.
						if(row+1<rows)
						{
							for(int r=0;r<2;r++)
							{
								if(grid[row+r][col]!=-1)
								{
									normal=false;
									break;
								}
								normal=true;
							}
						}
						valid=normal;
					}
					else if(form ==14)
					{
						boolean normal =false;
						//look horizontally
						if(col+1<cols)
						{
							for(int c=0;c<2;c++)
							{
								if(grid[row][col+c]!=-1)
								{
									normal=false;
									break;
								}
								normal=true;
							}
						}
						valid=normal;
					}
					else if(form==15)
					{
						//3 rows of 2
						boolean normal = false;
						// Three rows by two columns from (row, col) toward larger indices.
						if(row+2<rows && col+1<cols)
						{
							boolean blocked=false;
							for(int r =0 ;r<3 && !blocked;r++)
							{
								for(int c =0; c<2;c++)
								{
									if(grid[row+r][col+c]==-1)
									{
										normal=true;
									}
									else
									{
										normal=false;
										blocked=true;
										break;
									}
								}
							}
						}
						else normal =false;
						valid=normal;	
					}
					else if(form==16)
					{
						//Z block
						boolean normal = false;
							// The Z checks the pair at col and col+1 in row, then the pair at
							// col+1 and col+2 in row+1.
							if(row+1<rows && col+2<cols)
							{
								for(int c=0;c<2;c++)
								{
									if(grid[row][col+c]==-1)
									{
										normal=true;
									}
									else
									{
										normal=false;
										break;
									}
								}
							}
							else normal=false;
							if(normal)
							{
								for(int c=0;c<2;c++)
								{
									if(grid[row+1][col+1+c]==-1)
									{
										normal=true;
									}
									else
									{
										normal=false;
										break;
									}
								}
							}
							else normal=false;
							valid=normal;
						
					}
					else if(form==17)
					{
						boolean normal =false;
						// Column of three at col, then (row, col+1) beside its first cell.
						if(row+2<rows && col+1<cols)
						{
							for(int r = 0 ;r < 3;r++)
							{
								if(grid[row+r][col]==-1)
								{
									
									normal=true;
								}
								else
								{
									normal=false;
									break;
								}
								
							}
							if(normal)
							{
								if(grid[row][col+1]==-1)
								{
									normal=true;
								}
								else
								{
									normal=false;
								}
							}
						}
						else normal=false;
						valid=normal;
					}
					
					
					// The method stops at the first fit, so movesLeft grows by at most one per
					// call.
					if(valid==true)
					{
							 movesLeft++;
							 return true;
					}
				}
			}
			return false;
		}
		
		/**
		 * Parks all three trays below the screen at zero size, then draws three different form
		 * numbers from 0 to 17 and builds one tray from each. For example, draws of 5, 5, 12 and 3
		 * give forms 5, 12 and 3, because the second 5 is drawn again.
		 */
		public void dealPieces()
		{
			//pick three different forms for the trays
			trayForms.clear();
			firstBlock.setPosition(0,-LudoScreen.designHeight*0.5f);
			secondBlock.setPosition(0,-LudoScreen.designHeight*0.5f);		
			thirdBlock.setPosition(0,-LudoScreen.designHeight*0.5f);
			// A zero-size actor cannot be hit, so the trays take no touches until createTray gives
			// them a size again.
			firstBlock.setSize(0,0);
			thirdBlock.setSize(0,0);
			secondBlock.setSize(0,0);
			for(int r=0;r<3;r++)
			{
				// nextInt(18) gives 0 to 17, and the loop below draws again until the form differs
				// from the ones already dealt.
				int elem = LudoScreen.random.nextInt(18);
				while(trayForms.contains(elem))
				{
					elem=LudoScreen.random.nextInt(18);
				}
				trayForms.add(elem);
				if(r==0)
					createTray(firstBlock,elem,oldPos1,r);
				else if(r==1)
					createTray(secondBlock,elem,oldPos2,r);
				else if(r==2)
					createTray(thirdBlock,elem,oldPos3,r);
			}
			
			//check for game over once the trays have moved in
				messageLabel.addAction(Actions.sequence(Actions.delay(1),Actions.run(new Runnable()
				{
					// The one-second delay matches the trays' one-second slide-in, so they are
					// enabled after they arrive; messageLabel only carries the delayed action.
					public void run()
					{
						
						checkGameOver();
					}
				})));
					
		}
		
		/**
		 * Builds the game-over panel once per game: it saves a new best score, plays a sound,
		 * slides a group over the board from the left with Home and Replay buttons, and handles
		 * taps on them.
		 */
		public void showGameOver()
		{
			if(gameOverGroup==null)
			{
				if(score>LudoScreen.bestCount)
				LudoScreen.bestCount=score;
			
				//play gameover sound
				if(!LudoScreen.soundOn)
				LudoScreen.passSound.play();
				
				gameOverGroup=new Group();
				// Starts one scaled design width to the left and slides to x = 0 in 0.5 s.
				gameOverGroup.setPosition(-LudoScreen.designWidth*LudoScreen.scale, 0);
				gameOverGroup.setSize(LudoScreen.designWidth, LudoScreen.designHeight);
				gameOverGroup.setOrigin(gameOverGroup.getWidth()/2, gameOverGroup.getHeight()/2);
				stage.addActor(gameOverGroup);
		         
				// Untouchable tint image four screens wide, centred on the panel; the runnable
				// after the slide makes it visible, and hit tests pass over it.
				Image transGold=WidgetFactory.addNamedImage(gameOverGroup, LudoScreen.assetRoot + "trans2.png", -LudoScreen.designWidth*2, -LudoScreen.designHeight*2, LudoScreen.designWidth*4, LudoScreen.designHeight*4,1,false,Touchable.disabled,"play",atlas);
				WidgetFactory.addTintedNamedImage(gameOverGroup, LudoScreen.assetRoot+"bg.jpg",new Color(0.21568627450980393f,0.21568627450980393f,0.21568627450980393f, 1),LudoScreen.designWidth*0.05f, LudoScreen.designHeight*0.432f, LudoScreen.designWidth*0.9f, LudoScreen.designWidth*0.35f,1,true,Touchable.disabled,null,atlas);
				Actor b1=WidgetFactory.addNamedImage(gameOverGroup, LudoScreen.assetRoot + "newb.png",LudoScreen.designWidth*0.2f,LudoScreen.designHeight*0.45f,LudoScreen.designWidth*0.2f,LudoScreen.designWidth*0.12f,1,true,Touchable.enabled,"home",atlas);
				// Each button's userObject holds its label container, linking the label to the
				// button.
				b1.setUserObject(WidgetFactory.addContainerLabel(gameOverGroup, "Home",LudoScreen.fontTitle,Color.WHITE,b1.getX()+0.38f*b1.getWidth(),b1.getY()+0.4f*b1.getHeight(), LudoScreen.designWidth*0.05f, true,Touchable.disabled, false, 2, ""));
				Actor b2=WidgetFactory.addNamedImage(gameOverGroup, LudoScreen.assetRoot + "newb.png",LudoScreen.designWidth*0.6f,LudoScreen.designHeight*0.45f,LudoScreen.designWidth*0.2f,LudoScreen.designWidth*0.12f,1,true,Touchable.enabled,"retry",atlas);
				b2.setUserObject(WidgetFactory.addContainerLabel(gameOverGroup, "Replay",LudoScreen.fontTitle,Color.WHITE,b2.getX()+0.38f*b2.getWidth(),b2.getY()+0.4f*b2.getHeight(), LudoScreen.designWidth*0.05f, true,Touchable.disabled, false, 2, ""));
				WidgetFactory.addCenteredLabel(gameOverGroup, "G A M E   O V E R", LudoScreen.fontHuge, Color.WHITE, LudoScreen.designWidth*0.48f, LudoScreen.designHeight*0.58f, LudoScreen.designWidth*0.05f,1, true,Touchable.disabled);
				
				gameOverGroup.addAction(Actions.sequence(Actions.moveTo(0, 0,0.5f,Interpolation.pow2Out),Actions.run(new Runnable(){ public void run(){ 
					transGold.setVisible(true);
			
					
				}})));
				gameOverGroup.addListener(new InputListener()
				{
					@Override
					public boolean touchDown(InputEvent ev, float x, float y,int pointer,int btn)
					{
						if(pointer==0)
						{
							// Only a hit child that has a name reacts to the tap.
							Actor hitOb=gameOverGroup.hit(x, y,true);
							if(hitOb!=null && hitOb.getName()!=null)
							{
								
								if(!LudoScreen.soundOn)LudoScreen.clickSound.play();
									// Disabling the panel blocks repeat taps during the bounce and
									// the fade that follows.
									gameOverGroup.setTouchable(Touchable.disabled);
								hitOb.addAction(Actions.sequence(Actions.scaleTo(0.96f, 0.96f, 0.12f),Actions.scaleTo(1, 1, 0.12f),Actions.run(new Runnable(){
									public void run()
									{
												
									   // The listener's showInterstitial runs before either choice
									   // whenever a listener is set.
									   if(LudoScreen.instance.listener!=null)
									    LudoScreen.instance.listener.showInterstitial();
										if(hitOb.getName().equals("home"))
										{
										// Fades the whole stage out, switches screens in the
										// runnable, then fades back in.
										stage.addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.run(new Runnable(){ 
													public void run(){ 
													// clearAllStuff empties the board and removes the
													// panel before the new screen is set.
													clearAllStuff();
													if(gameOverGroup!=null)
													{
														gameOverGroup.clear();
														gameOverGroup.remove();
														gameOverGroup=null;
													}
												   
														
													LudoScreen.instance.setScreen(new MainMenuScreen(stage,atlas));
													locked=false;
													
													}})
													, Actions.fadeIn(0.3f)));
										}
										else if(hitOb.getName().equals("retry"))
										{
											
											stage.addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.run(new Runnable(){ 
													public void run(){ 
														clearAllStuff();
														// Retry rebuilds the board in the same order as show():
														// cells first, then the three tray backgrounds, then
														// a new deal.
														initFrame();
														for(int i=0;i<3;i++)
														{
															 // Three tray background rectangles sit side by side
															 // at the tray slots, each three cells plus gaps in
															 // size. They live in boardGroup, which clearAllStuff
															 // empties, so they are built again here.
															 WidgetFactory.addTintedNamedImage(boardGroup,LudoScreen.assetRoot+"rect.png",baseBlock,i*(0.32f*LudoScreen.designWidth)+(i+1)*(0.01f*LudoScreen.designWidth),LudoScreen.designHeight*0.1f,(rectSize*3)+(4*gap),(rectSize*3)+(5*gap),1,true,Touchable.disabled,"play",atlas);
														}
														dealPieces();
														if(gameOverGroup!=null)
														{
																gameOverGroup.clear();
																gameOverGroup.remove();
																gameOverGroup=null;
														}
														// Clears locked so drags work again; the board and
														// trays are switched on by the delayed checkGameOver
														// that follows the new deal.
														locked=false;
													
													}})
													, Actions.fadeIn(0.3f)));
											
									     }
													
									}})));
							}
						}
						return false;
					}
				});
	    	}
			
		}
		@Override
		public void resume() {
			paused=false;
			
		}
		@Override
		public void pause() {paused=true;}
		@Override
		public void show() {
			
			 // Hides the banner through the listener when one is set.
			 if(LudoScreen.instance.listener!=null)
			 LudoScreen.instance.listener.setBannerVisibility(false, true);
		
			// Must exist before initFrame runs, which is why it is created first in show().
			whiteBackground = WidgetFactory.addNamedImage(bgGroup, LudoScreen.assetRoot+"white.png", LudoScreen.designWidth*0, LudoScreen.designHeight*0, LudoScreen.designWidth, LudoScreen.designHeight,1,true,Touchable.disabled,"play",atlas);
		    messageLabel=WidgetFactory.addCenteredLabel(rootGroup, "", LudoScreen.fontMini, Color.WHITE,LudoScreen.designWidth*0.248f, LudoScreen.designHeight*0.930f,  LudoScreen.designWidth*0.050f, 1, true,Touchable.disabled);
			WidgetFactory.addCenteredLabel(rootGroup, "Score", LudoScreen.fontLarge,Color.WHITE, LudoScreen.designWidth*0.300f,LudoScreen.designHeight*0.9725f,  LudoScreen.designWidth*0.050f, 1, true,Touchable.disabled);
			WidgetFactory.addCenteredLabel(rootGroup, "Top Score", LudoScreen.fontLarge,Color.WHITE, LudoScreen.designWidth*0.600f,LudoScreen.designHeight*0.9725f,  LudoScreen.designWidth*0.050f, 1, true,Touchable.disabled);
			scoreLabel=WidgetFactory.addCenteredLabel(rootGroup, "0", LudoScreen.fontLarge,Color.WHITE, LudoScreen.designWidth*0.300f,LudoScreen.designHeight*0.940f,  LudoScreen.designWidth*0.050f, 1, true,Touchable.disabled);
			bestScoreLabel=WidgetFactory.addCenteredLabel(rootGroup, ""+LudoScreen.bestCount, LudoScreen.fontLarge,Color.WHITE, LudoScreen.designWidth*0.600f,LudoScreen.designHeight*0.940f,  LudoScreen.designWidth*0.050f, 1, true,Touchable.disabled);
			
			// The Back button is named exit, which the header listener maps to the main-menu
			// branch.
			final Image back=WidgetFactory.addNamedImage(rootGroup, LudoScreen.assetRoot+"newb.png",LudoScreen.designWidth*0.025f,LudoScreen.designHeight*0.930f,  LudoScreen.designWidth*0.150f, LudoScreen.designWidth*0.10f, 1, true,Touchable.enabled,"exit",atlas);
			String back_="Back";
			back.setUserObject(WidgetFactory.addContainerLabel(rootGroup, back_, LudoScreen.fontNormal, Color.WHITE,back.getX()+0.33f*back.getWidth(),back.getY()+0.33f*back.getHeight(), LudoScreen.designWidth*0.050f, true,Touchable.disabled, false, 2, ""));
			
			// The sound button's name records its state: soff while soundOn is true, drawn gray,
			// and son while soundOn is false, drawn white.
			final Image soff=WidgetFactory.addNamedImage(rootGroup, LudoScreen.assetRoot+"newb.png",LudoScreen.designWidth*0.825f,LudoScreen.designHeight*0.930f,  LudoScreen.designWidth*0.150f, LudoScreen.designWidth*0.10f, 1, true,Touchable.enabled,(LudoScreen.soundOn)?"soff":"son",atlas);
			String sound_="Sound";
			soff.setUserObject(WidgetFactory.addContainerLabel(rootGroup, sound_, LudoScreen.fontNormal, Color.WHITE,soff.getX()+0.33f*soff.getWidth(),soff.getY()+0.33f*soff.getHeight(), LudoScreen.designWidth*0.050f, true,Touchable.disabled, false, 2, ""));
			if(LudoScreen.soundOn)
            { 
				soff.setColor(Color.GRAY);
				((Label)((Container)soff.getUserObject()).getActor()).setColor(Color.GRAY);
            }
			soff.addListener(new InputListener() {
		      	   @Override
		      	    public boolean touchDown (InputEvent ev,float x, float y, int point, int btn)
		      	    {
		      		 	if(point==0)
			      		{ 
		      		 		// Disables the header during the bounce; the runnable re-enables it
		      		 		// and clears locked in either branch.
		      		 		rootGroup.setTouchable(Touchable.disabled);
				            if(soff.getUserObject()!=null)
			      			 ((Container)soff.getUserObject()).addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f,0.1f),Actions.scaleTo(1, 1,0.1f)));
				           
		      			 soff.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f,0.1f),Actions.scaleTo(1, 1,0.1f),Actions.run(new Runnable(){
		      			public void run()
			         	 { 
		      				 // Toggles soundOn, the name and the gray tint together; since sounds
		      				 // play only while soundOn is false, the gray soff state is the silent
		      				 // one.
		      				 if("soff".equals(soff.getName()))
							 { 
		      					 soff.setName("son");
			      	           	 LudoScreen.soundOn=false;
			      	           	soff.setColor(Color.WHITE);
			      	           		((Label)((Container)soff.getUserObject()).getActor()).setColor(Color.WHITE);
								
			      	           	((Label)((Container)soff.getUserObject()).getActor()).setColor(Color.WHITE);
			      	     		rootGroup.setTouchable(Touchable.enabled);
								locked=false;
							 }
			      			   else if("son".equals(soff.getName()))
							 {  
			      				soff.setName("soff");
		      					 LudoScreen.soundOn=true;
			      				   soff.setColor(Color.GRAY);
			      	      	      ((Label)((Container)soff.getUserObject()).getActor()).setColor(Color.GRAY);
			      	      	    rootGroup.setTouchable(Touchable.enabled);
								locked=false;
							 }
						 
						 
						 }})));
			      		} 
		      		 
							
		      		 return false;
		      		 }
		      	
		      	 });
			
			// Handles taps on named header widgets. The sound button is named too, so this
			// listener also runs for it: it locks and disables the header but matches no branch,
			// and the sound button's own runnable undoes both.
			rootGroup.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent ev, float inpX, float inpY, int pointer, int kc) 
			{
				if(pointer==0 )
				{
					final Actor hitOb=rootGroup.hit(inpX,inpY, true);
					if(hitOb!=null && hitOb.getName()!=null)
					{
						// Locks at the press, so drags and the back key are ignored through the
						// bounce and the fade.
						locked=true;
						rootGroup.setTouchable(Touchable.disabled);
						if(!LudoScreen.soundOn)LudoScreen.clickSound.play();
						// The userObject of a header button is its label Container, which bounces
						// together with the button.
						if(hitOb.getUserObject()!=null)
						((Container)hitOb.getUserObject()).addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f,0.1f),Actions.scaleTo(1, 1,0.1f)));
						hitOb.addAction(Actions.sequence(Actions.scaleTo(0.95f, 0.95f,0.1f),Actions.scaleTo(1, 1,0.1f),Actions.run(new Runnable(){
						public void run()
						{
								  if("home".equalsIgnoreCase(hitOb.getName()))
								  {  
									  stage.addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.run(new Runnable(){ 
											  public void run(){ 
												  clearAllStuff();
												  locked=false;
												  LudoScreen.instance.setScreen(new MainMenuScreen(stage,atlas));
											  }})
						                ,Actions.fadeIn(0.3f)));
								  }
								  else if("exit".equalsIgnoreCase(hitOb.getName()))
								  {  
									  // Exit goes to the main menu after a 0.25 s fade, without
									  // calling clearAllStuff first.
									  stage.addAction(Actions.sequence(Actions.fadeOut(0.25f), Actions.run(new Runnable(){ 
											  public void run(){ 
											  locked=false;
												LudoScreen.instance.setScreen(new MainMenuScreen(stage,atlas));
											  }}),Actions.fadeIn(0.25f)));
								  }
								   else if("retry".equalsIgnoreCase(hitOb.getName()))
								  {  
									  // Retry here clears the board and rebuilds it in the same
									  // order as show(), then re-enables the header.
									  stage.addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.run(new Runnable(){ 
											  public void run(){ 
												  clearAllStuff();
												  initFrame();
												  for(int i=0;i<3;i++)
												   {
												   	 WidgetFactory.addTintedNamedImage(boardGroup,LudoScreen.assetRoot+"rect.png",baseBlock,i*(0.32f*LudoScreen.designWidth)+(i+1)*(0.01f*LudoScreen.designWidth),LudoScreen.designHeight*0.1f,(rectSize*3)+(4*gap),(rectSize*3)+(5*gap),1,true,Touchable.disabled,"play",atlas);
												   }
												   dealPieces();
												   locked=false;
												   rootGroup.setTouchable(Touchable.enabled);
												  
											  }})
						                 ,Actions.fadeIn(0.3f)));
								  }
								  
						}
						})));
					}
				}
			return false;
			}
			});
			// initFrame runs before the tray backgrounds because they are sized from rectSize and
			// gap.
			initFrame();
			Color colorBack=new Color(0.95f,0.91f,0.50f,1);
			Color colorText=new Color(0.05f,0.01f,0.5f,1);
			Color colorOfRectangle=new Color(0.95f,0.95f,0.78f,1);
			LudoScreen.random.nextInt(3);
		
			//backgrounds of the three trays
			for(int i=0;i<3;i++)
			 {
				 // The tray backgrounds go into boardGroup after the 100 cells, so they draw above
				 // the cells within that group.
				 WidgetFactory.addTintedNamedImage(boardGroup,LudoScreen.assetRoot+"rect.png",baseBlock,i*(0.32f*LudoScreen.designWidth)+(i+1)*(0.01f*LudoScreen.designWidth),LudoScreen.designHeight*0.1f,(rectSize*3)+(4*gap),(rectSize*3)+(5*gap),1,true,Touchable.disabled,"play",atlas);
			 }
			 dealPieces();
			 // Touches go to the stage first; this screen receives key events the stage leaves
			 // unhandled, through keyDown.
			 Gdx.input.setInputProcessor(new InputMultiplexer(stage, this));
			 // Catches the Android back key so keyDown can handle it.
			 Gdx.input.setCatchKey(Input.Keys.BACK, true);
			//add inputListener for three blocks
			addDragListener();
			
		}
		
		/**
		 * Adds a stage-wide listener that drags a tray, shows a highlighted preview where it would
		 * land, and places it on release. show() adds it once, and Replay keeps using it.
		 */
		public void addDragListener()
		{
			stage.addListener(new InputListener()
			{
				// dragging is the tray being moved, set by the first drag event that moves it;
				// touchDownActor is the tray hit at touch down.
				Actor dragging;

			    Actor touchDownActor;
			    Vector2 originPos = new Vector2();
			    @Override

			    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			    {
			    
				if(pointer==0)
				{
			    	
			    	touchDownActor = null;
					// stage.hit returns the tray group itself, because its blocks are untouchable
					// and its size covers the shape; a disabled tray group is never returned,
					// which is how disabling the trays blocks drags.
					touchDownActor = stage.hit(x,y,true);
					if(!locked && touchDownActor!=null && touchDownActor.getName()!=null && dragGroup!=null && (touchDownActor.getName().equals("left")||touchDownActor.getName().equals("center")||touchDownActor.getName().equals("right")))//getting form
			        {
						
						Actor newTray=touchDownActor;
						Group g = (Group)newTray;
						System.out.println("touch down of stage "+newTray.getName());
				
						// An emptied tray has no children, so no preview is built for it.
						if(g.getChildren().size>0)
						{
							//build a highlighted copy of the form for the drop preview
							dragGroup.setSize(g.getWidth(), g.getHeight());
								// Copies each block to the same tray-local spot in the lighter
								// tint of the form; the preview stays hidden until a fitting cell
								// is found.
								int formNo  =(int) g.getUserObject();
							  for(int i=0;i<g.getChildren().size;i++)
							  {
								Actor b = g.getChildren().get(i);
								Image block=  WidgetFactory.addTintedNamedImage(dragGroup, LudoScreen.assetRoot+"square.png",highLightColor[formNo],b.getX(),b.getY(), rectSize, rectSize,1,true,Touchable.disabled,"",atlas);
							  }
							  dragGroup.setVisible(false);
						}
				   }
				else
				{
					System.out.println("touch down is null "+touchDownActor);
				}
				}
				// cancel() marks the event handled and stops its propagation; returning true keeps
				// this listener receiving the drag and the release.
				event.cancel();
				return true;
			    }
			    @Override
				 public void touchDragged(InputEvent event, float x, float y, int pointer){ 
			    	if(pointer==0)
					{
					Actor hitOb=stage.hit(x, y, true);
					// The drag goes on only while input is unlocked and the preview holds blocks,
					// and only while the finger is still over the touched tray or a drag is
					// already under way, so a touch that began elsewhere moves nothing.
					if(!locked && touchDownActor!=null && ((hitOb!=null && touchDownActor==hitOb) || (touchDownActor!=null && touchDownActor==dragging)) && dragGroup!=null && dragGroup.getChildren().size>0)
					{
				    	dragging=touchDownActor; 
				    	originPos.set(x,y);
				    	// The tray's lower-left corner follows the finger, which is the point
				    	// findCellAt tests.
				    	dragging.setPosition(x,y);
						//show the preview where the form would fit
						if(findCellAt(x,y)==true && hoverRow>=0 && hoverCol>=0 && canPlace(dragging))
						{
							dragGroup.setVisible(true);
							// Placed one gap to the left of and below the hovered cell's block,
							// because preview blocks keep that gap as their local offset;
							// tray-local (gap, gap) then lands exactly on the cell.
							dragGroup.setPosition(boardLeft+hoverCol*rectSize+hoverCol*gap,menuBottom-hoverRow*rectSize-(hoverRow+2)*gap);
						
						}
						else
						{
							dragGroup.setVisible(false);
						}
					}
					
					}
			    	event.cancel();
			    }

			    @Override
			    public void touchUp(InputEvent event,float x,float y,int pointer,int button)
			    {
			    	if(pointer==0)
					{
					stage.hit(x, y, true);
					
					if(dragging!=null)
					{
					
						if(!locked)
						{
							// The drop runs findCellAt again at the release point, so the result
							// does not depend on the last drag event.
							if(findCellAt(x,y)==true && canPlace(dragging))
							{
								if(!LudoScreen.soundOn)
								LudoScreen.clickSound.play();
								// Trays stay off until checkForCombo or checkGameOver turns them
								// back on.
								firstBlock.setTouchable(Touchable.disabled);
								secondBlock.setTouchable(Touchable.disabled);
								thirdBlock.setTouchable(Touchable.disabled);
								placePiece((Group) dragging);
								// Scoring after placePiece still reads the form number, because
								// the emptied tray keeps its userObject; any line-clear points
								// from checkForCombo were queued first, and both count up at once.
								animateScore((int)((Group)dragging).getUserObject(),true);
								System.out.println("adjusted the block ");
								
								// With all three trays used, a new deal follows, and its delayed
								// check handles game over.
								if( firstBlock.getChildren().size==0 && secondBlock.getChildren().size==0 && thirdBlock.getChildren().size==0)
								{
									System.out.println("making new lower boundary matrix");
									event.cancel();
									dealPieces();
								}
								else
								{
									System.out.println("checking for game over ");
									checkGameOver();
								}
							}
							else
							{
								// A tray that still has actions, such as the slide-in, is left
								// where it is and not snapped to its rest spot in the middle of
								// the slide.
								if("left".equals(dragging.getName()) && dragging.getActions().size==0)
								{
									//recover
									dragging.setPosition(oldPos1.x,oldPos1.y);
									
								}
								else if("center".equals(dragging.getName()) && dragging.getActions().size==0)
								{
									//recover
									dragging.setPosition(oldPos2.x,oldPos2.y);
								}
								else if("right".equals(dragging.getName()) && dragging.getActions().size==0)
								{
									//recover
									dragging.setPosition(oldPos3.x,oldPos3.y);
								}
								dragging=null;
								touchDownActor=null;
							}
						}
					}
					System.out.println("touch up has been finished ");
					if(dragGroup!=null)
					{
						// The preview is emptied on every release and built again on the next
						// touch down.
						dragGroup.clear();
					}
					dragging = null;
					touchDownActor = null;
					}
					event.cancel();
			    }
			    });
			
		}
		/**
		 * Moves every block of the form from its tray to boardGroup at the cells canPlace
		 * approved, writes formNo into grid and names each block after its cell. It always takes
		 * child 0, which shrinks the tray, and once the tray is empty it parks it off screen,
		 * disables it, runs checkForCombo and returns true. It returns false when the form does
		 * not fit.
		 */
		public boolean placePiece(Group form)
		{
			int formNo = (int) form.getUserObject();
			int blocks = form.getChildren().size; 
			// Checks the fit again against the current hoverRow and hoverCol before any block
			// moves.
			boolean placed = canPlace(form);
			//each block is moved from the tray onto the board
			if(formNo==0)
			{
				if(placed==true)
				{
					if(form.getChildren().size>0)
					{
					for(int row=0;row<blocks;row++)
					{
						// Taking child 0 each time walks the blocks in creation order; the loop
						// count has to match the number of blocks createTray made, three here.
						Image block = (Image) form.getChildren().get(0);
						block.remove();
						grid[hoverRow-row][hoverCol]=formNo;
						// Example: hoverRow 5 and hoverCol 2 put the blocks in rows 5, 4 and 3 of
						// column 2, named "52", "42" and "32".
						block.setPosition(boardLeft+hoverCol*rectSize+(hoverCol+1)*gap,menuBottom-(hoverRow-row)*rectSize-(hoverRow-row+1)*gap);
						// The name is the key that checkForCombo matches; both indices are single
						// digits, so every name has two characters.
						block.setName(""+(hoverRow-row)+hoverCol);
						boardGroup.addActor(block);
						block.addAction(Actions.sequence(Actions.scaleTo(1.05f,1.05f,0.1f,Interpolation.pow2Out),Actions.scaleTo(1,1,0.1f,Interpolation.pow2Out)));
						// checkForCombo runs only once the tray is empty, after every block of the
						// piece is in grid.
						if(form.getChildren().size==0)
						{
							form.setPosition(0, -LudoScreen.designHeight*0.5f);
							form.setSize(0, 0);
							form.setTouchable(Touchable.disabled);
							checkForCombo();
							return true;
						}
					}
					
					}
				}
			}
			else if(formNo==1)
			{
				if(placed==true)
				{
					if(form.getChildren().size>0)
					{
					for(int col=0;col<blocks;col++)
					{
						
						Image block = (Image) form.getChildren().get(0);
						block.remove();
						grid[hoverRow][hoverCol+col]=formNo;
						// Row of three: columns hoverCol to hoverCol+2 in the anchor row.
						block.setPosition(boardLeft+(hoverCol+col)*rectSize+(hoverCol+col+1)*gap,menuBottom-hoverRow*rectSize-(hoverRow+1)*gap);
						block.setName(""+hoverRow+(hoverCol+col));
						block.addAction(Actions.sequence(Actions.scaleTo(1.05f,1.05f,0.1f,Interpolation.pow2Out),Actions.scaleTo(1,1,0.1f,Interpolation.pow2Out)));
						boardGroup.addActor(block);
						if(form.getChildren().size==0)
						{
							form.setPosition(0, -LudoScreen.designHeight*0.5f);
							form.setSize(0, 0);
							form.setTouchable(Touchable.disabled);
							checkForCombo();
							return true;
						}
					}
					}
				}
			
			}
			else if(formNo==2)
			{
				if(placed==true)
				{
					if(form.getChildren().size>0)
					{
					for(int col=0;col<3;col++)
					{
						Image block = (Image) form.getChildren().get(0);
						block.remove();
						// The bottom bar of the L comes first, from the anchor to the right.
						grid[hoverRow][hoverCol+col]=formNo;
						block.setPosition(boardLeft+(hoverCol+col)*rectSize+(hoverCol+col+1)*gap,menuBottom-hoverRow*rectSize-(hoverRow+1)*gap);
						block.setName(""+hoverRow+(hoverCol+col));
						 block.addAction(Actions.sequence(Actions.scaleTo(1.05f,1.05f,0.1f,Interpolation.pow2Out),Actions.scaleTo(1,1,0.1f,Interpolation.pow2Out)));
						boardGroup.addActor(block);
					}
					
					for(int row=0;row<2;row++)
					{
						Image block = (Image) form.getChildren().get(0);
						block.remove();
						// The last two blocks go above the anchor, in rows hoverRow-1 and
						// hoverRow-2.
						grid[hoverRow-1-row][hoverCol]=formNo;
						block.setPosition(boardLeft+hoverCol*rectSize+(hoverCol+1)*gap,menuBottom-(hoverRow-1-row)*rectSize-(hoverRow-1-row+1)*gap);
						block.setName(""+(hoverRow-1-row)+hoverCol);
						boardGroup.addActor(block);
						block.addAction(Actions.sequence(Actions.scaleTo(1.05f,1.05f,0.1f,Interpolation.pow2Out),Actions.scaleTo(1,1,0.1f,Interpolation.pow2Out)));
						if(form.getChildren().size==0)
						{
							form.setPosition(0, -LudoScreen.designHeight*0.5f);
							form.setSize(0, 0);
							form.setTouchable(Touchable.disabled);
							checkForCombo();
							return true;
						}
					}
					
					}
				}
			
			}
			else if(formNo==3)
			{
				if(placed==true)
				{
					if(form.getChildren().size>0)
					{
					{
						
						Image block = (Image) form.getChildren().get(0);
						block.remove();
						// A single block goes straight onto the anchor cell.
						grid[hoverRow][hoverCol]=formNo;
						block.setPosition(boardLeft+(hoverCol)*rectSize+(hoverCol+1)*gap,menuBottom-(hoverRow)*rectSize-(hoverRow+1)*gap);
						block.setName(""+hoverRow+(hoverCol));
						block.addAction(Actions.sequence(Actions.scaleTo(1.05f,1.05f,0.1f,Interpolation.pow2Out),Actions.scaleTo(1,1,0.1f,Interpolation.pow2Out)));
						boardGroup.addActor(block);
						if(form.getChildren().size==0)
						{
							form.setPosition(0, -LudoScreen.designHeight*0.5f);
							form.setSize(0, 0);
							form.setTouchable(Touchable.disabled);
							checkForCombo();
							return true;
							
						}
					}
					}
				}
				
			}
			else if(formNo==4)
			{
				if(placed==true)
				{
					if(form.getChildren().size>0)
					{
					for(int row=0;row<2;row++)
					{
						for(int col=0;col<2;col++)
						{
							Image block = (Image) form.getChildren().get(0);
							block.remove();
							// Square: rows hoverRow and hoverRow-1, columns hoverCol and
							// hoverCol+1.
							grid[hoverRow-row][hoverCol+col]=formNo;
							block.setPosition(boardLeft+(hoverCol+col)*rectSize+(hoverCol+col+1)*gap,menuBottom-(hoverRow-row)*rectSize-(hoverRow-row+1)*gap);
							block.setName(""+(hoverRow-row)+(hoverCol+col));
							block.addAction(Actions.sequence(Actions.scaleTo(1.05f,1.05f,0.1f,Interpolation.pow2Out),Actions.scaleTo(1,1,0.1f,Interpolation.pow2Out)));
							boardGroup.addActor(block);
							if(form.getChildren().size==0)
							{
								form.setPosition(0, -LudoScreen.designHeight*0.5f);
								form.setSize(0, 0);
								form.setTouchable(Touchable.disabled);
								checkForCombo();
								return true;
								
							}
						}
					}
					}
				}
				
			}
			else if(formNo==5)
			{
				if(placed==true)
				{
					if(form.getChildren().size>0)
					{
					for(int row=0;row<3;row++)
					{
						
						Image block = (Image) form.getChildren().get(0);
						block.remove();
						// The column of three takes the first three children, going up from the
						// anchor.
						grid[hoverRow-row][hoverCol]=formNo;
						block.setPosition(boardLeft+(hoverCol)*rectSize+(hoverCol+1)*gap,menuBottom-(hoverRow-row)*rectSize-(hoverRow-row+1)*gap);
						block.setName(""+(hoverRow-row)+(hoverCol));
						block.addAction(Actions.sequence(Actions.scaleTo(1.05f,1.05f,0.1f,Interpolation.pow2Out),Actions.scaleTo(1,1,0.1f,Interpolation.pow2Out)));
						boardGroup.addActor(block);
					}
					//for the single element remaining
							
									Image block = (Image) form.getChildren().get(0);
									block.remove();
									// The fourth block goes to (hoverRow-1, hoverCol+1), beside
									// the middle of the column.
									grid[hoverRow-1][hoverCol+1]=formNo;
									block.setPosition(boardLeft+(hoverCol+1)*rectSize+(hoverCol+2)*gap,menuBottom-(hoverRow-1)*rectSize-(hoverRow-1+1)*gap);
									block.setName(""+(hoverRow-1)+(hoverCol+1));
									block.addAction(Actions.sequence(Actions.scaleTo(1.05f,1.05f,0.1f,Interpolation.pow2Out),Actions.scaleTo(1,1,0.1f,Interpolation.pow2Out)));
									boardGroup.addActor(block);
									if(form.getChildren().size==0)
									{
										form.setPosition(0, -LudoScreen.designHeight*0.5f);
										form.setSize(0, 0);
										form.setTouchable(Touchable.disabled);
										checkForCombo();
										return true;
									}
					}
				}
			}
			else if (formNo==6)
			{
				if(placed==true)
				{
					if(form.getChildren().size>0)
					{
					for(int row=0;row<3;row++)
					{
						Image block = (Image) form.getChildren().get(0);
						block.remove();
						// The column of three goes in hoverCol+1, and the last block goes to
						// (hoverRow-1, hoverCol).
						grid[hoverRow-row][hoverCol+1]=formNo;
						block.setPosition(boardLeft+(hoverCol+1)*rectSize+(hoverCol+2)*gap,menuBottom-(hoverRow-row)*rectSize-(hoverRow-row+1)*gap);
						block.setName(""+(hoverRow-row)+(hoverCol+1));
						block.addAction(Actions.sequence(Actions.scaleTo(1.05f,1.05f,0.1f,Interpolation.pow2Out),Actions.scaleTo(1,1,0.1f,Interpolation.pow2Out)));
						boardGroup.addActor(block);
					}
							//for the single element remaining
									Image block = (Image) form.getChildren().get(0);
									block.remove();
									grid[hoverRow-1][hoverCol]=formNo;
									block.setPosition(boardLeft+hoverCol*rectSize+(hoverCol+1)*gap,menuBottom-(hoverRow-1)*rectSize-(hoverRow-1+1)*gap);
									block.setName(""+(hoverRow-1)+hoverCol);
									block.addAction(Actions.sequence(Actions.scaleTo(1.05f,1.05f,0.1f,Interpolation.pow2Out),Actions.scaleTo(1,1,0.1f,Interpolation.pow2Out)));
									boardGroup.addActor(block);
									if(form.getChildren().size==0)
									{
										form.setPosition(0, -LudoScreen.designHeight*0.5f);
										form.setSize(0, 0);
										form.setTouchable(Touchable.disabled);
										checkForCombo();
										return true;
									}
					}
				}
			
			}
			else if (formNo==7)
			{
				if(placed==true)
				{
				
					if(form.getChildren().size>0)
					{
					for(int row=0;row<2;row++)
					{
						
						Image block = (Image) form.getChildren().get(0);
						block.remove();
						grid[hoverRow-row][hoverCol]=formNo;
						block.setPosition(boardLeft+(hoverCol)*rectSize+(hoverCol+1)*gap,menuBottom-(hoverRow-row)*rectSize-(hoverRow-row+1)*gap);
						block.setName(""+(hoverRow-row)+(hoverCol));
						block.addAction(Actions.sequence(Actions.scaleTo(1.05f,1.05f,0.1f,Interpolation.pow2Out),Actions.scaleTo(1,1,0.1f,Interpolation.pow2Out)));
						boardGroup.addActor(block);
					}
					//for the single element remaining
					
									Image block = (Image) form.getChildren().get(0);
									block.remove();
									// The last block goes to (hoverRow-1, hoverCol+1), beside the
									// upper cell.
									grid[hoverRow-1][hoverCol+1]=formNo;
									block.setPosition(boardLeft+(hoverCol+1)*rectSize+(hoverCol+2)*gap,menuBottom-(hoverRow-1)*rectSize-(hoverRow-1+1)*gap);
									block.setName(""+(hoverRow-1)+(hoverCol+1));
									block.addAction(Actions.sequence(Actions.scaleTo(1.05f,1.05f,0.1f,Interpolation.pow2Out),Actions.scaleTo(1,1,0.1f,Interpolation.pow2Out)));
									boardGroup.addActor(block);
									if(form.getChildren().size==0)
									{
										form.setPosition(0, -LudoScreen.designHeight*0.5f);
										form.setSize(0, 0);
										form.setTouchable(Touchable.disabled);
										checkForCombo();
										return true;
									}
					}
					}
			}
			else if (formNo==8)
			{
				if(placed==true)
				{
					if(form.getChildren().size>0)
					{
					//horizontal part
									for(int col=0;col<3;col++)
									{
										Image block = (Image) form.getChildren().get(0);
										block.remove();
										// The bar goes in row hoverRow-2, matching the bar at the
										// top of the tray shape.
										grid[hoverRow-2][hoverCol+col]=formNo;
										block.setPosition(boardLeft+(hoverCol+col)*rectSize+(hoverCol+col+1)*gap,menuBottom-(hoverRow-2)*rectSize-(hoverRow-2+1)*gap);
										block.setName(""+(hoverRow-2)+(hoverCol+col));
										block.addAction(Actions.sequence(Actions.scaleTo(1.05f,1.05f,0.1f,Interpolation.pow2Out),Actions.scaleTo(1,1,0.1f,Interpolation.pow2Out)));
										boardGroup.addActor(block);
									}
					//vertical part
					for(int row=0;row<2;row++)
					{
						
						Image block = (Image) form.getChildren().get(0);
						block.remove();
						// The stem fills hoverCol+1 in rows hoverRow and hoverRow-1, under the
						// middle of the bar.
						grid[hoverRow-row][hoverCol+1]=formNo;
						block.setPosition(boardLeft+(hoverCol+1)*rectSize+(hoverCol+2)*gap,menuBottom-(hoverRow-row)*rectSize-(hoverRow-row+1)*gap);
						block.setName(""+(hoverRow-row)+(hoverCol+1));
						block.addAction(Actions.sequence(Actions.scaleTo(1.05f,1.05f,0.1f,Interpolation.pow2Out),Actions.scaleTo(1,1,0.1f,Interpolation.pow2Out)));
						boardGroup.addActor(block);
					}
					
					if(form.getChildren().size==0)
					{
						form.setPosition(0, -LudoScreen.designHeight*0.5f);
						form.setSize(0, 0);
						form.setTouchable(Touchable.disabled);
						
						checkForCombo();
						return true;
						
					}
					
					}
				}
			
			}
			else if (formNo==9)
			{
				if(placed==true)
				{
					if(form.getChildren().size>0)
					{
					//horizontal part
									for(int col=0;col<3;col++)
									{
										Image block = (Image) form.getChildren().get(0);
										block.remove();
										// The bar goes in the anchor row, and the next loop puts
										// the stem in rows hoverRow-1 and hoverRow-2 above its
										// middle.
										grid[hoverRow][hoverCol+col]=formNo;
										block.setPosition(boardLeft+(hoverCol+col)*rectSize+(hoverCol+col+1)*gap,menuBottom-hoverRow*rectSize-(hoverRow+1)*gap);
										block.setName(""+hoverRow+(hoverCol+col));
										block.addAction(Actions.sequence(Actions.scaleTo(1.05f,1.05f,0.1f,Interpolation.pow2Out),Actions.scaleTo(1,1,0.1f,Interpolation.pow2Out)));
										boardGroup.addActor(block);
										
									}
					//vertical part above the middle
					for(int row=0;row<2;row++)
					{
						
						Image block = (Image) form.getChildren().get(0);
						block.remove();
						grid[hoverRow-1-row][hoverCol+1]=formNo;
						block.setPosition(boardLeft+(hoverCol+1)*rectSize+(hoverCol+2)*gap,menuBottom-(hoverRow-row-1)*rectSize-(hoverRow-row-1+1)*gap);
						block.setName(""+(hoverRow-row-1)+(hoverCol+1));
						block.addAction(Actions.sequence(Actions.scaleTo(1.05f,1.05f,0.1f,Interpolation.pow2Out),Actions.scaleTo(1,1,0.1f,Interpolation.pow2Out)));
						boardGroup.addActor(block);
					}
					
					if(form.getChildren().size==0)
					{
						form.setPosition(0, -LudoScreen.designHeight*0.5f);
						form.setSize(0, 0);
						form.setTouchable(Touchable.disabled);
						checkForCombo();
						return true;
						
					}
					
					}
				}
			
			}
			else if (formNo==10)
			{
				if(placed==true)
				{
					if(form.getChildren().size>0)
					{
						//for vertical lines
						for(int col=0;col<2;col++)
						{
							Image block = (Image) form.getChildren().get(0);
							block.remove();
							// The loop variable steps through rows here: cells (hoverRow,
							// hoverCol+1) and (hoverRow-1, hoverCol+1).
							grid[hoverRow-col][hoverCol+1]=formNo;
							block.setPosition(boardLeft+(hoverCol+1)*rectSize+(hoverCol+2)*gap,menuBottom-(hoverRow-col)*rectSize-(hoverRow-col+1)*gap);
							block.setName(""+(hoverRow-col)+(hoverCol+1));
							block.addAction(Actions.sequence(Actions.scaleTo(1.05f,1.05f,0.1f,Interpolation.pow2Out),Actions.scaleTo(1,1,0.1f,Interpolation.pow2Out)));
							boardGroup.addActor(block);
						}
					//for the single element remaining
									Image block = (Image) form.getChildren().get(0);
									block.remove();
									grid[hoverRow-1][hoverCol]=formNo;
									block.setPosition(boardLeft+(hoverCol)*rectSize+(hoverCol+1)*gap,menuBottom-(hoverRow-1)*rectSize-(hoverRow-1+1)*gap);
									block.setName(""+(hoverRow-1)+(hoverCol));
									block.addAction(Actions.sequence(Actions.scaleTo(1.05f,1.05f,0.1f,Interpolation.pow2Out),Actions.scaleTo(1,1,0.1f,Interpolation.pow2Out)));
									boardGroup.addActor(block);
									if(form.getChildren().size==0)
									{
										form.setPosition(0, -LudoScreen.designHeight*0.5f);
										form.setSize(0, 0);
										form.setTouchable(Touchable.disabled);
										checkForCombo();
										return true;
										
									}
								}
							}
			}
			else if (formNo==11)
			{
				if(placed==true)
				{
					if(form.getChildren().size>0)
					{
						//for vertical lines
						for(int col=0;col<2;col++)
						{
							Image block = (Image) form.getChildren().get(0);
							block.remove();
							grid[hoverRow-col][hoverCol]=formNo;
							block.setPosition(boardLeft+(hoverCol)*rectSize+(hoverCol+1)*gap,menuBottom-(hoverRow-col)*rectSize-(hoverRow-col+1)*gap);
							block.setName(""+(hoverRow-col)+(hoverCol));
							block.addAction(Actions.sequence(Actions.scaleTo(1.05f,1.05f,0.1f,Interpolation.pow2Out),Actions.scaleTo(1,1,0.1f,Interpolation.pow2Out)));
							boardGroup.addActor(block);
						}
					//for the single element remaining
									Image block = (Image) form.getChildren().get(0);
									block.remove();
									// The last block goes beside the lower cell, at (hoverRow,
									// hoverCol+1).
									grid[hoverRow][hoverCol+1]=formNo;
									block.setPosition(boardLeft+(hoverCol+1)*rectSize+(hoverCol+2)*gap,menuBottom-(hoverRow)*rectSize-(hoverRow+1)*gap);
									block.setName(""+hoverRow+(hoverCol+1));
									block.addAction(Actions.sequence(Actions.scaleTo(1.05f,1.05f,0.1f,Interpolation.pow2Out),Actions.scaleTo(1,1,0.1f,Interpolation.pow2Out)));
									boardGroup.addActor(block);
									if(form.getChildren().size==0)
									{
										form.setPosition(0, -LudoScreen.designHeight*0.5f);
										form.setSize(0, 0);
										form.setTouchable(Touchable.disabled);
										checkForCombo();
										return true;
										
									}
					}
				}
			
			}
			else if (formNo==12)
			{
				if(placed==true)
				{
					if(form.getChildren().size>0)
					{
					//for vertical lines
						for(int col=0;col<2;col++)
						{
							Image block = (Image) form.getChildren().get(0);
							block.remove();
							grid[hoverRow-col][hoverCol+1]=formNo;
							block.setPosition(boardLeft+(hoverCol+1)*rectSize+(hoverCol+2)*gap,menuBottom-(hoverRow-col)*rectSize-(hoverRow-col+1)*gap);
							block.setName(""+(hoverRow-col)+(hoverCol+1));
							block.addAction(Actions.sequence(Actions.scaleTo(1.05f,1.05f,0.1f,Interpolation.pow2Out),Actions.scaleTo(1,1,0.1f,Interpolation.pow2Out)));
							boardGroup.addActor(block);
						}
						//for the single element remaining
							Image block = (Image) form.getChildren().get(0);
							block.remove();
									
							// The last block takes the anchor cell, beside the lower of the two
							// blocks in hoverCol+1.
							grid[hoverRow][hoverCol]=formNo;
							block.setPosition(boardLeft+(hoverCol)*rectSize+(hoverCol+1)*gap,menuBottom-(hoverRow)*rectSize-(hoverRow+1)*gap);
							block.setName(""+hoverRow+(hoverCol));
							block.addAction(Actions.sequence(Actions.scaleTo(1.05f,1.05f,0.1f,Interpolation.pow2Out),Actions.scaleTo(1,1,0.1f,Interpolation.pow2Out)));
							boardGroup.addActor(block);
									if(form.getChildren().size==0)
									{
										form.setPosition(0, -LudoScreen.designHeight*0.5f);
										form.setSize(0, 0);
										form.setTouchable(Touchable.disabled);
										checkForCombo();
										return true;
										
									}
					}
				}
			
			}
			else if (formNo==13)
			{
				if(placed==true)
				{
					if(form.getChildren().size>0)
					{
						//for vertical lines
						for(int col=0;col<2;col++)
						{
							Image block = (Image) form.getChildren().get(0);
							block.remove();
							// Column of two: the anchor and the cell above it.
							grid[hoverRow-col][hoverCol]=formNo;
							block.setPosition(boardLeft+(hoverCol)*rectSize+(hoverCol+1)*gap,menuBottom-(hoverRow-col)*rectSize-(hoverRow-col+1)*gap);
							block.setName(""+(hoverRow-col)+(hoverCol));
							block.addAction(Actions.sequence(Actions.scaleTo(1.05f,1.05f,0.1f,Interpolation.pow2Out),Actions.scaleTo(1,1,0.1f,Interpolation.pow2Out)));
							boardGroup.addActor(block);
						}
					
						
								
									if(form.getChildren().size==0)
									{
										form.setPosition(0, -LudoScreen.designHeight*0.5f);
										form.setSize(0, 0);
										form.setTouchable(Touchable.disabled);
										checkForCombo();
										return true;
										
									}
					}
					}
				
			}
			else if (formNo==14)
			{
				if(placed==true)
				{
					if(form.getChildren().size>0)
					{
						//for horizontal lines
						for(int col=0;col<2;col++)
						{
							Image block = (Image) form.getChildren().get(0);
							block.remove();
							// Row of two: the anchor and the cell to its right.
							grid[hoverRow][hoverCol+col]=formNo;
							block.setPosition(boardLeft+(hoverCol+col)*rectSize+(hoverCol+col+1)*gap,menuBottom-(hoverRow)*rectSize-(hoverRow+1)*gap);
							block.setName(""+hoverRow+(hoverCol+col));
							block.addAction(Actions.sequence(Actions.scaleTo(1.05f,1.05f,0.1f,Interpolation.pow2Out),Actions.scaleTo(1,1,0.1f,Interpolation.pow2Out)));
							boardGroup.addActor(block);
						}
					
						
								
									if(form.getChildren().size==0)
									{
										form.setPosition(0, -LudoScreen.designHeight*0.5f);
										form.setSize(0, 0);
										form.setTouchable(Touchable.disabled);
										checkForCombo();
										return true;
										
									}
					}
					}
				
			}
			else if (formNo==15)
			{
				if(placed==true)
				{
					if(form.getChildren().size>0)
					{
					for(int row=0;row<3;row++)
					{
						for(int col=0;col<2;col++)
						{
							Image block = (Image) form.getChildren().get(0);
							block.remove();
							// Three rows by two columns, filled row by row from the anchor upward.
							grid[hoverRow-row][hoverCol+col]=formNo;
							block.setPosition(boardLeft+(hoverCol+col)*rectSize+(hoverCol+col+1)*gap,menuBottom-(hoverRow-row)*rectSize-(hoverRow-row+1)*gap);
							block.setName(""+(hoverRow-row)+(hoverCol+col));
							block.addAction(Actions.sequence(Actions.scaleTo(1.05f,1.05f,0.1f,Interpolation.pow2Out),Actions.scaleTo(1,1,0.1f,Interpolation.pow2Out)));
							boardGroup.addActor(block);
							if(form.getChildren().size==0)
							{
								form.setPosition(0, -LudoScreen.designHeight*0.5f);
								form.setSize(0, 0);
								
								form.setTouchable(Touchable.disabled);
								checkForCombo();
								return true;
								
							}
						}
					}
					
					}
				}
			
			}
			else if(formNo==16)
			{
				if(placed==true)
				{
					if(form.getChildren().size>0)
					{
						//right top elements
						for(int col=0;col<2;col++)
						{
							Image block = (Image) form.getChildren().get(0);
							block.remove();
							// The Z's lower pair goes in the anchor row at hoverCol+1 and
							// hoverCol+2, then its upper pair in row hoverRow-1 at hoverCol and
							// hoverCol+1.
							grid[hoverRow][hoverCol+col+1]=formNo;
							block.setPosition(boardLeft+(hoverCol+col+1)*rectSize+(hoverCol+col+2)*gap,menuBottom-(hoverRow)*rectSize-(hoverRow+1)*gap);
							block.setName(""+hoverRow+(hoverCol+col+1));
							block.addAction(Actions.sequence(Actions.scaleTo(1.05f,1.05f,0.1f,Interpolation.pow2Out),Actions.scaleTo(1,1,0.1f,Interpolation.pow2Out)));
							boardGroup.addActor(block);
						}
						//left bottom elements
						for(int col=0;col<2;col++)
						{
							Image block = (Image) form.getChildren().get(0);
							block.remove();
							grid[hoverRow-1][hoverCol+col]=formNo;
							block.setPosition(boardLeft+(hoverCol+col)*rectSize+(hoverCol+col+1)*gap,menuBottom-(hoverRow-1)*rectSize-(hoverRow-1+1)*gap);
							block.setName(""+(hoverRow-1)+(hoverCol+col));
							block.addAction(Actions.sequence(Actions.scaleTo(1.05f,1.05f,0.1f,Interpolation.pow2Out),Actions.scaleTo(1,1,0.1f,Interpolation.pow2Out)));
							boardGroup.addActor(block);
						}
						
						if(form.getChildren().size==0)
						{
							form.setPosition(0, -LudoScreen.designHeight*0.5f);
							form.setSize(0, 0);
							
							form.setTouchable(Touchable.disabled);
							checkForCombo();
							return true;
							
						}
					}
					}
				
			
			}
			else if(formNo==17)
			{
				if(placed==true)
				{
					if(form.getChildren().size>0)
					{
                   //vertical
					for(int row=0;row<3;row++)
					{
						Image block = (Image) form.getChildren().get(0);
						block.remove();
						grid[hoverRow-row][hoverCol]=formNo;
						block.setPosition(boardLeft+(hoverCol)*rectSize+(hoverCol+1)*gap,menuBottom-(hoverRow-row)*rectSize-(hoverRow-row+1)*gap);
						block.setName(""+(hoverRow-row)+(hoverCol));
						block.addAction(Actions.sequence(Actions.scaleTo(1.05f,1.05f,0.1f,Interpolation.pow2Out),Actions.scaleTo(1,1,0.1f,Interpolation.pow2Out)));
						boardGroup.addActor(block);
						
					}
					Image block = (Image) form.getChildren().get(0);
					block.remove();
					// The last block goes to (hoverRow-2, hoverCol+1), beside the top of the
					// column.
					grid[hoverRow-2][hoverCol+1]=formNo;
					block.setPosition(boardLeft+(hoverCol+1)*rectSize+(hoverCol+2)*gap,menuBottom-(hoverRow-2)*rectSize-(hoverRow-2+1)*gap);
					block.setName(""+(hoverRow-2)+(hoverCol+1));
					block.addAction(Actions.sequence(Actions.scaleTo(1.05f,1.05f,0.1f,Interpolation.pow2Out),Actions.scaleTo(1,1,0.1f,Interpolation.pow2Out)));
					boardGroup.addActor(block);
					
					if(form.getChildren().size==0)
					{
						form.setPosition(0, -LudoScreen.designHeight*0.5f);
						form.setSize(0, 0);
						
						form.setTouchable(Touchable.disabled);
						checkForCombo();
						return true;
						
					}
					}
				}
				
			}
			else if(formNo==30)
			{
				if(placed==true)
				{
					if(form.getChildren().size>0)
					{
						for(int row=0;row<3;row++)
						{
							for(int col=0;col<3;col++)
							{
								Image block = (Image) form.getChildren().get(0);
								block.remove();
								grid[hoverRow-row][hoverCol+col]=formNo;
								block.setPosition(boardLeft+(hoverCol+col)*rectSize+(hoverCol+col+1)*gap,menuBottom-(hoverRow-row)*rectSize-(hoverRow-row+1)*gap);
								block.setName(""+(hoverRow-row)+(hoverCol+col));
								block.addAction(Actions.sequence(Actions.scaleTo(1.05f,1.05f,0.1f,Interpolation.pow2Out),Actions.scaleTo(1,1,0.1f,Interpolation.pow2Out)));
								boardGroup.addActor(block);
								if(form.getChildren().size==0)
								{
									form.setPosition(0, -LudoScreen.designHeight*0.5f);
									form.setSize(0, 0);
									
									form.setTouchable(Touchable.disabled);
									checkForCombo();
									return true;
									
								}
							}
						}
					}
				}
				
			}
			
		
			// Reached when the form does not fit, or when blocks are still left in the tray after
			// the loops.
			return false;
		}
		
		
		@Override
		public void resize(int width, int height) {
			// Updates the viewport for the new window size, then fixes the camera centre at set
			// design coordinates and applies it with update().
			stage.getViewport().update(width, height);
			stage.getCamera().position.x=360.0f;
			stage.getCamera().position.y=640.0f;
			stage.getCamera().update();
		}

		public void dispose()
		{
			// Clears and detaches every group and nulls most of them, which is why clearAllStuff
			// checks each field for null. bgGroup is detached from the UI stage but keeps its
			// reference.
			if(rootGroup!=null)
			rootGroup.clear();
			if(boardGroup!=null)
			{
				boardGroup.clear();
				boardGroup.remove();
				boardGroup=null;
			}
			if(rootGroup!=null)
			{
				rootGroup.clear();
				rootGroup.remove();
				rootGroup=null;
			}
			if(firstBlock!=null)
			{
				firstBlock.clear();
				firstBlock.remove();
				firstBlock=null;
			}
			if(secondBlock!=null)
			{
				secondBlock.clear();
				secondBlock.remove();
				secondBlock=null;
			}
			if(thirdBlock!=null)
			{
				thirdBlock.clear();
				thirdBlock.remove();
				thirdBlock=null;
			}
			if(dragGroup!=null)
			{
				dragGroup.clear();
				dragGroup.remove();
				dragGroup=null;
			}
			if(bgGroup!=null)
			{
				bgGroup.clear();
				bgGroup.remove();
			}
			// Resets locked and the line lists, so nothing from an unfinished clear or fade
			// carries over.
			locked=false;
			if(linesConform!=null)
			linesConform.clear();
			if(conformedLines!=null)
			conformedLines.clear();
		
			
		}

		@Override
		public void render(float delta) {
			// Clears to black, advances both stages unless paused, then draws the UI stage first
			// so its background lies under this stage.
			Gdx.gl.glClearColor(0,0,0,1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			if(!paused)
			{
				LudoScreen.uiStage.act();
				stage.act();
			}
			
			LudoScreen.uiStage.draw();
			stage.draw();
		}
		@Override
		public boolean keyDown(int keyCode) {
			
			// Back or escape returns to the main menu with a fade unless input is locked; locking
			// at once keeps repeated presses from queuing more fades. It returns false in every
			// case, so the key is reported as not handled.
			if(Input.Keys.ESCAPE==keyCode || Input.Keys.BACK==keyCode)
			{
				if(!locked)
				{
					if(!LudoScreen.soundOn)LudoScreen.clickSound.play();
					locked=true;
					stage.addAction(Actions.sequence(Actions.fadeOut(0.25f), Actions.run(new Runnable(){ public void run(){ 
						
											LudoScreen.instance.setScreen(new MainMenuScreen(stage,atlas));
											}})
			          ,Actions.fadeIn(0.25f)));
				}
				return false;
			}
			return false;

		}
}
