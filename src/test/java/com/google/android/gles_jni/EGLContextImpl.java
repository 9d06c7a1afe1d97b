// Test stand-in for android-all's EGLContextImpl, which EGL10's constants make: the same without the GLImpl
// whose static set-up needs the device's GL natives (see javax/microedition/khronos/egl/EGLContext).
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {

	long mEGLContext;

	public EGLContextImpl(long ctx) {
		mEGLContext = ctx;
	}

	@Override
	public GL getGL() {
		return null;
	}
}
