// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.entity.modifier;

/** Alpha from 1 to 0. */
public class FadeOutModifier extends AlphaModifier {
    public FadeOutModifier(float duration) {
        super(duration, 1f, 0f);
    }

    public FadeOutModifier(float duration, IEntityModifierListener listener) {
        super(duration, 1f, 0f, listener);
    }
}
