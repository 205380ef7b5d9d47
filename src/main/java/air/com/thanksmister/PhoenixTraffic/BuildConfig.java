package air.com.thanksmister.PhoenixTraffic;

/** 
 * @generated
 */
public final class BuildConfig {
    public final static boolean DEBUG = false;
}
