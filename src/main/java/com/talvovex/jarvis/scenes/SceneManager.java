/*
 * Keeps a stack of scenes, with the last entry on top, and changes it only through tasks queued on
 * a ChainExecutor, which update() advances each frame with a clamped delta. Push, goto and exit
 * requests each become a task that, when run, appends a chain of smaller tasks: transitions,
 * resource loading, an optional loading scene, focus changes, disposal and the re-enabling of back
 * presses. Input goes through a private multiplexer placed first in the application's multiplexer,
 * which holds a back-key listener plus the input processors of at most one scene. In capture mode
 * a screenshot taken at push time is drawn behind the top scene, and lower scenes are not
 * rendered.
 */
package com.talvovex.jarvis.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.utils.Disposable;
import com.talvovex.jarvis.core.ChainExecutor;
import com.talvovex.jarvis.core.DelayedTask;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.jarvis.resources.JResourcePointer;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.jarvis.resources.ResourceManager;
import com.talvovex.jarvis.utils.PixmapUtils;
import com.talvovex.jarvis.utils.thirdparty.BlurUtil;
import com.talvovex.slark.common.GameContext;
import e.InputMultiplexer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class SceneManager implements Disposable
{
  /**
   * When true, every disposed scene logs the total JResourcePointer reference count followed by
   * the ResourceManager keep-alive pointer count.
   */
  public static boolean DEBUG_RESOURCE_REFERENCES_COUNT_AT_SCENE_DISPOSE = true;
  /**
   * Side length in pixels of the solid texture that is stretched over the screen to dim lower
   * scenes.
   */
  private final static int SCENE_SAMPLE_SIZE = 2;
  /**
   * Push and exit tasks clear this when they start, and AllowBackTask sets it again at the end of
   * their chain, so back presses during a transition are ignored.
   */
  private boolean allowBack;
  /**
   * Only gotoScene checks this flag; pushScene and pushSceneWithDelay ignore it.
   */
  private boolean allowGotoScene;
  /**
   * Upper bound on the per-frame delta; for example, maxFrameRate 30 gives 1/30, about 0.0333 s,
   * so a 0.2 s hitch is passed on as 0.0333 s.
   */
  private final float maxDeltaTime;
  /**
   * ShowSceneTask throws if this holds more than one entry, the back-key listener, before it adds
   * a scene's processors.
   */
  private final InputMultiplexer inputStack;
  /**
   * Processors of the scene that is currently in inputStack, or null when no scene receives input.
   */
  private InputMultiplexer currentInputProcessor;
  /**
   * Index 0 is the bottom scene and the last index is the focused top scene.
   */
  private ArrayList<JScene> sceneStack;
  /**
   * Every stack change passes through this queue, so changes happen inside update() rather than at
   * the time of the call.
   */
  private final ChainExecutor taskQueue;
  /**
   * Run once at the end of the next update(), after rendering, and then cleared; CaptureTask uses
   * it to read the finished frame.
   */
  private final ArrayList<Runnable> runAfterRender;

  /**
   * Pixel-space camera matching the screen; used only to draw the capture and the dim overlay.
   */
  private OrthographicCamera camera;

  /**
   * The pixmap behind this texture is white, so the drawn shade comes from normalBackColor used as
   * the batch tint.
   */
  private Texture blackTexture;
  /**
   * Tint for the overlay behind a newly pushed scene; defaults to black at 70% alpha.
   */
  private Color normalBackColor;

  public <T> void pushSceneReturnResult(
      JResultScene<T> resultScene, JSceneResultHandler<T> resultHandler)
  {
    this.pushSceneReturnResult(resultScene, resultHandler, null);
  }

  public <T> void pushSceneReturnResult(
      JResultScene<T> resultScene, JSceneResultHandler<T> resultHandler,
      Object attachedObject)
  {
    this.pushSceneWithDelayReturnResult(resultScene, 0, resultHandler, attachedObject);
  }

  public <T> void pushSceneWithDelayReturnResult(
      JResultScene<T> resultScene, float delayInSeconds,
      JSceneResultHandler<T> resultHandler)
  {
    this.pushSceneWithDelayReturnResult(
        resultScene, delayInSeconds, resultHandler, null);
  }

  /**
   * The handler and attached object are stored on the scene. disposeScene later passes the
   * attached object and getSceneResult() to the handler, provided resultReady is set;
   * PopSceneTask.forDispose sets it when the scene exits.
   */
  public <T> void pushSceneWithDelayReturnResult(
      JResultScene<T> resultScene, float delayInSeconds,
      JSceneResultHandler<T> resultHandler,
      Object attachedObject)
  {

    resultScene.resultHandler = resultHandler;
    resultScene.attachedObject = attachedObject;
    pushSceneWithDelay(resultScene, delayInSeconds);
  }

  /**
   * Capture-mode state. capturedRegions holds one screenshot per capture taken, in push order, and
   * the last one is drawn. capturePixmap and blurPixmap are buffers reused between captures.
   */
  private boolean useCapturePushScene;
  private int capturePushSceneBlurLevel;
  private Color capturePushSceneColor;
  private ArrayList<TextureRegion> capturedRegions;
  private Pixmap capturePixmap, blurPixmap;

  /**
   * Stays null when the batch-less constructor is used; update() draws with it in capture mode or
   * when a dim overlay is needed.
   */
  private Batch batch;

  public SceneManager(float maxFrameRate,
      InputMultiplexer inputMultiplexer,
      JScene initialScene)
  {
    this(null, maxFrameRate, inputMultiplexer, initialScene);
  }

  /**
   * inputStack is inserted first in the given multiplexer, so scene input is seen before the
   * application's other processors. Scene processors are later added first inside inputStack,
   * ahead of the back-key listener. The initial scene goes through gotoScene, so it is created
   * only when the first update() runs the queued task.
   */
  public SceneManager(Batch spriteBatch, float maxFrameRate,
      InputMultiplexer inputMultiplexer,
      JScene initialScene)
  {
    batch = spriteBatch;

    maxDeltaTime = 1f / maxFrameRate;

    inputStack = new InputMultiplexer();
    inputMultiplexer.addFirst(inputStack);

    inputStack.addFirst(new BackKeyListener());

    taskQueue = new ChainExecutor();
    runAfterRender = new ArrayList<Runnable>();

    sceneStack = new ArrayList<JScene>();
    currentInputProcessor = null;
    allowGotoScene = true;
    allowBack = true;

    camera = new OrthographicCamera();

    updateCameraViewport();

    // On a 2x2 pixmap every pixel lies on the border, so drawRectangle fills it completely.
    Pixmap pixmap =
        new Pixmap(SCENE_SAMPLE_SIZE, SCENE_SAMPLE_SIZE, Pixmap.Format.RGBA8888);
    pixmap.setColor(Color.WHITE);
    pixmap.drawRectangle(0, 0, SCENE_SAMPLE_SIZE, SCENE_SAMPLE_SIZE);

    // The arguments mean no mipmaps, the pixmap is not disposed by the texture, and the texture is
    // managed; for that reason dispose() takes the pixmap back and frees it separately.
    PixmapTextureData data = new PixmapTextureData(pixmap,
        Format.RGBA8888,
        false,
        false,
        true);
    blackTexture = new Texture(data);

    normalBackColor = new Color(0, 0, 0, 0.7f);

    useCapturePushScene = false;
    capturePushSceneBlurLevel = 0;
    capturePushSceneColor = new Color(1, 1, 1, 1);
    capturedRegions = new ArrayList<TextureRegion>();
    capturePixmap = null;
    blurPixmap = null;

    // With null, the stack stays empty until a later gotoScene or pushScene.
    if (initialScene != null)
    {
      gotoScene(initialScene);
    }
  }

  /**
   * Disposes the texture of each capture and both buffers; nulling the buffers makes the next
   * capture allocate fresh ones.
   */
  private void releaseCaptures()
  {
    for (TextureRegion region : capturedRegions)
    {
      Texture texture = region.getTexture();
      texture.dispose();
    }
    capturedRegions.clear();

    if (capturePixmap != null)
    {
      capturePixmap.dispose();
      capturePixmap = null;
    }

    if (blurPixmap != null)
    {
      blurPixmap.dispose();
      blurPixmap = null;
    }
  }

  /**
   * Steps run in order: detach the batch, dispose the resource bag, optionally call preDispose,
   * dispose, detach the manager, optionally remove from the stack, log, and deliver any result.
   * Only dispose() passes forceCleanSampleImages as true; on the exit path LostFocusTask has
   * already called preDispose.
   */
  private void disposeScene(
      final JScene sc, boolean removeFromStack, boolean forceCleanSampleImages)
  {
    sc.batch = null;

    if (sc.bag != null)
    {
      sc.bag.dispose();
      sc.bag = null;
    }

    if (forceCleanSampleImages)
    {
      sc.preDispose();
    }
    sc.dispose();
    sc.sceneManager = null;
    if (removeFromStack)
    {
      sceneStack.remove(sc);
    }

    if (DEBUG_RESOURCE_REFERENCES_COUNT_AT_SCENE_DISPOSE)
    {
      Log2.debug("Total resource references after a scene disposed: ", JResourcePointer.getTotalRefCount(), " + ",
          ResourceManager.getTotalKeepAlivePointers());
    }

    // The result is delivered after the scene is disposed. Clearing the handler and attached
    // object means it is delivered at most once.
    if (sc instanceof JResultScene)
    {
      @SuppressWarnings({"unchecked", "rawtypes"})
      JResultScene resultScene = (JResultScene) sc;
      if (resultScene.resultReady && resultScene.resultHandler != null)
      {
        resultScene.resultHandler.handleSceneResult(resultScene.attachedObject,
            resultScene.getSceneResult());
        resultScene.resultHandler = null;
        resultScene.attachedObject = null;
      }
    }
  }

  /**
   * Scenes are disposed from top to bottom. removeFromStack is false because the list is cleared
   * once after the loop, which avoids shifting indices while iterating.
   */
  private void disposeAllScenes(boolean forceCleanSampleImages)
  {
    for (int sceneIndex = sceneStack.size() - 1; sceneIndex >= 0; sceneIndex--)
    {
      final JScene sc = sceneStack.get(sceneIndex);
      disposeScene(sc, false, forceCleanSampleImages);
    }
    sceneStack.clear();
  }

  /**
   * Disposes every other scene and leaves sc as the only entry; sc is added even if it was not on
   * the stack before.
   */
  private void keepOnlyScene(JScene sc, boolean forceCleanSampleImages)
  {
    for (int sceneIndex = sceneStack.size() - 1; sceneIndex >= 0; sceneIndex--)
    {
      final JScene scene = sceneStack.get(sceneIndex);
      if (scene != sc)
      {
        disposeScene(scene, false, forceCleanSampleImages);
      }
    }
    sceneStack.clear();
    sceneStack.add(sc);
  }

  private void removeCurrentInputProcessor()
  {
    if (currentInputProcessor != null)
    {
      inputStack.remove(currentInputProcessor);
      currentInputProcessor = null;
    }
  }

  /**
   * Centring at half the screen size makes world units equal pixels, with the origin at the
   * bottom-left. Integer division applies, so a width of 1001 gives x = 500.
   */
  private void updateCameraViewport()
  {
    camera.viewportWidth = Gdx.graphics.getWidth();
    camera.viewportHeight = Gdx.graphics.getHeight();
    camera.position
        .set(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, 0);
    camera.update();
  }

  public void addRunAfterRender(Runnable run)
  {
    runAfterRender.add(run);
  }

  /**
   * Force the check if a scene (instance) is in scene manager
   */
  public boolean containsScene(JScene scene)
  {
    return sceneStack.indexOf(scene) != -1;
  }

  @Override
  public void dispose()
  {
    inputStack.clear();
    disposeAllScenes(true);
    taskQueue.dispose();
    releaseCaptures();
    Pixmap blackPixmap = blackTexture.getTextureData().consumePixmap();
    blackTexture.dispose();
    blackPixmap.dispose();
  }

  public JScene getTopMostScene()
  {
    JScene topScene = null;
    if (sceneStack.size() > 0)
    {
      topScene = sceneStack.get(sceneStack.size() - 1);
    }
    return topScene;
  }

  /**
   * Only an exact class match counts, so subclasses are skipped. The search runs from the top, so
   * the scene nearest the top wins.
   */
  @SuppressWarnings("rawtypes") public JScene getTopMostSceneOfClass(
      Class<? extends JScene> clazz)
  {
    for (int sceneIndex = sceneStack.size() - 1; sceneIndex >= 0; sceneIndex--)
    {
      final JScene sc = sceneStack.get(sceneIndex);

      if (sc.getClass() == clazz)
      {
        return sc;
      }
    }
    return null;
  }

  /**
   * Queues a replacement of the whole stack (pushing = false). The zero delay makes the task
   * constructor remove the current input processor immediately.
   */
  public void gotoScene(JScene scene)
  {
    if (!allowGotoScene)
    {
      throw new RuntimeException(
          "Can not goto scene, it is not allowed by this scene manager");
    }

    scene.sceneManager = this;

    taskQueue.add(new PushSceneTask(scene, false, 0f));
  }

  /**
   * Matches exact classes only. Returns false for an empty stack or when no classes are given.
   */
  @SuppressWarnings("rawtypes") public boolean hasSceneOfClasses(
      Class<?>... sceneClasses)
  {
    for (int sceneIndex = sceneStack.size() - 1; sceneIndex >= 0; sceneIndex--)
    {
      final JScene sc = sceneStack.get(sceneIndex);

      for (Class<?> clazz : sceneClasses)
      {
        if (sc.getClass() == clazz)
        {
          return true;
        }
      }
    }

    return false;
  }

  public boolean isAllowBack()
  {
    return allowBack;
  }

  public boolean isAllowGotoScene()
  {
    return allowGotoScene;
  }

  /**
   * Check if the specified scene is the current scene (the top most scene) in scene stack or not
   */
  public boolean isSceneTopMost(JScene scene)
  {
    // Edge case: on an empty stack, a scene that is absent gives indexOf -1, which equals size - 1
    // = -1, so the result is true.
    return (sceneStack.indexOf(scene) == sceneStack.size() - 1);
  }

  /**
   * Every scene is paused from the top down, and then only the top scene loses focus; resume()
   * mirrors this with focus.
   */
  public void pause()
  {
    for (int sceneIndex = sceneStack.size() - 1; sceneIndex >= 0; sceneIndex--)
    {
      final JScene sc = sceneStack.get(sceneIndex);
      sc.pause();
    }

    if (sceneStack.size() > 0)
    {
      JScene topScene = sceneStack.get(sceneStack.size() - 1);
      topScene.lostFocus();
    }
  }

  public void pushScene(JScene scene)
  {
    pushSceneWithDelay(scene, 0f);
  }

  /**
   * With a positive delay, the current scene keeps its input until the task runs; with zero or
   * less, input is removed as soon as the request is queued.
   */
  public void pushSceneWithDelay(JScene scene, float delayInSeconds)
  {
    scene.sceneManager = this;
    taskQueue.add(new PushSceneTask(scene, true, delayInSeconds));
  }

  /**
   * The camera reads its size from Gdx.graphics; width and height are passed only to the scenes.
   */
  public void resize(int width, int height)
  {
    updateCameraViewport();
    for (int sceneIndex = sceneStack.size() - 1; sceneIndex >= 0; sceneIndex--)
    {
      final JScene sc = sceneStack.get(sceneIndex);
      sc.resize(width, height);
    }
  }

  public void resume()
  {
    for (int sceneIndex = sceneStack.size() - 1; sceneIndex >= 0; sceneIndex--)
    {
      final JScene sc = sceneStack.get(sceneIndex);
      sc.resume();
    }

    if (sceneStack.size() > 0)
    {
      JScene topScene = sceneStack.get(sceneStack.size() - 1);
      topScene.focus();
    }
  }

  public void setAllowBack(boolean allowBack)
  {
    this.allowBack = allowBack;
  }

  public void setAllowGotoScene(boolean allowGotoScene)
  {
    this.allowGotoScene = allowGotoScene;
  }

  public void setCapturePushSceneBlurLevel(int capturePushSceneBlurLevel)
  {
    this.capturePushSceneBlurLevel = capturePushSceneBlurLevel;
  }

  public void setCapturePushSceneColor(Color capturePushSceneColor)
  {
    this.capturePushSceneColor.set(capturePushSceneColor);
  }

  public void setCapturePushSceneColor(float r, float g, float b, float a)
  {
    this.capturePushSceneColor.set(r, g, b, a);
  }

  public void setCapturePushSceneColor(float value)
  {
    this.capturePushSceneColor.set(value, value, value, 1);
  }

  public void setNormalPushSceneBackColor(Color normalPushSceneBackColor)
  {
    this.normalBackColor.set(normalPushSceneBackColor);
  }

  public void setNormalPushSceneBackColor(float r, float g, float b,
      float a)
  {
    this.normalBackColor.set(r, g, b, a);
  }

  /**
   * Turning capture mode off frees existing captures immediately.
   */
  public void setUseCapturePushScene(boolean useCapturePushScene)
  {
    this.useCapturePushScene = useCapturePushScene;
    if (!this.useCapturePushScene)
    {
      releaseCaptures();
    }
  }

  /**
   * Back is offered to scenes from the top down until one returns true, so a lower scene sees it
   * only if every scene above declines.
   */
  public void simulateBackPress()
  {
    if (allowBack)
    {
      for (int sceneIndex = sceneStack.size() - 1; sceneIndex >= 0; sceneIndex--)
      {
        final JScene sc = sceneStack.get(sceneIndex);
        if (sc.back())
        {
          break;
        }
      }
    }
  }

  /**
   * Queued like pushes, so the scene leaves during a later update().
   */
  void exitScene(JScene scene)
  {
    taskQueue.add(new ExitSceneTask(scene));
  }

  /**
   * Each frame runs in this order: clamp delta, advance queued tasks, update scenes, clear the
   * screen, render, then run the after-render callbacks.
   */
  public void update()
  {
    float delta = Gdx.graphics.getDeltaTime();
    if (delta > maxDeltaTime)
    {
      delta = maxDeltaTime;
    }
    taskQueue.update(delta);

    final int sceneCount = sceneStack.size();

    // the top-most scene is always updated, the others only if they update without focus
    for (int sceneIndex = 0; sceneIndex < sceneCount; sceneIndex++)
    {
      final JScene sc = sceneStack.get(sceneIndex);
      if ((sceneIndex == sceneStack.size() - 1)
          || ((sceneIndex < sceneStack.size() - 1) && sc
          .isUpdateWhenLostFocus()))
      {
        sc.update(delta);
      }
    }

    // Clears to opaque black every frame before any scene draws.
    Gdx.gl.glClearColor(0, 0, 0, 1);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

    // Capture mode draws only the latest screenshot and the top scene; lower scenes are updated
    // but not rendered.
    if (useCapturePushScene)
    {
      // Requires at least two scenes and one capture; the last region belongs to the most recent
      // push.
      if (sceneStack.size() > 1 && capturedRegions.size() > 0)
      {
        batch.setProjectionMatrix(camera.combined);
        batch.setColor(capturePushSceneColor);
        batch.begin();

        TextureRegion region = capturedRegions.get(capturedRegions.size() - 1);
        batch.draw(region, 0, 0, Gdx.graphics.getWidth(),
            Gdx.graphics.getHeight());
        // Level 1 adds two half-tinted copies offset by 2 pixels diagonally. The shared colour is
        // halved and then doubled back; for example, 1,1,1,1 becomes 0.5 each and then 1 again.
        // Levels 2 and above are already blurred when captured.
        if (capturePushSceneBlurLevel == 1)
        {
          capturePushSceneColor.mul(0.5f);
          batch.setColor(capturePushSceneColor);
          batch.setBlendFunction(GL20.GL_SRC_ALPHA,
              GL20.GL_ONE_MINUS_SRC_ALPHA);
          batch.draw(region, 2, 2);
          batch.draw(region, -2, -2);
          batch.setBlendFunction(GL20.GL_SRC_ALPHA,
              GL20.GL_ONE_MINUS_SRC_ALPHA);
          capturePushSceneColor.mul(2);
        }

        batch.end();
        // Resets the tint so later users of the shared batch draw untinted.
        batch.setColor(Color.WHITE);
      }

      if (sceneStack.size() > 0)
      {
        JScene topScene = sceneStack.get(sceneStack.size() - 1);
        topScene.render();
      }
    }
    else
    {
      // Normal mode renders every scene from the bottom up. The dim overlay goes only under the
      // top scene, only when there are at least two scenes and the top scene asks for it.
      final int renderCount = sceneStack.size();
      for (int sceneIndex = 0; sceneIndex < renderCount; sceneIndex++)
      {
        final JScene sc = sceneStack.get(sceneIndex);
        if (sceneIndex > 0 && sceneIndex == renderCount - 1 && sc.isNeedBlackBackground())
        {
          batch.setProjectionMatrix(camera.combined);
          batch.setColor(normalBackColor);
          batch.begin();
          batch.draw(blackTexture, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
          batch.end();
          batch.setColor(Color.WHITE);
        }
        sc.render();
      }
    }

    // Run after rendering so the framebuffer holds this frame's image when a capture reads it.
    if (runAfterRender.size() > 0)
    {
      int size = runAfterRender.size();
      for (int i = 0; i < size; i++)
      {
        runAfterRender.get(i).run();
      }
      runAfterRender.clear();
    }

  }

  /**
   * Appended last in push and exit chains, so back presses work again only once the whole
   * transition has finished.
   */
  private class AllowBackTask extends DelayedTask
  {
    @Override protected boolean run()
    {
      allowBack = true;
      return true;
    }
  }

  /**
   * keyUp on the platform back or escape keys, or on the codes from GameContext.runSpecific,
   * triggers simulateBackPress. Every method returns false, so events still reach the other
   * processors.
   */
  private class BackKeyListener implements InputProcessor
  {
    @Override public boolean keyDown(int keycode) {return false;}

    @Override public boolean keyTyped(char character) {return false;}

    @Override public boolean keyUp(int keycode)
    {
      if (keycode == Keys.BACK || keycode == Keys.ESCAPE
          || keycode == GameContext.runSpecific.KEYCODE_BACK()
          || keycode == GameContext.runSpecific.KEYCODE_ESCAPE())
      {
        simulateBackPress();
      }
      return false;
    }

    @Override public boolean mouseMoved(int screenX, int screenY)
    {
      return false;
    }

    @Override public boolean scrolled(float amountX, float amountY) {return false;}

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button)
    {
      return false;
    }

    @Override public boolean touchDragged(int screenX, int screenY, int pointer)
    {
      return false;
    }

    @Override public boolean touchUp(int screenX, int screenY, int pointer,
        int button)
    {
      return false;
    }
  }


  /**
   * The first run schedules the framebuffer read and returns false, keeping the chain on this
   * task. The second run finishes, after the frame has been rendered and read.
   */
  private class CaptureTask extends DelayedTask
  {

    private int frameCount = 0;

    @Override protected boolean run()
    {

      if (frameCount++ == 0)
      {
        // the frame buffer is read after the next render
        runAfterRender.add(new Runnable() {
          @Override public void run()
          {
            int screenWidth = Gdx.graphics.getWidth();
            int screenHeight = Gdx.graphics.getHeight();

            TextureRegion capture = null;
            // Levels 0 and 1 keep full resolution. The region uses y = screenHeight with a
            // negative height so the bottom-up framebuffer rows draw upright.
            if (capturePushSceneBlurLevel <= 1)
            {
              capturePixmap = PixmapUtils.getFrameBufferPixmap(capturePixmap,
                  0, 0, screenWidth, screenHeight);
              capture = new TextureRegion(new Texture(capturePixmap),
                  0,
                  screenHeight,
                  screenWidth,
                  -screenHeight);
            }
            else
            {
              // Higher levels blur a quarter-size copy; for example, 1280x720 is reduced to
              // 320x180 and blurred with radii 2 and 2, which makes the blur both cheaper and
              // wider once stretched to the screen.
              int miniWidth = screenWidth / 4;
              int miniHeight = screenHeight / 4;

              capturePixmap = PixmapUtils.getFrameBufferPixmap(capturePixmap,
                  0, 0, screenWidth, screenHeight);
              blurPixmap = blurCapture(blurPixmap, capturePixmap, 0, 0,
                  screenWidth, screenHeight, 0, 0, miniWidth, miniHeight, 2, 2,
                  false);

              capture = new TextureRegion(new Texture(blurPixmap), 0,
                  miniHeight, miniWidth,
                  -miniHeight);
            }

            capturedRegions.add(capture);
          }
        });
        return false;
      }
      return true;
    }

    /**
     * Copies the source rectangle of capture, scaled into a destWidth x destHeight RGBA8888 pixmap
     * unless capture already has that exact shape and format. It then blurs the pixels and writes
     * them into result when result matches the size and format, or into a new pixmap, disposing
     * the old result. The caller keeps the returned pixmap for reuse.
     */
    private Pixmap blurCapture(Pixmap result, final Pixmap capture,
        int srcX, int srcY, int srcWidth, int srcHeight, int destX,
        int destY, int destWidth, int destHeight, int blurX, int blurY,
        boolean disposeCapture)
    {


      boolean isDisposeSrc = true;
      // True when the source rectangle is not the whole capture, so a copy is needed.
      final boolean checkSrcRegions = !(srcX == 0 && srcY == 0 && srcWidth == capture
          .getWidth() &&
          srcHeight == capture.getHeight());
      final boolean checkDestRegions = !(destX == 0
          && destY == 0
          && destWidth == capture.getWidth()
          && destHeight == capture.getHeight());

      Pixmap src;
      // capture is used directly only when it is already RGBA8888 and both rectangles cover all of
      // it; whether it is then disposed follows disposeCapture.
      if (capture.getFormat() == Format.RGBA8888 && !checkSrcRegions
          && !checkDestRegions)
      {
        src = capture;
        isDisposeSrc = disposeCapture;
      }
      else
      {
        src = new Pixmap(destWidth, destHeight, Format.RGBA8888);
        src.drawPixmap(capture, srcX, srcY, srcWidth, srcHeight, destX, destY,
            destWidth, destHeight);
        if (disposeCapture)
        {
          capture.dispose();
        }
      }

      ByteBuffer temp = BlurUtil.blur(src.getPixels(), destWidth, destHeight,
          blurX, blurY);

      boolean flag = false;
      Pixmap mini = null;
      if (result != null && result.getFormat() == Format.RGBA8888)
      {
        if ((result.getWidth() == destWidth)
            && (result.getHeight() == destHeight))
        {
          mini = result;
          flag = true;
        }
      }

      if (!flag)
      {
        if (result != null)
        {
          result.dispose();
        }
        mini = new Pixmap(destWidth, destHeight, Format.RGBA8888);
      }

      ByteBuffer miniBuffer = mini.getPixels();

      ((Buffer) miniBuffer).clear();
      miniBuffer.put(temp);
      ((Buffer) miniBuffer).flip();

      // src is freed when it was a temporary copy, or when it is the capture and disposeCapture
      // was true.
      if (isDisposeSrc)
      {
        src.dispose();
      }

      return mini;
    }
  }

  /**
   * Used by goto chains to drop every screenshot before the stack is reduced to the new scene.
   */
  private class ClearCaptureTask extends DelayedTask
  {
    @Override protected boolean run()
    {
      releaseCaptures();
      return true;
    }
  }

  /**
   * Appends this chain: transition out, lose focus and preDispose, pop and dispose (which delivers
   * any result), remove the matching capture, refocus the new top and give it input if needed, and
   * allow back again.
   */
  private class ExitSceneTask extends DelayedTask
  {
    private final JScene scene;

    private ExitSceneTask(JScene sc)
    {
      this.scene = sc;
    }

    @Override protected boolean run()
    {
      allowBack = false;

      // Input is detached only if the exiting scene is the one currently receiving it.
      if (currentInputProcessor == this.scene.inputProcessors)
      {
        removeCurrentInputProcessor();
      }

      addChain(new TransitionOutTask(this.scene));
      addChain(new LostFocusTask().forScene(this.scene));
      addChain(new PopSceneTask().forDispose(this.scene));
      // Captures pair with scenes counted from the top, so index = captures - (size - sceneIndex).
      // For 3 scenes and 2 captures, exiting index 2 gives 2 - 1 = 1, the last capture, and index
      // 1 gives 0. The value is taken before the pop runs.
      int sceneStackIndex = sceneStack.indexOf(scene);
      if (sceneStackIndex != -1)
      {
        if (capturedRegions.size() > 0)
        {

          addChain(new RemoveCaptureTask(capturedRegions.size()
              - (sceneStack.size() - sceneStackIndex)));
        }
      }
      // Checked before the pop, so refocusing happens only when the exiting scene was on top.
      if (isSceneTopMost(this.scene))
      {
        addChain(new DelayedTask() {
          @Override protected boolean run()
          {
            if (sceneStack.size() > 0)
            {
              JScene topScene = sceneStack.get(sceneStack.size() - 1);
              topScene.focus();
              inputStack.addFirst(topScene.inputProcessors);
              currentInputProcessor = topScene.inputProcessors;
            }
            return true;
          }
        });
      }

      addChain(new AllowBackTask());

      return true;
    }
  }

  /**
   * With allScenes set, every stacked scene gets preDispose then lostFocus. With a single scene
   * the order is lostFocus then preDispose. With neither, nothing happens.
   */
  private class LostFocusTask extends DelayedTask
  {
    private JScene scene;
    private boolean allScenes;

    private LostFocusTask()
    {
      this.scene = null;
      this.allScenes = false;
    }

    @Override protected boolean run()
    {
      if (allScenes)
      {
        for (int sceneIndex = sceneStack.size() - 1; sceneIndex >= 0; sceneIndex--)
        {

          final JScene sc = sceneStack.get(sceneIndex);
          sc.preDispose();
          sc.lostFocus();
        }
      }
      else if (scene != null)
      {
        scene.lostFocus();
        scene.preDispose();
      }

      return true;
    }

    private LostFocusTask forAllScenes()
    {
      this.scene = null;
      this.allScenes = true;
      return this;
    }

    private LostFocusTask forScene(JScene scene)
    {
      this.scene = scene;
      return this;
    }
  }

  /**
   * Three modes: keep only the given scene, dispose the given scene, or dispose every scene when
   * scene is null.
   */
  private class PopSceneTask extends DelayedTask
  {
    private JScene scene;
    private boolean keepScene = false;

    @Override protected boolean run()
    {

      if (keepScene && scene != null)
      {
        keepOnlyScene(scene, false);
        return true;
      }

      if (scene != null)
      {
        // Setting resultReady here is what makes disposeScene call the result handler.
        if (scene instanceof JResultScene)
        {
          JResultScene<?> resultScene = (JResultScene<?>) scene;
          resultScene.resultReady = true;
        }
        disposeScene(scene, true, false);
      }
      else
      {
        disposeAllScenes(false);
      }

      return true;
    }

    private PopSceneTask forDispose(JScene scene)
    {
      this.scene = scene;
      this.keepScene = false;
      return this;
    }

    private PopSceneTask forKeepOnly(JScene scene)
    {
      this.scene = scene;
      this.keepScene = true;
      return this;
    }
  }

  /**
   * Pushing keeps earlier scenes below the new one; goto (pushing = false) transitions the current
   * top out and ends with the new scene alone on the stack.
   */
  private class PushSceneTask extends DelayedTask
  {
    private final boolean pushing;
    private final JScene scene;

    private PushSceneTask(JScene nextScene, boolean pushing, float delay)
    {
      super(delay);
      this.scene = nextScene;
      this.pushing = pushing;

      if (delay <= 0)
      {
        removeCurrentInputProcessor();
      }
    }

    @Override protected boolean run()
    {
      allowBack = false;
      scene.batch = batch;

      // If the bag is not fully loaded (for example, a load ratio of 0.4) or requireAdditional
      // reports less than 1, the scene may supply a loading scene; a null return means waiting
      // happens without one.
      scene.bag = scene.requireResources();
      float loadProgress = scene.requireAdditional(true);
      LoadingScene loadingScene = null;

      if ((scene.bag != null && scene.bag.getLoadRatio() < 1)
          || loadProgress < 1)
      {
        loadingScene = scene.requireLoadingScene();
      }

      if (loadingScene != null)
      {
        loadingScene.batch = batch;
        loadingScene.sceneToLoad = scene;
        loadingScene.bag = loadingScene.requireResources();
      }

      removeCurrentInputProcessor();

      // A push only removes focus from the previous top; a goto plays its outgoing transition
      // first.
      if (pushing)
      {
        if (sceneStack.size() > 0)
        {
          JScene prevScene = sceneStack.get(sceneStack.size() - 1);
          prevScene.lostFocus();
        }
      }
      else
      {
        if (sceneStack.size() > 0)
        {
          JScene prevScene = sceneStack.get(sceneStack.size() - 1);
          addChain(new TransitionOutTask(prevScene));
        }
      }

      // A capture is taken for a push, or for a goto that shows a loading scene, so the next scene
      // is drawn over the frozen frame.
      if (useCapturePushScene && (pushing || (loadingScene != null)))
      {
        addChain(new CaptureTask());
      }

      // The chain continues in this order: load and show the loading scene, load the scene's bag,
      // wait for additional resources, wait for the loading scene to release, and transition it
      // out.
      if (loadingScene != null)
      {
        if (loadingScene.bag != null)
        {
          addChain(new UpdateResourcesTask(loadingScene.bag));
        }
        addChain(new ShowSceneTask(loadingScene));
      }

      if (scene.bag != null)
      {
        addChain(new UpdateResourcesTask(scene.bag));
      }

      addChain(new WaitSceneResourcesTask(scene));

      if (loadingScene != null)
      {
        addChain(new WaitLoadingSceneTask(loadingScene));
        addChain(new TransitionOutTask(loadingScene));
      }

      if (!pushing)
      {
        // On goto, every old scene and any loading scene gets preDispose and lostFocus before the
        // new scene is added by ShowSceneTask.
        addChain(new LostFocusTask().forAllScenes());
      }
      else
      {
        if (loadingScene != null)
        {
          addChain(new LostFocusTask().forScene(loadingScene));
        }
      }

      addChain(new ShowSceneTask(scene));

      if (!pushing)
      {
        addChain(new ClearCaptureTask());
        // Captures are cleared first, then every other scene, the loading scene included, is
        // disposed.
        addChain(new PopSceneTask().forKeepOnly(this.scene));
      }
      else
      {
        if (loadingScene != null)
        {
          addChain(new PopSceneTask().forDispose(loadingScene));
        }
      }


      addChain(new AllowBackTask());

      return true;
    }
  }

  /**
   * An index of -1 or an empty list leaves the captures untouched; a removed region's texture is
   * disposed.
   */
  private class RemoveCaptureTask extends DelayedTask
  {
    private final int captureIndex;

    public RemoveCaptureTask(int index)
    {
      this.captureIndex = index;
    }

    @Override protected boolean run()
    {
      if (capturedRegions.size() > 0)
      {
        if (captureIndex != -1)
        {
          TextureRegion removed = capturedRegions.remove(captureIndex);
          removed.getTexture().dispose();
        }

      }
      return true;
    }
  }

  /**
   * The first pass creates the scene, pushes it, focuses it and starts transitionIn, returning
   * false while the transition delay is positive. The final pass gives the scene input.
   */
  private class ShowSceneTask extends DelayedTask
  {
    private final JScene scene;
    private boolean started;

    private ShowSceneTask(JScene scene)
    {
      this.scene = scene;
      this.started = false;
    }

    @Override protected boolean run()
    {
      if (!started)
      {
        scene.create();
        sceneStack.add(scene);
        scene.focus();
        delay = scene.transitionIn();
        started = true;
        if (delay > 0)
        {
          return false;
        }
      }

      if (inputStack.size() > 1)
      {
        throw new RuntimeException(
            "Wrong amount of input processors in scene manager");
      }
      inputStack.addFirst(scene.inputProcessors);
      currentInputProcessor = scene.inputProcessors;
      return true;
    }
  }

  /**
   * The first pass starts the outgoing transition and returns false while its delay is positive.
   */
  private class TransitionOutTask extends DelayedTask
  {
    private final JScene scene;
    private boolean started;

    private TransitionOutTask(JScene scene)
    {
      this.scene = scene;
      this.started = false;
    }

    @Override protected boolean run()
    {
      if (!started)
      {
        delay = scene.transitionOut();
        started = true;
        if (delay > 0)
        {
          return false;
        }
      }
      return true;
    }
  }

  /**
   * Repeats each update until the bag's update() returns true.
   */
  private class UpdateResourcesTask extends DelayedTask
  {
    private final ResourceBag resources;

    private UpdateResourcesTask(ResourceBag resources)
    {
      this.resources = resources;
    }

    @Override protected boolean run()
    {
      return resources.update();
    }
  }

  /**
   * Input is detached once the loading scene allows the main scene, so it receives nothing during
   * its outgoing transition.
   */
  private class WaitLoadingSceneTask extends DelayedTask
  {
    private final LoadingScene loadingScene;

    @Override protected boolean run()
    {
      boolean allowsToShowMainScene =
          loadingScene.isAllowedToShowMainScene();

      if (allowsToShowMainScene)
      {
        removeCurrentInputProcessor();
      }
      return allowsToShowMainScene;
    }

    private WaitLoadingSceneTask(LoadingScene loadingScene)
    {
      this.loadingScene = loadingScene;
    }
  }

  /**
   * Repeats until requireAdditional(false) reports progress of 1 or more.
   */
  private class WaitSceneResourcesTask extends DelayedTask
  {
    private final JScene scene;

    private WaitSceneResourcesTask(JScene scene)
    {
      this.scene = scene;
    }

    @Override protected boolean run()
    {
      return scene.requireAdditional(false) >= 1;
    }
  }
}
