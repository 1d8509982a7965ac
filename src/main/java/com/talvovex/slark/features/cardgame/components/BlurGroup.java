/*
 * Draws the group's children through a two-pass separable blur using two off-screen frame buffers
 * and a blur shader. In draw, the children are rendered into the horizontal buffer with the shader
 * set to a horizontal direction. That buffer is then drawn into the vertical buffer with a
 * vertical direction, and the vertical result is drawn to the stage. Finally the children are
 * drawn again on top with the default shader. Buffers are created on first draw, and they and the
 * shader are disposed when the group leaves its stage; the shader is rebuilt when it is added
 * back.
 */
package com.talvovex.slark.features.cardgame.components;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.talvovex.jarvis.log.Log2;
import com.talvovex.slark.common.GameContext;
import com.talvovex.slark.features.cardgame.utils.BitUtils;

public class BlurGroup extends Group {

    private FrameBuffer horizontalBuffer;
    private FrameBuffer verticalBuffer;
    private TextureRegion horizontalTexture;
    private TextureRegion verticalTexture;
    private ShaderProgram blurShader;

    public BlurGroup() {
        blurShader = new ShaderProgram(GameContext.dynamicIndex.cardGame.blurVert, GameContext.dynamicIndex.cardGame.blurFrag);
        ShaderProgram.pedantic = false;
        // A failed compile logs the shader's log and then terminates the whole process with
        // System.exit.
        if (!blurShader.isCompiled()) {
            Log2.error("Shader error", blurShader.getLog());
            System.exit(0);
        }
    }

    // Releases the GPU resources when leaving the stage; they are recreated when added again
    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        // A null stage means the group was removed, so the GPU objects are released and nulled so
        // the next draw or setStage rebuilds them.
        if (stage == null) {
            if (horizontalBuffer != null) {
                horizontalBuffer.dispose();
                horizontalBuffer = null;
            }
            if (verticalBuffer != null) {
                verticalBuffer.dispose();
                verticalBuffer = null;
            }
            if (blurShader != null) {
                blurShader.dispose();
                blurShader = null;
            }
        } else if (blurShader == null) {
            blurShader = new ShaderProgram(GameContext.dynamicIndex.cardGame.blurVert, GameContext.dynamicIndex.cardGame.blurFrag);
        }
    }

    // Lazily creates two square power-of-two buffers large enough for the stage
    private void ensureBuffers() {
        if (horizontalBuffer == null || verticalBuffer == null) {
            int width = (int)getStage().getWidth();
            int height = (int)getStage().getHeight();
            // Both buffers use the larger of the two converted dimensions, so they are square and
            // share one size.
            int power = Math.max(BitUtils.toPowerOfTwo(width), BitUtils.toPowerOfTwo(height));

            if (horizontalBuffer == null) {
                horizontalBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, power, power, false);
                horizontalTexture = new TextureRegion(horizontalBuffer.getColorBufferTexture());
                // OpenGL frame buffer textures are stored bottom-up, so the region is flipped
                // vertically to draw upright through the batch.
                horizontalTexture.flip(false, true);
            }
            if (verticalBuffer == null) {
                verticalBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, power, power, false);
                verticalTexture = new TextureRegion(verticalBuffer.getColorBufferTexture());
                verticalTexture.flip(false, true);
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The caller's batch is ended and flushed before binding the buffer so sprites already
        // queued go to the screen, not into the blur buffer.
        batch.end();
        batch.flush();
        ensureBuffers();
        horizontalBuffer.begin();
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Colour uses normal alpha blending, while the alpha channel is summed (ONE, ONE) so
        // translucent children don't lower the buffer's coverage twice.
        Gdx.gl.glBlendFuncSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE, GL20.GL_ONE);
        batch.begin();
        batch.setShader(blurShader);

        // Horizontal pass: direction (1,0), a fixed resolution of 2048 regardless of buffer size,
        // radius 5.
        blurShader.setUniformf("dir", 1f, 0f);
        blurShader.setUniformf("resolution", 2048f);
        blurShader.setUniformf("radius", 5f);

        super.draw(batch, parentAlpha);

        // Ending and flushing before unbinding makes sure every child sprite lands in the
        // horizontal buffer.
        batch.end();
        batch.flush();
        horizontalBuffer.end();

        verticalBuffer.begin();
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Gdx.gl.glBlendFuncSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE, GL20.GL_ONE);
        batch.begin();

        // Vertical pass uses the same shader with direction (0,1) and a larger radius of 10.
        blurShader.setUniformf("dir", 0f, 1f);
        blurShader.setUniformf("resolution", 2048f);
        blurShader.setUniformf("radius", 10f);

        // The horizontally blurred buffer is stretched over the stage size into the vertical
        // buffer.
        batch.draw(horizontalTexture, 0, 0, getStage().getWidth(), getStage().getHeight());

        batch.end();
        batch.flush();
        verticalBuffer.end();

        // Standard blending is restored before drawing onto the screen.
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        batch.begin();
        batch.draw(verticalTexture, 0, 0, getStage().getWidth(), getStage().getHeight());
        // The default shader is restored before the children are drawn a second time.
        batch.setShader(null);

        // Children are drawn sharp over their blurred copy; the batch is left begun, as the caller
        // expects after draw returns.
        super.draw(batch, parentAlpha);
    }

}
