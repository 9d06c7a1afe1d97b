package app.shader;

import d.c.a.n.g.e_2;
import d.c.a.n.g.n;
import d.c.a.r.q.q;

/**
 * Loads {@link q} instances. The vertex and fragment shaders are read from the files resolved from the asset name
 * with the postfixes ".vsh" and ".fsh" respectively.
 */
public class ShaderProgramLoader extends n<q, d.c.a.n.c_2<q>> {

    public ShaderProgramLoader(e_2 resolver) {
        super(resolver);
    }

    @Override
    public d.c.a.w.a_2<d.c.a.n.a_2> a(String fileName, d.c.a.q.a_2 file, d.c.a.n.c_2<q> parameter) {
        return null;
    }

    /**
     * fileName is a base name without an extension: "shaders/blur" gives "shaders/blur.vsh" and
     * "shaders/blur.fsh". The file argument is not used.
     */
    @Override
    public q a(d.c.a.n.e_2 manager, String fileName, d.c.a.q.a_2 file, d.c.a.n.c_2<q> parameter) {
        String vertName = fileName + ".vsh";
        String fragName = fileName + ".fsh";
        q shaderProgram = new q(a(vertName), a(fragName));
        // A false y() result throws IllegalStateException carrying x()'s text.
        if (!shaderProgram.y()) {
            throw new IllegalStateException(shaderProgram.x());
        }
        return shaderProgram;
    }
}
