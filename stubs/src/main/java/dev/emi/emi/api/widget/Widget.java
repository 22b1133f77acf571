// Stand-in for EMI: dev.emi.emi.api.widget.Widget, only what Golem Core uses.
package dev.emi.emi.api.widget;

public abstract class Widget {
}
