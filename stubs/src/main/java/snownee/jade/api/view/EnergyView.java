// Stand-in for Jade: snownee.jade.api.view.EnergyView, only what Golem Core uses.
package snownee.jade.api.view;

public class EnergyView {
    public static class Data {
    }
}
