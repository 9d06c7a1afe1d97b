// Stand-in for Google Play Games' Snapshots API (saved games); no registry serves it as a jar.
// A snapshot is a file under the app's files/playgames_snapshots on this machine; with one local copy
// there are no conflicts, so the conflict policy has nothing to resolve.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Snapshots {

    public static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 3;
    private static final int STATUS_SNAPSHOT_NOT_FOUND = 4000;

    public static class OpenSnapshotResult {
        private final Status status;
        private final Snapshot snapshot;

        OpenSnapshotResult(Status status, Snapshot snapshot) {
            this.status = status;
            this.snapshot = snapshot;
        }

        public Status getStatus() {
            return status;
        }

        public Snapshot getSnapshot() {
            return snapshot;
        }
    }

    public static class CommitSnapshotResult {
        private final Status status;

        CommitSnapshotResult(Status status) {
            this.status = status;
        }

        public Status getStatus() {
            return status;
        }
    }

    public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String fileName, boolean createIfNotFound, int conflictPolicy) {
        if (!client.isConnected()) {
            return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(new Status(Status.SIGN_IN_REQUIRED), null));
        }
        File file = new File(new File(client.getContext().getFilesDir(), "playgames_snapshots"), fileName);
        try {
            if (file.exists()) {
                return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(new Status(Status.SUCCESS), new Snapshot(file, read(file))));
            }
        } catch (IOException e) {
            return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(new Status(Status.INTERNAL_ERROR), null));
        }
        if (!createIfNotFound) {
            return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(new Status(STATUS_SNAPSHOT_NOT_FOUND), null));
        }
        return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(new Status(Status.SUCCESS), new Snapshot(file, new byte[0])));
    }

    /**
     * Writes only the bytes and ignores the metadata change, unlike Play Games, which also applies
     * the change's description, played time or cover image to the saved game.
     */
    public PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange change) {
        int status = Status.SUCCESS;
        snapshot.file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(snapshot.file)) {
            out.write(snapshot.getSnapshotContents().data);
        } catch (IOException e) {
            status = Status.INTERNAL_ERROR;
        }
        return new PendingResult<CommitSnapshotResult>(new CommitSnapshotResult(new Status(status)));
    }

    // A snapshot here holds its file's bytes, not an open file, so discarding it leaves nothing to release.
    public void discardAndClose(GoogleApiClient client, Snapshot snapshot) {
    }

    private static byte[] read(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
