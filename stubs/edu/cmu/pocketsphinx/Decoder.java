/* Stand-in for the pocketsphinx library's Decoder wrapper. See edu/cmu/pocketsphinx/PocketSphinxJNI. */
package edu.cmu.pocketsphinx;

public class Decoder {
    public long swigCPtr;
    public boolean swigCMemOwn;

    public Config getConfig() {
        Config config = new Config();
        config.swigCPtr = PocketSphinxJNI.Decoder_getConfig(swigCPtr, this);
        return config;
    }
}
