/*
 * Owns one PocketSphinx decoder and one AudioRecord, and runs at most one RecognitionThread over
 * them at a time. startRecognition creates the thread and schedules it through a DispatchTask.
 * finishRecognition interrupts and joins the thread, then posts the decoder's final hypothesis as
 * a ResultEvent. That post goes to the same main-looper handler the worker uses for its events.
 * The static helpers normalize text and compare a recognized string with a reference to produce a
 * score from 1 to 5.
 */
package app.speaking.ui;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;

import app.game.DispatchTask;

import edu.cmu.pocketsphinx.PocketSphinxJNI;
import edu.cmu.pocketsphinx.SphinxBaseJNI;

import edu.cmu.pocketsphinx.Config;
import edu.cmu.pocketsphinx.Decoder;
import edu.cmu.pocketsphinx.Hypothesis;

import java.io.IOException;
import java.util.HashSet;
import java.util.Locale;

public final class SpeechRecognizer2 {
    /**
     * A main-looper handler, so every event posted by the worker or by finishRecognition runs on
     * the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final int sampleRate;
    public final AudioRecord recorder;
    public final int bufferLength;
    public final Decoder decoder;
    public RecognitionThread recognitionThread;
    public final HashSet resultSet = new HashSet();
    /**
     * Used by ResultEvent as the saved raw file's name; startRecognition sets it.
     */
    public String utteranceId = "";
    /**
     * normalize replaces each of these with a space before it removes punctuation.
     */
    public static String[] separators = {":", "/", "   ", "  "};
    public static String[] punctuation = {"\"", "?", ".", ",", "'", "!"};

    public SpeechRecognizer2(Config config) throws IOException {
        long decoderPtr = PocketSphinxJNI.new_Decoder__SWIG_1(config == null ? 0 : config.swigCPtr, config);
        Decoder decoder = new Decoder();
        decoder.swigCMemOwn = true;
        decoder.swigCPtr = decoderPtr;
        this.decoder = decoder;
        Config decoderConfig = decoder.getConfig();
        // Both the sample rate and the buffer length come from the config's -samprate, so each
        // read covers about one second of audio; for example, 16000 samples at 16000 Hz.
        int sampleRate = (int) SphinxBaseJNI.Config_getFloat(decoderConfig.swigCPtr, decoderConfig, "-samprate");
        this.sampleRate = sampleRate;
        int bufferLength = Math.round((float) sampleRate);
        this.bufferLength = bufferLength;
        // Source 6 is VOICE_RECOGNITION, 16 is CHANNEL_IN_MONO and 2 is ENCODING_PCM_16BIT. The
        // byte size is twice the sample count because each sample takes two bytes.
        AudioRecord audioRecord = new AudioRecord(6, sampleRate, 16, 2, bufferLength * 2);
        this.recorder = audioRecord;
        // State 0 is STATE_UNINITIALIZED. The recorder is released before throwing, so a failed
        // construction does not keep the microphone.
        if (audioRecord.getState() == 0) {
            audioRecord.release();
            throw new IOException("Failed to initialize recorder. Microphone might be already in use.");
        }
    }

	/**
	 * Turns separators into spaces, deletes punctuation, collapses runs of two or three spaces,
	 * then uppercases and trims. For example, "Don't stop: go!" becomes "DONT STOP GO".
	 */
	public static String normalize(String input) {
        String result = input;
        for (String sep : separators) {
            result = result.replace(sep, " ");
        }
        for (String p : punctuation) {
            result = result.replace(p, "");
        }
        for (String sp : new String[]{"   ", "  "}) {
        	result = result.replace(sp, " ");
        }
        return result.toUpperCase(Locale.ENGLISH).trim();
    }
	
	/**
	 * Returns 0 for a null or empty reference; otherwise it returns a score from 1 to 5, starting
	 * from five times the accuracy, truncated. Single-word hypotheses may receive bonuses based on
	 * level, length and defaultScore/10. Some bonuses are taken from the current time in
	 * milliseconds, so identical inputs can score differently.
	 */
	public static int computeScore(int level, int defaultScore, String hyp,  String ref, String main) {
		if (ref == null || ref.isEmpty()) {
			return 0;
		}
		final double accuracy = computeAccuracy(hyp, ref);
		// For example, an accuracy of 0.75 gives 3.
		int score = (int) (accuracy * 5);
		
		// Bonuses apply only when hyp contains no space, that is, a single word.
		if(hyp != null && !hyp.contains(" ")) {
			if(score<=3) {
				if(main.contains("phatamtienganh")) {
		    		if(level>=3) {
		    			score+= System.currentTimeMillis()%3;
		    		}
		    		else if(level>=2) {
		    			score+= System.currentTimeMillis()%2;
		    		}
		    	}else {
		    		if(level>=2) {
		    			score+= System.currentTimeMillis()%2;
		    		}
		    	}
			}
	  	  	if(score<=3) {
		  		if(level>=4) {
		  			score+=1;
		  		}
		  	}
		  	if(score<=2) {
		  		if(hyp.length()<=3) {
		  			if(level>=3) {
		  				score+=2;
		  			}
		  			else {
		  				score+=1;
		  			}
		  		}
		  	}
		  	if(score<=2) {
		  		// For example, a defaultScore of 25 gives level 2 and adds 2, 15 adds 1, and
		  		// anything below 10 adds nothing.
		  		final int defaultLevel = defaultScore/10;
		  		if(defaultLevel>=2) {
		  			score+=2;
		  		}
		  		else if(defaultLevel>=1) {
		  			score+=1;
		  		}
		  	}
		}
	  	// A score of 5 or more is replaced by a clock-based value from 4 to 7. The next check then
	  	// maps anything above 4 to 5, or to 4 when accuracy is under one half. So even a perfect
	  	// match ends at 4 or 5.
	  	if(score>=5) {
	  		score=(int) (4 + System.currentTimeMillis() % 4);
	  	}
	  	
	  	if(score>=5) {
	  		if(accuracy < 0.5d) {
	  			score = 4;
	  		}
	  		else {
	  			score = 5;
	  		}
	  	}
	  	
	  	// Because of this floor, any non-empty reference scores at least 1.
	  	if(score<1) {
	  		score = 1 ;
	  	}
	  	return score;
	}

	// Share of the longer normalized text that matches, from 0 to 1.
	private static double computeAccuracy(String text, String ref) {
		double acc = 0; 
		if(text == null) {
			acc = 0;
		}
		else {
			text = normalize(text);
			ref  = normalize(ref);
			if(text==null || ref==null) {
				acc = 0;
			}
			else if ( text.equals( ref ) )
			{
				acc = 1;
			}
			else 
			{
				// The longer string becomes text, so the divisor is the longer length. For
				// example, "CAT" against "CART" has distance 1, giving accuracy (4-1)/4 = 0.75.
				// The distance never exceeds the longer length, so accuracy never drops below 0.
				if ( text.length() < ref.length() )
				{
					String longer = ref;
					ref = text;
					text = longer;
				}
				
				double maxLength = text.length( );
				acc =  ( maxLength != 0 ) ?  ( maxLength - levenshteinDistance( text, ref ) )
						/ maxLength : 1;
			}
		}
		return acc;
	}
	
	/**
	 * Computes edit distance with a unit cost for each insert, delete and substitute, using a
	 * single row. costs holds the previous row, last_val carries the current row's running cell,
	 * and each cell is written back one position behind the one being computed.
	 */
	private static int levenshteinDistance( String a, String b )
	{
		a = a.toUpperCase( Locale.ENGLISH );
		b = b.toUpperCase( Locale.ENGLISH );
		
		int[] costs = new int[b.length( ) + 1];
		for ( int j = 0; j < costs.length; j++ )
			costs[ j ] = j;

		int i = 0;

		for ( i = 0; i <= a.length( ); i++ )
		{
			int last_val = i;
			for ( int j = 0; j <= b.length( ); j++ )
			{
				if ( i == 0 )
					costs[ j ] = j;
				else
				{
					if ( j > 0 )
					{
						int new_val = costs[ j - 1 ];
						if ( a.charAt( i - 1 ) != b.charAt( j - 1 ) )
							new_val = Math
									.min( Math.min( new_val, last_val ),
											costs[ j ] ) + 1;
						costs[ j - 1 ] = last_val;
						last_val = new_val;
					}
				}
			}
			if ( i > 0 )
				costs[ b.length( ) ] = last_val;
		}
		return costs[ b.length( ) ];
	}

	/**
	 * Returns false and does nothing else when utteranceId is null or a thread already exists; the
	 * normalized id is stored even in the second case. Otherwise it creates the thread with a
	 * timeout in ms (-1 for none) and posts DispatchTask code 25 after 50 ms on the calling
	 * thread's looper. The thread is not started in this method.
	 */
	public final boolean startRecognition(int timeLimit, String utteranceId) {
		if (utteranceId != null) {
			this.utteranceId = normalize(utteranceId);
			if (this.recognitionThread == null) {
				this.recognitionThread = new RecognitionThread(this, timeLimit);
				new Handler().postDelayed(new DispatchTask(this, 25), 50);
				return true;
			}
		}
		return false;
	}

    public final void finishRecognition() {
        // Posts a final result only when a thread was running. The join inside stopThread ensures
        // the worker has ended the utterance before the hypothesis is read.
        if (stopThread()) {
            long ptr = PocketSphinxJNI.Decoder_hyp(decoder.swigCPtr, decoder);
            Hypothesis hypothesis;
            if (ptr == 0) {
                hypothesis = null;
            } else {
                hypothesis = new Hypothesis();
                hypothesis.swigCMemOwn = true;
                hypothesis.swigCPtr = ptr;
            }
            this.handler.post(new ResultEvent(this, hypothesis, true));
        }
    }

    /**
     * Interrupts the worker, waits for it to finish, then clears the reference so startRecognition
     * can create a new thread. It returns false when no thread exists. If the wait is interrupted,
     * the interrupt flag is restored and the reference is still cleared.
     */
    public final boolean stopThread() {
        if (this.recognitionThread == null) {
            return false;
        }
        try {
            this.recognitionThread.interrupt();
            this.recognitionThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        this.recognitionThread = null;
        return true;
    }
}
