/*
 * Two initialization modes, each holding a lowercase string from getValue; MANUAL gives "manual".
 */
package init;

import org.jetbrains.annotations.NotNull;

public enum InitializationMode {
    ADAPTER("adapter"),
    MANUAL("manual");

    private InitializationMode(String value) {
        this.value = value;
    }

    @NotNull
    private final String value;

    public final String getValue() {
        return this.value;
    }
}
