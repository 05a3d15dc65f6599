package mylibsutil.myinterface

import android.os.AsyncTask

/** Runs [task] off the main thread and reports completion on it; a cancelled task never completes. */
@Suppress("DEPRECATION")
class AsyncTaskLoader(private val task: IDoBackGround) : AsyncTask<Void, Void, Unit>() {
    override fun doInBackground(vararg params: Void?) = task.onDoBackGround(isCancelled)

    override fun onPostExecute(result: Unit?) = task.onCompleted()
}
