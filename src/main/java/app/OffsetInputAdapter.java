package app;

import d.c.a.Gdx;
import d.c.a.v.a.Stage;

public class OffsetInputAdapter extends Stage{

    // touches exactly on the viewport's outer edge are moved one pixel inside it
    @Override
    public boolean a(int x, int y, int pointer, int button) {
        boolean outsideRight = false;
        boolean outsideBottom = false;
        int newX = x;
        int newY = y;
        if(x == (C().e() + C().d())) outsideRight = true;
        // y is flipped against the height before the bottom-edge test, and the adjusted y moves
        // one pixel the other way.
        int flippedY = Gdx.b.getHeight() - y;
        if(flippedY == (C().f() + C().c())) outsideBottom = true;
        if(outsideRight) newX = x - 1;
        if(outsideBottom) newY = y + 1;
        return super.a(newX, newY, pointer, button);
    }

}
