/* Stand-in for the pocketsphinx library's Hypothesis wrapper (renamed package sphinx): holds the native handle. See edu/cmu/pocketsphinx/PocketSphinxJNI. */
package sphinx;

public class Hypothesis {
    public long swigCPtr;
    public boolean swigCMemOwn;
}
