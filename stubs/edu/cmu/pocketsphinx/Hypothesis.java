/* Stand-in for the pocketsphinx library's Hypothesis wrapper: holds the native handle. See edu/cmu/pocketsphinx/PocketSphinxJNI. */
package edu.cmu.pocketsphinx;

public class Hypothesis {
    public long swigCPtr;
    public boolean swigCMemOwn;
}
