package air.com.thanksmister.PhoenixTraffic.listeners;

/**
 * Listener held by RetainedFragment.
 */
public interface RetainedListener {
}
