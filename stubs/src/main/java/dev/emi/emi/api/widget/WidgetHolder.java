// Stand-in for EMI: dev.emi.emi.api.widget.WidgetHolder, only what Golem Core uses.
package dev.emi.emi.api.widget;

public interface WidgetHolder {
    int getWidth();

    int getHeight();

    <T extends Widget> T add(T widget);

    default DrawableWidget addDrawable(int x, int y, int width, int height, DrawableWidget.DrawableWidgetConsumer consumer) {
        return add(new DrawableWidget(x, y, width, height, consumer));
    }
}
