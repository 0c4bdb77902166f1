package app.face.model;

/**
 * A row of the language list: label is the stored language code, value the name shown.
 */
public class Option {
    public String label;
    public String value;
    public boolean selected;
}
