/*
 * Task completion listener that counts down a shared latch once per completion. A thread blocked
 * on latch.await() wakes when the task finishes, whether it succeeded or failed.
 */
package app.ipc;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.CountDownLatch;

public final class CountDownListener implements OnCompleteListener {
    public final CountDownLatch latch;

    public CountDownListener(CountDownLatch countDownLatch) {
        this.latch = countDownLatch;
    }

    @Override
    public final void onComplete(Task task) {
        this.latch.countDown();
    }
}
