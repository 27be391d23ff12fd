package coldfusion.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Localized messages. Each package keeps its messages in its own messages.properties.
 */
public final class RB {

    private RB() {
    }

    /**
     * @param caller an object or a Class of the package whose bundle holds the key
     */
    public static String getString(Object caller, String key, Object... args) {
        Class<?> type = caller instanceof Class ? (Class<?>) caller : caller.getClass();
        ResourceBundle bundle = ResourceBundle.getBundle(type.getPackageName() + ".messages");
        return MessageFormat.format(bundle.getString(key), args);
    }
}
