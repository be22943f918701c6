/*
 * Returns a constant target-platform string from one static method, with no state and no required
 * call order.
 */
package architectury_inject_onevoid_common_e32511fc4df84d95a83370b28d29904c_0b0c5e0aa75b26ef256dea98ba7229941b2aa72529edfb977fd26840d5bb0b78onevoidcommon0513devjar;

/**
 * Reports the platform this build targets.
 */
public final class PlatformMethods {

    public static String getCurrentTarget() {
        return "fabric";
    }
}
