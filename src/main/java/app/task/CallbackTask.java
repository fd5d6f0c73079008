package app.task;

import android.os.AsyncTask;

/**
 * Runs each step's background work in order on the worker thread, then passes the post-execute and
 * cancel callbacks to the same steps.
 */
public class CallbackTask extends AsyncTask<AsyncStep, Integer, Boolean> {

    public AsyncStep[] steps = new AsyncStep[0];


    public Boolean doInBackground(AsyncStep... params) {
        // Assigned on the worker thread when this starts; until then steps is empty, so a task
        // cancelled before it starts calls back no step.
        this.steps = params;
        for (AsyncStep step : params) {
            step.doInBackground();
        }
        return true;
    }

    @Override
    public void onCancelled(Boolean result) {
        super.onCancelled(result);
        int length = this.steps.length;
        for (int i = 0; i < length; i++) {
            this.steps[i].onCancelled(result);
        }
    }

    public void onPostExecute(Boolean result) {
        int length = this.steps.length;
        for (int i = 0; i < length; i++) {
            this.steps[i].onPostExecute();
        }
    }

    public void onCancelled() {
        super.onCancelled();
        int length = this.steps.length;
        for (int i = 0; i < length; i++) {
            this.steps[i].onCancelled();
        }
    }
}
