/*
 * Turns a polyline into a tapered ribbon drawn as two triangle strips textured with a gradient.
 * update() refills the shared points and uvs lists by calling buildTrail once per side, and keeps
 * the first side's vertex count in splitIndex. draw() packs each vertex, uploads the first
 * splitIndex vertices to mesh1 and the rest to mesh2, then renders both. With fewer than two input
 * points the lists stay empty, so draw renders nothing.
 */
package com.talvovex.slark.test_trails.swipe.mesh;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;

public class TrailMesh {
	Array<Vector2> uvs = new Array<Vector2>();
	Array<Vector2> points = new Array<Vector2>();
	/**
	 * Number of vertices in the first side; draw starts filling mesh2 at this index.
	 */
	int splitIndex;

	FloatArray vertices = new FloatArray();
	Vector2 tmpNormal = new Vector2();
	public float thickness = 30;
	public float endcap = 10;
	public Color color = new Color(Color.RED);

	String vertexShaderSource = "attribute vec4 a_position;\n"
			+ "attribute vec4 a_color;\n" + "attribute vec2 a_texCoord0;\n"
			+ "uniform mat4 u_projTrans;\n" + "varying vec4 v_color;\n"
			+ "varying vec2 v_texCoords;\n" + "void main() {\n"
			+ "v_color = a_color;\n" + "v_texCoords = a_texCoord0;\n"
			+ "gl_Position =  u_projTrans * a_position;\n" + "}";
	String fragmentShaderSource = "#ifdef GL_ES\n"
			+ "precision mediump float;\n" + "#endif\n"
			+ "varying vec4 v_color;\n" + "varying vec2 v_texCoords;\n"
			+ "uniform sampler2D u_texture;\n" + "void main() {\n"
			+ "gl_FragColor = v_color * texture2D(u_texture, v_texCoords);\n"
			+ "}";

	private Texture gradientTexture = new Texture(Gdx.files
			.internal("shader/meshShader/gradient.png"));
	private ShaderProgram shader;
	private Mesh mesh1;
	private Mesh mesh2;

	public TrailMesh() {
		gradientTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		shader = new ShaderProgram(vertexShaderSource, fragmentShaderSource);
		if (!shader.isCompiled()) {
			throw new IllegalStateException("Shader compilation failed:\n"
					+ shader.getLog());
		}
		// Both meshes use the layout x, y, u, v, packed color, which matches the five floats draw
		// adds per vertex.
		mesh1 = new Mesh(true, 512, 0, // static mesh with 512 vertices and 0
										// indices
				new VertexAttribute(Usage.Position, 2, "a_position"),
				new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoord0"),
				new VertexAttribute(Usage.ColorPacked, 4, "a_color"));
		mesh2 = new Mesh(true, 512, 0, // static mesh with 512 vertices and 0
										// indices
				new VertexAttribute(Usage.Position, 2, "a_position"),
				new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoord0"),
				new VertexAttribute(Usage.ColorPacked, 4, "a_color"));
	}

	/**
	 * Appends one side to points and uvs, one uv per point, and returns how many points it added:
	 * 2n-2 for n input points, so 4 points give 6. Needs at least two points.
	 */
	private int buildTrail(Array<Vector2> vs, int direction) {
		Array<Vector2> array = points;
		int startSize = array.size;
		if (endcap <= 0) {
			array.add(vs.get(0));
		} else {
			Vector2 p1 = vs.get(0);
			Vector2 p2 = vs.get(1);
			// The cap extends backward along p1-p2 without normalizing, so its length is endcap
			// times the first segment: p1=(0,0), p2=(2,0) and endcap 10 give (-20,0).
			tmpNormal.set(p1).sub(p2).scl(endcap);
			array.add(new Vector2(p1.x + tmpNormal.x, p1.y + tmpNormal.y));

		}
		uvs.add(new Vector2(0, 0));

		for (int i = 1; i < vs.size - 1; i++) {
			Vector2 p1 = vs.get(i);
			Vector2 p2 = vs.get(i + 1);
			tmpNormal.set(p1).sub(p2);
			tmpNormal.nor();
			// Rotating the unit direction by 90 degrees gives the side normal, and direction then
			// picks which side it points to.
			tmpNormal.set(-tmpNormal.y, tmpNormal.x);

			// Width tapers linearly along the line: with thickness 30, 4 points and i=1, v=0.25,
			// width 22.5 and offset 11.25.
			float v = (float) (i) / (vs.size);
			float width = thickness * (1.0f - v);
			tmpNormal.scl(width / 2);
			tmpNormal.scl(direction);
			// The edge vertex gets u=0 and the centre vertex u=1, so the strip zigzags between
			// them and the gradient runs across the ribbon.
			array.add(new Vector2(p1.x + tmpNormal.x, p1.y + tmpNormal.y));
			uvs.add(new Vector2(0, 0));

			array.add(new Vector2(p1.x, p1.y));
			uvs.add(new Vector2(1, 0));
		}
		if (endcap <= 0) {
			array.add(vs.get(vs.size - 1));
		} else {
			Vector2 p1 = vs.get(vs.size - 2);
			Vector2 p2 = vs.get(vs.size - 1);
			tmpNormal.set(p2).sub(p1).scl(endcap);
			array.add(new Vector2(p2.x + tmpNormal.x, p2.y + tmpNormal.y));
		}
		uvs.add(new Vector2(0, 0));

		return array.size - startSize;
	}

	public void draw(Matrix4 viewMatrix) {
		vertices.clear();
		if (points.size <= 0) {
			return;
		}

		color.set(Color.WHITE);
		for (int i = 0; i < points.size; i++) {
			// Uploading at the split keeps the two sides as separate strips, so no triangle
			// bridges them.
			if (i == splitIndex) {
				mesh1.setVertices(vertices.toArray());
				vertices.clear();
			}
			Vector2 pt = points.get(i);
			Vector2 uv = uvs.get(i);
			vertices.add(pt.x);
			vertices.add(pt.y);
			vertices.add(uv.x);
			vertices.add(uv.y);

			vertices.add(color.toFloatBits());
		}

		mesh2.setVertices(vertices.toArray());
		gradientTexture.bind();
		shader.begin();
		shader.setUniformMatrix(shader.getUniformLocation("u_projTrans"),
				viewMatrix);
		mesh1.render(shader, GL20.GL_TRIANGLE_STRIP);
		mesh2.render(shader, GL20.GL_TRIANGLE_STRIP);

		shader.end();
	}

	public void update(Array<Vector2> input) {
		points.clear();
		uvs.clear();

		if (input.size < 2) {
			return;
		}
		splitIndex = buildTrail(input, 1);
		buildTrail(input, -1);
	}
}
