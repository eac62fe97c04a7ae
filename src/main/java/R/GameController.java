/*
 * Runs one round of a hook-and-bomb mini game. The caller keeps invoking update, which swings and
 * lowers the hook, then either plays the bomb explosion or walks the enemy off screen, and finally
 * removes every sprite and sets result to true. The hook, hint text, bomb and enemy share state
 * held in these public fields, and Hook's touch handler sets hookHit and scored. explodeBomb,
 * moveEnemy and fadeOutUi are steps that update calls on every frame; flags such as bombActive,
 * uiFaded and gone limit their one-time parts to a single run.
 */
package R;

import app.game.ReadyTextures;
import app.jalverix.state.GameSounds;

import com.games.jalverix.JalveRixSoundManager$SOUND_NAME;
import com.libs.entry.GameWordEntry;

import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.Text;
import org.andengine.util.math.MathUtils;

public final class GameController extends ReadyTextures {

    public GameSounds soundPlayer;
    public Boolean playing;
    /**
     * Stays null while the round runs; update sets it to true when the round ends, whichever way
     * it ends.
     */
    public Boolean result = null;
    public int[] tileBuffer;
    public GameWordEntry wordEntry;
    public boolean scored = false;
    public int level = 0;
    public boolean hookReleased = false;
    public float swingOffset = 0.0f;
    public boolean swingDirection = false;
    public float hookY = 0.0f;
    public boolean hookHit = false;
    /**
     * Amount taken off the hook's Y on each swinging update; update sets it to 0 once Y falls
     * below 120.
     */
    public float dropStep = 0.0f;
    public Hook hook;
    public Bomb bomb;
    public Enemy enemy;
    public Text hintText;
    public float swingAmount = 0.0f;
    public boolean uiFaded = false;
    public boolean bombActive = false;
    public boolean finished = false;

    /**
     * Undoes the scene setup. The hook and hint are detached from this controller's scene, which
     * is kept in the inherited textureRegions field, and the hook stops receiving touches. The
     * bomb and enemy sprites are detached from the scenes they were built with.
     */
    public final void removeSprites(){
        Scene scene = (Scene)this.textureRegions;

        Hook hook = this.hook;
        scene.detachChild(hook);
        ((Scene)this.textureRegions).detachChild(this.hintText);
        ((Scene)this.textureRegions).unregisterTouchArea(hook);

        Scene bombScene = (Scene)this.bomb.textureRegions;
        bombScene.detachChild(this.bomb.sprite);

        Scene enemyScene = (Scene)this.enemy.textureRegions;
        enemyScene.detachChild(this.enemy.sprite);
    }

    /**
     * Plays the explosion at most once per activation. While bombActive is set, it moves the bomb
     * to the hook's current Y, restarts the animation from frame 0 at 130 ms per frame and clears
     * bombActive. Later calls only watch the animation, so landed turns true on the first call
     * that sees frame 4 or later while the animation is still running.
     */
    public final void explodeBomb(boolean isSound) {
        Bomb bomb = this.bomb;
        if (bombActive) {
            bomb.landY = this.hook.getY();
            AnimatedSprite bombSprite = bomb.sprite;
            bombSprite.setY(bomb.landY);
            bombSprite.setCurrentTileIndex(0);
            bombSprite.animate(130);

            if(isSound){
                soundPlayer.playSound(JalveRixSoundManager$SOUND_NAME.SOUND_BOMB);
            }

            bombActive = false;
            bombSprite.setVisible(true);
        }
        fadeOutUi();

        AnimatedSprite bombSprite = bomb.sprite;
        if (bombSprite.getCurrentTileIndex() >= 4 && bombSprite.isAnimationRunning()) {
            bombSprite.setVisible(false);
            bomb.landed = true;
            bombSprite.stopAnimation();
        }
    }

    /**
     * Walks the enemy away from the hook's side: a hook at X 240 or less sends it left at 1.6 per
     * call, otherwise it goes right and is mirrored. Starting at X 240 and heading left, it needs
     * 213 calls to pass -100, since 340 / 1.6 = 212.5.
     */
    public final void moveEnemy() {
        Enemy enemy;
        if (this.hook.getX() <= 240.0f) {
            enemy = this.enemy;
            enemy.speedX = -1.6f;
            enemy.sprite.setScaleX(1.0f);
        } else {
            enemy = this.enemy;
            enemy.sprite.setScaleX(-1.0f);
            enemy.speedX = 1.6f;
        }
        fadeOutUi();
        enemy.sprite.setVisible(true);
        if (!enemy.gone) {
            AnimatedSprite enemySprite = enemy.sprite;
            enemy.x += enemy.speedX;
            enemySprite.setX(enemy.x);
            float x = enemy.x;
            // Leaving the range -100 to 500 ends the walk. Because gone stays true, later calls no
            // longer move the sprite.
            if (x < -100.0f || x > 500.0f) {
                enemy.gone = true;
                enemySprite.setVisible(false);
                return;
            }
            enemySprite.setVisible(true);
        }
    }

    /**
     * Starts a one-second fade on the hook and hint text the first time it is called; uiFaded
     * blocks any repeat.
     */
    public final void fadeOutUi() {
        if (!this.uiFaded) {

            Hook hook = this.hook;
            hook.registerEntityModifier(new FadeOutModifier(1.0f));
            hook.setBlendFunction(770, 771);

            Text hintText = this.hintText;
            hintText.registerEntityModifier(new FadeOutModifier(1.0f));
            hintText.setBlendFunction(770, 771);

            this.uiFaded = true;
        }
    }

    /**
     * Advances the round by one step. The branch taken depends on playing, on the hook's Y
     * compared with 120, and on the hookHit and hookReleased flags.
     */
    public final void update() {
        Hook hook = this.hook;
        Bomb bomb = this.bomb;

        if (this.playing) {
            float hookY = this.hook.getY();
            GameSounds soundPlayer = this.soundPlayer;
            Enemy enemy = this.enemy;
            if (hookY >= 120.0f) {
                if (!this.hookHit) {
                    this.hook.setVisible(true);
                    // Swings swingOffset between about -0.3 and 0.3 in steps of 0.025, reversing
                    // at each bound. Starting from 0, it takes roughly 12 updates to reach a
                    // bound.
                    if (this.swingDirection) {
                        this.swingOffset = this.swingOffset - 0.025f;
                        float offset = this.swingOffset;
                        if (offset <= -0.3f) {
                            this.swingDirection = false;
                        }
                        this.swingOffset = offset;
                    } else {
                        this.swingOffset = this.swingOffset + 0.025f;
                        float offset = this.swingOffset;
                        if (offset >= 0.3f) {
                            this.swingDirection = true;
                        }
                        this.swingOffset = offset;
                    }
                    // Lowers Y by dropStep on each update, so the hook eventually drops under 120
                    // and update switches branches.
                    this.hook.setY(this.hook.getY() - this.dropStep);
                    this.hookY = this.hook.getY();
                } else if (this.hookReleased) {
                    explodeBomb(true);
                    if (bomb.landed) {
                        if (this.uiFaded) {
                            this.finished = true;
                            removeSprites();
                            this.result = true;
                        }
                    }
                } else if (this.hook.getY() <= (this.dropStep * 4.0f) + 120.0f) {
                    int xDiff = (int) (this.hook.getX() - enemy.sprite.getX());
                    // The sound plays only when the truncated X difference is exactly 0, that is,
                    // when the hook and enemy are less than one unit apart.
                    if (Math.abs(xDiff) == 0) {
                        soundPlayer.playSound(JalveRixSoundManager$SOUND_NAME.SOUND_CORRECT);
                    }
                    moveEnemy();
                    if (enemy.gone) {
                        removeSprites();
                        this.result = true;
                    }
                } else {
                    this.hook.setY(this.hook.getY() - (this.dropStep * 10.0f));
                    this.hookY = this.hook.getY();
                    this.swingOffset = 0.0f;
                }
            } else {
                // Below 120 the hook stops moving and straightens; both branches reset swingOffset
                // to 0.
                this.dropStep = 0.0f;
                float offset = this.swingOffset;
                if (offset < 0.0f) {
                    this.swingOffset = 0.0f;
                } else if (offset > 0.0f) {
                    this.swingOffset = 0.0f;
                }
                // A hit or released hook ends the round with the enemy walking off; otherwise the
                // bomb explodes.
                if (this.hookReleased || this.hookHit) {
                    int xDiff = (int) (this.hook.getX() - enemy.sprite.getX());
                    if (Math.abs(xDiff) == 0) {
                        soundPlayer.playSound(JalveRixSoundManager$SOUND_NAME.SOUND_CORRECT);
                    }
                    moveEnemy();
                    if (enemy.gone) {
                        removeSprites();
                        this.result = true;
                    }
                } else {
                    explodeBomb(true);
                    if (bomb.landed) {
                        if (this.uiFaded) {
                            removeSprites();
                            this.finished = true;
                            this.result = true;
                        }
                    }
                }
            }
        } else {
            // When not playing, the bomb goes off without sound and the round ends as soon as it
            // lands, without checking uiFaded.
            explodeBomb(false);
            if (bomb.landed) {
                removeSprites();
                this.result = true;
            }
        }
        // The height cancels out, so the hook tilts by atan(swingOffset); for example, 0.3 gives
        // about 16.7 degrees.
        hook.setRotation(MathUtils.radToDeg((float) Math.atan2(this.swingOffset * hook.getHeight(), hook.getHeight())));
    }

    /**
     * Returns a value from min to max inclusive. For min 1 and max 3, Math.random() * 3 truncates
     * to 0, 1 or 2, giving 1 to 3.
     */
    public static int randomInt(int min, int max) {
        return min + (int) (Math.random() * ((max - min) + 1));
    }

}
