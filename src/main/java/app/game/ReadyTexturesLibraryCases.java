package app.game;

import com.google.firebase.database.core.g_2;
import com.google.firebase.database.core.operation.Operation;
import com.google.firebase.database.core.operation.d;

import keys.ChildKey;

/* moved from ReadyTextures: a Firebase Database operation constructor and its abstract bind,
   merged into the class by the shrinker; no app code calls them. */
abstract class ReadyTexturesLibraryCases extends ReadyTextures {
    /**
     * Stores the arguments in the shared Object fields under unrelated names, so loadReadyTextures
     * throws ClassCastException on such an instance.
     */
    public ReadyTexturesLibraryCases(Operation.OperationType type, d source, g_2 path) {
        this.textureRegions = type;
        this.activity = source;
        this.atlas = path;
    }

    public abstract ReadyTextures bind(ChildKey key);
}
