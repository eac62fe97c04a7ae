package worker;

import com.dordalia.MySpeaker;

/**
 * Posted one second after MySpeaker.startSpeaking: a speaker still waiting (state 1) turns to the
 * speaking look (state 2) and starts its animation loop (ActivityMessageHandler kind 16, message 1).
 */
public final class WorkerTask implements Runnable {
    public final MySpeaker speaker;

    public WorkerTask(MySpeaker speaker) {
        this.speaker = speaker;
    }

    @Override
    public final void run() {
        if (speaker.state != 1) {
            return;
        }
        speaker.state = 2;
        speaker.updateState();
        speaker.timeoutHandler.removeMessages(1);
        speaker.timeoutHandler.sendEmptyMessage(1);
    }
}
