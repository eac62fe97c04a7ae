/*
 * Loads the pocketsphinx_jni native library once, when this class is first initialized.
 */
package app.speaking.ui;

public final class PocketSphinxLoader
{
	
	static
	{
		System.loadLibrary("pocketsphinx_jni");
	}
}
