// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.List;

/** Places a buildable atlas's sources on it. */
public interface ITextureAtlasBuilder<S, T> {
    void build(T textureAtlas, List<S> textureAtlasSources) throws TextureAtlasBuilderException;

    class TextureAtlasBuilderException extends Exception {
        public TextureAtlasBuilderException(String message) {
            super(message);
        }
    }
}
