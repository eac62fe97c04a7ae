/*
 * Marks its fish inactive while a modifier runs and active again once it finishes.
 */
package game.scene;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

public final class FishModifierListener implements IEntityModifier.IEntityModifierListener {
    public final FishEntity fish;

    public FishModifierListener(FishEntity fishEntity) {
        this.fish = fishEntity;
    }

    @Override
    public final void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
        this.fish.active = false;
    }

    @Override
    public final void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
        this.fish.active = true;
    }
}
