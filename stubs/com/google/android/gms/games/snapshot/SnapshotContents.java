// Stand-in for Google Play Games' SnapshotContents; no registry serves it as a jar.
// Holds the bytes of an open snapshot until Snapshots.commitAndClose writes them.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class SnapshotContents {

    byte[] data;

    SnapshotContents(byte[] data) {
        this.data = data;
    }

    public boolean writeBytes(byte[] content) {
        data = content.clone();
        return true;
    }

    public byte[] readFully() throws IOException {
        return data.clone();
    }
}
