/*
 * Hands a copy of a Pixmap and a target file to a background thread that calls PixmapIO.a on it,
 * optionally blocking the caller until that thread ends. A shared volatile flag reports completion
 * to isFinished and to the waiting loop.
 */
package app;

import com.badlogic.gdx.graphics.Pixmap;

import d.c.a.Gdx;
import d.c.a.q.FileHandle;
import d.c.a.r.PixmapIO;

public class ScreenshotWriter {


    /**
     * One flag shared by all calls. savePng sets it false, and each of its paths sets it true
     * again: the worker's success, the worker's error, and a failure before the thread starts.
     * Being volatile, it lets the waiting loop see the worker's write.
     */
    public volatile boolean finished = true;

    public void savePng(final Pixmap pixmap, final String saveTo, boolean external, boolean wait) {

        finished = false;
        // The worker only uses copy, never pixmap, and calls copy.a() on both its paths.
        final Pixmap copy = new Pixmap(pixmap.A(),pixmap.y(),pixmap.u());
        copy.a(pixmap,0,0);

        try {
            final FileHandle file;
            if (external) {
                file = Gdx.e.d(saveTo);
            } else {
                String locRoot = Gdx.e.a();
                Gdx.a.b("Debug", "locRoot = " + locRoot);
                file = Gdx.e.c(saveTo);
            }


            Thread pngwriter = new Thread() {

                @Override

                public void run() {

                    super.run();

                    try {

                        PixmapIO.a(file, copy);
                        copy.a();
                        finished = true;
                        Gdx.a.b("Debug", "pngwritter ready");

                    } catch (Exception e) {
                        Gdx.a.b("Debug", "pngwritter error: "+e.getMessage());
                        copy.a();
                        finished = true;
                    }

                }


            };

            pngwriter.start();

        } catch (Exception e){
            Gdx.a.b("Debug", "pngwritter error: "+e.getMessage());
            copy.a();
            finished = true;
        }

        // With wait true, the caller polls every 100 ms until the flag is set; an interrupt is
        // printed and polling continues.
        if (wait){
            while (!isFinished()){
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isFinished() {

        return finished;

    }
}
