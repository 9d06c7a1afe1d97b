package com.lorriro.scribbleracer2.utils;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * Creates the {@link ShaderProgram} programs used to draw colored vertices. A program that fails to compile is reported by an
 * {@link IllegalArgumentException}.
 */
public class CustomShader {

    /**
     * Creates a {@link ShaderProgram} whose vertex shader scales the vertex alpha by 255/254.
     *
     * @return a plain shader program that scales the alpha at shader level (instead of copying alpha from the vertex value).
     */
    public static ShaderProgram createScaledAlphaShader() {
        // Dividing by 254 maps an alpha byte of 254 to exactly 1.0 (254/255 * 255/254), while 255
        // gives about 1.004. The attribute and uniform names are bound by name, so renaming one
        // here means renaming it wherever this program is fed. The precision line sits under GL_ES
        // because ES fragment shaders have no default float precision.
        ShaderProgram shader = new ShaderProgram(
                "attribute vec4 a_position;\n" +
                        "attribute vec4 a_color;\n" +
                        "uniform mat4 u_projModelView;\n" +
                        "varying vec4 v_col;\n" +
                        "void main() {\n" +
                        "   gl_Position = u_projModelView * a_position;\n" +
                        "   v_col = a_color;\n" +
                        "   v_col.a = v_col.a * (255.0/254.0);\n" +
                        "   gl_PointSize = 1.0;\n" +
                        "}\n",
                "#ifdef GL_ES\n" +
                        "precision mediump float;\n" +
                        "#endif\n" +
                        "varying vec4 v_col;\n" +
                        "void main() {\n" +
                        "   gl_FragColor = v_col;\n" +
                        "}");

        // A failed isCompiled() check throws before the program is returned, with getLog()'s text
        // in the message.
        if (!shader.isCompiled())
            throw new IllegalArgumentException("Error compiling shader: " + shader.getLog());
        return shader;
    }

    /**
     * Creates a shader that sets fully transparent if alpha &lt; 0.5 and full opaque if alpha (&gt;= 0.5)
     *
     * @return a plain shader program that sets alpha value as {@code step(0.5, value)}
     */
    public static ShaderProgram createOpaqueShapeRendererShader() {
        // step(0.5, a) yields 0 below 0.5 and 1 otherwise. An alpha byte of 127 (0.498) becomes
        // fully transparent and 128 (0.502) fully opaque. gl_PointSize of 1.0 draws points one
        // pixel wide.
        ShaderProgram shader = new ShaderProgram(
                "attribute vec4 a_position;\n" +
                        "attribute vec4 a_color;\n" +
                        "uniform mat4 u_projModelView;\n" +
                        "varying vec4 v_col;\n" +
                        "void main() {\n" +
                        "   gl_Position = u_projModelView * a_position;\n" +
                        "   v_col = a_color;\n" +
                        "   v_col.a = step(0.5, v_col.a);\n" +
                        "   gl_PointSize = 1.0;\n" +
                        "}\n",
                "#ifdef GL_ES\n" +
                        "precision mediump float;\n" +
                        "#endif\n" +
                        "varying vec4 v_col;\n" +
                        "void main() {\n" +
                        "   gl_FragColor = v_col;\n" +
                        "}");

        // The same compile check as above applies, so a program that failed to compile never
        // reaches the caller.
        if (!shader.isCompiled())
            throw new IllegalArgumentException("Error compiling shader: " + shader.getLog());
        return shader;
    }

}
