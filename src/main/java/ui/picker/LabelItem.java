/*
 * Text-and-color pair for one picker row or header; the color is a string later passed to
 * Color.parseColor.
 */
package ui.picker;

public class LabelItem {

    private String text;

    private String color;

    public LabelItem(String text, String color) {
        this.text = text;
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public String getText() {
        return text;
    }
}
