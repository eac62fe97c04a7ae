/*
 * Forwards each proxy call to target. It loads the interface of the same name through target's
 * class loader, finds the method with matching name and parameter types, and invokes it on target.
 * Failed lookups become RuntimeException.
 */
package app.reflect;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveDelegateHandler implements InvocationHandler {
    public final Object target;

    public ReflectiveDelegateHandler(Object target) {
        this.target = target;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object delegate = this.target;
        ClassLoader classLoader = delegate.getClass().getClassLoader();
        try {
            return Class.forName(method.getDeclaringClass().getName(), true, classLoader)
                .getDeclaredMethod(method.getName(), method.getParameterTypes()).invoke(delegate, args);
        } catch (InvocationTargetException e) {
            // Unwraps the target's exception so callers see it as thrown.
            throw e.getTargetException();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Reflection failed for method " + method, e);
        }
    }
}
