/* Stand-in for the pocketsphinx library's Decoder wrapper (renamed package sphinx). See edu/cmu/pocketsphinx/PocketSphinxJNI. */
package sphinx;

import edu.cmu.pocketsphinx.PocketSphinxJNI;

public class Decoder {
    public long swigCPtr;
    public boolean swigCMemOwn;

    public Config getConfig() {
        Config config = new Config();
        config.swigCPtr = PocketSphinxJNI.Decoder_getConfig(swigCPtr, this);
        return config;
    }
}
