/* Stand-in for the pocketsphinx library's Config wrapper: holds the native handle. See edu/cmu/pocketsphinx/PocketSphinxJNI. */
package edu.cmu.pocketsphinx;

public class Config {
    public long swigCPtr;
    public boolean swigCMemOwn;
}
