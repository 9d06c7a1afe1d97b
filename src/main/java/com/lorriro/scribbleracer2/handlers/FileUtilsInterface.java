/*
 * Declares storage path lookup and conversion of raw RGBA bytes to PNG bytes.
 */
package com.lorriro.scribbleracer2.handlers;

public interface FileUtilsInterface {

    String getExternalStoragePath();
    String getInternalStoragePath();

    byte[] toPNG(byte[] rgba);

}
