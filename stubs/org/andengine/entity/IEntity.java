// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.util.adt.color.Color;

/**
 * A node of the scene tree. Its position is the place of its centre in its parent's frame, whose
 * origin is the parent's bottom-left corner (y grows upwards).
 */
public interface IEntity extends ITouchArea {
    float getX();

    float getY();

    void setX(float x);

    void setY(float y);

    void setPosition(float x, float y);

    float getWidth();

    float getHeight();

    void setWidth(float width);

    void setHeight(float height);

    void setSize(float width, float height);

    boolean isVisible();

    void setVisible(boolean visible);

    int getZIndex();

    void setZIndex(int zIndex);

    float getScaleX();

    float getScaleY();

    void setScale(float scale);

    void setScale(float scaleX, float scaleY);

    void setScaleX(float scaleX);

    void setScaleY(float scaleY);

    float getRotation();

    void setRotation(float rotation);

    float getAlpha();

    void setAlpha(float alpha);

    Color getColor();

    void setColor(Color color);

    void setColor(float red, float green, float blue);

    IEntity getParent();

    void setParent(IEntity parent);

    boolean hasParent();

    int getChildCount();

    IEntity getChildByIndex(int index);

    void attachChild(IEntity child);

    boolean detachChild(IEntity child);

    boolean detachSelf();

    void detachChildren();

    void sortChildren();

    void registerUpdateHandler(IUpdateHandler updateHandler);

    boolean unregisterUpdateHandler(IUpdateHandler updateHandler);

    void clearUpdateHandlers();

    void registerEntityModifier(IEntityModifier entityModifier);

    boolean unregisterEntityModifier(IEntityModifier entityModifier);

    void clearEntityModifiers();

    void onUpdate(float secondsElapsed);

    void reset();

    Object getUserData();

    void setUserData(Object userData);

    float[] convertLocalCoordinatesToParentCoordinates(float x, float y);

    float[] convertParentCoordinatesToLocalCoordinates(float x, float y);

    float[] convertLocalCoordinatesToSceneCoordinates(float x, float y);
}
