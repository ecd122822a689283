/*
 * Contract for running a Runnable as soon as possible or after a delay.
 */
package nl.lanbetec;

public interface Scheduler {
    void post(Runnable runnable);
    void postDelayed(Runnable runnable, long timeout);
}
