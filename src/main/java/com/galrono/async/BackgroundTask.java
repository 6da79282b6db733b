/*
 * Runs work in three steps: execute calls onPreExecute on the calling thread, then queues a job on
 * the given executor that runs doInBackground, then posts onPostExecute with the result to the
 * main looper. createResult supplies the starting result, and if that result is not a success,
 * doInBackground is skipped and the starting result is delivered unchanged.
 */
package com.galrono.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public abstract class BackgroundTask<T_PARAM, T_PROGRESS> {
    Executor executor;
    Handler handler;

    public BackgroundTask(Executor executor) {
        this(executor, null);
    }

    public BackgroundTask(Executor executor, Handler handler) {
        this.executor = executor;
        this.handler = handler;
    }

    public boolean execute(final T_PARAM... params) {
        onPreExecute();

        executor.execute(new Runnable() {
            @Override
            public void run() {
                TaskResult result = createResult();

                // A subclass can override createResult to return a failed result, which skips the
                // background work but still reaches onPostExecute.
                if (result.isSuccess()) {
                    result = doInBackground(params);
                }

                deliverResult(result);
            }
        });

        return true;
    }

    private void deliverResult(final TaskResult result) {
        // Posting through the main looper puts onPostExecute on the UI thread, whichever executor
        // thread ran the job.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onPostExecute(result);
            }
        });
    }

    protected TaskResult createResult() {
        return new TaskResult();
    }

    protected abstract void onPreExecute();

    protected abstract TaskResult doInBackground(T_PARAM... params);

    protected abstract void onPostExecute(TaskResult result);
}
