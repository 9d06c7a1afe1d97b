/*
 * Abstract value holding a zzb client type and a second info object, assembled through the
 * abstract a_2 builder whose concrete instance c() returns.
 */
package com.google.android.datatransport.cct.a;

import d.d.b.a.h.b.e_2;

public abstract class zzp {

  public enum zzb {
    UNKNOWN(0),
    ANDROID_FIREBASE(23);

    private zzb(int value) {
    }
  }

  public abstract zzb b();

  public abstract d.d.b.a.h.b.a_2 a();

  public static a_2 c() {
    return new e_2.b_2();
  }

  public abstract static class a_2 {
    public abstract a_2 a(zzb clientType);

    public abstract a_2 a(d.d.b.a.h.b.a_2 androidClientInfo);

    public abstract zzp a();
  }
}
