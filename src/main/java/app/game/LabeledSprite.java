/*
 * Sprite base class that carries one child text label centred on itself, whose contents callers
 * change through setLabel.
 */
package app.game;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class LabeledSprite extends Sprite {
    public final Text label;

    public LabeledSprite(float x, float y, float width, float height, ITextureRegion iTextureRegion, VertexBufferObjectManager vertexBufferObjectManager, Font font, int maxLength) {
        super(x, y, width, height, iTextureRegion, vertexBufferObjectManager);
        // Half the width and height put the label at the sprite's centre; it starts empty and can
        // hold at most maxLength characters.
        this.label = new Text(width / 2.0f, height / 2.0f, font, "", maxLength, vertexBufferObjectManager);
        attachChild(label);
    }

    public final void setLabel(String str) {
        this.label.setText(str);
    }
}
