package app.remind;

import com.evvibex.SpeakingActivity;
import app.game.DispatchTask;
import app.db.AppDatabase;

/**
 * Runs the job chosen by kind: 0 saves the speaking lesson's progress. (Its library kinds 1-11 and
 * default stand apart in TaskRunnerLibraryCases, outside the build.)
 */
public final class TaskRunner implements Runnable {
	public final int kind;
	public final Object target;
	
	public TaskRunner (Object target, int kind){
		this.kind = kind;
		this.target = target;
	}
	
	@Override
	public final void run (){
		
		switch (kind){
			case 0: {
				var activity = (SpeakingActivity) target;
				// Lesson progress is written before category progress. The database is closed
				// before the UI-thread callback is posted.
				var database = new AppDatabase(activity, 2);
				database.updateLessonProgress(activity.lesson);
				database.updateCateProgress(activity.lesson.getCate_id());
				database.close();
				activity.runOnUiThread(new DispatchTask(this, 29));
				break;
			}
		}
	}
}
