// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.color.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The scene tree node: children, update handlers and modifiers run on each update, and the
 * geometry that touch hit-testing uses (scale about the centre, rotation clockwise in degrees).
 */
public class Entity implements IEntity {
    private static final Comparator<IEntity> Z_INDEX_COMPARATOR = new Comparator<IEntity>() {
        @Override
        public int compare(IEntity a, IEntity b) {
            return Integer.compare(a.getZIndex(), b.getZIndex());
        }
    };

    protected float mX;
    protected float mY;
    protected float mWidth;
    protected float mHeight;
    protected boolean mVisible = true;
    protected int mZIndex;
    protected float mScaleX = 1;
    protected float mScaleY = 1;
    protected float mRotation;
    protected final Color mColor = new Color(1, 1, 1, 1);
    protected int mBlendFunctionSource;
    protected int mBlendFunctionDestination;
    protected IEntity mParent;
    protected final ArrayList<IEntity> mChildren = new ArrayList<>();
    private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<>();
    private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<>();
    private Object mUserData;

    public Entity() {
        this(0, 0, 0, 0);
    }

    public Entity(float x, float y) {
        this(x, y, 0, 0);
    }

    public Entity(float x, float y, float width, float height) {
        mX = x;
        mY = y;
        mWidth = width;
        mHeight = height;
    }

    // ---- position and size ----

    @Override
    public float getX() {
        return mX;
    }

    @Override
    public float getY() {
        return mY;
    }

    @Override
    public void setX(float x) {
        mX = x;
    }

    @Override
    public void setY(float y) {
        mY = y;
    }

    @Override
    public void setPosition(float x, float y) {
        mX = x;
        mY = y;
    }

    public void setPosition(IEntity other) {
        setPosition(other.getX(), other.getY());
    }

    @Override
    public float getWidth() {
        return mWidth;
    }

    @Override
    public float getHeight() {
        return mHeight;
    }

    @Override
    public void setWidth(float width) {
        mWidth = width;
    }

    @Override
    public void setHeight(float height) {
        mHeight = height;
    }

    @Override
    public void setSize(float width, float height) {
        setWidth(width);
        setHeight(height);
    }

    public float getWidthScaled() {
        return getWidth() * mScaleX;
    }

    public float getHeightScaled() {
        return getHeight() * mScaleY;
    }

    // ---- appearance ----

    @Override
    public boolean isVisible() {
        return mVisible;
    }

    @Override
    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    @Override
    public int getZIndex() {
        return mZIndex;
    }

    @Override
    public void setZIndex(int zIndex) {
        mZIndex = zIndex;
    }

    @Override
    public float getScaleX() {
        return mScaleX;
    }

    @Override
    public float getScaleY() {
        return mScaleY;
    }

    @Override
    public void setScale(float scale) {
        setScale(scale, scale);
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        mScaleX = scaleX;
        mScaleY = scaleY;
    }

    @Override
    public void setScaleX(float scaleX) {
        mScaleX = scaleX;
    }

    @Override
    public void setScaleY(float scaleY) {
        mScaleY = scaleY;
    }

    @Override
    public float getRotation() {
        return mRotation;
    }

    @Override
    public void setRotation(float rotation) {
        mRotation = rotation;
    }

    @Override
    public float getAlpha() {
        return mColor.getAlpha();
    }

    @Override
    public void setAlpha(float alpha) {
        mColor.setAlpha(alpha);
    }

    @Override
    public Color getColor() {
        return mColor;
    }

    @Override
    public void setColor(Color color) {
        mColor.set(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
    }

    @Override
    public void setColor(float red, float green, float blue) {
        mColor.set(red, green, blue, mColor.getAlpha());
    }

    public void setColor(float red, float green, float blue, float alpha) {
        mColor.set(red, green, blue, alpha);
    }

    public void setBlendFunction(int sourceBlendFunction, int destinationBlendFunction) {
        mBlendFunctionSource = sourceBlendFunction;
        mBlendFunctionDestination = destinationBlendFunction;
    }

    @Override
    public Object getUserData() {
        return mUserData;
    }

    @Override
    public void setUserData(Object userData) {
        mUserData = userData;
    }

    // ---- tree ----

    @Override
    public IEntity getParent() {
        return mParent;
    }

    @Override
    public void setParent(IEntity parent) {
        mParent = parent;
    }

    @Override
    public boolean hasParent() {
        return mParent != null;
    }

    @Override
    public int getChildCount() {
        return mChildren.size();
    }

    @Override
    public IEntity getChildByIndex(int index) {
        return mChildren.get(index);
    }

    /**
     * Unlike AndEngine, which calls the child's onAttached after setting its parent, this stub
     * only adds the child and sets its parent.
     */
    @Override
    public void attachChild(IEntity child) {
        if (child.hasParent()) {
            throw new IllegalStateException("Entity already has a parent: " + child);
        }
        mChildren.add(child);
        child.setParent(this);
    }

    /**
     * Unlike AndEngine, the removed child gets no onDetached call; only its parent is cleared.
     */
    @Override
    public boolean detachChild(IEntity child) {
        boolean removed = mChildren.remove(child);
        if (removed) {
            child.setParent(null);
        }
        return removed;
    }

    @Override
    public boolean detachSelf() {
        return mParent != null && mParent.detachChild(this);
    }

    /**
     * As in detachChild, no onDetached call reaches the children here, unlike AndEngine.
     */
    @Override
    public void detachChildren() {
        for (IEntity child : mChildren) {
            child.setParent(null);
        }
        mChildren.clear();
    }

    /** Orders the children by z-index; equal indices keep their attach order. */
    @Override
    public void sortChildren() {
        Collections.sort(mChildren, Z_INDEX_COMPARATOR);
    }

    // ---- update ----

    @Override
    public void registerUpdateHandler(IUpdateHandler updateHandler) {
        mUpdateHandlers.add(updateHandler);
    }

    @Override
    public boolean unregisterUpdateHandler(IUpdateHandler updateHandler) {
        return mUpdateHandlers.remove(updateHandler);
    }

    @Override
    public void clearUpdateHandlers() {
        mUpdateHandlers.clear();
    }

    @Override
    public void registerEntityModifier(IEntityModifier entityModifier) {
        mEntityModifiers.add(entityModifier);
    }

    @Override
    public boolean unregisterEntityModifier(IEntityModifier entityModifier) {
        return mEntityModifiers.remove(entityModifier);
    }

    @Override
    public void clearEntityModifiers() {
        mEntityModifiers.clear();
    }

    @Override
    public void onUpdate(float secondsElapsed) {
        onManagedUpdate(secondsElapsed);
    }

    /** One frame: modifiers, then update handlers, then the children. */
    protected void onManagedUpdate(float secondsElapsed) {
        if (!mEntityModifiers.isEmpty()) {
            for (IEntityModifier modifier : new ArrayList<>(mEntityModifiers)) {
                modifier.onUpdate(secondsElapsed, this);
                if (modifier.isFinished() && modifier.isAutoUnregisterWhenFinished()) {
                    mEntityModifiers.remove(modifier);
                }
            }
        }
        if (!mUpdateHandlers.isEmpty()) {
            for (IUpdateHandler handler : new ArrayList<>(mUpdateHandlers)) {
                handler.onUpdate(secondsElapsed);
            }
        }
        if (!mChildren.isEmpty()) {
            for (IEntity child : new ArrayList<>(mChildren)) {
                child.onUpdate(secondsElapsed);
            }
        }
    }

    @Override
    public void reset() {
        mVisible = true;
        mScaleX = 1;
        mScaleY = 1;
        mRotation = 0;
        mColor.set(1, 1, 1, 1);
        for (IEntityModifier modifier : mEntityModifiers) {
            modifier.reset();
        }
        for (IEntity child : mChildren) {
            child.reset();
        }
    }

    // ---- coordinates and touch ----

    @Override
    public float[] convertLocalCoordinatesToParentCoordinates(float x, float y) {
        double r = Math.toRadians(mRotation);
        float cos = (float) Math.cos(r);
        float sin = (float) Math.sin(r);
        float dx = (x - getWidth() / 2) * mScaleX;
        float dy = (y - getHeight() / 2) * mScaleY;
        return new float[] { mX + dx * cos + dy * sin, mY - dx * sin + dy * cos };
    }

    @Override
    public float[] convertParentCoordinatesToLocalCoordinates(float x, float y) {
        double r = Math.toRadians(mRotation);
        float cos = (float) Math.cos(r);
        float sin = (float) Math.sin(r);
        float px = x - mX;
        float py = y - mY;
        float dx = px * cos - py * sin;
        float dy = px * sin + py * cos;
        if (mScaleX == 0 || mScaleY == 0) {
            return null;
        }
        return new float[] { dx / mScaleX + getWidth() / 2, dy / mScaleY + getHeight() / 2 };
    }

    /**
     * Each call returns a new array; AndEngine returns a shared temporary array that the next
     * conversion overwrites, so code written against this stub may keep results that AndEngine
     * would later overwrite.
     */
    @Override
    public float[] convertLocalCoordinatesToSceneCoordinates(float x, float y) {
        float[] point = { x, y };
        for (IEntity e = this; e != null && point != null; e = e.getParent()) {
            point = e.convertLocalCoordinatesToParentCoordinates(point[0], point[1]);
        }
        return point;
    }

    @Override
    public float[] convertSceneCoordinatesToLocalCoordinates(float sceneX, float sceneY) {
        ArrayList<IEntity> chain = new ArrayList<>();
        for (IEntity e = this; e != null; e = e.getParent()) {
            chain.add(0, e);
        }
        float[] point = { sceneX, sceneY };
        for (IEntity e : chain) {
            point = e.convertParentCoordinatesToLocalCoordinates(point[0], point[1]);
            if (point == null) {
                return null;
            }
        }
        return point;
    }

    /** Hit test on the entity's rectangle; visibility plays no part. */
    @Override
    public boolean contains(float sceneX, float sceneY) {
        float[] local = convertSceneCoordinatesToLocalCoordinates(sceneX, sceneY);
        return local != null && local[0] >= 0 && local[0] <= getWidth() && local[1] >= 0 && local[1] <= getHeight();
    }

    @Override
    public boolean onAreaTouched(TouchEvent sceneTouchEvent, float touchAreaLocalX, float touchAreaLocalY) {
        return false;
    }
}
