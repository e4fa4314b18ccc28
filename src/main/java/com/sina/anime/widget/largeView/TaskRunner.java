/*
 * Runs background jobs one at a time. execute hands a SimpleTask to a single worker thread shared
 * by every TaskRunner, and cancel asks a queued or running task to stop. Subclasses put their work
 * in doWork, which runs on that thread, and receive onFinished afterwards on the UI thread.
 */
package com.sina.anime.widget.largeView;

import android.annotation.TargetApi;
import android.os.AsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class TaskRunner {
    /**
     * Static, so tasks from all instances queue behind one another in the order they were
     * submitted.
     */
    private static final ExecutorService EXECUTOR = Executors
            .newSingleThreadExecutor();

    /**
     * 执行
     */
    public void execute(SimpleTask task) {
        if (task == null) {
            return;
        }
        task.executeOnExecutor(EXECUTOR);
    }

    /**
     * 取消
     */
    public void cancel(SimpleTask task) {
        if (task == null) {
            return;
        }
        // Passing true lets a task already inside doWork be interrupted; a cancelled task gets
        // onCancelled instead of onFinished.
        task.cancel(true);
    }

    /**
     * 简单的后台任务，在工作线程中执行。
     */
    abstract static class SimpleTask extends AsyncTask<Void, Void, Void> {

        /**
         * Runs on the shared worker thread, and doInBackground discards its outcome.
         */
        protected abstract void doWork();

        @Override
        @TargetApi(11)
        protected final void onCancelled(Void result) {
            // The superclass version forwards to the no-argument onCancelled, which is the hook
            // subclasses override.
            super.onCancelled(result);
        }

        @Override
        protected final Void doInBackground(Void... params) {
            this.doWork();
            return null;
        }

        @Override
        protected final void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Called only after a normal finish, because AsyncTask skips onPostExecute for a
            // cancelled task.
            this.onFinished();
        }

        @Override
        protected void onCancelled() {
        }

        protected void onFinished() {
        }
    }
}
