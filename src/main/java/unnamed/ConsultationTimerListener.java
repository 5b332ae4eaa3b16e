/*
 * One no-argument callback, onConsultationTimerTick; no tick data is passed.
 */
package unnamed;

/**
 * Hears ConsultationTimer's ticks, about once a second on the timer's background thread.
 */
public interface ConsultationTimerListener {
    void onConsultationTimerTick();
}
