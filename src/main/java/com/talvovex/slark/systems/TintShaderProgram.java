/*
 * Draws textured sprites tinted by one extra color: the vertex stage projects positions and passes
 * color and texture coordinates through, and the fragment stage multiplies the u_myColor uniform
 * that setColor writes, the vertex color and the texture sample.
 */
package com.talvovex.slark.systems;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.talvovex.jarvis.log.Log2;

public class TintShaderProgram extends ShaderProgram {
    /**
     * The one name that both the fragment source and setColor use, so changing it here keeps them
     * in step.
     */
    private static final String MY_COLOR_UNIFORM = "u_myColor";

    private static final String VERTEX_SOURCE = "" + //
            "attribute vec4 a_position;\n" //
            + "attribute vec4 a_color;\n" //
            + "attribute vec2 a_texCoord0;\n" //
            + "uniform mat4 u_projTrans;\n" //
            + "varying vec4 v_color;\n" //
            + "varying vec2 v_texCoords;\n" //
            + "\n" //
            + "void main()\n" //
            + "{\n" //
            + "   v_color = a_color;\n" //
            + "   v_texCoords = a_texCoord0;\n" //
            + "   gl_Position =  u_projTrans * a_position;\n" //
            + "}\n";

    /**
     * GL starts uniforms at zero, so every fragment comes out fully transparent black until
     * setColor has been called.
     */
    private static final String FRAGMENT_SOURCE = "" + //
            "#ifdef GL_ES\n" //
            + "#define LOWP lowp\n" //
            + "precision mediump float;\n" //
            + "#else\n" //
            + "#define LOWP \n" //
            + "#endif\n" + //
            "varying LOWP vec4 v_color;\n" //
            + "varying vec2 v_texCoords;\n" //
            + "uniform sampler2D u_texture;\n" //
            + "uniform vec4 " + MY_COLOR_UNIFORM + ";\n" //
            + "void main()\n" //
            + "{\n" //
            + "  gl_FragColor = " + MY_COLOR_UNIFORM
            + " * v_color * texture2D(u_texture, v_texCoords);\n" //
            + "}";

    public TintShaderProgram() {
        super(VERTEX_SOURCE, FRAGMENT_SOURCE);
        // A non-empty log can hold warnings as well as errors; it is only logged here, never
        // thrown.
        if (getLog().length() > 0) {
            Log2.warning("Tint shader compile log:\n", getLog());
        }
    }

    /**
     * Writes the uniform of the bound program, so call it while this shader is in use.
     */
    public void setColor(Color color) {
        setUniformf(MY_COLOR_UNIFORM, color);
    }
}
