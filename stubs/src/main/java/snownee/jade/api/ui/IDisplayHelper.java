// Stand-in for Jade: snownee.jade.api.ui.IDisplayHelper, only what Golem Core uses.
package snownee.jade.api.ui;

/** Formats numbers for tooltips. */
public class IDisplayHelper {
    private static final IDisplayHelper INSTANCE = new IDisplayHelper();

    public static IDisplayHelper get() {
        return INSTANCE;
    }

    /** Whole numbers without decimals, others with up to two, followed by the unit. */
    public String humanReadableNumber(double number, String unit, boolean milli) {
        String text = number == Math.rint(number) ? Long.toString((long) number) : String.valueOf(Math.round(number * 100) / 100.0);
        return text + unit;
    }
}
