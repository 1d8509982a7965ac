/*
 * Test scene that draws a fixed four-corner coloured quad with a custom shader and, on top of it,
 * a trail mesh built from the current swipe path. create must run first: it builds the camera,
 * compiles the shader, fills the quad mesh and puts the swipe input ahead of other input
 * processors. Each render clears the screen, draws the quad, then rebuilds and draws the trail
 * from the swipe input's path.
 */
package com.talvovex.slark.test_trails;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.talvovex.jarvis.resources.ResourceBag;
import com.talvovex.slark.scenes.basic.StageScene;
import com.talvovex.slark.test_trails.swipe.mesh.TrailMesh;

import com.talvovex.slark.test_trails.swipe.SwipeInput;

public class TrailTestScene extends StageScene {

    private ShaderProgram shader;
    private Mesh mesh;
    private SwipeInput swipeInput;
    private TrailMesh swipeMeshRenderer;

    private OrthographicCamera camera;

    Array<Float> trailPoints;
    Matrix4 transform = new Matrix4();

    @Override
    public ResourceBag requireResources() {
        return null;
    }

    @Override
    public void create() {
        super.create();

        swipeMeshRenderer = new TrailMesh();

        swipeInput = new SwipeInput(10);
        swipeInput.minDistance = 30;
        swipeInput.initialDistance = 30;

        float width = Gdx.graphics.getWidth();
        float height = Gdx.graphics.getHeight();

        // setup camera
        camera = new OrthographicCamera();
        camera.setToOrtho(false, width, height);
        camera.position.set(new Vector3(0, 0, 10));
        camera.lookAt(new Vector3(0, 0, 0));

        // setup shader
        shader = new ShaderProgram(
                Gdx.files.internal("shader/meshShader/vertex.shader"),
                Gdx.files.internal("shader/meshShader/fragment.shader"));
        // Failing fast here stops render from using a shader that never compiled.
        if (!shader.isCompiled()) {
            throw new IllegalStateException("Shader compilation failed:\n" + shader.getLog());
        }

        // setup mesh
        mesh = new Mesh(true, 4, 0, new VertexAttribute(Usage.Position, 2, "v"), new VertexAttribute(Usage.ColorUnpacked, 4, "a_color"));

        addInputProcessorFirst(swipeInput);

        // x, y, r, g, b, a per vertex
        mesh.setVertices(new float[] {
                0, 0, 0, 0, 1, 1,
                100, 0, 1, 0, 0, 1,
                0, 100, 0, 1, 0, 1,
                100, 100, 1, 1, 0, 1
            });
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        shader.begin();
        // The shader receives the camera's combined matrix through the uniform named "o".
        shader.setUniformMatrix(shader.getUniformLocation("o"), camera.combined);
        mesh.render(shader, GL20.GL_TRIANGLE_STRIP);
        shader.end();

        // The trail is rebuilt from the swipe path every frame before it is drawn with the same
        // camera matrix.
        swipeMeshRenderer.update(swipeInput.path());
        swipeMeshRenderer.draw(camera.combined);
    }

    @Override
    public void update(float dt) {
        super.update(dt);
    }
}
