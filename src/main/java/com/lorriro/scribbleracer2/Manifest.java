/*
 * Exposes one permission name as a string constant.
 */
package com.lorriro.scribbleracer2;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "com.examplestudio.scribbleracer2.permission.C2D_MESSAGE";
    }
}
