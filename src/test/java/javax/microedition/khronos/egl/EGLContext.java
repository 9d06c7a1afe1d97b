// Test stand-in for android-all's EGLContext. Robolectric leaves javax.* to the JVM's class loader, where
// android-all's EGLContext needs the device's EGL natives (EGLImpl), which no host has. This one hands
// libGDX's AndroidGraphics an EGL10 that reports one OpenGL ES 2 configuration; no surface is ever made,
// so the game's create and render do not run.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {

	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
			new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
				if (method.getName().equals("eglChooseConfig"))
					((int[]) args[4])[0] = 1;
				return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
			});

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
