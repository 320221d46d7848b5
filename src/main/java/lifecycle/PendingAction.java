/*
 * Deferred lifecycle step; getOrder ranks it so LifecycleDelegate can drop queued steps from a
 * given order onward.
 */
package lifecycle;

interface PendingAction {


    int getOrder();

    void run(LifecycleState lifecycleState);
}
