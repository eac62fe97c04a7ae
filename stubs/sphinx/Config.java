/* Stand-in for the pocketsphinx library's Config wrapper (renamed package sphinx): holds the native handle. See edu/cmu/pocketsphinx/PocketSphinxJNI. */
package sphinx;

public class Config {
    public long swigCPtr;
    public boolean swigCMemOwn;
}
