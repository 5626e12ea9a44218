// Stand-in for Fragmentation (me.yokeyword.fragmentation): the library-wide settings.
package me.yokeyword.fragmentation;

import me.yokeyword.fragmentation.helper.ExceptionHandler;

/**
 * Settings installed once, at start-up. A fragment transaction that cannot be run even allowing
 * state loss goes to the installed ExceptionHandler; with none installed it is thrown. The debug
 * flag is kept; the stand-in has no debug views.
 */
public class Fragmentation {
    private static volatile Fragmentation instance;

    private final boolean debug;
    private final ExceptionHandler handler;

    private Fragmentation(FragmentationBuilder builder) {
        debug = builder.debug;
        handler = builder.handler;
    }

    public static Fragmentation getDefault() {
        if (instance == null) {
            synchronized (Fragmentation.class) {
                if (instance == null) {
                    instance = new Fragmentation(new FragmentationBuilder());
                }
            }
        }
        return instance;
    }

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    /** Passes a transaction failure to the handler, or throws it when there is none. */
    void onException(RuntimeException e) {
        if (handler != null) {
            handler.onException(e);
        } else {
            throw e;
        }
    }

    public static class FragmentationBuilder {
        private boolean debug;
        private ExceptionHandler handler;

        public FragmentationBuilder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public FragmentationBuilder handleException(ExceptionHandler handler) {
            this.handler = handler;
            return this;
        }

        public Fragmentation install() {
            synchronized (Fragmentation.class) {
                instance = new Fragmentation(this);
                return instance;
            }
        }
    }
}
