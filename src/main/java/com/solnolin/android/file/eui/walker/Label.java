/*
 * Holds one key and value, printed as the key in square brackets, a space, then the value.
 */
package com.solnolin.android.file.eui.walker;

public class Label {
    private String key;
    private String value = "";

    public Label() {
        super();
    }

    public String format() {
        // Before set runs, key is null and prints as "null".
        return "[" + key + "] " + value;
    }

    public void set(String key, String data) {
        this.key = key;
        this.value = data;
    }

    public boolean isKeyNull() {
        return (key == null);
    }

    @Override
    public String toString() {
        return format();
    }
}
