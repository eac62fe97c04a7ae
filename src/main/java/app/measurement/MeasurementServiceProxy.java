/*
 * Adapts a service object to the K0_2 interface by forwarding each call to the single e0_2 held in
 * service. Query calls (j, b, h, c) return the service's result directly. The four String getters
 * each build a P_2 holder, pass the service.f call a l0_2 task that carries the service, the
 * holder and a selector number, then read the holder back through f0 and cast the value to String
 * with P_2.k0. The void calls (a, d, d0, u, z) instead wrap their arguments in a task object with
 * a selector and hand it to service.f, without reading anything back.
 */
package app.measurement;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.P_2;
import com.google.android.gms.internal.measurement.e0_2;
import com.google.android.gms.internal.measurement.f0_2;
import com.google.android.gms.internal.measurement.i0;
import com.google.android.gms.internal.measurement.k0_2;
import com.google.android.gms.internal.measurement.l0_2;
import com.google.android.gms.measurement.internal.K0_2;

import java.util.List;
import java.util.Map;

public final class MeasurementServiceProxy implements K0_2 {

  /**
   * Set once in the constructor; every method of the proxy works through this object.
   */
  public final e0_2 service;

  public MeasurementServiceProxy(e0_2 binder) {
    service = binder;
  }

  @Override
  public final int j(String name) {
    return service.a(name);
  }

  @Override
  public final long b() {
    return service.b();
  }

  @Override
  public final String f() {
    // Selector 0 goes into the task, and holder.f0 is called with 50, while the other three String
    // getters pass 500.
    P_2 holder = new P_2();
    service.f(new l0_2(service, holder, 0));
    return (String) P_2.k0(String.class, holder.f0(50L));
  }

  @Override
  public final String g() {
    P_2 holder = new P_2();
    // Same sequence as f(), with selector 2 and 500 passed to holder.f0.
    service.f(new l0_2(service, holder, 2));
    return (String) P_2.k0(String.class, holder.f0(500L));
  }

  @Override
  public final String i() {
    P_2 holder = new P_2();
    // Selector 1, otherwise the same holder round trip as g().
    service.f(new l0_2(service, holder, 1));
    return (String) P_2.k0(String.class, holder.f0(500L));
  }

  @Override
  public final String e() {
    P_2 holder = new P_2();
    // Selector 4; no getter here uses selector 3.
    service.f(new l0_2(service, holder, 4));
    return (String) P_2.k0(String.class, holder.f0(500L));
  }

  @Override
  public final List h(String origin, String conditionalUserProperty) {
    return service.d(origin, conditionalUserProperty);
  }

  @Override
  public final Map c(
      String origin, String conditionalUserProperty, boolean boolRetrieved) {
    return service.e(origin, conditionalUserProperty, boolRetrieved);
  }

  @Override
  public final void a(String origin, String conditionalUserProperty, Bundle bundle) {
    // Builds the i0 task with selector 0. d() builds the same task type with selector 1, so the
    // last constructor argument is the only thing that separates the two calls.
    service.f(
        new i0(
            service,
            origin,
            conditionalUserProperty,
            bundle,
            0));
  }

  @Override
  public final void d(String name, String origin, Bundle params) {
    service.f(
        new i0(
            service,
            name,
            origin,
            params,
            1));
  }

  @Override
  public final void d0(Bundle conditionalUserProperty) {
    // Only one argument, the bundle, travels with the f0_2 task, together with selector 0.
    service.f(                  new f0_2(
                    service,                     conditionalUserProperty,
                    0));
  }

  @Override
  public final void u(String rel) {
    // u and z both build a k0_2 task around their single string and differ only in the selector, 0
    // here and 1 in z.
    service.f(new k0_2(service, rel, 0));
  }

  @Override
  public final void z(String conditionalUserProperty) {
    service.f(
        new k0_2(
            service,
            conditionalUserProperty,
            1));
  }

}
