/*
 * Gathers static one-line wrappers around Android platform calls. Most register a named view
 * property on an inspector PropertyMapper and return the integer property ID that the mapper
 * assigns. Three others build an uninitialized-property-map exception, turn off enforced status
 * bar contrast on a window, and enable TLS session tickets on an SSL socket. The methods share no
 * state and can be called in any order.
 */
package app.inspect;

import android.net.ssl.SSLSockets;
import android.view.Window;
import android.view.inspector.InspectionCompanion;
import android.view.inspector.PropertyMapper;

import java.util.function.IntFunction;

import javax.net.ssl.SSLSocket;

public abstract class ViewPropertyReaders {

    public static InspectionCompanion.UninitializedPropertyMapException createUninitializedException() {
        return new InspectionCompanion.UninitializedPropertyMapException();
    }

    public static void disableStatusBarContrast(Window window) {
        window.setStatusBarContrastEnforced(false);
    }

    public static void enableSessionTickets(SSLSocket sSLSocket) {
        SSLSockets.setUseSessionTickets(sSLSocket, true);
    }

    /**
     * The int argument is the attribute resource ID passed through to mapInt. The return value is
     * the property ID the mapper assigns to autoSizeMaxTextSize, and it is used later when the
     * property's value is read.
     */
    public static int readAutoSizeMaxTextSize(PropertyMapper propertyMapper, int n) {
        return propertyMapper.mapInt("autoSizeMaxTextSize", n);
    }

    public static int readAutoSizeMinTextSize(PropertyMapper propertyMapper, int n) {
        return propertyMapper.mapInt("autoSizeMinTextSize", n);
    }

    public static int readAutoSizeStepGranularity(PropertyMapper propertyMapper, int n) {
        return propertyMapper.mapInt("autoSizeStepGranularity", n);
    }

    /**
     * Unlike the plain int readers, this one passes an IntFunction that maps each raw int value of
     * autoSizeTextType to its string name for the inspector.
     */
    public static int readAutoSizeTextType(PropertyMapper propertyMapper, int n, IntFunction intFunction) {
        return propertyMapper.mapIntEnum("autoSizeTextType", n, intFunction);
    }

    /**
     * Tint and tint mode properties are registered through mapObject, so the inspector treats
     * their values as objects. The returned int is still only the assigned property ID, not a
     * colour or mode.
     */
    public static int readBackgroundTint(PropertyMapper propertyMapper, int n) {
        return propertyMapper.mapObject("backgroundTint", n);
    }

    public static int readBackgroundTintMode(PropertyMapper propertyMapper, int n) {
        return propertyMapper.mapObject("backgroundTintMode", n);
    }

    public static int readButtonTint(PropertyMapper propertyMapper, int n) {
        return propertyMapper.mapObject("buttonTint", n);
    }

    public static int readButtonTintMode(PropertyMapper propertyMapper, int n) {
        return propertyMapper.mapObject("buttonTintMode", n);
    }

    public static int readCheckMarkTint(PropertyMapper propertyMapper, int n) {
        return propertyMapper.mapObject("checkMarkTint", n);
    }

    public static int readCheckMarkTintMode(PropertyMapper propertyMapper, int n) {
        return propertyMapper.mapObject("checkMarkTintMode", n);
    }

    public static int readDrawableTint(PropertyMapper propertyMapper, int n) {
        return propertyMapper.mapObject("drawableTint", n);
    }

    public static int readDrawableTintMode(PropertyMapper propertyMapper, int n) {
        return propertyMapper.mapObject("drawableTintMode", n);
    }

    public static int readTint(PropertyMapper propertyMapper, int n) {
        return propertyMapper.mapObject("tint", n);
    }

    public static int readTintMode(PropertyMapper propertyMapper, int n) {
        return propertyMapper.mapObject("tintMode", n);
    }
}
