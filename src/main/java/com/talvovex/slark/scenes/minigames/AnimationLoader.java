/*
 * Loads animation frames as TextureRegion arrays, either from a folder of PNG files or from a
 * TextureAtlas. Folder paths are built from ROOT_FOLDER_NAME plus the Skin, Type and Animation
 * fields, so Skin and Type must be set (for instance by SetRunnerGame) before a GetAnimation call,
 * which stores its own Animation argument first. GetAnimationPath prints a message and returns an
 * empty path when a field is null, and each GetAnimation variant prints WRONG PATH and returns
 * null when its path is not a directory. Atlas loading goes through the shared static
 * PathToFolder.
 */
package com.talvovex.slark.scenes.minigames;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class AnimationLoader {

    /**
     * Root of every path this class builds; folder segments end in a slash so further segments can
     * be appended directly.
     */
    public static final String ROOT_FOLDER_NAME = "minigames_runner/";

    public static final String SOUND_FOLDER_PATH = ROOT_FOLDER_NAME + "sound" + "/";
    /**
     * Static, so all instances share it; GetAnimationPath and GetAtlasPath overwrite it, and
     * GetTextureAtlas reads whichever value was written last.
     */
    public static String PathToFolder;

    public String Skin;

    public String Type;

    public String Animation;


    /**
     * Every frame is stretched to 300x300 pixels whatever its source size, so a 600x400 PNG is
     * squashed into a square; returns null when the folder is missing.
     */
    public TextureRegion[] GetAnimation(String animation) {
        SetAnimation(animation);

        String path = GetAnimationPath();
        FileHandle folderPath = Gdx.files.internal(path);

        if (folderPath.isDirectory()) {
            // One frame per .png in the folder; an empty folder yields a zero-length array.
            FileHandle[] files = folderPath.list(".png");
            TextureRegion[] animationFrames = new TextureRegion[files.length];

            for (int i = 0; i < files.length; i++) {
                Pixmap originalImg = new Pixmap(files[i]);
                Pixmap destImg  = new Pixmap(300,300,originalImg.getFormat());


                // The source rectangle is the whole image and the destination is the whole target,
                // so drawPixmap scales rather than crops.
                destImg.drawPixmap(originalImg,
                        0, 0, originalImg.getWidth(), originalImg.getHeight(),
                        0, 0, destImg.getWidth(), destImg.getHeight()
                );

                Texture myTexture = new Texture(destImg);
                TextureRegion textureRegion = new TextureRegion(myTexture);
                animationFrames[i] = textureRegion;

                // The Texture constructor has already uploaded the pixels, so both Pixmaps can be
                // released; the Textures are never disposed in this class, so the caller owns
                // them.
                originalImg.dispose();
                destImg.dispose();
            }

            return animationFrames;
        } else {
            System.out.println("WRONG PATH " + GetAnimationPath());

            return null;
        }
    }
    public TextureRegion[] GetAnimationFromAtLas(TextureAtlas atlas) {
        // An empty name matches every region because any string contains "", so all regions of the
        // atlas are copied in atlas order.
        Array<TextureAtlas.AtlasRegion> myAnimRegion = findRegions("", atlas.getRegions());
        TextureRegion myAnimFromAtlas[] = new TextureRegion[myAnimRegion.size];

        for (int i = 0; i < myAnimRegion.size; i++) {

            TextureAtlas.AtlasRegion currentFrame = myAnimRegion.get(i);
            myAnimFromAtlas[i] = new TextureRegion(currentFrame);
        }

        return myAnimFromAtlas;
    }
    public String GetAnimationPath() {
        // Built before the null check, so PathToFolder holds a "null" segment when a field is
        // unset, e.g. minigames_runner/stickman/black/1/null after SetRunnerGame with no animation
        // set.
        PathToFolder = ROOT_FOLDER_NAME + "stickman" + "/" + Skin + "/" + Type + "/" + Animation;
        if (Skin != null && Type != null && Animation != null)
            return PathToFolder;
        else {
            System.out.println("Path cannot be null");
            return "";
        }
    }
    public String GetAtlasPath() {
        PathToFolder = ROOT_FOLDER_NAME + "stickman" + "/" + Skin + "/" + Type + "/" ;

        return PathToFolder;
    }

    public void SetAnimation(String anim) {
        Animation = anim;
    }

    public void SetSkin(String skin) {
        Skin = skin;
    }

    public void SetType(String type) {
        Type = type;
    }

    //For runner Game, set up here!
    public void SetRunnerGame() {
        // With these values the animation path becomes
        // minigames_runner/stickman/black/1/<animation>.
        SetSkin("black");

        SetType("1");
    }

    public TextureAtlas GetTextureAtlas(String name) {
        // Relative to PathToFolder, so GetAtlasPath or GetAnimationPath must run first; with name
        // "x" after SetRunnerGame and GetAtlasPath this opens
        // minigames_runner/stickman/black/1/x.atlas.
        return new TextureAtlas(Gdx.files.internal(PathToFolder + name + ".atlas"));
    }

    public TextureAtlas GetDirectTextureAtlas(String path){
        return  new TextureAtlas(Gdx.files.internal(path));
    }

    public Array<TextureAtlas.AtlasRegion> findRegions (String name, Array<TextureAtlas.AtlasRegion> textureAtlas) {
        Array<TextureAtlas.AtlasRegion> matched = new Array<>();

        for (int i = 0, n = textureAtlas.size; i < n; i++) {
            TextureAtlas.AtlasRegion region = textureAtlas.get(i);
            // Substring match rather than equality, and each hit is copied into a new AtlasRegion,
            // so changing the copy's bounds leaves the atlas's own region untouched.
            if (region.name.contains(name))
                matched.add(new TextureAtlas.AtlasRegion(region));
        }
        return matched;
    }

    /**
     * Same as GetAnimation(String) but with a caller-chosen frame size, e.g. 128 and 64 stretch
     * every frame to 128x64.
     */
    public TextureRegion[] GetAnimation(String anim, int assetWidth, int assetHeight ){
        SetAnimation(anim);

        String path = GetAnimationPath();
        FileHandle folderPath = Gdx.files.internal(path);

        if (folderPath.isDirectory()) {
            FileHandle[] files = folderPath.list(".png");
            TextureRegion[] animationFrames = new TextureRegion[files.length];

            for (int i = 0; i < files.length; i++) {
                Pixmap originalImg = new Pixmap(files[i]);
                Pixmap destImg  = new Pixmap(assetWidth,assetHeight,originalImg.getFormat());


                destImg.drawPixmap(originalImg,
                        0, 0, originalImg.getWidth(), originalImg.getHeight(),
                        0, 0, destImg.getWidth(), destImg.getHeight()
                );

                Texture myTexture = new Texture(destImg);
                TextureRegion textureRegion = new TextureRegion(myTexture);
                animationFrames[i] = textureRegion;

                originalImg.dispose();
                destImg.dispose();
            }

            return animationFrames;
        } else {
            System.out.println("WRONG PATH " + GetAnimationPath());

            return null;
        }
    }

    public TextureRegion[] GetAnimation(String anim, boolean isOriginal){
        // false delegates to the 300x300 variant; true loads each PNG straight into a Texture at
        // its native size with no Pixmap step.
        if(!isOriginal) return GetAnimation(anim);
        SetAnimation(anim);
        String path = GetAnimationPath();
        FileHandle folderPath = Gdx.files.internal(path);

        if (folderPath.isDirectory()) {
            FileHandle[] files = folderPath.list(".png");
            TextureRegion[] animationFrames = new TextureRegion[files.length];

            for (int i = 0; i < files.length; i++) {
                Texture myTexture = new Texture(files[i]);
                TextureRegion textureRegion = new TextureRegion(myTexture);
                animationFrames[i] = textureRegion;
            }
            return animationFrames;
        } else {
            System.out.println("WRONG PATH " + GetAnimationPath());
            return null;
        }
    }
}
