/*
 * A Runner that is also handed activity results and reports whether it handled one.
 */
package app.ads;

import android.content.Intent;

import app.core.Runner;

public interface ActivityResultHandler extends Runner {
	public boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
