package g3.moduleadsmanager;

/**
 * Stands in for the maker's ad manager (AdMob). Only holds the premium flag; no ad is loaded.
 * Java so that getInstance().isPremium = x, getInstance1().setPremium(x) (Kotlin) and
 * AdsManager.Companion.getInstance().setPremium(x) (Java) all resolve.
 */
public class AdsManager {
    private static final AdsManager INSTANCE = new AdsManager();
    private boolean premium;

    public static AdsManager getInstance() {
        return INSTANCE;
    }

    public static AdsManager getInstance1() {
        return INSTANCE;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public static final class Companion {
        public static AdsManager getInstance() {
            return INSTANCE;
        }
    }
}
