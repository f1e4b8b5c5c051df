package best.mp3player.musicplayer.defaultmusicplayer.ui.notification;

/**
 * Calculates update rate from discrete update events using exponential moving average.
 */
public class UpdateRateEstimator {

    /** Smoothing factor of average interval. */
    private static final double SMOOTHING_FACTOR = 0.8;

    /** Lower bound on seconds between updates. */
    private static final double MIN_INTERVAL_SECONDS = 0.0005;

    /** Time in ms of previous update or null. */
    private Long lastTimestamp;

    /** Update interval estimate in seconds. */
    private double informationAge = 1000.0;

    /**
     * Computes the smoothed information age.
     */
    private double computeInformationAge(long timestamp) {
        // lastTimestamp must be set; both callers check it for null first.
        double elapsedSeconds = (timestamp - lastTimestamp) / 1000.0;
        // The floor keeps the interval positive for equal or backward timestamps, so the estimate
        // stays positive and 1/estimate never divides by zero.
        elapsedSeconds = Math.max(elapsedSeconds, MIN_INTERVAL_SECONDS);
        // Each sample moves the estimate 20% toward it. From the initial 1000 s, a 0.1 s gap gives
        // 800.02 s, about 0.00125 Hz.
        return SMOOTHING_FACTOR*informationAge + (1-SMOOTHING_FACTOR)*elapsedSeconds;
    }

    /**
     * Gets the update rate based on the timestamp.
     * Doesn't change the state.
     */
    public float getUpdateRate(long timestamp) {
        if (lastTimestamp == null) return 0f;
        double smoothedTime = computeInformationAge(timestamp);
        float rate = (float)(1 / smoothedTime);
        return rate;
    }

    /**
     * Updates the state of the estimator and returns an estimate of update rate in Hertz.
     */
    public float updateAndGetRate(long timestamp) {
        float rate = 0f;
        if (lastTimestamp != null) {
            informationAge = computeInformationAge(timestamp);
            rate = (float)(1 / informationAge);
        }
        lastTimestamp = timestamp;
        return rate;
    }

}
