/*
 * Builds scene2d widgets for the game screens: images from loaded textures, labels, a label inside
 * a Container, and PieceView tiles. Each add helper sets position, size, a centred origin, scale
 * where given, visibility and touchability, adds the widget to the given group and returns it for
 * further use. Textures come from an AssetManager, either the one passed in or LudoScreen's
 * instance, and each texture fetched here is switched to linear filtering. Setting the origin
 * after the size makes scaling and rotation pivot on the widget's centre.
 */
package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.ludo.LudoScreen;
import app.memory.PieceView;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.assets.AssetManager;

import com.badlogic.gdx.Gdx;

/**
 * Holds no state; every method is static and works from its arguments, apart from the LudoScreen
 * lookup and the font file read.
 */
public class WidgetFactory {

    /**
     * Takes the texture from the game-wide asset manager; the key must already be loaded there, as
     * get does not load it.
     */
    public static Texture loadTexture(String key){
        Texture texture = LudoScreen.instance.assets.get(key, Texture.class);
        // The filter is set on the manager's shared texture, so it changes every other image drawn
        // from the same key.
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return texture;
    }
    /**
     * Same lookup against a caller's manager; AssetManager.get throws if the key has not finished
     * loading.
     */
    public static Texture loadTexture(String key, AssetManager assets){
        Texture texture = assets.get(key, Texture.class);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return texture;
    }

    /**
     * Reads a new font from an internal file on each call, so the caller owns it and must dispose
     * it. The scale is set on the font data, so every label using this font is drawn at that
     * scale.
     */
    public static BitmapFont loadBitmapFont(String file,float scale){
        BitmapFont font = new BitmapFont(Gdx.files.internal(file));
        font.getData().setScale(scale,scale);
        // Filters only the font's first page texture.
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return font;
    }



    /**
     * Wraps a texture the caller already holds; x and y scale are set separately.
     */
    public static Image addTextureImage(Group apGroup, Texture image, float pfPosX, float pfPosY,
                                        float width,float height,float pfScaleX, float pfScaleY, boolean isVisible, Touchable touchable,AssetManager assets)
    {
        // A Texture gives the Image a drawable covering the whole texture, stretched to the size
        // set next.
        Image loadImage = new Image(image);
        loadImage.setPosition(pfPosX , pfPosY);
        loadImage.setSize(width,height);
        loadImage.setOrigin(loadImage.getWidth()/2,loadImage.getHeight()/2);
        loadImage.setScale(pfScaleX, pfScaleY);
        loadImage.setVisible(isVisible);
        loadImage.setTouchable(touchable);
        apGroup.addActor(loadImage);
        return loadImage;
    }
        /**
         * Like addTextureImage but with one scale for both axes and a name that Group.findActor
         * can look up.
         */
        public static Image addTextureNamedImage(Group apGroup, Texture image, float pfPosX, float pfPosY,
                                        float width,float height,float pfScale, boolean isVisible, Touchable touchable,String nameId)
        {
            Image loadImage = new Image(image);
            loadImage.setPosition(pfPosX , pfPosY);
            loadImage.setSize(width,height);
            loadImage.setOrigin(loadImage.getWidth()/2,loadImage.getHeight()/2);
            loadImage.setScale(pfScale, pfScale);
            loadImage.setVisible(isVisible);
            loadImage.setTouchable(touchable);
            loadImage.setName(nameId);
            apGroup.addActor(loadImage);
            return loadImage;
        }

    /**
     * Looks the texture up by key, then builds the image as addTextureImage does.
     */
    public static Image addImage(Group apGroup, String key, float pfPosX, float pfPosY,
                                 float width,float height,float pfScaleX, float pfScaleY, boolean isVisible, Touchable touchable,AssetManager assets)
    {
        // Throws from AssetManager.get before any image is created if the key is not loaded, so
        // nothing is added to the group.
        Texture image = loadTexture(key,assets);

        Image loadImage = new Image(image);
        loadImage.setPosition(pfPosX , pfPosY);
        loadImage.setSize(width,height);
        loadImage.setOrigin(loadImage.getWidth()/2,loadImage.getHeight()/2);
        loadImage.setScale(pfScaleX, pfScaleY);
        loadImage.setVisible(isVisible);
        loadImage.setTouchable(touchable);
        apGroup.addActor(loadImage);
        return loadImage;
    }

    /**
     * Key-based, named variant with a uniform scale.
     */
    public static Image addNamedImage(Group apGroup, String key, float pfPosX, float pfPosY,
                                      float width,float height, float pfScale, boolean isVisible, Touchable touchable,String nameId,AssetManager assets)
    {
        Texture image = loadTexture(key,assets);

        Image loadImage = new Image(image);
        loadImage.setPosition(pfPosX , pfPosY);
        loadImage.setSize(width,height);
        loadImage.setOrigin(loadImage.getWidth()/2,loadImage.getHeight()/2);
        loadImage.setScale(pfScale,pfScale);
        loadImage.setVisible(isVisible);
        loadImage.setTouchable(touchable);
        loadImage.setName(nameId);
        apGroup.addActor(loadImage);
        return loadImage;
    }

    /**
     * Width and height are applied as passed, so the image is square only when the caller passes
     * equal values.
     */
    public static Image addSquareImage(Group apGroup, String key, float pfPosX, float pfPosY,
                                      float width,float height, float pfScale, boolean isVisible, Touchable touchable,AssetManager assets)
    {
        Texture image = loadTexture(key,assets);

        Image loadImage = new Image(image);
        loadImage.setPosition(pfPosX , pfPosY);
        loadImage.setSize(width,height);
        loadImage.setOrigin(loadImage.getWidth()/2,loadImage.getHeight()/2);
        loadImage.setScale(pfScale, pfScale);
        loadImage.setVisible(isVisible);
        loadImage.setTouchable(touchable);
        apGroup.addActor(loadImage);
        return loadImage;
    }

    /**
     * setScale(float) scales both axes by pfScaleX; here the asset manager comes before the name.
     */
    public static Image addNamedImageScaled(Group apGroup, String key, float pfPosX, float pfPosY,
                                            float width,float height, float pfScaleX, boolean isVisible, Touchable touchable,AssetManager assets,String nameId)
    {

        Texture image = loadTexture(key,assets);

        Image loadImage = new Image(image);
        loadImage.setPosition(pfPosX , pfPosY);
        loadImage.setSize(width,height);
        loadImage.setOrigin(loadImage.getWidth()/2,loadImage.getHeight()/2);
        loadImage.setScale(pfScaleX);
        loadImage.setVisible(isVisible);
        loadImage.setTouchable(touchable);
        loadImage.setName(nameId);
        apGroup.addActor(loadImage);
        return loadImage;
    }

    public static Image addFlippedImage(Group apGroup, String key, float pfPosX, float pfPosY,
                                        float width,float height, float pfScale, boolean isVisible, Touchable touchable,AssetManager assets,boolean bFlipX,boolean bFlipY)
    {

        Texture image = loadTexture(key,assets);

        // Flipping a Sprite built on the texture changes only that sprite's texture coordinates,
        // so other images of the same texture stay unflipped.
        Sprite flippedImage = new Sprite(image);
        flippedImage.flip(bFlipX,bFlipY);
        // Image takes the sprite as a region drawable; the size set afterwards stretches it like
        // the unflipped helpers.
        Image loadImage = new Image(flippedImage);
        loadImage.setPosition(pfPosX , pfPosY);
        loadImage.setSize(width,height);
        loadImage.setOrigin(loadImage.getWidth()/2,loadImage.getHeight()/2);

        loadImage.setScale(pfScale,pfScale);
        loadImage.setVisible(isVisible);
        loadImage.setTouchable(touchable);
        apGroup.addActor(loadImage);
        return loadImage;

    }

    /**
     * The colour multiplies the texture's pixels when drawn; white leaves the image unchanged, and
     * Color.RED keeps only the red channel.
     */
    public static Image addTintedImage(Group apGroup, String key, Color tintedColor, float pfPosX, float pfPosY,
                                       float width,float height,float pfScaleX, float pfScaleY, boolean isVisible, Touchable touchable,AssetManager assets)
    {
        Texture image = loadTexture(key,assets);
        Image loadImage = new Image(image);
        loadImage.setPosition(pfPosX, pfPosY);
        loadImage.setSize(width,height);
        loadImage.setOrigin(loadImage.getWidth()/2,loadImage.getHeight()/2);
        loadImage.setScale(pfScaleX, pfScaleY);
        loadImage.setVisible(isVisible);
        loadImage.setTouchable(touchable);
        loadImage.setColor(tintedColor);
        apGroup.addActor(loadImage);
        return loadImage;
    }

    /**
     * Named tinted variant with uniform scale; the name comes before the asset manager.
     */
    public static Image addTintedNamedImage(Group apGroup, String key, Color tintedColor, float pfPosX, float pfPosY,
                                            float width,float height, float pfScale, boolean isVisible, Touchable touchable,String nameId,AssetManager assets)
    {
        Texture image = loadTexture(key,assets);
        Image loadImage = new Image(image);
        loadImage.setPosition(pfPosX , pfPosY);
        loadImage.setSize(width,height);
        loadImage.setOrigin(loadImage.getWidth()/2, loadImage.getHeight()/2);
        loadImage.setScale(pfScale,pfScale);
        loadImage.setVisible(isVisible);
        loadImage.setTouchable(touchable);
        loadImage.setColor(tintedColor);
        loadImage.setName(nameId);
        apGroup.addActor(loadImage);
        return loadImage;
    }

    /**
     * Same result as addTintedNamedImage, with the asset manager before the name.
     */
    public static Image addTintedImageNamed(Group apGroup, String textName, Color tintedColor, float pfPosX, float pfPosY,
                                            float width,float height, float pfScale, boolean isVisible, Touchable touchable,AssetManager assets,String nameId)
    {
        Texture image = loadTexture(textName,assets);
        Image loadImage = new Image(image);
        loadImage.setPosition(pfPosX, pfPosY);
        loadImage.setSize(width,height);
        loadImage.setOrigin(loadImage.getWidth()/2, loadImage.getHeight()/2);
        loadImage.setScale(pfScale, pfScale);
        loadImage.setVisible(isVisible);
        loadImage.setTouchable(touchable);
        loadImage.setColor(tintedColor);
        loadImage.setName(nameId);
        apGroup.addActor(loadImage);
        return loadImage;
    }


 //<====================================================================================>
//    ================================Label Actor========================================
//<=======================================================================================>

    public static Label addLabel(Group apGroup, String textName , BitmapFont bfont , Color fontColor, float pfPosX, float pfPosY,
                            float width,float height, boolean isVisible, Touchable touchable,boolean bWrap, int iAlignment)
    {
        // Each label gets its own LabelStyle, so restyling one label leaves others alone, though
        // all share the font passed in.
        Label labelText = new Label(textName,new Label.LabelStyle(bfont, fontColor));
        labelText.setPosition(pfPosX , pfPosY);
        labelText.setSize(width, height);
        labelText.setOrigin(labelText.getWidth()/2, labelText.getHeight()/2);
        labelText.setVisible(isVisible);
        labelText.setTouchable(touchable);
        labelText.setWrap(bWrap);
        // iAlignment takes Align constants such as Align.center and places the text inside the
        // width by height box.
        labelText.setAlignment(iAlignment);
        apGroup.addActor(labelText);
        return labelText;
    }

    /**
     * Uses width for both sides, giving a square box; wrapping stays at Label's default, off.
     */
    public static Label addCenteredLabel(Group apGroup, String textName , BitmapFont bfont , Color fontColor, float pfPosX, float pfPosY,
                                    float width, int iAlignment, boolean isVisible, Touchable touchable)
    {
        Label labelText = new Label(textName,new Label.LabelStyle(bfont, fontColor));
        labelText.setPosition(pfPosX , pfPosY);
        labelText.setSize(width,width);
        labelText.setOrigin(labelText.getWidth()/2 ,labelText.getHeight()/2 );
        labelText.setVisible(isVisible);
        labelText.setTouchable(touchable);
        labelText.setAlignment(iAlignment);
        apGroup.addActor(labelText);
        return labelText;
    }


    /**
     * Square like addCenteredLabel, but with wrapping chosen by the caller; with wrap on, the text
     * breaks at the box width.
     */
    public static Label addSquareLabel(Group apGroup, String textName , BitmapFont bfont , Color fontColor, float pfPosX, float pfPosY,
                            float width, boolean isVisible, Touchable touchable,boolean bWrap, int iAlignment)
    {
        Label labelText = new Label(textName,new Label.LabelStyle(bfont, fontColor));
        labelText.setPosition(pfPosX , pfPosY);
        labelText.setSize(width,width);
        labelText.setOrigin(labelText.getWidth()/2, labelText.getHeight()/2);
        labelText.setVisible(isVisible);
        labelText.setTouchable(touchable);
        labelText.setWrap(bWrap);
        labelText.setAlignment(iAlignment);
        apGroup.addActor(labelText);
        return labelText;
    }

    public static Container<Label> addContainerLabel(Group apGroup, String textName , BitmapFont bfont , Color fontColor, float pfPosX, float pfPosY,
                                   float width, boolean isVisible, Touchable touchable,boolean bWrap, int iAlignment,String name)
    {
        Label labelText = new Label(textName,new Label.LabelStyle(bfont, fontColor));
        // Wraps the label so it can be scaled or rotated: a bare Label does not apply transforms,
        // while a Container with setTransform(true) does.
        Container<Label> conLabel = new Container(labelText);
        conLabel.setTransform(true);
        conLabel.setPosition(pfPosX , pfPosY);
        // Square box; the container lays the label out inside it.
        conLabel.setSize(width, width );
        conLabel.setOrigin(conLabel.getWidth()/2, conLabel.getHeight()/2);
        conLabel.setVisible(isVisible);
        conLabel.setTouchable(touchable);
        labelText.setWrap(bWrap);
        labelText.setAlignment(iAlignment);
        // The name goes on the inner label, not the container; Group.findActor searches child
        // groups, so it still finds the label.
        labelText.setName(name);
        apGroup.addActor(conLabel);
        return conLabel;
    }


    /**
     * Builds a PieceView bound to a grid cell; the texture is fetched and filtered like the other
     * key-based helpers.
     */
    public static PieceView addAnimatedImage(Group apGroup, String key, int gridX, int gridY, int cellSize,
                                             float pfPosX, float pfPosY, float width, float height,
                                             float pfScale, boolean isVisible, Touchable touchable, String nameId, AssetManager assets)
    {
        Texture image = loadTexture(key,assets);

        PieceView loadImage = new PieceView(image, gridX,gridY,cellSize);
        loadImage.setSize(width,height);
        // setScale comes before setOrigin here, which does no harm since scale is applied at draw
        // time around whatever origin is current.
        loadImage.setScale(pfScale);
        loadImage.setOrigin(loadImage.getWidth()/2, loadImage.getHeight()/2);
        // The given pixel position is applied last, replacing any position PieceView's constructor
        // sets.
        loadImage.setPosition(pfPosX  , pfPosY);
        loadImage.setVisible(isVisible);
        loadImage.setTouchable(touchable);
        loadImage.setName(nameId);
        apGroup.addActor(loadImage);

        return loadImage;
    }


}
